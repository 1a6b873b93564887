/*
 * Shows the KYC choice screen for the RBI guidelines: four option cards (new minimum KYC, medium
 * KYC, full KYC, account closure), each with a radio button, plus a terms checkbox and a proceed
 * button that opens the screen for the chosen option. findViews binds every widget that the other
 * methods use. intializeEditableFields fills in the default texts. activityLoaded then adjusts the
 * details text and the medium card from the three static status strings, and wires the skip and
 * proceed handlers. onRadioButtonClicked keeps at most one option checked and recolours the cards,
 * and both the back key and the toolbar home button open a confirmation dialog instead of leaving
 * directly.
 */
package com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.AadhaarSyntizenWebView2Activity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateLowKYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class KycCategorySelectionNew extends AgentBaseActivity {

    /**
     * Static, so the value is shared by every instance for the life of the process. activityLoaded
     * compares it as a string together with accountType and upgradeStatus. With the default "-1"
     * no branch there matches, so the texts from intializeEditableFields stay.
     */
    public static String kycLevel = "-1";
    public static String accountType = "-1";
    public static String upgradeStatus = "-1";

    private LinearLayout detailsLayout;
    private CoordinatorLayout topLayout;
    private CustomTextView detailsText, nonKycReferenceText, closureReferenceText;
    private CardView newMinKycCard, mediumKycCard, fullKycCard, closureCard;
    private RadioButton newMinKycRadio, mediumKycRadio, fullKycRadio, closureRadio;
    private CustomTextView newMinKycText, mediumKycText, fullKycText, closureText, fullKycModeNote;
    private CheckBox termsCheckBox;
    private CustomAppCompatButton proceedButton;
    private TextView skipLink;
    private TextView titleText;

    /**
     * The only extra passed is reqFrom, set to "KycCategorySelection".
     */
    private void openAccountClosure(){
        Intent intent = new Intent(KycCategorySelectionNew.this, AccountClosureActivity.class);
        intent.putExtra("reqFrom","KycCategorySelection");
        startActivity(intent);
    }

    /**
     * Used for the full KYC option. The message is the toAvailFeatureCallOrWrite text with the
     * help number and help mail passed as arguments. Confirm opens ContactUsActivity; cancel only
     * closes the dialog.
     */
    private void showContactSupportDialog(){
        String txtContactSuppoart = getAppropriateLangText("toAvailFeatureCallOrWrite", getAppropriateLangText("tawalletHelpNumber"), getAppropriateLangText("tawalletHelpMail"));
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("message"))
                .setContentText(txtContactSuppoart)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("title_activity_contact_us"))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog is dismissed before navigating, so it is not left open over
                        // this screen.
                        sweetAlertDialog.dismiss();
                        Intent contactUsIntent = new Intent(KycCategorySelectionNew.this, ContactUsActivity.class);
                        startActivity(contactUsIntent);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void activityLoaded() {

        // kycLevel 5, accountType 0 and upgradeStatus 2 gives the non-KYC details. kycLevel 3 with
        // the same other two gives detailsToNonKycNL28Days. kycLevel 5 with upgradeStatus 0 gives
        // the medium-KYC text and hides the medium card, so that option cannot be picked. Any
        // other combination keeps the default texts and the card visibility from the layout.
        if(kycLevel.equalsIgnoreCase("5") && accountType.equalsIgnoreCase("0") && upgradeStatus.equalsIgnoreCase("2")){
            detailsText.setText(getAppropriateLangText("detailsToNonKycCustomer"));
            mediumKycCard.setVisibility(View.VISIBLE);
            nonKycReferenceText.setText(Html.fromHtml(getAppropriateLangText("textRefToNonKycUser")));
        }else if(kycLevel.equalsIgnoreCase("3") && accountType.equalsIgnoreCase("0") && upgradeStatus.equalsIgnoreCase("2")){
            detailsText.setText(getAppropriateLangText("detailsToNonKycNL28Days"));
            mediumKycCard.setVisibility(View.VISIBLE);
            nonKycReferenceText.setText(Html.fromHtml(getAppropriateLangText("textRefToNonKycUser")));
        }else if(kycLevel.equalsIgnoreCase("5") && accountType.equalsIgnoreCase("0") && upgradeStatus.equalsIgnoreCase("0")){
            detailsText.setText(getAppropriateLangText("detToMedKycCustComp12Mon"));
            mediumKycCard.setVisibility(View.GONE);
            nonKycReferenceText.setText(Html.fromHtml(getAppropriateLangText("textRefToMedKycUser")));
        }

        // LinkMovementMethod makes the links inside the HTML reference text respond to taps. The
        // transparent highlight keeps the tapped span from being coloured.
        nonKycReferenceText.setMovementMethod(LinkMovementMethod.getInstance());
        nonKycReferenceText.setHighlightColor(Color.TRANSPARENT);

        // Same setup as in intializeEditableFields. The terms text is HTML, so its links need
        // LinkMovementMethod to be clickable.
        termsCheckBox.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        titleText.setText(getAppropriateLangText("rbiGuideLines"));

        // Skip starts MainActivity as the root of a new task. NEW_TASK together with CLEAR_TASK
        // removes this screen and everything beneath it from the back stack.
        skipLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(KycCategorySelectionNew.this, MainActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
            }});

        // Nothing proceeds until the terms box is ticked. Medium KYC goes to the Aadhaar e-KYC
        // upgrade; with no option checked, the tap has no effect.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onRadioButtonClicked keeps at most one radio checked, so at most one of the
                // branches below runs. When the box is unticked, the localized tandcKyc message is
                // shown as a short toast instead.
                if(termsCheckBox.isChecked()) {
                    if (fullKycRadio.isChecked()) {
                        // Full KYC is not started from this screen; the user only gets the
                        // contact-support dialog.
                        showContactSupportDialog();
                    } else if (closureRadio.isChecked()) {
                        openAccountClosure();
                    } else if (newMinKycRadio.isChecked()) {
                        openLowKycUpdate();
                    } else if (mediumKycRadio.isChecked()) {
                        startActivity(new Intent(KycCategorySelectionNew.this, AadhaarSyntizenWebView2Activity.class));
                    }
                }else{
                    Toast.makeText(KycCategorySelectionNew.this, pop.getLocalizedString("tandcKyc",KycCategorySelectionNew.this), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void findViews() {
        // The other methods use these fields without null checks, so this method must have run
        // before intializeEditableFields, activityLoaded or any click handler.
        this.detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
        this.topLayout = (CoordinatorLayout) findViewById(R.id.topLayoutKycList);
        this.detailsText = (CustomTextView) findViewById(R.id.details);
        this.newMinKycCard = (CardView) findViewById(R.id.newminKycCard);
        this.newMinKycRadio = (RadioButton) findViewById(R.id.checkBoxNewMinKYC);
        this.newMinKycText = (CustomTextView) findViewById(R.id.textViewNewMinKYC);
        this.mediumKycCard = (CardView) findViewById(R.id.mediumkycCard);
        this.mediumKycRadio = (RadioButton) findViewById(R.id.checkBoxMedKYC);
        this.mediumKycText = (CustomTextView) findViewById(R.id.textViewMedKYC);
        this.fullKycCard = (CardView) findViewById(R.id.fullkycCard);
        this.fullKycRadio = (RadioButton) findViewById(R.id.checkBoxFullKYC);
        this.fullKycText = (CustomTextView) findViewById(R.id.textViewFullKYC);
        this.fullKycModeNote = (CustomTextView) findViewById(R.id.fullKycModeNote);
        this.closureCard = (CardView) findViewById(R.id.closureAccountCard);
        this.closureRadio = (RadioButton) findViewById(R.id.checkBoxClosureAcc);
        this.closureText = (CustomTextView) findViewById(R.id.textViewClosureAcc);
        this.nonKycReferenceText =(CustomTextView)findViewById(R.id.tvRefToNonKycUser);
        this.closureReferenceText =(CustomTextView)findViewById(R.id.tvRefToClosureAccount);
        this.termsCheckBox =(CheckBox)findViewById(R.id.checkBoxInstr);
        this.proceedButton =(CustomAppCompatButton) findViewById(R.id.buttonProceed);
        this.skipLink = findViewById(R.id.tvSkip);
        this.titleText = findViewById(R.id.titleName);
    }

    @Override
    public void intializeEditableFields() {

        termsCheckBox.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        // Default texts. activityLoaded may overwrite detailsText and nonKycReferenceText when one
        // of its status combinations matches.
        detailsText.setText(getAppropriateLangText("detailsToNonKycCustomer"));
        fullKycRadio.setText(getAppropriateLangText("iwantFullKyc"));
        mediumKycRadio.setText(getAppropriateLangText("iwantMediumKyc"));
        fullKycText.setText(getAppropriateLangText("limitsForFullKycUser"));
        mediumKycText.setText(getAppropriateLangText("limitsForMediumKycUser"));
        // The same contact text as the full KYC dialog, also written into fullKycModeNote.
        String txtContactSuppoart = getAppropriateLangText("toAvailFeatureCallOrWrite", getAppropriateLangText("tawalletHelpNumber"), getAppropriateLangText("tawalletHelpMail"));
        fullKycModeNote.setText(txtContactSuppoart);

        newMinKycText.setText(getAppropriateLangText("limitsForNewLowKycUser"));
        newMinKycRadio.setText(getAppropriateLangText("iwantNewLowKyc"));

        closureRadio.setText(getAppropriateLangText("iwantClosureAcc"));

        closureText.setText(getAppropriateLangText("textForClosureAcc"));
        // This is the non-KYC reference text. activityLoaded replaces it with the medium-KYC
        // reference when kycLevel is 5 and upgradeStatus is 0.
        nonKycReferenceText.setText(Html.fromHtml(getAppropriateLangText("textRefToNonKycUser")));
        // The closure reference text gets the app name as its argument. Like the other HTML texts,
        // it needs LinkMovementMethod for its links to work.
        closureReferenceText.setText(Html.fromHtml(getAppropriateLangText("textRefToClosureAccount", getAppropriateLangText("app_name"))));
        closureReferenceText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getView() {
        return R.layout.activityrbi_kycselectionnew;
    }

    public void openLowKycUpdate(){
        Intent intent = new Intent(this, UpdateLowKYCActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true. Only the home item does anything,
        // and it goes through onBackPressed, so the cancel confirmation appears there too.
        int id = item.getItemId();
        if(id==android.R.id.home)
                onBackPressed();
        return true;
    }
    @Override
    public String pageTitle() {
        return getAppropriateLangText("rbiGuideLines");
    }

    @Override
    protected void onPause() {
        // view_paused is called before super.onPause.
        view_paused();
        super.onPause();
        if(sa!=null){
            sa.dismiss();
        }
    }

    /**
     * Keeps the four options exclusive by hand. When a radio becomes checked, each other checked
     * radio is unchecked, the chosen card is coloured sweet_dialog_bg_color and the other three
     * trans_success_stroke_color. A click that leaves the radio unchecked changes nothing.
     * Example: with medium KYC selected, tapping closure unchecks medium, and afterwards only the
     * closure card has the highlight colour.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked

        switch(view.getId()) {
            case R.id.checkBoxNewMinKYC:
                if (checked) {
                    if (fullKycRadio.isChecked()) {
                        fullKycRadio.setChecked(false);
                        fullKycCard.setCardBackgroundColor(null);
                    }
                    if (mediumKycRadio.isChecked()) {
                        mediumKycRadio.setChecked(false);
                        mediumKycCard.setCardBackgroundColor(null);
                    }
                    if (closureRadio.isChecked()) {
                        closureRadio.setChecked(false);
                        closureCard.setCardBackgroundColor(null);
                    }
                    // These four calls set every card's colour, overriding the null resets above.
                    // The end colours therefore depend only on which radio was clicked, not on
                    // what was checked before.
                    newMinKycCard.setCardBackgroundColor(getResources().getColor(R.color.sweet_dialog_bg_color));
                    mediumKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    fullKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    closureCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                }
                break;
            case R.id.checkBoxMedKYC:
                if (checked) {
                    if (fullKycRadio.isChecked()) {
                        fullKycRadio.setChecked(false);
                        fullKycCard.setCardBackgroundColor(null);
                    }
                    if (newMinKycRadio.isChecked()) {
                        newMinKycRadio.setChecked(false);
                        newMinKycCard.setCardBackgroundColor(null);
                    }
                    if (closureRadio.isChecked()) {
                        closureRadio.setChecked(false);
                        closureCard.setCardBackgroundColor(null);
                    }
                    // Same pattern for medium KYC: its card takes the highlight colour and the
                    // other three cards the plain colour.
                    mediumKycCard.setCardBackgroundColor(getResources().getColor(R.color.sweet_dialog_bg_color));
                    newMinKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    fullKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    closureCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                }
                break;
            case R.id.checkBoxFullKYC:
                if (checked) {
                    if (mediumKycRadio.isChecked()) {
                        mediumKycRadio.setChecked(false);
                        mediumKycCard.setCardBackgroundColor(null);
                    }
                    if (newMinKycRadio.isChecked()) {
                        newMinKycRadio.setChecked(false);
                        newMinKycCard.setCardBackgroundColor(null);
                    }
                    if (closureRadio.isChecked()) {
                        closureRadio.setChecked(false);
                        closureCard.setCardBackgroundColor(null);
                    }
                    // Same pattern for full KYC.
                    fullKycCard.setCardBackgroundColor(getResources().getColor(R.color.sweet_dialog_bg_color));
                    mediumKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    newMinKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    closureCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                }
                break;
            case R.id.checkBoxClosureAcc:
                if (checked) {
                    if (fullKycRadio.isChecked()) {
                        fullKycRadio.setChecked(false);
                        fullKycCard.setCardBackgroundColor(null);
                    }
                    if (mediumKycRadio.isChecked()) {
                        mediumKycRadio.setChecked(false);
                        mediumKycCard.setCardBackgroundColor(null);
                    }
                    if (newMinKycRadio.isChecked()) {
                        newMinKycRadio.setChecked(false);
                        newMinKycCard.setCardBackgroundColor(null);
                    }
                    // Same pattern for account closure.
                    closureCard.setCardBackgroundColor(getResources().getColor(R.color.sweet_dialog_bg_color));
                    mediumKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    newMinKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    fullKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper permissionHelper = null;
        // Request code 2 is handled as the contacts permission and 4 as location, both reported
        // against topLayout. Any other code goes to the base class.
        switch (requestCode) {
            case 2:
                permissionHelper = new PermissionHelper(this);
                permissionHelper.handlePermissionResult(this, permissions, grantResults, topLayout, "CONTACTS");
                break;
            case 4:
                permissionHelper = new PermissionHelper(this);
                permissionHelper.handlePermissionResult(this, permissions, grantResults, topLayout, "LOCATION");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // view_resumed runs after super.onResume, while view_paused runs before super.onPause.
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // view_stopped is called after super.onStop.
        view_stopped(this);
        if(sa!=null){
            sa.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the screen here. It shows a confirmation dialog with the
        // stringCancelUpgrade text and request code 1235, and what follows is decided by that
        // dialog.
        pop.showConfirmActionDialog(this,pop.getLocalizedString("stringCancelUpgrade",this),1235);
    }
}
