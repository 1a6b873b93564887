/*
 * Collects the terms of a recurring UPI mandate (validity dates, amount, frequency, remarks) and
 * hands them as Intent extras to MandateDetailsConfirmation. activityLoaded reads the receiver
 * from the launching Intent, fills the sender and receiver panels from the shared gv accounts, and
 * wires the click and text listeners, so the views bound in findViews and the formatter built in
 * intializeEditableFields must already exist by then. Balance checks, VPA saves and
 * default-account changes go through OliveUpiManager with this activity registered as listener.
 * Their replies come back to onSuccessResponse or onFailureResponse, which branch on the operation
 * type and hide the progress dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.BeneVpa;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankPrimaryAccSelectionListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.SelectUPIPrimaryFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements the UPI event listener so OliveUpiManager replies land in this activity, plus the
 * callbacks that the account-selection bottom sheet and its adapter call back into.
 */
public class UPIPspMandateTransferPage extends AgentBaseActivity implements OliveUpiEventListener, SelectUPIPrimaryFragment.OnPrimaryAccountChangeInteraction, UpiPspBankPrimaryAccSelectionListAdapter.PrimaryAccountFilter, ActivityCallbacks {
    private LinearLayout llNotifyreceipient, senderUpiLayout, receiverUpiLayout, llLayoutEditTextAmount, llReceiverAccount, llVpaLayout, llSaveVpaForFuture;
    Spinner spinSelectfrequency;
    private ImageView verifiedUpi, bankIcon, receiverBankIcon;
    private CustomTextInputLayout input_layout_fromdatereports, input_layout_todatereports;
    private CardView contactheader;
    private CheckBox cbnotiftReceipient, cbSaveVpaForFuture;
    private CustomAppCompatButton btnSendMoney;
    private CustomTextView tvReceiverName, tvSendervpa, tvReceiverVpa, tvCheckBalance;
    private CustomEditText etfromdatereports, ettodatereports, editTextAmount, etDescription;
    private CustomTextInputLayout ilDescription, textInputLayoutAmount;
    private CustomTextViewBold tvSendFrom, tvSendTo, tvSenderLinkedAc, tvReceiverAccount;
    LinearLayout llLinkedPrimaryAccount;
    private ScrollView scrollView;
    /**
     * Set to true just before the balance-check and save-VPA requests are sent.
     */
    boolean isAnyActionTriggered = false;
    private LinearLayout llSelfPayBankDetails;
    boolean isFromModify = false;
    /**
     * Comes from the launching Intent; when true the receiver is the user's own account, so the
     * VPA row and the save-VPA checkbox are hidden.
     */
    boolean isSelfPay = false;
    boolean isSaveVpaNeeded = true;
    SelectUPIPrimaryFragment bottomSheetFragment;
    /**
     * Static, so the account list outlives this activity and is shared by every instance;
     * handleBankAccountList replaces it and each new account sheet is built from it.
     */
    public static ArrayList<Account> mBankModel = new ArrayList<>();
    String receiverVpa = "", receiverName = "";
    androidx.fragment.app.DialogFragment newFragment;
    public static ArrayList<Bank> banksList = new ArrayList<>();
    Calendar mCalendar = Calendar.getInstance();
    /**
     * Starts as the current time in Date.toString text; onActivityResult overwrites it with the
     * returned "mDate" extra, and parseTime's fallback trims this field rather than its argument.
     */
    private String mDate = mCalendar.getTime().toString();
    /**
     * Tells populateSetDate which field to fill: "0" targets the from-date, "1" the to-date, and
     * any other value leaves both untouched.
     */
    String fromOrTo;
    DatePickerDialog datePickerDialog;
    /**
     * Built in intializeEditableFields with pattern dd-MM-yyyy; both date pickers write with it
     * and toDateSelector parses the fields back with it.
     */
    SimpleDateFormat simpleDateFormat;
    /**
     * False until the first onResume after activityLoaded, which only flips it.
     */
    boolean shouldExecuteOnResume;

