package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

/**
 * Takes a PTIN and opens PropertyTaxDetails when submit is tapped.
 */
public class PropertyTaxActivity extends AgentBaseActivity {
    private CustomEditText ptinInput;
    private CustomAppCompatButton submitButton;

    @Override
    public void findViews() {
        // activityLoaded and intializeEditableFields both use submitButton, so it must be found
        // here before they run.
        ptinInput = (CustomEditText) findViewById(R.id.etPtinNum);
        submitButton = (CustomAppCompatButton) findViewById(R.id.btnPtinSubmit);


    }

    @Override
    public void activityLoaded() {

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PropertyTaxActivity.this,PropertyTaxDetails.class) ;
                startActivity(intent);
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.propertytax;
    }

    @Override
    public void intializeEditableFields() {

        // The button label comes from getAppropriateLangText, which overrides any text set in the
        // layout.
        submitButton.setText(getAppropriateLangText("proceed"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ghmc");
    }
}
