/*
 * Lists the expenses of one claim order and lets the user add more, remove one, preview a receipt
 * or submit the claim. A new claim starts with an empty list that AddClaimDetails fills through
 * the shared static list, then returns with RESULT_OK; when opened from reports, the list is
 * fetched by order ID. Each server call builds an XML request from getFullyFormedDoc, forms it
 * with formNormalRequest and formFinalRequest, and reads the JSON reply in a FinalResponseListener
 * where processType 0 means success. After any change to the list, updateViewState and updateTotal
 * refresh the buttons, the no-data view and the rupee total.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.AddedExpensesModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements the adapter's click callbacks, so row actions such as viewing or removing an
 * attachment come back here as document IDs.
 */
public class AddedExpensesList extends AgentBaseActivity implements AddedExpensesAdapter.ItemClickListener {

    private LinearLayout mainLayout, noDataLayout, amountLayout;
    CustomTextView noDataText, claimAmountView;
    private RecyclerView addedClaimList;
    CustomTextViewBold  amountValueText;
    private FrameLayout frameLayout;
    private CustomAppCompatButton submitButton, addMoreButton;
    /**
     * Static so AddClaimDetails can be handed this same list object; activityLoaded replaces it
     * with a fresh list each time the screen opens, so entries from an earlier visit are dropped.
     */
    public static ArrayList<AddedExpensesModel> addedExpenses = new ArrayList<>();
    AddedExpensesAdapter adapter;
    /**
     * Sum of the item amounts as whole rupees, kept by updateTotal and compared with actualAmount
     * on submit for advance claims.
     */
    int totalAmount = 0;
    /**
     * Request code for launching AddClaimDetails; onActivityResult checks the literal 1105, so
     * changing this value alone would stop results from being handled.
     */
    public static int requestCode = 1105;
    /**
     * Claim status shared across the screen: "Initiate" for a new claim, or the value passed from
     * reports; fetchClaimDocuments stamps it onto every fetched item.
     */
    public static String finalStatus = "";
    /**
     * actualAmount is the advance amount as a string and must parse as an int for the advance
     * check on submit.
     */
    String orderId = "", attachment = "", actualAmount = "", durationFrom = "", durationTo = "";
    /**
     * isFromReports decides whether the list is fetched from the server and whether back asks for
     * confirmation; advanceReleased is read from the intent.
     */
    boolean isFromReports = false, isAdvance = false, advanceReleased = false;
    @Override
    public int getView() {
        return R.layout.activity_added_expenses_list_new;
    }

    @Override
    public void findViews() {
        mainLayout = findViewById(R.id.linearLayout5);

        claimAmountView = findViewById(R.id.tvclaimamount);
        noDataText = findViewById(R.id.tvnodatafound);

        noDataLayout = findViewById(R.id.nodatafound);
        amountValueText = findViewById(R.id.amountvalue);
        amountLayout = findViewById(R.id.amountlayout);

        frameLayout = findViewById(R.id.fl);
        addedClaimList = findViewById(R.id.addedclaimlist);
        submitButton = findViewById(R.id.submit);
        addMoreButton = findViewById(R.id.addmore);


    }

