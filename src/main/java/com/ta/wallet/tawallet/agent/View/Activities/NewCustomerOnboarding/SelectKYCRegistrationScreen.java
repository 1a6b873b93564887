/*
 * A three-card chooser that sends a new customer into one of three KYC registration flows.
 * onCreate inflates the layout, sets fixed string resources on the title and on each card's label,
 * and gives each card a click handler that starts its own activity. It extends AppCompatActivity
 * directly rather than AgentBaseActivity, so all the text comes from string resources instead of
 * getAppropriateLangText.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.AadhaarSyntizenWebViewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.KYCListActivity;

/**
 * Register button of the login page: the new customer picks minimum-KYC registration, medium-KYC
 * registration by Aadhaar web e-KYC or full-KYC onboarding.
 */
public class SelectKYCRegistrationScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_kyc_registration);
        CustomTextViewBold title = findViewById(R.id.selectKycTitle);
        CustomTextView lowKycText = findViewById(R.id.textViewLowKYC);
        CustomTextView fullKycText = findViewById(R.id.textViewFullKYC);
        CustomTextView mediumKycText = findViewById(R.id.textViewMediumKYC);
        CardView lowKycCard = findViewById(R.id.lowkycCard);
        CardView mediumKycCard = findViewById(R.id.medkycCard);
        CardView fullKycCard = findViewById(R.id.fullkycCard);
        // These labels are resource IDs, so Android chooses the text for the device's locale.
        title.setText(R.string.selectKycRegistration);
        lowKycText.setText(R.string.minimumKycRegistration);
        fullKycText.setText(R.string.fullKycRegistration);
        mediumKycText.setText(R.string.medkyc);
        // Each card only starts its flow and does not finish this screen.
        lowKycCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectKYCRegistrationScreen.this, KYCListActivity.class));
            }
        });
        mediumKycCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The medium tier goes straight to the Aadhaar web e-KYC activity, with no extras.
                startActivity(new Intent(SelectKYCRegistrationScreen.this, AadhaarSyntizenWebViewActivity.class));
            }
        });
        fullKycCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectKYCRegistrationScreen.this, NewFullKYCOnboarding.class));
            }
        });
    }
}
