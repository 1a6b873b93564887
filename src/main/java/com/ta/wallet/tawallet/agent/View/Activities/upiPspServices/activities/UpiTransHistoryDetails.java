/*
 * Shows the details of one UPI transaction and lets the user share them as an image or report an
 * issue with them. The caller puts the transaction into the static selectedTrans before starting
 * this screen. findViews binds every widget that activityLoaded later reads, so findViews must run
 * first. activityLoaded maps status codes to an icon and label, fills blank fields with
 * placeholders, and wires two buttons. The share button screenshots the window, saves it as a PNG
 * and offers it through a share chooser. The report button hands the same static transaction to
 * ReportUPITransactionIssue, and the response callbacks only close the progress dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.model.TranHistory;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.File;
import java.io.FileOutputStream;

public class UpiTransHistoryDetails extends AgentBaseActivity implements OliveUpiEventListener {
    /**
     * The screen's only source of data, shared through a static field. activityLoaded calls
     * getStatus().equalsIgnoreCase on it with no null check, so the status must be set before the
     * screen loads.
     */
    public static TranHistory selectedTrans = new TranHistory();
    ImageButton sharebutton;
    private ScrollView scrollView;
    private CardView contactheader;
    private CustomTextViewBold transIdTitle;
    private CustomTextView transId;
    private CustomTextViewBold dateandTimeTitle;
    private CustomTextView dateandTime;
    private CustomTextViewBold tvSendFrom, tvSendTo;
    private CustomTextView tvSenderDetails, tvReceiverDetails;
    private CustomTextViewBold tvSenderBankName, tvReceiverBankName, tvSenderLinkedAc, tvReceiverAc;
    private CustomTextViewBold editTextAmount, tvTransStatusTitle;
    private CustomTextView tvTransStatus;
    private CustomAppCompatButton btnReportIssue;
    private ImageView iconSuccessFail;
    private LinearLayout llLinkedPrimaryAccount;
    private LinearLayout senderUpiLayout,llVpaLayout;
    private LinearLayout receiverUpiLayout;
    private LinearLayout llReceiverAccDetails;

    /**
     * Method to grab the screenshot of whole activity view
     */
    private static Bitmap getScreenShot(View view) {
        // getRootView climbs to the top of the hierarchy, so the image covers the whole window and
        // not only the view passed in.
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        // The cache bitmap is copied before the cache is switched off on the next line, because
        // switching the cache off can release the bitmap it returned.
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /* Generic method to get the activity view screenshot*/
    static Bitmap getContentScreenShot(View view) {
        return getScreenShot(view);
    }

    @Override
    public void activityLoaded() {
        { // Initialize click of share transaction details by grabbing screenshot.
            sharebutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The content view is passed, but getScreenShot moves up to the root view, so
                    // the action bar is in the image too.
                    Bitmap icon = getContentScreenShot(getWindow().getDecorView().findViewById(android.R.id.content));
                    Uri bmpUri = getLocalBitmapUri(icon);
                    // getLocalBitmapUri returns null when writing the file fails; in that case
                    // tapping share does nothing and shows no message.
                    if (bmpUri != null) {
                        // Construct a ShareIntent with link to image
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // The text reads as the transaction id followed by " Details", for example
                        // "T123 Details".
                        shareIntent.putExtra(Intent.EXTRA_TEXT, selectedTrans.getTranid() + " Details");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        shareIntent.setType("image/*");
                        // Launch sharing dialog for image
                        startActivity(Intent.createChooser(shareIntent, "Share Transaction details via"));
                    }
                }
            }); // onclick listener for sharebutton ends
        }

        if (getIntent() != null) {
            // The extra defaults to true, so a caller that does not pass it gets the report button
            // shown.
            if (getIntent().getBooleanExtra("isReportStatusBtnNeeded",true)) {
                btnReportIssue.setVisibility(View.VISIBLE);
            } else {
                btnReportIssue.setVisibility(View.GONE);
            }
        }

        // Status codes are matched ignoring case: C is Success, F is Failed, R is Rejected, D is
        // Declined and P is Pending. Any other code shows the pending icon with "Unknown". Every
        // branch overwrites this starting value.
        String status = "Pending";
        if (selectedTrans.getStatus().equalsIgnoreCase("C")) {
            iconSuccessFail.setImageResource(R.drawable.success48);
            status = "Success";
        } else if (selectedTrans.getStatus().equalsIgnoreCase("F")) {
            iconSuccessFail.setImageResource(R.drawable.fail48);
            status = "Failed";
        } else if (selectedTrans.getStatus().equalsIgnoreCase("R")) {
            iconSuccessFail.setImageResource(R.drawable.fail48);
            status = "Rejected";
        } else if (selectedTrans.getStatus().equalsIgnoreCase("D")) {
            iconSuccessFail.setImageResource(R.drawable.fail48);
            status = "Declined";
        } else if (selectedTrans.getStatus().equalsIgnoreCase("P")) {
            iconSuccessFail.setImageResource(R.drawable.pending48);
            status = "Pending";
        } else {
            iconSuccessFail.setImageResource(R.drawable.pending48);
            status = "Unknown";
        }

        // An empty or missing amount shows as "NA". Together with the rupee sign added below, the
        // label then reads "₹NA".
        String amount = "NA";
        if (selectedTrans.getAmount() != null && selectedTrans.getAmount().length() > 0) {
            amount = selectedTrans.getAmount();
        }

        // Missing VPAs become an empty string rather than "NA", so those fields show nothing.
        String senderDetails = "";
        if (selectedTrans.getDebitVpa() != null && selectedTrans.getDebitVpa().length() > 0) {
            senderDetails = selectedTrans.getDebitVpa();
        }


        String receiverDetails = "";
        if (selectedTrans.getCreditVpa() != null && selectedTrans.getCreditVpa().length() > 0) {
            receiverDetails = selectedTrans.getCreditVpa();
        }

        String senderBankName = "NA";
        if (selectedTrans.getDebitBankName() != null && selectedTrans.getDebitBankName().length() > 0) {
            senderBankName = selectedTrans.getDebitBankName();
        }
        String receiverBankName = "NA";
        if (selectedTrans.getCreditBankName() != null && selectedTrans.getCreditBankName().length() > 0) {
            receiverBankName = selectedTrans.getCreditBankName();
        }
        // maskString is asked to cover positions 0 to length−4 with 'X'. For a 12-character
        // account that range is 0 to 8, which leaves the last four characters outside it.
        String senderBank = "NA";
        if (selectedTrans.getDebitAccount() != null) {
            senderBank = maskString(selectedTrans.getDebitAccount(), 0, (selectedTrans.getDebitAccount().length() - 4), 'X');
        }

        String receiverBank = "NA";
        if (selectedTrans.getCreditAccount() != null) {
            receiverBank = maskString(selectedTrans.getCreditAccount(), 0, (selectedTrans.getCreditAccount().length() - 4), 'X');
        }

        transId.setText(selectedTrans.getTranid());
        // Turns the server's "dd/MM/yyyy HH:mm:ss" text into "dd MMM yyyy HH:mm:ss", which shows
        // the month as a short name.
        String transDate = pop.convertDateFormat(selectedTrans.getDateTime(), "dd/MM/yyyy HH:mm:ss", "dd MMM yyyy HH:mm:ss");
        dateandTime.setText(transDate);
        tvSenderDetails.setText(senderDetails);
        tvSenderBankName.setText(senderBankName);
        tvSenderLinkedAc.setText(senderBank);
        tvReceiverDetails.setText(receiverDetails);
        tvReceiverBankName.setText(receiverBankName);
        tvReceiverAc.setText(receiverBank);
        editTextAmount.setText("\u20B9" + amount);
        tvTransStatus.setText(status);

        btnReportIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpiTransHistoryDetails.this, ReportUPITransactionIssue.class);
                // The transaction is handed over through the next screen's static field before the
                // screen starts, because nothing is put into the intent.
                ReportUPITransactionIssue.selectedTrans = selectedTrans;
                startActivity(intent);
            }
        });
    }

    @Override
    public void findViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        contactheader = (CardView) findViewById(R.id.contactheader);
        transIdTitle = (CustomTextViewBold) findViewById(R.id.transIdTitle);
        transId = (CustomTextView) findViewById(R.id.transId);
        dateandTimeTitle = (CustomTextViewBold) findViewById(R.id.dateandTimeTitle);
        dateandTime = (CustomTextView) findViewById(R.id.dateandTime);
        tvSendFrom = (CustomTextViewBold) findViewById(R.id.tv_send_from);
        senderUpiLayout = (LinearLayout) findViewById(R.id.sender_upi_layout);
        tvSenderDetails = (CustomTextView) findViewById(R.id.tvSenderDetails);
        llLinkedPrimaryAccount = (LinearLayout) findViewById(R.id.llLinkedPrimaryAccount);
        tvSenderBankName = (CustomTextViewBold) findViewById(R.id.tvSenderBankName);
        tvSenderLinkedAc = (CustomTextViewBold) findViewById(R.id.tv_sender_linked_ac);
        tvSendTo = (CustomTextViewBold) findViewById(R.id.tv_send_to);
        llVpaLayout = (LinearLayout) findViewById(R.id.llVpaLayout);
        receiverUpiLayout = (LinearLayout) findViewById(R.id.receiver_upi_layout);
        tvReceiverDetails = (CustomTextView) findViewById(R.id.tvReceiverDetails);
        llReceiverAccDetails = (LinearLayout) findViewById(R.id.llReceiverAccDetails);
        tvReceiverBankName = (CustomTextViewBold) findViewById(R.id.tvReceiverBankName);
        tvReceiverAc = (CustomTextViewBold) findViewById(R.id.tv_receiver_ac);
        editTextAmount = (CustomTextViewBold) findViewById(R.id.editTextAmount);
        tvTransStatusTitle = (CustomTextViewBold) findViewById(R.id.tvTransStatusTitle);
        tvTransStatus = (CustomTextView) findViewById(R.id.tvTransStatus);
        btnReportIssue = (CustomAppCompatButton) findViewById(R.id.btnReportIssue);
        iconSuccessFail = (ImageView) findViewById(R.id.iconSuccessFail);
        sharebutton = (ImageButton) findViewById(R.id.sharebutton);
    }

    /**
     * Writes the bitmap as a PNG into the app's external Pictures directory and returns a URI for
     * it, or null if any step throws. The file name joins the transaction id and the current time
     * in milliseconds, so each share creates a new file instead of overwriting an older one.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), selectedTrans.getTranid() + "_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // The quality argument of 90 is ignored for PNG, which is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            // The stream is closed before the URI is built, so the file is fully written by the
            // time a receiving app reads it.
            out.close();
            // From API 24 the URI comes from the FileProvider authority, which must match the
            // provider declared for the app. Older versions get a plain file URI.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bmpUri = FileProvider.getUriForFile(UpiTransHistoryDetails.this, "com.ta.wallet.tawallet.fileprovider", file);
            } else {
                bmpUri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    @Override
    public String pageTitle() {
        // Titles and labels are looked up by key in the current language rather than hard-coded.
        return getAppropriateLangText("transactionDetails");
    }

    @Override
    public void intializeEditableFields() {
        tvSendFrom.setText(getAppropriateLangText("from"));
        tvSendTo.setText(getAppropriateLangText("to"));
    }

    @Override
    public int getView() {
        return R.layout.activity_upi_transhistory_details;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onSuccessResponse(int requestCode, Object response) {
        // A session timeout is checked first. On timeout the dialog is closed and the request code
        // is not looked at.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }
        // Every branch, including codes 17 and 44, only hides the progress dialog, so no response
        // changes what this screen shows.
        switch (requestCode) {
            case 17:
                hideProgressDialog();
                break;
            case 44:
                hideProgressDialog();
                break;
            default:
                hideProgressDialog();
        }
    }

    @Override
    public void onFailureResponse(int requestCode, Object response) {
        // Failures are handled exactly like successes: after the timeout check, the dialog is
        // closed whatever the request code.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }
        switch (requestCode) {
            case 17:
                hideProgressDialog();
                break;
            case 44:
                hideProgressDialog();
                break;
            default:
                hideProgressDialog();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause. sa is dismissed here and again in onStop whenever
        // it is non-null.
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }
}
