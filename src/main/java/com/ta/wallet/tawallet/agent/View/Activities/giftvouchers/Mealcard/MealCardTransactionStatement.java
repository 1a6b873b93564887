/*
 * Lists a meal card's transactions fetched from the server and lets the user open details, report
 * fraud or an issue, or save a receipt as a PDF. loadStatement builds an XML request, and its
 * response listener turns the JSON "Data" array into one map per transaction for
 * MealCardStatementAdapter, which calls back through the TransactionActionListener methods below.
 * A receipt request stores its values in fields, may wait for the storage permission, then shows a
 * static progress dialog. Five seconds later acbBtnPrintReceiptAction writes the PDF and viewPDF
 * opens it through a FileProvider. onDestroy clears the dialog, which stops a write that is still
 * pending.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.Mealcard;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class MealCardTransactionStatement extends AgentBaseActivity implements MealCardStatementAdapter.TransactionActionListener {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout recyclerLayout;
    private CustomTextInputLayout fromDateLayout;
    private CustomEditText fromDateField;
    private CustomTextInputLayout toDateLayout;
    private CustomEditText toDateField;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * cardNo is filled in findViews from the "CardNo" intent extra and is what loadStatement
     * sends.
     */
    String cardNo = "", pendingText = "";
    /**
     * These fields carry one receipt's values across the permission request, since
     * onRequestPermissionsResult receives none of them; receiptText is rebuilt on every PDF write.
     */
    public String trxnDate = "",orderId = "",description = "",amount = "", receiptText="";
    /**
     * Static so that the static getProgressDialog can return it; every instance shares it, and the
     * delayed receipt task reads it to decide whether to run.
     */
    private static ProgressDialog progressDialog;

    @Override
    public int getView() {
        return R.layout.activity_meal_card_transaction_statement;
    }

    @Override
    public void intializeEditableFields() {

        // cardNo is sent as the Mobile_num value of the statement request.
        loadStatement(cardNo);

    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mealcardstatement");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {

        // A default VmPolicy builder enables no checks, and setVmPolicy replaces whatever VM
        // policy the process had, so no VM-level StrictMode checks remain active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public void findViews() {

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_for_vouchers);

        recyclerLayout = (LinearLayout) findViewById(R.id.llRecyclerView);

        fromDateLayout = (CustomTextInputLayout)findViewById(R.id.input_layout_fromdatereports);

        fromDateField = (CustomEditText)findViewById(R.id.etfromdatereports);

        toDateLayout = (CustomTextInputLayout)findViewById(R.id.input_layout_todatereports);

        toDateField = (CustomEditText)findViewById(R.id.ettodatereports);

        cardNo = getIntent().getStringExtra("CardNo");

    }

    private void loadStatement(String mobNumber){
        // Each child element is created from stmtDoc and appended to TA in this order, which is
        // the order the fields appear in the request.
        final Document stmtDoc = getFullyFormedDoc();

        TA.setAttribute("type", "Statement");
        Element MachineElement = stmtDoc.createElement("Machine_Id");
        MachineElement.appendChild(stmtDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineElement);

        Element MobElement = stmtDoc.createElement("Mobile_num");
        MobElement.appendChild(stmtDoc.createTextNode(mobNumber));
        TA.appendChild(MobElement);

        Element SessionElement = stmtDoc.createElement("Session_Id");
        SessionElement.appendChild(stmtDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionElement);

        // The date range, order ID, statement and statement type are sent empty; nothing here
        // reads the from and to date fields.
        Element FromDateElement = stmtDoc.createElement("From_Date");
        FromDateElement.appendChild(stmtDoc.createTextNode(""));
        TA.appendChild(FromDateElement);

        Element OrderIDElement = stmtDoc.createElement("OrderID");
        OrderIDElement.appendChild(stmtDoc.createTextNode(""));
        TA.appendChild(OrderIDElement);

        Element EndDateElement = stmtDoc.createElement("To_Date");
        EndDateElement.appendChild(stmtDoc.createTextNode(""));
        TA.appendChild(EndDateElement);

        Element StatementElement = stmtDoc.createElement("Statement");
        StatementElement.appendChild(stmtDoc.createTextNode(""));
        TA.appendChild(StatementElement);

        Element TypeElement = stmtDoc.createElement("Statement_Type");
        TypeElement.appendChild(stmtDoc.createTextNode(""));
        TA.appendChild(TypeElement);

        Element DateElement = stmtDoc.createElement("Date");
        DateElement.appendChild(stmtDoc.createTextNode(gv.getRequestDate()));
        TA.appendChild(DateElement);

        // The serialized document and the string formFinalRequest makes from it both go to
        // VolleyCallBackRequest, and the reply arrives in processFinalResponse below.
        String normalReq = formNormalRequest(stmtDoc);

        String finalReq = formFinalRequest(normalReq);

        VolleyCallBackRequest acRequest = new VolleyCallBackRequest(finalReq, normalReq, this);

        acRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                ArrayList<HashMap<String, String>> voucherArrayObject = new ArrayList<>();

                try {
                    // processType 1 is the failure path and shows the server's "Message"; any
                    // other value is parsed as a success that must carry a "Data" array.
                    if (processType != 1) {

                        JSONObject jObj_Data = new JSONObject(response);

                        JSONArray jsonArray_RESULT = jObj_Data.getJSONArray("Data");

                        for (int i = 0; i < jsonArray_RESULT.length(); i++) {

                            JSONObject actObj = jsonArray_RESULT.getJSONObject(i);

                            // getString throws if any of the seven keys is missing, so one
                            // malformed entry sends the whole response to the catch and nothing is
                            // listed. This local trxnDate hides the field of the same name.
                            String trxnID = actObj.getString("Transaction ID");
                            String trxnDate = actObj.getString("Date Time");
                            String trxDescription = actObj.getString("Description");
                            String trxnType = actObj.getString("Trxn Type");
                            String trxnAmount = actObj.getString("Amount");
                            String trxnStatus = actObj.getString("Trxn Status");
                            String orderID = actObj.getString("OrderID");

                            // The keys are copied unchanged, so the adapter reads the same names
                            // the server JSON uses.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("Transaction ID", trxnID);
                            map.put("Date Time", trxnDate);
                            map.put("Description", trxDescription);
                            map.put("Trxn Type", trxnType);
                            map.put("Amount", trxnAmount);
                            map.put("Trxn Status", trxnStatus);
                            map.put("OrderID", orderID);

                            voucherArrayObject.add(map);
                        }

                        // An empty array shows an info dialog and returns before any adapter is
                        // set, so a list shown earlier stays on screen.
                        if (voucherArrayObject.size() == 0) {
                            pop.showInfoDialog(MealCardTransactionStatement.this, getAppropriateLangText("oops"), "No Transactions found", false);
                            return;
                        }

                        // Each successful load creates a new layout manager and adapter, replacing
                        // the previous list.
                        layoutManager = new LinearLayoutManager(MealCardTransactionStatement.this);

                        recyclerView.setLayoutManager(layoutManager);

                        adapter = new MealCardStatementAdapter(MealCardTransactionStatement.this, voucherArrayObject);
                        recyclerView.setAdapter(adapter);

                    } else {

                        JSONObject jObj_Data = new JSONObject(response);
                        pop.showErrorDialog(MealCardTransactionStatement.this, "Oops!!", jObj_Data.get("Message").toString(), false);
                    }

                } catch (Exception e) {
                    // Parse failures are printed and reported in a dialog; the list on screen stays
                    // as it was.
                    e.printStackTrace();
                    pop.showErrorDialog(MealCardTransactionStatement.this, "Oops!!", "Unable to load transactions", false);
                }

            }
        });
    }

    @Override
    public void openFraudReport(String date, String orderId) {
        // The fraud report receives date and order ID as extras, while openReportIssue below hands
        // order ID and description to gv setters and does not use its date.
        Intent intent = new Intent(MealCardTransactionStatement.this, ReportFraud.class);
        intent.putExtra("trxnDate", date);
        intent.putExtra("trxnOrderId", orderId);

        startActivity(intent);
    }

    @Override
    public void openReportIssue(String date, String orderId, String desc) {
        gv.setReportOrderId(orderId);
        gv.setReportDescription(desc);
        Intent intent = new Intent(MealCardTransactionStatement.this, ReportAnIssue.class);
        startActivity(intent);
    }

    @Override
    public void openStatementDetails(String trxnStatus, String trxnType, String trxDescription, String trxnOrderId, String trxnDate, String trxnAmount, String trxnID) {
        // The seven values become extras under keys that differ from the JSON names; for example
        // "Trxn Status" is sent as "TrxnStatus" and "Transaction ID" as "TrxnId".
        Intent intent = new Intent(MealCardTransactionStatement.this, MealCardStatementDetails.class);
        intent.putExtra("TrxnStatus", trxnStatus);
        intent.putExtra("TrxnType", trxnType);
        intent.putExtra("Description", trxDescription);
        intent.putExtra("OrderId", trxnOrderId);
        intent.putExtra("DateTime", trxnDate);
        intent.putExtra("Amount", trxnAmount);
        intent.putExtra("TrxnId", trxnID);
        startActivity(intent);
    }

    @Override
    public void requestReceipt(String trxnDate, String orderId, String desc, String trxnAmount) {

        // Stored first because the permission callback can only resume the receipt from these
        // fields.
        this.trxnDate = trxnDate;
        this.orderId = orderId;
        this.description = desc;
        this.amount = trxnAmount;

        // Only API levels M (23) to 25 write to shared storage and take the permission path; the
        // others write straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // When the permission is denied, this call only issues request code 1000; the receipt
            // continues, if at all, in onRequestPermissionsResult.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED){
                requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                        1000);
            }else {
                //Download logic here (permission granted)
                triggerProgressDialog(this.trxnDate, this.orderId, this.description, this.amount);
            }
        } else {
            //Download logic here(no need to ask permissions)
            triggerProgressDialog(trxnDate, orderId, desc, trxnAmount);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only code 1000 belongs to the receipt flow. grantResults can be empty when the request
        // is interrupted, hence the length check; a denial shows a toast and drops the receipt.
        if (requestCode == 1000){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                //Download logic here (permission granted)
                triggerProgressDialog(this.trxnDate, this.orderId, this.description, this.amount);
            } else {
                //code for deny
                Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();

            }
        }
    }

    private void triggerProgressDialog(String trxnDate, String orderId, String desc, String trxnAmount) {
        // Each call replaces the shared static dialog. It cannot be cancelled, so it stays up
        // until the delayed task dismisses it or onDestroy does.
        progressDialog = new ProgressDialog(MealCardTransactionStatement.this);
        Drawable draw = getDrawable(R.drawable.progress_dialog_icon_drawable_ta);
        progressDialog.setIndeterminateDrawable(draw);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Downloading Receipt...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Handler handler = new Handler();
        // After 5000 ms the task writes the PDF only while the dialog is still showing; after
        // onDestroy the field is null and the receipt is skipped. The dialog is dismissed only
        // after the write, so it stays visible while the PDF is built on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getProgressDialog() != null && getProgressDialog().isShowing()) {
                    acbBtnPrintReceiptAction(trxnDate, orderId, desc, trxnAmount);
                    getProgressDialog().dismiss();
                }
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void acbBtnPrintReceiptAction(String trxnDate, String orderId, String desc, String trxnAmount) {

        //pdf
        com.itextpdf.text.Document pdfDoc = new com.itextpdf.text.Document();
        // The file name is the current time in the pattern yyyyMMdd_HHmmss in the default locale,
        // followed by ".pdf".
        String currentDayTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(Long.valueOf(System.currentTimeMillis()));

        String dir = "";

        // From O onward the file goes under the app's own external Pictures directory. Earlier
        // versions write to the storage root, which is why requestReceipt asks for
        // WRITE_EXTERNAL_STORAGE on M to N_MR1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            dir = getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES) +
                    "/" + currentDayTime + ".pdf";
        }else {
            dir = Environment.getExternalStorageDirectory() +
                    "/" + currentDayTime + ".pdf";
        }

        FileOutputStream pdfOut = null;
        try {
            pdfOut = new FileOutputStream(dir);
            // The writer has to be attached before open(). Paragraphs and separators then flow
            // down the page in the order added, while the two logos are placed at fixed
            // coordinates regardless of that flow.
            PdfWriter.getInstance(pdfDoc, pdfOut);
            pdfDoc.open();
            // The leading newlines move the title down the page, away from the header logo's fixed
            // position.
            String paragraph1 = "\n\n\n\n\n" + getAppropriateLangText("mealcardstatement") + "\n\n";
            // For example, a trxnAmount of "150" gives the line "Transaction Amount: Rs.150".
            receiptText = "Date: " + trxnDate + "\nOrder ID: " + orderId + "\nDescription: " + desc + "\nTransaction Amount: Rs." + trxnAmount + "\n\n";
            String actualomr = "";
        //  Image
        try {
                    // The footer text is assigned before the logo work, so a logo failure in this
                    // inner try still leaves it in place; the PDF then continues without the
                    // header logo.
                    actualomr = "@Example Fintech Pvt.Ltd.\nCustomer Care Number: +910000000000\nEmail: care@support.example";

                    Bitmap bitmapImage = ((BitmapDrawable) getResources().getDrawable(R.drawable.tawallet3)).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    Image companyLogo = Image.getInstance(byteArray);
                    // Coordinates are in points from the bottom-left corner. scaleToFit keeps the
                    // aspect ratio, so the image ends up no larger than 850 by 78 points.
                    companyLogo.setAbsolutePosition(200F, 750F);
                    companyLogo.scaleToFit(850F, 78F);
                    pdfDoc.add(companyLogo);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            pdfDoc.add(new com.itextpdf.text.Paragraph(paragraph1));
            pdfDoc.add(new com.itextpdf.text.pdf.draw.LineSeparator());
            pdfDoc.add(new com.itextpdf.text.Paragraph(receiptText));

            pdfDoc.add(new com.itextpdf.text.pdf.draw.LineSeparator());



            pdfDoc.add(new com.itextpdf.text.Paragraph(actualomr));

            // Unlike the header logo, a failure here goes to the outer catch, which closes the
            // document, and no viewer opens.
            Bitmap imgLogo = ((BitmapDrawable) getResources().getDrawable(R.drawable.tapoweredby)).getBitmap();
            ByteArrayOutputStream cloudImg = new ByteArrayOutputStream();
            imgLogo.compress(Bitmap.CompressFormat.PNG, 100, cloudImg);
            byte[] bytes = cloudImg.toByteArray();
            Image logoTA = Image.getInstance(bytes);
            logoTA.setAbsolutePosition(200F, 100F);
            logoTA.scaleToFit(850F, 78F);
            pdfDoc.add(logoTA);

            // The document is closed before the toast and the viewer, so viewPDF finds a complete
            // file.
            pdfDoc.close();

            Toast.makeText(MealCardTransactionStatement.this, currentDayTime + ".pdf" + "\n" +
                            "is saved to" + "\n" +
                            dir
                    , Toast.LENGTH_LONG).show();

            viewPDF(dir);

        } catch (Exception e) {
            // Each close is attempted separately, so a failure closing the document still lets the
            // stream close; the toast then shows the original exception's message.
            try { if (pdfDoc.isOpen()) pdfDoc.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            try { if (pdfOut != null) pdfOut.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            Toast.makeText(MealCardTransactionStatement.this, e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void viewPDF(String dir) {
        File file = new File(dir);
        try {
            // A missing file only shows a "File NotFound" toast.
            if (file.exists()) {

                // The authority is the package name plus ".fileprovider". getUriForFile throws
                // IllegalArgumentException for a file outside the provider's shared paths, which
                // reaches the generic catch and is only printed.
                Uri path = FileProvider.getUriForFile(  MealCardTransactionStatement.this, getApplicationContext().getPackageName() + ".fileprovider", file);

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setDataAndType(path,"application/pdf");

                // FLAG_GRANT_READ_URI_PERMISSION lets the chosen viewer read the content URI
                // without any storage permission of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(intent);
            } else {

                Toast.makeText(MealCardTransactionStatement.this, "File NotFound", Toast.LENGTH_SHORT).show();

            }

        } catch (ActivityNotFoundException e) {
            Toast.makeText(MealCardTransactionStatement.this, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
