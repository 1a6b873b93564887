/*
 * Puts the reimbursement menu fragment in this screen's container and turns the text key each tile
 * reports into the matching activity launch. The layout, the title and the toolbar back button
 * come from the overridden hooks, and the fragment is placed in activityLoaded.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.content.Intent;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.adapter.ExpenseMenuAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

/**
 * Reimbursement home: hosts the menu of ClaimExpenseHomeFragment and opens the tile's screen.
 */
public class ClaimExpensesHome extends AgentBaseActivity implements ExpenseMenuAdapter.OnItemClickListener {

    @Override
    public int getView() {
        return R.layout.activity_claim_expenses_home;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reimbursement");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public void activityLoaded() {
        // Using replace instead of add means a second call to activityLoaded still leaves only one
        // menu fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ClaimExpenseHomeFragment.newInstance()).commit();
    }

    @Override
    public void onItemClick(String cItem) {
        // Any key not listed here is ignored. The advance claim reuses the ClaimExpenses screen
        // and differs from a plain claim only by the boolean extra isAdvance set to true.
        switch (cItem) {
            case "ClaimExpenses":
                startActivity(new Intent(this, ClaimExpenses.class));
                break;
            case "AdvanceClaim":
                startActivity(new Intent(this, ClaimExpenses.class).putExtra("isAdvance", true));
                break;
            case "ClaimReports":
                startActivity(new Intent(this, ClaimReports.class));
                break;
        }
    }
}
