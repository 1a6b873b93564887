/*
 * Screen for advance claims that sets its layout, a localized "advanceclaim" title and a toolbar
 * back button; it finds no views and does nothing when loaded.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class AdvanceClaim extends AgentBaseActivity {

    @Override
    public int getView() {
        return R.layout.activity_advance_claim;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("advanceclaim");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {

    }
}
