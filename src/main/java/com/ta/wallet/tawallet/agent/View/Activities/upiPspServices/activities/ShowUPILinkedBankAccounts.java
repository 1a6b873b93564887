/*
 * Lists the static mBankModel accounts and runs UPI account actions through OliveUpiManager. Each
 * action method takes an Account, shows a progress dialog, registers this activity as the
 * manager's listener and starts a request. The reply comes back to onSuccessResponse or
 * onFailureResponse with a request type. On success, that type selects one of three things:
 * rebuild the list, show a result, or fetch the accounts again. Buttons hand the static lists to
 * the add and delete screens by reference, so those screens see the same list objects.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankAccountListAdapter;

import java.util.ArrayList;

/**
 * Bank accounts linked to the UPI profile (the static mBankModel), with balance enquiry, UPI PIN
 * set, reset and change, and the choice of the default account. banksList is the bank list used
 * to add another account.
 */
public class ShowUPILinkedBankAccounts extends AgentBaseActivity implements OliveUpiEventListener {

    /**
     * Static, so it outlives this activity. It is also shared by reference with
     * DeleteUPILinkedBankAccounts. A type 54 reply replaces it with a new list object rather than
     * changing the old one.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    /**
     * Nothing in this class fills it. It is only handed to UpiPSPSelectBankList when the user adds
     * an account.
     */
    public static ArrayList<Bank> banksList = new ArrayList<>();

    private RecyclerView rvLinkedAccounts;
    private CustomAppCompatButton btnAddAccount;
    private CustomAppCompatButton btnRemoveAccount;
    private UpiPspBankAccountListAdapter accountListAdapter;

    @Override
    public int getView() {
        return R.layout.activity_show_upi_linked_bank_accounts;
    }

    @Override
    public void findViews() {
        rvLinkedAccounts = findViewById(R.id.rvLinkedAccounts);
        btnAddAccount = findViewById(R.id.btnAddAccount);
        btnRemoveAccount = findViewById(R.id.btnRemoveAccount);
    }

    @Override
    public void intializeEditableFields() {
        rvLinkedAccounts.setLayoutManager(new LinearLayoutManager(this));
        btnAddAccount.setText(getAppropriateLangText("addbankaccount"));
        btnRemoveAccount.setText(getAppropriateLangText("removebankaccount"));
    }

    @Override
    public void activityLoaded() {
        showAccounts();
        btnAddAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This assigns the same list object, not a copy, so changes made by either screen
                // are seen by both.
                UpiPSPSelectBankList.mBankModel = banksList;
                startActivity(new Intent(ShowUPILinkedBankAccounts.this, UpiPSPSelectBankList.class));
            }
        });
        btnRemoveAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteUPILinkedBankAccounts.mBankModel = mBankModel;
                startActivity(new Intent(ShowUPILinkedBankAccounts.this, DeleteUPILinkedBankAccounts.class));
            }
        });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upiLinkedBankAccounts");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    private void showAccounts() {
        // A new adapter is built from whatever mBankModel currently points to. After a type 54
        // reply has swapped in a new list, the screen therefore shows that new list.
        accountListAdapter = new UpiPspBankAccountListAdapter(this, mBankModel);
        rvLinkedAccounts.setAdapter(accountListAdapter);
    }

    public void checkBalanceTapped(Account account) {
        // The account is stored on gv before the request starts.
        gv.setSelectedAccount(account);
        showProgressDialog(getAppropriateLangText("LOADING"), true);
        // The listener is set again before every request, so the reply is routed to this activity
        // even if another screen registered itself with the manager in between.
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).checkBalance(account);
    }

    public void checkChangeUpiPinTapped(Account account) {
        showProgressDialog(getAppropriateLangText("LOADING"), true);
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).changeUpiPin(account);
    }

    /**
     * reset is true for a forgotten PIN and false for a first PIN; both run the bank's OTP and
     * card check before the new PIN is set.
     */
    public void checkResetUpiPinTapped(Account account, boolean reset, String bankName, String bankLogo) {
        showProgressDialog(getAppropriateLangText("LOADING"), true);
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).setUpiPin(account);
    }

    public void setDefaultAccount(Account account) {
        showProgressDialog(getAppropriateLangText("LOADING"), true);
        OliveUpiManager.getInstance(this).setListener(this);
        // The account is identified by its reference number and IFSC. The user's UPI ID is passed
        // in both VPA arguments, together with the literal "Y".
        OliveUpiManager.getInstance(this).defaultAccount(account.getAccRefNumber(), account.getIfsc(), gv.getUpiVpa(), gv.getUpiVpa(), "Y");
    }

    @Override
    public void onSuccessResponse(int reqType, Object data) {
        // On a session timeout, only the progress dialog is closed and handling stops; no error
        // dialog is shown here.
        if (checkSessionTimeOut(data, this)) {
            hideProgressDialog();
            return;
        }
        // The dialog is closed before dispatching. The branch that starts a new fetch shows it
        // again.
        hideProgressDialog();
        // If data has an unexpected type, or code is null, the exception lands in the catch and
        // the generic error is shown.
        try {
            if (reqType == 54) {
                ArrayList<CustomerBankAccounts> accounts = (ArrayList<CustomerBankAccounts>) data;
                // The account lists are flattened into a fresh list. For example, two
                // CustomerBankAccounts holding 2 and 1 accounts give 3 rows, in that order. A
                // screen that was handed the old list keeps the old one.
                mBankModel = new ArrayList<>();
                for (CustomerBankAccounts customerBankAccounts : accounts) {
                    mBankModel.addAll(customerBankAccounts.getAccounts());
                }
                showAccounts();
                return;
            }
            // Every type other than 54 is read as a Result, and code "00" is treated as success in
            // the branches below. Types other than 19, 73, 8 and 28 are ignored once the dialog is
            // closed.
            Result result = (Result) data;
            String code = result.getCode();
            if (reqType == 19) {
                // The returned data is turned into text for the availableBal message. How the code
                // is reported is left to handleUPIResponseByCode.
                handleUPIResponseByCode(this, code, getAppropriateLangText("bankBalance"), getAppropriateLangText("availableBal", String.valueOf(result.getData())), getAppropriateLangText("oops"), result.getResult(), false, false);
            } else if (reqType == 73) {
                // On success, the account list is fetched again. Its type 54 reply then rebuilds
                // mBankModel and the adapter.
                if (code.equalsIgnoreCase("00")) {
                    showProgressDialog(getAppropriateLangText("LOADING"), true);
                    OliveUpiManager.getInstance(this).setListener(this);
                    OliveUpiManager.getInstance(this).fetchMyAccounts();
                } else {
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), result.getResult());
                }
            } else if (reqType == 8 || reqType == 28) {
                if (code.equalsIgnoreCase("00")) {
                    pop.showAlertDialog(this, getAppropriateLangText("success"), result.getResult());
                    // The refetch here has no progress dialog and no new setListener, so it relies
                    // on this activity still being the listener set for the request.
                    OliveUpiManager.getInstance(this).fetchMyAccounts();
                } else {
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), result.getResult());
                }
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
        // Every failure shows the same generic message, and data is not shown to the user.
        pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
    }
}
