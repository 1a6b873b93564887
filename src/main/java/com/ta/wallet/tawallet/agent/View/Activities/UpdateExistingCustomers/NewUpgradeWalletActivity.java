/*
 * Maps the string from gv.getKycStatus() to status texts and view visibility when the screen
 * loads. Only the "2" branch makes the proceed button visible; its listener, set in
 * intializeEditableFields, opens AadhaarSyntizenWebView2Activity. The "0" and "1" branches hide
 * the button, and any other value leaves the layout's defaults untouched.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

/**
 * Shows the user's KYC level from gv. Only medium-level users are offered the Aadhaar
 * upgrade.
 */
public class NewUpgradeWalletActivity extends AgentBaseActivity {
    private CustomTextView userStatusText,mediumKycText,mediumKycDescText;
    CustomAppCompatButton proceedButton;
    ImageView kycImage;

    @Override
    public void activityLoaded() {
        // "0" shows all three texts, with the limit text and the not-allowed notice joined by a
        // blank line, and hides proceed.
        if(gv.getKycStatus().equals("0")) {
            userStatusText.setText(getAppropriateLangText("userType2"));
            mediumKycText.setText(getAppropriateLangText("fullKycUpgradeWallet"));
            mediumKycDescText.setText(getAppropriateLangText("fullKycLinits")+"\n\n"+getAppropriateLangText("upgradeNotAllow"));
            proceedButton.setVisibility(View.GONE);
            userStatusText.setVisibility(View.VISIBLE);
            mediumKycText.setVisibility(View.VISIBLE);
            mediumKycDescText.setVisibility(View.VISIBLE);

        }else if (gv.getKycStatus().equals("2")){ //medium.
            userStatusText.setText(getAppropriateLangText("userType1"));
            mediumKycText.setText(getAppropriateLangText("mediumKycUpgradeWallet"));
            mediumKycDescText.setText(getAppropriateLangText("textmedkyc"));
            proceedButton.setVisibility(View.VISIBLE);

        }else if (gv.getKycStatus().equals("1")){ //full.
            mediumKycText.setVisibility(View.GONE);
            proceedButton.setVisibility(View.GONE);
            kycImage.setVisibility(View.VISIBLE);
            mediumKycDescText.setText(getAppropriateLangText("alreadyFullKYC"));
            userStatusText.setText(getAppropriateLangText("userType3"));
            userStatusText.setVisibility(View.VISIBLE);
            mediumKycDescText.setVisibility(View.VISIBLE);
        }

        }

    @Override
    public void findViews() {
        userStatusText = (CustomTextView) findViewById(R.id.tvUserKycStatus);
        mediumKycText = (CustomTextView) findViewById(R.id.textVMediumKYC);
        mediumKycDescText = (CustomTextView) findViewById(R.id.textViewMediumKYC);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.buttonProceed);
        kycImage = findViewById(R.id.imageView);

    }

    @Override
    public int getView() {
        return R.layout.activity_new_upgrade_wallet;
    }

    @Override
    public void intializeEditableFields() {
        // The listener is set whatever the status is, but it can fire only when the "2" branch has
        // made the button visible.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewUpgradeWalletActivity.this,AadhaarSyntizenWebView2Activity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upgradeWallet");
    }

    @Override
    protected void onPause()
    {
        // sa is dismissed on both pause and stop, so it never stays over a screen that is
        // no longer in front.
        view_paused();
        super.onPause();
        if(sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        view_stopped(this);
        if(sa != null) {
            sa.dismiss();
        }
    }
}
