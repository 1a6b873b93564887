/*
 * Loads a card's transaction statement from the server, lists it, and lets the user open a
 * transaction's details, report fraud, log a grievance or save a PDF receipt. findViews reads the
 * card number and title from the launching intent, and intializeEditableFields sends the statement
 * request with that card number. The request is an XML document passed through formNormalRequest
 * and formFinalRequest and posted by VolleyCallBackRequest. Its listener turns the JSON reply into
 * one map per transaction for TransactionStatementAdapter, whose row callbacks come back to the
 * on* methods here. The receipt path runs onPrintReceipt, then an optional storage-permission
 * request, then triggerProgressDialog, which after five seconds builds the PDF with iText and
 * opens it in a viewer through a FileProvider URI.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UtilityCards;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ReportAnIssue;
import com.ta.wallet.tawallet.agent.View.Activities.ReportFraud;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements the adapter's listener so that each statement row reports fraud, grievance, detail
 * and receipt actions back to this activity.
 */
public class UtilityCardTransactionStatement extends AgentBaseActivity implements TransactionStatementAdapter.TransactionStatementListener {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;

    public LinearLayout llRecyclerView;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private CustomEditText fromDateInput;
    private CustomEditText toDateInput;


    private CustomTextInputLayout fromDateLayout;
    private CustomTextInputLayout toDateLayout;

    /**
     * Holds "" until findViews runs; after that it holds whatever the intent carried, and
     * getStringExtra returns null when the extra is absent.
     */
    String cardNo = "";
    /**
     * Used for the toolbar title, as the heading of the PDF receipt and as an extra for the
     * details screen.
     */
    String title="";
    public RecyclerView.LayoutManager layoutManager;


