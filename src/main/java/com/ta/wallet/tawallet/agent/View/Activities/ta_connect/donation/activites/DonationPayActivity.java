/*
 * Collects a donor's name, email and amount for one merchant and submits a donation payment.
 * findViews attaches error-clearing watchers, prefills name and email, reads the "merchant" extra,
 * shows its photos and puts a filter on the amount field. Tapping Pay runs validateName,
 * validateEmail and validateAmount in that order, then opens showPaymentConfirmation. On confirm,
 * the amount is checked against the main balance and may pass through a TPIN dialog before
 * sendPayment builds the XML request. The response listener refreshes the balance, then shows
 * either a success alert that navigates to TAConnectActivity or a failure dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TAConnectActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.adapter.PhotosAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.model.DonationTable;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DonationPayActivity extends AgentBaseActivity {
    @BindView(R.id.textInputName)
    TextInputEditText textInputName;
    @BindView(R.id.textInputAmout)
    TextInputEditText textInputAmout;
    @BindView(R.id.textInputEmail)
    TextInputEditText textInputEmail;
    @BindView(R.id.inputLayoutName)
    TextInputLayout inputLayoutName;
    @BindView(R.id.inputLayoutAmout)
    TextInputLayout inputLayoutAmout;
    @BindView(R.id.inputLayoutEmail)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.buttonPay)
    Button buttonPay;
    @BindView(R.id.imageViewDescr)
    ImageView imageViewDescr;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Read from the "merchant" extra in findViews. Its ID, UnregPaymentTypeID, Name and Photos
     * feed the request, the title and the photo list.
     */
    DonationTable merchant;

    /**
     * The whole string must match Patterns.EMAIL_ADDRESS, so an empty string or trailing text
     * fails.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Returns true when the text contains anything other than letters and spaces
    private boolean getStringOfLettersOnly(String s) {
        boolean notValid = false;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isLetter(s.charAt(i)) && !Character.isSpaceChar(s.charAt(i))) {
                notValid = true;
                break;
            }
        }
        return notValid;
    }

    private boolean validateAmount() {
        String strOtpEntered = textInputAmout.getText().toString();
        // Empty, unparseable and zero all count as invalid. For example, "0.00" parses to 0 and is
        // rejected, "abc" falls back to 0 and is rejected, and "12.5" passes.
        if (strOtpEntered.isEmpty() || parseAmountOrZero(strOtpEntered) == 0) {
            inputLayoutAmout.setError(getAppropriateLangText("enterValidAmount"));
            textInputAmout.requestFocus();
            return false;
        } else {
            // Turning error display off removes any message left from an earlier failed check.
            inputLayoutAmout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Returns 0 instead of throwing, so validateAmount treats text that will not parse the same as
     * a zero amount.
     */
    private static double parseAmountOrZero(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean validateEmail() {
        String strSrcAccNumberEntered = textInputEmail.getText().toString();
        // Empty input is checked before the pattern so that each case gets its own message.
        if (strSrcAccNumberEntered.isEmpty()) {
            inputLayoutEmail.setError(getString(R.string.enterEmailAddress));
            textInputEmail.requestFocus();
            return false;
        } else if (!isValidEmail(strSrcAccNumberEntered)) {
            inputLayoutEmail.setError(getString(R.string.enterValidEmail));
            textInputEmail.requestFocus();
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateName() {
        String strMerchantEntered = textInputName.getText().toString();
        // A valid name must be non-empty and contain only letters and spaces. Character.isLetter
        // also accepts non-ASCII letters, so "José" passes.
        if (strMerchantEntered.isEmpty()) {
            inputLayoutName.setError(getAppropriateLangText("enterValidName"));
            textInputName.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(textInputName.getText().toString())) {
            inputLayoutName.setError(getAppropriateLangText("enterValidName"));
            textInputName.requestFocus();
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Builds the payment XML, turning a null for any of the string fields except the TPIN into an
     * empty element. It then passes the final and plain request strings, with a response listener,
     * to a VolleyCallBackRequest. Both callers pass an empty PayerId and the fixed narration
     * "Payerslist".
     */
    public void sendPayment(String merchant_id, String paymentId, String PayerId, String Amt, String name, String purpose, String tpinEntered, String email) {
        // Build the payment request and send it
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "GetTAConnect_Payment");
        //machine Id
        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        //Mobile Number
        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Merchant_ID = document.createElement("Merchant_ID");
        Merchant_ID.appendChild(document.createTextNode(merchant_id == null ? "" : merchant_id));
        TA.appendChild(Merchant_ID);

        Element PaymentTypeID = document.createElement("PaymentTypeID");
        PaymentTypeID.appendChild(document.createTextNode(paymentId == null ? "" : paymentId));
        TA.appendChild(PaymentTypeID);

        Element PayerID = document.createElement("PayerID");
        PayerID.appendChild(document.createTextNode(PayerId == null ? "" : PayerId));
        TA.appendChild(PayerID);

        Element Amount = document.createElement("Amount");
        Amount.appendChild(document.createTextNode(Amt == null ? "" : Amt));
        TA.appendChild(Amount);

        Element Name = document.createElement("Name");
        Name.appendChild(document.createTextNode(name == null ? "" : name));
        TA.appendChild(Name);

        Element TPIN = document.createElement("TPIN");
        // Holds the TPIN the user entered, or an empty string when the TPIN rule did not apply.
        TPIN.appendChild(document.createTextNode(tpinEntered));
        TA.appendChild(TPIN);

        Element Platform = document.createElement("Platform");
        Platform.appendChild(document.createTextNode("2"));
        TA.appendChild(Platform);

        Element SessionID = document.createElement("SessionID");
        SessionID.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);

        Element OrderID = document.createElement("OrderID");
        OrderID.appendChild(document.createTextNode(pop.generateTransactionId(this)));
        TA.appendChild(OrderID);

        Element Narration = document.createElement("Narration");
        Narration.appendChild(document.createTextNode(purpose == null ? "" : purpose));
        TA.appendChild(Narration);

        Element mEmail = document.createElement("Email");
        mEmail.appendChild(document.createTextNode(email == null ? "" : email));
        TA.appendChild(mEmail);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);
        // The final request is derived from this plain XML; both strings go to the request object.
        final String XMLRequest = formNormalRequest(document);
        String FinalRequestXMLSendToServer = formFinalRequest(XMLRequest);

        VolleyCallBackRequest spr = new VolleyCallBackRequest(FinalRequestXMLSendToServer, XMLRequest, this);
        spr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    // The balance is refreshed on every response, success or failure, before the
                    // response is parsed.
                    callBalanceEnquiry(DonationPayActivity.this);

                    // processType 0 is success: its Message is shown, then the user is navigated to
                    // TAConnectActivity. Any other value shows the Message through
                    // showFinishDialog.
                    if (processType == 0) {
                        JSONObject json = new JSONObject(response);
                        // getString throws if Response_Code is missing, so such a success response is
                        // only logged and no dialog appears.
                        json.getString("Response_Code");
                        String msg = json.getString("Message");
                        pop.showNavigateAlert(DonationPayActivity.this, pop.getLocalizedString("success", DonationPayActivity.this), msg, TAConnectActivity.class, false);
                    } else {
                        JSONObject json = new JSONObject(response);
                        pop.showFinishDialog(DonationPayActivity.this, "Oops!!", json.get("Message").toString(), false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public String pageTitle() {
        return null;
    }

    @Override
    public void findViews() {
        // One watcher is created per field; each watcher clears only the error of the field it was
        // built with.
        textInputName.addTextChangedListener(new ErrorClearingWatcher(textInputName));
        textInputAmout.addTextChangedListener(new ErrorClearingWatcher(textInputAmout));
        textInputEmail.addTextChangedListener(new ErrorClearingWatcher(textInputEmail));
        textInputName.setText(gv.getFullName());
        textInputEmail.setText(gv.getEmail());
        // This is the DonationTable that DonationMainActivity.onItemClick put in the intent. Its
        // name becomes the title.
        merchant = getIntent().getParcelableExtra("merchant");
        setTitle(merchant.getName());
        if (merchant.getPhotos() != null) {
            // Photos is a '|'-separated string, and split takes a regex, so the pipe is escaped.
            // For example "a.jpg|b.jpg" yields two items. When Photos is null, no adapter is set.
            String[] items = merchant.getPhotos().split("\\|");
            PhotosAdapter adapter = new PhotosAdapter(this, items);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }

        // setFilters replaces the whole filter array on the amount field with this single filter.
        InputFilter digitsKeyListener = new DecimalDigitsKeyListener(6, 2);
        textInputAmout.setFilters(new InputFilter[]{digitsKeyListener});
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public int getView() {
        return R.layout.activity_donation_pay;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Shows a warning dialog with the entered amount. Cancel only dismisses it. Confirm runs the
     * balance check and then pays, either directly or through the TPIN dialog.
     */
    public void showPaymentConfirmation() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("confirmation"))
                .setContentText(getAppropriateLangText("totalamt", textInputAmout.getText().toString()))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })

                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        final String utilitystring = textInputAmout.getText().toString();
                        String amt = utilitystring;

                        // This parse relies on validateAmount having accepted the field text
                        // before the dialog opened.
                        double usertxnamt = (double) Double.parseDouble(amt);
                        double mainbalamt = gv.getMainBalance();
                        if (!(usertxnamt <= mainbalamt)) {
                            // The shortfall is rounded up to a whole number. Example: an amount of
                            // 10.25 against a balance of 7.00 gives ceil(3.25) = 4.
                            int diff = (int) Math.ceil(usertxnamt - mainbalamt);

                            pop.showInsufficientBalanceDialog(DonationPayActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getCurrency(), diff);
                        } else {

                            //confirm if tpin required
                            double conditiondefined = 0.0;
                            // A TPIN limit that will not parse becomes 0.0, so any positive amount
                            // then exceeds it.
                            try {
                                conditiondefined = Double.parseDouble(gv.getTpinLimitAmount());
                            } catch (NumberFormatException ex) {
                                conditiondefined = 0.0;
                            }
                            double usertxnamt2 = Double.parseDouble(amt);

                            // A TPIN is asked for only when all three checks hold, and the amount
                            // must be strictly above the limit. Example: with a limit of 100, an
                            // amount of 100 pays directly and 100.01 asks for a TPIN.
                            if (gv.getTpinRequired().equalsIgnoreCase("1") && gv.getTpinActive().equalsIgnoreCase("true") && usertxnamt2 > conditiondefined) {
                                final androidx.appcompat.app.AlertDialog tpinconfirmDialog2 = getTPINFromUser(DonationPayActivity.this, getAppropriateLangText("PayConfirmation", "" + amt));
                                // The TPIN dialog's buttons and input field are inherited fields;
                                // their listeners are set here, right after getTPINFromUser
                                // returns and before the dialog is shown.
                                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The trimmed TPIN must be exactly 4 characters long.
                                        // Otherwise the error is shown and the dialog stays open
                                        // so the user can retry.
                                        if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
                                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                            et_tpin_utility_confirmTpin.requestFocus();
                                        } else {
                                            tpinconfirmDialog2.dismiss();
                                            final String tpin = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                                            // The amount is read again from the field at this
                                            // moment and sent as-is.
                                            String amtwithtax = textInputAmout.getText().toString();
                                            sendPayment(merchant.getID() + "", merchant.getUnregPaymentTypeID() + "", "", amtwithtax, textInputName.getText().toString(), "Payerslist" + "", tpin, textInputEmail.getText().toString());


                                        }
                                    }
                                });
                                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tpinconfirmDialog2.dismiss();
                                    }
                                });
                                tpinconfirmDialog2.show();
                            } else {
                                // Without a TPIN the payment is sent at once, with an empty TPIN.
                                sendPayment(merchant.getID() + "", merchant.getUnregPaymentTypeID() + "", "", utilitystring, textInputName.getText().toString(), "Payerslist" + "", "", textInputEmail.getText().toString());

                            }

                        }


                        // The confirmation dialog closes on every path, including when the TPIN
                        // dialog has just been shown.
                        sDialog.dismiss();
                    }
                });
        sweetAlertDialog.show();
    }


    @OnClick(R.id.buttonPay)
    public void setButtonPay() {
        // Validation stops at the first failure, so only one error is shown at a time and focus
        // moves to that field.
        if (!validateName()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }
        showPaymentConfirmation();

    }

    /**
     * Clears a field's error as soon as its text changes, so a stale message does not stay shown
     * while the user edits.
     */
    class ErrorClearingWatcher implements TextWatcher {
        View view;

        public ErrorClearingWatcher(View v) {
            view = v;
        }

        public void afterTextChanged(Editable s) {

            // Dispatches on the id of the watched view. Any id other than the three fields is
            // ignored.
            switch (view.getId()) {
                case R.id.textInputName:
                    inputLayoutName.setErrorEnabled(false);
                    break;
                case R.id.textInputAmout:
                    inputLayoutAmout.setErrorEnabled(false);
                    break;
                case R.id.textInputEmail:
                    inputLayoutEmail.setErrorEnabled(false);
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignore
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // ignore
        }
    }
}
