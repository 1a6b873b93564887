/*
 * Shows the virtual-card usage terms and a consent checkbox, and opens RupayActivity once the box
 * is ticked. The title is styled, the body text includes the app name, and the checkbox label is
 * HTML with clickable links. Proceed either moves on and closes this screen, or shows a toast
 * asking for consent.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class RupayConsent extends AgentBaseActivity {
    CustomTextView title_terms, rupay_usage_content;
    AppCompatCheckBox RupayAgreeCheck;
    AppCompatButton buttonProceed;
    @Override
    public void findViews() {
        title_terms = findViewById(R.id.title_terms);
        rupay_usage_content = findViewById(R.id.rupay_usage_content);
        RupayAgreeCheck = findViewById(R.id.RupayAgreeCheck);
        buttonProceed = findViewById(R.id.buttonProceed);
    }

    @Override
    public void activityLoaded() {
        title_terms.setText(getAppropriateLangText("rupay_guidelines_header_title"));

        // Keeps the existing paint flags and adds underline, so the title is both bold and
        // underlined.
        title_terms.setTypeface(null, Typeface.BOLD);
        title_terms.setPaintFlags(title_terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        rupay_usage_content.setText(getAppropriateLangText("rupay_virtual_card_content",getAppropriateLangText("app_name")));

        // The label is built from a formatted string that has the localized app name filled in. It
        // is then parsed as HTML, and the movement method set on the next line lets any links in
        // it respond to taps.
        RupayAgreeCheck.setText(Html.fromHtml(pop.getFormattedString("rupay_terms_guidelines_", RupayConsent.this, pop.getLocalizedString("app_name", RupayConsent.this))));
        RupayAgreeCheck.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void intializeEditableFields() {
        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckTermsandConditions();
            }
        });
    }

    /**
     * The check and the navigation both happen inside validateTermsBox; the returned value does
     * not change what happens here.
     */
    private void CheckTermsandConditions() {
        if (!validateTermsBox()) {
            return;
        }
    }

    private boolean validateTermsBox() {
        // The ticked path calls finish after starting RupayActivity, so back from that screen does
        // not return here. The unticked path keeps this screen and shows the tandcKyc text.
        if (RupayAgreeCheck.isChecked()) {
            Intent intent = new Intent(RupayConsent.this, RupayActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, getAppropriateLangText("tandcKyc"), Toast.LENGTH_LONG).show();
        }
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_rupay_consent;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("rupay_conditions");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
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
        if (sa != null)
            sa.dismiss();
    }
}
