/*
 * Collects the sender and receiver details for one gift voucher purchase and sends the payment
 * request. activityLoaded reads the voucher JSON from one of two intent extras, fills the card
 * view and the prefilled sender fields from gv, and attaches the text watchers, the buy button and
 * the sender/receiver radio listener. The two extras differ in one flag: the 'response' path later
 * calls sendIpayVoucherRequest and the 'selectedTAGiftVoucher' path calls sendTaVoucherRequest. On
 * a buy tap, submitVoucherPurchase runs the validators in a fixed order and stops at the first
 * failure, checks the wallet balance, then shows a confirmation dialog. That dialog's
 * PaymentConfirmListener holds a copy of the entered values, may ask for a TPIN, and then calls
 * one of the two request builders, whose response handlers report success or the server message.
 * activityLoaded uses the views bound in findViews, so those must be bound first.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageLoadTask;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Relies on inherited members that are not declared here, among them pop, gv, TA, sa, formater and
 * the TPIN dialog views, and overrides the base activity hooks getView, findViews, activityLoaded,
 * pageTitle and intializeEditableFields.
 */
public class VoucherSenderDetails extends AgentBaseActivity {

    ScrollView scrollView;
    CustomTextView giftDetailsText;
    ImageView cardImage;
    ImageView cardImageSmall;
    TextView cardTitle;
    TextView spKeyText;
    RadioGroup detailsModeGroup;
    RadioButton senderRadio;
    RadioButton receiverRadio;
    LinearLayout senderLayout;
    LinearLayout receiverLayout;

    CustomEditText amountField;
    CustomTextView minPriceText;
    CustomTextView maxPriceText;

    CustomEditText senderNameField;
    CustomEditText senderEmailField;
    CustomEditText senderMobileField;
    CustomEditText senderAddressField;
    CustomEditText senderCityField;
    CustomEditText senderStateField;
    CustomEditText senderPincodeField;


    CustomEditText receiverNameField;
    CustomEditText receiverEmailField;
    CustomEditText receiverMobileField;
    CustomEditText receiverAddressField;
    CustomEditText receiverCityField;
    CustomEditText receiverStateField;
    CustomEditText receiverPincodeField;


    CustomEditText messageField;
    AppCompatButton buyButton;
    /**
     * Starts true, and selectMode sets it to true for the sender radio and false for the receiver
     * radio.
     */
    boolean senderMode = true;
    /**
     * Input layouts that display each field's error text. The validators set errors on them, and
     * ErrorClearingWatcher turns an error off again as soon as the user edits the matching field.
     */
    CustomTextInputLayout amountLayout,senderNameLayout,senderMobileLayout,
            senderAddressLayout,
            senderCityLayout,senderStateLayout,senderPincodeLayout,receiverNameLayout,receiverMobileLayout,
            receiverAddressLayout,receiverCityLayout,receiverStateLayout,receiverPincodeLayout,messageLayout
            ,receiverEmailLayout;

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Filled from the voucher JSON in activityLoaded. validateAmount needs minPrice and maxPrice
     * to parse as doubles, and sendTaVoucherRequest sends giftCardId as CategoryID.
     */
    String giftCardId;
    String giftCardName;
    String giftCardDescription;
    String shortDescription;
    String sku;
    String priceType;
    String minPrice;
    String maxPrice;
    String customDenominations;
    String productType;
    String payWithAmazonDisabled;
    String images;
    String tncMobile;
    String tncWeb;
    String tncMail;
    /**
     * Set only on the selectedTAGiftVoucher path, where it comes from the separate selectedImgUrl
     * extra rather than from the JSON, and is then loaded into cardImage.
     */
    String imageUrl;

    @Override
    public int getView() {
        return R.layout.activity_voucher_sender_details;
    }

    /**
     * Chooses between two intent extras. 'response' holds a wrapper whose 'Data' object is the
     * voucher, while 'selectedTAGiftVoucher' holds the voucher object itself. When neither extra
     * is present and non-empty, no listeners are attached here, so the buy button, the radio group
     * and the details link get no handlers from this method.
     */
    @Override
    public void activityLoaded() {
       // Each extra is checked for null before length() is called, so an absent extra moves on to
       // the next branch instead of throwing.
       if(getIntent()!=null&&getIntent().getStringExtra("response")!=null&&getIntent().getStringExtra("response").length()>0) {
           String response = getIntent().getStringExtra("response");
           try {
               // Malformed JSON throws here, and that exception ends in the catch below.
               JSONObject jsonObject = new JSONObject(response);

               // A missing "Data" object or key throws JSONException, which is reported below and
               // ends the setup of this screen.
               JSONObject dataJSON = jsonObject.getJSONObject("Data");

               // getString throws when a key is missing, so every key read in this block is
               // required for the screen to load.
               giftCardId = dataJSON.getString("id");
               giftCardName = dataJSON.getString("name");
               giftCardDescription = dataJSON.getString("description");
               shortDescription = dataJSON.getString("short_description");
               sku = dataJSON.getString("sku");
               priceType = dataJSON.getString("price_type");
               minPrice = dataJSON.getString("min_custom_price");
               maxPrice = dataJSON.getString("max_custom_price");
               customDenominations = dataJSON.getString("custom_denominations");
               productType = dataJSON.getString("product_type");
               payWithAmazonDisabled = dataJSON.getString("paywithamazon_disable");
               images = dataJSON.getString("images");
               tncMobile = dataJSON.getString("tnc_mobile");
               // Every '<br/>' in the mobile terms text becomes a space. The pattern has no regex
               // metacharacters, so replaceAll matches it literally. The variable is final so the
               // listener below can capture it.
               final String finalDetails = tncMobile.replaceAll("<br/>", " ");
               // When clicked, the listener passes the cleaned terms text and the current
               // giftCardDescription to GiftCardDetails.
               this.giftDetailsText.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(VoucherSenderDetails.this, GiftCardDetails.class);

                       intent.putExtra("TncMobile", finalDetails);
                       intent.putExtra("Description", giftCardDescription);
                       startActivity(intent);

                   }
               });

