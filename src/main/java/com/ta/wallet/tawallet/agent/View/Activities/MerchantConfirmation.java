/*
 * Shows the confirmation screen after a merchant payment, filled from intent extras.
 * AgentBaseActivity drives it through its hooks: getView supplies the layout, findViews binds the
 * views, starts the fade on the success image and wires the done button, intializeEditableFields
 * sets the localized labels, and activityLoaded writes the payment values. The last two write into
 * bound views, so they depend on findViews having run. Done opens the navigation MainActivity and
 * finishes this screen.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class MerchantConfirmation extends AgentBaseActivity {
    private CardView confirmationCard;
    private ImageView successImage;
    private TextView paymentConfValue;
    private TextView paymentRefIdTitle;
    private TextView paymentRefIdValue;
    private TextView merchantNameTitle;
    private TextView merchantNameValue;
    private TextView amountPaidTitle;
    private TextView amountPaidValue;
    private TextView timeOfPaymentTitle;
    private TextView timeOfPaymentValue;
    private CustomAppCompatButton doneButton;

    @Override
    public int getView() {
        return R.layout.merchant_conf_screen;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // Like every label here, the title is looked up by key through getAppropriateLangText.
        return getAppropriateLangText("confirmation");
    }

    @Override
    public void intializeEditableFields() {
        // Only the static titles and the default message are set here; the values, including the
        // message, are written from the intent in activityLoaded.
        paymentConfValue.setText(getAppropriateLangText("merchantPaymentSuccessful"));
        paymentRefIdTitle.setText(getAppropriateLangText("PaymentRefId"));
        merchantNameTitle.setText(getAppropriateLangText("merchName"));
        amountPaidTitle.setText(getAppropriateLangText("amountPaidConf"));
        timeOfPaymentTitle.setText(getAppropriateLangText("timeOfPayment"));
    }

    @Override
    public void findViews() {
        confirmationCard = (CardView)findViewById(R.id.cvMerchantConf);
        successImage = (ImageView)findViewById(R.id.successImage);
        paymentConfValue = (TextView)findViewById(R.id.titlePaymentConfValue);
        paymentRefIdTitle = (TextView)findViewById(R.id.titlePaymentRefID);
        paymentRefIdValue = (TextView)findViewById(R.id.titlePaymentRefIDValue);
        merchantNameTitle = (TextView)findViewById(R.id.titleMerchantName);
        merchantNameValue = (TextView)findViewById(R.id.titleMerchantNameValue);
        amountPaidTitle = (TextView)findViewById(R.id.titleAmountPaid);
        amountPaidValue = (TextView)findViewById(R.id.titleAmountPaidValue);
        timeOfPaymentTitle = (TextView)findViewById(R.id.titleTimeOfPayment);
        timeOfPaymentValue = (TextView)findViewById(R.id.titleTimeOfPaymentvalue);
        doneButton = (CustomAppCompatButton)findViewById(R.id.btnDone);
        // Any animation failure is swallowed so the screen still loads, just without the fade.
        try{
            playSuccessAnimation();
        }catch (Exception ex){

        }
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the main screen keeps back navigation from returning to
                // this confirmation.
                Intent intent = new Intent(MerchantConfirmation.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void activityLoaded() {
        Intent intent = getIntent();
        if(intent != null){
            // Every value is shown as passed; only confAmountPaid is parsed.
            final String confMsg = intent.getStringExtra("confMsg");
            final String confPayRefID = intent.getStringExtra("confPayRefID");
            final String confMerchName = intent.getStringExtra("confMerchName");
            final String confAmountPaid = intent.getStringExtra("confAmountPaid");
            final String confTimePayment = intent.getStringExtra("confTimePayment");
            paymentConfValue.setText(confMsg);
            paymentRefIdValue.setText(confPayRefID);
            merchantNameValue.setText(confMerchName);
            // confAmountPaid must be numeric: Double.parseDouble throws on null or non-numeric
            // text. For example "250.5" is shown as the rupee sign followed by formater's output
            // for 250.5.
            Double amountPaid = Double.parseDouble(confAmountPaid);
            amountPaidValue.setText("\u20B9"+formater.format(amountPaid));
            timeOfPaymentValue.setText(confTimePayment);

        }else{

            // With no intent there is nothing to show, so the screen closes.
            finish();
        }
    }

    public void playSuccessAnimation(){
        // runOnUiThread starts the animation on the UI thread; findViews calls this only after
        // successImage is bound.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation animFadeIn = AnimationUtils.loadAnimation(MerchantConfirmation.this, R.anim.fadein_fadeout);

                successImage.startAnimation(animFadeIn);
            }
        });
    }

}
