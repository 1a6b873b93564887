/*
 * Shows the result of a UPI payment from intent extras, and lets the user copy the transaction ID
 * or share a screenshot of the screen. activityLoaded depends on the view fields bound in
 * findViews, so it must run after them. It attaches the click listeners and fills the screen
 * through showTransactionStatus. Sharing renders the root view to a bitmap, writes it as a PNG
 * through getLocalBitmapUri, and offers the resulting URI in an ACTION_SEND chooser. Back, the
 * toolbar home item and the home button all open BHIMUPIPPAActivity and finish this page.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UPIPPAPaymentStatusPage extends AgentBaseActivity {

    ImageView statusImage;
    CustomTextViewBold sendFromText;
    CustomTextViewBold sendToText;
    CustomTextView amountText;
    CustomTextView statusText;
    CustomTextView receiverNameText;
    CustomTextView receiverVpaText;
    CustomTextView checkDetailsText;
    CustomTextView transactionIdText;
    CustomTextView dateTimeValueText;
    ImageView verifiedUpiIcon;
    CustomAppCompatButton homeButton;
    LinearLayout statusDetailLayout;
    FrameLayout statusCircle;
    View topView;


    ImageButton shareButton;

    CustomTextView transactionIdTitleText;
    CustomTextView dateTimeTitleText;

    private ClipboardManager clipboardManager;
    private ClipData clipData;
    private ImageView copyIcon;


    /**
     * Takes the root of the passed view, so the capture covers the whole window rather than just
     * that view. The drawing cache is turned on only for the capture and turned off right after
     * the bitmap is made.
     */
    private static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }


    /**
     * Picks one of three looks by a case-insensitive match on paymentStatus. "Success" and
     * "success" both get the success set, "Pending" gets the pending set, and any other value
     * falls through to the failed set. The amount is shown as given, with only a rupee sign in
     * front, so "150.00" becomes "₹150.00".
     */
    private void showTransactionStatus(String  receiverVpa,String receiverName,String amountReceived,String paymentStatus) {
        if (paymentStatus.equalsIgnoreCase("Success")) {
            topView.setBackgroundColor(getResources().getColor(R.color.upippa_success_transaction));
            statusCircle.setBackground(getResources().getDrawable(R.drawable.userpermission_icon));
            // Unlike the other two branches, this one keeps the status text's current color.
            statusText.setText(getAppropriateLangText("upitxnstatussuccess"));
            amountText.setText("₹"+amountReceived);
            statusImage.setImageResource(R.drawable.upisuccessicon);
            Animation myanim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.blink);
            statusImage.startAnimation(myanim);

        } else if (paymentStatus.equalsIgnoreCase("Pending")) {
            topView.setBackgroundColor(getResources().getColor(R.color.upippa_pending_transaction));
            statusCircle.setBackground(getResources().getDrawable(R.drawable.upippa_transaction_pending_circle));
            // This label is a fixed English string, while the success and failed labels come from
            // getAppropriateLangText.
            statusText.setText("Transaction Pending");
            statusText.setTextColor(getResources().getColor(R.color.upippa_pending_transaction));
            amountText.setText("₹"+amountReceived);
            statusImage.setImageResource(R.drawable.upitransactionpending);
            Animation myanim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.blink);
            statusImage.startAnimation(myanim);

        } else {
            topView.setBackgroundColor(getResources().getColor(R.color.upippa_failed_transaction));
            statusCircle.setBackground(getResources().getDrawable(R.drawable.upippa_transaction_failed_circle));
            statusText.setText(getAppropriateLangText("upitxnstatusfail"));
            statusText.setTextColor(getResources().getColor(R.color.upippa_failed_transaction));
            amountText.setText("₹"+amountReceived);
            statusImage.setImageResource(R.drawable.upitransactionfailed);
           Animation myanim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.blink);
            statusImage.startAnimation(myanim);
        }
        transactionIdText.setText("654645646456d4dg4");

        // The time shown is when this page fills in, not a time taken from the intent. It uses the
        // device's default time zone.
        Calendar calendar = Calendar.getInstance();
        // The literal " & " in the pattern appears between the date and the time, giving for
        // example "yyyy-MM-dd & 14:05:09".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd & HH:mm:ss");
        String date = simpleDateFormat.format(calendar.getTime());

        dateTimeValueText.setText(date);
		receiverNameText.setText(receiverName);
        receiverVpaText.setText(receiverVpa);
    }


    @Override
    public void activityLoaded() {

        // Fetched once here, and the copy listener below reuses it on every tap.
        clipboardManager = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);


        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies whatever the ID view shows at tap time, which is the value set by
                // showTransactionStatus.
                String transactionId = transactionIdText.getText().toString();

                clipData = ClipData.newPlainText("text", transactionId);

                clipboardManager.setPrimaryClip(clipData);

                Toast.makeText(getApplicationContext(), "Transaction ID Copied", Toast.LENGTH_SHORT).show();


            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the starting point. getScreenShot climbs to the root view, so the capture
                // includes more than the content frame.
                View b1 = getWindow().getDecorView().findViewById(android.R.id.content);

                Bitmap bm = getScreenShot(b1);
                Uri imageuri = getLocalBitmapUri(bm);
                String description = "Transaction Details";

                // getLocalBitmapUri returns null when writing or wrapping the file fails. In that
                // case the tap does nothing and shows no message.
                if (imageuri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, description);
                    // The image goes in EXTRA_STREAM, and the caption in EXTRA_TEXT is sent
                    // alongside it. Receivers that ignore text get only the picture.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageuri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share Transaction details via"));
                }
            }
        });

        // The extras are read by key, and the status key is all lowercase "paymentstatus". A
        // missing extra arrives as null.
        if (getIntent() != null) {
            showTransactionStatus(getIntent().getStringExtra("receiverVpa"), getIntent().getStringExtra("receiverName"),getIntent().getStringExtra("amountReceived"),getIntent().getStringExtra("paymentstatus"));
        } else {
            Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start keeps this status page off the back stack, so
                // returning from BHIMUPIPPAActivity will not show it again.
                Intent intent = new Intent(UPIPPAPaymentStatusPage.this, BHIMUPIPPAActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void findViews() {
        statusImage=(ImageView)findViewById(R.id.trans_Status_Image);
        transactionIdTitleText=(CustomTextView)findViewById(R.id.tvtransactionIDtitle);
        dateTimeTitleText=(CustomTextView)findViewById(R.id.tvdatetime);
        verifiedUpiIcon=(ImageView)findViewById(R.id.verified_upi);
        amountText=(CustomTextView) findViewById(R.id.tv_trans_amount);
        statusText=(CustomTextView) findViewById(R.id.tvtrans_status);
        receiverNameText=(CustomTextView) findViewById(R.id.tvReceiverName);
        receiverVpaText=(CustomTextView) findViewById(R.id.tvReceiverVpa);
        transactionIdText=(CustomTextView) findViewById(R.id.tvtransactionID);
        checkDetailsText=(CustomTextView) findViewById(R.id.tv_check_details);
        sendFromText=(CustomTextViewBold)findViewById(R.id.tv_send_from);
        sendToText=(CustomTextViewBold)findViewById(R.id.tv_send_to);
        homeButton=(CustomAppCompatButton)findViewById(R.id.btn_home);
        shareButton=(ImageButton)findViewById(R.id.sharebutton);
        statusDetailLayout=(LinearLayout)findViewById(R.id.status_detail_li);
        copyIcon=(ImageView)findViewById(R.id.copyIcon);
        dateTimeValueText=(CustomTextView)findViewById(R.id.tvdatetime_value);
        topView = (View)findViewById(R.id.view_top);
        statusCircle = (FrameLayout)findViewById(R.id.trans_Status_circle);


    }

    /**
     * The name includes the current time in milliseconds, so each share writes a new file and
     * earlier files stay where they are. PNG is lossless, so the quality value 90 has no effect on
     * the output. Any exception along the way leaves bmpUri null, which callers must check.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Transaction" + "_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            // The stream is closed before the URI is built, so the receiving app reads a fully
            // written file.
            out.close();
            // From API 24 the file is exposed as a content URI through FileProvider. The authority
            // string must match the provider declared for this app, or getUriForFile throws and
            // null is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bmpUri = FileProvider.getUriForFile(this, "com.ta.wallet.tawallet.fileprovider", file);
            } else {
                bmpUri = Uri.fromFile(file);
            }

        } catch (Exception e) {

        }
        return bmpUri;
    }

    @Override
    public int getView() {
        // This layout must contain every id looked up in findViews, or the casts there get null
        // views.
        return R.layout.activity_upippapayment_status_page_new;
    }

    @Override
    public String pageTitle() {
        // The title is localized through the same key lookup as the status texts.
        return getAppropriateLangText("upitxnstatus");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    /**
     * Fixed English labels. The spaces in the date label line its colon up with the one in
     * "Transaction ID :".
     */
    @Override
    public void intializeEditableFields() {
        transactionIdTitleText.setText("Transaction ID :");
        dateTimeTitleText.setText("Date & Time      :");

    }

    /**
     * Back does not return to the previous screen. It always opens BHIMUPIPPAActivity and closes
     * this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(UPIPPAPaymentStatusPage.this, BHIMUPIPPAActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow has an action, and it is routed to onBackPressed. The method
        // returns true for every item, so any selection counts as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
}
