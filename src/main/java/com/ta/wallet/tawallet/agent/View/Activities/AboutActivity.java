/*
 * Shows the app icon, the app version, a "powered by" label and a button that asks
 * ActivityNavigator to go to destination 19. The version text is filled in findViews, while the
 * other labels are filled in intializeEditableFields, so findViews must run first. Each lifecycle
 * callback notifies BaseActivity through view_paused, view_resumed or view_stopped, and onPause
 * and onStop also dismiss sa when it is set.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.ImageView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class AboutActivity extends BaseActivity {
    @Override
    public void activityLoaded() {
        this.logo.setImageResource(R.mipmap.ic_launcher);
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForUpdates();
            }
        });
    }

    public void checkForUpdates() {
        new ActivityNavigator().navigate(19, this);
    }

    @Override
    public void findViews() {
        this.updateButton = (CustomAppCompatButton) findViewById(R.id.onClickCheckUpdate);
        this.versionText = (CustomTextView) findViewById(R.id.tv_about_frag_version);
        this.poweredByDetails = (CustomTextView) findViewById(R.id.poweredBydetails);
        // gv.getAppVersion() is put into the "verson" language template, so the shown wording
        // comes from that template.
        this.versionText.setText(getAppropriateLangText("verson", gv.getAppVersion()));
        this.logo = (ImageView) findViewById(R.id.about_logo);
        this.poweredByText = (CustomTextView)findViewById(R.id.poweredByText);
    }

    @Override
    public void intializeEditableFields() {
        this.poweredByText.setText(getAppropriateLangText("poweredby"));
        // The details line is hidden and only the "poweredby" label is shown.
        this.poweredByDetails.setVisibility(View.GONE);
        this.updateButton.setText(getAppropriateLangText("check_for_updates"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("aboutWallet");
    }

    @Override
    public int getView() {
        return R.layout.about;
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, while onResume calls view_resumed only after
        // super.onResume.
        BaseActivity.view_paused();
        super.onPause();
        if (this.sa != null) {
            this.sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (this.sa != null) {
            this.sa.dismiss();
        }
    }

    ImageView logo;
    CustomAppCompatButton updateButton;
    CustomTextView versionText;
    CustomTextView poweredByText;
    CustomTextView poweredByDetails;
}
