/*
 * Shows the details of a fetched water bill and pays it from the wallet. When the screen loads, it
 * reads the intent extras and the JSON bill response, adds one label/value row per detail, fills
 * the read-only amount field and loads the spinner from the Base64 XML amount options. Clicking
 * proceed encodes the chosen amount option, runs the balance and TPIN checks and, once the user
 * confirms, builds and sends the XML payment request. A success reply also triggers the email
 * request. The billAmount field, written whenever the amount field is set, drives the balance
 * check and the confirmation text.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BABillResponseObject;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each step reads view fields that findViews binds, so findViews must run before activityLoaded.
 */
public class BillAvenueWaterScreenThree extends AgentBaseActivity {

    private CardView cardView;
    /**
     * Container that receives every row built by createDynamicTextILAndAddToLL.
     */
    private LinearLayout rootLayout;

    CustomAppCompatButton proceedButton;
    /**
     * Position 0 is a placeholder. Position p maps to entry p-1 of the amount-option lists built
     * in insertValuesIntoSpinner.
     */
    private Spinner paymentTypesSpinner;
    private TextInputLayout amountInputLayout;
    /**
     * Kept disabled. Its text is sent as the Amount tag of the payment request.
     */
    private EditText amountEditText;


    /**
     * Filled from the responseData extra. It stays null if parsing fails, and then the proceed
     * click throws and only shows a toast.
     */
    BABillResponseObject billResponse;


    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("waterBill");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    //region CustomDataReceived from Intent
    String optional1 = "", optional2 = "", billerName = "", spKey = "", accountNum = "",
            billAmount = "", billerDisplayName = "", billerId = "";
    //endregion

    private void parsePreviousIntentData() {
        // Without an intent the screen closes. Any failure inside the try only shows a toast, so
        // rows added before the failure stay on screen.
        if (getIntent() != null) {
            try {
                String responseData = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                // billerId and spKey hold the same extra. spKey goes into the SpKey tag and
                // Optional fields of the request, and billerId goes into the email details.
                billerId = spKey = getIntent().getStringExtra("spKeyValue");
                // billerDisplayName is used in the email subject and body.
                billerDisplayName = billerName;
                accountNum = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");


                //region Parse Response
                JSONObject object = new JSONObject(responseData);

                // The type token is for a single object, not a list. The JSON is turned back into
                // text so that Gson can map it.
                Type listtype = new TypeToken<BABillResponseObject>() {
                }.getType();
                billResponse = new Gson().fromJson(object.toString(), listtype);

                // Each call appends a row under the rows already there, so this order is the order
                // on screen. Customer Mobile comes from gv.getMobileNumber(), not from the bill
                // response.
                createDynamicTextILAndAddToLL("Customer Name", billResponse.getCustomerName());
                createDynamicTextILAndAddToLL("Customer Mobile", gv.getMobileNumber());
                createDynamicTextILAndAddToLL("Biller Name", billerName);
                createDynamicTextILAndAddToLL("Bill Number", billResponse.getBillNumber());
                createDynamicTextILAndAddToLL("Bill Period", billResponse.getBillPeriod());
                createDynamicTextILAndAddToLL("Bill Date", billResponse.getBillDate());
                createDynamicTextILAndAddToLL("Due Date", billResponse.getDueDate());
                createDynamicTextILAndAddToLL("Payment Channel", "Agent");
                createDynamicTextILAndAddToLL("Payment Mode", "Wallet");
                createDynamicTextILAndAddToLL("Due Amount", billResponse.getBillAmount());

                // Starts with the due amount, which is also what the spinner placeholder restores.
                updateEditTextValueDisableEditText(billResponse.getBillAmount());

                // A null amount-options string throws on getBytes, which stops here after the rows
                // and amount are already set.
                DecodeBase64ParseXmlAndAddValuesToSpinner(billResponse.getAmountOptions(), billResponse.getBillAmount());

            } catch (Exception e) {
                // The exception text is appended to the toast. Unlike the branch below, the screen
                // stays open.
                showToast("Something went wrong..Please try later " + e);
            }
            //endregion
        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }


    }

