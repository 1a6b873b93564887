/*
 * Lets a user choose one of three KYC paths, each a radio button inside its own card: full KYC,
 * minimum KYC or account closure. findViews binds the views and uses the static kycMode to decide
 * whether the skip link and the minimum-KYC card show. intializeEditableFields and activityLoaded
 * use the fields it sets, so findViews has to run first. Proceeding requires the terms box and
 * then routes by the checked radio: full KYC opens a help dialog that points to the contact page,
 * minimum KYC opens UpdateLowKYCActivity, and closure opens AccountClosureActivity. Back,
 * including the toolbar arrow, shows a confirmation dialog instead of leaving directly.
 */
package com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi;

import android.content.Intent;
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

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateLowKYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

public class KycCategorySelection extends AgentBaseActivity {
    /**
     * Shared by every instance and read only in findViews, so it must be set before this screen is
     * created. Only 3, 4 and 5 keep the screen open; the default -1 closes it.
     */
    public static int kycMode = -1;

    private LinearLayout detailsLayout;
    private CustomTextView detailsText;

    private CardView fullKycCard;
    private RadioButton fullKycRadio;
    private CustomTextView fullKycText;
    private CustomTextView fullKycNote;

    private CardView minKycCard;
    private RadioButton minKycRadio;
    private CustomTextView minKycText;

    private CardView closureCard;
    private RadioButton closureRadio;
    private CustomTextView closureText;