               // These two keys are read after the details listener is set. If either key is
               // missing, the catch still runs, but that listener stays attached.
               tncWeb = dataJSON.getString("tnc_web");
               tncMail = dataJSON.getString("tnc_mail");

           } catch (Exception e) {
               e.printStackTrace();
               // After the error dialog the method returns, so the title, the prefilled fields,
               // the watchers and the buy and radio listeners are all left unset.
               pop.showErrorDialog(VoucherSenderDetails.this, getAppropriateLangText("oops"), "Unable to load voucher details");
               return;
           }
           // This runs only when parsing succeeded, because a failure returns from the catch.
           new ImageLoadTask(cardImageSmall).execute(images);

           // findViews first set giftCardName from the 'name' extra. The JSON value has now
           // replaced it, so the title shows the JSON name.
           cardTitle.setText(giftCardName);

           // Name, mobile and email are only shown here. The request builders take those three
           // sender values from gv, not from these fields, while the sender address comes from its
           // field.
           senderNameField.setText(gv.getUserName());
           senderMobileField.setText(gv.getMobileNumber());
           senderEmailField.setText(gv.getEmailId());
           senderAddressField.setText(gv.getAddress());
           // Both bounds go into one text, for example "Min Rs: 100 - 10000".
           minPriceText.setText("Min Rs: " + minPrice + " - " + maxPrice);

           // Each watcher is bound to its own field and clears only that field's error. The sender
           // name, email and mobile fields get no watcher, and no validator checks them.
           amountField.addTextChangedListener(new ErrorClearingWatcher(amountField));
           senderAddressField.addTextChangedListener(new ErrorClearingWatcher(senderAddressField));
           senderCityField.addTextChangedListener(new ErrorClearingWatcher(senderCityField));
           senderStateField.addTextChangedListener(new ErrorClearingWatcher(senderStateField));
           senderPincodeField.addTextChangedListener(new ErrorClearingWatcher(senderPincodeField));

           receiverNameField.addTextChangedListener(new ErrorClearingWatcher(receiverNameField));
           receiverEmailField.addTextChangedListener(new ErrorClearingWatcher(receiverEmailField));
           receiverMobileField.addTextChangedListener(new ErrorClearingWatcher(receiverMobileField));
           receiverAddressField.addTextChangedListener(new ErrorClearingWatcher(receiverAddressField));
           receiverCityField.addTextChangedListener(new ErrorClearingWatcher(receiverCityField));
           receiverStateField.addTextChangedListener(new ErrorClearingWatcher(receiverStateField));
           receiverPincodeField.addTextChangedListener(new ErrorClearingWatcher(receiverPincodeField));


           messageField.addTextChangedListener(new ErrorClearingWatcher(messageField));

           // false routes a confirmed purchase on this path to sendIpayVoucherRequest.
           buyButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   submitVoucherPurchase(v,false);
               }
           });
           // A change of the checked radio calls selectMode, which shows one details layout and
           // hides the other.
           detailsModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(RadioGroup group, int checkedId) {
                   selectMode(checkedId);
               }
           });
       }else if(getIntent()!=null&&getIntent().getStringExtra("selectedTAGiftVoucher")!=null&&getIntent().getStringExtra("selectedTAGiftVoucher").length()>0) {

           // On this branch the voucher keys sit at the top level of the JSON. Fewer keys are read
           // than on the other branch: there is no custom denominations, product type, payment
           // flag or images.
           try {
               JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("selectedTAGiftVoucher"));
               imageUrl = getIntent().getStringExtra("selectedImgUrl");


               giftCardId = jsonObject.getString("id");
               giftCardName = jsonObject.getString("name");
               giftCardDescription = jsonObject.getString("description");
               shortDescription = jsonObject.getString("short_description");
               sku = jsonObject.getString("sku");
               priceType = jsonObject.getString("price_type");
               minPrice = jsonObject.getString("min_custom_price");
               maxPrice = jsonObject.getString("max_custom_price");
               tncMobile = jsonObject.getString("tnc_mobile");
               tncMail = jsonObject.getString("tnc_mail");
               tncWeb = jsonObject.getString("tnc_web");

               // The variable is not declared final, but it is effectively final, which lets the
               // anonymous listener below capture it.
               String finalDetails = tncMobile.replaceAll("<br/>", " ");

               giftDetailsText.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(VoucherSenderDetails.this, GiftCardDetails.class);

                       intent.putExtra("TncMobile", finalDetails);
                       intent.putExtra("Description", giftCardDescription);
                       startActivity(intent);
                   }
               });

               // Glide first loads a thumbnail at half the target size, then cross-fades to the
               // full image. It caches both the source data and the decoded result on disk, and
               // shows the giftvoucher drawable while loading.
               Glide.with(this)
                       .
                               load(imageUrl)
                       .thumbnail(0.5f)
                       .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                       .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.giftvoucher)
                       .into(cardImage);

               cardTitle.setText(giftCardName);

               senderNameField.setText(gv.getUserName());
               senderMobileField.setText(gv.getMobileNumber());
               senderEmailField.setText(gv.getEmailId());
               senderAddressField.setText(gv.getAddress());
               minPriceText.setText("Min Rs: " + minPrice + " - " + maxPrice);

               amountField.addTextChangedListener(new ErrorClearingWatcher(amountField));
               senderAddressField.addTextChangedListener(new ErrorClearingWatcher(senderAddressField));
               senderCityField.addTextChangedListener(new ErrorClearingWatcher(senderCityField));
               senderStateField.addTextChangedListener(new ErrorClearingWatcher(senderStateField));
               senderPincodeField.addTextChangedListener(new ErrorClearingWatcher(senderPincodeField));

               receiverNameField.addTextChangedListener(new ErrorClearingWatcher(receiverNameField));
               receiverEmailField.addTextChangedListener(new ErrorClearingWatcher(receiverEmailField));
               receiverMobileField.addTextChangedListener(new ErrorClearingWatcher(receiverMobileField));
               receiverAddressField.addTextChangedListener(new ErrorClearingWatcher(receiverAddressField));
               receiverCityField.addTextChangedListener(new ErrorClearingWatcher(receiverCityField));
               receiverStateField.addTextChangedListener(new ErrorClearingWatcher(receiverStateField));
               receiverPincodeField.addTextChangedListener(new ErrorClearingWatcher(receiverPincodeField));




               messageField.addTextChangedListener(new ErrorClearingWatcher(messageField));


               // true routes a confirmed purchase on this path to sendTaVoucherRequest.
               buyButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       submitVoucherPurchase(v,true);
                   }
               });

               detailsModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                   @Override
                   public void onCheckedChanged(RadioGroup group, int checkedId) {
                       selectMode(checkedId);
                   }
               });
           } catch (Exception e) {
               // A failure skips the rest of the try, so the title, the prefilled fields and any
               // listener after the failing line stay unset. Nothing follows the try in this
               // branch, so no return is needed.
               e.printStackTrace();
               pop.showErrorDialog(VoucherSenderDetails.this, getAppropriateLangText("oops"), "Unable to load voucher details");
           }

       }

    }

    /**
     * A TextWatcher bound to one field. After every edit it switches on that field's view id and
     * turns off the matching layout's error, so a validator's message disappears once the user
     * starts correcting the input.
     */
    private class ErrorClearingWatcher implements TextWatcher {

        /**
         * The field this watcher was built for. Its id selects the case in afterTextChanged.
         */
        private View watchedView;

        private ErrorClearingWatcher(View view) {
            this.watchedView = view;
        }

        /**
         * TextWatcher requires this method and onTextChanged, but all the work is done after the
         * change.
         */
        @Override

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override

        public void afterTextChanged(Editable editable) {

            // Each case must use the id of the field the watcher was built with. A watched field
            // whose id has no case here is ignored.
            switch (watchedView.getId()) {
                case R.id.etvoucher_amt:
                    amountLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_sender_address:
                    senderAddressLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_sender_city:
                    senderCityLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_sender_state:
                    senderStateLayout.setErrorEnabled(false);
                    break;
                // Besides clearing its own error, a pincode edit can move the user on to the
                // receiver layout. That happens when the pincode holds exactly 6 characters and
                // the address, city and state are non-empty. For example, typing the sixth digit
                // of '123456' with the other three fields filled switches layouts; at 5 or 7
                // characters it does not.
                case R.id.cet_sender_pincode:
                   // Once the sender details are complete, move on to the receiver details
                   if(senderPincodeField.length()==6 && !pop.getEditTextValue(senderAddressField).isEmpty() &&
            !pop.getEditTextValue(senderCityField).isEmpty() && !pop.getEditTextValue(senderStateField).isEmpty()  ){
                       // showReceiverDetails checks the receiver radio, which can also fire
                       // selectMode through the group listener. The repeated call sets the same
                       // visibility, so the result is the same.
                       showReceiverDetails();
                       // Clears any error left on the receiver name, so the receiver layout opens
                       // without a stale message.
                       receiverNameLayout.setErrorEnabled(false);
                       Toast.makeText(VoucherSenderDetails.this,"Enter Receiver Details...",Toast.LENGTH_LONG).show();
                    }
                    senderPincodeLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_name:
                    receiverNameLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_address:
                    receiverAddressLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_city:
                    receiverCityLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_state:
                    receiverStateLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_pincode:
                    receiverPincodeLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_message_for_receiver:
                    messageLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_email:
                    receiverEmailLayout.setErrorEnabled(false);
                    break;
                case R.id.cet_receiver_mobile:
                    receiverMobileLayout.setErrorEnabled(false);
                    break;





            }

        }

    }

    /**
     * Checks, in this order, that the amount is non-empty, at least minPrice and at most maxPrice,
     * with both bounds inclusive. With bounds of 100 and 10000, '50' fails the minimum, '10000'
     * passes and '10000.5' fails the maximum. The amount text, minPrice and maxPrice must all
     * parse as doubles.
     */
    private boolean validateAmount() {
        if(pop.getEditTextValue(amountField).isEmpty()) {
            amountLayout.setError(getString(R.string.enterValidAmount));
            // Unlike the other validators, this one scrolls to the field through a posted runnable
            // and does not request focus.
            scrollToView(amountField);
            return false;
        }
        double amount=Double.parseDouble(pop.getEditTextValue(amountField));
        double minAmount=Double.parseDouble(minPrice);
        double maxAmount=Double.parseDouble(maxPrice);
        if(amount<minAmount){
            // The bound is appended as a double, so a minimum of '100' is shown as '100.0'.
            amountLayout.setError(getString(R.string.minimum_voucher_amount)+minAmount);
            scrollToView(amountField);
            return false;

        }
        if(amount>maxAmount){
            amountLayout.setError(getString(R.string.maximum_voucher_amount)+maxAmount);
            scrollToView(amountField);
            return false;

        }
        amountLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * On an empty value, the sender checks first call showSenderDetails. The sender layout is gone
     * while the receiver layout is shown, and this brings it back so the focused field and its
     * error are visible.
     */
    private boolean validateSenderState() {
        if(pop.getEditTextValue(senderStateField).isEmpty()) {
            showSenderDetails();
            senderStateLayout.setError(getAppropriateLangText("vouchersenderstate"));
            senderStateField.requestFocus();
            return false;
        }
        senderStateLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Only emptiness is checked; any non-empty text passes.
     */
    private boolean validateSenderCity() {
        if(pop.getEditTextValue(senderCityField).isEmpty()) {
            showSenderDetails();
            senderCityLayout.setError(getAppropriateLangText("vouchersendercity"));
            senderCityField.requestFocus();
            return false;
        }
        senderCityLayout.setErrorEnabled(false);
        return true;
    }

    private boolean validateSenderAddress() {
        if(pop.getEditTextValue(senderAddressField).isEmpty()) {
            showSenderDetails();
            senderAddressLayout.setError(getAppropriateLangText("vouchersenderaddress"));
            senderAddressField.requestFocus();
            return false;
        }
        senderAddressLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * A pincode passes when it is non-empty and has at least 6 characters, so '12345' fails and
     * both '123456' and '1234567' pass.
     */
    private boolean validateSenderPincode() {
        if(pop.getEditTextValue(senderPincodeField).isEmpty()) {
            showSenderDetails();
            senderPincodeLayout.setError(getAppropriateLangText("vouchersenderpincode"));
            senderPincodeField.requestFocus();
            return false;
        }
        // Only the empty case above calls showSenderDetails; this length case does not switch
        // layouts.
        if(pop.getEditTextValue(senderPincodeField).length()<6){
            senderPincodeLayout.setError(getAppropriateLangText("stringPinCodeError"));
            senderPincodeField.requestFocus();
            return false;
        }
        senderPincodeLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Uses the same rule as the sender pincode: non-empty and at least 6 characters. Like every
     * receiver check except an empty name, it does not switch layouts.
     */
    private boolean validateReceiverPincode() {
        if(pop.getEditTextValue(receiverPincodeField).isEmpty()) {
            receiverPincodeLayout.setError(getAppropriateLangText("voucherreceiverpincode"));
            receiverPincodeField.requestFocus();
            return false;
        }
        if(pop.getEditTextValue(receiverPincodeField).length()<6){
            receiverPincodeLayout.setError(getAppropriateLangText("stringPinCodeError"));
            receiverPincodeField.requestFocus();
            return false;
        }
        receiverPincodeLayout.setErrorEnabled(false);
        return true;
    }
    /**
     * Only emptiness is checked; any non-empty text passes.
     */
    private boolean validateReceiverState() {
        if(pop.getEditTextValue(receiverStateField).isEmpty()) {
            receiverStateLayout.setError(getAppropriateLangText("voucherreceiverstate"));
            receiverStateField.requestFocus();
            return false;
        }
        receiverStateLayout.setErrorEnabled(false);
        return true;
    }
    /**
     * Accepts only exactly 10 digits that start with 6, 7, 8 or 9. '9876543210' passes,
     * '5876543210' fails the pattern, and '987654321' fails on length before the pattern is tried.
     * An empty field gets its own message.
     */
    private boolean validateReceiverMobile() {
        String mobileNUm=pop.getEditTextValue(receiverMobileField);
        if(mobileNUm.length()==0){
            receiverMobileLayout.setError(getAppropriateLangText("voucherreceivermobile"));
            receiverMobileField.requestFocus();
            return false;
        } else
        if(mobileNUm.length()==10) {
            // matches() must cover the whole string: one digit from 6 to 9 followed by exactly
            // nine digits.
            if (!mobileNUm.matches("^[6789]\\d{9}$")) {
                receiverMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                receiverMobileField.requestFocus();
                return false;
            }
            receiverMobileLayout.setErrorEnabled(false);
        }else{
            receiverMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            receiverMobileField.requestFocus();
            return false;
        }

        return true;
    }
    private boolean validateReceiverEmail() {
        String emailAddress= pop.getEditTextValue(receiverEmailField);
        if(emailAddress.length()==0){
            receiverEmailLayout.setError(getAppropriateLangText("emailAddressShouldNotEmpty"));
            receiverEmailField.requestFocus();
            return false;
            }
           else if(!emailAddress.isEmpty() && isValidEmail(emailAddress))
            {
                receiverEmailLayout.setErrorEnabled(false);
            }else
            {
                receiverEmailLayout.setError(getAppropriateLangText("enterValidEmail"));
                receiverEmailField.requestFocus();
                return false;
            }

        return true;
    }

    // Returns true if the text contains anything other than letters and spaces
    private boolean getStringOfLettersOnly(String name){
        // isLetter accepts letters from any script, and isSpaceChar accepts Unicode space
        // characters but not tabs or newlines. So 'ab cd' gives false, 'ab-cd' or 'ab2' gives
        // true, and an empty string gives false.
        for (int i = 0, len = name.length(); i < len; i++)
        {
            if (!Character.isLetter(name.charAt(i)) &&!Character.isSpaceChar(name.charAt(i))){
                return true;
            }
        }
        return false;
    }

    /**
     * This is the first receiver check in submitVoucherPurchase. Only its empty case switches to
     * the receiver layout and shows the toast; a name containing a digit or punctuation gets the
     * same message without the switch.
     */
    private boolean validateReceiverName() {
        if(pop.getEditTextValue(receiverNameField).isEmpty()) {
            showReceiverDetails();
            Toast.makeText(VoucherSenderDetails.this,"Enter Receiver Details...",Toast.LENGTH_LONG).show();
            receiverNameLayout.setError(getAppropriateLangText("voucherreceivername"));
            receiverNameField.requestFocus();
            return false;
        }
        if(getStringOfLettersOnly(pop.getEditTextValue(receiverNameField))){
            receiverNameLayout.setError(getAppropriateLangText("voucherreceivername"));
            receiverNameField.requestFocus();
            return false;
        }
        receiverNameLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * The message must be non-empty. It is the last check before the balance test.
     */
    private boolean validateMessage() {
        if(pop.getEditTextValue(messageField).isEmpty()) {
            messageLayout.setError(getAppropriateLangText("vouchermessage"));
            messageField.requestFocus();
            return false;
        }

        messageLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Only emptiness is checked; any non-empty text passes.
     */
    private boolean validateReceiverCity() {
        if(pop.getEditTextValue(receiverCityField).isEmpty()) {
            receiverCityLayout.setError(getAppropriateLangText("voucherreceivercity"));
            receiverCityField.requestFocus();
            return false;
        }
        receiverCityLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Only emptiness is checked; any non-empty text passes.
     */
    private boolean validateReceiverAddress() {
        if(pop.getEditTextValue(receiverAddressField).isEmpty()) {
            receiverAddressLayout.setError(getAppropriateLangText("voucherreceiveraddress"));
            receiverAddressField.requestFocus();
            return false;
        }
        receiverAddressLayout.setErrorEnabled(false);
        return true;
    }


    /**
     * Runs the validators in a fixed order and returns at the first one that fails, so each tap
     * shows at most one new error. Once all pass, it compares the amount with the wallet balance
     * and either asks for confirmation or shows the insufficient balance dialog. taVoucher is
     * passed into the confirmation listener to choose the request builder.
     */
    public void submitVoucherPurchase(View view,Boolean taVoucher) {
        if(!validateAmount()){
            return;
        }
        if(!validateSenderAddress()){
            return;
        }
        if(!validateSenderCity()){
            return;
        }
        if(!validateSenderState()){
            return;
        }
        if(!validateSenderPincode()){
            return;
        }
        if(!validateSenderState()){
            return;
        }
        if(!validateReceiverName()){
            return;
        }
        if(!validateReceiverEmail()){
            return;
        }
        if(!validateReceiverMobile()){
            return;
        }
        if(!validateReceiverAddress()){
            return;
        }
        if(!validateReceiverCity()){
            return;
        }
        if(!validateReceiverState()){
            return;
        }
        if(!validateReceiverPincode()){
            return;
        }
        if(!validateMessage()){
            return;
        }

        // Any exception from here on is only printed, and the tap then has no visible effect.
        try {
            // The service key comes from the intent rather than from a field. getStringExtra gives
            // null when the extra is absent, and that value is passed on as it is.
            String spKey = getIntent().getStringExtra("selectedSPKey");

            // The values are read once and copied into PaymentConfirmListener, so edits made while
            // the dialog is open do not reach the request. The amount is the exception: the
            // listener reads it from amountField again.
            String amount = pop.getEditTextValue(amountField);
            String receiverName = pop.getEditTextValue(receiverNameField);
            String receiverEmail = pop.getEditTextValue(receiverEmailField);
            String giftMessage = pop.getEditTextValue(messageField);
            String receiverMobile = pop.getEditTextValue(receiverMobileField);
            String senderAddress = pop.getEditTextValue(senderAddressField);
            String receiverAdress = pop.getEditTextValue(receiverAddressField);
            String senderPincode = pop.getEditTextValue(senderPincodeField);
            String receiverPincode = pop.getEditTextValue(receiverPincodeField);
            String senderCity = pop.getEditTextValue(senderCityField);
            String senderState = pop.getEditTextValue(senderStateField);
            String receiverCity = pop.getEditTextValue(receiverCityField);
            String receiverState = pop.getEditTextValue(receiverStateField);


            Double balance = gv.getWalletBalance();
            Double amountToPay = Double.parseDouble(amount);

            // An amount equal to the balance is accepted; only an amount strictly greater goes to
            // the insufficient balance dialog.
            if (amountToPay <= balance) {

                // The content lists the formatted amount, the sender's mobile and name from gv,
                // and the receiver's current name, mobile and email.
                SweetAlertDialog confirmDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("confirmation"))
                        .setContentText(getAppropriateLangText("giftvoucherAmount",
                                formater.format(amountToPay) + "\nSender Mobile Number: " + gv.getMobileNumber() + "\nSender Name: " + gv.getUserName()+ "\nReceiver Name: " + pop.getEditTextValue(receiverNameField)+ "\nReceiver Mobile Number: " + pop.getEditTextValue(receiverMobileField)+ "\nReceiver Email Id: " + pop.getEditTextValue(receiverEmailField)))
                        .setCancelText(getAppropriateLangText("dialog_cancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new PaymentConfirmListener(this,
                                taVoucher,
                                spKey,
                                receiverName,
                                receiverEmail,
                                giftMessage,
                                receiverMobile,
                                senderAddress,
                                receiverAdress,
                                senderPincode,
                                receiverPincode,
                                senderCity,
                                senderState,
                                receiverCity,
                                receiverState

                                ));

                // Cancel only dismisses the dialog. Confirm hands control to
                // PaymentConfirmListener, which dismisses the dialog itself.
                confirmDialog.show();
            } else {
                // The shortfall is rounded up to a whole number. An amount of 250.40 against a
                // balance of 200 gives ceil(50.40) = 51.
                int requiredAmount = (int) Math.ceil(amountToPay - balance);
                pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getLowBalanceInfo(), requiredAmount);
            }


        } catch(Exception e){
            e.printStackTrace();
        }

    }



    @Override
    public String pageTitle() {
        return pop.getLangText("Senderreceiverdetails", this);
    }

    /**
     * Binds every view and input layout by id, then sets the starting mode. activityLoaded and the
     * validators use these references. giftCardName is taken here from the 'name' extra, and
     * activityLoaded replaces it when the JSON parses.
     */
    @Override
    public void findViews() {
        scrollView = (ScrollView) findViewById(R.id.voucher_scroll);
        giftDetailsText = (CustomTextView) findViewById(R.id.giftdetails);
        cardImage = (ImageView) findViewById(R.id.card_view_image);
        cardImageSmall = (ImageView) findViewById(R.id.card_view_image1);
        cardTitle = (TextView) findViewById(R.id.card_view_image_title);
        spKeyText = (TextView) findViewById(R.id.spkey);
        detailsModeGroup = (RadioGroup) findViewById(R.id.radioGrpDETAILS);
        senderRadio = (RadioButton) findViewById(R.id.radioSENDER);
        receiverRadio = (RadioButton) findViewById(R.id.radioRECEIVER);
        senderLayout = (LinearLayout) findViewById(R.id.llsender);
        receiverLayout = (LinearLayout) findViewById(R.id.llreceiver);
        amountField = (CustomEditText) findViewById(R.id.etvoucher_amt);
        minPriceText = (CustomTextView) findViewById(R.id.vmin_custom_price);
        maxPriceText = (CustomTextView) findViewById(R.id.vmax_custom_price);
        senderNameField= (CustomEditText) findViewById(R.id.cet_sender_name);
        senderEmailField= (CustomEditText) findViewById(R.id.cet_sender_email_id);
        senderMobileField= (CustomEditText) findViewById(R.id.cet_sender_mobile_no);
        senderAddressField= (CustomEditText) findViewById(R.id.cet_sender_address);
        senderCityField= (CustomEditText) findViewById(R.id.cet_sender_city);
        senderStateField = (CustomEditText) findViewById(R.id.cet_sender_state);
        senderPincodeField= (CustomEditText) findViewById(R.id.cet_sender_pincode);
        receiverNameField= (CustomEditText) findViewById(R.id.cet_receiver_name);
        receiverEmailField= (CustomEditText) findViewById(R.id.cet_receiver_email);
        receiverMobileField = (CustomEditText) findViewById(R.id.cet_receiver_mobile);
        receiverAddressField= (CustomEditText) findViewById(R.id.cet_receiver_address);
        receiverCityField= (CustomEditText) findViewById(R.id.cet_receiver_city);
        receiverStateField= (CustomEditText) findViewById(R.id.cet_receiver_state);
        receiverPincodeField= (CustomEditText) findViewById(R.id.cet_receiver_pincode);
        messageField= (CustomEditText) findViewById(R.id.cet_message_for_receiver);
        buyButton = (AppCompatButton) findViewById(R.id.buy_voucher_button);
        giftCardName=getIntent().getStringExtra("name");
        amountLayout=findViewById(R.id.cil_etvoucher_amt);         senderNameLayout=findViewById(R.id.cil_sender_name);
        senderMobileLayout=findViewById(R.id.cil_sender_mobile_no);     senderAddressLayout=findViewById(R.id.cil_sender_address);
        senderCityLayout=findViewById(R.id.cil_sender_city); senderStateLayout=findViewById(R.id.cil_sender_state);
        senderPincodeLayout=findViewById(R.id.cil_sender_pincode);
        receiverNameLayout=findViewById(R.id.cil_receiver_name);     receiverAddressLayout=findViewById(R.id.cil_receiver_address);
        receiverMobileLayout=findViewById(R.id.cil_receiver_mobile);     receiverCityLayout=findViewById(R.id.cil_receiver_city);
        receiverStateLayout=findViewById(R.id.cil_receiver_state);     receiverPincodeLayout=findViewById(R.id.cil_receiver_pincode);
        messageLayout=findViewById(R.id.cil_message_for_receiver);     amountLayout=findViewById(R.id.cil_etvoucher_amt);
        receiverEmailLayout = findViewById(R.id.cil_receiver_email);

        // Whichever radio the layout leaves checked decides the starting layout. If the sender
        // radio is checked, the receiver layout is hidden; otherwise the receiver radio is checked
        // and the sender layout is hidden. Checking an already checked radio changes nothing.
        if (senderRadio.isChecked()) {
            senderRadio.setChecked(true);
            receiverLayout.setVisibility(View.GONE);

        } else {
            receiverRadio.setChecked(true);
            senderLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Called by both response handlers when the response code has 4 characters. MainActivity.class
     * is passed to the success dialog.
     */
    public void onVoucherSent() {
        pop.showSuccessDialog(this, "Gift Voucher Sent Successfully", "", MainActivity.class, false);
    }

    /**
     * Confirm handler for the purchase dialog. It holds the activity and the values copied when
     * the dialog was built. On confirm it either opens the TPIN dialog, with the two nested
     * listeners, or sends the request at once with an empty TPIN.
     */
    class PaymentConfirmListener implements SweetAlertDialog.OnSweetClickListener {

        /**
         * Gives access to the activity's fields, gv and the request builders. The nested listeners
         * reach it through their listener reference.
         */
        final VoucherSenderDetails voucherSenderDetails;
        /**
         * true sends the request through sendTaVoucherRequest and false through
         * sendIpayVoucherRequest.
         */
        final Boolean isTaVoucher;
        final String spKey;
        final String receiverName;
        final String receiverEmail;
        final String giftMessage;
        final String receiverMobile;
        final String senderAddress;
        final String receiverAddress;
        final String senderPincode;
        final String receiverPincode;
        final String senderCity;
        final String senderState;
        final String receiverCity;
        final String receiverState;


       /**
        * The argument order must match the call in submitVoucherPurchase. Apart from the activity
        * and isTaVoucher, every parameter is a String, so two swapped values would still compile.
        */
       PaymentConfirmListener(VoucherSenderDetails voucherSenderDetails, Boolean isTaVoucher, String spKey, String receiverName,
                                      String receiverEmail, String giftMessage, String receiverMobile, String senderAddress,
                                      String receiverAddress, String senderPincode, String receiverPincode, String senderCity,
                                      String senderState, String receiverCity, String receiverState) {
                this.voucherSenderDetails = voucherSenderDetails;
                this.isTaVoucher = isTaVoucher;
                this.spKey = spKey;
                this.receiverName = receiverName;
                this.receiverEmail = receiverEmail;
                this.giftMessage = giftMessage;
                this.receiverMobile = receiverMobile;
                this.senderAddress = senderAddress;
                this.receiverAddress = receiverAddress;
                this.senderPincode = senderPincode;
                this.receiverPincode = receiverPincode;
                this.senderCity = senderCity;
                this.senderState = senderState;
                this.receiverCity = receiverCity;
                this.receiverState = receiverState;
            }

        @Override
        public void onClick(SweetAlertDialog sDialog) {
            // The amount is read from the field again rather than stored in this listener. It must
            // parse as a double for the comparison below.
            final String amount = voucherSenderDetails.amountField.getText().toString();
            Double amountLong = Double.parseDouble(amount);

            Double tpinAmt;
            // If the TPIN limit cannot be parsed, the limit falls back to 0, so every positive
            // amount then counts as large.
            try {
                tpinAmt = Double.parseDouble(voucherSenderDetails.gv.getTpinAmountLimit());
            } catch (NumberFormatException num) {
                tpinAmt = 0.0;
            }

            String isTpinRequired = voucherSenderDetails.gv.getTpinEnabled();

            // A TPIN is requested only when all three conditions hold: the enabled flag is '1',
            // the big-amount flag equals 'true' ignoring case, and the amount exceeds the limit.
            // With a limit of 5000, an amount of 5000 goes straight to the request, while 5000.01
            // asks for a TPIN.
            if (isTpinRequired.equalsIgnoreCase("1") && voucherSenderDetails.gv.getTpinForBigAmount().equalsIgnoreCase("true") && amountLong > tpinAmt) {
                sDialog.dismiss();

                // The confirm and cancel buttons are fields of the activity. Their listeners are
                // replaced after getTPINFromUser and before show, so each purchase's buttons carry
                // this listener's values.
                final androidx.appcompat.app.AlertDialog dialog = voucherSenderDetails.getTPINFromUser(voucherSenderDetails, voucherSenderDetails.getAppropriateLangText("PayConfirmation", "" + amount));

                voucherSenderDetails.btn_tpin_utility_confirm_button.setOnClickListener(new TpinConfirmClickListener(this, dialog));

                voucherSenderDetails.btn_tpin_utility_cancel_button.setOnClickListener(new TpinCancelClickListener(this, dialog));
                dialog.show();
            } else {
                sDialog.dismiss();
                // No TPIN applies on this branch, so an empty string is sent in the TPIN element.
                if (isTaVoucher){
                    voucherSenderDetails.sendTaVoucherRequest(spKey, amount, receiverName, receiverEmail, giftMessage, receiverMobile, senderAddress,
                            receiverAddress, senderPincode, receiverPincode, senderCity, senderState, receiverCity, receiverState , "" );
                }else{
                    voucherSenderDetails.sendIpayVoucherRequest(spKey, amount, receiverName, receiverEmail, giftMessage, receiverMobile, senderAddress,
                            receiverAddress, senderPincode, receiverPincode, senderCity, senderState, receiverCity, receiverState ,"");
                }
                }
        }

        /**
         * Checks that the TPIN field holds exactly 4 characters. If it does not, an error is shown
         * and the dialog stays open; otherwise the dialog closes and the request is sent with the
         * TPIN and the stored values.
         */
        class TpinConfirmClickListener implements View.OnClickListener {

            final androidx.appcompat.app.AlertDialog dialog;
            final VoucherSenderDetails.PaymentConfirmListener listener ;

            TpinConfirmClickListener(PaymentConfirmListener listener, androidx.appcompat.app.AlertDialog dialog) {
                this.listener = listener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                if (listener.voucherSenderDetails.pop.getEditTextValue(listener.voucherSenderDetails.et_tpin_utility_confirmTpin).length() != 4) {
                    listener.voucherSenderDetails.input_layout_tpin_utility_confirmTpin.setError(listener.voucherSenderDetails.getAppropriateLangText("enterValidTPIN"));
                    listener.voucherSenderDetails.et_tpin_utility_confirmTpin.requestFocus();
                } else {
                    dialog.dismiss();
                    final String Tpin = listener.voucherSenderDetails.pop.getEditTextValue(listener.voucherSenderDetails.et_tpin_utility_confirmTpin);
                    // The amount again comes from amountField, not from the value read when the
                    // purchase was confirmed.
                    final String amount = listener.voucherSenderDetails.pop.getEditTextValue(listener.voucherSenderDetails.amountField);
                    if(listener.isTaVoucher){
                        listener.voucherSenderDetails.sendTaVoucherRequest(listener.spKey, amount, listener.receiverName, listener.receiverEmail, listener.giftMessage,
                                listener.receiverMobile, listener.senderAddress, listener.receiverAddress, listener.senderPincode, listener.receiverPincode,
                                listener.senderCity, listener.senderState, listener.receiverCity, listener.receiverState , Tpin );
                    }else{
                        listener.voucherSenderDetails.sendIpayVoucherRequest(listener.spKey, amount, listener.receiverName, listener.receiverEmail, listener.giftMessage,
                                listener.receiverMobile, listener.senderAddress, listener.receiverAddress, listener.senderPincode, listener.receiverPincode,
                                listener.senderCity, listener.senderState, listener.receiverCity, listener.receiverState , Tpin );
                    }

                }
            }
        }

        /**
         * Closing the TPIN dialog ends this purchase attempt. The confirmation dialog was
         * dismissed already, so the user has to tap buy again.
         */
        class TpinCancelClickListener implements View.OnClickListener {

            final androidx.appcompat.app.AlertDialog dialog;
            final PaymentConfirmListener listener;

            TpinCancelClickListener(PaymentConfirmListener listener, androidx.appcompat.app.AlertDialog dialog) {
                this.listener = listener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }


    }

    /********************************
     * SENDER / RECEIVER DETAILS MODE *
     ********************************/
    public void selectMode(int checkedId) {
        // Ids other than the two radios are ignored, and senderMode keeps its value.
        switch (checkedId) {
            case R.id.radioSENDER:
                senderMode = true;
                showSenderDetails();
                break;

            case R.id.radioRECEIVER:
                senderMode = false;
                showReceiverDetails();
                break;
        }
    }

    /**
     * setChecked can fire the group listener, and through selectMode this method runs again. The
     * repeated call sets the same visibility.
     */
    public void showSenderDetails() {
        senderRadio.setChecked(true);
        senderLayout.setVisibility(View.VISIBLE);
        receiverLayout.setVisibility(View.GONE);
    }

    /**
     * The scroll is posted, so it runs after this method has made the receiver layout visible.
     */
    public void showReceiverDetails() {
        receiverRadio.setChecked(true);
        scrollToView(receiverNameField);
        senderLayout.setVisibility(View.GONE);
        receiverLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Null or empty text returns false before the pattern is tried.
     */
    private boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();

    }

    /**
     * Scrolls vertically so the top of the viewport lands on the field's bottom edge. getBottom is
     * measured in the field's parent, so for a field inside a nested layout the offset is within
     * that layout, not within the ScrollView's content.
     */
    private final void scrollToView(final EditText editText) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, editText.getBottom());
            }
        });
    }

    //Ta Gift Voucher Sender Details Request
    private void sendTaVoucherRequest(String spKey, final String amount, String receiverName, String receiverEmail, String giftMessage, String receiverMobile,
                                      String senderAddress, String receiverAdress, String senderPincode, String receiverPincode, String senderCity, String senderState,
                                      String receiverCity, String receiverState, String tpin) {

        // The request is built on the document that getFullyFormedDoc returns. TA receives the
        // type attribute and one child element per value below.
        Document document = getFullyFormedDoc();

        // This type attribute is the only element that separates this request from
        // sendIpayVoucherRequest's 'Get_Ipay_VOUCHER_Payment'.
        this.TA.setAttribute("type", "Get_TA_VOUCHER_Payment");

        this.TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        this.TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        this.TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        this.TA.appendChild(getElementFromDoc("sender_mobile", gv.getMobileNumber()));
        this.TA.appendChild(getElementFromDoc("sender_name", gv.getUserName()));
        this.TA.appendChild(getElementFromDoc("sender_email", gv.getEmailId()));
        this.TA.appendChild(getElementFromDoc("sender_address", senderAddress));
        this.TA.appendChild(getElementFromDoc("receiver_mobile", receiverMobile));
        this.TA.appendChild(getElementFromDoc("receiver_name", receiverName));
        this.TA.appendChild(getElementFromDoc("receiver_email", receiverEmail));
        this.TA.appendChild(getElementFromDoc("receiver_address", receiverAdress));
        this.TA.appendChild(getElementFromDoc("gift_message", giftMessage));
        this.TA.appendChild(getElementFromDoc("Amount", amount));
        // A fresh order id is generated for each request. Unlike sendIpayVoucherRequest, this
        // method does not store it in gv.
        String orderId = pop.generateOrderId(this);
        this.TA.appendChild(getElementFromDoc("Order_Id", orderId));
        // SpKey and SpKey_name carry the same spKey value.
        this.TA.appendChild(getElementFromDoc("SpKey", spKey));
        this.TA.appendChild(getElementFromDoc("Platform", "2"));
        this.TA.appendChild(getElementFromDoc("SpKey_name", spKey));
        this.TA.appendChild(getElementFromDoc("TPIN", tpin));
        // The voucher id parsed in activityLoaded is sent as CategoryID.
        this.TA.appendChild(getElementFromDoc("CategoryID", giftCardId));
        this.TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        // The request is serialised only after every element above has been appended, and the final
        // request is derived from that string. An element appended after this line would be in neither the
        // request nor its final form.
        String normalRequest = formNormalRequest(document);

        // The final request is formed from the exact serialised text, so the same string must go to
        // VolleyCallBackRequest unchanged.
        String finalRequest = formFinalRequest(normalRequest);

        // The activity, the final request and the normal request all go to VolleyCallBackRequest.
        // The response listener is attached right after construction.
        VolleyCallBackRequest vcb = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        vcb.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // The balance enquiry runs for any response that parses as JSON, before the code
                // is checked. A 4-character code counts as success, a longer one shows the
                // response's Message, and a shorter one shows nothing. A non-JSON response, or a
                // long code without Message, is only printed.
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    callBalanceEnquiry(VoucherSenderDetails.this);

                    if (responseCode.length() == 4) {
                        onVoucherSent();
                    } else if (responseCode.length() > 4) {
                        String responseMessage = responseJSON.getString("Message");

                        pop.showErrorDialog(VoucherSenderDetails.this, getAppropriateLangText("oops"), responseMessage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //Ipay Gift Voucher Payment Request
    public void sendIpayVoucherRequest(String spKey, final String amount, String receiverName, String receiverEmail, String giftMessage, String receiverMobile,
                                      String senderAddress, String receiverAdress, String senderPincode, String receiverPincode, String senderCity, String senderState,
                                      String receiverCity, String receiverState , String tpin) {

        // Follows the same flow as sendTaVoucherRequest, but creates each element directly on the
        // document. This request also carries the sender and receiver pincode, city and state.
        Document document = getFullyFormedDoc();

        this.TA.setAttribute("type", "Get_Ipay_VOUCHER_Payment");

        Element machineid = document.createElement("Machine_Id");
        machineid.appendChild(document.createTextNode(gv.getMachineId()));
        this.TA.appendChild(machineid);

        Element mobilenum = document.createElement("Mobile_num");
        mobilenum.appendChild(document.createTextNode(gv.getMobileNumber()));
        this.TA.appendChild(mobilenum);

        Element sessionID = document.createElement("Session_Id");
        sessionID.appendChild(document.createTextNode(gv.getSessionId()));
        this.TA.appendChild(sessionID);

        Element spKeyE = document.createElement("SpKey");
        spKeyE.appendChild(document.createTextNode(spKey));
        this.TA.appendChild(spKeyE);

        Element TaorderId = document.createElement("Order_Id");
        // The order id is generated once, sent as Order_Id, and also stored in gv.
        String orderId = pop.generateOrderId(this);
        TaorderId.appendChild(document.createTextNode(orderId));
        gv.setOrderId(orderId);
        this.TA.appendChild(TaorderId);

        Element amt = document.createElement("Amount");
        amt.appendChild(document.createTextNode(amount));
        this.TA.appendChild(amt);

        Element sendername = document.createElement("sender_name");
        sendername.appendChild(document.createTextNode(gv.getUserName()));
        this.TA.appendChild(sendername);

        Element senderemail = document.createElement("sender_email");
        senderemail.appendChild(document.createTextNode(gv.getEmailId()));
        this.TA.appendChild(senderemail);

        Element receivername = document.createElement("receiver_name");
        receivername.appendChild(document.createTextNode(receiverName));
        this.TA.appendChild(receivername);

        Element receiveremail = document.createElement("receiver_email");
        receiveremail.appendChild(document.createTextNode(receiverEmail));
        this.TA.appendChild(receiveremail);

        Element giftmessage = document.createElement("gift_message");
        giftmessage.appendChild(document.createTextNode(giftMessage));
        this.TA.appendChild(giftmessage);

        Element sendermobile = document.createElement("sender_mobile");
        sendermobile.appendChild(document.createTextNode(gv.getMobileNumber()));
        this.TA.appendChild(sendermobile);

        Element receivermobile = document.createElement("receiver_mobile");
        receivermobile.appendChild(document.createTextNode(receiverMobile));
        this.TA.appendChild(receivermobile);

        Element senderAdresses = document.createElement("sender_address");
        senderAdresses.appendChild(document.createTextNode(senderAddress));
        this.TA.appendChild(senderAdresses);

        Element receiverAdresses = document.createElement("receiver_address");
        receiverAdresses.appendChild(document.createTextNode(receiverAdress));
        this.TA.appendChild(receiverAdresses);

        Element senderPins = document.createElement("sender_pincode");
        senderPins.appendChild(document.createTextNode(senderPincode));
        this.TA.appendChild(senderPins);

        Element receiverPins = document.createElement("receiver_pincode");
        receiverPins.appendChild(document.createTextNode(receiverPincode));
        this.TA.appendChild(receiverPins);

        Element senderCitys = document.createElement("sender_city");
        senderCitys.appendChild(document.createTextNode(senderCity));
        this.TA.appendChild(senderCitys);

        Element senderStates = document.createElement("sender_state");
        senderStates.appendChild(document.createTextNode(senderState));
        this.TA.appendChild(senderStates);

        Element receiverCitys = document.createElement("receiver_city");
        receiverCitys.appendChild(document.createTextNode(receiverCity));
        this.TA.appendChild(receiverCitys);

        Element receiverStates = document.createElement("receiver_state");
        receiverStates.appendChild(document.createTextNode(receiverState));
        this.TA.appendChild(receiverStates);

        Element tPins = document.createElement("TPIN");
        // An empty string is sent when no TPIN was requested.
        tPins.appendChild(document.createTextNode(tpin));
        this.TA.appendChild(tPins);

        Element date = document.createElement("Date");
        date.appendChild(document.createTextNode(gv.getCurrentDate()));
        this.TA.appendChild(date);

        String normalRequest = formNormalRequest(document);

        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest vcb = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        vcb.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // Handles the response the same way as the TA handler: the balance enquiry first,
                // then success on a 4-character code or the Message on a longer one.
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    callBalanceEnquiry(VoucherSenderDetails.this);

                    if (responseCode.length() == 4) {
                        onVoucherSent();
                    } else if (responseCode.length() > 4) {
                        String responseMessage = responseJSON.getString("Message");

                        pop.showErrorDialog(VoucherSenderDetails.this, getAppropriateLangText("oops"), responseMessage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sets both radio labels from language text keys.
     */
    @Override
    public void intializeEditableFields() {
        senderRadio.setText(getAppropriateLangText("RadioSenderDetails"));
        receiverRadio.setText(getAppropriateLangText("RadioReceiverDetails"));
    }

    /**
     * view_paused runs before super.onPause. Then sa is dismissed if it is not null.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();

        if (sa != null) sa.dismiss();

    }

    /**
     * super.onResume runs first, then view_resumed is called with this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);

    }

    /**
     * super.onStop runs first, then view_stopped with this activity, and then sa is dismissed if
     * it is not null, the same as in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();

        view_stopped(this);

        if (sa != null) sa.dismiss();

    }
}
