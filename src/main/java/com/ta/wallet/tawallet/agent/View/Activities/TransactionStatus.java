/*
 * Shows the details of one transaction, read from gv, and offers follow-up actions on it: a PDF
 * receipt, issue and fraud reports, a chargeback request and a bill-payment complaint. findViews
 * binds the widgets. intializeEditableFields sets localized labels and the customer fields, and
 * activityLoaded fills in the values, picks which buttons are visible and wires their click
 * handlers. Both of those dereference the views, so findViews has to run first. The chargeback and
 * complaint actions build an XML request, wrap it with formNormalRequest and formFinalRequest, and
 * handle the JSON reply in a FinalResponseListener, where a four-character responseCode takes the
 * proceeding branch. The receipt path runs from the print button through an optional storage
 * permission request to downloadStatement, which waits before generateReceiptPdf writes the file
 * and viewPDF opens it.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities.YesBankReportAnIssue;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RaiseChargebackActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TransactionStatus extends AgentBaseActivity {
    private CardView walletStatementCard;
    private CustomTextView trxnStatusView;
    private View recyclerView;
    private CustomTextView orderIdLabel, orderIdView;
    private CustomTextView descriptionLabel, descriptionView;
    private CustomTextView dateTimeLabel, dateTimeView;
    private CustomTextView typeLabel, typeView;
    private CustomTextView amountLabel, amountView;
    private CustomTextView narrationLabel, narrationView;

    private CustomAppCompatButton printReceiptButton;
    private CustomAppCompatButton reportIssueButton;
    private CustomAppCompatButton reportFraudButton;
    private CustomAppCompatButton raiseChargebackButton, bbpsComplaintButton;

    /**
     * These strings start empty and are filled in activityLoaded and intializeEditableFields. The
     * click handlers, the permission callback and the PDF builder read them later instead of
     * asking gv again, so they hold the values as they were when the screen loaded.
     */
    String defaultText = "";
    String billerName = "";
    String agentDetails = "";
    String companyInfo = "";
    String statusText = "";
    String orderIdValue = "";
    String descriptionValue = "";
    String dateTimeValue = "";
    String typeValue = "";
    String amountValue = "";
    String narrationValue = "";
    String customerName = "";
    String customerNumber = "";
    String receiptText = "";
    /**
     * Static, so every instance of this screen shares it. onDestroy dismisses it and sets it to
     * null, and the delayed runnable in downloadStatement builds the PDF only while it is non-null
     * and showing.
     */
    private static ProgressDialog progressDialog;

    @Override
    public void activityLoaded() {

        // Installs a VM policy built with no detections enabled, which replaces whatever VM policy
        // the process had, so no VM-level StrictMode violation is reported for the process
        // afterwards.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        agentDetails = "Agent Name : " + gv.getAgentName() + "\nAgent Mobile Number : " + gv.getMobileNumber();
        companyInfo = "Example Payments Pvt. Ltd.\nCustomer Care Number:9000000000\nEmail:care@wallet.example";

        orderIdView.setText(gv.getTransOrderId());
        dateTimeView.setText(gv.getTransDateTime());
        typeView.setText(gv.getTransType());
        trxnStatusView.setText(gv.getTransStatus());
        descriptionView.setText(gv.getTransDescription());

        // Falls back to the raw amount text when parsing or formatting throws. For example, an
        // amount of N/A is shown as ₹N/A, while a numeric value goes through formater first.
        String amount;
        try {
            Double amounts = Double.parseDouble(gv.getTransAmount());
            amount = formater.format(amounts);
        } catch (Exception e) {
            amount = gv.getTransAmount();
        }

        amountView.setText("₹" + amount);

        // The first test is implied by the second, since any text containing http is not blank, so
        // the narration row is shown exactly when the narration is non-blank. Only a narration
        // without http relabels the row as Narration; one with a link keeps the label text already
        // set. Linkify runs after setText so that it sees the final text and turns web URLs into
        // links.
        if (gv.getTransNarration().contains("http") || gv.getTransNarration().trim().length() != 0) {
            if (!gv.getTransNarration().contains("http")) {
                narrationLabel.setText("Narration");
            }
            narrationView.setText(gv.getTransNarration());
            narrationLabel.setVisibility(View.VISIBLE);
            narrationView.setVisibility(View.VISIBLE);

            Linkify.addLinks(narrationView, Linkify.WEB_URLS);
        }

        // BBPS complaint button
        billerName = gv.getTransIntegration();
        // Captured once, when the screen loads; the click handler below branches on this captured
        // value, not on a fresh read.
        String complaintId = gv.getTransComplaintId();
        String billerKey = gv.getTransBillerKey();
        // The complaint button is shown only when the integration name matches case-insensitively
        // and the biller key is non-empty. An existing complaint id switches its text from the
        // raise wording to the track wording.
        if (billerName != null && billerName.length() > 0 && billerName.equalsIgnoreCase("YesBank")) {
            if (billerKey.length() > 0) {
                bbpsComplaintButton.setVisibility(View.VISIBLE);
                if (complaintId != null && complaintId.length() > 0) {
                    bbpsComplaintButton.setText(getAppropriateLangText("trackbbpscomplaint"));
                } else
                    bbpsComplaintButton.setText(getAppropriateLangText("raisebbpscomplaint"));
            } else
                bbpsComplaintButton.setVisibility(View.GONE);
        } else
            bbpsComplaintButton.setVisibility(View.GONE);

        // The track branch sends the complaint id read from gv at click time, while the choice of
        // branch uses the value captured at load. Without a complaint id, the order id is used to
        // fetch the transaction details needed to raise one.
        bbpsComplaintButton.setOnClickListener(v -> {
            if (complaintId != null && complaintId.length() > 0) {
                bbpsComplaintButton.setText(getAppropriateLangText("trackbbpscomplaint"));
                registerComplaint(gv.getTransComplaintId()); //track complaint
            } else fetchComplaintDetails(gv.getTransOrderId()); //raise complaint
        });

        //Card Scheme
        String cardScheme = gv.getTransCardScheme();
        // Only the one card scheme name, compared case-insensitively, shows the chargeback button;
        // a null or empty scheme hides it.
        if (cardScheme != null && cardScheme.length() > 0 && cardScheme.equalsIgnoreCase("Rupay")) {
            raiseChargebackButton.setVisibility(View.VISIBLE);
        } else
            raiseChargebackButton.setVisibility(View.GONE);

        String str = gv.getTransStatus();

        // Maps the status text to a background colour: PROCESSED or PENDING give orange (255, 153,
        // 0), FAILURE or FAILED give red, and every other value, SUCCESS included, gives green.
        // The comparison ignores case, so failed is red too.
        if (str.equalsIgnoreCase("PROCESSED") || str.equalsIgnoreCase("PENDING")) {
            trxnStatusView.setBackgroundColor(Color.rgb(255, 153, 0));
        } else if (str.equalsIgnoreCase("FAILURE") || str.equalsIgnoreCase("FAILED")) {
            trxnStatusView.setBackgroundColor(Color.RED);
        } else if (str.equalsIgnoreCase("SUCCESS")) {
            trxnStatusView.setBackgroundColor(Color.GREEN);
        } else trxnStatusView.setBackgroundColor(Color.GREEN);

        // amountValue keeps the rupee prefix, so the receipt prints the same text the screen
        // shows: ₹ followed by the formatted or raw amount.
        statusText = gv.getTransStatus();
        orderIdValue = gv.getTransOrderId();
        descriptionValue = gv.getTransDescription();
        dateTimeValue = gv.getTransDateTime();
        typeValue = gv.getTransType();
        amountValue = "₹" + amount;
        narrationValue = gv.getTransNarration();

        printReceiptButton.setOnClickListener(v -> {

            // Only API levels 23 to 25 write to shared storage and check the storage permission;
            // other levels go straight to the download.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 26) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Request code 1000 is matched in onRequestPermissionsResult, which starts the
                    // download only on grant; nothing is downloaded here while the request is
                    // pending.
                    requestPermissions(permission, 1000);
                } else
                    downloadStatement(statusText, orderIdValue, descriptionValue, dateTimeValue, typeValue, amountValue);
            } else
                downloadStatement(statusText, orderIdValue, descriptionValue, dateTimeValue, typeValue, amountValue);
        });


        reportIssueButton.setOnClickListener(v -> startActivity(new Intent(TransactionStatus.this, ReportAnIssue.class)));
        // ReportFraud receives the transaction date reordered from day-month-year to
        // year-month-day with the time unchanged, together with the order id.
        reportFraudButton.setOnClickListener(v -> {
            Intent intent = new Intent(TransactionStatus.this, ReportFraud.class);
            intent.putExtra("trxnDate",
                    pop.convertDateFormat(dateTimeValue, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
            intent.putExtra("trxnOrderId", orderIdValue);

            startActivity(intent);
        });

        raiseChargebackButton.setOnClickListener(v -> openChargebackRequest());
    }

    /**
     * Builds a chargeback details request for the current order. The type attribute is set, then
     * machine id, session id, statement, mobile number, date and order id are appended in that
     * order. The document is then turned into a normal request and a final request, and both go to
     * VolleyCallBackRequest with this activity as context.
     */
    private void openChargebackRequest() {
        String req;
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RuPayChargebackDetails");
        Element mach_id = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(mach_id);
        Element sessionId = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(sessionId);
        Element statement = getElementFromDoc("Statement", "GetRupayTransactionDetails");
        TA.appendChild(statement);
        Element mobile_num = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(mobile_num);
        Element date = getElementFromDoc("Date", gv.getDate());
        TA.appendChild(date);
        Element orderId = getElementFromDoc("Order_Id", orderIdValue);
        TA.appendChild(orderId);

        // formFinalRequest takes the output of formNormalRequest, so the two calls must stay in
        // this order; both strings are handed to the request object.
        req = formNormalRequest(doc);
        String finalrequest = formFinalRequest(req);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalrequest, req, TransactionStatus.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The balance enquiry runs for every response that parses as JSON, before the
                    // responseCode check.
                    callBalanceEnquiry(TransactionStatus.this);
                    // A responseCode of exactly four characters opens the chargeback form. A longer
                    // one shows the server's Message, and a shorter one does nothing.
                    if (responseCode.length() == 4) {
                        // The chargeback form gets the same reordered date and order id that the
                        // fraud report receives.
                        Intent intent = new Intent(TransactionStatus.this, RaiseChargebackActivity.class);
                        intent.putExtra("trxnDate",
                                pop.convertDateFormat(dateTimeValue, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
                        intent.putExtra("trxnOrderId", orderIdValue);
                        startActivity(intent);
                    } else if (responseCode.length() > 4) {
                        String message = jsonObject.getString("Message");
                        pop.showErrorPopup(TransactionStatus.this,
                                getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // Any failure here, including a response that is not JSON or a long
                    // responseCode without a Message key, is only printed. The user sees no popup,
                    // unlike in registerComplaint.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The parameters shadow the same-named fields and are passed through unchanged. The spinner
     * cannot be cancelled, so the user waits out the whole delay. The Handler is created on the
     * calling thread, which is the UI thread for both the button path and the permission callback,
     * so the runnable runs there too.
     */
    private void downloadStatement(String status, String orderIdValue, String descriptionValue, String dateTimeValue, String typeValue, String amountValue) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Downloading Statement...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // 5 sec Delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If onDestroy has already nulled the dialog, or it is no longer showing, the PDF
                // is not generated at all. The dialog is dismissed only after generateReceiptPdf
                // returns, so it stays up while the file is written.
                if (progressDialog != null && progressDialog.isShowing()) {
                    generateReceiptPdf(status, orderIdValue, descriptionValue, dateTimeValue, typeValue, amountValue);
                    progressDialog.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Binds every widget this screen uses. activityLoaded and intializeEditableFields call methods
     * on these fields, so binding has to happen before either of them.
     */
    @Override
    public void findViews() {
        walletStatementCard = findViewById(R.id.cvWalletStatement);
        trxnStatusView = findViewById(R.id.tvTrxnStatus);
        recyclerView = findViewById(R.id.viewrecyclerview);
        orderIdLabel = findViewById(R.id.tv_transOrderId);
        orderIdView = findViewById(R.id.tv_transOrderIdText);
        descriptionLabel = findViewById(R.id.tv_transdescription);
        descriptionView = findViewById(R.id.tv_transdescriptionText);
        dateTimeLabel = findViewById(R.id.tv_transDateTime);
        dateTimeView = findViewById(R.id.tv_transDateTimeText);
        typeLabel = findViewById(R.id.tv_transType);
        typeView = findViewById(R.id.tv_transTypeText);
        amountLabel = findViewById(R.id.tv_transAmount);
        amountView = findViewById(R.id.tv_transAmountText);
        printReceiptButton = findViewById(R.id.acbBtnPrintReceipt);
        reportIssueButton = findViewById(R.id.acbBtnReportIssue);
        reportFraudButton = findViewById(R.id.acbBtnReportFraud);
        raiseChargebackButton = findViewById(R.id.raisechargebackbtn);
        bbpsComplaintButton = findViewById(R.id.bbps_complaint);
        narrationLabel = findViewById(R.id.tv_transNarration);
        narrationView = findViewById(R.id.tv_transNarrationText);
    }

    /**
     * Tracks an existing complaint. The request sets complaintId to the given id, complaintType to
     * Transaction and Statement to ComplaintTracking, and sends billerId, category,
     * complaintDisposition, complaintDesc and txnRefId as empty values.
     */
    public void registerComplaint(String trxnId) {
        String req;
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "YB_complaintRegistrationReq");
        Element mach_id = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(mach_id);
        Element mobile_num = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(mobile_num);
        Element sessionId = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(sessionId);
        Element billerId = getElementFromDoc("billerId",
                "");
        TA.appendChild(billerId);
        Element category = getElementFromDoc("category", "");
        TA.appendChild(category);
        Element complaint = getElementFromDoc("complaintType", "Transaction");
        TA.appendChild(complaint);
        Element statement = getElementFromDoc("Statement", "ComplaintTracking");
        TA.appendChild(statement);
        Element complaintDisposition = getElementFromDoc("complaintDisposition", "");
        TA.appendChild(complaintDisposition);
        Element complaintDesc = getElementFromDoc("complaintDesc", "");
        TA.appendChild(complaintDesc);
        Element txnRefId = getElementFromDoc("txnRefId", "");
        TA.appendChild(txnRefId);
        Element complaintId = getElementFromDoc("complaintId", trxnId);
        TA.appendChild(complaintId);



        req = formNormalRequest(doc);
        String finalrequest = formFinalRequest(req);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalrequest, req, TransactionStatus.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any responseCode whose length is not four, shorter ones included, shows the
                    // server's Message.
                    if (responseCode.length() == 4) {
                        // The success branch needs all three keys; if any is missing, getString
                        // throws and the catch shows the service unavailable popup instead. For
                        // example, complaintAssigned X and complaintStatus OPEN give the message
                        // "Your complaint is assigned to X and its status is OPEN", with OPEN also
                        // used as the popup title.
                        String assignedTo = jsonObject.getString("complaintAssigned");
                        String complaintId = jsonObject.getString("complaintId");
                        String compStatus = jsonObject.getString("complaintStatus");
                        String msg = "Your complaint is assigned to " + assignedTo + " and its status is " + compStatus;

                        pop.showMessagePopup(TransactionStatus.this, compStatus, msg);

                    } else if (responseCode.length() != 4) {
                        String message = jsonObject.getString("Message");
                        pop.showErrorPopup(TransactionStatus.this, TransactionStatus.this.getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // Covers parse errors and missing keys on both branches by showing a generic
                    // service unavailable popup.
                    e.printStackTrace();
                    pop.showErrorPopup(TransactionStatus.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public String pageTitle() {
        // The title is looked up through the same localized text table used for every label on
        // this screen.
        return getAppropriateLangText("transactionStatus");
    }

    @Override
    public void intializeEditableFields() {
        orderIdLabel.setText(getAppropriateLangText("orderId"));
        descriptionLabel.setText(getAppropriateLangText("description"));
        dateTimeLabel.setText(getAppropriateLangText("time_of_transaction"));
        typeLabel.setText(getAppropriateLangText("transaction_type"));
        amountLabel.setText(getAppropriateLangText("amount"));
        // The narration label starts with the localized fundTransfer text; activityLoaded replaces
        // it with Narration when the narration has no link.
        narrationLabel.setText(getAppropriateLangText("fundTransfer"));
        reportIssueButton.setText(getAppropriateLangText("reportIssue"));
        printReceiptButton.setText(getAppropriateLangText("print_receipt"));
        reportFraudButton.setText(getAppropriateLangText("reportFraud"));

        // The receipt's Customer Name and Customer No lines come from the agent's name and mobile
        // number, not from a separate customer record.
        customerName = gv.getAgentName();
        customerNumber = gv.getMobileNumber();


    }

    @Override
    public int getView() {
        return R.layout.cardview_transstatus;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Fetches the details needed to raise a complaint, keyed by uniqueID (the order id passed by
     * the click handler) and the transaction's integration name. A four-character responseCode
     * opens the report-an-issue screen with Bill_Category, SPKey and txnRefId passed as
     * BillerCatogery, BillerID and transactionReference.
     */
    public void fetchComplaintDetails(String trxnId) {
        String req = "";
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "CompReg_GetTraxDetails");
        Element mach_id = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(mach_id);
        Element mobile_num = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(mobile_num);
        Element sessionId = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(sessionId);
        Element statement = getElementFromDoc("Statement", "GetTransctionDetails");
        TA.appendChild(statement);
        Element uniqueId = getElementFromDoc("uniqueID", trxnId);
        TA.appendChild(uniqueId);
        Element integrationName = getElementFromDoc("Integration", gv.getTransIntegration());
        TA.appendChild(integrationName);

        req = formNormalRequest(doc);
        String finalrequest = formFinalRequest(req);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalrequest, req, TransactionStatus.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        String category = jsonObject.getString("Bill_Category");
                        String Bill_Id = jsonObject.getString("SPKey");
                        String transref = jsonObject.getString("txnRefId");

                        Intent intent = new Intent(TransactionStatus.this, YesBankReportAnIssue.class);
                        intent.putExtra("BillerCatogery", category);
                        intent.putExtra("BillerID", Bill_Id);
                        intent.putExtra("transactionReference", transref);
                        startActivity(intent);

                    } else if (responseCode.length() != 4) {
                        String message = jsonObject.getString("Message");
                        pop.showErrorPopup(TransactionStatus.this, TransactionStatus.this.getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // Errors are only printed, so a failed lookup leaves the user on this screen
                    // without feedback.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes a one-page receipt named after the current time in yyyyMMdd_HHmmss form, so two
     * receipts made within the same second share a path and the later one overwrites the earlier.
     * The steps are: bind a PdfWriter, open, add the logo, header, rule, details, rule, footer and
     * bottom image, close, toast the path, then open the file with viewPDF.
     */
    public void generateReceiptPdf(String TrxnStatus, String orderID, String description, String dateTime, String TrxnType, String amount) {
        com.itextpdf.text.Document document = new com.itextpdf.text.Document();

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        String path;

        // From API 26 the file goes to the app's own external Pictures directory, which needs no
        // storage permission. Below that it goes to the root of shared external storage, which
        // matches the print button asking for the write permission on API 23 to 25.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android O and above
            path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + timeStamp + ".pdf";
        } else {
            //below Android O
            path = Environment.getExternalStorageDirectory() + "/" + timeStamp + ".pdf";

        }

        FileOutputStream pdfOut = null;
        try {
            // bind the document to a writer on the file at "path"
            pdfOut = new FileOutputStream(path);
            // The writer must be bound before open(), or nothing added reaches the file. Closing
            // the document later also closes pdfOut.
            PdfWriter.getInstance(document, pdfOut);

            // here we open the document for editing
            document.open();

            // The five leading line breaks push the header down the page, below the area where the
            // logo is drawn at y 750.
            String headerText = "\n\n\n\n\nTransaction Receipt\n" + "Customer Name: " +
                    customerName +
                    "\nCustomer No: " + customerNumber + "\n" + "\n";

            // The narration line uses the narrationValue field, not a parameter, and appears only
            // when that field is non-empty. A whitespace-only narration still prints the Narration
            // line with blank text.
            if (!narrationValue.isEmpty()) {
                receiptText = "Order ID: " +
                        orderID
                        + "\nDescription: " + description
                        + "\nTime of transaction: " + dateTime
                        + "\nTransaction Type: " + TrxnType
                        + "\nAmount: " + amount
                        + "\nNarration: " + narrationValue
                        + "\nTransaction Status: " + TrxnStatus +
                        "\n" + "\n";
            } else {
                receiptText = "Order ID: " +
                        orderID
                        + "\nDescription: " + description
                        + "\nTime of transaction: " + dateTime
                        + "\nTransaction Type: " + TrxnType
                        + "\nAmount: " + amount
                        + "\nTransaction Status: " + TrxnStatus +
                        "\n" + "\n";
            }

            String footerText = "@Example Payments Pvt.Ltd.\nCustomer Care Number: +919000000000\nEmail: care@wallet.example";

            // logo image at the top of the page
            try {
                Drawable drawableImage = getResources().getDrawable(R.drawable.tawallet3);
                Bitmap image = ((BitmapDrawable) drawableImage).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] bitmapdata = stream.toByteArray();
                com.itextpdf.text.Image myImg = com.itextpdf.text.Image.getInstance(bitmapdata);
                // Coordinates are PDF points measured from the bottom-left corner. scaleToFit
                // keeps the aspect ratio inside an 850 by 78 box, so the height is at most 78; for
                // example, a 400 by 200 bitmap becomes 156 by 78.
                myImg.setAbsolutePosition(200, 750);
                myImg.scaleToFit(850, 78);
                document.add(myImg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // header, receipt details and footer, separated by lines
            Paragraph pgHeader = new Paragraph(headerText);
            document.add(pgHeader);

            // LineSeparator draws a horizontal rule across the text width between sections.
            document.add(new com.itextpdf.text.pdf.draw.LineSeparator());

            Paragraph defaultReceiptText = new Paragraph(receiptText);
            document.add(defaultReceiptText);

            document.add(new com.itextpdf.text.pdf.draw.LineSeparator());
            Paragraph pgFooter = new Paragraph(footerText);
            document.add(pgFooter);

            // Unlike the logo above, this image is not in its own try block. A failure here closes
            // the file, skips viewPDF() and shows the exception message in a toast instead.
            Drawable drawableImage = getResources().getDrawable(R.drawable.tapoweredby);
            Bitmap image = ((BitmapDrawable) drawableImage).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bitmapdata = stream.toByteArray();
            com.itextpdf.text.Image myImg = com.itextpdf.text.Image.getInstance(bitmapdata);
            // Drawn near the bottom of the page at x 200, y 100, with the same 78-point height
            // limit as the logo.
            myImg.setAbsolutePosition(200, 100);
            myImg.scaleToFit(850, 78);
            document.add(myImg);

            //close the document
            document.close();
            // toast a message on the screen to inform the user
            // of the creation of the PDF and its name


            Toast toast = Toast.makeText(this, timeStamp + ".pdf\nis saved to\n" + path, Toast.LENGTH_LONG);
            toast.show();

            // viewPDF runs only after close() has flushed the file, so the viewer receives a
            // complete document.
            viewPDF(path);

        } catch (Exception ex) {
            // Each close sits in its own try, so a failure closing the document still lets the
            // stream be closed. The toast then shows the exception message instead of a path, and
            // no viewer is opened; a partly written file may remain at path.
            try { if (document.isOpen()) document.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            try { if (pdfOut != null) pdfOut.close(); } catch (Exception closeException) { closeException.printStackTrace(); }

            Toast toast = Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG);
            toast.show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the inflated menu from being displayed. The icon therefore appears
        // only when billerName is one of the two integration names checked here, compared
        // case-insensitively. billerName is set in activityLoaded, so if the menu is built before
        // that, it is empty and the menu stays hidden.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        boolean copy = false;
        if (billerName != null && (billerName.equalsIgnoreCase("YesBank") || billerName.equalsIgnoreCase("BillAvenues"))) {
            copy = true;
        }

        return copy;
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, and sa is dismissed when set; onStop repeats the
        // same dismissal.
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, which is treated like a
        // denial. On grant, the download uses the field snapshot taken in activityLoaded.
        if (requestCode == 1000) {
            // result of the storage permission request (allow or deny)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                downloadStatement(statusText, orderIdValue, descriptionValue, dateTimeValue, typeValue, amountValue);
            else
                Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // view_resumed runs after super.onResume, the reverse of onPause, where view_paused comes
        // first.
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
    protected void onDestroy() {
        // Nulling the static dialog makes the pending runnable in downloadStatement skip PDF
        // generation if this screen is destroyed during the delay.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Shares the file through FileProvider under the authority made of the package name plus
     * .fileprovider. That authority has to match a provider declared for the app, with a path
     * covering the file's directory; otherwise getUriForFile throws and the generic catch only
     * prints it. FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the content URI, and a
     * device with no PDF viewer shows a toast instead.
     */
    @Override
    public void viewPDF(String path) {
        File file = new File(path);
        Intent intent;
        try {

            if (file.exists()) {
                Uri photoURI = FileProvider.getUriForFile(this, this.getApplicationContext()
                                .getPackageName() + ".fileprovider", file);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(photoURI, "application/pdf");
                intent.setFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            } else {
                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT)
                        .show();

            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
