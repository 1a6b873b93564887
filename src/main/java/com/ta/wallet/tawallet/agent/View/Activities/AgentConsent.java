/*
 * Blocks the way to the dashboard until the user answers a consent text. findViews binds the text
 * and two buttons, intializeEditableFields fills them with language texts, and activityLoaded
 * attaches the two outcomes.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

/**
 * Shown after login when AgentConsent is "1": the user accepts to go on to the dashboard or
 * declines and is logged out.
 */
public class AgentConsent extends AgentBaseActivity {

    private CustomTextView consentText;
    private CustomAppCompatButton btnCancelButton, btnConfirmButton;

    @Override
    public int getView() {
        return R.layout.activity_agent_consent;
    }

    @Override
    public void findViews() {
        consentText = findViewById(R.id.consentText);
        btnCancelButton = findViewById(R.id.btnCancelButton);
        btnConfirmButton = findViewById(R.id.btnConfirmButton);
    }

    @Override
    public void intializeEditableFields() {
        consentText.setText(getAppropriateLangText("agentConsentText"));
        btnCancelButton.setText(getAppropriateLangText("cancel"));
        btnConfirmButton.setText(getAppropriateLangText("proceed"));
    }

    @Override
    public void activityLoaded() {
        btnConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set to "0" before gotoDashBoard, so the dashboard and anything after
                // it already see the new value.
                gv.setAgentConsent("0");
                gotoDashBoard();
            }
        });
        btnCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining changes no flag; the session is logged out and the app returns to
                // login, so the value stays as it was.
                logoutSessionandExittoLogin();
            }
        });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("agentConsent");
    }

    /**
     * With no toolbar back button the user has to choose one of the two buttons.
     */
    @Override
    public boolean isToolBarBackButton() {
        return false;
    }
}
