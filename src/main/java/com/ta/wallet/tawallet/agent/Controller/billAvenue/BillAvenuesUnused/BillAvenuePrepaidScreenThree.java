/*
 * Shows a fetched prepaid bill and pays it from the agent's wallet. activityLoaded reads the bill
 * JSON and biller details from the launching intent, lists the bill fields as label rows, locks
 * the amount field to the bill amount and fills a spinner with amount options decoded from Base64
 * XML. Choosing an option rewrites both the amount field and the dueAmount field, and dueAmount
 * then drives the balance check, the TPIN decision and the payable amount shown. The proceed
 * button builds a Base64 amountTags block, checks the balance, asks for confirmation or a TPIN,
 * then sends an XML payment request. On success it sends a receipt email request and moves on to
 * BillAvenuePrepaidScreenOne.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import org.w3c.dom.NodeList;

public class BillAvenuePrepaidScreenThree extends AgentBaseActivity {

    /**
     * These views are bound in findViews and later read by parsePreviousIntentData and the click
     * handlers.
     */
    private CardView amountCardView;
    private LinearLayout rootLayout;
    private TextInputLayout amountInputLayout;
    private EditText amountEditText;
    private Spinner paymentTypeSpinner;
    CustomAppCompatButton proceedButton;
    /**
     * Set only by parsePreviousIntentData. If parsing fails it stays null, and the proceed click
     * then throws inside its try, which shows the generic error alert.
     */
    BABillResponseObject billResponse;

    /**
     * Each starts empty. parsePreviousIntentData overwrites most of them from intent extras, and
     * getStringExtra yields null for an absent extra. dueAmount is written only by
     * updateEditTextValueDisableEditText.
     */
    String optional1 = "", optional2 = "", billerName = "", spKey = "", accountNumber = "", dueAmount = "", billerDisplayName = "", billerId = "";

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public void activityLoaded() {
        // Parsing runs before the button is wired, because the click handler reads billResponse
        // and dueAmount, which are filled here.
        parsePreviousIntentData();
        proceedButtonAction();
    }

    @Override
    public void findViews() {
        amountCardView = findViewById(R.id.cardView2);
        rootLayout = findViewById(R.id.llRootView);
        amountInputLayout = findViewById(R.id.textInputLayoutAmount);
        amountEditText = findViewById(R.id.editTextAmount);
        paymentTypeSpinner = findViewById(R.id.spPaymentTypes);
        proceedButton = findViewById(R.id.btnProceedBillPay);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobilePrepaid");
    }


    @Override
    public void onBackPressed() {
        // Back never just finishes this screen. Only the dialog's confirm button leaves, and it
        // relaunches MainActivity as the root activity.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("wantToGoHomePage"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true).setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        launchAsRootActivity(MainActivity.class);
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // With a single case no break is needed. Every item, handled or not, returns true and is
        // treated as consumed.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // If sa is set, it is dismissed as the screen leaves the foreground. onStop repeats the
        // same check.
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

    private void proceedButtonAction() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The whole payment start sits in this try. A null billResponse, a non-numeric
                    // amount or a non-numeric dueAmount inside checkBalanceTPINAndMakePayment all
                    // end in the generic error alert.
                    String respInfo = billResponse.getBillerResponseInfo();
                    // The selected amount option is sent with its value multiplied by 100
                    String params = paymentTypeSpinner.getSelectedItemPosition() > 0 ? "<amountTags>" +
                            "<amountTag>" + paymentTypeSpinner.getSelectedItem().toString() + "</amountTag>" +
                            "<value>" + (double) Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100) + "</value> </amountTags>" :
                            "<amountTags></amountTags>";
                    // Example: option "X" with the field at 199.50 gives a value of 19950.0,
                    // because a rounded double prints with ".0". At spinner position 0 an empty
                    // amountTags element is sent instead. Base64.DEFAULT wraps its output lines
                    // and ends the output with a newline.
                    String encodedParams = Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    // optional1 and optional2 from the intent fill the amount and mobile
                    // parameters, and "true" fills isAdhoc. The TPIN starts empty and is gathered
                    // later only if it is required.
                    checkBalanceTPINAndMakePayment(optional1, optional2, "true", respInfo, encodedParams, spKey, billResponse.getOrderId(), "");

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorAlert(BillAvenuePrepaidScreenThree.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }


    private void checkBalanceTPINAndMakePayment(String amount, String mobile, String isAdhoc, String responseInfo,
                                                String params, String spKey, String orderId, String tpin) {
        Double balance = gv.getWalletBalance();
        // dueAmount holds the amount of the current spinner choice, not necessarily the original
        // bill amount. A non-numeric value throws here, and the caller's catch handles it.
        Double dueAmoutDouble = Double.parseDouble(dueAmount);

        // A zero or negative amount stops with the noDues alert, so no request is built.
        if (dueAmoutDouble <= 0) {
            pop.showErrorAlert(this, getAppropriateLangText("oops"),
                    getAppropriateLangText("noDues"));

            return;
        } else if (!(dueAmoutDouble <= balance)) {
            double tempValue = dueAmoutDouble - balance;
            int deficitAmount = (int) Math.ceil(tempValue);

            pop.showInsufficientBalanceAlert(this, getAppropriateLangText("oops")
                            + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getAddMoneyInfo(), deficitAmount);
            return;
        }


        // If the limit can't be parsed it falls back to 0.0, so any positive due amount then
        // exceeds it.
        Double tpinLimit = 0.0;
        try {
            tpinLimit = Double.parseDouble(gv.getTpinLimit());
        } catch (NumberFormatException nfe) {
            tpinLimit = 0.0;
        }

        // A TPIN is asked for only when the status is "1", the TPIN is enabled ("true", any case)
        // and the due amount exceeds the limit. Every other case gets a plain confirmation showing
        // the payable amount.
        if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true")
                && (dueAmoutDouble > tpinLimit)) {

            final androidx.appcompat.app.AlertDialog dialog = getTPINFromUser(this, "Payable Amount: \u20B9" + dueAmount);
            // Both listeners are attached before dialog.show(). The payment request is sent only
            // from the confirm path.
            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String enteredTpin = "";
                    // The TPIN must be exactly 4 characters. Otherwise an error is set on its
                    // layout and the dialog stays open so it can be corrected.
                    if (pop.getTextValue(et_tpin_utility_confirmTpin)
                            .length() != 4) {
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                        return;
                    }
                    dialog.dismiss();
                    enteredTpin = pop.getTextValue(et_tpin_utility_confirmTpin);
                    // The entered TPIN is passed through in place of the empty one from the
                    // caller.
                    createBA_BillPaymentRequest(amount, mobile, isAdhoc, responseInfo, params, spKey, orderId, enteredTpin);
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
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getAppropriateLangText("areYouSure"))
                    .setContentText("Payable Amount: \u20B9" + dueAmount)
                    .setCancelText(getAppropriateLangText("noCancel"))
                    .setConfirmText(getAppropriateLangText("yesDoIt"))
                    .showCancelButton(true).setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // With no TPIN required, an empty string is sent in the TPIN element.
                    createBA_BillPaymentRequest(amount, mobile, isAdhoc, responseInfo, params, spKey, orderId, "");

                }
            }).show();
        }

    }

    private void createBA_BillPaymentRequest(String amount, String mobile, String isAdhoc, String responseInfo,
                                             String params, String spKey, String orderId, String tpin) {

        // getFullyFormedDoc supplies the document. Each element below is appended under TA in the
        // order written, after TA's type attribute is set to Ipay_Payment_New.
        Document doc = getFullyFormedDoc();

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
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element Order_Id = doc.createElement("Order_Id");
        // orderId comes from billResponse.getOrderId() through the proceed click handler.
        Order_Id.appendChild(doc.createTextNode(orderId));
        TA.appendChild(Order_Id);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SPKey = doc.createElement("SpKey");
        SPKey.appendChild(doc.createTextNode(spKey));
        TA.appendChild(SPKey);


        Element Amount = doc.createElement("Amount");
        // The field and dueAmount are always set together by updateEditTextValueDisableEditText,
        // and the field is disabled. The amount sent therefore matches the amount checked against
        // the balance.
        Amount.appendChild(doc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(Amount);

        String loc=gv.getLocation();

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(loc));
        TA.appendChild(Location);


        // Optional1 to Optional5 carry this method's arguments in order: optional1, optional2, the
        // "true" adhoc flag, the biller response info and the Base64 amountTags block.
        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(amount));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(mobile));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(isAdhoc));
        TA.appendChild(Optional3);


        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(responseInfo));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(params));
        TA.appendChild(Optional5);

        // Optional6, Optional7 and IsBillFetch, like RewardPoints and Narration above, are always
        // sent as empty text.
        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = doc.createElement("IsBillFetch");
        IsBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(IsBillFetch);


        // normalRequest is the plain XML. finalRequest is the form built from it by formFinalRequest, and
        // both are handed to the request.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);


        // The plain and the final form are both handed to the request. Its listener receives the
        // response body, a response code and processType.
        new VolleyCallBackRequest(finalRequest, normalRequest, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // The response must be JSON with a "Message" key. Otherwise the
                            // exception leads to the generic error alert.
                            JSONObject object = new JSONObject(response);
                            String statusMessage = object.getString("Message");

                            // A processType of 0 is treated as success: the receipt email request is sent
                            // first, then the success alert leads to BillAvenuePrepaidScreenOne.
                            // Any other processType shows the server's Message as an error.
                            if (processType == 0) {
                                // The email request is built from this same response object. Its
                                // fields are optional, so missing ones don't block the success
                                // alert.
                                formEmailAPIRequestAndSendToSwitch(object, statusMessage);

                                pop.showSuccessAlert(BillAvenuePrepaidScreenThree.this,
                                        getAppropriateLangText("success"),
                                        statusMessage, BillAvenuePrepaidScreenOne.class, false);

                            } else {
                                pop.showErrorAlert(BillAvenuePrepaidScreenThree.this, getAppropriateLangText("oops"), statusMessage);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showErrorAlert(BillAvenuePrepaidScreenThree.this, getAppropriateLangText("oops"),
                                    getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                });

    }


    private void parsePreviousIntentData() {

        // With no intent the screen shows a toast and closes. Any failure while parsing only shows
        // a toast that includes the exception, and the screen stays open.
        if (getIntent() != null) {
            try {
                String responseData = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                // The spKeyValue extra is stored as both billerId and spKey. billerId goes into
                // the email body and spKey into the payment request.
                billerId = spKey = getIntent().getStringExtra("spKeyValue");
                billerDisplayName = billerName;
                accountNumber = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");
                // responseData is parsed as a JSONObject and re-serialized before Gson maps it to
                // BABillResponseObject. A null or malformed extra throws here, before any rows are
                // added.
                JSONObject object = new JSONObject(responseData);
                Type type = new TypeToken<BABillResponseObject>() {
                }.getType();
                Gson gson = new Gson();
                billResponse = gson.fromJson(object.toString(), type);

                // Ten rows are appended to rootLayout in this order. Customer Mobile shows the
                // value from gv.getMobileNumber(), not a value from the bill response.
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

                // This sets dueAmount to the bill amount before the spinner exists. The spinner's
                // listener also keeps this bill amount as its own parameter, to restore when
                // position 0 is chosen.
                updateEditTextValueDisableEditText(billResponse.getBillAmount());
                DecodeBase64ParseXmlAndAddValuesToSpinner(billResponse.getAmountOptions(), billResponse.getBillAmount());


            } catch (Exception e) {
                showToast("Something went wrong..Please try later " + e);
            }


        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }
    }

    private void updateEditTextValueDisableEditText(String dueAmount) {

        amountEditText.setText(dueAmount);
        this.dueAmount = dueAmount;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }

    /**
     * amountOptions is Base64 of an XML document. Each option element supplies an amountName label
     * and an amountValue. A null base64Data or unparsable XML throws, and parsePreviousIntentData
     * catches it.
     */
    public void DecodeBase64ParseXmlAndAddValuesToSpinner(String base64Data, String dueAmount) {

        byte[] base64encodedData = Base64.decode(base64Data.getBytes(), Base64.DEFAULT);
        String xmlString = new String(base64encodedData, StandardCharsets.UTF_8);

        XmlHelper helper = new XmlHelper();
        NodeList nodeList = helper.parseXml(xmlString).getElementsByTagName("option");
        HashMap<String, String> amountHashMap = new HashMap<>();
        for (int a = 0; a < nodeList.getLength(); a++) {
            Element e = (Element) nodeList.item(a);
            String amountName = helper.getValue(e, "amountName");
            String amountValue = helper.getValue(e, "amountValue");
            // A repeated amountName overwrites the earlier one, so only its last value is kept.
            amountHashMap.put(amountName, amountValue);
        }

        insertValuesIntoSpinner(amountHashMap, dueAmount);
    }

    private void insertValuesIntoSpinner(HashMap<String, String> amountHashMap, String dueAmount) {

        ArrayList<String> dummyArray = new ArrayList<>();

        // The placeholder sits at position 0, so option i of the map appears at position i + 1.
        dummyArray.add("Select Amount Options (Optional)");

        // keySet and values of the same unmodified HashMap iterate in matching order, so
        // amountValues.get(position - 1) pairs with the label at that position. Options appear in
        // hash order, not in XML order.
        List<String> amountOptions = new ArrayList<String>(amountHashMap.keySet());
        final List<String> amountValues = new ArrayList<String>(amountHashMap.values());


        for (int a = 0; a < amountOptions.size(); a++) {
            dummyArray.add(amountOptions.get(a).toString());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, dummyArray);
        paymentTypeSpinner.setAdapter(adapter);

        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                if (position == 0) {
                    updateEditTextValueDisableEditText(dueAmount);
                } else {
                    try {
                        // amountValue is read as hundredths. Example: "19950" divided by 100 gives
                        // 199.5, which is then formatted by formater. A non-numeric value resets
                        // the spinner to the placeholder and shows a toast.
                        updateEditTextValueDisableEditText(formater.format(Double.parseDouble(amountValues.get(position - 1).toString()) / 100));
                    } catch (Exception e) {
                        paymentTypeSpinner.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds one label : value row of three equal columns: each view has width 0 and weight 1
     * within a weight sum of 3.
     */
    private void createDynamicTextILAndAddToLL(String labelName, String data) {

        TextView labelView = new CustomTextView(this);
        TextView colonView = new CustomTextView(this);
        TextView dataView = new CustomTextView(this);

        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);
        parentLayout.setWeightSum(3);
        parentLayout.setPadding(3, 3, 3, 3);

        LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins apply only until addLinearyLayoutToLinearLayout replaces the row's layout
        // params before adding it.
        parentParams.setMargins(0, 25, 25, 0);

        labelView.setLayoutParams(commonParams);
        labelView.setText(labelName);
        labelView.setTextColor(getResources().getColor(R.color.primary));
        labelView.setTypeface(null, Typeface.BOLD);
        labelView.setGravity(Gravity.LEFT);
        labelView.setTextSize(13);

        colonView.setLayoutParams(commonParams);
        colonView.setText(":");
        colonView.setGravity(Gravity.CENTER);
        colonView.setTypeface(null, Typeface.BOLD);
        colonView.setTextSize(13);

        dataView.setLayoutParams(commonParams);
        dataView.setText(data);
        dataView.setTypeface(null, Typeface.BOLD);
        dataView.setGravity(Gravity.RIGHT);
        dataView.setTextSize(13);

        parentLayout.setLayoutParams(parentParams);
        parentLayout.addView(labelView);
        parentLayout.addView(colonView);
        parentLayout.addView(dataView);

        addLinearyLayoutToLinearLayout(parentLayout);
    }

    /**
     * Gives the row full width and wrap-content height, then appends it to rootLayout. Rows show
     * in the order of the calls.
     */
    public void addLinearyLayoutToLinearLayout(LinearLayout inputlinearLayout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputlinearLayout.setLayoutParams(params);
        rootLayout.addView(inputlinearLayout);
    }


    /**
     * Reads the optional receipt fields from the payment response. Each key is read in its own
     * try, so a missing key leaves only that value as "" and the rest are still read.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject object, String message) {
        String responseReason = "", txnRefId = "", approvalRefNumber = "", txnRespType = "", custConvFee = "", amount = "", respBillDate = "", respBillNumber = "",
                respBillPeriod = "", respCustomerName = "", respDueDate = "", smsTemplate = "", orderId = "";


        try {
            if (object.getString("responseReason") != null)
                responseReason = object.getString("responseReason");
        } catch (Exception e) {
        }


        try {
            if (object.getString("txnRefId") != null)
                txnRefId = object.getString("txnRefId");
        } catch (Exception e) {
        }

        try {
            if (object.getString("approvalRefNumber") != null)
                approvalRefNumber = object.getString("approvalRefNumber");
        } catch (Exception e) {
        }

        try {
            if (object.getString("txnRespType") != null)
                txnRespType = object.getString("txnRespType");
        } catch (Exception e) {
        }

        try {
            if (object.getString("CustConvFee") != null)
                custConvFee = object.getString("CustConvFee");
        } catch (Exception e) {
        }

        try {
            if (object.getString("RespAmount") != null)
                amount = object.getString("RespAmount");
        } catch (Exception e) {
        }

        try {
            if (object.getString("RespBillDate") != null)
                respBillDate = object.getString("RespBillDate");
        } catch (Exception e) {
        }

        try {
            if (object.getString("RespBillNumber") != null)
                respBillNumber = object.getString("RespBillNumber");
        } catch (Exception e) {
        }

        try {
            if (object.getString("RespBillPeriod") != null)
                respBillPeriod = object.getString("RespBillPeriod");
        } catch (Exception e) {
        }

        try {
            if (object.getString("RespCustomerName") != null)
                respCustomerName = object.getString("RespCustomerName");
        } catch (Exception e) {
        }

        try {
            if (object.getString("RespDueDate") != null)
                respDueDate = object.getString("RespDueDate");
        } catch (Exception e) {
        }

        try {
            if (object.getString("SMSTemplate") != null)
                smsTemplate = object.getString("SMSTemplate");
        } catch (Exception e) {
        }

        try {
            if (object.getString("OrderId") != null)
                orderId = object.getString("OrderId");
        } catch (Exception e) {
        }


        // The subject joins the app name, the localized "transactionDetailsOf" text and the biller
        // name from the intent.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " "
                + billerDisplayName;

        // The transaction time comes from the device clock at the moment of success, formatted in
        // the default locale, not from the server response.
        String transactionTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // The body is "label:value" pairs joined by "|$|". Bill Amount and Total Amount both take
        // RespAmount, while CCF + Tax(es) shows CustConvFee separately.
        String data = "Service Category :Prepaid Recharge|$|Transaction ID :" + txnRefId +
                "|$|Biller ID :" + billerId + "|$|Biller Name :" + billerDisplayName +
                "|$|Customer Name:" + respCustomerName + "|$|Customer Number :" + gv.getMobileNumber() +
                "|$|Bill Date:" + respBillDate + "|$|Bill Period:" + respBillPeriod + "|$|Bill Number:" + respBillNumber +
                "|$|Due Date:" + respDueDate + "|$|Bill Amount:" + amount + "|$|CCF + Tax(es):" + custConvFee +
                "|$|Total Amount:" + amount + "|$|Transaction Date and Time:" + transactionTime +
                "|$|Initiating Channel:Agent" + "|$|Payment Mode:Wallet" +
                "|$|Approval Number:" + approvalRefNumber + "|$|Transaction Status:" + responseReason;


        // orderId here comes from the response's "OrderId" key, not from billResponse. The body is
        // sent Base64-encoded with UTF-8 bytes.
        callBalanceAndSendEmailToUser(orderId, "Prepaid Recharge", message, Base64.encodeToString(
                data.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), subject);
    }

}
