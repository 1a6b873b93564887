/*
 * Shows one utility card transaction passed in through intent extras and can export it as a PDF
 * receipt. findViews reads the extras, fills the labels and wires the report-issue, report-fraud
 * and print-receipt buttons. Printing may first ask for storage permission. It then goes through
 * triggerProgressDialog, which shows a spinner for five seconds before acbBtnPrintReceiptAction
 * writes the PDF and viewPDF opens it through a FileProvider URI. The spinner sits in a static
 * field that the delayed task, onDestroy and getProgressDialog all share.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UtilityCards;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.view.View;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ReportAnIssue;
import com.ta.wallet.tawallet.agent.View.Activities.ReportFraud;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UtilityCardStatementDetails extends AgentBaseActivity {

    /**
     * This is static so the delayed task can reach it through getProgressDialog. onDestroy nulls
     * it, which turns a pending receipt write into a no-op.
     */
    private static ProgressDialog progressDialog;
    private CardView walletStatementCard;
    private CustomTextView trxnStatusText;
    private View statusBar;
    private CustomTextView orderIdLabel;
    private CustomTextView orderIdText;
    private CustomTextView descriptionLabel;
    private CustomTextView descriptionText;
    private CustomTextView dateTimeLabel;
    private CustomTextView dateTimeText;
    private CustomTextView typeLabel;
    private CustomTextView typeText;
    private CustomTextView amountLabel;
    private CustomTextView amountText;
    private CustomTextView narrationLabel;
    private CustomTextView narrationText;
    private CustomAppCompatButton reportIssueButton;
    private CustomAppCompatButton reportFraudButton;
    private CustomAppCompatButton printReceiptButton;

    // DATA VARIABLES
    Intent intent;
    /**
     * These defaults are replaced in findViews by getStringExtra, which returns null for an absent
     * extra.
     */
    String trxnStatus = "";
    String trxnType = "";
    String description = "";
    String orderId = "";
    String dateTime = "";
    String amount = "";
    String trxnId = "";
    String receiptText = "";
    String title = "";

    @Override
    public int getView() {
        return R.layout.activity_utility_card_statement_details;
    }

    @Override
    public String pageTitle() {
        return "Statement";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * Shows a spinner that cannot be cancelled, then waits 5000 ms before building the receipt. If
     * the user taps at time t, the PDF is written at about t + 5 s, on the main thread, and the
     * spinner is dismissed only after acbBtnPrintReceiptAction returns.
     */
    private void triggerProgressDialog(final String dateTime, final String trxnId, final String description, final String amount) {

        progressDialog = new ProgressDialog(UtilityCardStatementDetails.this);
        progressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Downloading Receipt...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If onDestroy ran during the wait, the field is null and no PDF is written. If
                // the dialog was dismissed some other way, isShowing is false and the write is
                // skipped too.
                if (null != getProgressDialog() && getProgressDialog().isShowing()) {
                    acbBtnPrintReceiptAction(dateTime, trxnId, description, amount);
                    getProgressDialog().dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Writes a one-page receipt with a top logo, the title, the transaction lines, a contact block
     * and a bottom logo, then opens it in a viewer. The caller's four values are used, and the
     * title comes from the field set in findViews.
     */
    public void acbBtnPrintReceiptAction(String dateTime, String trxnId, String description, String amount) {
        Document document = new Document();
        // The file name is the current time to the second, so two receipts made in the same second
        // share a name and the later one overwrites the earlier.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        String targetPdf;
        // From API 26 the file goes to the app's own Pictures directory, which needs no storage
        // permission. Earlier versions write to the root of shared storage, which is why the print
        // button asks for permission only below 26.
        if (Build.VERSION.SDK_INT >= 26) {
            targetPdf = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + timeStamp + ".pdf";
        } else {
            targetPdf = Environment.getExternalStorageDirectory() + "/" + timeStamp + ".pdf";
        }
        FileOutputStream fOut = null;
        try {

            fOut = new FileOutputStream(targetPdf);
            PdfWriter.getInstance(document, fOut);
            document.open();
            // The top logo is placed at an absolute position and does not move iText's text
            // cursor, so these leading blank lines push the title down below it.
            String  heading = "\n" + "\n" + "\n" + "\n" + "\n" + title + "\n" + "\n";

            // The line labelled Order ID is filled from trxnId, the same value the screen shows in
            // its order ID field.
            receiptText = "Date: " + dateTime + '\n' +
                    "Order ID: " + trxnId + '\n' +
                    "Description: " + description + '\n' +
                    "Transaction Amount: Rs." + amount + "\n" + "\n";

            String  heading2 = "";
            // heading2 is set before the logo is loaded, so if the logo fails, only that image is
            // missing from the page and the contact block still prints.
            try {

                heading2 = "@Sample Payments" + " Pvt." + "Ltd." + '\n' +
                        "Customer Care Number: +910000000000" + '\n' +
                        "Email: care@support.example";


                Drawable d = getResources().getDrawable(R.drawable.tawallet3);
                BitmapDrawable bitDw = ((BitmapDrawable) d);
                Bitmap bmp = bitDw.getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());
                // The position is in PDF points from the bottom-left corner, so a y of 750 puts
                // this logo near the top of the page. scaleToFit shrinks it to fit within an 850
                // by 78 box while keeping its proportions.
                image.setAbsolutePosition(200, 750);
                image.scaleToFit(850, 78);
                document.add(image);

            } catch (Exception d) {
                d.printStackTrace();
            }

            document.add(new Paragraph(heading));
            document.add(new com.itextpdf.text.pdf.draw.LineSeparator());
            document.add(new Paragraph(receiptText));
            document.add(new com.itextpdf.text.pdf.draw.LineSeparator());
            document.add(new Paragraph(heading2));
            // This logo sits outside the inner try. If it fails, control jumps to the outer catch:
            // the document and file are closed, no viewer opens, and only the exception message
            // is shown.
            Drawable d1 = getResources().getDrawable(R.drawable.tapoweredby);
            BitmapDrawable bitDw1 = ((BitmapDrawable) d1);

            Bitmap bmp1 = bitDw1.getBitmap();

            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bmp1.compress(Bitmap.CompressFormat.PNG, 100, stream1);

            Image image1 = Image.getInstance(stream1.toByteArray());
            // A y of 100 puts the second logo near the bottom of the page, below the contact text.
            image1.setAbsolutePosition(200, 100);
            image1.scaleToFit(850, 78);
            document.add(image1);

            // Closing the document also closes the output stream, and this has to happen before
            // viewPDF so the viewer reads a complete file.
            document.close();
            Toast.makeText(this, timeStamp + ".pdf" + "\n" + "is saved to" + "\n" + targetPdf, Toast.LENGTH_LONG).show();
            viewPDF(targetPdf);

        } catch (Exception ex) {
            // Each close is wrapped in its own try so that a failure closing the document cannot
            // stop the stream from being closed.
            try { if (document.isOpen()) document.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            try { if (fOut != null) fOut.close(); } catch (Exception closeException) { closeException.printStackTrace(); }

            // Only the exception message is shown. A partly written file may remain at the target
            // path.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void activityLoaded() {

        // This replaces the process-wide VM policy with one that has no detections enabled.
        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder1.build());
    }

    @Override
    public void findViews() {
        walletStatementCard = (CardView) findViewById(R.id.cvWalletStatement);
        trxnStatusText = (CustomTextView) findViewById(R.id.tvTrxnStatus);
        statusBar = (View) findViewById(R.id.viewrecyclerview);
        orderIdLabel = (CustomTextView) findViewById(R.id.tv_transOrderId);
        orderIdText = (CustomTextView) findViewById(R.id.tv_transOrderIdText);
        descriptionLabel = (CustomTextView) findViewById(R.id.tv_transdescription);
        descriptionText = (CustomTextView) findViewById(R.id.tv_transdescriptionText);
        dateTimeLabel = (CustomTextView) findViewById(R.id.tv_transDateTime);
        dateTimeText = (CustomTextView) findViewById(R.id.tv_transDateTimeText);
        typeLabel = (CustomTextView) findViewById(R.id.tv_transType);
        typeText = (CustomTextView) findViewById(R.id.tv_transTypeText);
        amountLabel = (CustomTextView) findViewById(R.id.tv_transAmount);
        amountText = (CustomTextView) findViewById(R.id.tv_transAmountText);
        narrationLabel = (CustomTextView) findViewById(R.id.tv_transNarration);
        narrationText = (CustomTextView) findViewById(R.id.tv_transNarrationText);
        reportIssueButton = (CustomAppCompatButton) findViewById(R.id.acbBtnReportIssue);
        reportFraudButton = (CustomAppCompatButton) findViewById(R.id.acbBtnReportFraud);
        printReceiptButton = (CustomAppCompatButton) findViewById(R.id.acbBtnPrintReceipt);

        // getStringExtra returns null for a missing key, so any of these fields, and the title,
        // can be null after this block.
        try {

            this.intent = getIntent();
            if (this.intent != null) {

                trxnStatus = intent.getStringExtra("TrxnStatus");
                trxnType = intent.getStringExtra("TrxnType");
                description = intent.getStringExtra("Description");
                orderId = intent.getStringExtra("OrderId");
                dateTime = intent.getStringExtra("DateTime");
                amount = intent.getStringExtra("Amount");
                trxnId = intent.getStringExtra("TrxnId");
                title = intent.getStringExtra("title");

                setTitle(title);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The labels and button texts come from getAppropriateLangText by key, and the values
        // below come from the intent.
        orderIdLabel.setText(getAppropriateLangText("orderId"));
        descriptionLabel.setText(getAppropriateLangText("description"));
        dateTimeLabel.setText(getAppropriateLangText("time_of_transaction"));
        typeLabel.setText(getAppropriateLangText("transaction_type"));
        amountLabel.setText(getAppropriateLangText("amount"));
        reportIssueButton.setText(getAppropriateLangText("logmealgrievance"));
        reportFraudButton.setText(getAppropriateLangText("logmealreportfraud"));
        printReceiptButton.setText(getAppropriateLangText("mealprintreceipt"));

        trxnStatusText.setText(trxnStatus);
        orderIdText.setText(trxnId);
        descriptionText.setText(description);
        dateTimeText.setText(dateTime);
        typeText.setText(trxnType);
        amountText.setText(amount);

        // Credit uses the accent colour and Debit uses green for both the bar and the status text.
        // Any other type keeps the layout's own background.
        if (trxnType.equalsIgnoreCase("Credit")) {
            statusBar.setBackgroundColor(getResources().getColor(R.color.accent));
            trxnStatusText.setBackgroundColor(getResources().getColor(R.color.accent));
        } else if (trxnType.equalsIgnoreCase("Debit")) {
            statusBar.setBackgroundColor(Color.GREEN);
            trxnStatusText.setBackgroundColor(Color.GREEN);
        }

        reportIssueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report-issue screen gets the transaction through gv setters, not intent
                // extras, so gv has to be filled before that activity starts.
                gv.setReportTrxnId(trxnId);
                gv.setReportTrxnDescription(description);
                Intent intent = new Intent(UtilityCardStatementDetails.this, ReportAnIssue.class);
                startActivity(intent);
            }
        });

        reportFraudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UtilityCardStatementDetails.this, ReportFraud.class);
                // The fraud screen gets the date and transaction id as extras under its own key
                // names.
                intent.putExtra("trxnDate", dateTime);
                intent.putExtra("trxnOrderId", trxnId);
                startActivity(intent);
            }
        });

        printReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission is checked only on API 23 to 25, where the file goes to shared
                // storage. Request code 1000 must match the case in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < 26) {
                    //check if permission is granted or not.
                    if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {WRITE_EXTERNAL_STORAGE};
                        requestPermissions(permissions, 1000);
                    } else {
                        //permission already granted
                        startReceiptDownload(UtilityCardStatementDetails.this, dateTime, trxnId, description, amount);
                    }
                } else {
                    startReceiptDownload(UtilityCardStatementDetails.this, dateTime, trxnId, description, amount);
                }
            }
        });
    }

    /**
     * This just forwards to the instance's triggerProgressDialog.
     */
    static void startReceiptDownload(UtilityCardStatementDetails utilityCardStatementDetails, String dateTime, String trxnId, String description, String amount) {
        utilityCardStatementDetails.triggerProgressDialog(dateTime, trxnId, description, amount);
    }

    @Override
    protected void onPause() {

        view_paused();
        super.onPause();

        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1000: {
                // Only request code 1000 is handled. An interrupted request gives an empty
                // grantResults, which is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //permission granted from popup
                    triggerProgressDialog(dateTime, trxnId, description, amount);
                } else {
                    //permission from popup is denied.
                    Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
                }
                break;
            }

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
    public void viewPDF(String targetPdf) {

        // The PDF is looked up by path again, so a file that failed to write before close leads to
        // the "File NotFound" toast.
        final File file = new File(targetPdf);

        try {

            if (file.exists()) {

                // The authority is the package name plus ".fileprovider". It has to match a
                // FileProvider declared for this app, or getUriForFile throws and the general
                // catch below only prints it.
                Uri path = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".fileprovider",
                        file);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/pdf");
                // clear top and grant read access to the shared file
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                this.startActivity(intent);

            } else {

                Toast.makeText(UtilityCardStatementDetails.this, "File NotFound", Toast.LENGTH_SHORT)
                        .show();
            }

        } catch (ActivityNotFoundException exp) {

            Toast.makeText(this, "No Viewer Application Found", Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window. Nulling the static field
        // stops a pending delayed task from writing the receipt, and drops the reference to this
        // finished activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * The delayed task in triggerProgressDialog reads the dialog through this method, so it sees
     * the null left by onDestroy.
     */
    static ProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
