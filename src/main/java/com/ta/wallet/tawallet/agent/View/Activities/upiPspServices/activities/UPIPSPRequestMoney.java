/*
 * Runs the UPI "request money" (collect) screen: the user enters the payer's UPI ID, verifies it,
 * enters an amount and an expiry date, and submits a collect request against the default linked
 * account that gv holds. Every network action sets this activity as the OliveUpiManager listener
 * just before calling it, and the reply comes back through onSuccessResponse or onFailureResponse,
 * branched on a service code. The screen and its handlers share the static account lists, gv's
 * default account and the isUPIVerified flag. Submission only passes validation after a successful
 * verification reply has set that flag. The expiry date comes back from a calendar screen through
 * request code 300.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.calbedor.upi.transport.model.PayerInfo;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.MobileNumberEditText;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankPrimaryAccSelectionListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.SelectUPIPrimaryFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Collect Money From Bank Account
 */

public class UPIPSPRequestMoney extends AgentBaseActivity implements OliveUpiEventListener,
        SelectUPIPrimaryFragment.OnPrimaryAccountChangeInteraction,
        UpiPspBankPrimaryAccSelectionListAdapter.PrimaryAccountFilter {

    /**
     * Static and public, so every instance shares one list. callAddBankAccountFunction passes it
     * to UpiPSPSelectBankList by assigning it to that class's static field, not by copying it into
     * the Intent.
     */
    public static ArrayList<Bank> banksList = new ArrayList<>(); //bank List
    CoordinatorLayout reccoordinatorLayout;
    String selectedVPA_id = "";
    TextView verify_upi;
    private static final int CONTACT_REQUEST_1 = 1;
    CustomTextViewBold tv_sender_linked_ac, tv_send_from;
    LinearLayout llLinkedPrimaryAccount;
    /**
     * Static list of linked accounts. The code-54 success branch clears it and refills it from
     * every CustomerBankAccounts entry before handleBankAccountList stores it back here. The
     * account picker sheet is always built from this list.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>(); // linked Account model
    CustomTextInputLayout input_layout_payer_bhim_upi_id, textInputLayoutAmount, ilremarks,input_layout_expirydate;
    CustomEditText editTextAmount, etRemarks,etexpirydate;
    MobileNumberEditText et_payer_bhim_upi_id;
    CustomTextView tvSendervpa, tv_check_balance;
    ImageView bankIcon, tvDownArrowIcon;


    private String mDate;
    Calendar mCalendar;
    CustomAppCompatButton btnSubmitrequest;
    boolean isAnyActionTriggered = false;
    SelectUPIPrimaryFragment bottomSheetFragment;
    /**
     * Becomes true only in the code-63 success branch when the reply code is "00". verifyUPIid
     * blocks submission while it is false, and the verify/edit toggle sets it back to false so
     * that an edited ID must be verified again.
     */
    boolean isUPIVerified = false;

    /**
     * Seeds mDate with the Date.toString text of the current time. Case 300 of onActivityResult
     * overwrites it with the value the calendar screen returns.
     */
    public UPIPSPRequestMoney() {
        mCalendar = Calendar.getInstance();
        mDate = mCalendar.getTime().toString();


    }

    @Override
    public int getView() {
        return R.layout.activity_u_p_i_p_s_p_request_money;
    }

    @Override
    public void activityLoaded() {

        Calendar.getInstance();
        // Pre-fills the expiry field by converting gv's stored collect expiry from "yyyy-MM-dd
        // HH:mm:ss" to "dd-MM-yyyy HH:mm:ss". That day-first form is the same one case 300
        // produces, and validateFields sends the field text unchanged.
        etexpirydate.setText(pop.convertDateFormat(gv.getCollectExpiryDateTime(), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss"));



        // Shows the sender VPA, masked account and bank logo from gv's current default account
        // before any click listener exists.
        setValuesInScreen();
        llLinkedPrimaryAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is rebuilt from the static mBankModel on each tap, so it shows
                // whatever list the last code-54 reply stored. The field keeps the instance so
                // handleBankAccountList and the sheet callbacks can dismiss or replace it.
                bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());

            }
        });

        tv_check_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads gv's default account at tap time, so a default changed through the sheet
                // is the one whose balance is checked.
                checkBalanceForAccount(UPIPSPRequestMoney.this, gv.getUpiDefaultAccount());
            }
        });

        btnSubmitrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateFields();
            }
        });

        etexpirydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callCal = new Intent(UPIPSPRequestMoney.this, UPIPSPExpiryDateCalendar.class);
                // Request code 300 routes the picked date to case 300 in onActivityResult, which
                // writes the expiry field.
                startActivityForResult(callCal, 300);
            }
        });

        verify_upi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One view acts as a toggle. While unverified, a tap checks that the ID is
                // non-empty and then starts verification. Once verified, a tap unlocks the field
                // and clears the flag, and submission fails again until a new "00" reply arrives.
                if (!isUPIVerified) {

                    // An empty ID shows the error on the input layout and stops here without any
                    // network request.
                    if (!isUpiIdValid(UPIPSPRequestMoney.this)) return;
                    triggerVpaVerification(UPIPSPRequestMoney.this);
                } else {
                    et_payer_bhim_upi_id.setEnabled(true);
                    verify_upi.setText("Verify UPI ID");
                    isUPIVerified = false;
                }
            }
        });
    }

    /**
     * These static helpers only forward to the matching private instance methods of the activity
     * passed in.
     */
    static void checkBalanceForAccount(UPIPSPRequestMoney upipspRequestMoney, Account account) {
        upipspRequestMoney.checkBalanceTapped(account);
    }

    static void triggerVpaVerification(UPIPSPRequestMoney upipspRequestMoney) {
        upipspRequestMoney.callVerifyVpa();
    }

    static boolean isUpiIdValid(UPIPSPRequestMoney requestMoney) {
        return requestMoney.validateUPIid();
    }

    private void callVerifyVpa() {


        // The payer details describe this user, not the ID being checked: the own VPA, the default
        // account reference and the customer name from gv, plus a fixed literal for setMcc.
        PayerInfo payerInfo = new PayerInfo();
        payerInfo.setMcc("1520");
        payerInfo.setPayervpa(gv.getUpiVpa());
        payerInfo.setAccountnumber(gv.getUpiDefaultAccount().getAccRefNumber());
        payerInfo.setName(gv.getCustomerName());


        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        // Sends the typed payer ID with those details. The reply arrives as service code 63, and
        // only a "00" code in the success callback marks the ID verified.
        OliveUpiManager.getInstance(this).checkvpa(pop.getTextValue(et_payer_bhim_upi_id), payerInfo);
    }

    private void checkBalanceTapped(Account account) {
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        // The reply arrives as service code 19. Both callbacks pass it to handleUPIResponseByCode,
        // with the returned data inserted into the "availableBal" text.
        OliveUpiManager.getInstance(this).checkBalance(account);
    }

    @Override
    public void intializeEditableFields() {
        input_layout_expirydate.setHint(getAppropriateLangText("expirydateupi"));
        ilremarks.setHint(getAppropriateLangText("enterTransactionNote"));
    }

    public void callAddBankAccountFunction() {


        Intent i = new Intent(this, UpiPSPSelectBankList.class);
        // The next screen gets "isFinishNeeded" set to true and reads its bank list from the
        // static field assigned on the following line.
        i.putExtra("isFinishNeeded", true);
        UpiPSPSelectBankList.mBankModel = UPIPSPRequestMoney.banksList;
        startActivity(i);
    }

    /**
     * An empty list, or any exception while handling it, shows a generic toast and closes the
     * activity. For a non-empty list it stores the list, makes sure some account gets a default
     * VPA, picks gv's default, refreshes the header, and rebuilds the sheet if it is open.
     */
    private void handleBankAccountList(ArrayList<Account> mBankModel) {
        try {
            if (mBankModel.size() > 0) {
                // The parameter hides the static field, so the class name is needed to write to
                // it. When called from the code-54 branch, the parameter already is the static
                // list.
                UPIPSPRequestMoney.mBankModel = mBankModel;
                // no account has a VPA yet: make the first account the default one
                if (!isVpaAvailForAtleastOneAcc(mBankModel)) {
                    // When no account has a VPA, this sends a defaultAccount request for the first
                    // account. Its code-54 reply runs this method again with the refreshed list.
                    setVpaForIndexZeroAccount(mBankModel.get(0));

                }
                // Runs without waiting for that request. On this pass, when no account has a VPA,
                // gv receives the empty Account that setUpiDefaultAccount falls back to.
                setUpiDefaultAccount(mBankModel);
                setValuesInScreen();
                // Only an open sheet is replaced, so the new list shows without reopening a sheet
                // the user closed.
                if (bottomSheetFragment != null && bottomSheetFragment.isVisible()) {

                    bottomSheetFragment.dismiss();
                    bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                    bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                }
            } else {
                Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void setValuesInScreen() {
        // The new Account is replaced at once by gv's default account, which supplies the masked
        // number and the IIN for the logo lookup.
        Account mAccount = new Account();
        mAccount = gv.getUpiDefaultAccount();
        tvSendervpa.setText(gv.getUpiVpa());
        tv_sender_linked_ac.setText(mAccount.getMaskedAccnumber());


        // bankIcon
        String iin = mAccount.getIin();
        String imageUrl = fetchBankLogoUsingIIN(iin);
        // Both a null and an empty logo URL fall back to the bundled bank icon. Only a non-empty
        // URL is loaded through Picasso, which shows the same icon as a placeholder and fits the
        // image inside the view.
        if (imageUrl != null && imageUrl.isEmpty()) {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        } else if (imageUrl != null) {
            Picasso.with(this).load(imageUrl)
                    .placeholder(R.drawable.ic_banks_icon)
                    .fit()
                    .centerInside()
                    .into(bankIcon);
        } else {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);

        }


    }

    private void setVpaForIndexZeroAccount(Account account) {
        setDefaultAccount(account);
    }

    /**
     * Picks the first account, in list order, whose VPA is non-null and non-empty. For example,
     * with accounts A without a VPA and B and C with one, B becomes the default. If none qualifies
     * or the loop throws, gv gets a new empty Account.
     */
    private void setUpiDefaultAccount(ArrayList<Account> mBankModel) {
        Account mAccount = new Account();
        try {
            for (Account iterator : mBankModel) {
                if (iterator.getVpa() != null && iterator.getVpa().length() > 0) {
                    mAccount = iterator;
                    break;
                }
            }
        } catch (Exception e) {

        }
        gv.setUpiDefaultAccount(mAccount);
    }


    /**
     * Returns true at the first account with a non-empty VPA. It returns false for an empty list,
     * for all-blank VPAs, or when the loop throws.
     */
    private boolean isVpaAvailForAtleastOneAcc(ArrayList<Account> mBankModel) {
        boolean isVpaAvil = false;

        try {
            for (Account iterator : mBankModel) {
                if (iterator.getVpa() != null && iterator.getVpa().length() > 0) {

                    return true;
                }
            }
        } catch (Exception e) {

        }
        return isVpaAvil;

    }


    /**
     * Parses first, so any text that is not a number, including an empty field, fails with the
     * "plEnterAmount" error. The accepted range is 1 to 10000 inclusive: "0.99" and "10000.01"
     * fail, while "1" and "10000" pass. A failure focuses the amount field; a pass turns the error
     * off.
     */
    private boolean validateAmount() {
        double givenAmountDouble = 0.0;

        try {
            givenAmountDouble = Double.parseDouble(pop.getTextValue(editTextAmount));
        } catch (NumberFormatException ex) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        }

        if (pop.getTextValue(editTextAmount).isEmpty()) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        } else if ((givenAmountDouble < 1) || (givenAmountDouble > 10000)) {
            textInputLayoutAmount.setError(getAppropriateLangText("minMaxAmount", "" + 1, "" + 10000));
            editTextAmount.requestFocus();
            return false;
        } else {
            textInputLayoutAmount.setErrorEnabled(false);
        }
        return true;

    }
