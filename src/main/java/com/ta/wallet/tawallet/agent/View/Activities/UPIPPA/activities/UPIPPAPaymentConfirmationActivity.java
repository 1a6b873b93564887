/*
 * Confirmation screen shown after a QR scan: it shows sender and receiver VPAs and the receiver
 * name, takes an amount and a description, and on send opens UPIPPAPaymentStatusPage with those
 * values as extras. findViews binds the views and sets up the amount field's input type, filter
 * and watcher, and intializeEditableFields fills the labels and fixed VPA and name text. Only
 * sendMoneyButton starts a new screen, and nothing is verified or sent to a server here.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.BeneVpa;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

public class UPIPPAPaymentConfirmationActivity extends AgentBaseActivity {

    public static ArrayList<Account> accountList = new ArrayList<>();
    public static ArrayList<Bank> bankList = new ArrayList<>();
    boolean isVpaVerified = false;
    boolean isReceiverLoaded = false;
    boolean isSaveVpaEnabled = true;
    BeneVpa beneficiaryVpa = new BeneVpa();
    boolean isSelfPay = false;
    boolean isAccountLinked = false;
    private ScrollView scrollView;
    private CardView contactHeaderCard;
    private CustomTextViewBold sendFromLabel;
    private LinearLayout senderUpiLayout;
    private CustomTextView senderVpaText;
    private CustomTextViewBold sendToLabel;
    private LinearLayout receiverUpiLayout;
    private CustomTextView receiverNameText;
    private ImageView verifiedUpiIcon;
    private CustomTextView receiverVpaText;
    private LinearLayout amountLayout;
    private CustomTextInputLayout amountInputLayout;
    private CustomTextInputLayout descriptionInputLayout;
    private CustomEditText amountEditText;
    private CustomEditText descriptionEditText;
    private CustomAppCompatButton sendMoneyButton;
    private LinearLayout selfPayBankDetails;
    private ImageView receiverBankIcon;
    private LinearLayout receiverAccountLayout;
    private LinearLayout saveVpaLayout;
    private CheckBox saveVpaCheckBox;
    private CustomTextViewBold receiverAccountText;
    private LinearLayout vpaLayout;

    @Override
    public void activityLoaded() {
        // This toast appears every time activityLoaded runs, whatever the scan result was.
        Toast.makeText(this,"Successfully Scanned QR", Toast.LENGTH_SHORT).show();

        sendMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount stops here with a toast; the description is optional and may be
                // empty.
                if (TextUtils.isEmpty(pop.getEditTextValue(amountEditText))) {
                    Toast.makeText(UPIPPAPaymentConfirmationActivity.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i = new Intent(UPIPPAPaymentConfirmationActivity.this, UPIPPAPaymentStatusPage.class);
                // The receiver values are read back from the text views, so the status page gets
                // whatever intializeEditableFields put there.
                i.putExtra("receiverVpa",receiverVpaText.getText().toString());
                i.putExtra("receiverName", receiverNameText.getText().toString());
                // The amount is parsed to a double and then reformatted by formater. For example,
                // "12.5" parses to 12.5 before formatting. The watcher below clears a lone ".", so
                // that text does not reach parseDouble.
                i.putExtra("amountReceived", formater.format(Double.parseDouble(pop.getEditTextValue(amountEditText))));
                // The description travels under the key paymentstatus, so the status page has to
                // read it from that key.
                i.putExtra("paymentstatus",pop.getEditTextValue(descriptionEditText));

                startActivity(i);
            }
        });
    }

    @Override
    public void findViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        contactHeaderCard = (CardView) findViewById(R.id.contactheader);

        sendFromLabel = (CustomTextViewBold) findViewById(R.id.tv_send_from);
        senderUpiLayout = (LinearLayout) findViewById(R.id.sender_upi_layout);
        senderVpaText = (CustomTextView) findViewById(R.id.tvSendervpa);

        sendToLabel = (CustomTextViewBold) findViewById(R.id.tv_send_to);
        receiverUpiLayout = (LinearLayout) findViewById(R.id.receiver_upi_layout);
        receiverNameText = (CustomTextView) findViewById(R.id.tvReceiverName);
        verifiedUpiIcon = (ImageView) findViewById(R.id.verified_upi);
        receiverVpaText = (CustomTextView) findViewById(R.id.tvReceiverVpa);

        amountLayout = (LinearLayout) findViewById(R.id.ll_layout_editTextAmount);
        amountInputLayout = (CustomTextInputLayout) findViewById(R.id.textInputLayoutAmount);
        descriptionInputLayout = (CustomTextInputLayout) findViewById(R.id.ilDescription);
        amountEditText = (CustomEditText) findViewById(R.id.editTextAmount);
        descriptionEditText = (CustomEditText) findViewById(R.id.etDescription);
        sendMoneyButton = (CustomAppCompatButton) findViewById(R.id.btnSendMoney);
        selfPayBankDetails = (LinearLayout) findViewById(R.id.llSelfPayBankDetails);
        receiverBankIcon = (ImageView) findViewById(R.id.receiverBankIcon);
        receiverAccountLayout = (LinearLayout) findViewById(R.id.llReceiverAccount);
        saveVpaLayout = (LinearLayout) findViewById(R.id.llSaveVpaForFuture);
        saveVpaCheckBox = (CheckBox) findViewById(R.id.cbSaveVpaForFuture);
        receiverAccountText = (CustomTextViewBold) findViewById(R.id.tvReceiverAccount);
        vpaLayout = (LinearLayout) findViewById(R.id.llVpaLayout);


        // Asks for a numeric keyboard that allows a decimal point; the filter on the next line
        // further limits what can be typed.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The amount filter is built with the values 6 and 2.
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears the field when its whole text is ".", ".0" or ".00", so an amount with no
                // digit before the point is never kept. Values such as "0.5" or "1." stay. Calling
                // setText here runs this watcher again with "", which matches no branch, so it
                // does not loop.
                if (editable.toString().equalsIgnoreCase(".")) {
                    amountEditText.setText("");
                    // The amount error is switched off each time the field is cleared here.
                    amountInputLayout.setErrorEnabled(false);
                } else if (editable.toString().equalsIgnoreCase(".00")) {
                    amountEditText.setText("");
                    amountInputLayout.setErrorEnabled(false);
                } else if (editable.toString().equalsIgnoreCase(".0")) {
                    amountEditText.setText("");
                    amountInputLayout.setErrorEnabled(false);
                }
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_upippapayment_confirmation;
    }

    @Override
    public void intializeEditableFields() {
        // The labels come from the language text lookup, while the VPAs and name below are fixed
        // literals.
        sendFromLabel.setText(getAppropriateLangText("from"));
        sendToLabel.setText(getAppropriateLangText("to"));
        senderVpaText.setText("9999999999@bank");
        receiverVpaText.setText("1111111@ybl");
        receiverNameText.setText("Jane Doe");
    }

    @Override
    public String pageTitle() {
        // Unlike the labels, the title is a literal and is not looked up through
        // getAppropriateLangText.
        return "Confirm Payment";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // view_resumed runs after super.onResume, in the same order as in SendMoneyVPAUPIPPA.
        view_resumed(this);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


}