    /**
     * Builds one horizontal row of three equal cells: a bold label on the left in the primary
     * colour, a centred ":" and the value on the right. The row is appended to rootLayout.
     */
    private void createDynamicTextILAndAddToLL(String valueHeading, String valueText) {
        TextView textViewLabel = new CustomTextView(BillAvenueWaterScreenThree.this);
        TextView textViewSeparator = new CustomTextView(BillAvenueWaterScreenThree.this);
        TextView textViewValue = new CustomTextView(BillAvenueWaterScreenThree.this);

        LinearLayout linearLayout = new LinearLayout(BillAvenueWaterScreenThree.this);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 3 with weight 1 per cell gives each cell one third of the row width.
        linearLayout.setWeightSum(3);
        linearLayout.setPadding(3, 3, 3, 3);


        // One params object is shared by all three cells. Width 0 with weight 1 lets the weights
        // decide the width.
        LinearLayout.LayoutParams lpHorizontally = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 25, 25, 0);

        textViewLabel.setLayoutParams(lpHorizontally);
        textViewLabel.setText(valueHeading);
        textViewLabel.setTextColor(getResources().getColor(R.color.primary));
        textViewLabel.setTypeface(null, Typeface.BOLD);
        textViewLabel.setGravity(Gravity.LEFT);
        // setTextSize with a plain float uses scaled pixels, so 13 follows the user's font scale.
        textViewLabel.setTextSize(13);


        textViewSeparator.setLayoutParams(lpHorizontally);
        textViewSeparator.setText(":");
        textViewSeparator.setGravity(Gravity.CENTER);
        textViewSeparator.setTypeface(null, Typeface.BOLD);
        textViewSeparator.setTextSize(13);


        textViewValue.setLayoutParams(lpHorizontally);
        textViewValue.setText(valueText);
        textViewValue.setTypeface(null, Typeface.BOLD);
        textViewValue.setGravity(Gravity.RIGHT);
        textViewValue.setTextSize(13);


        linearLayout.setLayoutParams(lp);
        linearLayout.addView(textViewLabel);
        linearLayout.addView(textViewSeparator);
        linearLayout.addView(textViewValue);



        // addLinearyLayoutToLinearLayout puts new MATCH_PARENT/WRAP_CONTENT params on the row, and
        // these take the place of lp and its margins.
        addLinearyLayoutToLinearLayout(linearLayout);
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, and the dismiss check comes after it.
        view_paused();
        super.onPause();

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

