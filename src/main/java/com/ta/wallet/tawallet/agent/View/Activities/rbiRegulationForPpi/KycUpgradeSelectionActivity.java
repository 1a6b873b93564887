/*
 * Shows the user's current KYC tier and, where an upgrade is offered, a proceed button leading to
 * video-based full KYC. intializeEditableFields sets texts and visibility from the value returned
 * by gv.getKycUserType(), handling "0", "2" and "1". activityLoaded reads the service flag and
 * message from the launching intent, then wires the proceed button and the status card. Proceed
 * opens a dialog whose confirm starts VideoKYC only when the flag is true and otherwise shows
 * serviceMessage; its cancel button opens contact us.
 */
package com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess.VideoKYC;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;

public class KycUpgradeSelectionActivity extends AgentBaseActivity {

    private CardView userKycStatusCard;
    private ImageView profileImage, userStatusInfoIcon, upgradeImage;
    private CustomTextView currentKycStatusText, kycInfoText, upgradeKycText, fullKycModeNote;

    private CardView upgradeKycCard;
    private CustomAppCompatButton proceedButton;
    /**
     * Starts as true, but activityLoaded replaces it with the IsserviceAvailable extra, which
     * defaults to false. A launch without that extra therefore blocks the VideoKYC start.
     */
    private boolean serviceAvailable =true;
    String serviceMessage="";