    @Override
    public void findViews() {


        //For Recyclear View
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_vouchers);
        llRecyclerView = (LinearLayout) findViewById(R.id.llRecyclerView);
        fromDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        fromDateInput = (CustomEditText) findViewById(R.id.etfromdatereports);
        toDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_todatereports);
        toDateInput = (CustomEditText) findViewById(R.id.ettodatereports);

        // cardNo is what intializeEditableFields sends, so the request depends on findViews having
        // run first.
        cardNo = getIntent().getStringExtra("CardNo");
        title = getIntent().getStringExtra("title");
        setTitle(title);

    }

    /**
     * Builds and posts a "Statement" request that puts the card number in the Mobile_num element.
     * From_Date, OrderID, To_Date, Statement and Statement_Type are all sent empty, and the date
     * inputs are not read.
     */
    private void sendStatementRequest(String cardNo) {

        String newType = "Statement";
        String newMachineID = gv.getMachineId();
        String newMobileNumber = cardNo;
        String newSessionID = gv.getSessionId();
        String newFromDate = "";
        String newOderID = "";
        String newToDate = "";
        String newDescription = "";
        String newStatement = "";

        // Every element below is created by doc and appended to TA, so TA has to belong to this
        // same document; DOM throws WRONG_DOCUMENT_ERR for a node from another document.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", newType);

        Element machineid = doc.createElement("Machine_Id");
        machineid.appendChild(doc.createTextNode(newMachineID));
        TA.appendChild(machineid);

        Element mobilenumber = doc.createElement("Mobile_num");
        mobilenumber.appendChild(doc.createTextNode(newMobileNumber));
        TA.appendChild(mobilenumber);

        Element sessionid = doc.createElement("Session_Id");
        sessionid.appendChild(doc.createTextNode(newSessionID));
        TA.appendChild(sessionid);

        Element fromdate = doc.createElement("From_Date");
        fromdate.appendChild(doc.createTextNode(newFromDate));
        TA.appendChild(fromdate);

        Element orderId = doc.createElement("OrderID");
        orderId.appendChild(doc.createTextNode(newOderID));
        TA.appendChild(orderId);

        Element todate = doc.createElement("To_Date");
        todate.appendChild(doc.createTextNode(newToDate));
        TA.appendChild(todate);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(newStatement));
        TA.appendChild(statement);

        Element statementtype = doc.createElement("Statement_Type");
        statementtype.appendChild(doc.createTextNode(newDescription));
        TA.appendChild(statementtype);

        // Stamps the request with gv's current date and time.
        Element currenttime = doc.createElement("Date");
        currenttime.appendChild(doc.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(currenttime);

        String final_req;
        // Both the plain request and the final request derived from it are passed to
        // VolleyCallBackRequest, along with this activity.
        String req = formNormalRequest(doc);
        final_req = formFinalRequest(req);

        VolleyCallBackRequest request = new VolleyCallBackRequest(final_req, req, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {


                // The list is rebuilt for every response, and each map uses the same keys as the
                // JSON fields it copies.
                ArrayList<HashMap<String, String>> personList = new ArrayList<>();
                try {

                    // A processType of 1 means the response carries a "Message" to show; any other value is
                    // read as a "Data" array of transactions.
                    if (processType != 1) {
                        JSONObject object1 = new JSONObject(response);
                        JSONArray dataArray = object1.getJSONArray("Data");

                        // getString throws on a missing key, so one incomplete entry abandons the
                        // whole list and the catch below logs it and shows an alert.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);

                            String transactionid = obj.getString("Transaction ID");
                            String datetime = obj.getString("Date Time");
                            String description = obj.getString("Description");
                            String txntype = obj.getString("Trxn Type");
                            String amount = obj.getString("Amount");
                            String status = obj.getString("Trxn Status");
                            String orderId = obj.getString("OrderID");

                            HashMap<String, String> person = new HashMap<>();
                            person.put("Transaction ID", transactionid);
                            person.put("Date Time", datetime);
                            person.put("Description", description);
                            person.put("Trxn Type", txntype);
                            person.put("Amount", amount);
                            person.put("Trxn Status", status);
                            person.put("OrderID", orderId);

                            personList.add(person);
                        }
                        // An empty "Data" array shows an alert and leaves the RecyclerView's
                        // current adapter untouched.
                        if (personList.size() == 0) {

                            pop.showAlertDialog(
                                    UtilityCardTransactionStatement.this,
                                    getAppropriateLangText("oops"),
                                    "No Transactions found",
                                    false);
                        } else {

                            // Every non-empty response installs a new adapter and layout manager,
                            // which replaces the whole previous list.
                            adapter = new TransactionStatementAdapter(UtilityCardTransactionStatement.this, personList);
                            layoutManager = new LinearLayoutManager(UtilityCardTransactionStatement.this);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(adapter);
                        }

                    } else {
                        // Uses get, so a reply without "Message" throws JSONException and falls
                        // into the catch below.
                        JSONObject object1 = new JSONObject(response);
                        pop.showMessageDialog(
                                UtilityCardTransactionStatement.this,
                                "Oops!!",
                                object1.get("Message").toString(),
                                false);
                    }

                } catch (Exception e) {
                    // Catches malformed JSON, missing keys and wrong types alike, and shows one
                    // generic alert for all of them.
                    e.printStackTrace();
                    pop.showAlertDialog(
                            UtilityCardTransactionStatement.this,
                            getAppropriateLangText("oops"),
                            "Unable to load transactions",
                            false);
                }
            }


        });


    }


    public int getView() {

        return R.layout.activity_utility_card_transaction_statement;

    }

    /**
     * Installs a VmPolicy built from an empty builder, which replaces any VM policy in force with
     * one that detects nothing.
     */
    public void activityLoaded() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


    }

    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

        // Starts the statement fetch as soon as the fields are initialised.
        sendStatementRequest(cardNo);
    }

    @Override
    public String pageTitle() {
        return "Statement";
    }


    /**
     * Dismisses sa on pause as well as on stop, so that dialog does not outlive the visible
     * screen.
     */
    @Override
    protected void onPause() {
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
    protected void onDestroy() {
        // The receipt spinner is dismissed here so that it does not leak a window from a destroyed
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clearing the static reference makes the pending runnable in triggerProgressDialog see
        // null and skip building the PDF after the activity is gone.
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onReportFraud(String transactionDateTime, String transactionOrderId) {

        // The fraud screen gets the transaction's date-time and order ID as intent extras.
        Intent fraudintent = new Intent(UtilityCardTransactionStatement.this, ReportFraud.class);
        fraudintent.putExtra("trxnDate", transactionDateTime);
        fraudintent.putExtra("trxnOrderId", transactionOrderId);
        startActivity(fraudintent);
    }

    @Override
    public void onLogGrievance(String status, String orderId, String transactionId) {
        // Hands the order and transaction IDs to the issue screen through gv rather than as intent
        // extras.
        gv.setOrderId(orderId);
        gv.setTransactionId(transactionId);

        Intent grievanceIntent = new Intent(UtilityCardTransactionStatement.this, ReportAnIssue.class);
        startActivity(grievanceIntent);
    }

    @Override
    public void onTransactionClicked(String status, String trxntype, String description, String orderId, String datetime, String Amount, String trxnId) {


        // The extra keys here differ from the map keys, for example "TrxnStatus" instead of "Trxn
        // Status".
        Intent i = new Intent(UtilityCardTransactionStatement.this, UtilityCardStatementDetails.class);
        i.putExtra("TrxnStatus", status);
        i.putExtra("TrxnType", trxntype);
        i.putExtra("Description", description);
        i.putExtra("OrderId", orderId);
        i.putExtra("DateTime", datetime);
        i.putExtra("Amount", Amount);
        i.putExtra("TrxnId", trxnId);
        i.putExtra("title",title);
        startActivity(i);
    }


    /**
     * Static, so every instance of this activity shares it. The delayed task reads it through
     * getProgressDialog rather than holding the dialog directly.
     */
    private static ProgressDialog progressDialog;

    @Override
    public void onPrintReceipt(String trxndate, String orderid, String description, String amount) {

        // Kept in fields because onRequestPermissionsResult gets no transaction data and must
        // rebuild the receipt from these values.
        this.trxnDate=trxndate;
        this.orderId=orderid;
        this.description=description;
        this.amount=amount;

        // Only API 23 to 25 write to shared storage and need the runtime request; other versions go
        // straight to the receipt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 26) {
            //check if permission is provided by user
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                //permission not granted, request for it
                String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Request code 1000 has to match the case in onRequestPermissionsResult, or the
                // receipt is never started after the grant.
                requestPermissions(perm, 1000);
            } else {

                triggerProgressDialog(trxndate, orderid, description, amount);

            }

        } else {

            triggerProgressDialog(trxndate, orderid, description, amount);

        }




    }

    //Request Result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            //Case For Downloading
            case 1000: {
                // grantResults can be empty when the permission request is interrupted, so its
                // length is checked before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    triggerProgressDialog(trxnDate, orderId, description, amount);

                } else {

                    Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Set by acbBtnPrintReceiptAction and left holding the last receipt's text.
     */
    public String receiptText = "";

    public String trxnDate = "";
    public String orderId = "";
    public String description = "";
    public String amount = "";


    static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    private void triggerProgressDialog(String trxndate, String orderid, String description, String amount) {

        // Each call replaces the shared static dialog. Making it non-cancellable keeps the user
        // from dismissing it, which would make the delayed task skip the receipt.
        progressDialog = new ProgressDialog(UtilityCardTransactionStatement.this);
        progressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Downloading Receipt...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The Handler is created on the calling thread, so the PDF is later written on the main
        // thread.
        final Handler handler = new Handler();
        // The runnable uses the captured parameters, not the fields, so a later onPrintReceipt
        // call does not change a receipt that is already pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Builds the receipt after 5s if the dialog is still showing
                if (getProgressDialog() != null && getProgressDialog().isShowing()) {
                    acbBtnPrintReceiptAction(trxndate, orderid, description, amount);
                    getProgressDialog().dismiss();
                }


            }
        }, 5000);

    }


    //Code to print the Receipt
    public void acbBtnPrintReceiptAction(String trxndate, String orderid, String description, String amount) {

        // Names the file from the timestamp pattern plus ".pdf", so two receipts made within the
        // same second share a name and FileOutputStream overwrites the first.
        com.itextpdf.text.Document document = new com.itextpdf.text.Document();
        String fileName = "";
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        // From API 26 the file goes to the app's own external Pictures directory, which needs no
        // runtime permission. Below that it goes to the storage root, which is why onPrintReceipt
        // asks for WRITE_EXTERNAL_STORAGE on API 23 to 25.
        if (Build.VERSION.SDK_INT >= 26) {

            fileName = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + timestamp + ".pdf";
        } else {
            fileName = Environment.getExternalStorageDirectory() + "/" + timestamp + ".pdf";
        }

        FileOutputStream pdfOut = null;
        try {

            pdfOut = new FileOutputStream(fileName);
            PdfWriter.getInstance(document, pdfOut);
            document.open();

            // The five leading newlines push the title down the page, because the header logo is
            // placed absolutely and takes no space in the text flow.
            String completeReceipt = "\n\n\n\n\n" + title + "\n\n";

            receiptText = "Date: " + trxndate + "\n" + "Order ID: " + orderid + "\n" + "Description: " + description + "\n" + "Transaction Amount: Rs." + amount + "\n\n";


            String paratext = "";

            // paratext is set before the logo is loaded, so a failure in this block drops only the
            // header image and keeps the contact lines.
            try {

                paratext = "@Sample Wallet Services Ltd." + "\n" + "Customer Care Number: +910000000000" + "\n" + "Email: care@wallet.example";

                BitmapDrawable ad = (BitmapDrawable) getResources().getDrawable(R.drawable.tawallet3);

                Bitmap bitmap = ad.getBitmap();

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] bitmapdata = stream.toByteArray();
                Image image = Image.getInstance(bitmapdata);

                // Coordinates are in points from the page's lower-left corner.
                image.setAbsolutePosition(200f, 750f);

                // scaleToFit keeps the aspect ratio within an 850 by 78 box, so height usually
                // decides. For example, a 400 by 100 bitmap scales by min(850/400, 78/100) = 0.78,
                // to 312 by 78.
                image.scaleToFit(850, 78);
                document.add(image);

            } catch (Exception e) {
                e.printStackTrace();
            }

            Paragraph paragraph1End = new Paragraph(completeReceipt);
            Paragraph paragraph1 = new Paragraph(receiptText);

            document.add(paragraph1End);
            document.add(new com.itextpdf.text.pdf.draw.LineSeparator());

            document.add(paragraph1);

            document.add(new com.itextpdf.text.pdf.draw.LineSeparator());

            Paragraph para = new Paragraph(paratext);

            document.add(para);

            // Unlike the header logo, the footer logo is outside the inner try, so a failure here
            // reaches the outer catch and no viewer is opened.
            BitmapDrawable ad = (BitmapDrawable) getResources().getDrawable(R.drawable.tapoweredby);


            Bitmap bitmap = ad.getBitmap();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bitmapdata = stream.toByteArray();
            Image image = Image.getInstance(bitmapdata);

            image.setAbsolutePosition(200f, 100f);

            image.scaleToFit(850, 78);
            document.add(image);

            document.close();
            Toast.makeText(UtilityCardTransactionStatement.this, timestamp + ".pdf\nis saved to\n" + fileName, Toast.LENGTH_LONG).show();
            // Opens the file only after document.close() has finished writing the PDF.
            viewPDF(fileName);
        } catch (Exception e) {
            // Closes the document first and then the stream, each guarded separately so that one
            // failing close does not skip the other.
            try { if (document.isOpen()) document.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            try { if (pdfOut != null) pdfOut.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void viewPDF(String pdfFileName) {
        //file path from external storage
        File file = new File(pdfFileName);
        //redirect from file to uri
        try {
            if (file.exists()) {

                // The authority must match a provider declared for this package, with paths
                // covering both save locations. Otherwise getUriForFile throws, and the generic
                // catch only prints the error.
                Uri uri = FileProvider.getUriForFile(
                        UtilityCardTransactionStatement.this,
                        getApplicationContext().getPackageName() + ".fileprovider",
                        file);

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(uri, "application/pdf");
                // FLAG_GRANT_READ_URI_PERMISSION lets the external viewer read the content URI.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(i);
            } else {
                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            //if pdf viewer not found in device
            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