        if (sa != null) {
            sa.dismiss();
        }
    }


    @Override
    public void activityLoaded() {
        // Parsing fills the fields and rows first. The click listener reads billResponse only when
        // clicked, so it sees whatever parsing produced.
        parsePreviousIntentData();
        proceedButtonAction();
    }


    /**
     * Replaces the row's layout params with full width and content height, then appends the row as
     * the last child of rootLayout.
     */
    public void addLinearyLayoutToLinearLayout(LinearLayout linearLayout) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);

        rootLayout.addView(linearLayout);
    }

    @Override
    public void findViews() {
        // Binds the fields that the rest of the class uses. cardView2, llRootView and the others
        // must exist in ba_postpaidscreen3, or later calls on these fields fail.
        cardView = (CardView) findViewById(R.id.cardView2);
        rootLayout = (LinearLayout) findViewById(R.id.llRootView);
        amountInputLayout = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
        amountEditText = (EditText) findViewById(R.id.editTextAmount);
        paymentTypesSpinner = (Spinner) findViewById(R.id.spPaymentTypes);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnProceedBillPay);
    }

    @Override
    public void onBackPressed() {
        // Back does not just finish the screen. Only the confirm button leaves, and it launches
        // MainActivity through launchAsRootActivity.
        new SweetAlertDialog(BillAvenueWaterScreenThree.this,
                SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("wantToGoHomePage"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sw) {
                        sw.dismiss();
                        launchAsRootActivity(MainActivity.class);
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home button goes through the same confirmation as the back key. The method
        // returns true whatever the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    /**
     * Decodes the Base64 text as UTF-8 XML and reads amountName and amountValue from each option
     * element into a map, then fills the spinner. For example, an option with name "Late Fee" and
     * value "5000" becomes the entry "Late Fee" → "5000".
     */
    public void DecodeBase64ParseXmlAndAddValuesToSpinner(String base64XmlValues, String billAmount) {

        // Base64.DEFAULT decoding accepts input wrapped over several lines. Input that is not
        // valid Base64 throws an IllegalArgumentException to the caller.
        byte[] decodedString = android.util.Base64.decode(base64XmlValues.getBytes(), android.util.Base64.DEFAULT);
        String xml = new String(decodedString, StandardCharsets.UTF_8);

        XmlHelper xmlHelper = new XmlHelper();

        Document doc = xmlHelper.parseXmlDocument(xml);

        NodeList nList = doc.getElementsByTagName("option");
        // The names are the keys, so if two options share a name only the later value survives.
        // HashMap does not keep the XML order, so the spinner order is the map's iteration order.
        HashMap<String, String> stringMap = new HashMap<>();
        for (int temp = 0; temp < nList.getLength(); temp++) {
            Node nNode = nList.item(temp);
            Element e2 = (Element) nNode;

            String amountName = xmlHelper.getValue(e2, "amountName");
            String amountValue = xmlHelper.getValue(e2, "amountValue");
            stringMap.put(amountName, amountValue);
        }

        insertValuesIntoSpinner(stringMap, billAmount);

    }

    /**
     * Attaches the proceed handler. Any exception from building the amount options or from the
     * balance check is caught and shown as a single toast.
     */
    private void proceedButtonAction() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If billResponse is null, this throws and the click ends in the toast.
                    String billResponseInfo = billResponse.getBillerResponseInfo();
                    // Sent when the placeholder is selected, so the request carries an empty
                    // amountTags element.
                    String amountOptions = "<amountTags></amountTags>";
                    if (paymentTypesSpinner.getSelectedItemPosition() > 0) {
                        // The amount is multiplied by 100, rounded and written with Double's
                        // toString, so "120.00" becomes "12000.0". Any text that is not a number
                        // throws here, and the click then shows an error.
                        amountOptions = "<amountTags><amountTag>" + paymentTypesSpinner.getSelectedItem().toString() + "</amountTag>" +
                                "<value>" + (double) Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100) + "</value> </amountTags>";
                    }

                    // Base64.DEFAULT breaks the output into lines and ends it with a newline, and
                    // that text is sent as is in Optional5.
                    String amountOptionsBase64 = Base64.encodeToString(amountOptions.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    // optional3 is always "true" here. The empty tpin is only a starting value,
                    // since the TPIN dialog passes its own value on.
                    checkBalanceTPINAndMakePayment(optional1, optional2, "true", billResponseInfo, amountOptionsBase64,
                            spKey, billResponse.getOrderId(), "");
                } catch (Exception e) {
                    showToast("Something went wrong..Please try later");
                }
            }
        });
    }


    /**
     * Fills the spinner with the placeholder plus every option name. The selection listener then
     * sets the amount field from the matching option value.
     */
    private void insertValuesIntoSpinner(HashMap<String, String> stringValues, String billAmount) {

        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Select Amount Options (Optional)");

        // keySet and values of the same unchanged HashMap iterate in the same order, so key.get(i)
        // and value.get(i) belong to the same option.
        List<String> key = new ArrayList<String>(stringValues.keySet());
        List<String> value = new ArrayList<>(stringValues.values());


        for (int i = 0; i < key.size(); i++) {
            spinnerArray.add(key.get(i).toString());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.spinner_layout, spinnerArray);
        paymentTypesSpinner.setAdapter(adapter);
        paymentTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selecting the placeholder puts back the due amount passed in when the spinner
                // was built.
                if (position == 0) {
                    updateEditTextValueDisableEditText(billAmount);
                } else {
                    try {
                        // Values are divided by 100 before formatting, so "12000" becomes 120.0
                        // and then goes through formater.
                        String amount = formater.format(Double.parseDouble(value.get(position - 1).toString()) / 100);
                        updateEditTextValueDisableEditText(amount);
                    } catch (Exception e) {
                        // A value that is not a number resets the spinner to the placeholder and
                        // shows a toast.
                        paymentTypesSpinner.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Another interface callback
            }
        });

    }

    /**
     * The parameter has the same name as the field, so this.billAmount is the field. It holds the
     * same text shown in the amount field.
     */
    private void updateEditTextValueDisableEditText(String billAmount) {
        amountEditText.setText(billAmount);
        this.billAmount = billAmount;
        // Disabled after every update, so the amount can only come from the bill or from the
        // spinner.
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }



    /**
     * Decides among three outcomes from this.billAmount. Zero or less shows no dues, and an amount
     * the wallet covers leads to a confirmation or TPIN dialog. Anything more shows the shortfall.
     */
    private void checkBalanceTPINAndMakePayment(String optional1, String optional2, String optional3,
                                                String billResponseInfo, String amountOptionsBase64,
                                                String spKey, String orderId, String tpin) {
        Double walletBalance = gv.getWalletBalance();
        // Non-numeric text throws a NumberFormatException, which reaches the click handler's catch
        // and its toast.
        Double billAmount = Double.parseDouble(this.billAmount);
        if (billAmount <= 0.0) {

            pop.showErrorDialog(BillAvenueWaterScreenThree.this,
                    getAppropriateLangText("oops"),
                    getAppropriateLangText("noDues"));
        } else if (billAmount <= walletBalance) {

            // If the threshold text is not a number, it stays 0, so any positive amount then needs
            // a TPIN when TPIN rules apply.
            Double tpinThreshold = 0D;
            try {
                tpinThreshold = Double.parseDouble(gv.getTpinThresholdAmount());
            } catch (NumberFormatException nfe) {
            }

            // A TPIN is asked for only when the status is "1" and required is "true"
            // (case-insensitive), and the amount is strictly above the threshold. With a threshold
            // of 500, an amount of 500 skips the TPIN.
            if (gv.getTpinSetStatus().equalsIgnoreCase("1")
                    && gv.getTpinRequired().equalsIgnoreCase("true")) {

                if (billAmount > tpinThreshold) {
                    //region tpin verification
                    final AlertDialog tpinDialog = getTPINFromUser(BillAvenueWaterScreenThree.this, "Payable Amount: " + "₹" + this.billAmount);

                    // The listeners are attached after getTPINFromUser returns and before show().
                    btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //region Validation of TPIN
                            if (pop.getEditTextValue(et_tpin_utility_confirmTpin)
                                    .length() != 4) {
                                // Any length other than 4 keeps the dialog open with an error, and
                                // no request is sent.
                                input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                et_tpin_utility_confirmTpin.requestFocus();
                                return;
                            }
                            //endregion
                            tpinDialog.dismiss();

                            String tpin = (pop.getEditTextValue(et_tpin_utility_confirmTpin));

                            // Only a 4-character TPIN reaches the request.
                            createBA_BillPaymentRequest(optional1, optional2, optional3,
                                    billResponseInfo, amountOptionsBase64,
                                    spKey, orderId, tpin);
                        }
                    });
                    btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling closes the dialog without sending anything.
                            tpinDialog.dismiss();
                        }
                    });

                    tpinDialog.show();


                    //endregion
                } else {
                    //region Without Tpin verification
                    new SweetAlertDialog(BillAvenueWaterScreenThree.this,
                            SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getAppropriateLangText("areYouSure"))
                            .setContentText("Payable Amount: " + "₹" + this.billAmount)
                            .setCancelText(getAppropriateLangText("noCancel"))
                            .setConfirmText(getAppropriateLangText("yesDoIt"))
                            .showCancelButton(true)
                            .setCancelClickListener(null)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sw) {
                                    sw.dismiss();
                                    // Below the threshold the request goes out with an empty TPIN
                                    // tag.
                                    String tpin = "";
                                    createBA_BillPaymentRequest(optional1, optional2, optional3,
                                            billResponseInfo, amountOptionsBase64,
                                            spKey, orderId, tpin);
                                }
                            }).show();
                    //endregion
                }
            } else {

                //region Without Tpin verification
                new SweetAlertDialog(BillAvenueWaterScreenThree.this,
                        SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: " + "₹" + this.billAmount)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sw) {
                                sw.dismiss();

                                // With TPIN rules off, the request always carries an empty TPIN
                                // tag.
                                String tpin = "";
                                createBA_BillPaymentRequest(optional1, optional2, optional3,
                                        billResponseInfo, amountOptionsBase64,
                                        spKey, orderId, tpin);
                            }
                        }).show();
                //endregion


            }

        } else {
            // Rounded up to whole rupees. A bill of 120.50 with a wallet of 100 gives ceil(20.5) =
            // 21.
            int shortfall = (int) Math.ceil(billAmount - walletBalance);
            pop.showInsufficientBalanceDialog(BillAvenueWaterScreenThree.this,
                    getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getTopUpInfo(), shortfall);
        }

    }


    //region Request Generation


    private void createBA_BillPaymentRequest(String optional1, String optional2, String optional3, String billResponseInfo, String amountOptionsBase64, String spKey, String orderId, String tpin) {
        // Appends the payment fields as children of TA in a fixed order, then sends the request
        // and handles the reply in the listener.
        Document doc = getFullyFormedDoc();

        // Marks this request as Ipay_Payment_New.
        TA.setAttribute("type", "Ipay_Payment_New");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        Element orID = doc.createElement("Order_Id");
        orID.appendChild(doc.createTextNode(orderId));
        TA.appendChild(orID);

        Element tpinUpdated = doc.createElement("TPIN");
        tpinUpdated.appendChild(doc.createTextNode(tpin));
        TA.appendChild(tpinUpdated);


        Element bankType = doc.createElement("RequestType");
        bankType.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(bankType);

        Element payType = doc.createElement("Paytype");
        payType.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(payType);

        Element rPoints = doc.createElement("RewardPoints");
        // RewardPoints, Narration, Optional6, Optional7 and IsBillFetch are sent as empty tags.
        rPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(rPoints);

        Element narration = doc.createElement("Narration");
        narration.appendChild(doc.createTextNode(""));
        TA.appendChild(narration);

        Element accountNumber = doc.createElement("Account_num");
        accountNumber.appendChild(doc.createTextNode(accountNum));
        TA.appendChild(accountNumber);

        Element spKeyTag = doc.createElement("SpKey");
        spKeyTag.appendChild(doc.createTextNode(spKey));
        TA.appendChild(spKeyTag);

        Element amount = doc.createElement("Amount");
        // The amount is read from the field when the request is built, after confirmation, as
        // rupee text such as "120.00". The amount in Optional5 is in units of one hundredth, such
        // as 12000.0.
        amount.appendChild(doc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(amount);

        Element loc = doc.createElement("Location");
        loc.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(loc);

        Element option1 = doc.createElement("Optional1");
        option1.appendChild(doc.createTextNode(optional1));
        TA.appendChild(option1);

        Element option2 = doc.createElement("Optional2");
        option2.appendChild(doc.createTextNode(optional2));
        TA.appendChild(option2);

        Element option3 = doc.createElement("Optional3");
        option3.appendChild(doc.createTextNode(optional3));
        TA.appendChild(option3);

        Element option4 = doc.createElement("Optional4");
        // Optional4 carries the biller response info from the fetched bill, and Optional5 carries
        // the Base64 amount options.
        option4.appendChild(doc.createTextNode(billResponseInfo));
        TA.appendChild(option4);

        Element option5 = doc.createElement("Optional5");
        option5.appendChild(doc.createTextNode(amountOptionsBase64));
        TA.appendChild(option5);


        Element option6 = doc.createElement("Optional6");
        option6.appendChild(doc.createTextNode(""));
        TA.appendChild(option6);

        Element option7 = doc.createElement("Optional7");
        option7.appendChild(doc.createTextNode(""));
        TA.appendChild(option7);

        Element isBill = doc.createElement("IsBillFetch");
        isBill.appendChild(doc.createTextNode(""));
        TA.appendChild(isBill);

        String rawRequest = formNormalRequest(doc);
        // formFinalRequest works from the raw XML text, and both forms go to
        // VolleyCallBackRequest.
        String finalRequest = formFinalRequest(rawRequest);
        VolleyCallBackRequest cal = new VolleyCallBackRequest(finalRequest, rawRequest, BillAvenueWaterScreenThree.this);
        cal.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A response without "Message" throws here and ends in the service-unavailable
                    // dialog, even when processType is 0.
                    String errorMsg = object.getString("Message");

                    // A processType of 0 means success. The email request is built before the
                    // success dialog navigates away.
                    if (processType == 0) {
                        formEmailAPIRequestAndSendToSwitch(object, errorMsg);
                        // The server Message is shown as the success text. The dialog then
                        // navigates to BillAvenueWaterScreenOne.
                        pop.showSuccessDialogAndNavigate(BillAvenueWaterScreenThree.this, getAppropriateLangText("success"), errorMsg, BillAvenueWaterScreenOne.class, false);

                    } else {
                        // Any other processType shows the server Message as the error text.
                        pop.showErrorDialog(BillAvenueWaterScreenThree.this,
                                getAppropriateLangText("oops"),
                                errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueWaterScreenThree.this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });


    }


    /**
     * Collects receipt fields from a successful payment reply and passes a Base64 text summary to
     * callBalanceAndSendEmailToUser.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject object, String errorMsg) {
        String responseReason = "";
        // getString throws when a key is missing, so each field has its own try and a missing key
        // leaves "" without stopping the others.
        try {
            if (object.getString("responseReason") != null) {
                responseReason = object.getString("responseReason");
            }
        } catch (Exception ignored) {
        }


        String txnRefId = "";
        try {
            if (object.getString("txnRefId") != null) {
                txnRefId = object.getString("txnRefId");
            }
        } catch (Exception ignored) {
        }

        String approvalRefNumber = "";
        try {
            if (object.getString("approvalRefNumber") != null) {
                approvalRefNumber = object.getString("approvalRefNumber");
            }
        } catch (Exception ignored) {
        }


        String txnRespType = "";
        try {
            if (object.getString("txnRespType") != null) {
                txnRespType = object.getString("txnRespType");
            }
        } catch (Exception ignored) {
        }


        String custConvFee = "";
        try {
            if (object.getString("CustConvFee") != null) {
                custConvFee = object.getString("CustConvFee");
            }
        } catch (Exception ignored) {
        }


        String respAmount = "";
        try {
            if (object.getString("RespAmount") != null) {
                respAmount = object.getString("RespAmount");
            }
        } catch (Exception ignored) {
        }

        String respBillDate = "";
        try {
            if (object.getString("RespBillDate") != null) {
                respBillDate = object.getString("RespBillDate");
            }
        } catch (Exception ignored) {
        }


        String respBillNumber = "";
        try {
            if (object.getString("RespBillNumber") != null) {
                respBillNumber = object.getString("RespBillNumber");
            }
        } catch (Exception ignored) {
        }


        String respBillPeriod = "";
        try {
            if (object.getString("RespBillPeriod") != null) {
                respBillPeriod = object.getString("RespBillPeriod");
            }
        } catch (Exception ignored) {
        }

        String respCustomerName = "";
        try {
            if (object.getString("RespCustomerName") != null) {
                respCustomerName = object.getString("RespCustomerName");
            }
        } catch (Exception ignored) {
        }

        String respDueDate = "";
        try {
            if (object.getString("RespDueDate") != null) {
                respDueDate = object.getString("RespDueDate");
            }
        } catch (Exception ignored) {
        }

        String smsTemplateText = "";
        try {
            if (object.getString("SMSTemplate") != null) {
                smsTemplateText = object.getString("SMSTemplate");
            }
        } catch (Exception ignored) {
        }

        String orderId = "";
        try {
            if (object.getString("OrderId") != null) {
                orderId = object.getString("OrderId");
            }
        } catch (Exception ignored) {
        }


        // The subject combines the app name, the transactionDetailsOf text and the biller name.
        String emailSubject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf")
                + " " + this.billerDisplayName;


        // The transaction time is the device's local time when the reply arrives, not a time sent
        // by the server.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // Each "Label:value" pair is joined by the "|$|" separator. The mobile number comes from
        // gv, and the other values come from the reply or this screen's fields.
        String details = "Service Category :Water Bill Payment|$|Transaction ID :" + txnRefId + "|$|Biller ID :" + billerId + "|$|Biller Name :" + billerDisplayName +
                "|$|Customer Name:" + respCustomerName + "|$|Customer Number :" + gv.getMobileNumber() + "|$|Bill Date:" + respBillDate
                + "|$|Bill Period:" + respBillPeriod + "|$|Bill Number:" + respBillNumber + "|$|Due Date:" + respDueDate
                + "|$|Bill Amount:" + respAmount + "|$|CCF + Tax(es):" + custConvFee + "|$|Total Amount:" + respAmount
                + "|$|Transaction Date and Time:" + date + "|$|Initiating Channel:Agent|$|Payment Mode:Wallet"
                + "|$|Approval Number:" + approvalRefNumber + "|$|Transaction Status:" + responseReason;


        // Encoded with Base64.DEFAULT, so the description is broken into lines and ends with a
        // newline.
        String emailDescription = Base64.encodeToString(details.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // The order id used here is the one read from the reply, which is "" if the reply lacks
        // OrderId. errorMsg passes the server Message on.
        callBalanceAndSendEmailToUser(orderId, "Water Bill Payment", errorMsg, emailDescription, 
                emailSubject);



    }
    //endregion



}
