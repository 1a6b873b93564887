/*
 * Shows a fetched gas bill and pays it from the wallet, as the last screen of a bill-payment flow.
 * On load, parsePreviousIntentData turns the "responseData" extra into a BABillResponseObject,
 * adds one detail row per field, locks the amount field to the bill amount and fills the spinner
 * from the Base64 XML amount options. Tapping proceed Base64-encodes the chosen amount tag and
 * runs checkBalanceTPINAndMakePayment, which checks the wallet balance, asks for a TPIN or a plain
 * confirmation, and then calls createBA_BillPaymentRequest to build and send the XML request. A
 * successful response triggers formEmailAPIRequestAndSendToSwitch for the receipt, then returns to
 * BillAvenueGasScreenOne. The billAmount field and the amount EditText are always updated together
 * and are read again at payment time.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BABillResponseObject;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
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

public class BillAvenueGasScreenThree extends AgentBaseActivity {

    CustomAppCompatButton proceedButton;
    /**
     * Set only in parsePreviousIntentData; if parsing failed it stays null, and a later tap on
     * proceed throws inside the click handler's try, which shows the service-unavailable alert
     * instead.
     */
    BABillResponseObject billResponse;
    /**
     * Overwritten from intent extras on load; getStringExtra returns null for a missing extra, so
     * these defaults hold only until parsePreviousIntentData runs.
     */
    String optional1Value = "", optional2Value = "", billerName = "", spKeyValue = "", accountNumber = "";
    /**
     * Amount the balance check parses; it always mirrors the locked amount field, because both are
     * set only in updateEditTextValueDisableEditText.
     */
    String billAmount = "";
    /*Page Display Values*/
    private LinearLayout rootLayout;
    private TextInputLayout amountInputLayout;
    private EditText amountEditText;
    private Spinner paymentTypesSpinner;
    private CardView cardView;
    /**
     * Copies of billerName and spKeyValue, kept for the receipt subject and body built after a
     * successful payment.
     */
    String billerDisplayName = "", billerId = "";

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public void findViews() {
        cardView = (CardView) findViewById(R.id.cardView2);
        rootLayout = (LinearLayout) findViewById(R.id.llRootView);
        amountInputLayout = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
        amountEditText = (EditText) findViewById(R.id.editTextAmount);
        paymentTypesSpinner = (Spinner) findViewById(R.id.spPaymentTypes);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnProceedBillPay);

    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public void activityLoaded() {
        // Intent data is parsed before the click listener is attached, but the listener reads
        // billResponse and the spinner only when tapped, so both are ready by then.
        parsePreviousIntentData();
        proceedButtonAction();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("gas_");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow goes through the same home-page confirmation as the hardware back
        // key; every item returns true, so all are treated as handled here.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen: it asks for confirmation and, on confirm,
        // relaunches MainActivity as the root; the cancel button only closes the dialog.
        new SweetAlertDialog(BillAvenueGasScreenThree.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("wantToGoHomePage"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true).setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                launchAsRootActivity(MainActivity.class);
            }
        }).show();
    }

    @Override
    protected void onPause() {
        // Any dialog held in sa is dismissed when the screen pauses or stops, so none is left
        // attached to a hidden activity.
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

    public void addLinearyLayoutToLinearLayout(LinearLayout linearLayout) {
        // The row's layout params are replaced with full-width, wrap-height params before it is
        // appended below the existing rows in rootLayout.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        rootLayout.addView(linearLayout);
    }

    /**
     * Chooses one of three outcomes from billAmount and the wallet balance: a no-dues alert, an
     * insufficient-balance dialog, or a confirmation step that ends in
     * createBA_BillPaymentRequest. The tpin argument is not read; the PIN sent comes from the
     * dialog or is empty.
     */
    private void checkBalanceTPINAndMakePayment(final String optional1, final String optional2, final String optional3, final String optional4,
                                                final String optional5, final String spKey, final String orderId, final String tpin) {
        Double availBal = gv.getWalletBalance();
        Double totalPaybleAmount = Double.parseDouble(billAmount);
        // A zero or negative bill stops here with a no-dues alert, and no request is sent.
        if (totalPaybleAmount <= 0) {
            pop.showAlertDialog(BillAvenueGasScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if (!(totalPaybleAmount <= availBal)) {
            // Shortfall rounded up to whole rupees, e.g. balance 100.0 and bill 250.5 give
            // ceil(150.5) = 151 for the add-money dialog.
            int amountToShow = (int) Math.ceil((totalPaybleAmount - availBal));
            pop.showInsufficientBalanceDialog(BillAvenueGasScreenThree.this,
                    getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getAddMoneyDetails(), amountToShow);
        } else {//Balance Sufficient
            Double transactionLimit = 0d;
            // A threshold that is not a number counts as 0, so any positive amount then exceeds it
            // and the TPIN is asked for whenever TPIN is active and configured.
            try {
                transactionLimit = Double.parseDouble(gv.getTpinThresholdAmount());
            } catch (NumberFormatException ne) {
                transactionLimit = 0d;
            }

            // TPIN is required only when all three hold: status "1", configured "true", and the
            // amount strictly above the threshold; an amount equal to the threshold takes the
            // plain confirmation path.
            if (gv.getTpinStatus().equalsIgnoreCase("1")
                    && gv.getTpinConfigured().equalsIgnoreCase("true")
                    && (totalPaybleAmount > transactionLimit)) {
                final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(this, "Payable Amount: \u20B9" + billAmount);
                // The confirm and cancel buttons are wired after the dialog is obtained and before
                // show(), so the handlers are in place before the user can tap.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anything other than exactly four characters shows an error and keeps the
                        // dialog open without sending.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        // The dialog closes before the request is built, and the entered PIN
                        // becomes the TPIN element.
                        tpinDialog.dismiss();
                        String tpinEntered = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                        createBA_BillPaymentRequest(optional1, optional2, optional3, optional4, optional5,
                                spKey, orderId, tpinEntered);
                    }
                });

                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpinDialog.dismiss();
                    }
                });

                tpinDialog.show();
            } else {
                // When no TPIN is needed, a simple yes/no dialog shows the payable amount and, on
                // yes, sends the request with an empty TPIN.
                new SweetAlertDialog(BillAvenueGasScreenThree.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: \u20B9" + billAmount)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true).setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        createBA_BillPaymentRequest(optional1, optional2, optional3, optional4, optional5,
                                spKey, orderId, "");
                    }
                }).show();
            }
        }
    }

    /**
     * Appends the payment fields as child elements of TA in a fixed order, turns the document into
     * a plain and a final request string, and sends both through VolleyCallBackRequest. The
     * spKeyValue parameter shadows the field of the same name, while Account_num uses the
     * accountNumber field and Amount reads the edit text.
     */
    private void createBA_BillPaymentRequest(String optional1, String optional2, String optional3, String optional4,
                                             String optional5, String spKeyValue, String orderId, String tpinEntered) {
        Document doc = getFullyFormedDoc();
        // Marks the request type on TA; every element created below is appended to TA in this
        // order.
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);


        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(orderId));
        TA.appendChild(Order_Id);


        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(tpinEntered));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        // RequestType and Paytype are fixed for this screen: a BBPS payment paid from the wallet.
        RequestType.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(RequestType);
        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        // RewardPoints, Narration, Optional6, Optional7 and IsBillFetch are sent as empty
        // elements, so each tag is still present in the request.
        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(spKeyValue));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        // Amount is read from the locked edit text, which holds the same value as billAmount, the
        // value the balance check used.
        Amount.appendChild(doc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        // From the proceed handler, Optional1 and Optional2 are the intent's optional values,
        // Optional3 is "true", Optional4 the biller response info and Optional5 the Base64 amount
        // tags.
        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(optional4));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = doc.createElement("IsBillFetch");
        IsBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        // The plain XML is built first and then passed to formFinalRequest; both strings go to the
        // request object.
        String Constructed_xml = formNormalRequest(doc);
        String encrypted_xml = formFinalRequest(Constructed_xml);

        VolleyCallBackRequest request = new VolleyCallBackRequest(encrypted_xml, Constructed_xml, BillAvenueGasScreenThree.this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // A response that is not JSON, or has no "Message", throws here and ends in
                    // the service-unavailable alert instead of a result dialog.
                    JSONObject responseJSON = new JSONObject(response);
                    String msg = responseJSON.getString("Message");
                    // processType 0 is success. Only then is the receipt request sent, before the success
                    // dialog navigates back to the first gas screen.
                    if (processType == 0) { //SuccessMessage
                        formEmailAPIRequestAndSendToSwitch(responseJSON, msg);
                        pop.showSuccessDialogAndNavigate(BillAvenueGasScreenThree.this, getAppropriateLangText("success"), msg,
                                BillAvenueGasScreenOne.class, false);
                    } else {
                        // Any non-zero processType shows the server's message as a failure, and no
                        // receipt request is sent.
                        pop.showAlertDialog(BillAvenueGasScreenThree.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(BillAvenueGasScreenThree.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Sets the field and billAmount together and disables editing, so the user can change the
     * amount only through the spinner. Called once on load and again on each spinner selection.
     */
    private void updateEditTextValueDisableEditText(String updateValue) {
        amountEditText.setText(updateValue);
        billAmount = updateValue;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }

    private void proceedButtonAction() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Read inside the try, so a null billResponse is caught below rather than
                    // crashing the click.
                    String responseInfo = billResponse.getBillerResponseInfo();
                    // Position 0 is the placeholder, which sends an empty amountTags block, and so
                    // does -1 when the bill brought no amount options. Otherwise the selected label
                    // is sent with the amount multiplied by 100 and rounded, e.g. "250" becomes
                    // <value>25000.0</value>, because a double concatenates with its ".0".
                    String amountOptions = paymentTypesSpinner.getSelectedItemPosition() <= 0 ? "<amountTags></amountTags>" :
                            "<amountTags><amountTag>" + paymentTypesSpinner.getSelectedItem().toString() +
                                    "</amountTag><value>" + (double) Math.round(Double.parseDouble(amountEditText.getText().toString())*100)
                                    + "</value> </amountTags>";
                    // Encoded with the DEFAULT flag, which inserts line breaks into the Base64
                    // text; that text is what travels as Optional5.
                    amountOptions = Base64.encodeToString(amountOptions.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                    // The same orderId from the bill response is passed on and becomes the
                    // Order_Id element; the final empty string is the unused tpin argument.
                    checkBalanceTPINAndMakePayment(optional1Value, optional2Value, "true", responseInfo, amountOptions, spKeyValue,
                            billResponse.getOrderId(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(BillAvenueGasScreenThree.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Decodes the amount options, parses them as XML and maps every option's amountName to its
     * amountValue before handing the map to the spinner. A null base64String throws here, and
     * because parsePreviousIntentData calls this, that exception ends in its toast.
     */
    public void DecodeBase64ParseXmlAndAddValuesToSpinner(String base64String, String normalAmount) {
        byte[] data = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
        String text = new String(data, StandardCharsets.UTF_8);
        XmlHelper xh = new XmlHelper();
        Document doc = xh.parseXml(text);

        // getElementsByTagName returns only elements, so the cast below always holds; with no
        // option elements, the spinner shows just its placeholder.
        NodeList nodeList = doc.getElementsByTagName("option");

        HashMap<String, String> hashMap = new HashMap<>();

        for (int temp = 0; temp < nodeList.getLength(); temp++) {
            Node nNode = nodeList.item(temp);

            Element eElement = (Element) nNode;
            String amountName = xh.getValue(eElement, "amountName");
            String amountValue = xh.getValue(eElement, "amountValue");
            // A repeated amountName keeps only the last value, so duplicates show up as a single
            // spinner entry.
            hashMap.put(amountName, amountValue);

        }
        insertValuesIntoSpinner(hashMap, normalAmount);
    }

    /*Utility functions*/
    private void insertValuesIntoSpinner(HashMap<String, String> stringStringHashMap, final String normalAmountValue) {
        // Position 0 is the placeholder, so spinner position i refers to option i-1 in the lists
        // below.
        ArrayList<String> arrayListToAddValuesToTheSpinner = new ArrayList<>();
        arrayListToAddValuesToTheSpinner.add("Select Amount Options (Optional)");
        // Keys and values come from the same unchanged HashMap, whose views iterate in the same
        // order, so index k in one list pairs with index k in the other. The display order is the
        // map's order, not the XML order.
        final List<String> optionsKeyList = new ArrayList<String>(stringStringHashMap.keySet());
        final List<String> valuesKeyList = new ArrayList<String>(stringStringHashMap.values());

        for (int index = 0; index < optionsKeyList.size(); index++) {
            String singleServiceNameToDisplay = optionsKeyList.get(index).toString();
            arrayListToAddValuesToTheSpinner.add(singleServiceNameToDisplay);
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(BillAvenueGasScreenThree.this, R.layout.spinner_layout, arrayListToAddValuesToTheSpinner);
        paymentTypesSpinner.setAdapter(arrayAdapter);
        paymentTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder restores the fetched bill amount; the spinner also reports
                // position 0 once its adapter is set, which reapplies the same amount.
                if (i == 0) {
                    updateEditTextValueDisableEditText(normalAmountValue);
                } else {
                    try {

                       // Option values are divided by 100 before formatting, e.g. "25000" becomes
                       // 250.0; the proceed handler multiplies by 100 again, giving 25000.0 in the
                       // amount tag.
                       updateEditTextValueDisableEditText(formater.format(Double.parseDouble(valuesKeyList.get(i-1).toString())/100.0));
                    } catch (Exception e) {
                        // A value that does not parse sends the spinner back to the placeholder,
                        // whose selection restores the normal bill amount, and a toast tells the
                        // user.
                        paymentTypesSpinner.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds one label-colon-value row. All three views share params with weight 1 inside a weight
     * sum of 3, so each takes an equal third of the width, and the row is then appended to
     * rootLayout.
     */
    private void createDynamicTextILAndAddToLL(String keyVal, String valueName) {
        TextView key = new CustomTextView(this);
        TextView colon = new CustomTextView(this);
        TextView value = new CustomTextView(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setWeightSum(3);
        linearLayout.setPadding(3, 3, 3, 3);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linParams.setMargins(0, 25, 25, 0);
        key.setLayoutParams(params);
        key.setText(keyVal);

        key.setTextColor(getResources().getColor(R.color.primary));
        key.setTypeface(null, Typeface.BOLD);
        key.setGravity(Gravity.LEFT);

        key.setTextSize(13);

        colon.setLayoutParams(params);
        colon.setText(":");
        colon.setGravity(Gravity.CENTER);
        colon.setTypeface(null, Typeface.BOLD);
        colon.setTextSize(13);


        value.setLayoutParams(params);
        value.setText(valueName);
        value.setTypeface(null, Typeface.BOLD);
        value.setGravity(Gravity.RIGHT);
        value.setTextSize(13);


        linearLayout.setLayoutParams(linParams);
        linearLayout.addView(key);
        linearLayout.addView(colon);
        linearLayout.addView(value);
        addLinearyLayoutToLinearLayout(linearLayout);
    }

    /**
     * Reads the extras, rebuilds the bill object, adds the detail rows, locks the amount and fills
     * the spinner, in that order. Any exception stops the remaining steps and shows a toast with
     * the exception text; the screen stays open in its partly filled state. Only a null intent
     * closes the screen.
     */
    private void parsePreviousIntentData() {
        if (getIntent() != null) {
            try {

                String responseDateFromLastPage = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                spKeyValue = getIntent().getStringExtra("spKeyValue");
                // The spKey doubles as the biller ID in the receipt body, and billerName as the
                // display name in the subject.
                billerId=spKeyValue;
                billerDisplayName=billerName;
                accountNumber = getIntent().getStringExtra("accountNum");
                optional1Value = getIntent().getStringExtra("optional1");
                optional2Value = getIntent().getStringExtra("optional2");
                // The text is first parsed as a JSONObject, which throws for anything that is not
                // a JSON object, and is then re-serialized for Gson to map onto
                // BABillResponseObject.
                JSONObject jsonObject = new JSONObject(responseDateFromLastPage);
                Type objectType = new TypeToken<BABillResponseObject>() {
                }.getType();
                billResponse = new Gson().fromJson(jsonObject.toString(), objectType);
                createDynamicTextILAndAddToLL("Customer Name", billResponse.getCustomerName());
                // The mobile row shows the session's own number, not a value from the bill
                // response.
                createDynamicTextILAndAddToLL("Customer Mobile", gv.getMobileNumber());
                createDynamicTextILAndAddToLL("Biller Name", billerName);
                createDynamicTextILAndAddToLL("Bill Number", billResponse.getBillNumber());
                createDynamicTextILAndAddToLL("Bill Period", billResponse.getBillPeriod());
                createDynamicTextILAndAddToLL("Bill Date", billResponse.getBillDate());
                createDynamicTextILAndAddToLL("Due Date", billResponse.getDueDate());
                createDynamicTextILAndAddToLL("Payment Channel", "Agent");
                createDynamicTextILAndAddToLL("Payment Mode", "Wallet");
                createDynamicTextILAndAddToLL("Due Amount", billResponse.getBillAmount());
                // The amount is locked before the spinner is built, so the field already holds the
                // bill amount even if decoding the options fails.
                updateEditTextValueDisableEditText(billResponse.getBillAmount());
                // Runs last because it can throw on bad options data, and everything above is
                // already on screen by then.
                DecodeBase64ParseXmlAndAddValuesToSpinner(billResponse.getAmountOptions(), billResponse.getBillAmount());
            } catch (Exception e) {
                showToast("Something went wrong..Please try later " + e);
            }
        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }
    }

    /**
     * Collects receipt fields from the payment response, builds a subject and a "|$|"-separated
     * body, Base64-encodes the body and hands it to callBalanceAndSendEmailToUser with the
     * response's OrderId. Each field is read in its own try, so a missing key leaves that field as
     * "" without stopping the others.
     */
    private void formEmailAPIRequestAndSendToSwitch(final JSONObject resp, final String message) {
        String subject = "", smtpTemplate = "", orderid = "", ReqReason = "", txnRefId = "", approvalRefNumber = "", txnRespType = "", CustConvFee = "", RespAmount = "", RespBillDate = "", RespBillNumber = "",
                RespBillPeriod = "", RespCustomerName = "", RespDueDate = "";
        try {
            if (resp.getString("responseReason") != null) {
                ReqReason = resp.getString("responseReason");
            }
        } catch (Exception e) {
        }

        try {
            if (resp.getString("txnRefId") != null) {
                txnRefId = resp.getString("txnRefId");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("approvalRefNumber") != null) {
                approvalRefNumber = resp.getString("approvalRefNumber");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("txnRespType") != null) {
                txnRespType = resp.getString("txnRespType");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("CustConvFee") != null) {
                CustConvFee = resp.getString("CustConvFee");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("RespAmount") != null) {
                RespAmount = resp.getString("RespAmount");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("RespBillDate") != null) {
                RespBillDate = resp.getString("RespBillDate");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("RespBillNumber") != null) {
                RespBillNumber = resp.getString("RespBillNumber");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("RespBillPeriod") != null) {
                RespBillPeriod = resp.getString("RespBillPeriod");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("RespCustomerName") != null) {
                RespCustomerName = resp.getString("RespCustomerName");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("RespDueDate") != null) {
                RespDueDate = resp.getString("RespDueDate");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("SMSTemplate") != null) {
                smtpTemplate = resp.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }
        try {
            if (resp.getString("OrderId") != null) {
                orderid = resp.getString("OrderId");
            }
        } catch (Exception e) {
        }

        // The subject uses the localized app name and the biller display name that was saved on
        // load.
        subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerDisplayName;
        // The timestamp is the device's local time when the success response is handled, not a
        // time from the response.
        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // Bill Amount and Total Amount both take RespAmount, while the fee sits on its own line;
        // Transaction Status takes responseReason.
        String body = "Service Category :" + "Gas Payment" + "|$|" +
                "Transaction ID :" + txnRefId + "|$|" +
                "Biller ID :" + billerId + "|$|" +
                "Biller Name :" + billerDisplayName + "|$|" +
                "Customer Name:" + RespCustomerName + "|$|" +
                "Customer Number :" + gv.getMobileNumber() + "|$|" +
                "Bill Date:" + RespBillDate + "|$|" +
                "Bill Period:" + RespBillPeriod + "|$|" +
                "Bill Number:" + RespBillNumber + "|$|" +
                "Due Date:" + RespDueDate + "|$|" +
                "Bill Amount:" + RespAmount + "|$|" +
                "CCF + Tax(es):" + CustConvFee + "|$|" +
                "Total Amount:" + RespAmount + "|$|" +
                "Transaction Date and Time:" + currentDateTime + "|$|" +
                "Initiating Channel:Agent" + "|$|" +
                "Payment Mode:Wallet" + "|$|" +
                "Approval Number:" + approvalRefNumber + "|$|" +
                "Transaction Status:" + ReqReason;

        // The body is encoded as UTF-8 and then Base64 with the DEFAULT flag before it is sent.
        String toEncode = Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // The OrderId passed here comes from the payment response; if that key is missing, it is
        // an empty string.
        callBalanceAndSendEmailToUser(orderid, "Gas Payment", message, toEncode, subject);
    }

}
