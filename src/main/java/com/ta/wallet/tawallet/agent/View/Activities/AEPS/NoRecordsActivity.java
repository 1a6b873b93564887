/*
 * Shows a fixed no-records screen with a back button under the cash-withdrawal reports title;
 * CashWithdrawalReports opens it when a report returns no entries. No data is passed in, and
 * activityLoaded and intializeEditableFields do nothing.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AEPS;

import android.widget.TextView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class NoRecordsActivity extends AgentBaseActivity {
    TextView noRecordsText;

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
        noRecordsText = findViewById(R.id.tv_no_records_found);
    }
    @Override
    public int getView() {
        return R.layout.activity_no_records_found;
    }
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("cashwithdrawalreports");
    }

    @Override
    public void intializeEditableFields() {

    }
}