    @Override
    public void activityLoaded() {
        // Reset here so the first resume after loading is told apart from later returns to the
        // screen.
        shouldExecuteOnResume = false;
        if (getIntent() != null) {
            isSelfPay = getIntent().getBooleanExtra("isSelfPay", false);
            // getStringExtra returns null when the extra is absent, and that null is passed on to
            // setValuesInScreen, where the TextViews show it as empty text.
            receiverVpa = getIntent().getStringExtra("receiverVpa");
            receiverName = getIntent().getStringExtra("receiverName");
            if (isSelfPay) {
                llSelfPayBankDetails.setVisibility(View.VISIBLE);
                cbSaveVpaForFuture.setVisibility(View.GONE);
                llVpaLayout.setVisibility(View.GONE);
                Account selfAccount = new Account();
                selfAccount = gv.getSelfAccount();
                // The receiver panel shows the masked number of the user's own account in place of
                // a VPA.
                tvReceiverAccount.setText(gv.getSelfAccount().getMaskedAccnumber());
                // The sender side of a self-transfer still uses the primary account from gv.
                setValuesInScreenForSelfPay(gv.getPrimaryAccount());
                // A null or empty logo URL falls back to the bundled bank icon; otherwise Picasso
                // loads the URL with that icon as placeholder and scales it to fit inside the
                // view.
                String logoUrl = fetchBankLogoUsingIIN(selfAccount.getIin());
                if (logoUrl != null) {
                    if (logoUrl.isEmpty()) {
                        receiverBankIcon.setImageResource(R.drawable.ic_banks_icon);
                    } else {
                        Picasso.with(this)
                                .load(logoUrl)
                                .placeholder(R.drawable.ic_banks_icon)
                                .fit()
                                .centerInside()
                                .into(receiverBankIcon);
                    }
                } else {
                    receiverBankIcon.setImageResource(R.drawable.ic_banks_icon);
                }
            } else {
                // The ordinary case: receiver VPA and name come from the Intent, the sender from
                // the primary account.
                setValuesInScreen(gv.getPrimaryAccount(), receiverVpa, receiverName);
            }
        }
        llLinkedPrimaryAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh sheet is built from the static account list on every click and kept in
                // the field so onSetDefaultAccountFilter and onNeedToCloseSheet can dismiss it.
                bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });

        tvCheckBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The primary account is read at click time, so a default account changed from the
                // sheet is the one whose balance is checked.
                checkBalanceTapped(gv.getPrimaryAccount());
            }
        });

        etfromdatereports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to-date was checked against the old from-date, so it is cleared to force
                // picking it again.
                ettodatereports.setText("");
                fromDateSelector();
            }
        });
        ettodatereports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to-date needs a from-date first, because toDateSelector parses the from
                // field to compare the two.
                if (!validateFromDate()) {
                    return;
                }
                toDateSelector();
            }
        });
        // Each of these watchers clears the error on its own input layout once the user edits; the
        // amount field also keeps the watcher added in findViews, and both run.
        etfromdatereports.addTextChangedListener(new MyTextWatcher(etfromdatereports));
        ettodatereports.addTextChangedListener(new MyTextWatcher(ettodatereports));
        editTextAmount.addTextChangedListener(new MyTextWatcher(editTextAmount));
        etDescription.addTextChangedListener(new MyTextWatcher(etDescription));
        btnSendMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates every field in turn and only then opens the confirmation screen.
                ValidateandCreateMandate();
            }
        });
    }

    public void fetchAllAccounts() {
        // The listener is registered before the request so the reply reaches this activity; the
        // progress dialog is hidden in the response handlers.
        OliveUpiManager.getInstance(this).setListener(this);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

    @Override
    public void findViews() {
        scrollView = findViewById(R.id.scrollView);
        contactheader = findViewById(R.id.contactheader);
        tvSendFrom = findViewById(R.id.tv_send_from);
        senderUpiLayout = findViewById(R.id.sender_upi_layout);
        llNotifyreceipient = findViewById(R.id.llNotifyreceipient);
        cbnotiftReceipient = findViewById(R.id.cbnotiftReceipient);
        llLinkedPrimaryAccount = findViewById(R.id.llLinkedPrimaryAccount);
        tvSendervpa = findViewById(R.id.tvSendervpa);
        bankIcon = findViewById(R.id.bankIcon);
        tvSenderLinkedAc = findViewById(R.id.tv_sender_linked_ac);
        tvCheckBalance = findViewById(R.id.tv_check_balance);
        tvSendTo = findViewById(R.id.tv_send_to);
        receiverUpiLayout = findViewById(R.id.receiver_upi_layout);
        tvReceiverName = findViewById(R.id.tvReceiverName);
        verifiedUpi = findViewById(R.id.verified_upi);
        tvReceiverVpa = findViewById(R.id.tvReceiverVpa);
        llLayoutEditTextAmount = findViewById(R.id.ll_layout_editTextAmount);
        textInputLayoutAmount = findViewById(R.id.textInputLayoutAmount);
        ilDescription = findViewById(R.id.ilDescription);
        input_layout_fromdatereports = findViewById(R.id.input_layout_fromdatereports);
        input_layout_todatereports = findViewById(R.id.input_layout_todatereports);
        etfromdatereports = findViewById(R.id.etfromdatereports);
        ettodatereports = findViewById(R.id.ettodatereports);
        editTextAmount = findViewById(R.id.editTextAmount);
        etDescription = findViewById(R.id.etDescription);
        btnSendMoney = findViewById(R.id.btnSendMoney);
        llSelfPayBankDetails = findViewById(R.id.llSelfPayBankDetails);
        receiverBankIcon = findViewById(R.id.receiverBankIcon);
        spinSelectfrequency = findViewById(R.id.spinSelectfrequency);
        llReceiverAccount = findViewById(R.id.llReceiverAccount);
        llSaveVpaForFuture = findViewById(R.id.llSaveVpaForFuture);
        cbSaveVpaForFuture = findViewById(R.id.cbSaveVpaForFuture);
        tvReceiverAccount = findViewById(R.id.tvReceiverAccount);
        llVpaLayout = findViewById(R.id.llVpaLayout);

        // Options come from a resource array; position 0 is treated as "nothing chosen" by
        // validateSpinnerReportType, and the selected item's text is sent as the recurrence.
        ArrayAdapter<CharSequence> powerAdapter = ArrayAdapter.createFromResource(this, R.array.upifrequencyarray, R.layout.spinner_layout);
        powerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinSelectfrequency.setAdapter(powerAdapter);
        spinSelectfrequency.setSelection(0);

        // Opens a numeric keyboard that also allows a decimal point.
        editTextAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTextAmount.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});
        editTextAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "." or ".0"/".00" is wiped, so the amount cannot begin with a bare
                // decimal point; setText("") re-enters this watcher with empty text, which matches
                // no case, so it does not loop.
                if (editable.toString().equalsIgnoreCase(".")) {
                    editTextAmount.setText("");
                    textInputLayoutAmount.setErrorEnabled(false);
                } else if (editable.toString().equalsIgnoreCase(".00") || editable.toString().equalsIgnoreCase(".0")) {
                    editTextAmount.setText("");
                    textInputLayoutAmount.setErrorEnabled(false);
                }
            }
        });

        cbSaveVpaForFuture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box sends a save request; unchecking does nothing, and after a
                // "00" reply the box is disabled so it cannot be sent again.
                if (buttonView.isChecked()) {
                    callSaveVpa();
                }
            }
        });
        cbnotiftReceipient.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isChecked()) {
                } else {
                }
            }
        });
    }

    public void fromDateSelector() {
        // The allowed range runs from now to three months ahead; Calendar.add keeps the day in
        // range, so a 31st lands on the last day of a shorter target month.
        Calendar minimumCal = Calendar.getInstance();
        Calendar maximumCal = Calendar.getInstance();
        maximumCal.add(Calendar.MONTH,3);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // set() keeps the current time of day, but the dd-MM-yyyy formatter drops it, so
                // only the day is shown and saved to gv.
                newDate.set(year, monthOfYear, dayOfMonth);
                etfromdatereports.setText(simpleDateFormat.format(newDate.getTime()));
                gv.saveFromDate(etfromdatereports.getEditableText().toString());
            }
        }, minimumCal.get(Calendar.YEAR), minimumCal.get(Calendar.MONTH), minimumCal.get(Calendar.DAY_OF_MONTH));
        // The minimum is the current instant, which keeps today selectable while blocking earlier
        // days.
        datePickerDialog.getDatePicker().setMinDate(minimumCal.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(maximumCal.getTimeInMillis());
        datePickerDialog.show();
    }

    @Override
    public void intializeEditableFields() {
        // The same dd-MM-yyyy pattern is parsed back in toDateSelector and passed as the source
        // pattern to pop.reformatDate in ValidateandCreateMandate, so changing it means changing
        // those literals too.
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar c = Calendar.getInstance();
        tvSendFrom.setText(getAppropriateLangText("from"));
        tvSendTo.setText(getAppropriateLangText("to"));
        input_layout_fromdatereports.setHint(getAppropriateLangText("select_from_date"));
        input_layout_todatereports.setHint(getAppropriateLangText("select_to_date"));
        ilDescription.setHint(getAppropriateLangText("upicollectremarks"));
        btnSendMoney.setText(getAppropriateLangText("confirm"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Request code 300 fills the from-date and 400 the to-date; each stores the date both
            // in its field and in gv, reformatted by parseTime.
            if (requestCode == 300) {
                mDate = data.getExtras().getString("mDate");
                etfromdatereports.setText(parseTime(mDate));
                gv.saveFromDate(parseTime(mDate));
            } else if (requestCode == 400) {
                mDate = data.getExtras().getString("mDate");
                ettodatereports.setText(parseTime(mDate));
                gv.saveToDate(parseTime(mDate));
            }
        }
    }

    @Override
    public void onFailureResponse(int opertaionType, Object response) {
        // A session timeout is checked before anything else; it only hides the dialog and stops.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }
        // For operation type 19 the data string is passed with the balance texts to
        // handleUPIResponseByCode, which picks the dialog from the response code.
        if (opertaionType == 19) {
            hideProgressDialog();
            try {
                Result<String> serviceResoponse = new Result<String>();
                // If the response is not a Result, the cast throws and the catch shows the generic
                // service-unavailable dialog.
                serviceResoponse = (Result<String>) response;
                String responseCode = serviceResoponse.getCode();
                String result = serviceResoponse.getData();
                handleUPIResponseByCode(UPIPspMandateTransferPage.this, responseCode, getAppropriateLangText("bankBalance"), getAppropriateLangText("availableBal", result), getAppropriateLangText("oops"), result, false, false);
            } catch (Exception e) {
                pop.showErrorDialog(UPIPspMandateTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else if (opertaionType == 64) {
            hideProgressDialog();
            try {
                Result<String> serviceResoponse = new Result<String>();
                serviceResoponse = (Result<String>) response;
                String responseCode = serviceResoponse.getCode();
                String result = serviceResoponse.getData();
                String message = serviceResoponse.getResult();
                // Code "00" takes the success path and shows the success back-dialog; any other
                // code shows the message text from the response in a finish dialog.
                if (responseCode.equalsIgnoreCase("00")) {
                    pop.showBackDialog(this, getAppropriateLangText("success"), getAppropriateLangText("upiMandateInitiatedSuccess"), false);
                } else {
                    pop.showFinishDialog(this, getAppropriateLangText("oops"), message, false);
                }
            } catch (Exception e) {
                pop.showFinishDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("upiMandateInitiatedFailed"), false);
            }
        } else if (opertaionType == 17 || opertaionType == 44) {
            hideProgressDialog();
            try {
                Result<String> serviceResoponse = new Result<String>();
                serviceResoponse = (Result<String>) response;
                String responseCode = serviceResoponse.getCode();
                String result = serviceResoponse.getData();
                String message = serviceResoponse.getResult();
                if (responseCode.equalsIgnoreCase("00")) {
                    Toast.makeText(UPIPspMandateTransferPage.this, "VPA Saved", Toast.LENGTH_SHORT).show();
                    cbSaveVpaForFuture.setEnabled(false);
                } else {
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), message);
                }
            } catch (Exception e) {
                pop.showErrorDialog(UPIPspMandateTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else {
            // Any other operation type only hides the progress dialog.
            hideProgressDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after loading only sets the flag; both branches then reach
        // view_resumed, which runs on every resume.
        if (!shouldExecuteOnResume) {
            shouldExecuteOnResume = true;
        } else {
        }
        view_resumed(this);
    }

    @Override
    public void onSetDefaultAccountFilter(Account model) {
        // The default-account request is sent and the sheet is closed right away, without waiting
        // for the reply.
        setDefaultAccount(model);
        bottomSheetFragment.dismiss();
    }

    @Override
    public void onSuccessResponse(int opertaionType, Object response) {
        // Branches the same way as onFailureResponse, except that a "00" save-VPA reply here
        // disables the checkbox without showing a toast.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }
        if (opertaionType == 19) {
            hideProgressDialog();
            try {
                Result<String> serviceResoponse = new Result<String>();
                serviceResoponse = (Result<String>) response;
                String responseCode = serviceResoponse.getCode();
                String result = serviceResoponse.getData();
                handleUPIResponseByCode(UPIPspMandateTransferPage.this, responseCode, getAppropriateLangText("bankBalance"), getAppropriateLangText("availableBal", result), getAppropriateLangText("oops"), result, false, false);
            } catch (Exception e) {
                pop.showErrorDialog(UPIPspMandateTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else if (opertaionType == 64) {
            hideProgressDialog();
            try {
                Result<String> serviceResoponse = new Result<String>();
                serviceResoponse = (Result<String>) response;
                String responseCode = serviceResoponse.getCode();
                String result = serviceResoponse.getData();
                String message = serviceResoponse.getResult();
                if (responseCode.equalsIgnoreCase("00")) {
                    pop.showBackDialog(this, getAppropriateLangText("success"), getAppropriateLangText("upiMandateInitiatedSuccess"), false);
                } else {
                    pop.showFinishDialog(this, getAppropriateLangText("oops"), message, false);
                }
            } catch (Exception e) {
                pop.showFinishDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("upiMandateInitiatedFailed"), false);
            }
        } else if (opertaionType == 17 || opertaionType == 44) {
            hideProgressDialog();
            try {
                Result<String> serviceResoponse = new Result<String>();
                serviceResoponse = (Result<String>) response;
                String responseCode = serviceResoponse.getCode();
                String result = serviceResoponse.getData();
                String message = serviceResoponse.getResult();
                if (responseCode.equalsIgnoreCase("00")) {
                    cbSaveVpaForFuture.setEnabled(false);
                } else {
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), message);
                }
            } catch (Exception e) {
                pop.showErrorDialog(UPIPspMandateTransferPage.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else {
            hideProgressDialog();
        }
    }

    public String parseTime(String pTime) {
        String reformattedStr = "";
        try {
            // Parses the text with this pattern in the US locale and reformats it to dd-MM-yyyy,
            // the same form the date pickers write.
            SimpleDateFormat parserSDF = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            Date date = parserSDF.parse(pTime);
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            reformattedStr = format.format(date);
        } catch (Exception e) {
            // On a parse failure the result is the mDate field with its last 24 characters cut
            // off.
            reformattedStr = TextUtils.substring(mDate, 0, mDate.length() - 24);
            e.printStackTrace();
        }
        return reformattedStr;
    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        // Today's date is rebuilt at midnight so that only whole days are compared with the
        // requested date.
        Calendar c = Calendar.getInstance();
        int day1 = c.get(Calendar.DAY_OF_MONTH);
        int month1 = c.get(Calendar.MONTH);
        int year1 = c.get(Calendar.YEAR);
        // The Date constructor takes years since 1900 and a 0-based month, while the incoming
        // month is 1-based: month 3 becomes index 2.
        int year2 = year - 1900;
        int month2 = month - 1;
        int day2 = day;
        Date date1 = new Date(year1 - 1900, month1, day1, 0, 0);
        Date date2 = new Date(year2, month2, day2, 0, 0);

        String newCal = this.monthText(month);
        // Two forms are built: a display form such as day 5, month 3 giving "5-Mar-" plus the
        // year, and an ISO-like form "year-3-5" without zero padding.
        String changedFormatDate = day + "-" + newCal + "-" + year;
        String isoDate = year + "-" + month + "-" + day;
        // A date after today is rejected: a dialog is shown and the target field is cleared along
        // with its stored ISO date.
        if (date2.compareTo(date1) > 0) {
            pop.showLoadingDialog(this, getAppropriateLangText("cannotSetNextDate"));
            if (fromOrTo.equalsIgnoreCase("0")) {
                etfromdatereports.setText("");
                gv.saveFromDateIso("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                ettodatereports.setText("");
                gv.saveToDateIso("");
            }
        } else {
            if (fromOrTo.equalsIgnoreCase("0")) {
                etfromdatereports.setText(changedFormatDate);
                // Choosing a new from-date clears the to-date, as the click handler does.
                ettodatereports.setText("");
                gv.saveFromDateIso(isoDate);
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                ettodatereports.setText(changedFormatDate);
                gv.saveToDateIso(isoDate);
            }
        }
    }

    public void setDefaultAccount(Account model) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        // Sends the account's reference number and IFSC with the user's VPA passed twice and the
        // flag "Y"; the reply comes back through the response callbacks.
        OliveUpiManager.getInstance(this).defaultAccount(model.getAccRefNumber(), model.getIfsc(), gv.getUserVpa(), gv.getUserVpa(),"Y");
    }

    public void toDateSelector() {
        // The range is the same as in fromDateSelector: from now to three months ahead.
        Calendar minimumCal = Calendar.getInstance();
        Calendar maximumCal = Calendar.getInstance();
        maximumCal.add(Calendar.MONTH,3);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                String date = simpleDateFormat.format(newDate.getTime());
                Date todate;
                Date fromdate;
                try {
                    // An empty or unparsable from field throws here; the empty catch swallows it
                    // and the to field stays as it was.
                    fromdate = simpleDateFormat.parse(etfromdatereports.getText().toString());
                    todate = simpleDateFormat.parse(date);
                    // A to-date earlier than the from-date only shows a toast; an equal date is
                    // accepted, giving a one-day window.
                    if (todate.before(fromdate)) {
                        Toast.makeText(UPIPspMandateTransferPage.this, getString(R.string.upimandate_error_to_date_before), Toast.LENGTH_LONG).show();
                    } else {
                        if (todate.after(fromdate) || todate.equals(fromdate)) {
                            ettodatereports.setText(simpleDateFormat.format(newDate.getTime()));
                            gv.saveToDate(ettodatereports.getEditableText().toString());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, minimumCal.get(Calendar.YEAR), minimumCal.get(Calendar.MONTH), minimumCal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(minimumCal.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(maximumCal.getTimeInMillis());
        datePickerDialog.show();
    }

    public boolean validateAmount() {
        // Parsing comes first: empty or non-numeric text throws NumberFormatException and shows
        // the "enter amount" error.
        String amtStr = pop.getTrimmedEditText(editTextAmount);
        double amt = 0.0;
        try {
            amt = Double.parseDouble(amtStr);
        } catch (NumberFormatException e) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        }
        if (pop.getTrimmedEditText(editTextAmount).isEmpty()) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        } else if (amt < 1 || amt > 10000) {
            textInputLayoutAmount.setError(getAppropriateLangText("minMaxAmount", "1", "10000"));
            editTextAmount.requestFocus();
            return false;
        } else {
            textInputLayoutAmount.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateFromDate() {
        // Empty after trimming counts as missing; the error focuses the from field.
        if (pop.getTrimmedEditText(etfromdatereports).isEmpty()) {
            input_layout_fromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etfromdatereports.requestFocus();
            return false;
        } else {
            input_layout_fromdatereports.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateRemarks() {
        if (pop.getTrimmedEditText(etDescription).isEmpty()) {
            // Remarks are required, and the hint text doubles as the error message.
            ilDescription.setError(getAppropriateLangText("upicollectremarks"));
            etDescription.requestFocus();
            return false;
        } else {
            ilDescription.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateSpinnerReportType() {
        int position = spinSelectfrequency.getSelectedItemPosition();
        // Position 0 counts as no frequency chosen; the selected view is cast to TextView and
        // turned red, without moving focus.
        if (position == 0) {
            TextView selectedTextView = (TextView) spinSelectfrequency.getSelectedView();
            int color = Color.RED;
            selectedTextView.setTextColor(color);

            return false;
        } else {
            spinSelectfrequency.requestFocus();
        }

        return true;
    }

    public boolean validateToDate() {
        if (pop.getTrimmedEditText(ettodatereports).isEmpty()) {
            // Both branches give the same error, so the to-date is required whether or not a
            // from-date exists.
            if (pop.getTrimmedEditText(etfromdatereports).isEmpty()) {
                input_layout_todatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                ettodatereports.requestFocus();
                return false;
            }
            input_layout_todatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            ettodatereports.requestFocus();
            return false;
        } else {
            input_layout_todatereports.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Clears the validation error of the layout that wraps the watched view once its text changes,
     * so an error disappears as soon as the user edits.
     */
    private class MyTextWatcher implements TextWatcher {
        private final View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            switch (view.getId()) {
                case R.id.etfromdatereports:
                    break;
                case R.id.ettodatereports:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etfromdatereports:
                    input_layout_fromdatereports.setErrorEnabled(false);
                    break;
                case R.id.ettodatereports:
                    input_layout_todatereports.setErrorEnabled(false);
                    break;
                case R.id.editTextAmount:
                    textInputLayoutAmount.setErrorEnabled(false);
                    break;
                case R.id.etDescription:
                    ilDescription.setErrorEnabled(false);
                    break;
            }
        }
    }

    private void ValidateandCreateMandate() {
        // Checks run in this order and stop at the first failure, so only one field at a time
        // shows an error and takes focus.
        if (!validateFromDate()) {
            return;
        }
        if (!validateToDate()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }
        if (!validateSpinnerReportType()) {
            return;
        }
        if (!validateRemarks()) {
            return;
        }
        // A UMN and two separate random strings are generated for the transaction id and the order
        // id, one call each.
        String umn = UPICheckSumGeneration.generateUMNIDRandomString();
        String trxId = UPICheckSumGeneration.generate35digitRandomString();
        String remarks = pop.getTrimmedEditText(etDescription);
        String orderId = UPICheckSumGeneration.generate35digitRandomString();
        // These fixed values are sent unchanged as extras to the confirmation screen.
        String refUrl = "";
        String refCateg = "00";
        String initMode = "11";
        String purpose = "00";
        String sharetopayee = "Y";
        // Dates move from dd-MM-yyyy to ddMMyyyy: day 05 and month 03 become "0503" followed by
        // the year.
        String validityStartDate = pop.reformatDate(pop.getTrimmedEditText(etfromdatereports), "dd-MM-yyyy", "ddMMyyyy");
        String validityEndtDate = pop.reformatDate(pop.getTrimmedEditText(ettodatereports), "dd-MM-yyyy", "ddMMyyyy");
        String mandateName = "UPI";
        String revocable = "Y";
        String amountRule = "EXACT";
        // The amount is sent as the trimmed text exactly as typed, so "250.5" stays "250.5"; the
        // parsed number is not part of the extras.
        String amountStr = pop.getTrimmedEditText(editTextAmount);
        double amt = 0.0;
        try {
            amt = Double.parseDouble(amountStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The recurrence is the display text of the selected spinner item, and the same text is
        // reused as the rule type.
        String recurrence = spinSelectfrequency.getSelectedItem().toString();
        String ruleValue = "Y";
        String rulyeType = recurrence;
        String executebypayeepsp = "N";
        String initiatedBy = "PAYER_INITIATED";
        String blockFund = "Y";
        String expiry = "";
        String purposeCode = "00";
        BeneVpa vpa = new BeneVpa();
        vpa.setName(tvReceiverName.getText().toString());
        vpa.setNickname(tvReceiverName.getText().toString());
        vpa.setVpa(tvReceiverVpa.getText().toString());
        // Extras are read back by their key, so any reader must use these exact spellings,
        // including "merchatntTxnId" and "sharetoPayee".
        Intent i = new Intent(this, MandateDetailsConfirmation.class);
        i.putExtra("umn", umn);
        i.putExtra("merchatntTxnId", trxId);
        i.putExtra("remark", remarks);
        i.putExtra("orderid", orderId);
        i.putExtra("refUrl", refUrl);
        i.putExtra("refCategory", refCateg);
        i.putExtra("initmode", initMode);
        i.putExtra("purpose", purpose);
        i.putExtra("sharetoPayee", sharetopayee);
        i.putExtra("validityStart", validityStartDate);
        i.putExtra("validityEnd", validityEndtDate);
        i.putExtra("mandateName", mandateName);
        i.putExtra("revocable", revocable);
        i.putExtra("amountrule", amountRule);
        i.putExtra("amount", amountStr);
        i.putExtra("recurrence", recurrence);
        i.putExtra("ruleValue", ruleValue);
        i.putExtra("ruletype", rulyeType);
        i.putExtra("executeByPayeePSP", executebypayeepsp);
        i.putExtra("initiatedBy", initiatedBy);
        i.putExtra("blockfund", blockFund);
        i.putExtra("expiry", expiry);
        i.putExtra("purposecode", purposeCode);
        i.putExtra("receiverName", tvReceiverName.getText().toString());
        i.putExtra("receiverVpa", tvReceiverVpa.getText().toString());
        i.putExtra("senderVpa", gv.getUserVpa());
        // Started without a result request, so nothing from the confirmation screen returns to
        // onActivityResult.
        startActivity(i);
    }

    /**
     * Sends the mandate with the primary account, the action "CREATE", the fixed value "1520" and
     * the amount formatted by formater; the reply returns through the response callbacks.
     */
    private void CreateMandate(String umn, String trxId, String remarks, String orderId, String refUrl, String refCateg, String initMode, String purpose, String sharetopayee,
                               String validityStartDate, String validityEndtDate, String mandateName, String revocable, String amountRule, String recurrence,
                               String ruleValue, String rulyeType, String executebypayeepsp, String initiatedBy, String blockFund, String expiry, String purposeCode, double amt, BeneVpa vpa) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).createMandateRequest(gv.getPrimaryAccount(), vpa, umn,
                "CREATE", trxId, "1520", remarks, orderId, refUrl, refCateg, initMode, purpose, sharetopayee, validityStartDate, validityEndtDate, mandateName, revocable, amountRule,
                formater.format(amt), recurrence, ruleValue, rulyeType, executebypayeepsp, initiatedBy, blockFund, expiry, purposeCode);
    }

    private void checkBalanceTapped(Account primaryAccount) {
        // Marks an action, shows the progress dialog and registers the listener before asking for
        // the balance, so the reply reaches this activity.
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(UPIPspMandateTransferPage.this).setListener(UPIPspMandateTransferPage.this);
        OliveUpiManager.getInstance(UPIPspMandateTransferPage.this).checkBalance(primaryAccount);
    }

    private void callSaveVpa() {
        // Saves the receiver's VPA, using the receiver's name for both name fields; the reply
        // disables the checkbox on "00".
        isAnyActionTriggered = true;
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(UPIPspMandateTransferPage.this).setListener(UPIPspMandateTransferPage.this);
        OliveUpiManager.getInstance(UPIPspMandateTransferPage.this).savevpa(tvReceiverVpa.getText().toString(), tvReceiverName.getText().toString(), tvReceiverName.getText().toString());
    }

    /**
     * Replaces the static account list, makes sure some account is default, redraws the sender
     * panel, and reopens a visible sheet so it shows the new list.
     */
    private void handleBankAccountList(ArrayList<Account> accounts) {
        try {
            if (accounts.size() > 0) {
                mBankModel = accounts;
                if (!isVpaAvailForAtleastOneAcc(accounts)) {
                    // If no account has a non-empty VPA, the first account is requested as the
                    // default.
                    setVpaForIndexZeroAccount(accounts.get(0));
                }
                setUpiDefaultAccount(accounts);
                setValuesInScreen(gv.getPrimaryAccount(), receiverVpa, receiverName);
                if (bottomSheetFragment != null && bottomSheetFragment.isVisible()) {
                    bottomSheetFragment.dismiss();
                    bottomSheetFragment = SelectUPIPrimaryFragment.newInstance(mBankModel);
                    bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                }
            } else {
                // An empty list, or any exception below, shows a toast and closes the activity.
                Toast.makeText(UPIPspMandateTransferPage.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(UPIPspMandateTransferPage.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void setVpaForIndexZeroAccount(Account account) {
        setDefaultAccount(account);
    }

    /**
     * An account counts only if its VPA is non-null and non-empty; any exception yields false.
     */
    private boolean isVpaAvailForAtleastOneAcc(ArrayList<Account> accounts) {
        boolean toReturn = false;
        try {
            for (Account account : accounts) {
                if (account.getVpa() != null) {
                    if (account.getVpa().length() > 0) {
                        toReturn = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return toReturn;
    }

    private void setUpiDefaultAccount(ArrayList<Account> accounts) {
        // Stores the first account with a non-empty VPA as the default; if there is none, a new
        // empty Account is stored.
        Account defaultAccount = new Account();
        try {
            for (Account account : accounts) {
                if (account.getVpa() != null) {
                    if (account.getVpa().length() > 0) {
                        defaultAccount = account;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        gv.saveDefaultAccount(defaultAccount);
    }

    /**
     * Fills the sender panel for a self-transfer with the same logo fallback as the receiver icon:
     * null or empty URL gives the bundled icon.
     */
    private void setValuesInScreenForSelfPay(Account account) {
        tvSendervpa.setText(gv.getUserVpa());
        tvSenderLinkedAc.setText(account.getMaskedAccnumber());
        String logoUrl = fetchBankLogoUsingIIN(account.getIin());
        if (logoUrl != null) {
            if (logoUrl.isEmpty()) {
                bankIcon.setImageResource(R.drawable.ic_banks_icon);
            } else {
                Picasso.with(this)
                        .load(logoUrl)
                        .placeholder(R.drawable.ic_banks_icon)
                        .fit()
                        .centerInside()
                        .into(bankIcon);
            }
        } else {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        }
    }

    private void setValuesInScreen(Account account, String receiverVpa, String receiverName) {
        // Switches the receiver panel to VPA mode, hiding the self-account details set up for
        // self-pay.
        llSelfPayBankDetails.setVisibility(View.GONE);
        llVpaLayout.setVisibility(View.VISIBLE);
        tvReceiverVpa.setText(receiverVpa);
        tvReceiverName.setText(receiverName);
        // isSaveVpaNeeded decides whether the save-VPA checkbox is offered.
        if (isSaveVpaNeeded) {
            cbSaveVpaForFuture.setVisibility(View.VISIBLE);
        } else {
            cbSaveVpaForFuture.setVisibility(View.GONE);
        }
        tvSendervpa.setText(gv.getUserVpa());
        tvSenderLinkedAc.setText(account.getMaskedAccnumber());
        String logoUrl = fetchBankLogoUsingIIN(account.getIin());
        if (logoUrl != null) {
            if (logoUrl.isEmpty()) {
                bankIcon.setImageResource(R.drawable.ic_banks_icon);
            } else {
                Picasso.with(this)
                        .load(logoUrl)
                        .placeholder(R.drawable.ic_banks_icon)
                        .fit()
                        .centerInside()
                        .into(bankIcon);
            }
        } else {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        }
    }

    @Override
    public void onBalanceCheckFilter(Account model) {

    }

    @Override
    public int getView() {
        // Layout resource whose ids findViews looks up.
        return R.layout.activity_u_p_i_psp_mandate_transfer_page;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onPrimaryAccountChanged() {

    }

    @Override
    public void onNeedToCloseSheet() {
        // Called from the sheet, which exists only once the linked-account row has created it.
        bottomSheetFragment.dismiss();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upimandate");
    }

    /**
     * Maps a 1-based month to a three-letter English name; anything outside 1 to 12, such as 0 or
     * 13, gives an empty string.
     */
    public String monthText(int number) {
        String month = "";
        switch (number) {
            case 1:
                month = "Jan";
                break;
            case 2:
                month = "Feb";
                break;
            case 3:
                month = "Mar";
                break;
            case 4:
                month = "Apr";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "Jun";
                break;
            case 7:
                month = "Jul";
                break;
            case 8:
                month = "Aug";
                break;
            case 9:
                month = "Sep";
                break;
            case 10:
                month = "Oct";
                break;
            case 11:
                month = "Nov";
                break;
            case 12:
                month = "Dec";
                break;
            default:
                month = "";
                break;
        }
        return month;
    }
}
