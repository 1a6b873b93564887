/*
 * Shows the user a UPI address built from their mobile number and, on submit, asks the shared
 * OliveUpiManager for the user's linked bank accounts. Answers arrive asynchronously in
 * onSuccessResponse and onFailureResponse, which branch on poId; the activity sets itself as
 * listener before each request. If a linked account already carries a VPA, that VPA is sent to the
 * wallet server as an XML registration request, and a successful reply opens BHIMUPIActivity. If
 * no accounts come back, a bank list, either cached in a static field or fetched, is handed to
 * UpiPSPSelectBankList. Lists reach the next activity by assigning its static fields before it is
 * started.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ShowingUPIIdActivity extends AgentBaseActivity implements OliveUpiEventListener {
    /**
     * Static, so the flattened accounts outlive this instance; the same list object is handed to
     * BHIMUPIActivity at registration, and it is cleared and refilled on every account response.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    /**
     * This class only reads this list: a non-empty one lets the bank-list network fetch be
     * skipped.
     */
    public static ArrayList<Bank> bankList = new ArrayList<>();
    String assignedVpa = "";
    private CustomTextView ctvThisIsUPI;
    private CustomTextViewBold ctvbAssignedUpi;
    private CustomTextViewBold ctvbHelloUser;
    private CustomTextView ctvNoteAboutUpi;
    private CustomTextViewBold ctvPendingActionUpi;
    private CustomAppCompatButton buttonSubmit;
    private CustomEditText textVpa;


    @Override
    public void activityLoaded() {
        ctvbHelloUser.setText(getAppropriateLangText("helloUser", gv.getUserName()));
        // The shown VPA is the mobile number plus a fixed suffix, stored in gv before any account
        // is fetched; a VPA found on a linked account later overwrites it.
        assignedVpa = gv.getMobileNumber() + ".ta@axis";
        gv.setUpiVpa(assignedVpa);
        ctvbAssignedUpi.setText(assignedVpa);


        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detectApis();
            }
        });
    }

    private void detectApis() {
        // Only the linked-account fetch starts here; the bank list is requested later, and only
        // when no accounts come back.
        fetchLinkedBankAccounts();
    }

    private void fetchLinkedBankAccounts() {
        // The listener is set on the shared manager instance before each request so this activity
        // receives the callback; the progress dialog opened here is hidden by whichever response
        // branch handles the answer.
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(pop.getLocalizedString("fetchingLinkedBankAccDetails", this));
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

    private void fetchListOfBanks() {
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(getAppropriateLangText("fetchingBankListDetails"));
        OliveUpiManager.getInstance(this).fetchListBanks();
    }


    public int getView() {
        return R.layout.activity_v_p_a_creation;
    }

    public boolean isToolBarBackButton() {
        return true;
    }

    public String pageTitle() {
        return getAppropriateLangText("upiRegistration");
    }

    public void findViews() {
        ctvThisIsUPI = (CustomTextView) findViewById(R.id.ctvThisIsUPI);
        ctvbAssignedUpi = (CustomTextViewBold) findViewById(R.id.ctvbAssignedUpi);
        ctvbHelloUser = (CustomTextViewBold) findViewById(R.id.ctvbHelloUser);
        ctvNoteAboutUpi = (CustomTextView) findViewById(R.id.ctvNoteAboutUpi);
        ctvPendingActionUpi =
                (CustomTextViewBold) findViewById(R.id.ctvPendingActionUpi);
        buttonSubmit = (CustomAppCompatButton) findViewById(R.id.buttonSubmit);
        textVpa = (CustomEditText) findViewById(R.id.textVpa);

    }

    public void intializeEditableFields() {
    }

    @Override
    public void onSuccessResponse(int poId, Object response) {

        // The session timeout is checked before any poId branch; on timeout only the dialog is
        // hidden and nothing else runs.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }

        // poId 21 carries a Result whose data is the bank list, and that list goes straight to
        // handleBankList.
        if (poId == 21) {
            hideProgressDialog();
            Result<ArrayList<Bank>> apiResponse = new Result();
            ArrayList<Bank> banksList = (ArrayList<Bank>) ((Result) response).getData();
            handleBankList(banksList);
        } else if (poId == 43) {
            hideProgressDialog();
        } else if (poId == 54) {
            hideProgressDialog();
            // poId 54 delivers CustomerBankAccounts groups, each holding several Accounts; all of
            // them are flattened into mBankModel, replacing its previous contents.
            ArrayList<CustomerBankAccounts> accounts = (ArrayList<CustomerBankAccounts>) response;
            mBankModel.clear();
            for (CustomerBankAccounts mCustomerBankAccountDetails : accounts) {
                mBankModel.addAll(mCustomerBankAccountDetails.getAccounts());
            }
            if (mBankModel.size() > 0) {
                // Register the first linked account that already has a VPA
                Iterator<Account> accountI = mBankModel.iterator();
                // Only the first account with a non-empty VPA is used. If accounts exist but none
                // has a VPA, the loop ends without sending a request and the screen stays as it
                // is.
                while (accountI.hasNext()) {
                    Account acct = accountI.next();
                    if (acct.getVpa() != null && acct.getVpa().length() > 0) {
                        gv.setUpiVpa(acct.getVpa());
                        gv.setUpiAccount(acct);
                        registerVPAforNotifications(acct.getVpa(), acct.getMaskedAccnumber(),
                                acct.getAccRefNumber(), acct.getIfsc());
                        break;
                    }
                }
            } else {
                // With no linked accounts, a non-empty static bank list is reused; otherwise a
                // fetch starts, and its answer comes back as poId 21.
                if (bankList != null && bankList.size() > 0)
                    handleBankList(bankList);
                else
                    fetchListOfBanks();
            }
        } else if (poId == 63) {
            hideProgressDialog();
            Result<String> apiResponse = new Result();
        } else {
            hideProgressDialog();
        }

    }

    /**
     * Fills the document root with device, session and account fields, marks the entry as an
     * insert and the default VPA, then wraps the XML twice (formNormalRequest, then
     * formFinalRequest). The ServerRequest receives both the final and the inner XML, and its
     * listener decides on processType.
     */
    public void registerVPAforNotifications(String assignedUPIId, String accNo,
                                            String accRefNo, String ifscCode) {

        Document doc = getFullyFormedDoc();
        Element root = TA;

        root.setAttribute("type", "Axis_VPA_Registration");
        root.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        root.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        root.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        root.appendChild(getElementFromDoc("Statement", "Insert"));
        root.appendChild(getElementFromDoc("AccountNumber", accNo));
        root.appendChild(getElementFromDoc("AccountRefNumber", accRefNo));
        root.appendChild(getElementFromDoc("IFSCCode", ifscCode));
        root.appendChild(getElementFromDoc("isDefaultVpa", "1"));
        root.appendChild(getElementFromDoc("AssignedVpa", assignedUPIId));
        root.appendChild(getElementFromDoc("OldVpa", ""));
        root.appendChild(getElementFromDoc("Date", gv.getCurrentDateTime()));

        String downloadXML = formNormalRequest(doc);
        String finalRequest = formFinalRequest(downloadXML);

        new ServerRequest(finalRequest, downloadXML, ShowingUPIIdActivity.this, false).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // "Message" is read only when processType is not 0. A response that is not JSON
                    // ends in the catch, which shows a toast.
                    if (processType == 0) {
                        // processType 0 counts as success. Both lists are handed over through
                        // BHIMUPIActivity's static fields before startActivity, and this screen is
                        // finished so Back does not return to it.
                        Intent i = new Intent(ShowingUPIIdActivity.this, BHIMUPIActivity.class);
                        BHIMUPIActivity.mBankModel = mBankModel;
                        BHIMUPIActivity.banksList = bankList;
                        startActivity(i);
                        ShowingUPIIdActivity.this.finish();
                    } else {
                        JSONObject resultObject = new JSONObject(response);
                        String showDialogMsg = resultObject.optString("Message");
                        pop.showErrorDialog(ShowingUPIIdActivity.this,
                                pop.getLocalizedString("oops", ShowingUPIIdActivity.this), showDialogMsg);
                    }
                } catch (Exception e) {
                    Toast.makeText(ShowingUPIIdActivity.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * A non-empty list is saved to gv and passed by static assignment to UpiPSPSelectBankList, and
     * this activity stays open beneath it. A null or empty list, or any exception, shows a toast
     * and finishes this screen.
     */
    private void handleBankList(ArrayList<Bank> listBanks) {
        try {
            if (listBanks != null && listBanks.size() > 0) {
                gv.setUpiBankList(listBanks);

                Intent i = new Intent(ShowingUPIIdActivity.this, UpiPSPSelectBankList.class);
                UpiPSPSelectBankList.mBankModel = listBanks;
                startActivity(i);
            } else {
                Toast.makeText(ShowingUPIIdActivity.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                ShowingUPIIdActivity.this.finish();
            }
        } catch (Exception e) {
            Toast.makeText(ShowingUPIIdActivity.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            ShowingUPIIdActivity.this.finish();
        }
    }

    /**
     * Only a failed bank-list fetch (poId 21) closes the screen; other failures just hide the
     * progress dialog.
     */
    public void onFailureResponse(int poId, Object response) {
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }
        if (poId == 21) {
            hideProgressDialog();
            Toast.makeText(ShowingUPIIdActivity.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            ShowingUPIIdActivity.this.finish();
        } else {
            hideProgressDialog();
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }

}
