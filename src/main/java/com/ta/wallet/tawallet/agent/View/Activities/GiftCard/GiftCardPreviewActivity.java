/*
 * Previews an e-gift card order and submits its payment. Receiver details come from the launching
 * intent; amount, charges, GST, card image and service keys come from the shared gv state.
 * findViews copies the service key, name, card type, charges and GST into fields, and both the
 * charge display in intializeEditableFields and the request in submitGiftCardPayment read those
 * copies. The preview button calls confirmAndPay, which checks the message and the wallet balance,
 * then asks for a TPIN or a confirmation before calling submitGiftCardPayment. Its response
 * listener refreshes the balance and shows either success or the server's message.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class GiftCardPreviewActivity extends AgentBaseActivity {

    /**
     * These start as empty strings, so if setup fails before they are copied, later parseDouble
     * calls on them throw and are caught, and the request sends empty values.
     */
    String spKeyName = "";
    String spKey = "";
    String cardType = "";
    String charges = "";
    String gst = "";

    private LinearLayout cardImageLayout;
    private LinearLayout cardLayout;
    private LinearLayout giftImageLayout;
    private ImageView giftCouponImage;
    private ImageView eGiftImagePreview;
    private LinearLayout giftImageTaLayout;
    private ImageView giftCouponImageTa;
    /**
     * Read from intent extras in findViews; a missing extra leaves the field null.
     */
    String firstName;
    String lastName;
    String email;
    String mobileNumber;
    String messageToReceiver;
    String receiverName;
    private TextView giftCardCaps;
    private TextView giftCardBalance;
    private CustomTextView messageView;
    private TextView eGiftValidity;
    private CustomTextViewBold messageText;
    private CustomTextViewBold giftBalance;
    private CustomTextView totalAmountValue;
    private CustomTextView chargesValue;
    private CustomTextView amountValue;
    private CustomAppCompatButton previewButton;


    @Override
    public void findViews() {
        cardImageLayout = (LinearLayout) findViewById(R.id.cardimagelayout);
        cardLayout = (LinearLayout) findViewById(R.id.llcardView);
        giftImageLayout = (LinearLayout) findViewById(R.id.llgiftImage);
        giftCouponImage = (ImageView) findViewById(R.id.giftCouponImg);
        giftImageTaLayout = (LinearLayout) findViewById(R.id.llgiftImageta);
        giftCouponImageTa = (ImageView) findViewById(R.id.giftCouponImgta);
        eGiftImagePreview = (ImageView) findViewById(R.id.egiftImgPreview);
        giftCardCaps = (TextView) findViewById(R.id.giftcardcaps);
        giftCardBalance = findViewById(R.id.giftcardbalance);
        eGiftValidity = findViewById(R.id.egiftcard_validity);
        messageView = (CustomTextView) findViewById(R.id.message);
        messageText = findViewById(R.id.txtMessage);
        giftBalance =  findViewById(R.id.giftBalance);
        totalAmountValue = findViewById(R.id.tr_gifttotalamountvalue);
        chargesValue = findViewById(R.id.tr_giftchargesvalue);
        amountValue = findViewById(R.id.tr_giftamounvalue);
        previewButton = (CustomAppCompatButton) findViewById(R.id.previewButton);


        // Any exception stops the rest of the setup and is only logged, so the views after the
        // failing step keep their layout defaults.
        try {
            firstName = getIntent().getStringExtra("FirstName");
            lastName = getIntent().getStringExtra("LastName");
            email = getIntent().getStringExtra("Email");
            mobileNumber = getIntent().getStringExtra("MobileNumber");
            // Extra keys must match the sender's keys character for character, or getStringExtra
            // returns null.
            messageToReceiver = getIntent().getStringExtra("MessageToRecevier");
            spKey = gv.getGiftCardSpKey();
            spKeyName = gv.getGiftCardSpKeyName();
            cardType = gv.getGiftCardType();
            charges = gv.getGiftCardCharges();
            gst = gv.getGiftCardGst();

            messageText.setText(messageToReceiver);
            giftCardBalance.setText("\u20B9" + gv.getGiftCardAmount());
            // The receiver's display name is first and last name joined by one space, reused as
            // the receiver name in the payment request.
            String name = firstName + " " + lastName;
            receiverName = name;
            giftBalance.setText("Gift Card Amount \u20B9" + gv.getGiftCardAmount());
            giftBalance.setTextColor(getResources().getColor(R.color.accent));

            // A null or empty URL falls back to the bundled card drawable, which also serves as
            // the placeholder while a remote image loads.
            if (gv.getGiftCardImageUrl() != null && gv.getGiftCardImageUrl().length() != 0) {
                Glide.with(this).load(gv.getGiftCardImageUrl()).thumbnail(0.5f).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.gift_main_card).into(eGiftImagePreview);
            } else {
                Glide.with(this).load(R.drawable.gift_main_card).thumbnail(0.5f).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.gift_main_card).into(eGiftImagePreview);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs in a fixed order: message check, balance check, then either the TPIN prompt or a
     * confirmation dialog, each of which can lead to submitGiftCardPayment.
     */
    public void confirmAndPay() {
        final String amount = gv.getGiftCardAmount();

            // The message shown here comes from the intent extra, so a missing or empty message
            // blocks payment with a toast.
            if (messageText.getText().toString().isEmpty()){
                Toast.makeText(this, getAppropriateLangText("message"), Toast.LENGTH_LONG).show();
                return;
            }

            Double availBal = gv.getWalletBalance();
            // The payable total adds amount, charges and GST, for example 500 + 10 + 1.8 = 511.8,
            // and it must not exceed the wallet balance. A non-numeric value throws here and is
            // not caught in this method.
            double totalPrice = Double.parseDouble(amount) + Double.parseDouble(gv.getGiftCardCharges()) + Double.parseDouble(gv.getGiftCardGst());
            if (totalPrice <= availBal) {

                Double saveAmount = Double.parseDouble(amount);
                Double tPinLimit;
            // An unparseable limit becomes 0.0, so any positive amount exceeds it and a TPIN is
            // asked for.
            try {
                tPinLimit = Double.parseDouble(gv.getTpinAmountLimit());
            } catch (NumberFormatException e) {
                tPinLimit = 0.0;
            } catch (Exception e2) {
                e2.printStackTrace();
                tPinLimit = 0.0;
            }


            // A TPIN is asked for up front only when it is set, enabled and the amount exceeds the limit
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && saveAmount > tPinLimit) {
                // The limit is compared with the gift amount alone, not the total with charges.
                // With amount 500 and limit 500 the amount is not greater, so the confirmation
                // dialog is used instead. The inherited confirm and cancel buttons get their
                // listeners here, before the dialog is shown.
                final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(GiftCardPreviewActivity.this, "Payable Amount: \u20B9" + formater.format(totalPrice));
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Anything other than exactly four characters keeps the dialog open with
                        // an error on the TPIN field.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        tpinDialog.dismiss();
                        final String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);

                    // The first argument carries the receiver's name, which submitGiftCardPayment
                    // writes as receiver_name. All address arguments are blank for an e-gift card.
                    submitGiftCardPayment(receiverName,"",tpin,email,mobileNumber,messageToReceiver,amount,"","","","");


                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();

            }
            else{
                // Reached when the TPIN is not set, is disabled, or the amount is within the
                // limit. The confirm handler checks these states again before paying.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: \u20B9" + formater.format(totalPrice))
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Status "0" means no TPIN exists yet, so one is created instead
                                // of paying. A disabled TPIN only shows an alert.
                                if (gv.getTpinStatus().equalsIgnoreCase("0")) {
                                    createTPINDialog(GiftCardPreviewActivity.this);
                                } else if (gv.getTpinEnabled().equalsIgnoreCase("false")) {
                                    pop.showAlertDialog(GiftCardPreviewActivity.this, "Please enable TPIN in Profile page to proceed further");
                                } else {


                                    // Submits with an empty TPIN, since this path is only reached
                                    // when the amount is within the limit.
                                    submitGiftCardPayment(receiverName,"","",email,mobileNumber,messageToReceiver,amount,"","","","");

                                }
                            }
                        })
                        .show();

            }

        } else {
                // The shortfall is rounded up to whole rupees: balance 400 and total 511.8 give
                // 111.8, shown as 112.
                int deficit = (int) Math.ceil(totalPrice - availBal);
                pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getWalletBalanceText(), deficit);
        }

    }

    /**
     * Builds the voucher payment request as XML child elements under TA, in the order they are
     * appended. The sender fields come from the logged-in user in gv, the receiver fields from the
     * parameters, and card type, charges and GST from the copies made in findViews.
     */
    public void submitGiftCardPayment(String sender_name, String sender_address, String tpin, String sender_email, String sender_mobile, String gift_message, String amount, String address1, String address2, String city, String pincode) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_TA_RupayVOUCHER_Payment");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("SpKey", spKey));
        TA.appendChild(getElementFromDoc("SpKey_name", spKeyName));
        // A new order id is generated on each call, so every submission is a separate order.
        String orderNo = pop.generateOrderId(this);
        TA.appendChild(getElementFromDoc("Order_Id", orderNo));
        TA.appendChild(getElementFromDoc("Amount", amount));
        TA.appendChild(getElementFromDoc("CategoryID", ""));
        TA.appendChild(getElementFromDoc("CardCategory", gv.getGiftCardCategory()));
        TA.appendChild(getElementFromDoc("sender_mobile", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("sender_name", gv.getCustomerName()));
        TA.appendChild(getElementFromDoc("receiver_name", sender_name));
        TA.appendChild(getElementFromDoc("receiver_email", sender_email));
        TA.appendChild(getElementFromDoc("receiver_mobile", sender_mobile));
        TA.appendChild(getElementFromDoc("receiver_address", ""));
        TA.appendChild(getElementFromDoc("gift_message", gift_message));
        TA.appendChild(getElementFromDoc("AddressLine1", address1));
        TA.appendChild(getElementFromDoc("AddressLine2", address2));
        TA.appendChild(getElementFromDoc("City", city));
        TA.appendChild(getElementFromDoc("Pincode", pincode));
        TA.appendChild(getElementFromDoc("CardType", cardType));
        TA.appendChild(getElementFromDoc("Charges", charges));
        TA.appendChild(getElementFromDoc("GST", gst));
        TA.appendChild(getElementFromDoc("TPIN", tpin));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        // Both the plain request and its final form go to VolleyCallBackRequest, and the outcome
        // arrives in the listener below.
        String normalRequest = formNormalRequest(doc);
        String en_req = formFinalRequest(normalRequest);
        final VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(en_req, normalRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject root = new JSONObject(response);
                    // The balance is refreshed whatever the outcome, before the response code is
                    // checked.
                    callBalanceEnquiry(GiftCardPreviewActivity.this);
                    // A response code of exactly four characters counts as success. Any other
                    // length shows the server's Message, and a parse failure or missing Message is
                    // only logged.
                    if (responseCode.length() == 4) {
                        onGiftCardSent();
                    } else if (responseCode.length() != 4) {
                        String msg = root.getString("Message");
                        pop.showErrorDialog(GiftCardPreviewActivity.this, getAppropriateLangText("oops"), msg);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


    }

    /**
     * Shows the gift amount, a single charges row combining charges and GST, and the total. For
     * example, charges 10 and GST 1.8 show as 11.8, and with amount 500 the total shows 511.8.
     */
    @Override
    public void intializeEditableFields() {

        try {
            eGiftValidity.setText(getAppropriateLangText("egiftcard_validity"));
            previewButton.setText(getAppropriateLangText("sendegiftcard"));
            messageView.setText(getAppropriateLangText("message"));
            giftCardCaps.setText(getAppropriateLangText("giftcardcaps"));
            amountValue.setText("\u20B9" + formater.format(Double.parseDouble(gv.getGiftCardAmount())));
            chargesValue.setText("\u20B9" + formater.format(Double.parseDouble(charges) + Double.parseDouble(gst)));
            totalAmountValue.setText("\u20B9" + formater.format(Double.parseDouble(charges) + Double.parseDouble(gst) + Double.parseDouble(gv.getGiftCardAmount())));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("giftcardpreview");
    }

    @Override
    public int getView() {
        return R.layout.activity_gift_card_preview;
    }

    /**
     * Home goes to MainActivity as a new root when this is the last activity in the task,
     * otherwise it closes this screen. The method returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (isTaskRoot()) {
                launchAsRootActivity(MainActivity.class);
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Indicates loading of activity is over and starting to operate now
     */
    @Override
    public void activityLoaded() {

        // The button does nothing until this listener is attached once loading has finished.
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAndPay();
            }
        });

    }

    /**
     * The inherited dialog is dismissed so it does not stay attached to an activity that is
     * leaving the foreground.
     */
    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        Dialog sa = this.sa;
        if (sa != null) {
            sa.dismiss();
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
        // The same dismissal is repeated on stop, in case the dialog was shown after pause.
        Dialog sa = this.sa;
        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * The success dialog is given GiftCardMainActivity as the screen to go to.
     */
    public void onGiftCardSent() {
        pop.showSuccessDialog(this, getAppropriateLangText("success"), getAppropriateLangText("egiftsuccess"), GiftCardMainActivity.class, false);
    }
}
