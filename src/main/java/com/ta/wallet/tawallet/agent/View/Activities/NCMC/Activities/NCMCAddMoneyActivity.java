/*
 * Lets a user load money through one of several channels chosen with radio buttons: a payment
 * gateway, a UPI app launched through an intent, a core-banking account confirmed by OTP, or a UPI
 * payload builder. btnAddMoney validates the amount and dispatches to the first checked option. On
 * the UPI path, requestUpiQr stores the server's order id in a field and openUpiApp starts a
 * chooser with request code 1. When that chooser returns OK, onActivityResult waits seven seconds
 * and then checkOrderStatus polls the stored order. The core-banking path sends a load request,
 * opens an OTP dialog carrying the returned id, and verifyOtp submits the code, reopening the
 * dialog when it is rejected. Each server call builds an XML document, sets a type attribute on TA
 * and sends it through VolleyCallBackRequest.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.BeneVpa;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.ta.wallet.tawallet.agent.View.Activities.OfflineLoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.model.BankSavedListModel;
import com.ta.wallet.tawallet.agent.View.Activities.deposit_module.DepositActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * AgentBaseActivity drives this screen through the overrides findViews, intializeEditableFields,
 * activityLoaded, getView, pageTitle and isToolBarBackButton. The listeners and network callbacks
 * defined below share state only through the fields of this class.
 */
public class NCMCAddMoneyActivity extends AgentBaseActivity {

    private CoordinatorLayout coordinatorLayout;
    private CustomEditText amountEditText;
    private CustomTextInputLayout inputLayout;
    private CustomAppCompatButton addMoneyButton;
    /**
     * These two lists are static, so every instance of this screen, and any subclass, sees the
     * same two lists.
     */
    protected static ArrayList<Account> accountList = new ArrayList<>();
    protected static ArrayList<Bank> bankList = new ArrayList<>();
    private CustomTextView chargesText;
    private CustomTextView virtualAccNoText;
    private CustomTextView lowKycNoteText;
    private CustomTextView impsNoteText;
    private CustomTextView loadMoneyLimitText;
    private CustomTextView chargesInfoText;
    private CustomTextView paymentGatewayText;
    private CustomTextView orText;
    private RadioButton newPaymentRadio;
    private CustomTextView orText2;
    private RadioButton paymentRadio;
    private RadioButton upiRadio;
    private RadioButton cbsRadio;
    private RadioButton upiPspRadio;
    private LinearLayout offlineLoadLayout;
    private LinearLayout chargesLayout, optionsLayout;
    private CustomAppCompatButton offlineAddMoneyButton;
    private CustomTextView dynamicNoteText;
    private CustomAppCompatButton depositModuleButton;
    private CustomTextView chargesDetailsText;
    private CardView noteCardView;
    private ImageView chargesImage, otherOptionsImage;
    /**
     * Kept in a field so that the delayed task in showStatusProgress can check whether this dialog
     * is still showing before it polls the order status.
     */
    private ProgressDialog progressDialog;
    private CustomTextViewBold otherOptionsText;
    private CustomTextViewBold chargesTitleText;
    /**
     * Holds the most recent OTP dialog. readOtpFromSms writes a detected code into this dialog's
     * field, so a code only lands if showOtpDialog has created the dialog before the SMS arrives.
     */
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Stays null until parseUserLimits maps a server response into it. While it is null,
     * showUserLimits shows an error dialog instead of the limits.
     */
    private UserLimits userLimits = null;
    boolean radioSelected = false;
    /**
     * requestUpiQr's response sets channel, orderId and upiQrString, and checkOrderStatus later
     * sends orderId. buildPaymentRequest fills the remaining fields, from transactionId through
     * merchantChannelId.
     */
    String channel = "", orderId = "", upiQrString = "", transactionId, amount, spareCode, purpose,
    refCategory, remarks, merchantVpa, merchantId, mccCode,
    refUrl, transType, encodedPayload, merchantSubId, merchantChannelId;
    /**
     * fetchLinkedBankAccounts replaces this list with the parsed response. Only the first entry is
     * read, to decide whether the core-banking option is shown.
     */
    ArrayList<BankSavedListModel> bankSavedList = new ArrayList<>();
    SDKHandshake sdkHandshake = new SDKHandshake();
    BeneVpa beneficiary = new BeneVpa();
    private CustomTextView virtualAccountText;
    private ScrollView mainScrollView;
    /**
     * Each flag records whether its collapsible section is open. Every tap flips the flag and
     * swaps the arrow icon and the visibility of that section's texts together, so the flag and
     * the views stay in step.
     */
    boolean chargesExpanded = false, limitsExpanded = false;
    boolean handshakeCompleted = false;
    /**
     * Set only when the launching intent supplies a non-empty balanceToLoad extra. While it is
     * true, validateAmount accepts the amount without its minimum check.
     */
    boolean balancePreset = false;

