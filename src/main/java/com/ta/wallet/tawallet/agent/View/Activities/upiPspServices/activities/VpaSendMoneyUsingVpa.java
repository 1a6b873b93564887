/*
 * Collects a payee's UPI address, either typed in, taken from a scanned code through intent
 * extras, or built from a picked contact's phone number. It then asks OliveUpiManager to verify
 * that address before moving to the transfer page. callVerifyVpa builds payer details from gv,
 * shows a progress dialog and calls checkvpa. The reply arrives in onSuccessResponse or
 * onFailureResponse under request code 63. A "00" code opens UpiPspMoneyTransferPage with the
 * verified name, the address, any scanned amount, remarks and Mc values, and the static bank
 * lists. Both callbacks treat code 63 the same way, and request code 10 goes to the shared
 * handleUPIResponseByCode.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.PayerInfo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

public class VpaSendMoneyUsingVpa extends AgentBaseActivity implements OliveUpiEventListener {

    public static final int REQUEST_READ_CONTACTS = 79;
    /**
     * Request code matched in onActivityResult to recognise a reply from the contact picker.
     */
    private static final int CONTACT_REQUEST_1 = 1;
    /**
     * These static lists are passed by reference to UpiPspMoneyTransferPage's static fields when
     * verification succeeds.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    public static ArrayList<Bank> banksList = new ArrayList<>();
    CoordinatorLayout reccoordinatorLayout;
    ScrollView scrollView;
    LinearLayout ll_layout_bhim_upi_id;
    CustomTextInputLayout input_layout_bhim_upi_id;
    CustomEditText et_bhim_upi_id;
    CustomAppCompatButton btn_submit;
    ImageView Imgcontact;
    /**
     * Holds pop.getContactPhoneNumber's reply. "0" and "1" are treated as error replies, and
     * anything else is used as the number.
     */
    String selectedVPA_id = "";
    /**
     * The scanned values are replaced in activityLoaded by getStringExtra results, which are null
     * when absent. That is why they are checked for both null and empty before being forwarded.
     */
    String scannedAmount = "";
    String scannedRemarks = "";
    String scannedMc = "";

    private void callVerifyVpa() {
        PayerInfo payerInfo = new PayerInfo();
        payerInfo.setMcc("1520");
        payerInfo.setPayervpa(gv.getPayerVpa());
        // gv.getSelectedAccount() must be non-null here, otherwise this line throws before the
        // dialog is shown.
        payerInfo.setAccountnumber(gv.getSelectedAccount().getAccRefNumber());
        payerInfo.setName(gv.getPayerName());

        // The dialog shown here is hidden by whichever response callback runs next.
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        // The address is read from the input field at call time, so the value checked is whatever
        // the field holds now.
        OliveUpiManager.getInstance(this).checkvpa(pop.getEditTextValue(et_bhim_upi_id), payerInfo);
    }

    /**
     * Rejects only empty text: a value of spaces passes, and the address format is not checked. On
     * failure it sets the field error and moves focus to the field.
     */
    private boolean validateUPIid() {
        if (et_bhim_upi_id.getEditableText().toString().isEmpty()) {
            input_layout_bhim_upi_id.setError(getAppropriateLangText("upishouldnotempty"));
            et_bhim_upi_id.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Static wrappers around the private helpers, used by the submit click listener below.
     */
    static void startVerifyVpa(VpaSendMoneyUsingVpa activity) {
        activity.callVerifyVpa();
    }

    static boolean isUpiIdValid(VpaSendMoneyUsingVpa activity) {
        return activity.validateUPIid();
    }

    @Override
    public void activityLoaded() {

        if (getIntent() != null) {
            // A non-null scannedVpa puts the address into the field and starts verification at
            // once, with no tap needed.
            String receiverVpa = getIntent().getStringExtra("scannedVpa");
            scannedAmount = getIntent().getStringExtra("scannedAmount");
            scannedRemarks = getIntent().getStringExtra("scannedRemarks");
            scannedMc = getIntent().getStringExtra("scannedMc");
            if (receiverVpa != null) {
                et_bhim_upi_id.setText(receiverVpa);
                // get ReceiverName from API
                if (!validateUPIid()) return;
                callVerifyVpa();
            }
        }

        // The watcher clears the field error after each edit, so an "empty" error set by
        // validateUPIid goes away once the user types.
        et_bhim_upi_id.addTextChangedListener(new MyTextWatcher(et_bhim_upi_id));

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is validate, then hide the keyboard, then verify, so invalid input
                // keeps the keyboard open next to the error.
                if (!isUpiIdValid(VpaSendMoneyUsingVpa.this)) return;
                pop.hideKeyboard(VpaSendMoneyUsingVpa.this, view);
                startVerifyVpa(VpaSendMoneyUsingVpa.this);
            }
        });
    }

    @Override
    public void findViews() {
        reccoordinatorLayout = (CoordinatorLayout) findViewById(R.id.reccoordinatorLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_layout_bhim_upi_id = (LinearLayout) findViewById(R.id.ll_layout_bhim_upi_id);
        input_layout_bhim_upi_id = (CustomTextInputLayout) findViewById(R.id.input_layout_bhim_upi_id);
        et_bhim_upi_id = (CustomEditText) findViewById(R.id.et_bhim_upi_id);
        btn_submit = (CustomAppCompatButton) findViewById(R.id.btn_submit);
    }

    @Override
    public void intializeEditableFields() {
        input_layout_bhim_upi_id.setHint(getAppropriateLangText("enterbhimupiormobile"));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("sendmoneyviaVPA");
    }

    @Override
    public int getView() {
        return R.layout.activity_vpa_send_money_using_vpa;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    public View returnTopLayout() {
        return reccoordinatorLayout;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (reqCode == CONTACT_REQUEST_1) {
            try {
                // When the picker is cancelled, data may be null. The resulting exception is
                // caught below and only printed, so the field stays unchanged.
                Uri contactData = data.getData();
                Cursor c = managedQuery(contactData, null, null, null, null);
                if (c.moveToFirst()) {

                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    selectedVPA_id = pop.getContactPhoneNumber(id, this);
                    // "0" means the contact has no valid phone number and "1" means contacts
                    // permission is missing. Both clear the field and show an alert.
                    if (selectedVPA_id.equalsIgnoreCase("0")) {
                        pop.showAlertDialog(this, getAppropriateLangText("alert"),
                                getAppropriateLangText("contactNotValidPhNo"));
                        et_bhim_upi_id.setText("");
                    } else if (selectedVPA_id.equalsIgnoreCase("1")) {
                        pop.showAlertDialog(this, getAppropriateLangText("alert"),
                                getAppropriateLangText("noPermissionToAccessContacts"));
                        et_bhim_upi_id.setText("");
                    } else {
                        setMobileNumAsBhimUpiId(selectedVPA_id);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 results go to PermissionHelper for the "CONTACTS" permission, and super
        // is always called afterwards.
        if (requestCode == 2) {
            PermissionHelper permissionHelper = new PermissionHelper(VpaSendMoneyUsingVpa.this);
            permissionHelper.handlePermissionResult(VpaSendMoneyUsingVpa.this,
                    permissions, grantResults, reccoordinatorLayout, "CONTACTS");

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public void onSuccessResponse(int requestCode, Object response) {
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }
        // Request code 10 is routed to the shared handleUPIResponseByCode with localized success
        // and "oops" texts. The server's result message is used as the failure text.
        if (requestCode == 10) {
            hideProgressDialog();
            try {
                Result<String> result = new Result<String>();
                // The cast is unchecked; a response of another type throws later and ends in the
                // "service unavailable" alert.
                result = (Result<String>) response;
                String code = result.getCode();
                String receiverVPA = result.getData();
                String resultStr = result.getResult();
                handleUPIResponseByCode(this, code,
                        getAppropriateLangText("success"),
                        getAppropriateLangText("upiFundTransSuccess"),
                        getAppropriateLangText("oops"),
                        resultStr,
                        false, false);
            } catch (Exception ex) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (requestCode == 63) {
            hideProgressDialog();
            try {
                Result<String> result = new Result<>();
                result = (Result<String>) response;
                String code = result.getCode();
                String receiverName = result.getData();
                String resultStr = result.getResult();
                // "00" is the only code treated as a verified address. Any other code shows the
                // server's result text.
                if (code.equalsIgnoreCase("00")) {
                    Intent intent = new Intent(this, UpiPspMoneyTransferPage.class);
                    // The bank lists are handed over through static fields before the next screen
                    // starts, because they are not put into the intent.
                    UpiPspMoneyTransferPage.banksList = banksList;
                    UpiPspMoneyTransferPage.mBankModel = mBankModel;
                    intent.putExtra("receiverVpa", pop.getEditTextValue(et_bhim_upi_id));
                    // Scanned values are forwarded only when non-empty, so the transfer page sees
                    // them as absent rather than as empty strings.
                    if (scannedAmount != null && scannedAmount.length() > 0) {
                        intent.putExtra("scannedAmount", scannedAmount);
                    }
                    if (scannedRemarks != null && scannedRemarks.length() > 0) {
                        intent.putExtra("scannedRemarks", scannedRemarks);
                    }
                    if (scannedMc != null && scannedMc.length() > 0) {
                        intent.putExtra("scannedMc", scannedMc);
                    }
                    // passing the verified receiver details to the next page
                    intent.putExtra("receiverName", receiverName);
                    // isSelfPay is false here because the payee is whatever address was verified.
                    intent.putExtra("isSelfPay", false);
                    startActivity(intent);
                } else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), resultStr);
                }
            } catch (Exception ex) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void onFailureResponse(int requestCode, Object response) {
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }
        if (requestCode == 10) {
            hideProgressDialog();
            // A failed request 10 always shows the generic unavailable alert, without looking at
            // the response.
            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        } else if (requestCode == 63) {
            hideProgressDialog();
            // A failed 63 response is parsed like a successful one, so a "00" code in it still
            // opens the transfer page.
            try {
                Result<String> result = new Result<String>();
                result = (Result<String>) response;
                String code = result.getCode();
                String receiverName = result.getData();
                String resultStr = result.getResult();
                if (code.equalsIgnoreCase("00")) {
                    Intent intent = new Intent(this, UpiPspMoneyTransferPage.class);
                    UpiPspMoneyTransferPage.banksList = banksList;
                    UpiPspMoneyTransferPage.mBankModel = mBankModel;
                    intent.putExtra("receiverVpa", pop.getEditTextValue(et_bhim_upi_id));
                    if (scannedAmount != null && scannedAmount.length() > 0) {
                        intent.putExtra("scannedAmount", scannedAmount);
                    }
                    if (scannedRemarks != null && scannedRemarks.length() > 0) {
                        intent.putExtra("scannedRemarks", scannedRemarks);
                    }
                    if (scannedMc != null && scannedMc.length() > 0) {
                        intent.putExtra("scannedMc", scannedMc);
                    }
                    // passing the verified receiver details to the next page
                    intent.putExtra("receiverName", receiverName);
                    intent.putExtra("isSelfPay", false);
                    startActivity(intent);
                } else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), resultStr);
                }
            } catch (Exception ex) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Appends the fixed handle ".ta@axis" to the number, turning "12345" into "12345.ta@axis".
     * Setting the text also fires the watcher, which clears any field error.
     */
    private void setMobileNumAsBhimUpiId(String mobileNum) {
        et_bhim_upi_id.setText(mobileNum + ".ta@axis");
    }

    /*
     * Clears the input error once the user edits the field
     * */
    private class MyTextWatcher implements TextWatcher {

        /**
         * The watched view's id picks the branch in each callback; only et_bhim_upi_id has one.
         */
        private final View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The branch for the address field does nothing here; the work happens in
            // afterTextChanged.
            switch (view.getId()) {
                case R.id.et_bhim_upi_id:
                    break;
            }
        }

        public void afterTextChanged(Editable s) {

            switch (view.getId()) {

                case R.id.et_bhim_upi_id:
                    // Turning the error off removes both the message and the space kept for it
                    // under the field.
                    input_layout_bhim_upi_id.setErrorEnabled(false);
                    break;
            }
        }
    }

}
