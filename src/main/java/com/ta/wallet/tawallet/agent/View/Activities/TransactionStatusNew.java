/*
 * Shows a transaction receipt passed in the launching intent and lets the user save it as a PDF or
 * open the issue and fraud report screens. activityLoaded parses the "data" extra, splits its
 * GeneratedString into rows, renders them as a two-column HTML table in the WebView and joins them
 * into plain text kept in receiptText. The print button writes receiptText, the customer details
 * filled in by intializeEditableFields and two images into a PDF with iText, then opens it through
 * a FileProvider. On API 23 to 25 the storage permission result also leads to the PDF step, but
 * without the progress dialog and delay.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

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
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionStatusNew extends AgentBaseActivity {
    /**
     * rawLines and receiptText hold the rows joined with a leading newline each; both stay empty
     * if the receipt fails to parse, so the PDF then has an empty statement section.
     */
    String customerName = "", customerNo = "", rawLines = "", htmlContent = "",receiptText="";
    private CustomTextView titleText;
    private CustomAppCompatButton reportIssueButton, printReceiptButton, reportFraudButton;
    private WebView webView;
    /**
     * Static, so every instance of this activity shares one dialog reference; the delayed runnable
     * reads it through getProgressDialog and acts on whichever dialog was created last.
     */
    private static ProgressDialog progressDialog;
    /**
     * Filled from intent extras and only forwarded to ReportFraud; they are null if the extras are
     * absent.
     */
    String trxnOrderId = "", transDateTime = "";

    @Override
    public int getView() {
        return R.layout.trans_status_new;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("transactionStatus");
    }

    @Override
    public void findViews() {
        titleText = findViewById(R.id.title_text);
        webView = findViewById(R.id.transaction_details);
        reportIssueButton = (CustomAppCompatButton) findViewById(R.id.acbBtnReportIssue);
        printReceiptButton = (CustomAppCompatButton) findViewById(R.id.acbBtnPrintReceipt);
        reportFraudButton=(CustomAppCompatButton)findViewById(R.id.acbBtnReportFraud);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    public void activityLoaded() {
        // Installs a VM policy built with no detections set, replacing any VM policy installed
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (getIntent() != null) {
            try {
                String data = getIntent().getStringExtra("data");
                trxnOrderId = getIntent().getStringExtra("trxnOrderId");
                transDateTime = getIntent().getStringExtra("transDateTime");
                // Expects an object whose "Data" value is a JSON array text, using only its first
                // element, e.g. {"Data":"[{\"GeneratedString\":\"Amount:100|$|Status:Done\"}]"}
                // gives rows "Amount:100" and "Status:Done". A missing extra, bad JSON or an empty
                // array lands in the catch below.
                JSONObject obj = new JSONObject(data);
                JSONArray pillsArray = new JSONArray(obj.getString("Data"));
                pillsArray.length();
                JSONObject e = (JSONObject) pillsArray.get(0);
                // Receipt rows are separated by "|$|"
                String[] lines = e.getString("GeneratedString").split("\\|\\$\\|");
                // The HTML is built first, so a row that breaks it skips buildReceiptText too and
                // receiptText stays empty.
                loadHtmlReceipt(lines);
                buildReceiptText(lines);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, "Unable to load receipt", Toast.LENGTH_LONG).show();
            }
        }

        printReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String write_permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // Only API 23 to 25 write to shared storage and ask at runtime. Other versions go
                // straight to the download.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 26) {
                    // runtime permission check on newer Android versions
                    int grant_result = checkSelfPermission(write_permission);
                    if (grant_result == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = new String[1];
                        permissions[0] = write_permission;
                        // Request code 1000 is the one onRequestPermissionsResult matches.
                        requestPermissions(permissions, 1000);
                    } else {
                        startDownload(receiptText);
                    }
                } else {
                    startDownload(receiptText);
                }
            }
        });

        reportIssueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransactionStatusNew.this, ReportAnIssue.class);
                startActivity(intent);
            }
        });

        reportFraudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransactionStatusNew.this, ReportFraud.class);
                // transDateTime must be in "dd-MMM-yyyy HH:mm:ss"; it is passed on reformatted as
                // "yyyy-MM-dd HH:mm:ss".
                intent.putExtra("trxnDate", pop.convertDateFormat(transDateTime,"dd-MMM-yyyy HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
                intent.putExtra("trxnOrderId", trxnOrderId);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 1000 is handled; any other code is ignored.
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted so perform download here
                    acbBtnPrintReceiptAction(receiptText);
                } else {
                    Toast.makeText(this,"Permission Denied...!",Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Rebuilds htmlContent from scratch on each call, so repeated loads do not append to an old
     * receipt. The WebView is cleared with about:blank before the new markup is loaded with no
     * base URL.
     */
    private void loadHtmlReceipt(String[] values) {
        htmlContent = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n";
        for (int i = 0; i < values.length; i++) {
            htmlContent += updateEachRow(values[i]);
        }

        htmlContent += "</div>\n" +
                "</body>\n" +
                "</html>";

        webView.loadUrl("about:blank");
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }

    /**
     * Each row is prefixed with a newline, so ["A:1","B:2"] gives "\nA:1\nB:2" and the text always
     * starts with a blank line when there is at least one row.
     */
    private void buildReceiptText(String[] values)
    {
        rawLines="";
        for(int i=0;i<values.length;i++)
        {
            rawLines+="\n"+values[i];
        }
        receiptText=rawLines;

    }

    private String updateEachRow(String value) {
        // The row is split on its first ':' only, so "Time:10:30" shows "Time" and "10:30". A row
        // with no ':' throws, which stops the whole receipt from loading.
        String[] keys = value.split(":", 2);
        // Each row is its own full-width table: the bold label sits in the left half and the value
        // is right-aligned in the right half.
        return "<table width=\"100%\" style=\"font-size:15px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + keys[0] + " </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + keys[1] + "</td>\n" +
                "<tr>\n" +
                "</table>\n";
    }

    @Override
    public void intializeEditableFields() {
        reportIssueButton.setText(getAppropriateLangText("reportIssue"));
        printReceiptButton.setText(getAppropriateLangText("print_receipt"));
        reportFraudButton.setText(getAppropriateLangText("reportFraud"));
        // Read here and used only in the PDF header, so they must be set before a PDF is built.
        customerName = gv.getCustomerName();
        customerNo = gv.getCustomerNumber();
    }

    private void startDownload(String message) {
        triggerProgressDialog(message);
    }

    /**
     * The dialog cannot be cancelled by the user. After 5000 ms on this thread's looper the PDF is
     * written and the dialog dismissed, but only if the dialog is still showing; if it was
     * dismissed meanwhile, nothing is written.
     */
    private void triggerProgressDialog(final String message){
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminateDrawable(this.getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Downloading Statement...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                if(getProgressDialog() != null && getProgressDialog().isShowing()) {
                    acbBtnPrintReceiptAction(message);
                    getProgressDialog().dismiss();
                }
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    private static ProgressDialog getProgressDialog(){
        return progressDialog;
    }

    @Override
    public void acbBtnPrintReceiptAction(String message) {
        String customerDetails = "";
        Document document = new Document();
        // The name has one-second resolution, so two saves within the same second share a file
        // name and the later one overwrites the first.
        String mFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).
                format(System.currentTimeMillis());
        String filePath = "";
        // API 26 and up writes to the app's own external Pictures folder; older versions write to
        // the shared storage root, which is why API 23 to 25 ask for the write permission first.
        if (Build.VERSION.SDK_INT >= 26) {
            filePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + mFileName + ".pdf";
        } else {
            String mFilePath = Environment.getExternalStorageDirectory() + "/" + mFileName + ".pdf";
            filePath = mFilePath;
        }
        FileOutputStream pdfOut = null;
        try {

            pdfOut = new FileOutputStream(filePath);
            // The writer must be bound to the document before open, or nothing is written to
            // pdfOut.
            PdfWriter.getInstance(document, pdfOut);
            document.open();
            // The leading newlines push the text down so it starts below the header image placed
            // at a fixed position.
            String titleOfPdf = "\n\n\n\n\nMini Statement Receipt\n";
            customerDetails = titleOfPdf + "Customer Name: " + customerName + "\n" + "Customer No: " + customerNo + "\n\n";
            message=message+"\n\n";
            String endNote = "";
            Paragraph customerDetailsMsg = new Paragraph(customerDetails);
            Paragraph statementDetails = new Paragraph(message);
            Paragraph taDetails = null;
            // The footer paragraph is created before the logo step, so a failing logo only drops
            // the logo while taDetails is still added below.
            try {
                endNote = "@Northwind Payments Co.\n" +
                        "Customer Care Number: +910000000000\n" +
                        "Email: care@payments.example";
                taDetails = new Paragraph(endNote);
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tawallet3)).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());
                // Coordinates are in points from the page's bottom-left corner; scaleToFit keeps
                // the aspect ratio within 850 by 78, so the height is capped at 78.
                image.setAbsolutePosition(200,750);
                image.scaleToFit(850, 78);
                document.add(image);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            document.add(customerDetailsMsg);
            document.add(new com.itextpdf.text.pdf.draw.LineSeparator());
            document.add(statementDetails);
            document.add(new com.itextpdf.text.pdf.draw.LineSeparator());
            document.add(taDetails);
            // Unlike the header logo, this footer image has no inner catch, so a failure here
            // abandons the whole PDF through the outer catch.
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tapoweredby)).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.setAbsolutePosition(200,100);
            image.scaleToFit(850, 78);
            document.add(image);
            document.close();
            Toast.makeText(this, ""+mFileName + ".pdf\nis saved to\n" + filePath, Toast.LENGTH_LONG).show();
            // Opened only after close, so the viewer receives a finished file.
            viewPDF(filePath);
        } catch (Exception e) {
            // Closes the document first and then the stream, each guarded separately so one
            // failing close does not skip the other before the error toast.
            try { if (document.isOpen()) document.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            try { if (pdfOut != null) pdfOut.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void viewPDF(String filePath) {
        File file = new File(filePath);
        try {
            if (file.exists()) {
                String packageName = getApplicationContext().getPackageName();
                // The authority is the package name plus ".fileprovider" and must match a provider
                // declared for the app; if the file lies outside that provider's paths,
                // getUriForFile throws and the generic catch only prints it.
                Uri uri = FileProvider.getUriForFile(this, packageName + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                // The read grant lets the chosen viewer open the content URI without any storage
                // permission of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } else {
                Toast.makeText(this, "File NotFound", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        // sa, if set, is dismissed on both stop and pause.
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, while view_stopped runs after super.onStop.
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }
}
