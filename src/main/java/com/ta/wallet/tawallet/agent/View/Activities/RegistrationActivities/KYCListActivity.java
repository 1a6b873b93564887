/*
 * Lets a new user pick one of three KYC levels and continue. findViews starts with the low level
 * checked and its card highlighted. onRadioButtonClicked unchecks the other two buttons, clears
 * their card colours and highlights the chosen card. The proceed button needs the terms box
 * ticked; low then opens RegistrationLowKYCActivity, while medium and full show a dialog pointing
 * to customer support.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;

public class KYCListActivity extends BaseActivity {

	CardView mediumKycCard, fullKycCard, lowKycCard;
	RadioButton checkBoxLowKyc, checkBoxMediumKyc, checkBoxFullKyc;
	CustomAppCompatButton proceedButton;
	TextView mediumKycText,fullKycText,lowKycText;
	CheckBox instructionsCheckBox;
	CustomTextView fullKycNote;
	CoordinatorLayout coordinatorLayout;

	/**
	 * Both the medium and full choices end here; it simply opens the support dialog on the given
	 * activity.
	 */
	static void proceedWithContactSupport(KYCListActivity kycListActivity) {
		kycListActivity.showContactSupportAlert();
	}

	private void showContactSupportAlert() {
		// The localized template is filled with the help number and mail, which are also localized
		// strings.
		String dialogMessage = getAppropriateLangText("toAvailFeatureCallOrWrite", getAppropriateLangText("tawalletHelpNumber"), getAppropriateLangText("tawalletHelpMail"));
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText(getAppropriateLangText("message"))
				.setContentText(dialogMessage)
				.setCancelText(getAppropriateLangText("noCancel"))
				.setConfirmText(getAppropriateLangText("title_activity_contact_us"))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// The dialog is dismissed before ContactUsActivity starts; cancel only
						// dismisses.
						sDialog.dismiss();
						Intent intent = new Intent(KYCListActivity.this, ContactUsActivity.class);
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
	public boolean isToolBarBackButton() {
		return true;
	}

	@Override
	public void activityLoaded() {

		checkBoxLowKyc.setText(pop.getLocalizedString("lowkyc", this));
		checkBoxMediumKyc.setText(pop.getLocalizedString("medkyc", this));
		checkBoxFullKyc.setText(pop.getLocalizedString("iwantFullKyc", this));
		lowKycText.setText(pop.getLocalizedString("limitsForNewLowKycUser", this));
		mediumKycText.setText(getAppropriateLangText("limitsForMediumKycUser"));
		fullKycNote.setText(getAppropriateLangText("fullKycNoteToUser"));
		// This template fills in the help number and mail and is the text that stays shown for the
		// medium level.
		mediumKycText.setText(getAppropriateLangText("textmedkyc", getAppropriateLangText("tawalletHelpNumber"), getAppropriateLangText("tawalletHelpMail")));
		fullKycText.setText(getAppropriateLangText("fullKYC", getAppropriateLangText("tawalletHelpNumber"), getAppropriateLangText("tawalletHelpMail")));

		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The terms box is checked first, then medium, full and low in that order. For
				// example, with terms unticked the "tandcKyc" toast shows whatever level is
				// chosen; with terms ticked and nothing chosen, "selectanyone" shows.
				if (instructionsCheckBox.isChecked()) {
					if (checkBoxMediumKyc.isChecked()) {
						proceedWithContactSupport(KYCListActivity.this);
					}
					else if (checkBoxFullKyc.isChecked()) {
						proceedWithContactSupport(KYCListActivity.this);
					} 
					else if (checkBoxLowKyc.isChecked()) {
						openLowKycActivity();
					} else {
						Toast.makeText(KYCListActivity.this, pop.getLocalizedString("selectanyone", KYCListActivity.this), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(KYCListActivity.this, pop.getLocalizedString("tandcKyc", KYCListActivity.this), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void openLowKycActivity() {
		Intent intent = new Intent(KYCListActivity.this, RegistrationLowKYCActivity.class);
		startActivity(intent);

	}

	@Override
	public void findViews() {

		checkBoxLowKyc =  findViewById(R.id.checkBoxLowKYC);
		// Low is preselected, and its card gets the same highlight colour onRadioButtonClicked
		// uses, so the screen opens in a consistent state.
		checkBoxLowKyc.setChecked(true);
		checkBoxMediumKyc = findViewById(R.id.checkBoxMediumKYC);
		checkBoxFullKyc = findViewById(R.id.checkBoxFullKYC);
		lowKycCard = findViewById(R.id.lowkycCard);
		lowKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
		mediumKycCard = findViewById(R.id.medkycCard);
		fullKycCard = findViewById(R.id.fullkycCard);
		proceedButton = findViewById(R.id.buttonProceed);
		mediumKycText = findViewById(R.id.textViewMediumKYC);
		fullKycText = findViewById(R.id.textViewFullKYC);
		lowKycText = findViewById(R.id.textViewLowKYC);
		instructionsCheckBox = findViewById(R.id.checkBoxInstr);
		coordinatorLayout = findViewById(R.id.topLayoutRegistration);
		fullKycNote = findViewById(R.id.fullKycModeNote);
		// The toolbar title is set here, while pageTitle returns an empty string.
		mTitle.setText(pop.getLocalizedString("userRegistration", this));
	}

	@Override
	public void intializeEditableFields() {
		// The terms string is read as HTML, and LinkMovementMethod makes any links in it tappable.
		instructionsCheckBox.setText(Html.fromHtml(getString(R.string.TATermsAndConditions)));
		instructionsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public int getView() {
		return R.layout.activity_kyclist_new;
	}

	@Override
	protected void onPause() {
		view_paused();
		super.onPause();
		if(sa != null){
			sa.dismiss();
		}
	}

	@Override
	public String pageTitle() {
		return "";
	}

	/**
	 * The clicked view is cast to RadioButton. Each case clears the other two buttons and their
	 * card colours, so only the chosen card stays highlighted.
	 */
	public void onRadioButtonClicked(View view) {
		boolean checked= ((RadioButton) view).isChecked();

		switch(view.getId()) {
			case R.id.checkBoxLowKYC:
				if (checked) {
					if (checkBoxMediumKyc.isChecked()) {
						checkBoxMediumKyc.setChecked(false);
						// Passing null removes the card's background colour.
						mediumKycCard.setCardBackgroundColor(null);
					}
					if (checkBoxFullKyc.isChecked()) {
						checkBoxFullKyc.setChecked(false);
						fullKycCard.setCardBackgroundColor(null);
					}
					lowKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
				}
				break;
			case R.id.checkBoxMediumKYC:
				if (checked) {
					if (checkBoxLowKyc.isChecked()) {
						checkBoxLowKyc.setChecked(false);
						lowKycCard.setCardBackgroundColor(null);
					}
					if (checkBoxFullKyc.isChecked()) {
						checkBoxFullKyc.setChecked(false);
						fullKycCard.setCardBackgroundColor(null);
					}
					mediumKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
				}
				break;
			case R.id.checkBoxFullKYC:
				if (checked) {
					if (checkBoxMediumKyc.isChecked()) {
						checkBoxMediumKyc.setChecked(false);
						mediumKycCard.setCardBackgroundColor(null);
					}
					if (checkBoxLowKyc.isChecked()) {
						checkBoxLowKyc.setChecked(false);
						lowKycCard.setCardBackgroundColor(null);
					}
				}
				// Unlike the low and medium cases, this highlight sits outside the checked test
				// and runs on every click of the full button.
				fullKycCard.setCardBackgroundColor(getResources().getColor(R.color.trans_success_stroke_color));
				break;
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
		if(sa != null){
			sa.dismiss();
		}
	}
}
