/*
 * Runs the screen where the user pays a merchant from the wallet or from a matching gift card or
 * food coupon. The merchant ID comes from typing, from a decoded QR scan, or from a "Content"
 * extra that starts a vendor lookup. A lookup reply fills the name field and sets
 * foodCategoryFlag, which decides which instruments qualify. Tapping pay validates the fields,
 * clears the radio group and asks the server for mapped instruments. populateServiceOptions then
 * either opens the bottom sheet of choices or goes straight to startPaymentFlow. Proceed leads to
 * confirmAndPay, and both paths end in sendMerchantPayment, which asks for a 4-digit TPIN first
 * when the amount is over the limit.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.RequestSender;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ResponseCallback;
import com.ta.wallet.tawallet.agent.Controller.ScanStuff.SimpleScannerActivity;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.utils.ApiRequest;
import com.ta.wallet.tawallet.agent.View.Activities.Cashback.PromoCodesActivity;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MerchantPay extends AgentBaseActivity {

    private Button cancelButton;
    private Button proceedButton;
    /**
     * Starts hidden in activityLoaded and is expanded only when at least one instrument matches.
     * Cancel, back and a confirmed selection hide it again.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout bottomSheetLayout;
    /**
     * Holds one radio button per eligible instrument plus the wallet. reloadMerchantOptions
     * empties it before each new request.
     */
    private RadioGroup radioGroup;

    CoordinatorLayout topLayout;
    CustomEditText merchantIdField, merchantNameField, amountField, descriptionField;
    TextView applyPromoCodeView, cashbackAmountView, termsView;
    CustomTextInputLayout merchantIdLayout, merchantNameLayout, amountLayout, descriptionLayout;
    LinearLayout promoTextsLayout;
    ImageView removePromoButton;
    CustomAppCompatButton payButton;
    CustomTextView dynamicNoteView;
    /**
     * Set to true when a QR payload decodes or a "Content" extra arrives. Reset to false when the
     * QR carries a fifth field that triggers a merchant lookup.
     */
    boolean fromQrCode = false;
    /**
     * Takes the first comma-separated QR field, and is cleared again when a fifth field leads to a
     * server lookup.
     */
    String qrCategory = "";
    String pendingValue = "";
    /**
     * Holds the fifth QR field, or "" when the payload has fewer than five fields.
     */
    String scannedMerchantId = "";
    /**
     * "1" when the last lookup reported the category "Food" in any case, otherwise "0". It starts
     * as "0", so coupon filtering uses the gift-card rule until a lookup says otherwise.
     */
    String foodCategoryFlag = "0";
    /**
     * promoTerms, promoName and cashbackAmount are filled from the promo screen's result (request
     * 500) and reset to "" by removePromocode. showPromoTerms displays the first two.
     */
    String promoTerms = "";
    String promoName = "";
    String cashbackAmount = "";
    String orderReference = "";
    String paymentReference = "";

    @Override
    public int getView() {
        return R.layout.merchant_pay;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Adds one choice to the bottom sheet. The tag stores the identifier that confirmAndPay later
     * sends as the payer: the account mobile number for the wallet, the card number for a coupon.
     * A balance that is not a number makes Double.parseDouble throw. Inside populateServiceOptions
     * that exception ends in the fallback to startPaymentFlow.
     */
    private void addRadioOption(String name, String cardNo, String balance, boolean isWallet) {
        RadioButton rb = new RadioButton(this);
        rb.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Parsed only for display, e.g. "250" becomes 250.0 before formatting. The whole label is
        // then upper-cased.
        Double balanceValue = Double.parseDouble(balance);

        if (isWallet) {
            rb.setText((name + "\nAmount :\u20b9"
                    + formater.format(balanceValue)).toUpperCase());
            rb.setTag(gv.getMobileNumber());
        } else {
            rb.setText((name + "\nCoupon No : " + cardNo + "\nAmount :\u20b9"
                    + formater.format(balanceValue)).toUpperCase());
            rb.setTag(cardNo);
        }

        rb.setTextColor(getResources().getColor(R.color.accent));
        rb.setPadding(5, 10, 5, 10);
        radioGroup.addView(rb);
    }

    /**
     * Expects a JSON array string of instruments. Input of length 0 or 1 is skipped entirely: no
     * options appear, the sheet stays hidden and no payment starts. Any JSON or number error
     * inside the loop jumps to the catch, which pays from the wallet. Radio buttons already added
     * stay in the group.
     */
    private void populateServiceOptions(String jsonData) {
        try {
            if (jsonData.length() > 1) {
                JSONArray services = new JSONArray(jsonData);
                Boolean merchantMatch = false;
                Boolean foodMatch = false;

                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    String serviceType = service.getString("service_type");
                    String provider = service.getString("service_provider");
                    // These reads throw away their values, but getString still throws when a key
                    // is missing. So each entry needs all of these keys or the whole list falls
                    // back to the wallet path.
                    service.getString("Service_Desc");
                    service.getString("Provider_key");
                    String merchantList = service.getString("MerchantsUnderthisCategory");
                    String cardNo = service.getString("CardNo");
                    service.getString("CardAccountNo");
                    service.getString("ReceiverName");
                    String receiverMobile = service.getString("ReceiverMobile");
                    service.getString("ReceiverEmail");
                    service.getString("Amount");
                    String balanceValue = service.getString("GiftCardBalance");
                    service.getString("InsertDatetime");
                    service.getString("Remarks");

                    // For a food merchant every FOODCOUPON entry that covers the amount is
                    // offered, and neither its merchant nor its receiver is checked.
                    if (foodCategoryFlag.equalsIgnoreCase("1")) {
                        // Example: balance "500" and amount "300" qualify; balance "200" with
                        // amount "300" is skipped.
                        if (serviceType.equalsIgnoreCase("FOODCOUPON")
                                && Double.parseDouble(balanceValue) >= Double.parseDouble(pop.getTextValue(amountField))) {
                            foodMatch = true;
                            addRadioOption(provider, cardNo, balanceValue, false);
                        }
                    } else if (merchantList != null && merchantList.length() > 0) {
                        // Only the first merchant in the nested array is compared. An empty nested
                        // array makes getJSONObject(0) throw, which leads to the wallet fallback.
                        JSONArray merchants = new JSONArray(merchantList);
                        JSONObject merchantInfo = merchants.getJSONObject(0);
                        String merchantID = merchantInfo.getString("MerchantID");
                        // Gift card is only offered when it belongs to this merchant and user and covers the amount
                        if (merchantID.equalsIgnoreCase(merchantIdField.getText().toString())
                                && receiverMobile.equalsIgnoreCase(gv.getMobileNumber())
                                && Double.parseDouble(balanceValue) >= Double.parseDouble(pop.getTextValue(amountField))) {
                            merchantMatch = true;
                            addRadioOption(provider, cardNo, balanceValue, false);
                        }
                    }
                }

                // Appended after the loop, so when the sheet opens the wallet is the last choice.
                // Its balance is turned into a string so it can pass through the same parsing as
                // the card balances.
                addRadioOption("Wallet Money", "", gv.getWalletBalance() + "", true);

                // With no matching coupon the sheet is never shown, and payment goes straight to
                // the account mobile number. That path uses the TPIN rule too.
                if (!merchantMatch && !foodMatch)
                    startPaymentFlow();
                else
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } catch (Exception e) {
            startPaymentFlow();
        }
    }

    /**
     * Asks for the instruments mapped to this user. The reply feeds populateServiceOptions through
     * the static relay onServiceListReceived.
     */
    private void requestGiftInstruments() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetMappedGiftInstruments");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        RequestSender apiRequest = new RequestSender(finalRequest, normalRequest, this);
        apiRequest.sendRequest(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // The length of the response code decides the outcome. Four characters means
                    // success and passes on "Data"; a longer code falls back to wallet payment. A
                    // shorter code matches neither branch, so nothing further happens.
                    if (responseCode.length() == 4) {
                        onServiceListReceived(MerchantPay.this, responseJson.getString("Data"));
                    } else if (responseCode.length() > 4) {
                        startPaymentFlow();
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON, or lacks "Data", also falls back to paying
                    // from the wallet.
                    startPaymentFlow();
                }
            }
        });
    }

    /**
     * mobileNumber is the payer identifier: the account mobile number or a coupon's card number
     * taken from a radio tag. The account's own number is always sent separately as
     * MasterAccountMobileNumber. tpin is "" when no TPIN was asked for.
     */
    private void sendMerchantPayment(String mobileNumber, String tpin) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_XOXO_Cafeteria_VendorsPayments");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", mobileNumber));
        TA.appendChild(getElementFromDoc("MasterAccountMobileNumber", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Merchant_Id", pop.getTextValue(merchantIdField)));
        TA.appendChild(getElementFromDoc("Amount", pop.getTextValue(amountField)));
        TA.appendChild(getElementFromDoc("Entity_Id", "77"));
        
        // Generated once and kept final so the request and the confirmation screen carry the same
        // order ID.
        final String orderId = pop.generateOrderId(MerchantPay.this);

        TA.appendChild(getElementFromDoc("Order_Id", orderId));
        TA.appendChild(getElementFromDoc("TPIN", tpin));
        TA.appendChild(getElementFromDoc("Narration", pop.getTextValue(descriptionField)));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));


        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);

        apiRequest.sendRequest(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // Read before the code check, so a reply without Response_Description goes to
                    // the catch. There it is only printed, and the user sees no message either
                    // way.
                    String description = responseJson.getString("Response_Description");

                    if (responseCode.length() == 4) {
                        // On a four-character code the balance is refreshed and the success screen
                        // opens with the order ID, merchant name, amount and local time. This
                        // screen itself stays on the back stack.
                        callBalanceEnquiry(MerchantPay.this);

                        Intent intent = new Intent(MerchantPay.this, MerchantConfirmation.class);
                        intent.putExtra("confMsg", getAppropriateLangText("merchantPaymentSuccessful"));
                        intent.putExtra("confPayRefID", orderId);
                        intent.putExtra("confMerchName", pop.getTextValue(merchantNameField));
                        intent.putExtra("confAmountPaid", pop.getTextValue(amountField));
                        intent.putExtra("confTimePayment", formatCurrentTime());
                        startActivity(intent);
                        pop.hideKeyboard(topLayout);
                    } else if (responseCode.length() > 4) {
                        pop.showAlertDialog(MerchantPay.this,
                                getAppropriateLangText("oops"), description);
                    }
                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                }
            }
        });
    }

    /**
     * Clearing first stops repeated pay taps from stacking duplicate radio buttons before the new
     * list arrives.
     */
    private void reloadMerchantOptions() {
        radioGroup.removeAllViews();
        requestGiftInstruments();
    }

    /**
     * Looks up a merchant by ID for a QR whose fifth field names one. A non-zero processType
     * counts as an error: the server's "Message" is shown and the ID field is emptied and reopened
     * for typing.
     */
    private void fetchMerchantDetails(String merchantId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetMerchantDetails");

        Element deviceId = doc.createElement("Machine_Id");
        deviceId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(deviceId);

        Element mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);

        Element session = doc.createElement("Session_Id");
        session.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session);

        Element merchantIdElem = doc.createElement("Merchant_ID");
        merchantIdElem.appendChild(doc.createTextNode(merchantId));
        TA.appendChild(merchantIdElem);

        Element merchantGroup = doc.createElement("MerchantGroup");
        merchantGroup.appendChild(doc.createTextNode(gv.getMerchantGroup()));
        TA.appendChild(merchantGroup);

        Element dateElem = doc.createElement("Date");
        dateElem.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(dateElem);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        RequestSender apiRequest = new RequestSender(finalRequest, normalRequest, this);

        apiRequest.sendRequest(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject responseJson = new JSONObject(response);

                    if (processType != 0) {
                        String errorMessage = responseJson.getString("Message");
                        merchantIdField.setText("");
                        merchantIdField.setEnabled(true);
                        pop.showAlertDialog(MerchantPay.this,
                                getAppropriateLangText("oops"), errorMessage);
                    } else {
                        // The value is unused, but the read makes "Message" required even on
                        // success. Without it the outer catch shows the service-unavailable alert.
                        responseJson.getString("Message");

                        // Category, name and location are each optional and default to "". A
                        // missing category leaves foodCategoryFlag at "0" through
                        // setMerchantDetails.
                        String foodCat = "";
                        try {
                            foodCat = responseJson.getString("FoodCategory");
                        } catch (Exception ignored) {

                        }

                        String merchantName = "";
                        try {
                            merchantName = responseJson.getString("Merchant Name");
                        } catch (Exception ignored) {
                        }

                        String merchantLocation = "";
                        try {
                            merchantLocation = responseJson.getString("Merchant Location");
                        } catch (Exception ignored) {
                        }

                        // Tries the key "Merchant ID" first and then "MerchantID". If both are
                        // missing, the second read throws to the outer catch and the fields stay
                        // as they were.
                        String merchantId = "";
                        try {
                            merchantId = responseJson.getString("Merchant ID");
                        } catch (Exception ignored) {
                            merchantId = responseJson.getString("MerchantID");
                        }

                        // Example: name "Cafe" and location "Block A" give "Cafe,Block A". A blank
                        // or whitespace-only location is appended without a comma, so "Cafe" stays
                        // "Cafe" plus that whitespace.
                        String detail = merchantName;
                        if (merchantLocation.trim().length() != 0)
                            detail = detail + "," + merchantLocation;
                        else
                            detail = detail + merchantLocation;

                        setMerchantDetails(detail, foodCat);
                        // Setting the text runs FieldWatcher again for the merchant ID field.
                        merchantIdField.setText(merchantId);
                    }
                } catch (Exception jsonException) {
                    pop.showAlertDialog(MerchantPay.this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Resolves a vendor by the barcode ID passed in the "Content" extra. The error branch shows
     * "Response_Description", and success reads the first row of Data.Table.
     */
    private void fetchVendorDetails(String vendorId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_XOXO_Cafeteria_VendorsDetails");

        Element deviceId = doc.createElement("Machine_Id");
        deviceId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(deviceId);

        Element mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);

        Element barcodeId = doc.createElement("BarcodeID");
        barcodeId.appendChild(doc.createTextNode(vendorId));
        TA.appendChild(barcodeId);

        Element session = doc.createElement("Session_Id");
        session.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session);

        Element dateElem = doc.createElement("Date");
        dateElem.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(dateElem);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        ApiRequest apiRequest = new ApiRequest(finalRequest, normalRequest, this);

        apiRequest.sendRequest(new ResponseCallback() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject responseJson = new JSONObject(response);

                    if (processType != 0) {
                        String errorMessage = responseJson.getString("Response_Description");
                        merchantIdField.setText("");
                        merchantIdField.setEnabled(true);
                        pop.showAlertDialog(MerchantPay.this,
                                getAppropriateLangText("oops"), errorMessage);
                    } else {
                        JSONObject dataObj = responseJson.getJSONObject("Data");
                        // An empty or missing Table throws here and ends in the
                        // service-unavailable alert.
                        JSONObject tableObj = dataObj.getJSONArray("Table").getJSONObject(0);

                        // Category, name and address default to "" when absent. A missing
                        // Merchant_ID throws to the outer catch.
                        String category = "";
                        try {
                            category = tableObj.getString("Category");
                        } catch (Exception ignored) {
                        }

                        String merchantName = "";
                        try {
                            merchantName = tableObj.getString("Merchant_Name");
                        } catch (Exception ignored) {
                        }

                        String merchantLocation = "";
                        try {
                            merchantLocation = tableObj.getString("Merchant_Address");
                        } catch (Exception ignored) {
                        }

                        String merchantId = "";
                        try {
                            merchantId = tableObj.getString("Merchant_ID");
                        } catch (Exception ignored) {
                            merchantId = tableObj.getString("Merchant_ID");
                        }

                        // Builds the name field the same way as fetchMerchantDetails: a comma is
                        // added only before a non-blank address.
                        String detail = merchantName;
                        if (merchantLocation.trim().length() != 0)
                            detail = detail + "," + merchantLocation;
                        else
                            detail = detail + merchantLocation;

                        setMerchantDetails(detail, category);
                        merchantIdField.setText(merchantId);
                    }
                } catch (Exception jsonException) {
                    pop.showAlertDialog(MerchantPay.this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    private void confirmAndPay() {
        // getCheckedRadioButtonId returns -1 with nothing selected, so findViewById gives null and
        // only the toast is shown.
        RadioButton rb = findViewById(radioGroup.getCheckedRadioButtonId());
        if (rb != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            // The tag holds the card number, or the wallet's mobile number
            String selectedOption = rb.getTag().toString();
            String amountText = amountField.getText().toString();
            Double amount = Double.parseDouble(amountText);
            // Stays 0.0 when the stored limit is not a number, so any amount above zero then needs
            // a TPIN whenever TPIN is on.
            Double transactionLimit = 0.0;

            try {
                transactionLimit = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException ignored) {
            }

            // TPIN is asked only when enabled and the amount exceeds the limit
            if (gv.getTpinStatus().equalsIgnoreCase("1")
                    && gv.getTpinEnabled().equalsIgnoreCase("true")
                    && amount > transactionLimit) {
                AlertDialog dialog = getTPINFromUser(this,
                        getAppropriateLangText("PayConfirmation", amountText + ""));

                // setOnClickListener replaces any earlier listener on this shared button, so each
                // dialog sends only its own selection.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anything other than exactly 4 characters keeps the dialog open and shows
                        // an error. Only a 4-character TPIN dismisses it and submits.
                        if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        dialog.dismiss();
                        String tpin = pop.getTextValue(et_tpin_utility_confirmTpin);
                        submitPaymentFor(MerchantPay.this, selectedOption, tpin);
                    }
                });


                btn_tpin_utility_cancel_button.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                dialog.show();
            } else {
                sendMerchantPayment(selectedOption, "");
            }
        } else {
            Toast.makeText(this, "Select one option for payment", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pays with the account mobile number as payer, using the same TPIN rule as confirmAndPay.
     * populateServiceOptions and requestGiftInstruments call it when no coupon applies or the
     * instrument lookup fails.
     */
    public void startPaymentFlow() {
        String mobileNumber = gv.getMobileNumber();
        String amountText = amountField.getText().toString();
        // The amount is parsed without a guard, so it relies on btnPay having validated it.
        // Unparsable text would throw out of this method.
        Double amount = Double.parseDouble(amountText);
        Double transactionLimit = 0.0;

        try {
            transactionLimit = Double.parseDouble(gv.getTpinLimit());
        } catch (NumberFormatException ignored) {
        }

        if (gv.getTpinStatus().equalsIgnoreCase("1")
                && gv.getTpinEnabled().equalsIgnoreCase("true")
                && amount > transactionLimit) {
            AlertDialog dialog = getTPINFromUser(this,
                    getAppropriateLangText("PayConfirmation", amountText + ""));

            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                        return;
                    }
                    dialog.dismiss();
                    String tpin = pop.getTextValue(et_tpin_utility_confirmTpin);
                    submitPaymentFor(MerchantPay.this, mobileNumber, tpin);
                }
            });


            btn_tpin_utility_cancel_button.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

            dialog.show();
        } else {
            sendMerchantPayment(mobileNumber, "");
        }
    }

    /**
     * Sets up the screen after the views are looked up. The merchant name field is looked up here
     * rather than in findViews, so code touching merchantNameField relies on this having run.
     */
    @Override
    public void activityLoaded() {
        PermissionHelper permissionHelper = new PermissionHelper(this);
        permissionHelper.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                this, topLayout, "LOCATION");

        // Hidden at once so the sheet never shows before an instrument list arrives.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Fills the ID before the watcher is attached below, so this first fill does not run
        // FieldWatcher.
        merchantIdField.setText(gv.getMerchantId());

        merchantNameField = findViewById(R.id.MPetNameAndAddress);
        merchantNameField.setText(gv.getMerchantName());
        merchantNameField.setEnabled(false);

        checkLocationServices();

        amountField.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountField.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});

        // Only the merchant ID field gets a watcher.
        merchantIdField.addTextChangedListener(new FieldWatcher(merchantIdField));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPay(v);
            }
        });
        applyPromoCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvpromoCode(v);
            }
        });

        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromoDetails(MerchantPay.this);
            }
        });

        Intent intent = getIntent();
        // A "Content" extra means the screen was opened with a vendor code, which is resolved on
        // the server instead of being decoded locally.
        if (intent != null && intent.getStringExtra("Content") != null) {
            String vendorId = intent.getStringExtra("Content");
            // fromQrCode is set before the vendor lookup whenever a vendor ID is present.
            fromQrCode = true;
            fetchVendorDetails(vendorId);
        }

        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        proceedButton.setOnClickListener(view -> onProceedClicked(view));
    }

    /**
     * The ID is checked before the amount, so only the first failing field shows its error. Errors
     * thrown while reloading options are swallowed.
     */
    public void btnPay(View view) {
        if (!validateMerchantId())
            return;

        if (!validateAmount())
            return;

        try {
            if (foodCategoryFlag.equalsIgnoreCase("1"))
                reloadMerchantOptions();
            else
                reloadMerchantOptions();
        } catch (Exception e) {
        }
    }

    @Override
    public void findViews() {
        merchantIdField = findViewById(R.id.MPetMerchantId);
        cancelButton = findViewById(R.id.buttonCancel);
        proceedButton = findViewById(R.id.buttonProceed);
        amountField = findViewById(R.id.MPetAmount);
        descriptionField = findViewById(R.id.ET_mPay_description);

        merchantIdLayout = findViewById(R.id.input_layout_mPayMID);
        merchantNameLayout = findViewById(R.id.input_layout_mPayMName);
        amountLayout = findViewById(R.id.input_layout_mPayMAmount);
        descriptionLayout = findViewById(R.id.input_layout_mPayDescription);
        applyPromoCodeView = findViewById(R.id.tvApplyPromoCode);
        promoTextsLayout = findViewById(R.id.llPromotextviews);
        cashbackAmountView = findViewById(R.id.tvCashbackamountdisplay);
        termsView = findViewById(R.id.tvTC);
        removePromoButton = findViewById(R.id.ivRemovePromoCode);
        dynamicNoteView = findViewById(R.id.dynamicNote);
        topLayout = findViewById(R.id.topLayoutmerchantPay);
        payButton = (CustomAppCompatButton) findViewById(R.id.pay);
        radioGroup = findViewById(R.id.radioGroup);

        bottomSheetLayout = findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws unless bottom_sheet is a direct child of a
        // CoordinatorLayout that carries a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
    }

    @Override
    public void intializeEditableFields() {
        // Hints and the pay label come from the localized text lookup rather than fixed strings.
        merchantIdLayout.setHint(getAppropriateLangText("enter_merchant_id_or_mobile_number"));
        merchantNameLayout.setHint(getAppropriateLangText("name_address_of_merchant"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        descriptionLayout.setHint(getAppropriateLangText("description_optional"));
        payButton.setText(getAppropriateLangText("pay"));
        removePromoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePromocode(v);
            }
        });
    }

    /**
     * A provider that throws when queried counts as disabled. The dialog appears only when GPS and
     * network location are both off. It cannot be dismissed by tapping outside; "set" opens the
     * system location settings, and "skip" just closes it.
     */
    public void checkLocationServices() {
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsLoc = false;

        try {
            isGpsLoc = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        boolean isNetworkLoc = false;
        try {
            isNetworkLoc = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {

        }

        if (!isGpsLoc && !isNetworkLoc) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(getAppropriateLangText("gps_network_not_enabled"));
            dialog.setCancelable(false);
            dialog.setPositiveButton(getAppropriateLangText("set"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            dialog.setNegativeButton(getAppropriateLangText("skip"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 2 is the scanner result, 3 opens the scanner, and 500 is the promo screen
        // result. Other codes are ignored.
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 2:
                if (intent != null) {
                    // A null intent, for example a cancelled scan, skips the QR handling entirely.
                    String plainText = intent.getStringExtra("Content");
                    intent.getStringExtra("Format");

                    // The QR content is Base64 of comma-separated fields
                    String[] parts = new String[0];
                    try {
                        // If Base64 decoding fails, parts stays empty and fromQrCode is untouched.
                        // The parts[1] read below then throws, which resets the fields and shows
                        // the wrong-QR alert.
                        byte[] decodedBytes = Base64.decode(plainText, Base64.DEFAULT);
                        String decoded = new String(decodedBytes, StandardCharsets.UTF_8);
                        fromQrCode = true;
                        parts = decoded.split(",");
                    } catch (Exception e) {

                    }

                    try {
                        // The fifth field is optional; when it is absent, scannedMerchantId stays
                        // "".
                        scannedMerchantId = parts[4];
                    } catch (Exception ignored) {
                        scannedMerchantId = "";
                    }

                    try {
                        // Example: a decoded "A,1234,Cafe" gives category "A", ID "1234" and name
                        // "Cafe", and locks both fields. With fewer than three fields the catch
                        // below clears them and returns.
                        qrCategory = parts[0];
                        merchantIdField.setText(parts[1]);
                        merchantIdField.setEnabled(false);
                        merchantIdField.setTextColor(Color.BLACK);

                        merchantNameField.setText(parts[2]);
                        merchantNameField.setEnabled(false);
                        merchantNameField.setTextColor(Color.BLACK);
                    } catch (Exception exception) {
                        merchantIdField.setText("");
                        merchantIdField.setEnabled(true);
                        merchantNameField.setText("");
                        pop.showAlertDialog(this,
                                getString(R.string.sorry),
                                getAppropriateLangText("QRCodeDoesntBelong",
                                        getString(R.string.app_name)));
                        return;
                    }

                    // A fifth field names a merchant whose details are fetched from the server
                    try {
                        // Example: a decoded "A,1234,Cafe,x,5678" replaces the ID with "5678" and
                        // asks the server for its details. That reply then overwrites the name
                        // taken from the QR.
                        if (scannedMerchantId.length() > 0) {
                            fromQrCode = false;
                            qrCategory = "";
                            merchantIdField.setText(scannedMerchantId);
                            fetchMerchantDetails(scannedMerchantId);
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;

            case 3:
                // Request code 3 only forwards to the scanner, which reports back under request
                // code 2.
                Intent qrIntent = new Intent(this, SimpleScannerActivity.class);
                startActivityForResult(qrIntent, 2);
                break;

            case 500:
                // Only RESULT_OK is handled. Missing extras throw a NullPointerException that is
                // printed and leaves the promo views unchanged.
                if (resultCode == RESULT_OK) {
                    try {
                        promoName = intent.getExtras().getString("PromoName");
                        cashbackAmount = intent.getExtras().getString("cashbackAmountValue");
                        promoTerms = intent.getExtras().getString("termsandconditionsstring");
                        cashbackAmountView.setText(
                                getAppropriateLangText("promocode") + "  "
                                        + promoName + "  "
                                        + getAppropriateLangText("promoapplied") + " "
                                        + getString(R.string.payrupee)
                                        + cashbackAmount);

                        promoTextsLayout.setVisibility(View.VISIBLE);
                        dynamicNoteView.setVisibility(View.VISIBLE);
                        applyPromoCodeView.setVisibility(View.GONE);
                        // The amount is locked while a promo is applied; removePromocode unlocks
                        // it.
                        amountField.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open instrument sheet, and only a second back leaves the screen.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gv.setCurrentActivity(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gv.setCurrentActivity(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper permissionHelper;
        // Request code 3 is handled as the camera permission and 4 as location. Both go to
        // PermissionHelper with the top layout; all other codes go to the superclass.
        switch (requestCode) {
            case 3:
                permissionHelper = new PermissionHelper(this);
                permissionHelper.handlePermissionResult(this, permissions,
                        grantResults, topLayout, "CAMERA");
                break;

            case 4:
                permissionHelper = new PermissionHelper(this);
                permissionHelper.handlePermissionResult(this, permissions,
                        grantResults, topLayout, "LOCATION");
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        gv.setCurrentActivity(this);
        view_resumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        gv.setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        gv.setCurrentActivity(null);
        view_stopped(this);
        // A dialog the activity still tracks is dismissed when it stops.
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
    }

    /**
     * Posts to the UI thread, so callers on background threads can fill both merchant fields.
     */
    public void updateMerchantFields(String merchantId, String merchantName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                merchantIdField.setText(merchantId);
                merchantNameField.setText(merchantName);
            }
        });
    }

    /**
     * Formats the current time as two-digit day, short month name, four-digit year and 24-hour
     * time in the default locale. On any failure it returns "".
     */
    public String formatCurrentTime() {
        try {
            Date currentDate = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            return sdf.format(currentDate);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Resets the three promo strings and restores the "apply promo" link. It also makes the amount
     * editable again.
     */
    public void removePromocode(View view) {
        promoName = "";
        promoTerms = "";
        cashbackAmount = "";
        cashbackAmountView.clearComposingText();
        Toast.makeText(this, getAppropriateLangText("promoremoved"), Toast.LENGTH_LONG).show();
        dynamicNoteView.setVisibility(View.GONE);
        promoTextsLayout.setVisibility(View.GONE);
        applyPromoCodeView.setVisibility(View.VISIBLE);
        amountField.setEnabled(true);
    }

    /**
     * Uses the same validation as btnPay before opening the promo screen. The result returns
     * through onActivityResult with code 500.
     */
    public void tvpromoCode(View view) {
        if (!validateMerchantId())
            return;

        if (!validateAmount())
            return;

        // Passed on as the Double's string form, so an entry of "300" is stored as "300.0".
        Double amount = Double.parseDouble(pop.getTextValue(amountField));
        gv.setTransactionAmount(amount + "");

        String merchantId = pop.getTextValue(merchantIdField);
        gv.setMerchantId(merchantId);
        Intent intent = new Intent(this, PromoCodesActivity.class);
        startActivityForResult(intent, 500);
    }

    public void enableMerchantId() {
        merchantIdField.setEnabled(true);
    }

    public View returnTopLayout() {
        return topLayout;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("payMoney");
    }

    /**
     * Empty text, a value equal to zero such as "0.00", or unparsable text such as "." all fail,
     * set the error and focus the field. Negative numbers pass this check.
     */
    public boolean validateAmount() {
        try {
            if (pop.getTextValue(amountField).isEmpty()
                    || Double.parseDouble(pop.getTextValue(amountField)) == 0) {
                amountLayout.setError(getAppropriateLangText("enterValidAmount"));
                amountField.requestFocus();
                return false;
            } else {
                amountLayout.setErrorEnabled(false);
            }
            return true;
        } catch (Exception exception) {
            amountLayout.setError(getAppropriateLangText("enterValidAmount"));
            amountField.requestFocus();
            return false;
        }
    }

    /**
     * detailInt holds the category string from a lookup. Only "Food", in any case, sets the flag
     * to "1", which makes populateServiceOptions offer any FOODCOUPON that covers the amount. The
     * promo link becomes visible after any successful lookup.
     */
    public void setMerchantDetails(String address, String detailInt) {
        merchantNameField.setText(address);
        applyPromoCodeView.setVisibility(View.VISIBLE);
        if (detailInt.equalsIgnoreCase("Food"))
            foodCategoryFlag = "1";
        else
            foodCategoryFlag = "0";
    }

    public boolean validateMerchantId() {
        // Only a minimum of 4 characters is enforced here, so a 7-character ID passes even though
        // FieldWatcher acts only on lengths 4 and 10.
        if (pop.getTextValue(merchantIdField).length() < 4) {
            merchantIdLayout.setError(getAppropriateLangText("enterValidMerchantID"));
            merchantIdField.requestFocus();
            return false;
        } else {
            merchantIdLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * These static relays let anonymous callbacks reach the private methods through an explicit
     * MerchantPay reference.
     */
    static void onServiceListReceived(MerchantPay pay, String data) {
        pay.populateServiceOptions(data);
    }

    static void submitPaymentFor(MerchantPay pay, String mobileNumber, String tpin) {
        pay.sendMerchantPayment(mobileNumber, tpin);
    }

    static void showPromoDetails(MerchantPay pay) {
        pay.showPromoTerms();
    }

    /**
     * One watcher per view; afterTextChanged branches on the watched view's ID, so a watcher
     * attached elsewhere does nothing.
     */
    public class FieldWatcher implements TextWatcher {
        View watchedView;

        public FieldWatcher(View view) {
            watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            switch (watchedView.getId()) {
                case R.id.MPetMerchantId:
                    merchantIdLayout.setErrorEnabled(false);

                    // Merchant IDs have 4 characters, mobile numbers 10
                    if (merchantIdField.length() == 4 || merchantIdField.length() == 10) {

                        String merchantId = pop.getTextValue(merchantIdField);
                        gv.setMerchantId(merchantId);
                        gv.setMerchantName("");

                        if (merchantIdField.length() == 10) {
                            amountField.requestFocus();
                        }
                    } else {
                        merchantNameField.setText("");
                    }
                    break;

                case R.id.MPetAmount:
                    amountLayout.setErrorEnabled(false);
                    // Only the first typed character is checked, and a rejected one empties the
                    // field.
                    if (editable.toString().length() == 1) {
                        if (!pop.isValidAmountInput(editable.toString()))
                            amountField.setText("");
                    }
                    break;
            }
        }

    }

    /**
     * Hides the sheet without clearing the selection, so reopening it keeps the earlier choice.
     */
    private void onCancelClicked(View view) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void onProceedClicked(View view) {
        confirmAndPay();
    }

    /**
     * Joins the promo name and terms on separate lines. Both are "" until a promo has been
     * applied.
     */
    private void showPromoTerms() {
        pop.showInfoDialog(this, promoName + "\n" + promoTerms);
    }
}