    /**
     * The cancel button is labelled as contact us and opens ContactUsActivity, so it does more
     * than close the dialog.
     */
    private void showFullKycUpgradeDialog(){
        String txtProceedKyc = getAppropriateLangText("processfullkyc");
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("message"))
                .setContentText(txtProceedKyc)
                .setCancelText(getAppropriateLangText("title_activity_contact_us"))
                .setConfirmText(getAppropriateLangText("proceed"))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The flag is read when confirm is tapped, so it holds the value that
                        // activityLoaded loaded from the intent.
                        if(serviceAvailable) {
                            Intent upgradeUserIntent = new Intent(KycUpgradeSelectionActivity.this, VideoKYC.class);
                            startActivity(upgradeUserIntent);
                        }else{
                            pop.showWarningAlert(KycUpgradeSelectionActivity.this, getAppropriateLangText("oops"), serviceMessage);
                        }
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent contactUsIntent = new Intent(KycUpgradeSelectionActivity.this, ContactUsActivity.class);
                        startActivity(contactUsIntent);
                    }
                })
                .show();
    }

    @Override
    public void activityLoaded() {
        try {
            Intent intent = getIntent();
            // A missing extra gives false. A missing or empty Message is replaced by the fixed
            // English text below.
            serviceAvailable = intent.getBooleanExtra("IsserviceAvailable", false);
             serviceMessage = intent.getStringExtra("Message");

            // The null test comes first, so isEmpty is never called on null. The
            // equalsIgnoreCase("") test matches the same case as isEmpty.
            if (serviceMessage == null || serviceMessage.isEmpty() || serviceMessage.equalsIgnoreCase("")) {
                serviceMessage = "Video Based KYC Services will be available soon";
            }
        }
        catch (Exception e)
        {e.printStackTrace();}

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFullKycUpgradeDialog();
            }
        });

        // Tapping the status card shows the limits for the current tier: "0" gives the medium-KYC
        // limits, "2" the low-KYC text, and "1" the full-KYC limits. Any other value shows
        // nothing.
        userKycStatusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gv.getKycUserType().equals("0")) {
                    pop.showWarningAlert(KycUpgradeSelectionActivity.this, getAppropriateLangText("userType2"), getAppropriateLangText("mediumKycLimitsShow"));
                } else if (gv.getKycUserType().equals("2")) {
                    pop.showWarningAlert(KycUpgradeSelectionActivity.this, getAppropriateLangText("userType1"), getAppropriateLangText("textlowkyc"));
                } else if (gv.getKycUserType().equals("1")) {
                    pop.showWarningAlert(KycUpgradeSelectionActivity.this, getAppropriateLangText("userType3"), getAppropriateLangText("fullKYCLimitsShow"));
                }
            }
        });
    }

    @Override
    public void findViews() {
        userKycStatusCard = (CardView) findViewById(R.id.userKycStatusCard);
        profileImage = (ImageView) findViewById(R.id.profileImageView);
        currentKycStatusText = (CustomTextView) findViewById(R.id.tvUserCurrentKycStatus);
        userStatusInfoIcon = (ImageView) findViewById(R.id.ivUserStatusInfo);
        upgradeKycCard = (CardView) findViewById(R.id.cvUpgradeKycCard);
        upgradeImage = (ImageView) findViewById(R.id.imageView);
        upgradeKycText = (CustomTextView)findViewById(R.id.tvUpgradeKYCText);
        kycInfoText = (CustomTextView)findViewById(R.id.tvKYCInfoText);
        fullKycModeNote = (CustomTextView)findViewById(R.id.fullKycModeNote);
        proceedButton =(CustomAppCompatButton)findViewById(R.id.buttonProceed);
    }

    @Override
    public void intializeEditableFields() {
        String txtContactSuppoart = getAppropriateLangText("tawalletHelpNumber");
        String txtContactMail = getAppropriateLangText("tawalletHelpMail");
        // For "0" and "2" the same upgrade texts are set. proceedButton is hidden and then made
        // visible again, so it ends visible, while fullKycModeNote ends hidden.
        if(gv.getKycUserType().equals("0")) {
            currentKycStatusText.setText(getAppropriateLangText("userType2"));
            upgradeKycText.setText(getAppropriateLangText("fullKycUpgradeWallet"));
            kycInfoText.setText(getAppropriateLangText("fullKycLinitsnew"));
            fullKycModeNote.setText(getAppropriateLangText("fullKycNoteToUser"));

            proceedButton.setVisibility(View.GONE);
            currentKycStatusText.setVisibility(View.VISIBLE);
            upgradeKycText.setVisibility(View.VISIBLE);
            upgradeKycText.setVisibility(View.VISIBLE);
            fullKycModeNote.setVisibility(View.GONE);
            proceedButton.setVisibility(View.VISIBLE);


        } else if(gv.getKycUserType().equals("2")){
            // Same as the "0" case except for the tier name, userType1.
            currentKycStatusText.setText(getAppropriateLangText("userType1"));
            upgradeKycText.setText(getAppropriateLangText("fullKycUpgradeWallet"));
            kycInfoText.setText(getAppropriateLangText("fullKycLinitsnew"));
            fullKycModeNote.setText(getAppropriateLangText("fullKycNoteToUser"));
            proceedButton.setVisibility(View.GONE);
            currentKycStatusText.setVisibility(View.VISIBLE);
            upgradeKycText.setVisibility(View.VISIBLE);
            upgradeKycText.setVisibility(View.VISIBLE);
            fullKycModeNote.setVisibility(View.GONE);
            proceedButton.setVisibility(View.VISIBLE);
        } else if(gv.getKycUserType().equals("1")){
            // Tier "1" ends with the proceed button hidden and alreadyFullKYC in upgradeKycText,
            // so the upgrade dialog cannot be opened. Any other tier value leaves the layout's
            // defaults.
            upgradeKycText.setVisibility(View.GONE);
            proceedButton.setVisibility(View.GONE);
            upgradeImage.setVisibility(View.VISIBLE);
            upgradeKycText.setText(getAppropriateLangText("alreadyFullKYC"));
            currentKycStatusText.setText(getAppropriateLangText("userType3"));
            currentKycStatusText.setVisibility(View.VISIBLE);
            fullKycModeNote.setVisibility(View.GONE);
            upgradeKycText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_rbiupgrade_wallet;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upgradeWallet");
    }

    @Override
    protected void onPause() {
        // view_paused is called before super.onPause, matching the other screen.
        view_paused();
        super.onPause();
        if(sa!=null){
            sa.dismiss();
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
        if(sa!=null){
            sa.dismiss();
        }
    }
}