    /**
     * Wires the click, touch and text listeners, applies any preset amount from the intent, and
     * fills the charges and account-detail texts, including a clickable FAQ link.
     */
    @Override
    public void activityLoaded() {
        loadMoneyLimitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityNavigator().navigate(97,NCMCAddMoneyActivity.this);
            }
        });
        // The flag in gv is written on both branches, so it always matches this launch's intent
        // and never keeps a value from an earlier screen.
        if (getIntent() != null && getIntent().getStringExtra("balanceToLoad") != null && getIntent().getStringExtra("balanceToLoad").length() > 0) {
            balancePreset = true;
            gv.setBalanceToLoadPreset(true);
            // The amount keeps its decimal part, so "250.75" loads 250.75. The field is then
            // locked, and validateAmount skips its minimum check while balancePreset is set.
            double insuranceAmtLoad = Double.parseDouble(getIntent().getStringExtra("balanceToLoad"));
            amountEditText.setText(formater.format(insuranceAmtLoad));
            // Disabling the field stops the user from changing the preset amount before it is
            // submitted.
            amountEditText.setEnabled(false);
        }else{
            gv.setBalanceToLoadPreset(false);
        }

        offlineAddMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOfflineLoad(v);
            }
        });
        depositModuleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDepositModule(v);
            }
        });
        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAddMoney(v);
            }
        });
        // The watcher clears the error and rejects an invalid first character while the user
        // types. See AmountWatcher.
        amountEditText.addTextChangedListener(new AmountWatcher(amountEditText));
        // A touch on the background hides the soft keyboard. Returning true consumes the touch, so
        // the layout does not pass it on.
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });
        // This span removes the default underline and opens the help/FAQ screen when tapped. It is
        // attached below to the '*' … "FAQs" part of chargesText.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View textView) {
                startActivity(new Intent(NCMCAddMoneyActivity.this, HelpFAQActivity.class));
            }
        };

        // The charges value is loaded here but hidden a few lines below. It only becomes visible
        // when the user expands the charges section.
        chargesInfoText.setText("" + gv.getLoadMoneyCharges());
        // Without LinkMovementMethod, links produced by Html.fromHtml in these texts would not
        // respond to taps. The transparent highlight removes the colored flash when one is tapped.
        chargesInfoText.setMovementMethod(LinkMovementMethod.getInstance());
        chargesInfoText.setHighlightColor(Color.TRANSPARENT);
        chargesTitleText.setText(getAppropriateLangText("tagissuancefee"));
        otherOptionsText.setText(getAppropriateLangText("otheroptions"));
        chargesDetailsText.setText(Html.fromHtml(getAppropriateLangText("TALoadMoneyCharges")));
        chargesDetailsText.setMovementMethod(LinkMovementMethod.getInstance());
        chargesInfoText.setVisibility(View.GONE);
        chargesDetailsText.setVisibility(View.GONE);


        // Tapping the charges header toggles the charges summary and detail texts together with
        // the arrow icon.
        chargesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chargesExpanded) {
                    chargesExpanded = true;
                    chargesImage.setImageResource(R.drawable.ic_arrowupcircle);
                    chargesInfoText.setVisibility(View.VISIBLE);
                    chargesDetailsText.setVisibility(View.VISIBLE);
                } else {
                    chargesExpanded = false;
                    chargesImage.setImageResource(R.drawable.ic_arrowdowncircle);
                    chargesInfoText.setVisibility(View.GONE);
                    chargesDetailsText.setVisibility(View.GONE);
                }
            }
        });

        // Tapping the note card toggles the IMPS note and the charges text together with the
        // second arrow icon.
        noteCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!limitsExpanded) {
                    limitsExpanded = true;
                    otherOptionsImage.setImageResource(R.drawable.ic_arrowupcircle);
                    impsNoteText.setVisibility(View.VISIBLE);
                    chargesText.setVisibility(View.VISIBLE);
                } else {
                    limitsExpanded = false;
                    otherOptionsImage.setImageResource(R.drawable.ic_arrowdowncircle);
                    impsNoteText.setVisibility(View.GONE);

                    chargesText.setVisibility(View.GONE);
                }
            }
        });


        // The localized template is formatted with the mobile number, MMID, virtual account number
        // and IFSC, then parsed as HTML into a spannable so that part of it can be made clickable.
        String line1 = getAppropriateLangText("ccavenue_charges1", gv.getMobileNumber(),
                gv.getMmid(), gv.getVirtualAccountNumber(),
                gv.getVirtualAccountIfsc());
        Spannable span = new SpannableString(Html.fromHtml(line1));
        try {
            // The link runs from the first '*' to the end of the first "FAQs"; the +4 is the
            // length of "FAQs". For example, '*' at index 40 and "FAQs" at index 120 give a span
            // from 40 to 124. If either marker is missing, indexOf returns -1, setSpan throws, and
            // the empty catch leaves the text without a link.
            int start = span.toString().indexOf("*");
            int end = span.toString().indexOf("FAQs");
            span.setSpan(clickableSpan, start, end + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        chargesText.setText(span);
        chargesText.setMovementMethod(LinkMovementMethod.getInstance());
        chargesText.setHighlightColor(Color.TRANSPARENT);
        // Builds a four-line block of account number, IFSC, a fixed bank name and MMID from the
        // values held in gv.
        virtualAccountText.setText("Wallet Account Number:" + gv.getVirtualAccountNumber() + "\nIFSC:" + gv.getVirtualAccountIfsc() + "\nBank Name:Bank of Baroda" + "\nMMID:" + gv.getMmid());
    }


    /**
     * Checks the options in a fixed order and acts on the first one checked: gateway, new gateway,
     * UPI, UPI payload builder, core banking. If none is checked, nothing happens. The two gateway
     * paths validate inside proceedWithPayment; the others validate here first.
     */
    public void btnAddMoney(View v) {
        if (paymentRadio.isChecked()) {
            proceedWithPayment(v);
        }else if (newPaymentRadio.isChecked()) {
            proceedWithPayment(v);
        }
        else if (upiRadio.isChecked()) {
            if (!validateAmount()) {
                return;
            }
            try {
                // gv stores the Double's string form, so an input of "250" is stored as "250.0".
                // The value sent to the server is formatted separately through formater.
                final Double amount = Double.parseDouble(pop.getEditTextValue(amountEditText));
                gv.setLoadAmount("" + amount);
                final String amt = formater.format(amount);
                requestUpiQr(amt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (upiPspRadio.isChecked()) {
                if (!validateAmount()) {
                    return;
                }
            // This only fills the transaction fields and encodedPayload; this method makes no
            // network call.
            buildPaymentRequest();
            }
            else if (cbsRadio.isChecked()) {
            if (!validateAmount()) {
                return;
            }
            // The request reads the amount from the field again and stores it in gv before
            // sending.
            requestCbsLoadMoney();
        }
    }

    /**
     * Gives this attempt a fresh transaction id, fixes the merchant and beneficiary values, and
     * serializes them with the sender's VPA and name into JSON. It then Base64-encodes that JSON
     * into encodedPayload. Calling it again overwrites every field.
     */
    private void buildPaymentRequest() {
        transactionId = UPICheckSumGeneration.generate35digitRandomString();
        // The amount field is parsed again and run through formater, so amount holds the same
        // formatted text that the UPI path would send.
        amount = formater.format(Double.parseDouble(pop.getEditTextValue(amountEditText)));
        spareCode = "00";
        purpose = "00";
        refCategory = "00";
        remarks = "Load Money";
        merchantVpa = "";
        merchantId = "YOUR_MERCHANT_ID";
        merchantSubId = "YOUR_MERCHANT_ID";
        merchantChannelId = "YOUR_MERCHANT_ID";
        mccCode = "1520";
        refUrl = "";
        transType = "P2M";

        // A new BeneVpa is created on each call, so values from an earlier call cannot carry over
        // into this beneficiary.
        beneficiary = new BeneVpa();
        beneficiary.setName("DemoPay");
        beneficiary.setNickname("DemoPay");
        beneficiary.setVpa("demopay@axis");

        JSONObject ncmcJson = new JSONObject();
        try {
            ncmcJson.put("transId", transactionId);
            ncmcJson.put("amount", amount);
            ncmcJson.put("purpose", purpose);
            ncmcJson.put("refCategory", refCategory);
            ncmcJson.put("remarks", remarks);
            ncmcJson.put("merchantVpa", merchantVpa);
            ncmcJson.put("merchantID", merchantId);
            ncmcJson.put("merchantSubId", merchantSubId);
            ncmcJson.put("merchantChannelId", merchantChannelId);
            ncmcJson.put("mccCode", mccCode);
            ncmcJson.put("refUrl", refUrl);
            ncmcJson.put("transType", transType);
            ncmcJson.put("senderVpa", gv.getUpiAccount().getVpa());
            ncmcJson.put("senderName", gv.getUserName());
            ncmcJson.put("receiverVpa", "demopay@axis");
            ncmcJson.put("receiverName", "DemoPay");
            ncmcJson.put("receiverNickName", "DemoPay");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is converted to UTF-8 bytes before encoding. With Base64.DEFAULT, the
        // output includes line breaks every 76 characters and a trailing newline.
        encodedPayload = Base64.encodeToString(ncmcJson.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }


    /**
     * Binds the views, sets the default option and initial visibility, starts the linked-account
     * lookup, and installs the toolbar with a black back arrow.
     */
    @Override
    public void findViews() {

        inputLayout = findViewById(R.id.input_layout_FAMamount);
        amountEditText = findViewById(R.id.etFAMamount);
        coordinatorLayout = findViewById(R.id.clFAM);
        addMoneyButton = findViewById(R.id.btnFAMAddMoney);
        chargesText = findViewById(R.id.tv_lm_charges);
        lowKycNoteText = findViewById(R.id.newLowKYCNote);
        impsNoteText = findViewById(R.id.tv_impsnote);
        chargesInfoText = findViewById(R.id.tvchargestext);
        virtualAccNoText = findViewById(R.id.virtualAccNoText);
        orText = findViewById(R.id.textOR);
        orText2 = findViewById(R.id.textOR2);
        paymentGatewayText = findViewById(R.id.using_payment_gateway);
        offlineLoadLayout = findViewById(R.id.offlineLoadLayout);
        offlineAddMoneyButton = findViewById(R.id.btnFAMOfflineAddMoney);
        depositModuleButton = findViewById(R.id.btnFAMdepositModule);
        virtualAccountText = findViewById(R.id.tvVirtualAccount);
        chargesDetailsText = findViewById(R.id.tvchargesdetails);
        loadMoneyLimitText = findViewById(R.id.loadMoneyLimit);
        dynamicNoteText = findViewById(R.id.dynamicNote);
        paymentRadio = findViewById(R.id.radioPayment);
        // The gateway option starts checked, so btnAddMoney takes the gateway path unless the user
        // picks another option.
        paymentRadio.setChecked(true);
        upiRadio = findViewById(R.id.radioUPI);
        cbsRadio = findViewById(R.id.radioCBS);
        upiPspRadio = findViewById(R.id.radioUPIPSP);
        newPaymentRadio=findViewById(R.id.NewradioPayment);
        chargesLayout = findViewById(R.id.llcharges);
        chargesImage = findViewById(R.id.chargesimg);
        chargesTitleText = findViewById(R.id.tv_charges);
        noteCardView = findViewById(R.id.cvnote);
        optionsLayout = findViewById(R.id.lloptions);
        otherOptionsText = findViewById(R.id.tv_other);
        otherOptionsImage = findViewById(R.id.otheroptionsimg);
        mainScrollView = findViewById(R.id.mainScrollview);
        // Core banking starts hidden. The asynchronous fetchLinkedBankAccounts response shows it
        // only when the first linked entry has an account number.
        cbsRadio.setVisibility(View.GONE);
        fetchLinkedBankAccounts();
        newPaymentRadio.setVisibility(View.GONE);

        paymentRadio.setVisibility(View.VISIBLE);
        upiRadio.setVisibility(View.VISIBLE);
        chargesInfoText.setVisibility(View.VISIBLE);



        dynamicNoteText.setVisibility(View.VISIBLE);
        lowKycNoteText.setVisibility(View.GONE);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so these two
        // calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Fills labels and hints with localized text. activityLoaded also sets chargesInfoText and
     * chargesText, so whichever of the two hooks runs later decides their final text.
     */
    @Override
    public void intializeEditableFields() {
        loadMoneyLimitText.setText(getAppropriateLangText("knowYourLimit"));
        dynamicNoteText.setText(getAppropriateLangText("ncmc_dynamicLoadMoneyNote"));
        paymentGatewayText.setText(getAppropriateLangText("using_payment_gateway"));
        inputLayout.setHint(getAppropriateLangText("enterAmount"));
        addMoneyButton.setText("Add money to wallet");
        depositModuleButton.setText(getAppropriateLangText("depositModule"));
        chargesInfoText.setText(getAppropriateLangText("charges_apply_text2"));
        orText.setText(getAppropriateLangText("or"));
        orText2.setText(getAppropriateLangText("or"));
        chargesText.setText(getAppropriateLangText("ccavenue_charges1"));
        offlineAddMoneyButton.setText(getAppropriateLangText("offlineLoadMoney"));
        virtualAccNoText.setText(getAppropriateLangText("virtualAccNoText"));
    }

    /**
     * Validates the amount, hides the keyboard, and hands the raw field text, without formater, to
     * the payment gateway helper.
     */
    private void proceedWithPayment(View v) {
        if (!validateAmount()) {
            return;
        }
        pop.hideKeyboard(this, v);
        pop.openPaymentGateway(this, pop.getEditTextValue(amountEditText));
    }

    private void openDepositModule(View v) {
        startActivity(new Intent(this, DepositActivity.class));
    }

    private void openOfflineLoad(View v) {
        startActivity(new Intent(this, OfflineLoadMoney.class));
    }


    /**
     * Only request code 1, the chooser started by openUpiApp, followed by RESULT_OK starts the
     * status check. Any other request code or result does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // A failure while showing the progress dialog is printed and otherwise ignored, so
                // no status check runs in that case.
                showStatusProgress();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {

                }
            }
        }

    }

    /**
     * Shows a non-cancelable spinner, then after 7000 ms asks the server for the UPI order status.
     */
    private void showStatusProgress() {
        progressDialog = new ProgressDialog(NCMCAddMoneyActivity.this);
        progressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait, fetching status..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // new Handler() binds to the calling thread's looper, which is the main thread when
        // reached from onActivityResult. This lets the delayed task touch the dialog and start the
        // request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Query the order status after the 7 second delay, if the dialog is still up
                if (progressDialog != null && progressDialog.isShowing()) {
                    checkOrderStatus();
                    // The status request is asynchronous, so the spinner closes as soon as the
                    // request is sent. Any result dialog appears later, from the response
                    // callback.
                    progressDialog.dismiss();
                }
            }
        }, 7000);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * The empty catch lets pause proceed whether or not the SMS receiver is active, including
     * after readOtpFromSms has already unregistered it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(smsReceiver);
        }catch (Exception e){

        }
    }

    /**
     * Keeps the options mutually exclusive by hand. Either gateway option clears UPI; core banking
     * clears the gateway and UPI options; UPI clears the gateway option. Only the options named in
     * each case are cleared, and only when the clicked button is now checked.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.NewradioPayment:

                if (checked) {
                    radioSelected = true;
                    if (upiRadio.isChecked())
                        upiRadio.setChecked(false);
                }
                break;
            case R.id.radioPayment:

                if (checked) {
                    radioSelected = true;
                    if (upiRadio.isChecked())
                        upiRadio.setChecked(false);
                }
                break;
            case R.id.radioCBS:
                if (checked) {
                    radioSelected = true;
                    if (paymentRadio.isChecked())
                        paymentRadio.setChecked(false);
                    if (upiRadio.isChecked())
                        upiRadio.setChecked(false);
                }
                break;

            case R.id.radioUPI:
                if (checked) {
                    radioSelected = true;
                    if (paymentRadio.isChecked())
                        paymentRadio.setChecked(false);
                }
                break;
        }
    }

    /**
     * Sends the core-banking load request with the customer, account and society details. On a
     * success code it opens the OTP dialog. Otherwise it shows the server's Message in an error
     * dialog.
     */
    public void requestCbsLoadMoney() {
        final Double amount = Double.parseDouble(pop.getEditTextValue(amountEditText));
        // The amount is stored in gv first, because the Amount element below reads it back from gv
        // rather than from the field.
        gv.setLoadAmount("" + amount);
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Kadamba_Loadmoneyrequest");
        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);
        Element mobileNumberElement = doc.createElement("Mobile_num");
        mobileNumberElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumberElement);
        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);
        // This local orderId hides the field of the same name. It is generated for this request
        // only and passed through showOtpDialog into verifyOtp, leaving the UPI order id used by
        // checkOrderStatus untouched.
        final String orderId = pop.generateOrderId(this);
        Element orderIdElement = doc.createElement("Order_Id");
        orderIdElement.appendChild(doc.createTextNode(orderId));
        TA.appendChild(orderIdElement);
        Element idElement = doc.createElement("CustomerId");
        idElement.appendChild(doc.createTextNode(gv.getCustomerId()));
        TA.appendChild(idElement);
        Element accountNumberElement = doc.createElement("Account_Number");
        accountNumberElement.appendChild(doc.createTextNode(gv.getAccountNumber()));
        TA.appendChild(accountNumberElement);
        Element societyIdElement = doc.createElement("Society_Id");
        societyIdElement.appendChild(doc.createTextNode(gv.getSocietyId()));
        TA.appendChild(societyIdElement);
        Element societyIfscElement = doc.createElement("Society_IFSC");
        societyIfscElement.appendChild(doc.createTextNode(gv.getSocietyIfsc()));
        TA.appendChild(societyIfscElement);
        Element amountElement = doc.createElement("Amount");
        amountElement.appendChild(doc.createTextNode(gv.getLoadAmount()));
        TA.appendChild(amountElement);
        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);
        // formNormalRequest serializes the document, and formFinalRequest wraps that text. Both
        // forms are handed to VolleyCallBackRequest.
        final String normalRequest = formNormalRequest(doc);
        final String finalRequestNew = formFinalRequest(normalRequest);
        VolleyCallBackRequest gcvr = new VolleyCallBackRequest(finalRequestNew, normalRequest, (AgentBaseActivity) this);
        gcvr.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(@NonNull String response, String responseCode, int processType) {
                try {
                    // Any four-character response code, such as "1000", counts as success here.
                    // The server's UniqueID then becomes the transaction order id for the OTP
                    // step.
                    if (responseCode.length() == 4) {
                        String transactionOrderId = new JSONObject(response).getString("UniqueID");
                        // The message is empty, so showOtpDialog shows no error line on this first
                        // prompt.
                        showOtpDialog(transactionOrderId, getString(R.string.enter_otp), "", orderId);
                    } else {
                        JSONObject responseObject = new JSONObject(response);
                        pop.showErrorDialog((AgentBaseActivity) NCMCAddMoneyActivity.this, getAppropriateLangText("oops"), responseObject.getString("Message"));
                    }
                } catch (Exception e) {
                    // A JSON parse failure or a missing key is only printed. The user gets neither
                    // the OTP dialog nor an error.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the server-provided UPI string as an ACTION_VIEW URI through a chooser. Request code 1
     * is what onActivityResult waits for before it checks the order status.
     */
    private void openUpiApp(String upiQrString) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(upiQrString));
        Intent chooser = Intent.createChooser(intent, "Pay with...");
        startActivityForResult(chooser, 1, null);
    }

    // Fills the OTP field of the open dialog from an SMS sent by the KANARA sender
    private void readOtpFromSms(Intent intent) {
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs;
        String msg_from;
        String msgBody;
        String otpPin;
        // Each entry of the "pdus" extra becomes one SmsMessage, and every part from a matching
        // sender is scanned for a code.
        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                msg_from = msgs[i].getOriginatingAddress();
                // contains is case-sensitive, so only the all-upper and all-lower spellings
                // written here match. A sender in mixed case is ignored.
                if (msg_from.contains("KANARA") || msg_from.contains("kanara")) {
                    msgBody = msgs[i].getMessageBody();
                    otpPin = extractOtp(msgBody);
                    if (otpPin != null) {
                        // The code is written only if an OTP dialog exists. The receiver is then
                        // unregistered, so later SMS cannot overwrite the filled code.
                        if (sweetAlertDialog != null) {
                            sweetAlertDialog.otpEditText.setText(otpPin);
                            unregisterReceiver(smsReceiver);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first run of exactly six digits found anywhere in the text, or null if there is
     * none. For example, "OTP 123456 valid" gives "123456", and "1234567" also gives "123456"
     * because the first six digits match.
     */
    public String extractOtp(String inputString) {
        String regex = "(\\d{6})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputString);
        if (matcher.find()) {
            return matcher.group(0);
        } else
            return null;
    }

    /**
     * Every broadcast this receiver gets shows the received-OTP toast before the message is
     * parsed, even if no matching code is found.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(NCMCAddMoneyActivity.this, R.string.otp_sms_received, Toast.LENGTH_LONG).show();
            readOtpFromSms(intent);
        }
    };

    /**
     * Submits the OTP with the order id and transaction order id from the load step. On success it
     * confirms and navigates away; on rejection it reopens the OTP dialog with the server's
     * message.
     */
    public void verifyOtp(String otp, String transactionOrderId, String orderId) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Kadamba_Loadmoneyrequest_Verification");
        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);
        Element mobileNumberElement = doc.createElement("Mobile_num");
        mobileNumberElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumberElement);
        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);
        Element orderIdElement = doc.createElement("Order_Id");
        orderIdElement.appendChild(doc.createTextNode(orderId));
        TA.appendChild(orderIdElement);
        Element accountNumberElement = doc.createElement("Account_Number");
        accountNumberElement.appendChild(doc.createTextNode(gv.getAccountNumber()));
        TA.appendChild(accountNumberElement);
        Element customerIdElement = doc.createElement("CustomerId");
        customerIdElement.appendChild(doc.createTextNode(gv.getCustomerId()));
        TA.appendChild(customerIdElement);
        Element transactionOrderIdElement = doc.createElement("TransactionOrder_Id");
        transactionOrderIdElement.appendChild(doc.createTextNode(transactionOrderId));
        TA.appendChild(transactionOrderIdElement);
        Element societyIdElement = doc.createElement("Society_Id");
        societyIdElement.appendChild(doc.createTextNode(gv.getSocietyId()));
        TA.appendChild(societyIdElement);
        Element socIfscElement = doc.createElement("Society_IFSC");
        socIfscElement.appendChild(doc.createTextNode(gv.getSocietyIfsc()));
        TA.appendChild(socIfscElement);

        Element otpElement = doc.createElement("OTP");
        otpElement.appendChild(doc.createTextNode(otp));
        TA.appendChild(otpElement);
        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);
        final String normalRequest = formNormalRequest(doc);
        final String finalRequestNew = formFinalRequest(normalRequest);
        VolleyCallBackRequest gcvr = new VolleyCallBackRequest(finalRequestNew, normalRequest, (AgentBaseActivity) this);
        gcvr.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(@NonNull String response, String responseCode, int processType) {
                try {
                    // As in requestCbsLoadMoney, any four-character response code is treated as
                    // success.
                    if (responseCode.length() == 4) {
                        JSONObject responseObject = new JSONObject(response);
                        pop.showSuccessDialog((AgentBaseActivity) NCMCAddMoneyActivity.this, responseObject.getString("Message"), "");
                        // Clearing the field also fires AmountWatcher. With empty text the length
                        // is 0, so the watcher only clears the error.
                        amountEditText.setText("");
                        amountEditText.requestFocus();

                        new ActivityNavigator().navigate(12, NCMCAddMoneyActivity.this);
                    } else {
                        JSONObject responseObject = new JSONObject(response);
                        // The same ids are passed back, so the user retries the same transaction.
                        // The title becomes the re-enter prompt, and the server's Message is shown
                        // as the error.
                        showOtpDialog(transactionOrderId, getString(R.string.re_enter_otp), responseObject.getString("Message"), orderId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds and shows the OTP dialog, storing it in sweetAlertDialog so that an incoming SMS can
     * fill it. The title argument goes to setOtpTexts, while the dialog's own title is always the
     * enter-OTP string.
     */
    public void showOtpDialog(String transactionOrderId, String title, String message, String orderId) {
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.enter_otp))
                .setContentText(getString(R.string.enter_code_otp))
                .setConfirmText(getString(R.string.submit))
                .showCancelButton(true)
                .setOtpTexts("", title, message)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The code is sent only when the dialog reports a length of 6 and the text
                        // has no '.'; "12.456" is rejected, for example. The dialog is dismissed
                        // after verifyOtp starts its request.
                        if (sDialog.getOtpLength() == 6 && !sDialog.getOtpText().contains(".")) {
                            final String OTP = sDialog.otpEditText.getText().toString();
                            verifyOtp(OTP, transactionOrderId, orderId);
                            sDialog.dismiss();
                        } else
                            sDialog.setErrorText(getString(R.string.enterValidTP));
                    }
                });
        sweetAlertDialog.show();
        // The error text is applied after show(), and only for a non-empty message.
        if (!message.equalsIgnoreCase("")) {
            sweetAlertDialog.setErrorText(message);
        }
    }

    /**
     * Asks the server for the linked core-banking accounts and shows or hides the core-banking
     * option based on the first entry's account number.
     */
    public void fetchLinkedBankAccounts() {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_Linked_BankAccountCBS");
        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);
        Element mobileNumberElement = doc.createElement("Mobile_num");
        mobileNumberElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumberElement);
        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);
        final String normReq = formNormalRequest(doc);
        final String finalReq = formFinalRequest(normReq);
        VolleyCallBackRequest gcvr = new VolleyCallBackRequest(finalReq, normReq, this);
        gcvr.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(@NonNull String response, String responseCode, int processType) {
                try {


                    // Only the exact code "1000" is handled. Any other code leaves the option as
                    // findViews set it, hidden.
                    if (responseCode.equalsIgnoreCase("1000")) {
                        JSONObject dataObject = new JSONObject(response);
                        // The "List" value is itself JSON text, so it is parsed a second time
                        // before the "Table" array is read and mapped into BankSavedListModel
                        // entries by Gson.
                        String listObject = dataObject.getString("List");
                        JSONObject tableObject = new JSONObject(listObject);
                        JSONArray jsonArray = tableObject.getJSONArray("Table");
                        Type listType = new TypeToken<ArrayList<BankSavedListModel>>() {
                        }.getType();
                        Gson gson = new Gson();
                        bankSavedList = gson.fromJson(jsonArray.toString(), listType);

                        // Only the first entry decides visibility. An empty Table makes get(0)
                        // throw, the catch prints the error, and the option stays as it was.
                        if (bankSavedList.get(0).getBankCBS_AccountNumber() == null) {
                            if (cbsRadio.getVisibility() == View.VISIBLE)
                                cbsRadio.setVisibility(View.GONE);
                        } else {
                            if (cbsRadio.getVisibility() == View.GONE)
                                cbsRadio.setVisibility(View.VISIBLE);
                            // The option's label combines "A/c No.", the first entry's account
                            // number and the bank name from gv.
                            cbsRadio.setText("A/c No." + bankSavedList.get(0).getBankCBS_AccountNumber() + " " +
                                    gv.getCbsBankName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Polls the server for the UPI order whose id requestUpiQr stored in the orderId field. On
     * success it replaces this screen with the NCMC home screen.
     */
    public void checkOrderStatus() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_UPI_Orderstatus");
        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);
        Element mobileNumberElement = doc.createElement("Mobile_num");
        mobileNumberElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumberElement);
        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);
        Element orderIdElement = doc.createElement("Order_Id");
        orderIdElement.appendChild(doc.createTextNode(orderId));
        TA.appendChild(orderIdElement);
        String normReq = formNormalRequest(doc);
        String finalReq = formFinalRequest(normReq);
        VolleyCallBackRequest gcvr = new VolleyCallBackRequest(finalReq, normReq, this);
        gcvr.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(@NonNull String response, String responseCode, int processType) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // processType 0 takes the message check below. Any other value shows the
                    // server's Message as an error.
                    if (processType == 0) {
                        String message = responseObject.getString("Message");
                        // Only processType 0 with a "Success" message, in any letter case, counts as
                        // paid; the screen is then replaced by the NCMC home screen.
                        if (message.equalsIgnoreCase("Success")) {
                            Intent iHome = new Intent(NCMCAddMoneyActivity.this, NCMCHomeActivity.class);
                            startActivity(iHome);
                            finish();
                            Toast.makeText(getApplicationContext(), getAppropriateLangText("success"), Toast.LENGTH_LONG).show();
                        } else {
                            pop.showWarningDialog(NCMCAddMoneyActivity.this, getAppropriateLangText("oops"), message);
                        }
                    } else {
                        String message = responseObject.getString("Message");
                        pop.showErrorDialog(NCMCAddMoneyActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // A parse failure or a missing "Message" key ends in the generic
                    // service-unavailable error dialog instead of a crash.
                    pop.showErrorDialog(NCMCAddMoneyActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Shows the four limit values from userLimits in a dialog, each prefixed with a localized
     * label.
     */
    public void showUserLimits() {
        if (userLimits != null) {
            View userLimitsAlert = getLayoutInflater().inflate(R.layout.user_limits, null);
            TextView noOfLoadLimitsTv = (CustomTextView) userLimitsAlert.findViewById(R.id.tv_No_of_Load_limits);
            TextView dayLimitTv = (CustomTextView) userLimitsAlert.findViewById(R.id.tv_Max_Day_Load_Limit);
            TextView monthLimitTv = (CustomTextView) userLimitsAlert.findViewById(R.id.tv_Max_Month_Load_Limit);
            TextView yearLimitTv = (CustomTextView) userLimitsAlert.findViewById(R.id.tv_Max_Year_Load_Limit);
            noOfLoadLimitsTv.setText(String.format("%s %s", getAppropriateLangText("dayloadinglimits"), userLimits.getAvailableDayLoadingLimitCount()));
            dayLimitTv.setText(String.format("%s %s", getAppropriateLangText("maxdayloadlimit"), userLimits.getAvailableDayLoading()));
            monthLimitTv.setText(String.format("%s %s", getAppropriateLangText("maxmonthloadlimit"), userLimits.getAvailableMonthLoading()));
            yearLimitTv.setText(String.format("%s %s", getAppropriateLangText("maxyearloadlimit"), userLimits.getAvailableYearLoading()));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(userLimitsAlert);
            // The listener is empty; AlertDialog closes itself when a button is tapped.
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        } else {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("errorOccurredTryLater"));
        }
    }

    /**
     * Parses a response whose "UserLimits" array holds the limits, maps its first element with
     * Gson, then shows the dialog.
     */
    public void parseUserLimits(String result) {
        JSONObject obj;
        try {
            obj = new JSONObject(result);
        } catch (Exception e) {
            // On a parse failure obj stays null, so the next block throws and its catch shows the
            // error dialog. Bad JSON and a missing key both end in the same error dialog.
            obj = null;
            e.printStackTrace();
        }
        try {
            JSONArray userLimitJson = (JSONArray) obj.get("UserLimits");
            Gson gson = new Gson();
            Type listType = new TypeToken<UserLimits>() {
            }.getType();
            // Only the first array element is used. An empty array throws in get(0) and reaches
            // the same error dialog.
            userLimits = gson.fromJson(userLimitJson.get(0).toString(), listType);
            showUserLimits();
        } catch (Exception e) {
            e.printStackTrace();
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("errorOccurredTryLater"));
        }
    }

    /**
     * Returns true when the amount may be sent. A preset amount always passes. Otherwise an empty
     * field or a value below 10 sets the minimum-amount error, moves focus to the field and
     * returns false.
     */
    public boolean validateAmount() {
        if (balancePreset) {
            inputLayout.setErrorEnabled(false);
        } else if (pop.getEditTextValue(amountEditText).isEmpty() || Double.parseDouble(pop.getEditTextValue(amountEditText)) < 10) {
            inputLayout.setError(getAppropriateLangText("minimumAmount", "10"));
            amountEditText.requestFocus();
            return false;
        } else {
            inputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Requests a UPI payment string for the formatted amount. On success it stores the channel,
     * order id and string, then opens a UPI app with that string.
     */
    public void requestUpiQr(final String amtString) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "UPI_LoadMoney_SharedIntent");
        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);
        Element mobileNumberElement = doc.createElement("Mobile_num");
        // This request sends the UPI mobile number, while the other requests in this class send
        // gv.getMobileNumber().
        mobileNumberElement.appendChild(doc.createTextNode(gv.getUpiMobileNumber()));
        TA.appendChild(mobileNumberElement);
        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);
        Element signValueElement = doc.createElement("SignValue");
        signValueElement.appendChild(doc.createTextNode(""));
        TA.appendChild(signValueElement);
        Element amountElement = doc.createElement("Amount");
        amountElement.appendChild(doc.createTextNode(amtString));
        TA.appendChild(amountElement);
        Element locationElement = doc.createElement("Location");
        locationElement.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(locationElement);
        Element orderIdElement = doc.createElement("Order_Id");
        // This generated order id is only sent with the request. The id used afterwards is the
        // OrderID returned in the response.
        orderIdElement.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(orderIdElement);
        Element platformElement = doc.createElement("Platform");
        platformElement.appendChild(doc.createTextNode("2"));
        TA.appendChild(platformElement);
        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);
        String normalRequest = formNormalRequest(doc);
        String finalRequestNew = formFinalRequest(normalRequest);
        final VolleyCallBackRequest gcvr = new VolleyCallBackRequest(finalRequestNew, normalRequest, this);
        gcvr.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(@NonNull String response, String responseCode, int processType) {
                try {
                    final JSONObject responseObject = new JSONObject(response);
                    // orderId must be stored before the app opens, because checkOrderStatus reads
                    // this field once the chooser returns.
                    if (processType == 0) {
                        channel = responseObject.getString("Channel");
                        orderId = responseObject.getString("OrderID");
                        upiQrString = responseObject.getString("UPIQRstring");
                        openUpiApp(upiQrString);
                    } else {
                        String message = responseObject.getString("Message");
                        pop.showErrorDialog(NCMCAddMoneyActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // Any failure here, whether a JSON parse error, a missing key or a failed
                    // chooser launch, shows the same app-not-installed toast.
                    Toast.makeText(NCMCAddMoneyActivity.this, "Selected app not installed on this device", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Watches the amount field: it clears the error on every edit and empties the field when the
     * first character is not valid amount input.
     */
    private class AmountWatcher implements TextWatcher {

        private View v;

        private AmountWatcher(View view) {
            this.v = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {

            // The switch on the view id limits this logic to the amount field.
            switch (v.getId()) {
                case R.id.etFAMamount: {
                    inputLayout.setErrorEnabled(false);
                    // Only a single-character text is checked, so later characters are not
                    // validated here. Emptying the field fires afterTextChanged again with length
                    // 0, which does not loop.
                    if (editable.toString().length() == 1 && !pop.isValidAmountInput(editable.toString())) {
                        amountEditText.setText("");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returning true asks the base activity for a back button on the toolbar.
     */
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Layout inflated for this screen by the base activity.
     */
    @Override
    public int getView() {
        return R.layout.activity_ncmcadd_money;
    }

    @Override
    public String pageTitle() {
        return "Add Money";
    }
}
