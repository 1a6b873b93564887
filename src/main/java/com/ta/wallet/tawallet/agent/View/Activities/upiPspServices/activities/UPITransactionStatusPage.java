/*
 * Shows the outcome of a UPI payment and lets the user share it or check the balance of the
 * account that paid. activityLoaded reads the payee and amount from the launching intent and fills
 * the screen through setValuesInScreen, using the account selected in gv. A tap on the share
 * button captures the window into a bitmap, saves it as a PNG with getLocalBitmapUri and offers it
 * through a share chooser. A balance tap sends checkBalance to OliveUpiManager with this activity
 * as listener. The reply, under request id 19, comes back through onSuccessResponse or
 * onFailureResponse, which show either the balance or an alert.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

public class UPITransactionStatusPage extends AgentBaseActivity implements OliveUpiEventListener {


    ImageView trans_Status_Image;
    CustomTextView tv_trans_amount;
    CustomTextView tvtrans_status;
    CustomTextView tv_check_details;

    ImageView bankIcon;
    ImageView verified_upi;
    CustomTextView tvReceiverName;
    CustomTextView tvReceiverVpa,tv_sender_linked_ac,tvSendervpa;

    CustomTextViewBold tv_send_from;
    CustomTextViewBold tv_send_to;

    /**
     * The balance row. intializeEditableFields hides it at start, and it is shown only when a
     * balance reply with code "00" arrives, at which point tv_check_balance is hidden in its
     * place.
     */
    LinearLayout llBalanceLayout;
    CustomTextView tv_check_balance;

    CustomTextView balanceView;
    CustomAppCompatButton btn_home;
    ImageButton sharebutton;


    @Override
    public int getView() {
        return R.layout.upi_psp_transaction_status;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upitxnstatus");
    }

    /**
     * Wires the click handlers and fills the screen. It uses the views assigned in findViews, so
     * those must be found first or the setOnClickListener calls throw NullPointerException.
     */
    @Override
    public void activityLoaded() {

        sharebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

// Take screenshot of the layout

                Bitmap bitmap = getScreenShot(getWindow().getDecorView().findViewById(android.R.id.content));
                // getLocalBitmapUri returns null if writing the file fails, and the null check
                // below then makes the tap do nothing.
                Uri bmpUri =  getLocalBitmapUri(bitmap);

                // Share transaction details
                if (bmpUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Transaction Details");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share Transaction details via"));
                }
            }

        });


        if(getIntent() != null){
            // Missing extras come back as null strings and false, so a launch without "isSuccess"
            // is shown as a failed payment.
            String receiverVpa = getIntent().getStringExtra("receiverVpa");
            String receiverName = getIntent().getStringExtra("receiverName");
            String amountRecived = getIntent().getStringExtra("amountReceived");
            boolean isSuccess = getIntent().getBooleanExtra("isSuccess",false);

            // The paying account is taken from gv rather than from the intent, so it must be
            // selected before this screen opens. setValuesInScreen reads its masked number and
            // IIN, so a null account would throw.
            setValuesInScreen(gv.getSelectedAccount(),receiverVpa,receiverName,amountRecived,isSuccess);
        }else {
            Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
            finish();
        }


        // Both the link text and the balance row start a new balance check, so tapping a balance
        // already shown fetches it again.
        tv_check_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBalanceTapped(gv.getSelectedAccount());
            }
        });
        llBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBalanceTapped(gv.getSelectedAccount());
            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home button goes to BHIMUPIActivity, while back and the toolbar up arrow go
                // to MainActivity.
                launchAsRootActivity(BHIMUPIActivity.class);
            }
        });
    }

    @Override
    public void findViews() {

        trans_Status_Image = findViewById(R.id.trans_Status_Image);
        llBalanceLayout   = findViewById(R.id.llBalanceLayout );
        balanceView   = findViewById(R.id.balanceView );

        bankIcon =  findViewById(R.id.bankIcon);
        verified_upi =  findViewById(R.id.verified_upi);
        tv_trans_amount =  findViewById(R.id.tv_trans_amount);

        tvtrans_status = findViewById(R.id.tvtrans_status);
        tvSendervpa = findViewById(R.id.tvSendervpa);
        tv_sender_linked_ac = findViewById(R.id.tv_sender_linked_ac);
        tv_check_balance = findViewById(R.id.tv_check_balance);

         tvReceiverName =  findViewById(R.id.tvReceiverName);
         tvReceiverVpa =findViewById(R.id.tvReceiverVpa);
        tv_check_details = findViewById(R.id.tv_check_details);

        tv_send_from =  findViewById(R.id.tv_send_from);
        tv_send_to =  findViewById(R.id.tv_send_to);
        btn_home   = findViewById(R.id.btn_home );
        sharebutton=findViewById(R.id.sharebutton);



    }

    @Override
    public void intializeEditableFields() {
        // The screen starts with the balance hidden and only the check-balance link shown; a
        // successful balance reply swaps the two.
        llBalanceLayout.setVisibility(View.GONE);
        tv_check_balance.setVisibility(View.VISIBLE);
    }

    /**
     * On success the amount gets a rupee sign, so "250.00" is shown as "₹250.00". On failure the
     * amount view is left as the layout set it. Both paths load the blink animation onto the
     * status icon.
     */
    private void setValuesInScreen(Account account,String recVpa,String recName,String amount,boolean paymentSuccess){
        if(paymentSuccess){
            tvtrans_status.setText(getAppropriateLangText("upitxnstatussuccess"));
            tv_trans_amount.setText("₹"+amount);
            trans_Status_Image.setImageResource(R.drawable.upisuccessicon);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            trans_Status_Image.startAnimation(animation);
        }else{
            tvtrans_status.setText(getAppropriateLangText("upitxnstatusfail"));
            trans_Status_Image.setImageResource(R.drawable.upitransactionfailed);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            trans_Status_Image.startAnimation(animation);
        }
        tvReceiverVpa.setText(recVpa);
        tvReceiverName.setText(recName);

        tvSendervpa.setText(gv.getUserVpa());


        tv_sender_linked_ac.setText(account.getMaskedAccnumber());
        // A null or empty URL from fetchBankLogoUsingIIN falls back to the bundled bank icon. Only
        // a non-empty URL is loaded through Picasso, which shows the same icon as a placeholder
        // until the image arrives.
        String imgUrl = fetchBankLogoUsingIIN(account.getIin());

        if(imgUrl!=null && imgUrl.isEmpty()){
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        }else if (imgUrl != null) {
            Picasso.with(this).load(imgUrl)
                    .placeholder(R.drawable.ic_banks_icon).fit().centerInside().into(bankIcon);
        }else {
            bankIcon.setImageResource(R.drawable.ic_banks_icon);
        }

    }

    /**
     * Back does not return to the previous screen in the stack; it opens MainActivity through
     * launchAsRootActivity.
     */
    @Override
    public void onBackPressed() {
        launchAsRootActivity(MainActivity.class);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the up arrow is routed to onBackPressed and any other
        // item is consumed without action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onSuccessResponse(final int RequestId, final Object data) {
        // The timeout check runs first, so a reply from an expired session is never parsed as a
        // balance; in that case the progress dialog is just dismissed.
        if (checkSessionTimeOut(data, this)) {
            hideProgressDialog();
        } else {
            // response to the balance check request
            if (RequestId == 19) {
                hideProgressDialog();
                try {
                    Result<String> balResult = new Result<String>();
                    // The cast is unchecked. A reply of another type throws ClassCastException,
                    // and so does a null code at equalsIgnoreCase; both land in the catch, which
                    // shows the service-unavailable alert.
                    balResult = (Result<String>) data;
                    String code = balResult.getCode();
                    String balanceAmount = balResult.getData();
                    // Code "00" counts as success and getData holds the balance text. Any other
                    // code shows getData as the alert message.
                    if (code.equalsIgnoreCase("00")) {
                        llBalanceLayout.setVisibility(View.VISIBLE);
                        balanceView.setText("₹"+balanceAmount);
                        tv_check_balance.setVisibility(View.GONE);
                    }else {
                        pop.showAlertDialog(UPITransactionStatusPage.this,
                                getAppropriateLangText("oops"),
                                balanceAmount);
                    }


                } catch (Exception e) {
                    pop.showAlertDialog(UPITransactionStatusPage.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable")
                            );

                }
            } else {
                // Replies for any other request id only dismiss the progress dialog.
                hideProgressDialog();
            }
        }
    }

    @Override
    public void onFailureResponse(final int RequestId, final Object data) {
        // A failure reply for id 19 goes through the same parsing as in onSuccessResponse. Code
        // "00" shows the balance, other codes show getData as the message, and a payload that
        // cannot be read shows the service-unavailable alert.
        if (checkSessionTimeOut(data, this)) {
            hideProgressDialog();
        } else {
            // response to the balance check request
            if (RequestId == 19) {
                hideProgressDialog();
                try {
                    Result<String> balResult = new Result<String>();
                    balResult = (Result<String>) data;
                    String code = balResult.getCode();
                    String balanceAmount = balResult.getData();
                    if (code.equalsIgnoreCase("00")) {
                        llBalanceLayout.setVisibility(View.VISIBLE);
                        balanceView.setText("₹"+balanceAmount);
                        tv_check_balance.setVisibility(View.GONE);
                    }else {
                        pop.showAlertDialog(UPITransactionStatusPage.this,
                                getAppropriateLangText("oops"),
                                balanceAmount);
                    }

                } catch (Exception e) {
                    pop.showAlertDialog(UPITransactionStatusPage.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable")
                            );

                }
            }
        }
    }

    /**
     * The listener is set on the shared OliveUpiManager instance before the request, so the reply
     * is delivered to this activity. The progress dialog stays up until one of the response
     * methods hides it.
     */
    private void checkBalanceTapped(Account account) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).checkBalance(account);
    }

    /**
     * getRootView climbs from the content view to the window's top view, so the capture also
     * includes the toolbar. The drawing cache is turned on only while the bitmap is copied and is
     * turned off again afterwards.
     */
    private static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri Bmpuri = null;
        try {
            // Files go to the app's own external Pictures folder. Each name carries the current
            // time in milliseconds, so each share writes a new file instead of overwriting the
            // last one.
            File file =  new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Transaction_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above the file is exposed as a content URI through the
                // FileProvider; this authority must match the provider declared in the manifest.
                // Older versions get a plain file URI.
                Bmpuri = FileProvider.getUriForFile(this, "com.ta.wallet.tawallet.fileprovider", file);

            } else {
                Bmpuri = Uri.fromFile(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Bmpuri;
    }


}
