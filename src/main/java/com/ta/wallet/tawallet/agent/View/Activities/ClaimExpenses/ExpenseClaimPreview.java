/*
 * Shows a read-only preview of a reimbursement claim held in static fields and, once the user
 * confirms, sends it as an InsertReimbursement request. The base-activity hooks do the setup:
 * findViews binds the views, intializeEditableFields writes the text lines, and activityLoaded
 * decodes the receipt images, builds the date-range JSON into supportingDetails and wires the
 * submit button. A submit runs confirmSubmit, then submitClaim, then sendReimbursementRequest,
 * which builds a twelve-element XML request and sends it through VolleyCallBackRequest. The
 * response handler then shows either a success dialog that navigates to MainActivity or an error
 * alert.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseClaimPreview extends AgentBaseActivity {
    //receipt images, Base64 encoded
    public static String receiptOne = "", receiptTwo = "", receiptThree = "", receiptFour = "";
    //reimbursement attributes
    public static String employeeId = "", organizationId = "", fromDate = "", toDate = "", claimType="", claimAmount="", description="", supportingDetails= "", attachment="";
    public static boolean showEditFields = false, isClaimSaved = false, showReceipts=false, isSubmitDisabled;

    //views
    private CustomTextView titleText, empIdText, empNameText, claimTypeText, dateText, claimAmountText, descriptionText;
    private CustomTextViewBold receiptTitleText;
    private ImageView receiptOneView, receiptTwoView, receiptThreeView, receiptFourView;
    private CustomAppCompatButton submitButton;

    int retryCount = 0;


    @Override
    public int getView() {
        return R.layout.activity_expense_claim_preview;
    }

    @Override
    public void findViews() {
        titleText = findViewById(R.id.tvPreviewTitle);
        empIdText = findViewById(R.id.tvPreviewEmpId);
        empNameText = findViewById(R.id.tvPreviewEmpName);
        claimTypeText = findViewById(R.id.tvPreviewClaimType);
        dateText = findViewById(R.id.tvPreviewDate);
        claimAmountText = findViewById(R.id.tvPreviewClaimAmount);
        descriptionText = findViewById(R.id.tvPreviewDescription);

        receiptTitleText = findViewById(R.id.tv_title_receipt);
        receiptOneView = findViewById(R.id.imgReceiptOne);
        receiptTwoView = findViewById(R.id.imgReceiptTwo);
        receiptThreeView = findViewById(R.id.imgReceiptThree);
        receiptFourView = findViewById(R.id.imgReceiptFour);

        submitButton = findViewById(R.id.btnSubmit);
    }

    @Override
    public void activityLoaded() {
        // All the steps share one try block, so an exception from decoding a receipt skips
        // building the date range and wiring the submit button.
        try{
            showReceipts(receiptOne, receiptTwo, receiptThree, receiptFour);
            buildDateRange(fromDate, toDate);
            // The lambda reads the static fields when tapped, so it sends the supportingDetails
            // that buildDateRange wrote; supportingDetails and attachment arrive in the parameters
            // named fromDate and receiptOne.
            submitButton.setOnClickListener(v -> confirmSubmit(employeeId, claimType, claimAmount, description,supportingDetails, attachment));
            // The receipt title is shown only when attachment is non-null and its length is
            // anything other than two characters.
            if(attachment != null && attachment.length() != 2){
                receiptTitleText.setVisibility(View.VISIBLE);
            }
            else
                receiptTitleText.setVisibility(View.GONE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Callers pass supportingDetails as fromDate and attachment as receiptOne, and confirmSubmit
     * forwards both unchanged to submitClaim.
     */
    public void confirmSubmit(String employeeId, String claimType, String claimAmount, String description, String fromDate, String receiptOne)
    {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("submitreimbursement"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(sweetAlertDialog -> {
                    // Closes the confirmation dialog before the request is started.
                    sweetAlertDialog.dismiss();
                    submitClaim(this, employeeId, claimType, claimAmount, description, fromDate, receiptOne);
                })
                .show();
    }
    /**
     * Each non-null receipt is made visible and decoded from Base64 text to bytes and then to a
     * bitmap; the four blocks are independent, so any subset can show, and Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    public void showReceipts(String receiptOne, String receiptTwo, String receiptThree, String receiptFour){
        if(receiptOne != null)
        {
            receiptOneView.setVisibility(View.VISIBLE);
            byte[] deCodedString = Base64.decode(receiptOne, Base64.DEFAULT);
            // BitmapFactory returns null when the bytes do not decode as an image, which leaves
            // the view visible with no bitmap.
            Bitmap bitmap = BitmapFactory.decodeByteArray(deCodedString, 0, deCodedString.length);
            receiptOneView.setImageBitmap(bitmap);
        }
        if(receiptTwo != null)
        {
            receiptTwoView.setVisibility(View.VISIBLE);
            byte[] deCodedString = Base64.decode(receiptTwo, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(deCodedString, 0, deCodedString.length);
            receiptTwoView.setImageBitmap(bitmap);
        }
        if(receiptThree != null)
        {
            receiptThreeView.setVisibility(View.VISIBLE);
            byte[] deCodedString = Base64.decode(receiptThree, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(deCodedString, 0, deCodedString.length);
            receiptThreeView.setImageBitmap(bitmap);
        }
        if(receiptFour != null)
        {
            receiptFourView.setVisibility(View.VISIBLE);
            byte[] deCodedString = Base64.decode(receiptFour, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(deCodedString, 0, deCodedString.length);
            receiptFourView.setImageBitmap(bitmap);
        }
    }

    /**
     * Writes a JSON object with FromDate and ToDate into supportingDetails, each converted by
     * pop.convertDateFormat from dd-MMM-yyyy to dd-MM-yyyy.
     */
    public void buildDateRange(String fromDate, String toDate)
    {
        JSONObject rangeObject = new JSONObject();
        try
        {
            rangeObject.put("FromDate", pop.convertDateFormat(fromDate, "dd-MMM-yyyy", "dd-MM-yyyy"));
            // A null or empty toDate gives a single-day range, with ToDate equal to FromDate.
            if(toDate == null || toDate.length() == 0){
                rangeObject.put("ToDate", pop.convertDateFormat(fromDate, "dd-MMM-yyyy", "dd-MM-yyyy"));
            }
            else {
                rangeObject.put("ToDate", pop.convertDateFormat(toDate, "dd-MMM-yyyy", "dd-MM-yyyy"));
            }
            supportingDetails = rangeObject.toString();
        }
        catch(JSONException e)
        {
            // On a JSON error, supportingDetails keeps whatever value it held before.
            e.printStackTrace();
        }
    }

    /**
     * The fromDate parameter becomes the SupportingDetails element and receiptOne becomes the
     * Attachment element.
     */
    private void sendReimbursementRequest(String employeeId, String claimType, String claimAmount, String description, String fromDate, String receiptOne){
        int tagCount = 0,i = 0;
        final int totalAttributes = 12;
        org.w3c.dom.Document doc = getFullyFormedDoc();
        org.w3c.dom.Element elem[] = new org.w3c.dom.Element[totalAttributes];

        // Sets the request type before any of the elements are added.
        TA.setAttribute("type", "InsertReimbursement");
        elem[tagCount] = getElementFromDoc("Machine_Id", gv.getMachineId());
        tagCount++;
        elem[tagCount] = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        tagCount++;
        elem[tagCount] = getElementFromDoc("Session_Id", gv.getSessionId());
        // reimbursement
        tagCount++;
        elem[tagCount] = getElementFromDoc("OrganizationID", organizationId);
        tagCount++;
        elem[tagCount] = getElementFromDoc("EmployeeID", employeeId);

        tagCount++;
        elem[tagCount] = getElementFromDoc("ClaimType", claimType);
        tagCount++;
        elem[tagCount] = getElementFromDoc("ClaimAmount", claimAmount);
        tagCount++;
        elem[tagCount] = getElementFromDoc("SupportingDetails", fromDate);
        tagCount++;
        elem[tagCount] = getElementFromDoc("Description", description);
        tagCount++;
        elem[tagCount] = getElementFromDoc("Platform", "2");
        tagCount++;
        elem[tagCount] = getElementFromDoc("Attachment", receiptOne);
        tagCount++;
        elem[tagCount] = getElementFromDoc("Date",gv.getCurrentDate() );
        // After twelve assignments tagCount ends at 11, so the inclusive bound appends all twelve
        // elements in build order; adding an element also needs totalAttributes raised, or the
        // array index overflows.
        for(i=0;i<=tagCount;i++)
            TA.appendChild(elem[i]);

        // The plain request is formed from the document first, and formFinalRequest derives the
        // second string from it; both are handed to VolleyCallBackRequest.
        final String normalReq =((formNormalRequest(doc)));
        final String encReq = formFinalRequest(normalReq);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(encReq, normalReq, ExpenseClaimPreview.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String finalResponse, String responseCode, int processType) {
                try{
                    JSONObject resObject = new JSONObject(finalResponse);
                    // The response is parsed before processType is checked, so unparsable text shows
                    // the generic error even when processType is 0.
                    if(processType == 0)
                    {
                        // claim submitted
                        pop.showSuccessAndNavigate(ExpenseClaimPreview.this, getAppropriateLangText("success"), getAppropriateLangText("claimsubmitsuccess"), MainActivity.class, false);
                    }

                    else
                    {
                        // A failure response with no Message key throws, which falls through to
                        // the generic service error below.
                        String response = resObject.getString("Message");
                        pop.showErrorAlert(ExpenseClaimPreview.this, getAppropriateLangText("oops"), response);
                    }
                }
                catch (Exception e){
                    pop.showErrorAlert(ExpenseClaimPreview.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        titleText.setText(getAppropriateLangText("preview"));
        empIdText.setText(getAppropriateLangText("employeeid")+ ": " + employeeId);
        empNameText.setText(getAppropriateLangText("empname") + ": " + gv.getEmployeeName());
        claimTypeText.setText(getAppropriateLangText("claimtype") + ": " + claimType);
        String dateString ="";
        // Shows "from to to" only when toDate has text and otherwise shows just fromDate; these
        // are the unconverted static values, not the ones in supportingDetails.
        if(toDate != null && toDate.length() > 0 ){
            dateString = fromDate + " to "+        ExpenseClaimPreview.toDate;
        }
        else
            dateString = fromDate;
        dateText.setText(getAppropriateLangText("date") + " " + dateString);
        // claimAmount must parse as a double, so a null or non-numeric value throws here; the
        // shown amount is then formatted by the inherited formater.
        claimAmountText.setText(getAppropriateLangText("claimamount") + ": " + "\u20B9" + formater.format(Double.parseDouble(claimAmount)));
        descriptionText.setText(getAppropriateLangText("description") +" " + description);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("preview");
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
     * Static entry point used by the confirm dialog, which only forwards the same arguments to the
     * instance's sendReimbursementRequest.
     */
    static void submitClaim(ExpenseClaimPreview expenseClaimPreview, String employeeId, String claimType, String claimAmount, String description, String fromDate, String receiptOne)
    {
        expenseClaimPreview.sendReimbursementRequest(employeeId,claimType, claimAmount,description, fromDate, receiptOne);
    }
}
