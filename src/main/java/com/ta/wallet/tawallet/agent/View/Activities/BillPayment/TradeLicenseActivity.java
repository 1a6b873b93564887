/*
 * Entry screen for a trade licence lookup, with one text input and a submit button. findViews
 * binds both views from the tradelicense layout. intializeEditableFields labels the button with
 * the localized "proceed" text, and activityLoaded attaches the click handler that opens
 * TradeLicenseDetails. Both the label and the listener need submitButton to be bound first.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class TradeLicenseActivity extends AgentBaseActivity {

    private com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText tinNumberInput;
    private  CustomAppCompatButton submitButton;
    @Override
    public void findViews() {
        tinNumberInput = (com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText) findViewById(R.id.ettinNum);
        submitButton = (CustomAppCompatButton) findViewById(R.id.btntinSubmit);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ghmc");
    }

    @Override
    public int getView() {
        return R.layout.tradelicense;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {
        submitButton.setText(getAppropriateLangText("proceed"));
    }

    @Override
    public void activityLoaded() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // An explicit intent with no extras, so the details screen receives nothing
                    // typed into tinNumberInput.
                    Intent intent = new Intent(TradeLicenseActivity.this, TradeLicenseDetails.class);
                    startActivity(intent);
            }
        });

    }
}
