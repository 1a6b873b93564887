/*
 * Screen that shows a charges summary (amount, charges, total) together with OTP entry and resend
 * widgets. It supplies its layout, title and toolbar setting to the base activity and looks up its
 * views by id, but never fills or reads them. The resume, pause and stop hooks report to the base
 * class, and the pause and stop hooks also close any open dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.widget.LinearLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;

public class RupayPhysicalCardChargesView extends BaseActivity {

	@Override
	public void activityLoaded() {

	}

	@Override
	public void intializeEditableFields() {

	}

	@Override
	public String pageTitle() {
		// The title is looked up by key through the base class instead of coming from a fixed
		// string resource.
		return getAppropriateLangText("giftcardcharges");
	}
	/**
	 * These fields are filled by findViews from the layout returned by getView and stay null until
	 * that runs.
	 */
	private LinearLayout chargesTable;
	private CustomTextViewBold tr_giftamountxt;
	private CustomTextView tr_giftamounvalue;
	private CustomTextViewBold tr_giftcharges;
	private CustomTextView tr_giftchargesvalue;
	private CustomTextViewBold tr_gifttotalamount;
	private CustomTextView tr_gifttotalamountvalue;
	private CustomTextViewBold txtemailverify;
	private CustomTextInputLayout input_layout_mob_otp;
	private PinEntryEditText txt_pin_entry;
	private LinearLayout resendotpLayout;
	private CustomTextViewBold mob_otp_resend_otp_text;

	private CustomTextView mob_otp_countdown_text;

	@Override
	public boolean isToolBarBackButton() {
		return true;
	}

	@Override
	public int getView() {
		// findViews looks up its ids in this layout, so an id missing from it leaves the matching
		// field null.
		return R.layout.activity_rupay_physical_card_charges_view;
	}

	@Override
	public void findViews() {
		chargesTable=findViewById(R.id.chargesTable);
		tr_giftamountxt=findViewById(R.id.tr_giftamountxt);
		tr_giftamounvalue=findViewById(R.id.tr_giftamounvalue);
		tr_giftcharges=findViewById(R.id.tr_giftcharges);
		tr_giftchargesvalue=findViewById(R.id.tr_giftchargesvalue);
		tr_gifttotalamount=findViewById(R.id.tr_gifttotalamount);
		tr_gifttotalamountvalue=findViewById(R.id.tr_gifttotalamountvalue);
		txtemailverify=findViewById(R.id.txtemailverify);
		input_layout_mob_otp=findViewById(R.id.input_layout_mob_otp);
		txt_pin_entry=findViewById(R.id.txt_pin_entry);
		resendotpLayout=findViewById(R.id.resendotpLayout);
		mob_otp_resend_otp_text=findViewById(R.id.mob_otp_resend_otp_text);
		mob_otp_countdown_text=findViewById(R.id.mob_otp_countdown_text);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The activity itself is passed so the base class can track which screen is in front.
		view_resumed(this);
	}
	@Override
	protected void onPause() {
		// The base class is told about the pause before the framework's onPause runs.
		view_paused();
		super.onPause();
		// dialog is inherited and may never have been opened, hence the null check before
		// dismissing.
		if(dialog !=null) {
			dialog.dismiss();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The dialog is closed again here so it does not remain attached once the activity is no
		// longer visible.
		view_stopped(this);
		if(dialog !=null) {
			dialog.dismiss();
		}
	}
}
