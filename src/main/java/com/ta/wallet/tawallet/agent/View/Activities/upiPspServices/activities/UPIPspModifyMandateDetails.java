/*
 * Lets the user change the end date and amount of an existing UPI mandate and sends those two
 * values to a confirmation screen. The mandate being edited is read from the static
 * needToModifyMandates, so a caller must set it before this screen loads. The views wired in
 * findViews are filled from that mandate in activityLoaded, and only the end date and amount can
 * be changed. On confirm, the end date and then the amount are validated, and the results go to
 * ModifiedMandateConfirmation as intent extras along with the same mandate object. ModifyMandate
 * calls the UPI library directly, and its result for request type 72 comes back through the
 * listener callbacks at the end of the file.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.BeneVpa;
import com.calbedor.upi.transport.model.MandatesVo;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UPIPspModifyMandateDetails extends AgentBaseActivity implements OliveUpiEventListener {

    /**
     * Static and shared between screens. activityLoaded, the validators and
     * ValidateandModifyMandate all read the mandate from here, and the same object is passed on to
     * ModifiedMandateConfirmation.
     */
    public static MandatesVo needToModifyMandates = new MandatesVo();
    private CustomTextInputLayout inputLayoutFromdatereports, inputLayoutTodatereports, textInputLayoutAmount, ilDescription;
    private CustomEditText ettodatereports, editTextAmount, etfromdatereports, etDescription;
    private CustomTextViewBold tvSendFrom;
    private CustomAppCompatButton btnSendMoney;
    private Spinner spinSelectfrequency;
    private ScrollView scrollView;
    private CardView contactheader;
    private LinearLayout senderUpiLayout, receiverUpiLayout, llLinkedPrimaryAccount, llSelfPayBankDetails, llVpaLayout, llVerifiedVpa, llReceiverAccount;
    private ImageView bankIcon, verifiedUpi, receiverBankIcon;
    private CustomTextViewBold tvSenderLinkedAc, tvSendTo, tvReceiverAccount;
    private CustomTextView tvSendervpa, tvReceiverName;
    private CustomTextView tvReceiverVpa;
    DatePickerDialog datePickerDialog;
    String receiverName = "";

    Calendar mCalendar = Calendar.getInstance();
    private final String mDate = mCalendar.getTime().toString();
    SimpleDateFormat simpleDateFormat;

    @Override
    public int getView() {
        return R.layout.activity_u_p_i_psp_modify_mandate_details;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upimandatemodifydetails");
    }

    @Override
    public void findViews() {
        scrollView = findViewById(R.id.scrollView);
        contactheader = findViewById(R.id.contactheader);
        tvSendFrom = findViewById(R.id.tv_send_from);
        senderUpiLayout = findViewById(R.id.sender_upi_layout);
        tvSendervpa = findViewById(R.id.tvSendervpa);
        bankIcon = findViewById(R.id.bankIcon);
        llLinkedPrimaryAccount = findViewById(R.id.llLinkedPrimaryAccount);
        tvSenderLinkedAc = findViewById(R.id.tv_sender_linked_ac);
        tvSendTo = findViewById(R.id.tv_send_to);
        llSelfPayBankDetails = findViewById(R.id.llSelfPayBankDetails);
        receiverBankIcon = findViewById(R.id.receiverBankIcon);
        llReceiverAccount = findViewById(R.id.llReceiverAccount);
        tvReceiverAccount = findViewById(R.id.tvReceiverAccount);
        llVpaLayout = findViewById(R.id.llVpaLayout);
        receiverUpiLayout = findViewById(R.id.receiver_upi_layout);
        tvReceiverName = findViewById(R.id.tvReceiverName);
        llVerifiedVpa = findViewById(R.id.llVerifiedVpa);
        verifiedUpi = findViewById(R.id.verified_upi);
        tvReceiverVpa = findViewById(R.id.tvReceiverVpa);
        inputLayoutFromdatereports = findViewById(R.id.input_layout_fromdatereports);
        etfromdatereports = findViewById(R.id.etfromdatereports);
        inputLayoutTodatereports = findViewById(R.id.input_layout_todatereports);
        ettodatereports = findViewById(R.id.ettodatereports);
        textInputLayoutAmount = findViewById(R.id.textInputLayoutAmount);
        editTextAmount = findViewById(R.id.editTextAmount);
        spinSelectfrequency = findViewById(R.id.spinSelectfrequency);
        ilDescription = findViewById(R.id.ilDescription);
        etDescription = findViewById(R.id.etDescription);
        btnSendMoney = findViewById(R.id.btnSendMoney);
        btnSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValidateandModifyMandate();
            }
        });

        // The frequency spinner uses the upifrequencyarray resource. It is fixed at index 1 and
        // disabled, so the user cannot change the mandate's frequency here.
        ArrayAdapter<CharSequence> adapterfrequency = ArrayAdapter.createFromResource(this,
                R.array.upifrequencyarray, R.layout.spinner_layout);
        adapterfrequency.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinSelectfrequency.setAdapter(adapterfrequency);
        spinSelectfrequency.setSelection(1);
        spinSelectfrequency.setEnabled(false);

        // Only numeric decimal input is allowed. DecimalDigitsKeyListener(6, 2) is set as the only
        // InputFilter on the amount field.
        editTextAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter[] amountFilters = new InputFilter[1];
        amountFilters[0] = new DecimalDigitsKeyListener(6, 2);
        editTextAmount.setFilters(amountFilters);
        // Clears the field when its whole content is ".", ".0" or ".00". For example, typing "."
        // alone empties the field and removes any error, so a bare decimal point is never left for
        // validation to parse.
        editTextAmount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.toString().equalsIgnoreCase(".")) {
                    editTextAmount.setText("");
                    textInputLayoutAmount.setErrorEnabled(false);
                } else if (s.toString().equalsIgnoreCase(".00") || s.toString().equalsIgnoreCase(".0")) {
                    editTextAmount.setText("");
                    textInputLayoutAmount.setErrorEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        // Uses the same dd-MM-yyyy pattern that activityLoaded writes into the date fields, so
        // onDateSet can parse the from date back. Locale.US keeps the formatting independent of
        // the device locale. toDateSelector relies on this field being set here first.
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        tvSendFrom.setText(getAppropriateLangText("from"));
        tvSendTo.setText(getAppropriateLangText("to"));
        inputLayoutFromdatereports.setHint(getAppropriateLangText("select_from_date"));
        inputLayoutTodatereports.setHint(getAppropriateLangText("select_to_date"));
        ilDescription.setHint(getAppropriateLangText("upicollectremarks"));
        btnSendMoney.setText(getAppropriateLangText("confirm"));

        // Only the end-date field opens a picker. The from date has no click handler and is
        // disabled in activityLoaded.
        ettodatereports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDateSelector();
            }
        });
    }

    /**
     * The receiver VPA and name come from the mandate, the sender VPA from gv's primary VPA, and
     * the masked account number from the account passed in.
     */
    private void setValuesInScreen(Account accountDetails, String payerVpa, String receiverName) {
        llSelfPayBankDetails.setVisibility(View.GONE);
        llVpaLayout.setVisibility(View.VISIBLE);
        tvReceiverVpa.setText(needToModifyMandates.getPayeeVpa());
        tvReceiverName.setText(needToModifyMandates.getPayeeAccountName());
        tvSendervpa.setText(gv.getPrimaryVpa());
        tvSenderLinkedAc.setText(accountDetails.getMaskedAccnumber());

        // If the logo lookup returns null or an empty string, the bundled bank icon is shown.
        // Otherwise Picasso loads the logo, showing the same icon as a placeholder until it
        // arrives.
        String bankLogo = fetchBankLogoUsingIIN(accountDetails.getIin());
        if (bankLogo != null && bankLogo.isEmpty()) {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        } else if (bankLogo != null) {
            Picasso.with(UPIPspModifyMandateDetails.this)
                    .load(bankLogo)
                    .placeholder(R.drawable.ic_banks_icon)
                    .fit()
                    .centerInside()
                    .into(bankIcon);
        } else {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        }
    }

    /**
     * Runs on the confirm button. The end date is checked first, then the amount, and the first
     * failure stops the flow with the error left on its field. Nothing is sent to the UPI library
     * here; the confirmation screen receives the end date and the amount as typed.
     */
    private void ValidateandModifyMandate() {

        if (!validateToDate())
            return;
        if (!validateModifiedAmount())
            return;
        String trans_id = UPICheckSumGeneration.generate35digitRandomString();
        String rev_umn = needToModifyMandates.getUmn();
        String mandate_name = needToModifyMandates.getMandateName();
        String worker_id = needToModifyMandates.getValidity_start();
        // Converts the shown date back to the compact storage form by removing the hyphens, for
        // example dd-MM-yyyy text becomes ddMMyyyy, which is the format activityLoaded read it in.
        String validity_end = pop.reformatDate(pop.getTrimmedEditText(ettodatereports), "dd-MM-yyyy", "ddMMyyyy");
        String amount_rule = needToModifyMandates.getAmountRule();
        String amount = pop.getTrimmedEditText(editTextAmount);
        Double tempamount = 0.0;
        try {
            tempamount = Double.parseDouble(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String recurrence_pattern = needToModifyMandates.getRecurrencePattern();
        String rule_type = needToModifyMandates.getRule_type();
        String remarks = needToModifyMandates.getRemarks();
        BeneVpa beneficiary_info = new BeneVpa();
        beneficiary_info.setName(needToModifyMandates.getPayeeAccountName());
        beneficiary_info.setNickname(needToModifyMandates.getPayeeAccountName());
        beneficiary_info.setVpa(needToModifyMandates.getPayeeVpa());

        Account account = new Account();
        account = gv.getPrimaryAccount();

        Intent intent = new Intent(this, ModifiedMandateConfirmation.class);
        // The mandate is handed over through the confirmation screen's static field, not the
        // intent. Only validityEnd and amount travel as extras.
        ModifiedMandateConfirmation.needToModifyMandates = needToModifyMandates;
        intent.putExtra("validityEnd", validity_end);
        intent.putExtra("amount", amount);
        startActivity(intent);
    }


    /**
     * Stored mandate dates are in ddMMyyyy and are reformatted to dd-MM-yyyy for display. The from
     * date and remarks are shown read-only, and only the end date and amount stay editable.
     */
    @Override
    public void activityLoaded() {

        if (getIntent() != null) {
            receiverName = getIntent().getStringExtra("receiverName");
        }
        etfromdatereports.setText(pop.reformatDate(needToModifyMandates.getValidity_start(), "ddMMyyyy", "dd-MM-yyyy"));
        ettodatereports.setText(pop.reformatDate(needToModifyMandates.getValidity_end(), "ddMMyyyy", "dd-MM-yyyy"));
        etDescription.setText(needToModifyMandates.getRemarks());
        spinSelectfrequency.setSelection(1);
        spinSelectfrequency.setEnabled(false);
        etfromdatereports.setEnabled(false);
        ettodatereports.setEnabled(true);
        etDescription.setEnabled(false);
        // Each watcher clears the error on its own field as soon as the user edits it, so an error
        // shown by validation disappears once the input changes.
        ettodatereports.addTextChangedListener(new MyTextWatcher(ettodatereports));
        editTextAmount.addTextChangedListener(new MyTextWatcher(editTextAmount));

        setValuesInScreen(gv.getPrimaryAccount(), needToModifyMandates.getPayerVpa(), receiverName);
    }

    /**
     * Handled the same way as onSuccessResponse. A session timeout is checked first and ends the
     * flow. For request type 72, result code "00" shows the success dialog and any other code
     * shows the failure dialog. Other types only hide the progress dialog.
     */
    @Override
    public void onFailureResponse(int type, Object response) {

        if (checkSessionTimeOut(response, UPIPspModifyMandateDetails.this)) {
            hideProgressDialog();
            return;
        } else if (type == 72) {
            hideProgressDialog();
            try {
                Result<?> result = new Result<>();
                result = (Result<?>) response;
                String code, message;
                String data;
                code = result.getCode();
                data = (String) result.getData();
                message = result.getResult();
                if (code.equalsIgnoreCase("00")) {
                    pop.showBackDialog(UPIPspModifyMandateDetails.this, getAppropriateLangText("success"),
                            getAppropriateLangText("upiMandateModifiedSuccess"), false);
                } else {
                    pop.showFinishDialog(UPIPspModifyMandateDetails.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("upiMandateModifiedFailed"), false);
                }
            } catch (Exception e) {

                pop.showFinishDialog(UPIPspModifyMandateDetails.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("upiMandateModifiedFailed"), false);


            }

        } else {
            hideProgressDialog();
        }
    }

    /**
     * Same handling as onFailureResponse. The modification counts as successful only when the
     * result code is "00", no matter which callback delivered it.
     */
    @Override
    public void onSuccessResponse(int type, Object response) {
        if (checkSessionTimeOut(response, UPIPspModifyMandateDetails.this)) {
            hideProgressDialog();
            return;
        } else if (type == 72) {
            hideProgressDialog();
            try {
                Result<?> result = new Result<>();
                result = (Result<?>) response;
                String code, message;
                String data;
                code = result.getCode();
                data = (String) result.getData();
                message = result.getResult();
                if (code.equalsIgnoreCase("00")) {
                    pop.showBackDialog(UPIPspModifyMandateDetails.this, getAppropriateLangText("success"),
                            getAppropriateLangText("upiMandateModifiedSuccess"), false);
                } else {
                    pop.showFinishDialog(UPIPspModifyMandateDetails.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("upiMandateModifiedFailed"), false);
                }
            } catch (Exception e) {

                pop.showFinishDialog(UPIPspModifyMandateDetails.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("upiMandateModifiedFailed"), false);


            }

        } else {
            hideProgressDialog();
        }

    }

    /**
     * One watcher class serves both editable fields. It uses the id of the view it was built with
     * to pick which input layout's error to clear after each change.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            view.getId();
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.ettodatereports:
                    inputLayoutTodatereports.setErrorEnabled(false);
                    break;
                case R.id.editTextAmount:
                    textInputLayoutAmount.setErrorEnabled(false);
                    break;


            }
        }

    }


    /**
     * Shows the progress dialog, which the type 72 branches of the callbacks hide again. The
     * amount is passed to the library as a string produced by formater, not as a raw double.
     */
    public void ModifyMandate(Account account, BeneVpa beneficiary_info, String UMN, String trans_id, String mandate_name,
                              String worker_id, String payee_name, String validity_start, String validity_end, String recurrence_pattern, String amount_rule,
                              double amount, String amount_block, String rule_type, String comments, String remarks, String managed_by, String control_param) {


        showProgressDialog(getAppropriateLangText("LOADING"));
        // The listener must be set before modifyMandate is called so the result is delivered to
        // this activity's callbacks.
        OliveUpiManager.getInstance(UPIPspModifyMandateDetails.this).setListener(UPIPspModifyMandateDetails.this);
        OliveUpiManager.getInstance(UPIPspModifyMandateDetails.this)
                .modifyMandate(account, beneficiary_info, UMN, trans_id, mandate_name,
                        worker_id, payee_name, validity_start, validity_end, recurrence_pattern, amount_rule, formater.format(amount), amount_block, rule_type, comments,
                        remarks, managed_by, control_param);

    }

    public void toDateSelector() {
        // The end date can be picked from today up to three months ahead.
        Calendar calendar = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.MONTH, 3);

        int cDay = calendar.get(Calendar.DAY_OF_MONTH);
        int cMonth = calendar.get(Calendar.MONTH);
        int cYear = calendar.get(Calendar.YEAR);

        // DatePickerDialog passes year, month and day of month in that order, so the parameters
        // named day, month and dayofmonth hold the year, month and day, and calendar.set receives
        // them correctly.
        datePickerDialog = new DatePickerDialog(UPIPspModifyMandateDetails.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int day, int month, int dayofmonth) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(day, month, dayofmonth);
                    String selectedDate = simpleDateFormat.format(calendar.getTime());

                    // The from date is parsed back from its field. If that text does not match
                    // dd-MM-yyyy, parse throws, the catch below swallows it, and no end date is
                    // set.
                    Date date_frm_date = simpleDateFormat.parse(etfromdatereports.getText().toString());
                    Date date_to_date = simpleDateFormat.parse(selectedDate);
                    // Because the picker already starts at today, this only rejects a date when
                    // the from date lies in the future. In that case a toast is shown and the
                    // field keeps its old value.
                    if (date_to_date.before(date_frm_date)) {
                        Toast.makeText(UPIPspModifyMandateDetails.this, getString(R.string.upimandate_error_to_date_before), Toast.LENGTH_LONG).show();
                    } else if (date_to_date.after(date_frm_date) || date_to_date.equals(date_frm_date)) {
                        ettodatereports.setText(simpleDateFormat.format(calendar.getTime()));
                        // Keeps a copy of the chosen end date in gv, in dd-MM-yyyy form.
                        gv.setMandateToDate(ettodatereports.getEditableText().toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, cYear, cMonth, cDay);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(minDate.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Returns true only for a number from 1 to 10000 inclusive that differs from the mandate's
     * current amount. For example, 0.5 and 10000.01 are out of range, while 10000 is accepted.
     */
    public boolean validateModifiedAmount() {

        String enteredAmount = pop.getTrimmedEditText(editTextAmount);
        double x = 0.0;
        try {
            // An empty or non-numeric entry throws NumberFormatException here, and the field is
            // flagged as missing an amount.
            x = Double.parseDouble(enteredAmount);
        } catch (NumberFormatException nfe) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        }

        if (pop.getTrimmedEditText(editTextAmount).isEmpty()) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        } else if (x < 1d || x > 10000.0) {
            textInputLayoutAmount.setError(getAppropriateLangText("minMaxAmount", "1", "10000"));
            editTextAmount.requestFocus();
            return false;
        } else {
            // The two values are compared as doubles, so a mandate amount of "500" and an entry of
            // "500.00" count as equal and are rejected, because the new amount must be different.
            if (x == Double.parseDouble(needToModifyMandates.getAmount())) {
                textInputLayoutAmount.setError(getAppropriateLangText("upimandateamount", needToModifyMandates.getAmount() + " ", needToModifyMandates.getAmount() + " "));
                editTextAmount.requestFocus();
                return false;
            } else {
                textInputLayoutAmount.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Fails whenever the end-date field is empty, showing the same error whether or not the from
     * date is filled. Otherwise it clears any earlier error.
     */
    public boolean validateToDate() {

        if (pop.getTrimmedEditText(ettodatereports).isEmpty()) {
            if (pop.getTrimmedEditText(etfromdatereports).isEmpty()) {
                inputLayoutTodatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                ettodatereports.requestFocus();
                return false;
            } else {
                inputLayoutTodatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                ettodatereports.requestFocus();
                return false;
            }
        } else {
            inputLayoutTodatereports.setErrorEnabled(false);
        }

        return true;
    }


}
