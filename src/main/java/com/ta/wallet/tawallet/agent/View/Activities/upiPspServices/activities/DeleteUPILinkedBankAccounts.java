/*
 * The list shown at load is whatever the static mBankModel holds; a successful answer of reqType
 * 56 replaces it. removeAccount shows a progress dialog, registers this activity with
 * OliveUpiManager and starts the removal; onSuccessResponse rebuilds mBankModel from the returned
 * customer accounts and redraws the list. Each callback first hides the dialog and stops early if
 * checkSessionTimeOut reports a timeout.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankAccountDelListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Linked accounts (the static mBankModel) that the user can unlink from the UPI profile.
 */
public class DeleteUPILinkedBankAccounts extends BaseActivity implements OliveUpiEventListener {

    /**
     * Static, so it outlives this activity; each successful answer replaces it rather than
     * clearing it and hands the same list to ShowUPILinkedBankAccounts.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();

    private RecyclerView rvLinkedAccounts;

    @Override
    public int getView() {
        return R.layout.activity_delete_upi_linked_bank_accounts;
    }

    @Override
    public void findViews() {
        rvLinkedAccounts = findViewById(R.id.rvLinkedAccounts);
    }

    @Override
    public void intializeEditableFields() {
        rvLinkedAccounts.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void activityLoaded() {
        // Shows mBankModel as it is at load; an empty list gives an empty screen.
        rvLinkedAccounts.setAdapter(new UpiPspBankAccountDelListAdapter(this, mBankModel));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upiLinkedBankAccounts");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    public void removeAccount(Account account) {
        showProgressDialog(getAppropriateLangText("LOADING"), true);
        // Set before the call so the answer reaches this activity's callbacks.
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).accountRemove(account);
    }

    @Override
    public void onSuccessResponse(int reqType, Object data) {
        if (checkSessionTimeOut(data, this)) {
            hideProgressDialog();
            return;
        }
        hideProgressDialog();
        // Any other reqType is ignored once the dialog is hidden.
        if (reqType != 56) {
            return;
        }
        try {
            Result result = (Result) data;
            if (result.getCode().equalsIgnoreCase("00")) {
                // If the loop below throws, mBankModel keeps the accounts added so far while
                // ShowUPILinkedBankAccounts keeps its old list.
                mBankModel = new ArrayList<>();
                // Flattens the accounts of every returned customer entry, e.g. entries with 2 and
                // 1 accounts give 3 rows.
                for (CustomerBankAccounts customerBankAccounts : (List<CustomerBankAccounts>) result.getData()) {
                    mBankModel.addAll(customerBankAccounts.getAccounts());
                }
                // Both classes now share one list object, so later changes to it show in both.
                ShowUPILinkedBankAccounts.mBankModel = mBankModel;
                rvLinkedAccounts.setAdapter(new UpiPspBankAccountDelListAdapter(this, mBankModel));
            } else {
                // A code other than "00" shows the Result text and leaves the list unchanged.
                pop.showErrorDialog(this, getAppropriateLangText("oops"), result.getResult());
            }
        } catch (Exception e) {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    @Override
    public void onFailureResponse(int reqType, Object data) {
        if (checkSessionTimeOut(data, this)) {
            hideProgressDialog();
            return;
        }
        hideProgressDialog();
        pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
    }
}