//// Expriy Date check
    private boolean validateExpirydate() {
        // Only emptiness is checked. The text is sent as it stands, in whatever form
        // activityLoaded or case 300 wrote it.
        if (pop.getTextValue(etexpirydate).isEmpty()) {
            input_layout_expirydate.setError(getAppropriateLangText("chooseexpirydateupi"));
            etexpirydate.requestFocus();
            return false;

        } else
            return true;
    }





    private boolean validateRemarks() {

        if (pop.getTextValue(etRemarks).isEmpty()) {
            ilremarks.setError(getAppropriateLangText("upicollectremarks"));
            etRemarks.requestFocus();
            return false;
        }
        // remarks shorter than 4 characters are not allowed
        else if (pop.getTextValue(etRemarks).length() < 4) {
            ilremarks.setError(getAppropriateLangText("upicollectremarkslength"));
            etRemarks.requestFocus();
            return false;
        }
        return true;

    }

    private boolean validateUPIid() {
        // Only an exactly empty string fails. The text is not trimmed.
        if (et_payer_bhim_upi_id.getEditableText().toString().isEmpty()) {
            input_layout_payer_bhim_upi_id.setError(getAppropriateLangText("upishouldnotempty"));
            et_payer_bhim_upi_id.requestFocus();
            return false;

        } else {
            return true;
        }
    }

    private boolean verifyUPIid() {
        // Relies only on the flag set by the code-63 success reply. An unverified ID gets an alert
        // and focus, with no network request.
        if (isUPIVerified) {
            return true;
        } else {
            pop.showAlertDialog(UPIPSPRequestMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("upiverifyid"));
            et_payer_bhim_upi_id.requestFocus();
            return false;
        }

    }


    /**
     * Checks run in a fixed order: non-empty ID, verified flag, amount, then expiry. The first
     * failure stops the submit. Remarks are optional and go out as an empty string when blank.
     */
    public void validateFields() {
        Account account;
        String amount;

        if (!validateUPIid()) {
            return;
        }
        if (!verifyUPIid()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }
        if (!validateExpirydate()) {
            return;
        }
        try{
        account = new Account();
        amount = pop.getTextValue(editTextAmount);
        String remarks = "";
        if (pop.getTextValue(etRemarks) != null && pop.getTextValue(etRemarks).length() > 0)
            remarks = pop.getTextValue(etRemarks);

        // The amount passed validateAmount, so this parse succeeds. formater.format(amt) builds
        // the amount text that is sent.
        Double amt = Double.valueOf(amount);
        // The ID is read again from the field. Verification disables the field, so this is the
        // text that was verified.
        String  payervpa= et_payer_bhim_upi_id.getEditableText().toString();
        String expdate = etexpirydate.getEditableText().toString();
        String iin = gv.getUpiDefaultAccount().getIin();
        // The account and IIN both come from gv's default account as it stands at submit time.
        account=gv.getUpiDefaultAccount();
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        // The trailing arguments are fixed literals passed as they are. The reply arrives as
        // service code 11.
        OliveUpiManager.getInstance(this).initiateCollect(account,payervpa, formater.format(amt), remarks, iin, expdate, "Twallet@axis", "TWALLET", "TWALLET", "TWALLET", "P2M", "","00", "00", "00");
        } catch (Exception e) {
            // Exceptions are only logged; no message is shown to the user from here.
            e.printStackTrace();
        }

    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("requestMoney");
    }



    @Override
    public void onFailureResponse(int servicecode, Object object) {

        // A session timeout is checked before any service code, and only the progress dialog is
        // hidden in that case. The success callback begins the same way.
        if (checkSessionTimeOut(object, this)) {
            hideProgressDialog();
            return;
        }
        // check balance
        if (servicecode == 19) {
            hideProgressDialog();
            // A failure for code 19 goes through the same handleUPIResponseByCode call as a
            // success, so the code inside the Result decides which dialog appears.
            try {
                Result<String> result = new Result<>();
                result = (Result<String>) object;
                String responseCode = result.getCode();
                String status = result.getData();
                handleUPIResponseByCode(this, responseCode, getAppropriateLangText("bankBalance"), getAppropriateLangText("availableBal", status), getAppropriateLangText("oops"), status, false, false);

            } catch (Exception e) {
                pop.showAlertDialog(UPIPSPRequestMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        }
        // check vpa
        else if (servicecode == 63) {
            hideProgressDialog();
            try {
                Result<String> result = new Result<>();
                result = (Result<String>) object;
                String responseCode = result.getCode();
                String status = result.getData();
                String msg = result.getResult();

                // An alert appears only when the code is not "00". isUPIVerified is never changed
                // in the failure path.
                if (!responseCode.equalsIgnoreCase("00"))
                    pop.showAlertDialog(UPIPSPRequestMoney.this, getAppropriateLangText("oops"), msg);

            } catch (Exception e) {
                pop.showAlertDialog(UPIPSPRequestMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        }
        // set default account
        else if (servicecode == 54) {

            // A failed set-default call only hides the dialog, so the account list and gv's
            // default stay as they were.
            hideProgressDialog();
        }
        // initiate collect
        else if (servicecode == 11) {
            hideProgressDialog();
            try {
                Result<String> result = new Result<>();
                result = (Result<String>) object;
                String responseCode = result.getCode();
                String status = result.getData();
                String msg = result.getResult();

                // The alert shows the result message from the reply. A "00" code in the failure
                // path shows nothing.
                if (!responseCode.equalsIgnoreCase("00"))
                    pop.showAlertDialog(UPIPSPRequestMoney.this, getAppropriateLangText("oops"), msg);

            } catch (Exception e) {
                pop.showAlertDialog(UPIPSPRequestMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                e.printStackTrace();
            }

        } else {
            // Any other service code only hides the progress dialog.
            hideProgressDialog();
        }
    }

    @Override
    public void onSuccessResponse(int servicecode, Object object) {
        if (checkSessionTimeOut(object, this)) {
            hideProgressDialog();
            return;
        }
        // check balance
        if (servicecode == 19) {
            hideProgressDialog();
            try {
                Result<String> result = new Result<>();
                result = (Result<String>) object;
                String responseCode = result.getCode();
                String status = result.getData();
                handleUPIResponseByCode(this, responseCode, getAppropriateLangText("bankBalance"), getAppropriateLangText("availableBal", status), getAppropriateLangText("oops"), status, false, false);

            } catch (Exception e) {
                pop.showAlertDialog(UPIPSPRequestMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }


        }
        // check vpa
        else if (servicecode == 63) {
            hideProgressDialog();
            try {
                Result<String> result = new Result<>();
                result = (Result<String>) object;
                String responseCode = result.getCode();
                String status = result.getData();
                String msg = result.getResult();

                // On "00" the ID field is locked, the toggle label becomes "Edit UPI", the flag is
                // set and the field error is cleared. Any other code shows the reply message as an
                // alert.
                if (responseCode.equalsIgnoreCase("00")) {
                    Toast.makeText(this, "UPI ID verified", Toast.LENGTH_LONG).show();
                    et_payer_bhim_upi_id.setEnabled(false);
                    verify_upi.setText("Edit UPI");
                    isUPIVerified = true;
                    input_layout_payer_bhim_upi_id.setErrorEnabled(false);

                } else
                    pop.showAlertDialog(UPIPSPRequestMoney.this, getAppropriateLangText("oops"), msg);

            } catch (Exception e) {
                pop.showAlertDialog(UPIPSPRequestMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        }
        // set default account
        else if (servicecode == 54) {
            hideProgressDialog();

            // The reply for code 54 is cast to a list of CustomerBankAccounts. Each entry's
            // accounts are appended in order into the static list, which is cleared first so a
            // repeated reply does not duplicate accounts.
            ArrayList<CustomerBankAccounts> banksModel = (ArrayList<CustomerBankAccounts>) object;

            mBankModel.clear();

            for (CustomerBankAccounts iterator : banksModel) {
                mBankModel.addAll(iterator.getAccounts());
            }
            // Passes the static list itself, so handleBankAccountList's store of it is a
            // self-assignment.
            handleBankAccountList(mBankModel);

        }

        // initiate collect
        else if (servicecode == 11) {
            hideProgressDialog();
            Result<String> result = new Result<>();
            result = (Result<String>) object;
            String responseCode = result.getCode();
            String status = result.getData();
            String msg = result.getResult();

            // A "00" code shows the reply message in a success dialog. Any other code shows the
            // same message as an alert.
            if (responseCode.equalsIgnoreCase("00")) {
                pop.showSuccessDialog(UPIPSPRequestMoney.this, getAppropriateLangText("success"), msg, false);

            } else {
                pop.showAlertDialog(UPIPSPRequestMoney.this, getAppropriateLangText("oops"), msg);

            }

        }

    }


    /**
     * Clears a field's input-layout error as soon as its text changes, so a validation message
     * disappears when the user starts typing. Only afterTextChanged does any work, switching on
     * the id of the view it was created for.
     */
    private class MyTextWatcher implements TextWatcher {

        View v;


        public MyTextWatcher(View v) {
            this.v = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (this.v.getId()) {
                case R.id.editTextAmount:
                    textInputLayoutAmount.setErrorEnabled(false);
                    break;
                case R.id.et_payer_bhim_upi_id:
                    input_layout_payer_bhim_upi_id.setErrorEnabled(false);
                    break;
                case R.id.etRemarks:
                    ilremarks.setErrorEnabled(false);
                    break;
                case R.id.etexpirydate:
                    input_layout_expirydate.setErrorEnabled(false);
                default:
                    break;

            }

        }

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
        if (sa != null)
            sa.dismiss();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request code 2 is handed to PermissionHelper with the "CONTACTS" label and the root
        // layout. Every code still reaches the superclass afterwards.
        switch (requestCode) {
            case 2:
                // Handle Contacts

                new PermissionHelper(this).handlePermissionResult(this, permissions, grantResults, reccoordinatorLayout, "CONTACTS");
                break;
            default:
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void findViews() {
        reccoordinatorLayout = findViewById(R.id.reccoordinatorLayout);
        tv_send_from = findViewById(R.id.tv_send_from);
        tv_sender_linked_ac = findViewById(R.id.tv_sender_linked_ac);
        tvSendervpa = findViewById(R.id.tvSendervpa);
        tv_check_balance = findViewById(R.id.tv_check_balance);
        bankIcon = findViewById(R.id.bankIcon);
        tvDownArrowIcon = findViewById(R.id.tvDownArrowIcon);


        textInputLayoutAmount = findViewById(R.id.textInputLayoutAmount);
        input_layout_payer_bhim_upi_id = findViewById(R.id.input_layout_payer_bhim_upi_id);
        input_layout_expirydate = findViewById(R.id.input_layout_expirydate);
        ilremarks = findViewById(R.id.ilremarks);
        editTextAmount = findViewById(R.id.editTextAmount);
        etRemarks = findViewById(R.id.etRemarks);
        et_payer_bhim_upi_id = findViewById(R.id.et_payer_bhim_upi_id);
        etexpirydate = findViewById(R.id.etexpirydate);
        llLinkedPrimaryAccount = findViewById(R.id.llLinkedPrimaryAccount);
        btnSubmitrequest = findViewById(R.id.btnSubmitrequest);
        verify_upi = findViewById(R.id.verify_upi);

        // Each watcher gets its own field, which afterTextChanged then matches by id to pick the
        // layout to clear.
        et_payer_bhim_upi_id.addTextChangedListener(new MyTextWatcher(et_payer_bhim_upi_id));

        editTextAmount.addTextChangedListener(new MyTextWatcher(editTextAmount));

        etexpirydate.addTextChangedListener(new MyTextWatcher(etexpirydate));
        etRemarks.addTextChangedListener(new MyTextWatcher(etRemarks));


    }

    @Override
    public void onPrimaryAccountChanged() {

    }

    @Override
    public void onSetDefaultAccountFilter(Account mAccount) {
        // Requests the chosen account as the default and closes the sheet. The code-54 reply then
        // reloads the list and gv's default.
        setDefaultAccount(mAccount);
        bottomSheetFragment.dismiss();
    }

    @Override
    public void onBalanceCheckFilter(Account mAccount) {

    }

    @Override
    public void onNeedToCloseSheet() {
        bottomSheetFragment.dismiss();
    }


    // set mobile num as a bhim upi id
    private void setMobileNumAsBhimUpiId(String s) {

        // append the VPA suffix to the mobile number
        et_payer_bhim_upi_id.setText(s + ".ta@axis");
    }


    // set default account
    public void setDefaultAccount(Account account) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        // Sends the chosen account's reference and IFSC, gv's VPA in two argument positions, and
        // the "Y" flag. The reply arrives as code 54.
        OliveUpiManager.getInstance(this).defaultAccount(account.getAccRefNumber(), account.getIfsc(), gv.getUpiVpa(), gv.getUpiVpa(), "Y");

    }

    public View returnTopLayout() {

        // Gives callers the root coordinator layout, the same view PermissionHelper receives.
        return reccoordinatorLayout;
    }


    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Every branch runs inside this try, so an exception, such as from a null data Intent, is
        // only logged.
        try {
            switch (reqCode) {
                case (CONTACT_REQUEST_1):


                    Uri contactData = data.getData();
                    // Reads the picked contact's row. Its _ID is used to look up a phone number
                    // through pop.getContactPhoneNumber, and the display name is read but not
                    // kept.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        selectedVPA_id = pop.getContactPhoneNumber(id, this);
                        // The lookup returns "0" or "1" as signals rather than numbers. "0" shows
                        // the invalid-number alert and "1" the missing-permission alert, and both
                        // clear the ID field. Any other value is treated as a mobile number.
                        if (selectedVPA_id.equalsIgnoreCase("0")) {
                            pop.showAlertDialog(UPIPSPRequestMoney.this,
                                    getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                            et_payer_bhim_upi_id.setText("");
                            return;
                        } else if (selectedVPA_id.equalsIgnoreCase("1")) {
                            pop.showAlertDialog(UPIPSPRequestMoney.this,
                                    getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                            et_payer_bhim_upi_id.setText("");
                            return;
                        } else {


                            // The mobile number with a fixed suffix appended becomes the payer ID
                            // text, which still has to pass verification before submit.
                            setMobileNumAsBhimUpiId(selectedVPA_id);

                        }
                    }
                    break;



                case 300:
                    // mDate is split on spaces in Date.toString order: weekday, month, day, time,
                    // zone, year. Indexes 1, 2 and 5 therefore pick the month name, day and year.
                    mDate = data.getExtras().getString("mDate");
                    String date[];
                    String n = "";
                    String currtime = "";

                    n = gv.getCurrentDateTime();
                    // Keeps the second space-separated token of gv's current date-time. The expiry
                    // therefore combines the picked day with the current clock time, not a picked
                    // time.
                    currtime = n.split(" ")[1];  // keep only the time, drop the date

                    date = mDate.split(" ");  // split the text that retrived from calender

                    String monthx = date[1];
                    String datex = date[2];
                    String yearx = date[5];

                    // The tokens are rearranged into "yyyy MMM dd" so convertDateFormat can turn
                    // them into "dd-MM-yyyy". The field ends as that date, a space, then the
                    // current time, matching the day-first form set in activityLoaded.
                    String dd = yearx + " " + monthx + " " + datex;

                    String sdateconver = "yyyy MMM dd";

                    datex = pop.convertDateFormat(dd, sdateconver, "dd-MM-yyyy");

                    etexpirydate.setText(datex + " " + currtime);


                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the given text as "EEE MMM dd HH:mm:ss Z yyyy" in the US locale and returns it
     * reformatted as "dd EEEE MMMM" in English.
     */
    public String parseTime(String date) {
        String iso8601String = date;
        SimpleDateFormat origFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        Date origDate = null;
        String storage_full_date = "dd EEEE MMMM";
        try {
            origDate = origFormat.parse(iso8601String);
            SimpleDateFormat newFormat = new SimpleDateFormat(storage_full_date, Locale.ENGLISH);
            System.out.println(newFormat.format(origDate));
            return newFormat.format(origDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When parsing fails, the result is built from mDate instead of the argument, with its
        // last 24 characters cut off. A 28-character mDate, for example, yields its first 4
        // characters.
        return TextUtils.substring(mDate, 0, (mDate.length() - 24));

    }

}
