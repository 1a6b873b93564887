/*
 * Shows a preview of a physical gift card order and submits it for payment. findViews reads the
 * recipient details from the launching intent and the provider, card type, charges and GST from
 * gv, then builds fullName and fullAddress. intializeEditableFields formats the amount, the
 * charges plus GST, and the total. The send button wired in activityLoaded calls confirmAndPay,
 * which checks the wallet balance and then asks either for a TPIN or for a plain confirmation.
 * Both paths end in submitPhysicalGiftCard, which sends the request and shows either a success
 * dialog or the server's message.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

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

public class PhysicalGiftCardPreviewActivity extends AgentBaseActivity {
    private LinearLayout cardImageLayout;
    private LinearLayout cardViewLayout;
    private LinearLayout giftImageLayout;
    private ImageView giftCouponImage;
    private ImageView eGiftImagePreview;
    private TextView giftCardCaps;
    private TextView giftCardBalance;
    private TextView cardDeliveryDetails;
    private TextView messageLabel;
    private CustomTextViewBold messageView;

    private CustomTextViewBold giftAmountLabel;
    private CustomTextViewBold giftChargesLabel;
    private CustomTextViewBold giftTotalAmountLabel;
    private CustomTextViewBold giftBalanceView;
    private CustomAppCompatButton sendButton;
    private CustomTextView giftTotalAmountValue;
    private CustomTextView giftChargesValue;
    private CustomTextView giftAmountValue;
    private LinearLayout giftImageTaLayout;
    private ImageView giftCouponImageTa;
    /**
     * Filled by findViews. spKeyName, spKey and cardType, like charges and gst on the next line,
     * start as empty strings, and submitPhysicalGiftCard sends them from these fields rather than
     * from its parameters.
     */
    String firstName,lastName,email,mobile,giftMessage,amount,address1,address2,cityName,pinCode,fullAddress,fullName,spKeyName="",spKey="",cardType="";
    String charges ="",gst="";

    /**
     * Builds the payment request by appending one element per field to TA under the type
     * Get_TA_RupayVOUCHER_Payment, then sends it through VolleyCallBackRequest. The parameters
     * carry the recipient details and the TPIN, and tpin is empty when no TPIN was asked for.
     * SpKey, SpKey_name, CardType, Charges and GST come from the activity fields, so findViews
     * must have run first.
     */
    public void submitPhysicalGiftCard(final String fullName1, final String fullAddress1, String tpin, String email1, String mobile1, final String giftMessage1, String amount1, String address11, String address22, String cityName1, String pinCode1) {
        Document fullyFormedDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_TA_RupayVOUCHER_Payment");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("SpKey", spKey));
        TA.appendChild(getElementFromDoc("SpKey_name", spKeyName));
        final String orderId = pop.generateOrderId(this);
        TA.appendChild(getElementFromDoc("Order_Id", orderId));
        TA.appendChild(getElementFromDoc("Amount", amount1));
        TA.appendChild(getElementFromDoc("CategoryID",""));
        TA.appendChild(getElementFromDoc("CardCategory", gv.getGiftCardCategory()));
        TA.appendChild(getElementFromDoc("sender_mobile", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("sender_name", gv.getUserName()));
        TA.appendChild(getElementFromDoc("receiver_name", fullName1));
        TA.appendChild(getElementFromDoc("receiver_email", email1));
        TA.appendChild(getElementFromDoc("receiver_mobile", mobile1));
        TA.appendChild(getElementFromDoc("receiver_address", fullAddress1));
        TA.appendChild(getElementFromDoc("gift_message", giftMessage1));
        TA.appendChild(getElementFromDoc("AddressLine1",address11));
        TA.appendChild(getElementFromDoc("AddressLine2",address22));
        TA.appendChild(getElementFromDoc("City",cityName1));
        TA.appendChild(getElementFromDoc("Pincode",pinCode1));
        TA.appendChild(getElementFromDoc("CardType",cardType));
        TA.appendChild(getElementFromDoc("Charges",charges));
        TA.appendChild(getElementFromDoc("GST",gst));
        TA.appendChild(getElementFromDoc("TPIN", tpin));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        // The plain request text is built first and the final request is derived from it;
        // VolleyCallBackRequest receives both.
        String normalRequest = formNormalRequest(fullyFormedDoc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest requestObj = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        requestObj.sendRequest(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseob = new JSONObject(response);
                    // callBalanceEnquiry runs for every response that parses as JSON, whether it
                    // succeeded or not. If the JSONObject constructor throws, the catch skips both
                    // the enquiry and any dialog.
                    callBalanceEnquiry(PhysicalGiftCardPreviewActivity.this);
                    // A four-character response code counts as success. Any other length shows the
                    // response's Message field, and a missing Message throws a JSONException into
                    // the catch below.
                    if (responseCode.length() == 4) {
                        showSuccessAndExit();
                    } else if (responseCode.length() != 4) {
                        String msg = responseob.getString("Message");
                        pop.showAlertDialog(PhysicalGiftCardPreviewActivity.this,getAppropriateLangText("oops"),msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    @Override
    public void findViews() {
        cardImageLayout = findViewById(R.id.cardimagelayout);
        cardViewLayout = findViewById(R.id.llcardView);

        giftImageLayout = findViewById(R.id.llgiftImage);
        giftCouponImage = findViewById(R.id.giftCouponImg);
        eGiftImagePreview = findViewById(R.id.egiftImgPreview);
        giftImageTaLayout = findViewById(R.id.llgiftImageta);
        giftCouponImageTa = findViewById(R.id.giftCouponImgta);
        giftCardCaps = findViewById(R.id.giftcardcaps);
        giftCardBalance = findViewById(R.id.giftcardbalance);
        cardDeliveryDetails = findViewById(R.id.cardDeliveryDetails);
        messageLabel = findViewById(R.id.message1);
        messageView = findViewById(R.id.txtMessage);
        giftBalanceView = findViewById(R.id.giftBalance);
        giftAmountLabel = findViewById(R.id.tr_giftamountxt);
        giftChargesLabel = findViewById(R.id.tr_giftcharges);
        giftTotalAmountLabel = findViewById(R.id.tr_gifttotalamount);
        giftTotalAmountValue = findViewById(R.id.tr_gifttotalamountvalue);
        giftChargesValue = findViewById(R.id.tr_giftchargesvalue);
        giftAmountValue = findViewById(R.id.tr_giftamounvalue);
        sendButton = findViewById(R.id.Button5);
        // Everything below is in one try block. If any step throws, the remaining steps, including
        // building fullName and fullAddress, are skipped and only the stack trace is printed.
        try{
            firstName = getIntent().getStringExtra("Firstname");
            lastName = getIntent().getStringExtra("Lastname");
            email = getIntent().getStringExtra("Email");
            mobile = getIntent().getStringExtra("Mobile");
            giftMessage = getIntent().getStringExtra("Message");
            amount = getIntent().getStringExtra("Amount");
            address1 = getIntent().getStringExtra("Address1");
            address2 = getIntent().getStringExtra("Address2");
            cityName = getIntent().getStringExtra("Cityname");
            pinCode = getIntent().getStringExtra("PINCODE");
            // Provider, card type, charges and GST come from gv, not from the intent. charges and
            // gst must hold numeric text, because intializeEditableFields and confirmAndPay parse
            // them with Double.parseDouble.
            spKey = gv.getPhysicalProviderKey();
            spKeyName = gv.getPhysicalProviderName();
            cardType = gv.getPhysicalType();
            charges = gv.getPhysicalCharges();
            gst = gv.getPhysicalGst();
            messageView.setText(giftMessage);
            giftCardBalance.setText("\u20B9"+amount);
            giftBalanceView.setText("Gift Card Amount ₹"+amount);
            giftBalanceView.setTextColor(getResources().getColor(R.color.accent));
            // Without a selected gift image the default card is shown
            if (gv.getSelectedGiftImage() == null || gv.getSelectedGiftImage().length() == 0) {
                Glide.with(this)
                        .load(R.drawable.gift_main_card)
                        .thumbnail(0.5f)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.gift_main_card)
                        .into(eGiftImagePreview);

            } else {
                // When a selected gift image is set, the picture comes from getGiftCardImageUrl,
                // and the default card is shown as a placeholder until it loads.
                Glide.with(this)
                        .load(gv.getGiftCardImageUrl())
                        .thumbnail(0.5f)
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.gift_main_card)
                        .into(eGiftImagePreview);
            }
            fullName = firstName+" "+lastName;
            // Pipe-separated, labelled address sent as receiver_address. For address1 "12",
            // address2 "Main Rd", city "Town" and pin "123456" it reads "DoorNo :12|Street :Main
            // Rd|City :Town|Pincode :123456".
            fullAddress = "DoorNo :"+address1+"|Street :"+address2+"|City :"+cityName+"|Pincode :"+pinCode;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the localized labels and the three money lines. It depends on amount, charges and gst
     * having been set in findViews, and a null or non-numeric value throws here because nothing
     * catches it. With amount 500, charges 10 and gst 1.8, the lines show 500, 11.8 and 511.8,
     * each passed through formater.
     */
    @Override
    public void intializeEditableFields() {
       cardDeliveryDetails.setText(getAppropriateLangText("giftcarddelivery"));
       sendButton.setText(getAppropriateLangText("sendphysicalgiftcard"));
       messageLabel.setText(getAppropriateLangText("message"));
       giftCardCaps.setText(getAppropriateLangText("giftcardcaps"));
       giftAmountLabel.setText(getAppropriateLangText("giftcardamt"));
       giftChargesLabel.setText(getAppropriateLangText("giftcardchargesgst"));
       giftTotalAmountLabel.setText(getAppropriateLangText("giftcardtotalamount"));
       giftAmountValue.setText("\u20B9"+ formater.format(Double.parseDouble(amount)));
       giftChargesValue.setText("\u20B9"+ formater.format(Double.parseDouble(charges)+Double.parseDouble(gst)));
       giftTotalAmountValue.setText("\u20B9"+ formater.format(Double.parseDouble(charges)+Double.parseDouble(gst)+Double.parseDouble(amount)));
    }

    /**
     * Runs when the send button is tapped. The payable total is amount plus charges plus GST. If
     * the total exceeds the wallet balance, the insufficient balance dialog opens; otherwise the
     * payment is confirmed with either a TPIN dialog or a yes/no dialog, depending on the TPIN
     * settings.
     */
    public void confirmAndPay(){
        final String amountText = amount;
        final String message = messageView.getText().toString();
        // The message is read back from the preview text view, which findViews filled from the
        // intent. An empty message stops here with a toast.
        if (message.isEmpty()){
            Toast.makeText(this, getAppropriateLangText("message"), Toast.LENGTH_LONG).show();
            return;
        }
        Double balance = gv.getWalletBalance();
        Double currencyOnTrip = Double.parseDouble(amountText)+Double.parseDouble(charges)+Double.parseDouble(gst);
        // The balance check uses the full total, fees included. A total exactly equal to the
        // balance is allowed.
        if (currencyOnTrip <= balance) {
            Double transactionAmount = Double.parseDouble(amountText);
            Double limitForTPINPayment = null;
            // A TPIN limit that does not parse as a number becomes 0.0, so every positive amount
            // then needs a TPIN.
            try {
                limitForTPINPayment = Double.parseDouble(gv.getTpinLimit());
            }catch (NumberFormatException e){
                limitForTPINPayment = 0.0;
            }catch (Exception e){
                e.printStackTrace();
            }
            // A TPIN is asked for only when the TPIN status is "1", TPIN is enabled, and the gift
            // amount alone, without fees, is above the limit. With a limit of 1000, an amount of
            // 1000 skips the TPIN dialog while 1000.01 needs it.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && transactionAmount > limitForTPINPayment) {
                final androidx.appcompat.app.AlertDialog dialog = getTPINFromUser(PhysicalGiftCardPreviewActivity.this, "Payable Amount: ₹"+formater.format(currencyOnTrip));
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The TPIN must be exactly four characters; otherwise the dialog stays
                        // open and shows an error.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            dialog.dismiss();
                            String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            submitPhysicalGiftCard(fullName,fullAddress,tpin,email,mobile,message,amountText,address1,address2,cityName,pinCode);
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Reached when this amount needs no TPIN or TPIN is not fully set up. The confirm
                // handler then decides: status "0" opens TPIN creation, a disabled TPIN shows an
                // info dialog, and any other case submits the card with an empty TPIN.
                new SweetAlertDialog(PhysicalGiftCardPreviewActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getAppropriateLangText("areYouSure")).setContentText("Payable Amount: ₹"+formater.format(currencyOnTrip)).setCancelText(getAppropriateLangText("noCancel")).setConfirmText(getAppropriateLangText("yesDoIt")).showCancelButton(true).setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog ActiveProgressDialog) {
                        ActiveProgressDialog.dismiss();
                        if (gv.getTpinStatus().equalsIgnoreCase("0")) {
                            createTPINDialog(PhysicalGiftCardPreviewActivity.this);
                        } else if (gv.getTpinEnabled().equalsIgnoreCase("false")) {
                            pop.showInfoDialog(PhysicalGiftCardPreviewActivity.this, "Please enable TPIN in Profile page to proceed further");
                        } else {
                            submitPhysicalGiftCard(fullName,fullAddress,"",email,mobile,message,amountText,address1,address2,cityName,pinCode);
                        }
                    }
                }).show();

            }
        } else {
            // The shortfall is rounded up to whole rupees: a total of 511.8 against a balance of
            // 400 gives ceil(111.8) = 112.
            int notEnoughBalanceAmount=(int) Math.ceil((currencyOnTrip)-balance);
            pop.showInsufficientBalanceDialog(this,getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),gv.getTopUpTarget(),notEnoughBalanceAmount);
        }
    }

    /**
     * Handles only the toolbar back arrow, and returns true for every item. When this activity is
     * the task root, back launches MainActivity instead of just finishing.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        //   Checking for Back arrow
        if (id == android.R.id.home) {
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

    @Override
    public String pageTitle() {return getAppropriateLangText("preview");}

    @Override
    public int getView() {
        return R.layout.activity_physical_gift_card_preview;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) sa.dismiss();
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
        if (sa!=null) sa.dismiss();
    }

    /**
     * Connects the send button to confirmAndPay, so findViews must already have found sendButton.
     */
    @Override
    public void activityLoaded() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAndPay();
            }
        });
    }

    /**
     * Shows the success dialog that leads to GiftCardMainActivity; only a four-character response
     * code reaches it.
     */
    public void showSuccessAndExit(){
        pop.showSuccessDialog(this,getAppropriateLangText("success"),getAppropriateLangText("physicalgiftsuccess"),GiftCardMainActivity.class,false);
    }
}
