/*
 * Lets the user choose a low or medium KYC upgrade through two radio buttons. onRadioButtonClicked
 * keeps them exclusive and highlights the chosen card. On proceed, medium goes straight to
 * storeAadhaarAndProceed when the "isKycUser" extra is "true" and opens
 * AadhaarSyntizenWebView2Activity otherwise. Low opens UpdateLowKYCActivity, and no choice shows a
 * toast. The extras are read after the listener is attached, which works because the listener
 * reads the fields only when clicked.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateKYCListsActivity extends BaseActivity {

    RadioButton lowKycRadio, mediumKycRadio;
    CustomAppCompatButton proceedButton;
    CardView lowKycCard, mediumKycCard;
    TextView lowKycText, mediumKycTextView, termsText;
    /**
     * getStringExtra can store null here. The click handler calls "true".equalsIgnoreCase, which
     * treats null as false, so the web view path is taken.
     */
    String kycUserFlag = "";
    /**
     * Passed unchanged to storeAadhaarAndProceed.
     */
    String aadhaarData = "";


    @Override
    public void findViews() {

        lowKycRadio = (RadioButton) findViewById(R.id.checkBoxLowKYC);
        mediumKycRadio = (RadioButton) findViewById(R.id.checkBoxMediumKYC);
        lowKycCard = (CardView) findViewById(R.id.lowkycCard);
        mediumKycCard = (CardView) findViewById(R.id.medkycCard);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.buttonProceed);
        mediumKycTextView = (TextView) findViewById(R.id.textViewMediumKYC);
        lowKycText = (TextView) findViewById(R.id.textViewLowKYC);
        termsText = (TextView) findViewById(R.id.txttermsandconditions);
    }

    @Override
    public int getView() {
        return R.layout.activity_update_kyclists;
    }

    @Override
    public void activityLoaded() {


        lowKycRadio.setText(pop.getLocalizedString("upgradelowkyc", this));
        mediumKycRadio.setText(pop.getLocalizedString("upgrademedkyc", this));
        lowKycText.setText(pop.getLocalizedString("textlowkyc", this));
        // The medium text is filled with the help number and help mail as arguments.
        mediumKycTextView.setText(getAppropriateLangText("textmedkyc", getAppropriateLangText("tawalletHelpNumber"), getAppropriateLangText("tawalletHelpMail")));

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediumKycRadio.isChecked()) {
                    // The web view step is skipped only for this flag. The Aadhaar data from the
                    // intent is used as the response instead.
                    if("true".equalsIgnoreCase(kycUserFlag)){
                        storeAadhaarAndProceed(aadhaarData);
                    }else {
                        Intent intent = new Intent(UpdateKYCListsActivity.this, AadhaarSyntizenWebView2Activity.class);
                        startActivity(intent);
                    }
                }
                else if (lowKycRadio.isChecked()) {
                    Intent intent = new Intent(UpdateKYCListsActivity.this, UpdateLowKYCActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(UpdateKYCListsActivity.this, pop.getLocalizedString("selectanyone", UpdateKYCListsActivity.this), Toast.LENGTH_SHORT).show();
                }


            }
        });

        // A missing extra still leaves null in the fields, which the click handler tolerates.
        if (getIntent() != null) {
            kycUserFlag = getIntent().getStringExtra("isKycUser");
            aadhaarData = getIntent().getStringExtra("aadhaarData");
    }else {
            kycUserFlag = "";
            aadhaarData = "";
        }


    }

    @Override
    public void intializeEditableFields() {
        termsText.setText(Html.fromHtml(getString(R.string.impactToExistingCustomer)));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public String pageTitle() {
        return pop.getLocalizedString("rbiGuideLines", this);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Acts only when a button becomes checked: it unchecks the other button, clears that card's
     * colour, then colours its own card. An uncheck event changes nothing.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.checkBoxLowKYC:
                if (checked) {
                    if (mediumKycRadio.isChecked()) {
                        mediumKycRadio.setChecked(false);
                        mediumKycCard.setCardBackgroundColor(null);
                    }
                    lowKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                }
                break;
            case R.id.checkBoxMediumKYC:
                if (checked) {
                    if (lowKycRadio.isChecked()) {
                        lowKycRadio.setChecked(false);
                        lowKycCard.setCardBackgroundColor(null);
                    }
                    mediumKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {


        pop.showConfirmActionDialog(this, pop.getLocalizedString("stringCancelUpgrade", this), 1235);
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

    /**
     * Takes the first element of the "kycData" array as KYCData and opens UpdateKYCMediumActivity.
     * Bad JSON leaves jsonObject null, and that failure or an empty array is caught with no
     * navigation.
     */
    public void launchKycMedium(String kycData) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(kycData);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            JSONArray kycArray = (JSONArray) jsonObject.get("kycData");
            Gson gson = new Gson();
            Type type = new TypeToken<KYCData>() {
            }.getType();
            KYCData kycDataModel = gson.fromJson(kycArray.get(0).toString(), type);
            Intent intent = new Intent(this, UpdateKYCMediumActivity.class);
            intent.putExtra("kycData", kycDataModel);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the mirror of the success path in AadhaarSyntizenWebView2Activity. There the UUID is
     * set and the data cleared; here the data is set and the UUID cleared. Both then launch 930.
     */
    public void storeAadhaarAndProceed(String aadhaarResponse) {
        gv.setAadhaarUuid("");
        gv.setAadhaarData(aadhaarResponse);
        new ActivityLauncher().launch(930, this);

    }

}
