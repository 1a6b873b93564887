/*
 * Takes a payee VPA and checks it through the UPI manager, and when the check succeeds opens
 * UPIPspMandateTransferPage for that payee. The VPA can be typed, built from a picked contact's
 * number, or read from a scanned QR code. The submit button and a successful scan both validate
 * the field and then call callVerifyVpa, which registers this activity as listener and calls
 * checkvpa. Both callbacks handle a request code 63 reply the same way: code "00" hands over the
 * shared static bank lists and starts the transfer page with the VPA and the returned name, and
 * any other code shows the returned message. Scanning goes through a camera permission check and
 * the scanner activity, whose result comes back through onActivityResult.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.PayerInfo;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.MobileNumberEditText;
import com.ta.wallet.tawallet.agent.Controller.ScanStuff.SimpleScannerActivity;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

public class UPIPspCreateMandate extends AgentBaseActivity implements OliveUpiEventListener {

    private CoordinatorLayout reccoordinatorLayout;
    private ScrollView scrollView;
    private LinearLayout llLayoutBhimUpiId;
    private CustomTextInputLayout inputLayoutBhimUpiId;
    private MobileNumberEditText etBhimUpiId;
    private CustomTextView tvScanUpiQR;
    private CustomAppCompatButton btnSubmit;
    /**
     * Holds the phone number read from a picked contact, or one of the sentinel strings "0" or "1"
     * that onActivityResult turns into alerts.
     */
    String selectedVPA_id ="";
    private static final int CONTACT_REQUEST_1 = 1;
    boolean isAnyActionTriggered = false;
    /**
     * Public and static so these same list objects can be assigned by reference to the transfer
     * page's fields when a check succeeds.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    public static ArrayList<Bank> banksList = new ArrayList<>();

    @Override
    public int getView() {
        return R.layout.activity_create_mandate;
    }

    @Override
    public void findViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        reccoordinatorLayout = (CoordinatorLayout) findViewById(R.id.reccoordinatorLayout);
        llLayoutBhimUpiId = (LinearLayout) findViewById(R.id.ll_layout_bhim_upi_id);
        inputLayoutBhimUpiId = (CustomTextInputLayout) findViewById(R.id.input_layout_bhim_upi_id);
        etBhimUpiId = (MobileNumberEditText) findViewById(R.id.et_bhim_upi_id);
        tvScanUpiQR = (CustomTextView) findViewById(R.id.tv_scan_upi_QR);
        btnSubmit = (CustomAppCompatButton) findViewById(R.id.btn_submit);

        tvScanUpiQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAnyActionTriggered = true;
                checkPermissions();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field stops here with an inline error; any non-empty text, even if
                // malformed, goes on to the manager's check.
                if (!validateUPIid()) {
                    return;
                }
                callVerifyVpa();

            }
        });
    }

    @Override
    public void intializeEditableFields() {
        inputLayoutBhimUpiId.setHint(getAppropriateLangText("enterbhimupiormobile"));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upimandatecreate");
    }

    @Override
    public void activityLoaded() {
        // The watcher clears the inline error as soon as the text changes, so an earlier
        // empty-field error does not linger.
        etBhimUpiId.addTextChangedListener(new MyTextWatcher(etBhimUpiId));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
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
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
    }

    /**
     * Keeps the watched view so afterTextChanged can check its id; only the UPI id field's error
     * is cleared.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (view.getId() == R.id.et_bhim_upi_id) {
                inputLayoutBhimUpiId.setErrorEnabled(false);
            }
        }
    }


    /**
     * Only emptiness is checked, so whitespace-only text passes.
     */
    private boolean validateUPIid() {
        if (etBhimUpiId.getEditableText().toString().isEmpty()) {
            inputLayoutBhimUpiId.setError(getAppropriateLangText("upishouldnotempty"));
            etBhimUpiId.requestFocus();
            return false;
        }
        return true;
    }



    public void checkPermissions() {
        PermissionHelper helper = new PermissionHelper(this);
        // This method does not start the scanner itself; processEditTextRequest and the request
        // code 3 branch of onActivityResult both do, with request code 2.
        helper.checkPermission(Manifest.permission.CAMERA,this, reccoordinatorLayout, "CAMERA");
    }

    public void processEditTextRequest() {
        Intent mintent = new Intent(UPIPspCreateMandate.this, SimpleScannerActivity.class);
        // Request code 2 routes the scan result to the QR-parsing branch of onActivityResult.
        startActivityForResult(mintent, 2);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An exception in any branch, such as a null Intent when a contact pick is cancelled, is
        // only logged.
        try {
            if (requestCode == CONTACT_REQUEST_1) {
                Uri contactData = data.getData();
                // managedQuery ties the cursor to the activity's lifecycle, and only the first row
                // is read.
                Cursor c = managedQuery(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    selectedVPA_id = pop.getPhoneNumberFromContact(id, UPIPspCreateMandate.this);
                    // "0" and "1" are sentinel results from getPhoneNumberFromContact; each clears
                    // the field and shows its own alert instead of building a VPA.
                    if (selectedVPA_id.equalsIgnoreCase("0")) {
                        pop.showAlertDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                        etBhimUpiId.setText("");
                        return;
                    }
                    if (selectedVPA_id.equalsIgnoreCase("1")) {
                        pop.showAlertDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                        etBhimUpiId.setText("");
                        return;
                    }
                    setMobileNumAsBhimUpiId(selectedVPA_id);

                }
            }
            else if (requestCode == 2) {
                if (data != null) {
                    String preLoadedVpa = data.getStringExtra("Content");
                    String format = data.getStringExtra("Format");
                    Uri intentData = Uri.parse(preLoadedVpa);
                    if (intentData.isOpaque()) {
                        intentData = Uri.parse(intentData.getScheme() + "://" + intentData.getEncodedSchemeSpecificPart());
                    }
                    String upi_id = intentData.getQueryParameter("pa");
                    // A scan without a pa parameter shows a toast and leaves the field unchanged.
                    if (upi_id != null) {
                        etBhimUpiId.setText(upi_id);
                        if (!validateUPIid()) {
                            return;
                        }
                        // A scanned id goes straight to the check, without the user pressing
                        // submit.
                        callVerifyVpa();
                    }else {
                        Toast.makeText(UPIPspCreateMandate.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                    }
                }
            }else if(requestCode == 3){
                // Request code 3 relaunches the scanner, so its result comes back through the
                // request code 2 branch.
                Intent mintent = new Intent(UPIPspCreateMandate.this, SimpleScannerActivity.class);
                startActivityForResult(mintent, 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMobileNumAsBhimUpiId(String mobileNumber) {
        // For example, a contact number 12345 becomes 12345 followed by the fixed handle suffix,
        // and that text is used as the payee VPA.
        etBhimUpiId.setText(mobileNumber + ".ta@axis");
    }

    public View returnTopLayout() {
        return reccoordinatorLayout;
    }

    @Override
    public void onFailureResponse(int requestCode, Object data) {

        if (checkSessionTimeOut(data,this)) {
            hideProgressDialog();
            return;
        }
        // The failure callback for 63 repeats the success handling, so a reply carrying code "00"
        // still opens the transfer page.
        if(requestCode == 63) {
            hideProgressDialog();
            try {
                Result<String> code = new Result<>();
                code = (Result<String>) data;
                String codeType = code.getCode();
                String name = (String) code.getData();
                String result = code.getResult();
                if (codeType.equalsIgnoreCase("00")) {
                    Intent input = new Intent(UPIPspCreateMandate.this, UPIPspMandateTransferPage.class);
                    // The static lists are assigned by reference, so the transfer page works on
                    // the same objects as this class.
                    UPIPspMandateTransferPage.banksList = banksList;
                    UPIPspMandateTransferPage.mBankModel = mBankModel;
                    input.putExtra("receiverVpa", pop.getEditTextValue(etBhimUpiId));
                    input.putExtra("receiverName", name);
                    input.putExtra("isSelfPay", false);
                    startActivity(input);


                }else {
                    // For a code other than "00", the reply's own result text becomes the alert
                    // message.
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), result);
                }
            }catch (Exception e){
                pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else {
            // Any other request code only hides the progress dialog.
            hideProgressDialog();
        }

    }

    @Override
    public void onSuccessResponse(int requestCode, Object data) {

        if (checkSessionTimeOut(data,this)) {
            hideProgressDialog();
            return;
        }
        if (requestCode == 63) {
            hideProgressDialog();
            try {
                new Result<String>();
                // The unchecked cast and the getCode call throw on an unexpected reply type or a
                // null code; both cases land in the catch and show the service-unavailable alert.
                Result<String> fetchAccounts = (Result<String>) data;
                String codeType = fetchAccounts.getCode();
                // The checked payee's name arrives as the Result's data and is passed on as
                // receiverName, with the field's text as receiverVpa and isSelfPay set to false.
                String name = (String) fetchAccounts.getData();
                String result = fetchAccounts.getResult();
                if (codeType.equalsIgnoreCase("00")) {
                    Intent input = new Intent(UPIPspCreateMandate.this, UPIPspMandateTransferPage.class);
                    UPIPspMandateTransferPage.banksList = banksList;
                    UPIPspMandateTransferPage.mBankModel = mBankModel;
                    input.putExtra("receiverVpa", pop.getEditTextValue(etBhimUpiId));
                    input.putExtra("receiverName", name);
                    input.putExtra("isSelfPay", false);
                    startActivity(input);


                } else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), result);
                }
            } catch (Exception e) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        }else {
        hideProgressDialog();
    }


    }

    /**
     * Payer details are filled from gv along with a fixed mcc value. getSelectedUpiAccount must
     * return a non-null account, or getAccRefNumber throws before the progress dialog is shown.
     */
    private void callVerifyVpa() {
        PayerInfo payinfo = new PayerInfo();
        payinfo.setMcc("1520");
        payinfo.setPayervpa(gv.getUpiVpa());
        payinfo.setAccountnumber(gv.getSelectedUpiAccount().getAccRefNumber());
        payinfo.setName(gv.getCustomerName());
        showProgressDialog(getAppropriateLangText("LOADING"));
        // The listener is registered before checkvpa, so the reply reaches this activity's
        // callbacks, where request code 63 is handled.
        OliveUpiManager.getInstance(UPIPspCreateMandate.this).setListener(this);//listener
        OliveUpiManager.getInstance(UPIPspCreateMandate.this).checkvpa(pop.getEditTextValue(etBhimUpiId), payinfo);

    }

}
