/*
 * Lets the user replace the UPI ID (VPA) of the default UPI account, and keeps the app's default
 * account in step with the accounts reported by OliveUpiManager. Each manager request first
 * registers this activity as the listener, so its result arrives in onSuccessResponse or
 * onFailureResponse, keyed by an event code. Submitting the form sends a default-account request
 * that carries the new and the old VPA. A successful default-account result triggers a fresh
 * account fetch. The fetched list makes the first account that has a VPA the default and registers
 * it with the server through an XML request.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class EditUpiId extends AgentBaseActivity implements OliveUpiEventListener {

    private CustomEditText cetOldUpiID, cetNewUpiID;
    private CustomAppCompatButton buttonSubmit;
    private CustomTextViewBold ctvVpaExtension;
    private LinearLayout llTopLayoutEditUpiId;
    private CustomTextInputLayout ctilOldUpiID, ctilNewUpiID;
    private CustomAppCompatButton btnChekAvail;

    /**
     * Static, so the list is shared by every instance of this activity and outlives it; the
     * success handler clears it and refills it in place for each fetch.
     */
    protected static ArrayList<Account> mBankModel = new ArrayList<>();

    /**
     * Limits the automatic link in handleBankAccountList to one request per activity instance,
     * even though each successful link triggers another fetch that runs that check again.
     */
    private boolean vpaLinkRequested = false;


    private void fetchAllAccounts() {
        // The listener is set before the fetch so that the result of fetchMyAccounts reaches this
        // activity; the response callbacks hide the progress dialog again.
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }


    private void handleBankAccountList(ArrayList<Account> mBanks) {
        try {
            // An empty list is treated as an error: the screen shows a toast and closes, as it
            // also does for any exception thrown below.
            if (mBanks.size() > 0) {
                mBankModel = mBanks;
                if (!isVpaAvailForAtleastOneAcc(mBanks) && !vpaLinkRequested) {
                    // no account has a VPA yet, so link one to the first account, once per screen
                    vpaLinkRequested = true;
                    setVpaForIndexZeroAccount(mBanks.get(0));
                }
                // Runs whether or not a link was requested. For [A without a VPA, B with one], no
                // link is sent and B becomes the default. For two accounts without a VPA, the
                // first is linked and nothing is stored until a later fetch returns a VPA.
                setUpiDefaultAccount(mBanks);

            } else {
                Toast.makeText(EditUpiId.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(EditUpiId.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Any exception, for example from a null element, makes the method report false, which lets
     * the caller attempt a link.
     */
    private boolean isVpaAvailForAtleastOneAcc(ArrayList<Account> mBanks) {
        try {
            for (Account account : mBanks) {
                if (account.getVpa() != null && account.getVpa().length() > 0)
                    return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Picks the first account in list order whose VPA is non-empty, stores both its VPA and the
     * account, and then registers that VPA with the server.
     */
    private void setUpiDefaultAccount(ArrayList<Account> mBanks) {
        // Stays a freshly built Account when no element matches or the loop throws before a match;
        // the check below then decides whether anything is stored.
        Account account = new Account();
        try {
            for (Account account1 : mBanks) {
                if (account1.getVpa() != null && account1.getVpa().length() > 0) {
                    account = account1;
                    gv.setDefaultVpa(account1.getVpa());

                    break;
                }
            }

        } catch (Exception e) {
        }

        // Only an account with a VPA is stored as the default and its values are sent for
        // registration.
        if (account.getVpa() != null && account.getVpa().length() > 0) {
            gv.setDefaultUpiAccount(account);
            registerVPAforNotifications(account.getVpa(), account.getMaskedAccnumber(), account.getAccRefNumber(),
                    account.getIfsc());
        }


    }

    /**
     * Delegates to the one-argument setDefaultAccount, which sends the current default VPA as both
     * the new and the old value.
     */
    private void setVpaForIndexZeroAccount(Account account) {
        setDefaultAccount(account);

    }

    @Override
    public int getView() {
        return R.layout.activity_edit_upi_id;
    }

    @Override
    public void findViews() {
        ctilOldUpiID = findViewById(R.id.ctilOldUpiID);
        cetOldUpiID = findViewById(R.id.cetOldUpiID);
        ctilNewUpiID = findViewById(R.id.ctilNewUpiID);
        cetNewUpiID = findViewById(R.id.cetNewUpiID);
        ctvVpaExtension = findViewById(R.id.ctvVpaExtension);
        btnChekAvail = findViewById(R.id.btnChekAvail);
        buttonSubmit = findViewById(R.id.buttonSubmit);
        llTopLayoutEditUpiId = findViewById(R.id.llTopLayoutEditUpiId);
    }

    @Override
    public void activityLoaded() {
        btnChekAvail.setVisibility(View.GONE);
        // The old ID comes from the stored default VPA and cannot be edited, so only the new ID
        // field takes input.
        cetOldUpiID.setText(gv.getDefaultVpa());
        cetOldUpiID.setEnabled(false);
        cetOldUpiID.setTextColor(getResources().getColor(R.color.primary_text));
        // The submit handler appends whatever this label shows to the typed ID.
        ctvVpaExtension.setText(".ta" + "@axis");
        btnChekAvail.setOnClickListener(v -> checkAvailability());
        //applying listener to submit button
        buttonSubmit.setOnClickListener(v -> {
            pop.hideKeyboard(this, v); //this line will close keyboard
            // An invalid new ID stops here, so no request is sent and no progress dialog appears.
            if (!validEntryCheck(cetNewUpiID, ctilNewUpiID)) {
                return;
            }
            String oldVpa = gv.getDefaultVpa();
            // Example: typing abc gives abc followed by the suffix label text, with no trimming or
            // change of case.
            String newVpa = cetNewUpiID.getText().toString() + ctvVpaExtension.getText().toString();

            // Uses the account stored by setUpiDefaultAccount, so an account with a VPA must have
            // been stored earlier, because the request reads its reference number and IFSC.
            setDefaultAccount(gv.getDefaultUpiAccount(), newVpa, oldVpa);
        });

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("editBhimUpiId");
    }


    @Override
    public void onSuccessResponse(int i, Object oliveUpiObject) {
        // A session time-out ends handling before any event code is checked, so no list is updated
        // and no dialog is shown.
        if (checkSessionTimeOut(oliveUpiObject, EditUpiId.this)) {
            hideProgressDialog();
            return;
        }
        if (i == 54) { // accounts fetched
            hideProgressDialog();
            ArrayList<CustomerBankAccounts> customerBankAccountsArrayList = (ArrayList<CustomerBankAccounts>) oliveUpiObject;
            // Clearing first stops accounts from an earlier fetch or another instance from piling
            // up in the static list; each CustomerBankAccounts group is flattened into this single
            // list.
            mBankModel.clear();
            for (CustomerBankAccounts customerbankaccounts : customerBankAccountsArrayList) {
                mBankModel.addAll(customerbankaccounts.getAccounts());
            }
            handleBankAccountList(mBankModel);


        } else if (i == 73) { // default account set
            hideProgressDialog();
            try {

                Result oliveUpiResult = new Result(); // made empty object
                oliveUpiResult = (Result) oliveUpiObject;
                String errorCode = oliveUpiResult.getCode();
                String message = oliveUpiResult.getResult();


                // The form is cleared before the outcome dialog whatever code the Result carries;
                // handleUPIResponseByCode chooses which of the given texts to show.
                pop.clearFormFields(llTopLayoutEditUpiId);
                handleUPIResponseByCode(EditUpiId.this, errorCode,
                        getAppropriateLangText("success"),
                        getAppropriateLangText("accountLinkedToUpiID"),
                        getAppropriateLangText("oops"), message, true, true);


            } catch (Exception e) {
                pop.showErrorDialog(EditUpiId.this,
                        getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

            // Runs after the dialog and after the error path alike, so every event-73 success is
            // followed by a fetch that refreshes the stored default and its registration.
            fetchAllAccounts();

        } else {
            hideProgressDialog();
        }

    }


    @Override
    public void onFailureResponse(int i, Object oliveUpiObject) {

        if (checkSessionTimeOut(oliveUpiObject, EditUpiId.this)) {
            hideProgressDialog();
            return;
        }
        if (i == 54) { // accounts fetch failed
            hideProgressDialog();
        }
        // Failure results go through the same code-based dialog as successes, but no account fetch
        // follows, so the stored default stays unchanged.
        if (i == 73) { // default account request failed
            hideProgressDialog();
            try {

                Result oliveUpiResult = new Result(); // made empty object
                oliveUpiResult = (Result) oliveUpiObject;
                String errorCode = oliveUpiResult.getCode();
                String message = oliveUpiResult.getResult();


                pop.clearFormFields(llTopLayoutEditUpiId);
                handleUPIResponseByCode(EditUpiId.this, errorCode,
                        getAppropriateLangText("success"),
                        getAppropriateLangText("accountLinkedToUpiID"),
                        getAppropriateLangText("oops"), message, true, true);


            } catch (Exception e) {
                pop.showErrorDialog(EditUpiId.this,
                        getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else {
            hideProgressDialog();
        }

    }


    /**
     * Builds an XML request that reports the VPA as the default, with an empty old VPA and the
     * Insert statement, then sends it; only a non-zero processType produces visible feedback.
     */
    public void registerVPAforNotifications(String newVPA, String accountNo, String refNo, String ifscCode) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Axis_VPA_Registration");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "Insert"));
        TA.appendChild(getElementFromDoc("AccountNumber", accountNo));
        TA.appendChild(getElementFromDoc("AccountRefNumber", refNo));
        TA.appendChild(getElementFromDoc("IFSCCode", ifscCode));
        TA.appendChild(getElementFromDoc("isDefaultVpa", "1"));
        TA.appendChild(getElementFromDoc("AssignedVpa", newVPA));
        TA.appendChild(getElementFromDoc("OldVpa", ""));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalRequest = formNormalRequest(doc);
        // formFinalRequest works on the already formed plain request, so these two steps must run
        // in this order.
        String finalRequest = formFinalRequest(normalRequest);

        ServerRequest serverRequest = new ServerRequest(finalRequest, normalRequest, this, false);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Message is read before processType is checked, so a response that is not
                    // JSON or has no Message is ignored silently, even when it is an error.
                    String message = (new JSONObject(response)).getString("Message");
                    if (processType != 0) { // a non-zero response code is shown as an error
                        pop.showErrorDialog(EditUpiId.this, pop.getLocalizedString("oops", EditUpiId.this), message);

                    }
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * Sends the given new and old VPA for the account's reference number and IFSC; account must be
     * non-null, and the outcome arrives as event 73.
     */
    public void setDefaultAccount(Account account, String new_vpa, String old_vpa) {

        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).defaultAccount(account.getAccRefNumber(),
                account.getIfsc(), new_vpa, old_vpa, "Y");
    }

    /**
     * Passes the current default VPA as both the new and the old value, so no different ID is
     * requested for the account.
     */
    public void setDefaultAccount(Account account) {

        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).defaultAccount(account.getAccRefNumber(),
                account.getIfsc(), gv.getDefaultVpa(), gv.getDefaultVpa(), "Y");
    }

    private void checkAvailability() {}

}
