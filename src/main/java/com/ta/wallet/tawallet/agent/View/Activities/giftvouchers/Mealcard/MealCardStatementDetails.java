/*
 * Shows one meal card transaction passed in through Intent extras, labels it in the active
 * language, and offers three actions: report an issue, report fraud, or save a PDF receipt. The
 * receipt path runs from the print button, through a storage permission request on some Android
 * versions, then a five second spinner, then PDF writing with iText, and ends by opening the file
 * through a FileProvider URI. The transaction fields read in findViews are shared by all three
 * actions. The static progress dialog is checked before the receipt is written and is cleared in
 * onDestroy.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.Mealcard;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.Image;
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

public class MealCardStatementDetails extends AgentBaseActivity
{
    private CardView walletStatementCard;
    private CustomTextView trxnStatusView, orderIdLabel, orderIdText,
                        descriptionLabel, descriptionText, dateTimeLabel, dateTimeText, trxnTypeLabel, trxnTypeText, amountLabel, amountText, narrationLabel, narrationText;
    private CustomAppCompatButton reportIssueButton, reportFraudButton, printReceiptButton;
    private View recyclerView;
    Intent intent;
    /**
     * getStringExtra returns null for an absent key, so after findViews any of these empty-string
     * defaults can be null.
     */
    String trxnStatus="",trxnType="",description="",orderId="", dateTime="",amount="", trxnId="";
    /**
     * Static, so every instance of this activity shares it; onDestroy dismisses and nulls it, and
     * the delayed task in triggerProgressDialog tests it before writing anything.
     */
    private static ProgressDialog progressDialog;

    @Override
    public int getView() {
        return R.layout.activity_meal_card_statement_details;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("foodcardstatement");
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        // Builds a VmPolicy with no detections or penalties and installs it, replacing any VM
        // policy set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    @Override
    public void findViews() {
        walletStatementCard = findViewById(R.id.cvWalletStatement);
        trxnStatusView = findViewById(R.id.tvTrxnStatus);
        recyclerView = findViewById(R.id.viewrecyclerview);
        orderIdLabel = findViewById(R.id.tv_transOrderId);
        orderIdText = findViewById(R.id.tv_transOrderIdText);
        descriptionLabel = findViewById(R.id.tv_transdescription);
        descriptionText = findViewById(R.id.tv_transdescriptionText);
        dateTimeLabel = findViewById(R.id.tv_transDateTime);
        dateTimeText = findViewById(R.id.tv_transDateTimeText);
        trxnTypeLabel = findViewById(R.id.tv_transType);
        trxnTypeText = findViewById(R.id.tv_transTypeText);
        amountLabel = findViewById(R.id.tv_transAmount);
        amountText = findViewById(R.id.tv_transAmountText);
        narrationLabel = findViewById(R.id.tv_transNarration);
        narrationText = findViewById(R.id.tv_transNarrationText);
        reportIssueButton = findViewById(R.id.acbBtnReportIssue);
        reportFraudButton = findViewById(R.id.acbBtnReportFraud);
        printReceiptButton = findViewById(R.id.acbBtnPrintReceipt);

        // Any exception while reading extras is printed and ignored, which leaves the fields at
        // the values they held before.
        try {
            intent = getIntent();
            if (intent != null) {
                trxnStatus = intent.getStringExtra("TrxnStatus");
                trxnType=intent.getStringExtra("TrxnType");
                description=intent.getStringExtra("Description");
                orderId=intent.getStringExtra("OrderId");
                dateTime=intent.getStringExtra("DateTime");
                amount=intent.getStringExtra("Amount");
                trxnId = intent.getStringExtra("TrxnId");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        orderIdLabel.setText(getAppropriateLangText("orderId"));
        descriptionLabel.setText(getAppropriateLangText("description"));
        dateTimeLabel.setText(getAppropriateLangText("time_of_transaction"));
        trxnTypeLabel.setText(getAppropriateLangText("transaction_type"));
        amountLabel.setText(getAppropriateLangText("amount"));
        reportIssueButton.setText(getAppropriateLangText("logmealgrievance"));
        reportFraudButton.setText(getAppropriateLangText("logmealreportfraud"));
        printReceiptButton.setText(getAppropriateLangText("mealprintreceipt"));

        trxnStatusView.setText(trxnStatus);
        orderIdText.setText(trxnId);
        descriptionText.setText(description);
        dateTimeText.setText(dateTime);
        trxnTypeText.setText(trxnType);
        amountText.setText(amount);

        // The comparison ignores case, so "credit" or "DEBIT" also match; any other type keeps the
        // backgrounds from the layout.
        if(trxnType.equalsIgnoreCase("Credit")) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.accent));
            trxnStatusView.setBackgroundColor(getResources().getColor(R.color.accent));
        }else if(trxnType.equalsIgnoreCase("Debit")) {
            recyclerView.setBackgroundColor(Color.GREEN);
            trxnStatusView.setBackgroundColor(Color.GREEN);
        }

        reportIssueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the fraud button, this passes no Intent extras; trxnId and description go
                // to the gv setters before ReportAnIssue starts.
                gv.setTransactionId(trxnId);
                gv.setTransactionDescription(description);
                Intent intent = new Intent(MealCardStatementDetails.this, ReportAnIssue.class);
                startActivity(intent);
            }
        });

        reportFraudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MealCardStatementDetails.this, ReportFraud.class);
                // The fraud screen reads the date and the transaction id under the keys trxnDate
                // and trxnOrderId.
                intent.putExtra("trxnDate", dateTime);
                intent.putExtra("trxnOrderId", trxnId);
                startActivity(intent);
            }
        });

        printReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The permission check runs only on API 23 to 25, which write to shared storage.
                // Request code 1000 must stay equal to the one tested in onRequestPermissionsResult.
                if(Build.VERSION.SDK_INT>=23 && Build.VERSION.SDK_INT<26){
                    // Means i need permission now..
                    if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                        String[] permission_list = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(permission_list, 1000);
                    }
                    else{
                        // Permission already held, so the receipt flow starts at once.
                        triggerProgressDialog(dateTime, trxnId, description, amount);
                    }
                }
                else{
                    // Below API 23 the permission is granted at install, and from API 26 the PDF
                    // goes to app-specific storage, which needs no storage permission.
                    triggerProgressDialog(dateTime, trxnId, description, amount);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();

        if (sa != null)
            sa.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the request code sent by the print button is handled; grantResults can be empty
        // when the request is interrupted, which the length check treats as a denial.
        if(requestCode == 1000) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                triggerProgressDialog(dateTime, trxnId, description, amount);
            }
            else {
                Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }

    @Override protected void onDestroy() {
        // Nulling the dialog also makes a pending delayed task in triggerProgressDialog skip the
        // receipt if it fires after this activity is destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    /*START PDF CONFIGURATION AREA...*/
    String receiptText = "";
    @Override
    public void viewPDF(String filepath) {
        File file=new File(filepath);
        try {
            if (file.exists()) {
                // getUriForFile throws IllegalArgumentException if no provider with this authority
                // covers the file's directory, and the generic catch below only prints it.
                Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                // setFlags replaces all existing flags; the read grant lets the external viewer
                // open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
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

    /**
     * Shows a spinner that cannot be cancelled, then builds the PDF 5000 ms later on the thread of
     * the Handler's looper, which is the main thread for the click and permission callbacks that
     * call this. The values are passed in as arguments and captured by the Runnable.
     */
    private void triggerProgressDialog(String t_dateTime, String t_trxnId, String t_description, String t_amount){
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Downloading Receipt...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The receipt is written only while the dialog is still set and showing. If
                // onDestroy has nulled it in the meantime, the run does nothing.
                if(progressDialog != null && progressDialog.isShowing()){
                    acbBtnPrintReceiptAction(t_dateTime, t_trxnId, t_description, t_amount);
                    progressDialog.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Writes a one-page style receipt: a header logo, a title, the transaction lines between two
     * separators, a contact footer, and a bottom logo. It then reports the path and opens the
     * file.
     */
    public void acbBtnPrintReceiptAction(String t_dateTime, String t_trxn_id, String t_description, String t_amount){
        Document document = new Document();
        // The name uses year, month, day and then 24-hour time to the second. Two receipts made in
        // the same second share a name, and because FileOutputStream truncates, the second
        // overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        String file_path = "";

        // From API 26 the file goes to this app's external Pictures folder; older versions write
        // to the shared storage root, which the print button guards with the runtime permission on
        // API 23 to 25.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            file_path = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + timeStamp + ".pdf";
        }
        else {
            file_path = Environment.getExternalStorageDirectory() + "/" + timeStamp + ".pdf";
        }
        FileOutputStream pdfOut = null;
        try {
            pdfOut = new FileOutputStream(file_path);
            // PdfWriter ties the document to the stream; by iText's default, document.close() also
            // closes pdfOut.
            PdfWriter.getInstance(document, pdfOut);
            document.open();

            // The Order ID line carries trxnId. Any null argument is printed as the text "null" by
            // string concatenation.
            receiptText = "Date: "+t_dateTime + "\nOrder ID: " + t_trxn_id+"" +
                    "\nDescription: "+t_description+"\nTransaction Amount: Rs."+t_amount+"\n\n";

            String footerText="@Example Payments Co.\nCustomer Care Number: +910000000000" +
                    "\nEmail: care@payments.example";

             /*Add Image To PDF*/
            try{
                // The header image has its own try, so a failed decode or a drawable that is not a
                // BitmapDrawable only drops the logo and the receipt is still written.
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tawallet3)).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] bitmapdata = stream.toByteArray();
                Image image = Image.getInstance(bitmapdata);
                // Coordinates are PDF points from the bottom-left corner. On iText's default A4
                // page, 842 points tall, y 750 puts the logo near the top, and scaleToFit keeps
                // the aspect ratio within 850 by 78.
                image.setAbsolutePosition(200f, 750f);
                image.scaleToFit(850f,78f);
                document.add(image);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            // Images placed at an absolute position take no space in the text flow, so the five
            // leading newlines push the title below the header logo.
            document.add(new Paragraph("\n\n\n\n\nMeal Card Statement"+"\n\n"));
            document.add(new com.itextpdf.text.pdf.draw.LineSeparator());
            document.add(new Paragraph(receiptText));
            document.add(new com.itextpdf.text.pdf.draw.LineSeparator());
            document.add(new Paragraph(footerText));

             /*Add Image To PDF*/
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.tapoweredby)).getBitmap();
            // This second image has no try of its own, so any failure here skips document.close
            // and the viewer and goes to the outer catch.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bitmapdata = stream.toByteArray();
            Image image = Image.getInstance(bitmapdata);
            // At y 100 the footer logo sits near the bottom of the page, clear of the text above
            // it.
            image.setAbsolutePosition(200f, 100f);
            image.scaleToFit(850f,78f);
            document.add(image);

            document.close();
            // The toast shows the full path before viewPDF hands the file to an external viewer.
            Toast.makeText(this, timeStamp + ".pdf\nis saved to\n" + file_path, Toast.LENGTH_LONG).show();
            viewPDF(file_path);
        } catch (Exception e) {
            // Each close runs in its own try, so a failure closing the document still lets the
            // stream close. The toast shows the exception message, which can be null.
            try { if (document.isOpen()) document.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            try { if (pdfOut != null) pdfOut.close(); } catch (Exception closeException) { closeException.printStackTrace(); }
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /*END PDF CONFIGURATION AREA...*/
}
