/*
 * Hosts the mini statement screen. It supplies its layout and title to AgentBaseActivity, turns on
 * the toolbar back button, and copies the session map from AppGlobals once the activity has
 * loaded. It implements MiniStatementFragment.Listener, but each selected transaction is ignored.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment.MiniStatementFragment;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.model.Transaction;

import java.util.HashMap;

public class MiniStatementActivity extends AgentBaseActivity
        implements MiniStatementFragment.Listener {

    @Override
    public int getView() {
        return R.layout.activity_mini_statement;
    }

    /**
     * Null until activityLoaded fills it from AppGlobals; nothing else in this class reads it.
     */
    HashMap<String, String> sessionValues;

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return "Mini Statement";
    }

    @Override
    public void findViews() {
    }

    @Override
    public void onTransactionSelected(Transaction transaction) {
    }

    @Override
    public void activityLoaded() {
        sessionValues = AppGlobals.getSessionValues();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
}