    private CheckBox termsCheckBox;
    private CustomAppCompatButton proceedButton;
    private TextView skipView;
    private TextView titleView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow goes through the same confirmation as the back key. Every other item
        // is reported as handled without any action.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
    }


    /**
     * Keeps at most one of the three radios checked by unchecking the other two whenever one
     * becomes checked; unchecking a radio does nothing. Afterwards the two unchosen cards get the
     * highlight color, and the chosen card's background is left as it was. Example: tapping
     * minimum KYC while full KYC is checked unchecks full KYC and tints the full-KYC and closure
     * cards.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
           case R.id.checkBoxFullKYC:
                if (checked) {
                    if (minKycRadio.isChecked()) {
                        minKycRadio.setChecked(false);
                        minKycCard.setCardBackgroundColor(null);
                    }
                    if (closureRadio.isChecked()) {
                        closureRadio.setChecked(false);
                        closureCard.setCardBackgroundColor(null);
                    }
                    minKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    closureCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                }
                break;
            case R.id.checkBoxMinKYC:
                if (checked) {
                    if (fullKycRadio.isChecked()) {
                        fullKycRadio.setChecked(false);
                        fullKycCard.setCardBackgroundColor(null);
                    }
                    if (closureRadio.isChecked()) {
                        closureRadio.setChecked(false);
                        closureCard.setCardBackgroundColor(null);
                    }
                    fullKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    closureCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                }
                break;
            case R.id.checkBoxClosureAcc:
                if (checked) {
                    if (minKycRadio.isChecked()) {
                        minKycRadio.setChecked(false);
                        minKycCard.setCardBackgroundColor(null);
                    }
                    if (fullKycRadio.isChecked()) {
                        fullKycRadio.setChecked(false);
                        fullKycCard.setCardBackgroundColor(null);
                    }
                    minKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                    fullKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
                }
                break;
        }
    }

    private void launchAccountClosure() {
        Intent intent = new Intent(KycCategorySelection.this, AccountClosureActivity.class);
        // Passes this screen's name to the closure screen under the reqFrom extra.
        intent.putExtra("reqFrom", "KycCategorySelection");
        startActivity(intent);
    }

    /**
     * Fills the localized message template with the help phone number and mail. Confirm dismisses
     * the dialog and opens the contact page; cancel only dismisses it, leaving the user on this
     * screen.
     */
    private void showHelpDialog() {
        String phone = getAppropriateLangText("tawalletHelpNumber");
        String email = getAppropriateLangText("tawalletHelpMail");
        String message = getAppropriateLangText("toAvailFeatureCallOrWrite", phone, email);

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("message"))
                .setContentText(message)
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("title_activity_contact_us"))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        Intent intent = new Intent(KycCategorySelection.this, ContactUsActivity.class);
                        startActivity(intent);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void activityLoaded() {
        // Parses the HTML terms text; LinkMovementMethod makes its links tappable inside the
        // checkbox label.
        termsCheckBox.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(getAppropriateLangText("rbiGuideLines"));

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(KycCategorySelection.this, MainActivity.class);
                // These flags clear the existing task so MainActivity starts as the only screen
                // and back cannot return here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the terms box first, then the radios in the order full, minimum, closure.
                // With no radio checked, a toast asks the user to pick one.
                if (termsCheckBox.isChecked()) {
                    if (fullKycRadio.isChecked()) {
                        proceedToHelp();
                    } else if (minKycRadio.isChecked()) {
                        openLowKyc();
                    } else if (closureRadio.isChecked()) {
                        launchAccountClosure();
                    } else {
                        Toast.makeText(KycCategorySelection.this, pop.getLocalizedString("selectanyone", KycCategorySelection.this), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(KycCategorySelection.this, pop.getLocalizedString("tandcKyc", KycCategorySelection.this), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void proceedToHelp() {
        showHelpDialog();
    }

    @Override
    public void findViews() {
        detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
        detailsText = (CustomTextView) findViewById(R.id.details);

        fullKycCard = (CardView) findViewById(R.id.fullkycCard);
        fullKycRadio = (RadioButton) findViewById(R.id.checkBoxFullKYC);
        fullKycText = (CustomTextView) findViewById(R.id.textViewFullKYC);
        fullKycNote = (CustomTextView) findViewById(R.id.fullKycModeNote);

        minKycCard = (CardView) findViewById(R.id.minKycCard);
        minKycRadio = (RadioButton) findViewById(R.id.checkBoxMinKYC);
        minKycText = (CustomTextView) findViewById(R.id.textViewMinKYC);

        closureCard = (CardView) findViewById(R.id.closureAccountCard);
        closureRadio = (RadioButton) findViewById(R.id.checkBoxClosureAcc);
        closureText = (CustomTextView) findViewById(R.id.textViewClosureAcc);

        termsCheckBox = (CheckBox) findViewById(R.id.checkBoxInstr);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.buttonProceed);

        skipView = (TextView) findViewById(R.id.tvSkip);
        titleView = (TextView)findViewById(R.id.titleName);

        // Modes 4 and 5 behave alike: no skip link, and the minimum-KYC card is shown. Mode 3
        // offers the skip link and hides that card. Any other value, including the default -1,
        // finishes the activity.
        if(kycMode == 4){
            skipView.setVisibility(View.GONE);
            minKycCard.setVisibility(View.VISIBLE);
        }else if(kycMode == 3){
            skipView.setVisibility(View.VISIBLE);
            minKycCard.setVisibility(View.GONE);
        }
        else if(kycMode == 5){
            skipView.setVisibility(View.GONE);
            minKycCard.setVisibility(View.VISIBLE);
        }else
            KycCategorySelection.this.finish();
    }


    @Override
    public void intializeEditableFields() {
        termsCheckBox.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        detailsText.setText(getAppropriateLangText("detailsForNonMigrated"));
        fullKycRadio.setText(getAppropriateLangText("iwantFullKyc"));
        // Each text comes from getAppropriateLangText by key. The full-KYC text embeds the help
        // number and mail, and the full-KYC note is filled in but kept hidden.
        String fullKycNoteText = getAppropriateLangText("fullKYC", getAppropriateLangText("tawalletHelpNumber"), getAppropriateLangText("tawalletHelpMail"));
        fullKycText.setText(fullKycNoteText);
        fullKycNote.setText(getAppropriateLangText("fullKycNoteToUser"));
        fullKycNote.setVisibility(View.GONE);
        minKycRadio.setText(getAppropriateLangText("iwantMinKyc"));
        minKycText.setText(getAppropriateLangText("textForMinKyc"));
        closureRadio.setText(getAppropriateLangText("iwantClosureAcc"));
        closureText.setText(getAppropriateLangText("textForClosureAcc"));
    }

    public void openLowKyc() {
        // Opens the minimum-KYC update screen without finishing this one, so returning lands back
        // here.
        startActivity(new Intent(KycCategorySelection.this, UpdateLowKYCActivity.class));
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if(sa!=null)
            sa.dismiss();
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
        if(sa!=null)
            sa.dismiss();
    }

    @Override
    public int getView() {
        return R.layout.activityrbi_kyc_categoryselection;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("rbiGuideLines");
    }

    @Override
    public boolean isToolBarBackButton() {
        // Returns true to ask for the toolbar back arrow; its home item is handled in
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen here; it opens a confirmation dialog with the localized
        // cancel-upgrade message and leaves the outcome to that dialog.
        pop.showConfirmActionDialog(this, pop.getLocalizedString("stringCancelUpgrade", this), 1235);
    }
}