    @Override
    public void intializeEditableFields() {

        addMoreButton.setText(getAppropriateLangText("addmore"));
        submitButton.setText(getAppropriateLangText("submit"));

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("addexpenses");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Resets the shared list and status, reads the order details from the intent and wires the two
     * buttons. From reports, the list is loaded from the server and the view is updated when the
     * reply arrives; otherwise the view is updated at once with the empty list, which under
     * "Initiate" shows only the add button.
     */
    @Override
    public void activityLoaded() {
        try{

            addedExpenses = new ArrayList<>();

            // Set before the intent is read so a new claim has "Initiate", which updateViewState
            // treats as allowing additions while the list is empty.
            finalStatus = "Initiate";

            Intent intent = getIntent();
            if (intent != null) {

                orderId = intent.getStringExtra("OrderId");
                actualAmount = intent.getStringExtra("actualAmount");
                isFromReports = intent.getBooleanExtra("isfromReports", false);
                isAdvance = intent.getBooleanExtra("isAdvance", false);
                advanceReleased = intent.getBooleanExtra("AdvanceReleased", false);
                durationFrom = intent.getStringExtra("DurationFrom");
                durationTo = intent.getStringExtra("DurationTo");
                if(isAdvance)
                {
                    setActionBarTitle(getAppropriateLangText("advanceclaim"), 1);
                }

                if(isFromReports)
                {
                    // Replaces "Initiate" with the report's status before fetching, because each
                    // fetched item is stamped with this value and it decides which buttons appear.
                    finalStatus = intent.getStringExtra("finalStatus");
                    fetchClaimDocuments(orderId);
                }
                else
                {
                    updateViewState();
                }
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        addMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddedExpensesList.this, AddClaimDetails.class);
                intent.putExtra("OrderId", orderId);
                intent.putExtra("isfromReports", isFromReports);
                intent.putExtra("isAdvance", isAdvance);
                intent.putExtra("DurationFrom", durationFrom);
                intent.putExtra("DurationTo", durationTo);
                // The child screen gets "Resubmit Details" or "Pending" unchanged; any other
                // status, such as "Initiate" for a new claim, is sent as "Pending".
                if (finalStatus.equalsIgnoreCase("Resubmit Details") || finalStatus.equalsIgnoreCase("Pending")) {
                    intent.putExtra("finalStatus", finalStatus);
                } else {
                    intent.putExtra("finalStatus", "Pending");
                }

                // Both branches hand AddClaimDetails the same object this screen holds (a
                // reference, not a copy), so items added through expensesList are present here
                // when onActivityResult rebuilds the adapter.
                if (isFromReports) {
                    AddClaimDetails.expensesList = addedExpenses;
                } else {

                    if(addedExpenses.size() > 0)
                    {
                        AddClaimDetails.expensesList = addedExpenses;
                    }
                    else
                    {
                        // Replaces an empty list with a new one and assigns it to both fields at
                        // once, keeping the two references on the same object.
                        AddClaimDetails.expensesList = addedExpenses = new ArrayList<>();
                    }

                }

                startActivityForResult(intent, requestCode);

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    // Advance claims whose total is below the advance go through showAdvanceAlert
                    // first; all other claims go straight to the submit confirmation.
                    if(isAdvance)
                    {

                        String message = getAppropriateLangText("advanceclaimalert") + " ";

                        // Compares the int total with actualAmount parsed as an int. For example,
                        // actualAmount "2500" with a total of 2000 gives a shortfall diff of
                        // 500.0, while a total of 2500 or more skips the alert. A null or
                        // non-integer actualAmount throws here, and the catch below prints the
                        // exception.
                        if(Double.parseDouble(String.valueOf(totalAmount)) < Double.parseDouble(String.valueOf(Integer.parseInt(actualAmount))))
                        {
                            double diff = Math.ceil(Double.parseDouble(String.valueOf(Integer.parseInt(actualAmount))) - Double.parseDouble(String.valueOf((totalAmount))));

                            // The formatted amount goes into showAdvanceAlert's shortfallText and the
                            // alert text into its submitMessage.
                            showAdvanceAlert("₹" + formater.format(diff), orderId, message, diff);
                        }
                        else
                        {
                            String submitmesssage = getAppropriateLangText("submitreimbursement") + " ";

                            confirmSubmit(submitmesssage, orderId);
                        }

                    }
                    else
                    {
                        String submitmesssage = getAppropriateLangText("submitreimbursement") + " ";

                        confirmSubmit(submitmesssage, orderId);
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }

            }
        });

    }

    /**
     * Sends the submit request for orderId with the machine ID, mobile number, session and current
     * date. On success it shows the success dialog leading to ClaimExpensesHome, with advance or
     * expense wording chosen by isAdvance. On failure it shows the server's Message; if the reply
     * cannot be parsed or lacks Message, it shows a generic service-unavailable error.
     */
    private void submitExpenseClaim(String orderId) {

        Document doc = getFullyFormedDoc();

        // The type attribute selects the server operation; the other requests in this class differ
        // only in this value and in sending Order_Id or DocumentID.
        TA.setAttribute("type", "SubmitExpenseClaimRequest");

        Element newElement = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Order_Id", orderId);
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Date", gv.getCurrentDate());
        TA.appendChild(newElement);

        String normalRequest = formNormalRequest(doc);
        String Final_Request = formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBack = new VolleyCallBackRequest(Final_Request, normalRequest, this);
        volleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jobj = new JSONObject(response);

                    if(processType == 0)
                    {
                        String Msg = jobj.getString("Message");

                        if(isAdvance)
                        {
                            pop.showSuccessDialog(AddedExpensesList.this, getAppropriateLangText("success"), getAppropriateLangText("advanceclaimsuccess"), ClaimExpensesHome.class, false);
                        }
                        else
                        {
                            pop.showSuccessDialog(AddedExpensesList.this, getAppropriateLangText("success"), getAppropriateLangText("expensesclaimsuccess"), ClaimExpensesHome.class, false);
                        }
                    }
                    else
                    {
                        String Msg = jobj.getString("Message");

                        pop.showAlertDialog(AddedExpensesList.this, getAppropriateLangText("oops"), Msg);
                    }
                }
                catch (Exception ex)
                {
                    pop.showErrorDialog(AddedExpensesList.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                }
            }
        });

    }

    /**
     * Loads the order's expense items from the server. The "Data" string of a successful reply is
     * parsed by Gson into the list, replacing the shared static list. Each item then gets the
     * screen's finalStatus, and the adapter, total and view state are set. Any other processType
     * only refreshes the view state.
     */
    private void fetchClaimDocuments(String orderId) {

        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();

        Type listType = new TypeToken<ArrayList<AddedExpensesModel>>(){}.getType();

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetClaimRequestDocumentsList");

        Element newElement = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Order_Id", orderId);
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Date", gv.getCurrentDate());
        TA.appendChild(newElement);

        String normalRequest = formNormalRequest(doc);
        String Final_Request = formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBack = new VolleyCallBackRequest(Final_Request, normalRequest, this);
        volleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jobj = new JSONObject(response);

                    if(processType == 0)
                    {
                        String data = jobj.getString("Data");
                        // Assigns a new list object, so AddClaimDetails.expensesList is pointed at
                        // it again only when the add button is next pressed.
                        addedExpenses = gson.fromJson(data, listType);

                        for(int i = 0;i < addedExpenses.size();i++)
                        {
                            // Stamping each item with the screen's status lets updateViewState
                            // decide the buttons from the last item.
                            addedExpenses.get(i).setFinalStatus(finalStatus);
                        }
                        adapter = new AddedExpensesAdapter(AddedExpensesList.this, addedExpenses);

                        addedClaimList.setLayoutManager(new LinearLayoutManager(AddedExpensesList.this));
                        addedClaimList.setAdapter(adapter);

                        // updateTotal runs before updateViewState here; a non-integer amount
                        // throws in updateTotal and lands in the catch, showing the generic error
                        // dialog.
                        updateTotal(addedExpenses);

                        updateViewState();

                    }
                    else
                    {
                        // Always true, so the message branch below is never reached
                        if(!advanceReleased || advanceReleased)
                        {
                            updateViewState();
                        }
                        else
                        {
                            String Msg = jobj.getString("Message");

                            pop.showErrorDialog(AddedExpensesList.this, getAppropriateLangText("oops"), Msg, false);
                        }

                    }
                }
                catch (Exception ex)
                {
                    pop.showErrorDialog(AddedExpensesList.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                }
            }
        });

    }

    @Override
    public void ItemOnClicked(String attachment) {

    }

    /**
     * Decodes the Base64 attachment text into bytes and then into a Bitmap for the preview dialog.
     * Base64.decode throws IllegalArgumentException on malformed input, and
     * BitmapFactory.decodeByteArray returns null when the bytes are not an image it can read.
     */
    private void showReceiptPreview(String attachment) {

        byte[] decodedString = Base64.decode(attachment, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        pop.showImagePreview(bitmap, "Preview", this);

    }

    @Override
    public void onViewAttachmentClicked(String documentId) {

        viewAttachment(documentId);

    }

    /**
     * Fetches one document's attachment by documentId and previews it. The reply's "Data" is a
     * JSON array, and only its last element's "Attachement" is used; an empty array makes
     * getJSONObject(-1) throw, which ends in the generic error dialog.
     */
    private void viewAttachment(String documentId) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetViewClaimRequestDocument");

        Element newElement = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("DocumentID", documentId);
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Date", gv.getCurrentDate());
        TA.appendChild(newElement);

        String normalRequest = formNormalRequest(doc);
        String Final_Request = formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBack = new VolleyCallBackRequest(Final_Request, normalRequest, this);
        volleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jobj = new JSONObject(response);

                    if(processType == 0)
                    {
                        String data = jobj.getString("Data");
                        JSONArray jsonArray = new JSONArray(data);
                        JSONObject innerObject = jsonArray.getJSONObject((jsonArray.length() - 1));
                        attachment = innerObject.getString("Attachement");
                        if(!attachment.isEmpty() && attachment != null)
                        {
                            // Tabs, newlines and spaces are removed after replaceString so that
                            // only the encoded text reaches the Base64 decoder.
                            attachment = replaceString(attachment).replaceAll("[\\n\\t ]", "");
                            showReceiptPreview(attachment);
                        }
                        else
                        {
                            // An empty attachment gives a toast instead of a preview.
                            Toast.makeText(AddedExpensesList.this, "No Attachment available..!", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        String Msg = jobj.getString("Message");

                        pop.showAlertDialog(AddedExpensesList.this, getAppropriateLangText("oops"), Msg);
                    }
                }
                catch (Exception ex)
                {
                    pop.showErrorDialog(AddedExpensesList.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                }
            }
        });

    }

    @Override
    public void onRemoveItemClicked(String documentID ) {

        confirmRemoveAttachment(documentID);

    }

    /**
     * Asks the server to remove documentId. On success it removes items with a matching document
     * ID (ignoring case) from the shared list, notifies the adapter, then refreshes the view state
     * and total.
     */
    private void removeAttachment(String documentId) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Reimbursement_RemoveAttachement");

        Element newElement = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(newElement);

        newElement = getElementFromDoc("DocumentID", documentId);
        TA.appendChild(newElement);

        newElement = getElementFromDoc("Date", gv.getCurrentDate());
        TA.appendChild(newElement);

        String normalRequest = formNormalRequest(doc);
        String Final_Request = formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBack = new VolleyCallBackRequest(Final_Request, normalRequest, this);
        volleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jobj = new JSONObject(response);

                    if(processType == 0)
                    {
                        for(int i = 0;i < addedExpenses.size();i++)
                        {
                            if(addedExpenses.get(i).getDocumentID().equalsIgnoreCase(documentId))
                            {
                                addedExpenses.remove(i);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // When the last item is removed the list is empty, so updateViewState
                        // falls back to finalStatus to decide which buttons remain.
                        updateViewState();
                        updateTotal(addedExpenses);
                    }
                    else
                    {
                        String Msg = jobj.getString("Message");

                        pop.showAlertDialog(AddedExpensesList.this, getAppropriateLangText("oops"), Msg);
                    }
                }
                catch (Exception ex)
                {
                    pop.showErrorDialog(AddedExpensesList.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"), false);
                }
            }
        });

    }

    /**
     * Chooses which controls are visible. With items, the last item's status decides: "Pending" or
     * "Resubmit Details" shows both buttons, and anything else hides both. With no items,
     * finalStatus "Initiate" or "Pending" shows only the add button, since there is nothing to
     * submit; any other status hides the list area and buttons and shows the no-data message.
     */
    private void updateViewState() {

        if (addedExpenses.size() > 0) {

            noDataLayout.setVisibility(View.GONE);

            // Only the last item's status is read; fetched items all carry finalStatus, so for
            // them any item would give the same result.
            String status = addedExpenses.get(addedExpenses.size() - 1).getFinalStatus();

            switch (status) {
                case "Pending":
                case "Resubmit Details":
                    submitButton.setVisibility(View.VISIBLE);
                    addMoreButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    submitButton.setVisibility(View.GONE);
                    addMoreButton.setVisibility(View.GONE);
                    break;
            }


        } else {
            switch (finalStatus) {
                case "Initiate":
                case "Pending":
                    addMoreButton.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    break;
                default:
                    submitButton.setVisibility(View.GONE);
                    addMoreButton.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.GONE);

                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(getAppropriateLangText("no_transactions_found"));

                    addedClaimList.setVisibility(View.GONE);
                    break;
            }

        }

    }

    /**
     * Confirms submitting an advance claim whose expenses fall short of the advance. On Proceed,
     * the wallet must hold at least the shortfall. Otherwise the insufficient-balance dialog is
     * shown with the amount cast to int, e.g. 1800.0 becomes 1800. If the balance is enough, the
     * submit confirmation follows, using submitMessage as its message.
     */
    public void showAdvanceAlert(String shortfallText, String orderId, String submitMessage, double amount) {

        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setCustomImage(R.drawable.ta_logo)
                .setContentText(getAppropriateLangText("lessclaimalert", shortfallText))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText("Proceed")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();

                        if(gv.getWalletBalance() < amount)
                        {
                            pop.showInsufficientBalanceDialog(AddedExpensesList.this, getAppropriateLangText("oops") +
                                            "\n" +
                                            getAppropriateLangText("insufficientBalance"),
                                    gv.getTopUpInfo(), (int) amount);
                        }
                        else
                        {
                            confirmSubmit(submitMessage, orderId);
                        }

                    }
                })
                .show();
    }

    /**
     * Asks for confirmation before removing; the argument is the document ID from
     * onRemoveItemClicked and is passed to removeAttachment only if the user confirms.
     */
    public void confirmRemoveAttachment(String attachment) {

        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setCustomImage(R.drawable.ta_logo)
                .setContentText(getAppropriateLangText("removeexpensedetails") + " ")
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        removeAttachment(attachment);
                    }
                })
                .show();

    }

    /**
     * Final confirmation before submitting; only the confirm button calls submitExpenseClaim. Both
     * the direct submit path and the advance path end here.
     */
    public void confirmSubmit(String message, String orderId) {

        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setCustomImage(R.drawable.ta_logo)
                .setContentText(message)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        submitExpenseClaim(orderId);
                    }
                })
                .show();

    }

    /**
     * On RESULT_OK from AddClaimDetails, the adapter is rebuilt from the shared list, which may
     * now hold new items, and the buttons and total are refreshed; other results leave the screen
     * as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1105) {
            if (resultCode == RESULT_OK) {

                adapter = new AddedExpensesAdapter(AddedExpensesList.this, addedExpenses);

                addedClaimList.setLayoutManager(new LinearLayoutManager(AddedExpensesList.this));
                addedClaimList.setAdapter(adapter);

                updateViewState();
                updateTotal(addedExpenses);

            }

        }

    }

    /**
     * For a claim in progress, the back action asks before leaving and, on confirm, returns to
     * ClaimExpensesHome via launchAsRootActivity. When opened from reports, the screen just
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if(!isFromReports)
        {
            String message = getAppropriateLangText("exitclaimprocess") + " ";

            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getAppropriateLangText("areYouSure"))
                    .setContentText(message)
                    .setCancelText(getAppropriateLangText("noCancel"))
                    .setConfirmText(getAppropriateLangText("yesDoIt"))
                    .showCancelButton(true)
                    .setCancelClickListener(null)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            launchAsRootActivity(ClaimExpensesHome.class);
                        }
                    })
                    .show();
        }
        else
        {
            finish();
        }
    }

    /**
     * Routes the toolbar back arrow through onBackPressed so it shows the same exit confirmation;
     * returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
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
        if (sa != null)
            sa.dismiss();
    }

    /**
     * Recomputes totalAmount from zero by parsing each item's amount as an int, then shows it with
     * a rupee sign. For example, amounts "150" and "275" give 425, displayed as "₹" followed by
     * formater's rendering of 425.0. An amount with decimals such as "150.50" makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public void updateTotal(ArrayList<AddedExpensesModel> addedExpenses) {

        totalAmount = 0;
        for(int i = 0;i < addedExpenses.size();i++)
        {
            totalAmount = totalAmount + Integer.parseInt(addedExpenses.get(i).getAmount());
        }

        amountValueText.setText("₹" + formater.format(Double.parseDouble(String.valueOf((totalAmount)))));

    }
}
