/*
 * Runs the RuPay card screen. On load it uses values read through gv to choose between the email
 * and security-question setup and a card status fetch, then reshapes the card face and the option
 * buttons from the returned CardStatus code. Each server call is built on TA, turned into request
 * strings by formNormalRequest and formFinalRequest, and handled by a FinalResponseListener whose
 * JSON handling often starts the next call. PIN-protected actions share one chain: a PIN dialog
 * XORs the PIN hex with a mobile or card hex, Rupayencryption3DES returns an RPIN, and a Statement
 * string picks the next step. Strings such as EncKey, MaskedCard, CardStatus and Message come from
 * a GetCardStatus reply and are read by later steps, so most actions rely on one successful status
 * fetch first.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Model.RupayTransactionModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import java.util.HashMap;
import java.util.List;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.MyVolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.AlertPopupDialog;
import android.net.Uri;
import android.widget.AdapterView;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import android.view.LayoutInflater;
import android.graphics.Color;
import com.ta.wallet.tawallet.agent.View.Activities.ChangeCurrentAddressActivity;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * Implements the AgentBaseActivity hooks. getView returns the layout, findViews looks up views and
 * wires the action buttons, intializeEditableFields sets labels and the question-panel navigation,
 * activityLoaded fills the question spinners and makes the first status decision, and pageTitle
 * picks the title. Most fields are view references or strings copied from server replies. One
 * request's callback writes them and a later request, dialog or button reads them, so their values
 * depend on which replies have already arrived in this instance.
 */
public class RupayActivity extends AgentBaseActivity {

	/**
	 * Copied from the Allowaccess key of a GetCardStatus reply and passed on to gv.setAllowAccess.
	 * It is only updated when that reply also carries a BlockingID array, because both reads share
	 * one try block.
	 */
	String Allowaccess = "";

	/**
	 * Timer for how long revealed card details stay on screen. countDowncardvisibility assigns it.
	 * onPause and onDestroy cancel it and reset it to null, and a non-null value is how they tell
	 * that a reveal is running and that the card must be masked again.
	 */
	CountDownTimer waitTimer;

	public Double Amounnt = null;

	/**
	 * Option rows looked up in findViews. The status handlers only ever hide cvReferenceno,
	 * cvmerchant_customization and cvmerchant_rejected. The other rows keep the visibility given
	 * by the layout file.
	 */
	LinearLayout cvchange_limit, cvReferenceno, cvtransaction_history, cvBlock_card, cvChangepin, cvforgot_pin, cvmerchant_rejected, cvmerchant_customization;

	String checked = "No";
	/**
	 * Starts false and is set to true only in the success branch of Rupay_Block_Card. Once it is
	 * true, status 3 opens the PIN dialog at once, status 4 checks the physical card, and status 6
	 * without unblock restarts the reference decision. A card generation success then polls the
	 * status instead of restarting, and the set-PIN dialogs show the contactless-card heading.
	 */
	boolean isFromRupayBinMigration = false;

	/**
	 * Set to true on the two paths that move a blocked card to a new card request: confirming
	 * NewCardGenerationProcess, and status 6 in the bin-migration flow. No method in this class
	 * sets it back to false.
	 */
	boolean isForBlockCardToNewCard = false;

	/**
	 * Row that holds the expiry/CVV prompt. Its label tvViewExpiryCvv changes with the card status
	 * (set PIN, view details or blocked). activityLoaded makes a tap on that label run
	 * alertsBasedonCardStatus, so the label text and the action always come from the same
	 * CardStatus.
	 */
	private LinearLayout viewExpiryCvv;
	/**
	 * Hex string from the latest PIN dialog, produced by CryptoHelper.xorHex from the PIN's hex
	 * and a mobile-number or card-number hex. It is sent as Hex_XOR_Value together with EncKey in
	 * the RupayEncryption3DES request that returns the RPIN.
	 */
	String Hex_XOR = "";

	/**
	 * Key string from the last usable GetCardStatus reply, also passed to gv.setEncKey. It stays
	 * null until such a reply arrives. Every PIN flow, the MCC list screens and the physical card
	 * screen take their key from here, so those actions depend on a prior status fetch.
	 */
	private String EncKey;

	/**
	 * Panels for security questions 1, 2 and 3. The next and previous buttons switch between them.
	 * When a validator finds a duplicate question, it resets that panel's spinner and switches to
	 * that panel.
	 */
	LinearLayout layout_question1;
	LinearLayout layout_question2;
	LinearLayout layout_question3;
	/**
	 * buttonSubmitQuestions gets a click listener both in intializeEditableFields and in
	 * ValidateEmailVerifiedUser. A view keeps only the last listener set, so whichever of the two
	 * runs later decides whether submit sends an email OTP or requests the card directly.
	 */
	CustomAppCompatButton buttonVerify, buttonSubmitQuestions;
	CustomAppCompatButton buttonNextQ2;
	CustomAppCompatButton buttonNextQ3;
	CustomAppCompatButton buttonPreviousQ1;
	CustomAppCompatButton buttonPreviousQ2;

	/**
	 * Buttons of the llRupayOptions_new row. findViews gives each one its click handler and
	 * intializeEditableFields sets its localized label.
	 */
	AppCompatButton applyrupayPhyscialCard;
	AppCompatButton blockCard;
	AppCompatButton manageCard;
	AppCompatButton rupayTrxnhistory;
	AppCompatButton rupayfaq;
	AppCompatButton rupayoffers;
	AppCompatButton rupaytokens;

	/**
	 * Status text that only the default branch of the status switch shows, for a code that no case
	 * handles. Every other path that touches it hides it.
	 */
	private CustomTextView cardGenerationStatus;
	/**
	 * Card number text. After a status load it shows MaskedCard spaced into groups of four. While
	 * details are revealed it shows the number from ViewCardDetails. When the reveal ends or the
	 * activity pauses it shows MaskedCard again without spaces. The copy icon copies whatever this
	 * view shows at that moment.
	 */
	private CustomTextView cardNumber;
	private CustomTextView cardTitle;
	/**
	 * Banner holding the reveal countdown. countDowncardvisibility shows it, and it is hidden when
	 * waitTimer finishes or when onPause or onDestroy cancel the timer.
	 */
	private CardView card_visibile_duration_layout;
	private CustomTextView card_visible_countdown_text;
	private LinearLayout card_visible_timer;
	/**
	 * Copy icon, made visible only while card details are revealed. Every status case and the end
	 * of a reveal hide it again, so the number can only be copied from the revealed state.
	 */
	private ImageView copyIcon;
	LinearLayout cvRequestPhysicalCard;
	/**
	 * Card face view. activityLoaded and the failure path of GetCardStatus hide it,
	 * modifyUIBasedOnStatus shows it, and the default status branch hides it again.
	 */
	private CardView cvRupayCard;
	/**
	 * Note shown by smsSuccess after the email OTP is sent and hidden by OTPverifiedSuccess once
	 * the OTP is accepted.
	 */
	private CustomTextView emailOTPsent;

	/**
	 * Security answer fields. The three _confirm fields hold the answers that the validators check
	 * and that are passed to gv. et_Rupay_pin_change_security_answer is only watched and disabled,
	 * and the second and third fields without _confirm are only looked up.
	 */
	CustomEditText et_Rupay_pin_change_security_answer;
	CustomEditText et_Rupay_pin_change_security_answer2;
	CustomEditText et_Rupay_pin_change_security_answer3;
	CustomEditText et_Rupay_pin_change_security_answer_confirm;
	CustomEditText et_Rupay_pin_change_security_answer_confirm2;
	CustomEditText et_Rupay_pin_change_security_answer_confirm3;
	CustomEditText etemail;

	/**
	 * Input layouts that show validation errors under their fields. The validators set errors on
	 * them, and MyTextWatcher or the validators clear them with setErrorEnabled(false) once the
	 * input is edited or passes.
	 */
	CustomTextInputLayout input_layout_email;
	CustomTextInputLayout input_layout_mob_otp;
	CustomTextInputLayout input_layout_rupay_pin_change_security_answer;
	CustomTextInputLayout input_layout_rupay_pin_change_security_answer2;
	CustomTextInputLayout input_layout_rupay_pin_change_security_answer3;
	CustomTextInputLayout input_layout_rupay_pin_change_security_answer_confirm;
	CustomTextInputLayout input_layout_rupay_pin_change_security_answer_confirm2;
	CustomTextInputLayout input_layout_rupay_pin_change_security_answer_confirm3;

	private ImageView ivCardType;
	private ImageView ivLogoImage;
	LinearLayout layout_emailverification;
	private CustomTextView layout_title;
	private LinearLayout llCardType;
	private LinearLayout llCvv;
	private LinearLayout llExpiryDate;
	private LinearLayout llName;
	/**
	 * Every status branch and load step hides llRupayOptions. The row shown for a usable card is
	 * llRupayOptions_new.
	 */
	LinearLayout llRupayOptions;
	/**
	 * Action row with the manage, block, offers, FAQ, history, physical card and tokens buttons.
	 * GetCardStatus shows it before modifyUIBasedOnStatus hides it again. After that, only status
	 * 4 outside bin migration and status 12 show it.
	 */
	LinearLayout llRupayOptions_new;
	CustomTextView mob_otp_countdown_text;
	/**
	 * Resend link for the email OTP. smsSuccess disables and greys it while the countdown runs.
	 * countDownTimer's onFinish enables and underlines it again. ValidateEmailVerifiedUser points
	 * its click at sendOTP.
	 */
	CustomTextView mob_otp_resend_otp_text;
	private ClipData myClip;
	private ClipboardManager myClipboard;
	private CustomTextView noteChooseSQ;
	private CustomTextView noteEmailchange;
	private ImageView pwdvisibility1;
	private ImageView pwdvisibility2;
	private ImageView pwdvisibility3;
	CustomTextView question1_btn;
	CustomTextView question2_btn;
	CustomTextView question3_btn;
	/**
	 * Question texts parsed from gv.getSecurityQuestionList in activityLoaded, without the
	 * placeholder row.
	 */
	ArrayList<String> questionList;
	/**
	 * Placeholder row followed by the questionList entries. All three spinner adapters are built
	 * on this list, so position 0 is the placeholder that every validator rejects as no choice
	 * made.
	 */
	ArrayList<String> questionList1;
	private LinearLayout resendotpLayout;
	private RelativeLayout rlCardNumberType;
	private ScrollView rupay_scrollview;
	/**
	 * Spinners for questions 1 to 3. Their selected display texts, not ids, are compared in the
	 * duplicate checks and passed to gv as the chosen questions.
	 */
	Spinner spinChangeRupaypinChooseSecurityQuestion;
	Spinner spinChangeRupaypinChooseSecurityQuestion2;
	Spinner spinChangeRupaypinChooseSecurityQuestion3;
	/**
	 * Its visibility marks an OTP that was sent but not yet verified. smsSuccess only runs while
	 * it is gone and then shows it, while OTPverifiedSuccess and sendOTP only act on it while it
	 * is visible. Changing its visibility elsewhere changes how those three behave.
	 */
	LinearLayout timerLayout;
	private CustomTextView tvCvvTitle;
	private CustomTextView tvCvvValue;
	private CustomTextView tvExpiryDateTitle;
	private CustomTextView tvExpiryDateValue;
	private CustomTextView tvNameOnCard;
	/**
	 * Label inside viewExpiryCvv. Its text tells the user which action a tap starts for the
	 * current status: set PIN, view details, or a blocked notice.
	 */
	private TextView tvViewExpiryCvv;
	CustomTextView txtChange_PIN;
	/**
	 * Entry for the email OTP. A watcher added by ValidateEmailVerifiedUser calls verifyOTP on
	 * every change, and the verification request is sent only when the text is exactly eight
	 * digits.
	 */
	PinEntryEditText txtPinEntry;
	CustomTextView txtRequestPhysicalCard;
	CustomTextView txtblock_card;
	CustomTextView txtchangelimit;
	CustomTextView txtforgot_pin;
	CustomTextView txtmerchant_customization;
	CustomTextView txtmerchant_rejected;
	CustomTextView txtreferenceno;
	CustomTextView txttranshistory;
	private CustomTextView visible_time_text;

	/**
	 * Reference number sent by GeneratePIN and ViewCardDetails and passed to MCCListActivity. It
	 * is also written from the ReferenceNumber key of a successful OTP_Verify or
	 * RuPayCardGenerationRequest reply, as well as in the flag-0 branch of
	 * modifyUIBasedOnRupayReferenceNumber.
	 */
	private String referenceNumber = "";
	/**
	 * RefID from a successful GenerateOTP reply in createGenericMobileOTP. Resend and validate
	 * send it as OTP_RefID, so it stays empty if no OTP was generated in this instance.
	 */
	String generatedOTPRefID = "";
	/**
	 * Response_Code from the last GetCardStatus reply. On that reply's failure path, 40062 picks
	 * the info alert. createGetPhysicalCardStatusRequest reads its own local variable of the same
	 * name, not this field.
	 */
	String Response_Code = "";
	private final String POSMinLimit = "";
	private final String POSMaxLimit = "";
	private final String NFCMinLimit = "";
	private final String NFCMaxLimit = "";
	private final String ATMMinLimit = "";
	private final String ATMMaxLimit = "";
	/**
	 * Masked number from the last usable GetCardStatus reply. getSpacedCardNumber needs at least
	 * 16 characters of it. countDowncardvisibility, onPause and onDestroy put it back on the card
	 * without spaces.
	 */
	private String MaskedCard = "";
	/**
	 * This and the limit and channel strings below start empty. A usable GetCardStatus reply fills
	 * them, and they are then passed to gv's setters. PerDayLimit also gates txtchangelimit: the
	 * limit dialog only opens once it is non-empty.
	 */
	private String PerDayLimit = "";
	private String PerTrxnLimit = "";
	private String PerMonthLimit = "";
	private String MinLimit = "";
	private String MaxLimit = "";
	/**
	 * Per-transaction maximum derived from MaxLimit after each usable GetCardStatus reply and then
	 * passed to gv.setCardPerTrxnMaxLimit.
	 */
	private String PerTrxnMaxLimit = "";
	private String POSPerTransaction = "";
	private String POSLimitPerDay = "";
	private String POSLimitPermonth = "";
	private String NFCLimitPerTransaction = "";
	private String NFCLimitPerDay = "";
	private String NFCLimitPermonth = "";
	private String ATMLimitPerTransaction = "";
	private String ATMLimitPerDay = "";
	private String ATMLimitPermonth = "";
	/**
	 * Channel strings from the ATM, Online, POS and NFC keys of GetCardStatus, copied to gv's
	 * channel setters. They are read last in a shared try, so a missing key earlier in that block
	 * leaves all four at their previous values.
	 */
	private String ATM = "";
	private String Online = "";
	private String POS = "";
	private String NFC = "";
	/**
	 * RPIN from the latest successful RupayEncryption3DES reply. Each success overwrites it, and
	 * the follow-up step receives the value as an argument rather than reading this field.
	 */
	private String RPIN = "";
	/**
	 * Title text chosen by pageTitle and kept here after it returns.
	 */
	String title = "";
	/**
	 * Set to 0 for status 3, and to 1 for the other prompt states and after a reveal ends.
	 */
	private int valueForViewHide = -1;
	/**
	 * Message from the last GetCardStatus reply. The blocked-state and update-security dialogs
	 * show it, so it must be set before modifyUIbasedOnCardStatus_SwitchCase runs. GetCardStatus
	 * reads it before redrawing, which keeps that order.
	 */
	String Message = "";
	/**
	 * Reference number shown by the fallback label in modifyUIBasedOnStatus. It is copied from gv
	 * on each call.
	 */
	String referencenumber = "";
	private final ArrayList<String> mSpinnerList = new ArrayList<>();
	boolean isUpdateSecurity = false;
	/**
	 * Set to true by OTPverifiedSuccess once the email OTP is accepted.
	 */
	boolean emailVerfied = false;
	/**
	 * Last six characters of MaskedCard. callActivatePhysicalCard sends it as MaskedCard, and the
	 * activation OTP requests pass it as merchantname and build their SMSType text from a masked
	 * form of it. It starts as an empty string.
	 */
	String lastsixDigitsofcard = "";
	/**
	 * Selected spinner texts, rewritten by each validator just before its duplicate check. They
	 * hold display text, which is what the comparisons use.
	 */
	String question_1_ID = "";
	String question_2_ID = "";
	String question_3_ID = "";
	/**
	 * Whether the confirm answer of question 1, 2 or 3 is shown as plain text. A click on the
	 * matching eye icon flips the flag together with the icon and the field's input type.
	 */
	boolean isPwd1Visible = false;
	boolean isPwd2Visible = false;
	boolean isPwd3Visible = false;
	/**
	 * Expansion state of the online, swipe, tap and ATM sections in showSetRupayPINPopupNew.
	 * Opening one section closes any other open section first, so at most one of these flags is
	 * true.
	 */
	boolean isOnlinevisible = false;
	boolean isPOSvisible = false;
	boolean isNFCvisible = false;
	boolean isATMllvisible = false;
	/**
	 * OTP resend countdown, created once in the constructor. smsSuccess starts it, and
	 * OTPverifiedSuccess and sendOTP cancel it while timerLayout is visible.
	 */
	CountDownTimer countDownTimer;

	/**
	 * The timer is created in the constructor, before findViews assigns the countdown and resend
	 * views. Its callbacks read those fields only when it ticks, which happens only after
	 * smsSuccess calls start, by which time the views exist.
	 */
	public RupayActivity() {

		// 70 second OTP resend countdown, ticking every second
		countDownTimer = new CountDownTimer(70000, 1000) {

			// Formats the remaining time as minutes and leftover seconds. With 65000 ms left,
			// toMinutes gives 1 and toSeconds gives 65, so the seconds are 65 - 60 = 5 and the
			// text reads 01:05.
			public void onTick(long millisUntilFinished) {


				mob_otp_countdown_text.setText("" + String.format("%02d:%02d",
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
								TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
			}

			// Undoes what smsSuccess set on the resend link: it is enabled again, the underline
			// flag is OR-ed back in and the accent colour returns, while the countdown text is
			// cleared.
			public void onFinish() {
				mob_otp_countdown_text.setText("");
				mob_otp_countdown_text.setEnabled(true);
				mob_otp_resend_otp_text.setEnabled(true);
				mob_otp_resend_otp_text.setPaintFlags(mob_otp_resend_otp_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				mob_otp_resend_otp_text.setTextColor(getResources().getColor(R.color.accent));
			}
		};
	}


	/**
	 * Hex string built by the set-PIN dialogs from the new PIN hex XOR-ed with a default-PIN hex
	 * or PIN-mask hex. Rupayencryption3DES_SET_PIN sends it as Hex_XOR_Value.
	 */
	String Hex_XOR_PIN_SET = "";

	/**
	 * Status code from the last usable GetCardStatus reply, compared as a string. Its start value
	 * 0 matches none of the status cases here, so until a reply arrives a tap on the expiry/CVV
	 * prompt does nothing. The blockCard button copies it to NewBlockRupayCard.
	 */
	private String CardStatus = "0";

	/**
	 * Handles a tap on the expiry/CVV prompt, and status 3 during bin migration. Status 3 opens
	 * showSetRupayPINPopupNew, and any exception from it is caught here. Status 4 asks for the
	 * 4-digit PIN and sends it through Rupayencryption3DES with an empty Statement. Status 5 shows
	 * a block error. Any other status, including the start value 0, does nothing.
	 */
	private void alertsBasedonCardStatus() {
		if (CardStatus.equalsIgnoreCase("3")) {
			try {
				showSetRupayPINPopupNew(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (CardStatus.equalsIgnoreCase("4")) {
			// Listeners go on btn_utility_confirm_button and btn_utility_cancel_button before the
			// dialog is shown, and on forgotRupaypinText just after show. All of this runs in one
			// pass, before the user can tap anything.
			final AlertDialog dialog = getRupayPINFromUser(this, getAppropriateLangText("confirm_your_pin"));
			btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					pop.hideKeyboard(RupayActivity.this, view);
					// Only exactly four characters pass. Any other length puts the error on the
					// PIN layout and returns with the dialog still open, so the user can try
					// again.
					if (pop.getTextValue(et_confirmRupaypin).length() != 4) {
						input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
						et_confirmRupaypin.requestFocus();
						return;
					}

					dialog.dismiss();

					// Hex_XOR comes from CryptoHelper.xorHex over the PIN's hex and the hex of
					// gv's mobile number. It is sent with EncKey so that the reply can carry the
					// RPIN used by the next step.
					String result_xor = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getTextValue(et_confirmRupaypin)), CryptoHelper.mobileToHex(gv.getMobileNumber()));
					Hex_XOR = result_xor;
					byte[] asciiRupay_PIN = null, result_xor_PIN = null, Rupay_PIN = null, Eightb_Enc_Key = null;

					try {
						asciiRupay_PIN = CryptoHelper.hexToBytes(result_xor);
						Eightb_Enc_Key = CryptoHelper.hexToBytes(EncKey);

						result_xor_PIN = CryptoHelper.xorBytes(asciiRupay_PIN, Eightb_Enc_Key);

						Rupay_PIN = result_xor_PIN;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An empty Statement matches neither VerifyPhysicalCard nor BlockRupayCard in
					// Rupayencryption3DES. The RPIN therefore goes to ViewCardDetails and, since
					// it is not ISSUERTOKEN either, reveals expiry and CVV on the card.
					Rupayencryption3DES(Hex_XOR, EncKey, "");
				}
			});
			btn_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
			// Forgot PIN opens RupayPINForgot without dismissing the PIN dialog, so the dialog is
			// still there when the user comes back.
			forgotRupaypinText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, RupayPINForgot.class);
					startActivity(i);
				}
			});

		} else if (CardStatus.equalsIgnoreCase("5")) {
			try {
				// Status 5 only informs the user. The block error is shown and no request is sent.
				pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("rupayCardBlockError"), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends RuPay_Block_Card with the RPIN, reference, reason and block type. The only caller is
	 * Rupayencryption3DES, with reason Hot Listed and type 6. On success it shows a toast, sets
	 * isFromRupayBinMigration and calls GetCardStatus again, so the redrawn screen takes the
	 * bin-migration branches of the status switch.
	 */
	private void Rupay_Block_Card(String Pin, String ReferenceNo, String ReasonToBlock, String BlockTypeID) {
		Document requestToSend = getFullyFormedDoc();
		TA.setAttribute("type", "RuPay_Block_Card");
		Element Machine_Id = requestToSend.createElement("Machine_Id");
		Machine_Id.appendChild(requestToSend.createTextNode(gv.getMachineId()));
		TA.appendChild(Machine_Id);

		Element Mobile_num = requestToSend.createElement("Mobile_num");
		Mobile_num.appendChild(requestToSend.createTextNode(gv.getMobileNumber()));
		TA.appendChild(Mobile_num);

		Element ReferenceNumber = requestToSend.createElement("ReferenceNumber");
		ReferenceNumber.appendChild(requestToSend.createTextNode(ReferenceNo));
		TA.appendChild(ReferenceNumber);

		Element Session_Id = requestToSend.createElement("Session_Id");
		Session_Id.appendChild(requestToSend.createTextNode(gv.getSessionId()));
		TA.appendChild(Session_Id);

		Element R_PIN = requestToSend.createElement("R_PIN");
		R_PIN.appendChild(requestToSend.createTextNode(Pin));
		TA.appendChild(R_PIN);

		Element reasonToBlockElement = requestToSend.createElement("ReasonToBlock");
		reasonToBlockElement.appendChild(requestToSend.createTextNode(ReasonToBlock));
		TA.appendChild(reasonToBlockElement);

		Element BlockTypeid = requestToSend.createElement("BlockTypeID");
		BlockTypeid.appendChild(requestToSend.createTextNode(BlockTypeID));
		TA.appendChild(BlockTypeid);

		// This local Element is also named MaskedCard and hides the field for the rest of the
		// method. Its text comes from gv.getMaskedCard.
		Element MaskedCard = requestToSend.createElement("MaskedCard");
		MaskedCard.appendChild(requestToSend.createTextNode(gv.getMaskedCard()));
		TA.appendChild(MaskedCard);
		String XML = formNormalRequest(requestToSend);

		String encryptedRequestToSend = formFinalRequest(XML);
		// The reply listener is attached to the request right after it is built. Everything below
		// runs in the callback, after the reply arrives.
		new VolleyCallBackRequest(encryptedRequestToSend, XML, this).setResponseListener(new FinalResponseListener() {
			@Override
			public void processFinalResponse(String response, String responseCode, int processType) {
				try {
					JSONObject response1 = new JSONObject(response);
					// Message is read before processType is checked. A reply without it goes
					// straight to the catch: no toast, no status refresh and no error dialog.
					String message = response1.getString("Message");
					// A Message of success, in any case, is replaced by a fixed English sentence
					// before the toast. Any other text is shown exactly as sent.
					if (message.equalsIgnoreCase("success")) {
						message = "Your RuPay Card is blocked successfully";
					}
					// processType 0 is success. On failure, responseCode 80001 shows the message
					// and navigates to MainActivity, and any other failure shows the generic
					// technical error and calls RefreshRupaysession.
					if (processType == 0) {
						Toast.makeText(RupayActivity.this, message, Toast.LENGTH_LONG).show();
						// The flag is set before GetCardStatus so that the redraw already sees it.
						// For example, a returned status 4 then triggers
						// createGetPhysicalCardStatusRequest instead of showing the option row.
						isFromRupayBinMigration = true;
						GetCardStatus(gv.getRupayReferenceNumber());
					} else if (responseCode.equalsIgnoreCase("80001")) {
						pop.showAlertAndNavigate(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, getAppropriateLangText("oops"), message, MainActivity.class, false);
					} else {
						pop.showAlertDialog(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
						RefreshRupaysession();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests the token list for the card number and expiry that ViewCardDetails returns for
	 * Statement ISSUERTOKEN. On success the Data array goes to gv.setRupayTokenList before
	 * RupayIssuerTokensActivity starts. On failure the server Message is shown.
	 */
	private void callRupayIssuerTokens(String CardNumber, String cardExpiryDate) {
		String month, year;
		// Month is characters 0-1 and year is everything from index 4, and they are sent as year
		// then month. For 112029 that gives 29 and 11, so ExpDate is 2911. An expiry shorter than
		// four characters throws here, before any request is built, and the catch in
		// ViewCardDetails logs it.
		month = cardExpiryDate.substring(0, 2);
		year = cardExpiryDate.substring(4);

		Document requestToSend = getFullyFormedDoc();
		TA.setAttribute("type", "GetTokenList");
		TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
		TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
		TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
		TA.appendChild(getElementFromDoc("ReferenceNumber", gv.getRupayReferenceNumber()));
		TA.appendChild(getElementFromDoc("CardNumber", CardNumber));
		TA.appendChild(getElementFromDoc("ExpDate", year+month));

		String XML = formNormalRequest(requestToSend);

		String encryptedRequestToSend = formFinalRequest(XML);
		new VolleyCallBackRequest(encryptedRequestToSend, XML, this).setResponseListener(new FinalResponseListener() {
			@Override
			public void processFinalResponse(String response, String responseCode, int processType) {
				try {

					JSONObject response1 = new JSONObject(response);
					// Data must be a JSON array. If it is missing, the catch shows the
					// service-unavailable message instead of opening the token screen.
					if (processType == 0) {
						JSONArray tokensArray = response1.getJSONArray("Data");
						gv.setRupayTokenList(tokensArray);
						Intent i = new Intent(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, RupayIssuerTokensActivity.class);
						startActivity(i);
					} else {
						String message = response1.getString("Message");
						pop.showMessageDialog(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, getAppropriateLangText("oops"), message);
					}
				} catch (Exception e) {
					// Every parse failure lands here, including a missing Message on the failure
					// path, and shows the generic service-unavailable text.
					pop.showMessageDialog(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
				}
			}
		});
	}

	/**
	 * Requests a year of RuPay payment details and opens RupayCardTransactionHistory with them.
	 * Both history buttons call it, and it does not depend on the card status fields.
	 */
	private void callRupayStatementsAPI() {

		Gson gson = new GsonBuilder().serializeNulls()
				.create();
		Type listType = new TypeToken<ArrayList<RupayTransactionModel>>() {
		}.getType();

		Document requestToSend = getFullyFormedDoc();
		TA.setAttribute("type", "Get_Rupay_Payment_Details_Report");

		TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
		TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
		TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
		// From_Date is 365 days before now, in yyyy-MM-dd HH:mm:ss, and To_Date comes from
		// gv.getCurrentDateTime, so the window covers the last year up to the moment of the
		// request.
		TA.appendChild(getElementFromDoc("From_Date", pop.getPastDate(365, "yyyy-MM-dd HH:mm:ss")));
		TA.appendChild(getElementFromDoc("To_Date", gv.getCurrentDateTime()));


		String XML = formNormalRequest(requestToSend);

		String encryptedRequestToSend = formFinalRequest(XML);
		new VolleyCallBackRequest(encryptedRequestToSend, XML, this).setResponseListener(new FinalResponseListener() {
			@Override
			public void processFinalResponse(String response, String responseCode, int processType) {
				try {
					JSONObject response1 = new JSONObject(response);
					// Message is read before the processType check. A success reply without
					// Message therefore falls to the catch and shows service-unavailable instead
					// of opening the history.
					String message = response1.getString("Message");
					if (processType == 0) {

						// Data must be an object holding both a Table and a Table1 array. Both are
						// passed to gv's setters before the history screen starts.
						JSONObject dataObject = response1.getJSONObject("Data");
						JSONArray tableArr = dataObject.getJSONArray("Table");
						JSONArray table1Arr = dataObject.getJSONArray("Table1");

						gv.setRupayTransactionTable(tableArr);
						gv.setRupayTransactionTable1(table1Arr);

						Intent i = new Intent(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, RupayCardTransactionHistory.class);
						startActivity(i);
					} else {
						pop.showMessageDialog(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, getAppropriateLangText("oops"), message);
					}
				} catch (Exception e) {
					pop.showMessageDialog(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));

				}
			}
		});
	}


	/**
	 * Runs when the user agrees in the dialog that createGetPhysicalCardStatusRequest shows for
	 * code 49915 and a mask with the checked prefix. It asks for the 4-digit PIN and sends it with
	 * Statement BlockRupayCard, which makes Rupayencryption3DES call Rupay_Block_Card.
	 */
	private void doHotListingAlongWithNewVirtualCardCreation() {
		final AlertDialog dialog = getRupayPINFromUser(this, getAppropriateLangText("confirm_your_pin"));
		btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.hideKeyboard(RupayActivity.this, v);
				// Same four-character rule as the other PIN dialogs. A wrong length keeps the
				// dialog open with an error on the layout.
				if (pop.getTextValue(et_confirmRupaypin).length() != 4) {
					input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
					et_confirmRupaypin.requestFocus();
					return;
				}
				dialog.dismiss();
				// Same XOR of the PIN hex and mobile hex as the status-4 dialog. Only the
				// Statement passed on below differs.
				String result_xor = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getTextValue(et_confirmRupaypin)), CryptoHelper.mobileToHex(gv.getMobileNumber()));

				Hex_XOR = result_xor;

				try {
					byte[] asciiRupay_PIN = null, result_xor_PIN = null, Rupay_PIN = null, Eightb_Enc_Key = null;

					asciiRupay_PIN = CryptoHelper.hexToBytes(result_xor);

					Eightb_Enc_Key = CryptoHelper.hexToBytes(EncKey);

					result_xor_PIN = CryptoHelper.xorBytes(asciiRupay_PIN, Eightb_Enc_Key);

					Rupay_PIN = result_xor_PIN;

				} catch (Exception e) {
					e.printStackTrace();
				}
				Rupayencryption3DES(Hex_XOR, EncKey, "BlockRupayCard");//Statement for Block card and Creating new virtual card

			}
		});
		btn_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// Forgot PIN leaves this dialog open and starts RupayPINForgot on top of it.
		forgotRupaypinText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, RupayPINForgot.class);
				startActivity(i);
			}
		});
	}

    /**
     * Chooses the starting state from gv's reference number. Null shows the email section and
     * hides the card. An empty string goes to ValidateEmailVerifiedUser. A non-empty one is
     * decided by the card generation flag. It runs from activityLoaded, and from status 6 during
     * bin migration.
     */
    private void modifyUIBasedOnRupayReferenceNumber() {
        if (gv.getRupayReferenceNumber() != null) {
            if (gv.getRupayReferenceNumber().length() > 0) {
                // Flag "0" reuses the stored reference and fetches the card status. Flag "1" goes
                // back to email validation. Any other flag value changes nothing on screen.
                if (gv.getRupayCardGenerationFlag().equalsIgnoreCase("0")) {
                    // This is the only place referenceNumber gets a value. On any other path it
                    // stays empty, and GeneratePIN sends it as is.
                    referenceNumber = gv.getRupayReferenceNumber();
                    layout_emailverification.setVisibility(View.GONE);
                    cardGenerationStatus.setVisibility(View.GONE);
                    GetCardStatus(referenceNumber);
                } else if (gv.getRupayCardGenerationFlag().equalsIgnoreCase("1"))
                    ValidateEmailVerifiedUser();
            } else
                ValidateEmailVerifiedUser();
        } else {
            // Only this null branch shows the email section without looking at gv's email-verified
            // flag.
            layout_emailverification.setVisibility(View.VISIBLE);
            cvRupayCard.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter is not read. The method uses the CardStatus and MaskedCard fields, so both
     * must be set before it is called. It hides both option rows first; the status switch at the
     * end may show one again.
     */
    private void modifyUIBasedOnStatus(String Satuscode) {
        // referencenumber is refreshed from gv on each call, so the fallback label shows the
        // current reference even when the referenceNumber field is still empty.
        referencenumber = gv.getRupayReferenceNumber();
        cvRupayCard.setVisibility(View.VISIBLE);
        // The limits text needs all three limits (per transaction, per day, per month) to be
        // non-null and non-empty. If any is missing, only the reference number is shown.
        if (gv.getRupayPerTransactionLimit() != null && gv.getRupayPerTransactionLimit().length() > 0
                && gv.getRupayPerDayLimit() != null && gv.getRupayPerDayLimit().length() > 0
                && gv.getRupayPerMonthLimit() != null && gv.getRupayPerMonthLimit().length() > 0){
            // Builds three lines: localized per-transaction, per-day and per-month labels, each
            // followed by the value that convertStringTypeDecimalToInteger returns for it.
            txtreferenceno.setText(getAppropriateLangText("rupaycurrentTranslimit") + convertStringTypeDecimalToInteger(gv.getRupayPerTransactionLimit()) + "\n" +
                    getAppropriateLangText("rupaycurrentlimit") + convertStringTypeDecimalToInteger(
                    gv.getRupayPerDayLimit()) + "\n"+getAppropriateLangText("rupaycurrentPerMonthlimit")+
                    convertStringTypeDecimalToInteger(gv.getRupayPerMonthLimit()));
        }else {
            txtreferenceno.setText(getAppropriateLangText("referenceno") + referencenumber);
        }
        txtreferenceno.setTypeface(null, Typeface.BOLD);
        cvReferenceno.setVisibility(View.GONE);
        // gv.getNameOnCard is upper-cased here, so a null name throws. Through the catch in
        // GetCardStatus, that also stops the status switch below.
        tvNameOnCard.setText(gv.getNameOnCard().toUpperCase());
        // getSpacedCardNumber needs at least 16 characters. A shorter MaskedCard throws here.
        // Because this runs inside the try of GetCardStatus, the status switch is then skipped and
        // the card keeps only the changes made above.
        cardNumber.setText(getSpacedCardNumber(MaskedCard));
        llRupayOptions.setVisibility(View.GONE);
        llRupayOptions_new.setVisibility(View.GONE);
        modifyUIbasedOnCardStatus_SwitchCase(CardStatus);
    }

    /**
     * Status codes come from CardStatus and are compared as exact strings. A null status throws
     * NullPointerException at the switch. Any code not listed falls to default, which hides the
     * card.
     */
    private void modifyUIbasedOnCardStatus_SwitchCase(String cardStatus) {
        switch (cardStatus) {
            // Codes 13, 5, 9 and 10 share one layout. The prompt reads rupayBlock, the details,
            // copy icon and both option rows are hidden, and then the unblock alert or the new
            // card dialog appears with the server Message.
            case "13":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                // Unblocking is offered only when the flag reads "True", ignoring case. Any other
                // value goes to new card generation.
                if (gv.getCardUnblockAllowed().equalsIgnoreCase("True")) {
                    CardUnBlockAlert(Message);
                } else
                    NewCardGenerationProcess(Message);
                break;

            case "3":
                // From here on, a tap on the setPIN prompt runs alertsBasedonCardStatus, which for
                // status 3 opens the four-section set-PIN dialog.
                layout_emailverification.setVisibility(View.GONE);
                cvReferenceno.setVisibility(View.GONE);
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("setPIN"));
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                valueForViewHide = 0;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                // "3" shows the set-PIN action. The status alerts appear only in the bin-migration
                // flow.
                if (isFromRupayBinMigration) {
                    alertsBasedonCardStatus();
                }
                break;

            // Status 4 is the active-card state. The prompt offers viewexpdatecvv, and a tap asks
            // for the PIN and reveals the details through Rupayencryption3DES and ViewCardDetails.
            case "4":
                layout_emailverification.setVisibility(View.GONE);
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("viewexpdatecvv"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                // In bin migration, "4" checks the physical card status instead of showing the new
                // option row.
                if (isFromRupayBinMigration)
                    createGetPhysicalCardStatusRequest();
                else {
                    llRupayOptions.setVisibility(View.GONE);
                    llRupayOptions_new.setVisibility(View.VISIBLE);
                }
                break;

            case "5":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                if (gv.getCardUnblockAllowed().equalsIgnoreCase("True")) {
                    CardUnBlockAlert(Message);
                } else
                    NewCardGenerationProcess(Message);
                break;

            // Code 6 behaves like the other blocked codes, except when unblocking is not allowed
            // during bin migration. In that case it sets the new card flag and restarts the
            // reference-number decision instead of showing the new card dialog.
            case "6":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                if (gv.getCardUnblockAllowed().equalsIgnoreCase("True")) {
                    CardUnBlockAlert(Message);
                } else
                    if (isFromRupayBinMigration) {
                        gv.setRupayNewCardFlag("1");
                        isForBlockCardToNewCard = true;
                        // This re-runs the reference decision. With a non-empty reference and
                        // generation flag 0, it calls GetCardStatus again for the same reference.
                        modifyUIBasedOnRupayReferenceNumber();
                    } else {
                        NewCardGenerationProcess(Message);
                    }
                break;

            case "9":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                if (gv.getCardUnblockAllowed().equalsIgnoreCase("True")) {
                    CardUnBlockAlert(Message);
                } else
                    NewCardGenerationProcess(Message);
                break;

            case "10":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                if (gv.getCardUnblockAllowed().equalsIgnoreCase("True")) {
                    CardUnBlockAlert(Message);
                } else
                    NewCardGenerationProcess(Message);
                break;

            case "11":
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("rupayBlock"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                // "11" offers no action: the alert sends the user to MainActivity.
                pop.showAlertWithRedirect(this,
                        getAppropriateLangText("oops"),
                        Message,
                        MainActivity.class, false);
                break;

            // Code 12 shows llRupayOptions_new without the merchant customization and rejected
            // rows, hides the prompt and the reference row, and shows the expiry and CVV rows
            // before the update-security dialog.
            case "12":
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.VISIBLE);
                cvmerchant_customization.setVisibility(View.GONE);
                cvmerchant_rejected.setVisibility(View.GONE);
                cvReferenceno.setVisibility(View.GONE);
                viewExpiryCvv.setVisibility(View.GONE);
                llExpiryDate.setVisibility(View.VISIBLE);
                llCvv.setVisibility(View.VISIBLE);
                // "12" shows expiry and CVV directly and asks for a security update. Cancelling
                // closes this screen.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("oops"))
                        .setContentText(Message)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("update"))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent i = new Intent(RupayActivity.this, RupayUpdateSecurity.class);
                                startActivity(i);
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Cancelling closes this screen rather than leaving it with the
                                // alert gone.
                                finish();
                            }
                        })
                        .show();
                break;

            default:
                // For an unrecognised status only the card generation status text is shown.
                cardGenerationStatus.setVisibility(View.VISIBLE);
                layout_emailverification.setVisibility(View.GONE);
                cvRupayCard.setVisibility(View.GONE);
                llRupayOptions.setVisibility(View.GONE);
                llRupayOptions_new.setVisibility(View.GONE);
                // Only this branch changes txtreferenceno's visibility, so once it is hidden it
                // stays hidden for this activity instance.
                txtreferenceno.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Guards sendOTP and verifiedEmailUserCardRequest. Both run it first, so an invalid address
     * stops them before anything is passed to gv.
     */
    private boolean validateEmail() {
        String email = pop.getText(etemail);

        // An empty address and a malformed one get the same error. Focus moves to the field so the
        // user can correct it.
        if (email.isEmpty() || !isValidEmail(email)) {
            input_layout_email.setError(getAppropriateLangText("enterValidEmail"));
            etemail.requestFocus();
            return false;
        } else {
            // A valid address clears any earlier error, including the space it took up.
            input_layout_email.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Called after a card generation success outside bin migration, so the new instance loads with
     * the reference number that the reply passed to gv.
     */
    private void refreshActivity() {
        Intent intent = new Intent(RupayActivity.this, RupayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The screen restarts as a fresh instance. CLEAR_TOP removes any copies above the existing
        // one in the task. This method finishes before starting; restartSameActivity below starts
        // first, then finishes.
        finish();
        startActivity(intent);
    }

    /**
     * Same intent and flags as refreshActivity, with startActivity before finish.
     */
    private void restartSameActivity() {
        Intent intent = new Intent(RupayActivity.this, RupayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    //short cut menu
    private void showManageCardOptions(final Context context) {
        // Menu opened from the manageCard button with two entries. Limits opens
        // NewRupayTransactionLimitsActivity and PIN opens ManageRupayPIN, and each entry dismisses
        // the menu first.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);

        // The context is cast to Activity, so callers must pass an Activity, not an application
        // context.
        View customView = ((Activity) context).getLayoutInflater().inflate(R.layout.rupay_manage_card_options_popup, null);
        alert.setView(customView);
        // This second call overrides setCancelable(false) above, so back or an outside tap closes
        // the dialog.
        alert.setCancelable(true);

        // The casts assume these ids are CustomTextViewBold and CustomAppCompatButton views in
        // rupay_manage_card_options_popup. Any other view class throws ClassCastException when the
        // menu opens.
        TextView title = (CustomTextViewBold) customView.findViewById(R.id.title);
        Button viewtrxnLimits = (CustomAppCompatButton) customView.findViewById(R.id.btn_viewtrxnLimits);
        Button btn_reset_cardPin = (CustomAppCompatButton) customView.findViewById(R.id.btn_reset_cardPin);


        title.setText(getAppropriateLangText("manageRupayCard"));
        viewtrxnLimits.setText(getAppropriateLangText("viewrupaytranslimits"));
        btn_reset_cardPin.setText(getAppropriateLangText("manageRupaypin"));


        final AlertDialog dialog = alert.create();


        viewtrxnLimits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent viewLimits = new Intent(RupayActivity.this, NewRupayTransactionLimitsActivity.class);
                startActivity(viewLimits);
            }
        });


        btn_reset_cardPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The intent is built from the passed context, but the call that starts it is this
                // activity's own startActivity.
                Intent i = new Intent(context, ManageRupayPIN.class);
                startActivity(i);

            }
        });

        dialog.show();
    }

    /**
     * Checks the email OTP entry before OTP_Verify. It returns false only for text that is not
     * exactly eight digits, with enterValidTP shown on the layout and focus moved back to the
     * entry.
     */
    private boolean validateOTP() {
        String numbers = txtPinEntry.getText().toString();
        if (numbers.length() < 0) {
            input_layout_mob_otp.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            txtPinEntry.requestFocus();
        }else if (!numbers.matches("[0-9]{8}")){
            input_layout_mob_otp.setError(getAppropriateLangText("enterValidTP"));
            txtPinEntry.requestFocus();
            return false;
        }
        else {
            input_layout_mob_otp.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Shown when GetPhysicalCardStatus returns code 49916. Confirm requests a mobile OTP with
     * Statement GenerateOTP. When that succeeds, createGenericMobileOTP stores the RefID and opens
     * activateRupayPhysicalCard. Cancel only closes the dialog.
     */
    public void ActivateRupaycardDialog(String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("activateRupayPhysical"))
                .setContentText(msg)
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("activate"))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The OTP request carries a description with a masked form of the last six
                        // digits of the card.
                        createGenericMobileOTP(lastsixDigitsofcard, "GenerateOTP", "Activating Rupay Card Ending with " + maskString(lastsixDigitsofcard, 0, 2, 'X'), "", "");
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

    /**
     * Offered for blocked codes when gv reports that unblocking is allowed. The content is the
     * server message followed by a localized suffix. Proceed opens RupayUnblockCard and keeps this
     * screen on the stack underneath.
     */
    public void CardUnBlockAlert(String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("cardblock"))
                .setContentText(msg + " " + getAppropriateLangText("rupayCardBlockalert"))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("proceed"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Declining to unblock closes this screen.
                        finish();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent i = new Intent(RupayActivity.this, RupayUnblockCard.class);
                        startActivity(i);
                    }
                })
                .show();
    }


    /**
     * Builds a Generate_Card_PIN request. It holds the mobile number, the PIN, all channel limits
     * and the reference number, in that order.
     */
    public void GeneratePIN(String R_PIN, String perTrxnLimit) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Generate_Card_PIN");
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element R_PIN_Element = doc.createElement("R_PIN");
        R_PIN_Element.appendChild(doc.createTextNode(R_PIN));
        TA.appendChild(R_PIN_Element);

        //limits
        Element PerTrxnLimit_Element = doc.createElement("PerTrxnLimit");
        // Only the per-transaction limit comes from the argument. Every other limit is read from
        // gv when the request is built, so those values must already be loaded.
        PerTrxnLimit_Element.appendChild(doc.createTextNode(perTrxnLimit));
        TA.appendChild(PerTrxnLimit_Element);

        Element PerDayLimit_Element = doc.createElement("PerDayLimit");
        PerDayLimit_Element.appendChild(doc.createTextNode(gv.getRupayPerDayLimit()));
        TA.appendChild(PerDayLimit_Element);

        Element PerMonthLimit_Element = doc.createElement("PerMonthLimit");
        PerMonthLimit_Element.appendChild(doc.createTextNode(gv.getRupayPerMonthLimit()));
        TA.appendChild(PerMonthLimit_Element);

        Element POSPerTransaction_Element = doc.createElement("POSPerTransaction");
        POSPerTransaction_Element.appendChild(doc.createTextNode(gv.getPosPerTransactionLimit()));
        TA.appendChild(POSPerTransaction_Element);

        Element POSPerday_Element = doc.createElement("POSPerday");
        POSPerday_Element.appendChild(doc.createTextNode(gv.getPosPerDayLimit()));
        TA.appendChild(POSPerday_Element);

        Element POSPerMonth_Element = doc.createElement("POSPerMonth");
        POSPerMonth_Element.appendChild(doc.createTextNode(gv.getPosPerMonthLimit()));
        TA.appendChild(POSPerMonth_Element);

        Element NFCPerTransaction_Element = doc.createElement("NFCPerTransaction");
        NFCPerTransaction_Element.appendChild(doc.createTextNode(gv.getNfcPerTransactionLimit()));
        TA.appendChild(NFCPerTransaction_Element);

        Element NFCPOSPerday_Element = doc.createElement("NFCPOSPerday");
        NFCPOSPerday_Element.appendChild(doc.createTextNode(gv.getNfcPerDayLimit()));
        TA.appendChild(NFCPOSPerday_Element);

        Element NFCPerMonth_Element = doc.createElement("NFCPerMonth");
        NFCPerMonth_Element.appendChild(doc.createTextNode(gv.getNfcPerMonthLimit()));
        TA.appendChild(NFCPerMonth_Element);

        Element ATMPerTransaction_Element = doc.createElement("ATMPerTransaction");
        ATMPerTransaction_Element.appendChild(doc.createTextNode(gv.getAtmPerTransactionLimit()));
        TA.appendChild(ATMPerTransaction_Element);

        Element ATMPOSPerday_Element = doc.createElement("ATMPOSPerday");
        ATMPOSPerday_Element.appendChild(doc.createTextNode(gv.getAtmPerDayLimit()));
        TA.appendChild(ATMPOSPerday_Element);

        Element ATMPerMonth_Element = doc.createElement("ATMPerMonth");
        ATMPerMonth_Element.appendChild(doc.createTextNode(gv.getAtmPerMonthLimit()));
        TA.appendChild(ATMPerMonth_Element);

        Element ReferenceNumberElement = doc.createElement("ReferenceNumber");
        ReferenceNumberElement.appendChild(doc.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumberElement);

        // The document must be complete before this point. Elements appended after serialization
        // are not sent.
        String NormalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(NormalRequest);

        VolleyCallBackRequest mVolleyCallBackRequest = new VolleyCallBackRequest(finalRequest, NormalRequest, this);
        mVolleyCallBackRequest.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // processType 1 is handled as a failure, and the server's "Message" field is
                    // shown. A response without that field throws and is caught below.
                    if (processType == 1) {
                        JSONObject jsonObject = new JSONObject(response);
                        pop.showAlertDialog(RupayActivity.this
                                , getAppropriateLangText("oops")
                                , (jsonObject.get("Message")).toString()
                        );
                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success refreshes from the reference stored in gv, not from the
                        // referenceNumber field. The parsed object is never read, but a response
                        // that is not JSON still throws here, so the refresh is skipped.
                        GetCardStatus(gv.getRupayReferenceNumber());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //region Plastic Card Functionalities

    public void  GetCardStatus(final String isDuplicateCardRequest) {
        // All elements must be appended to doc before formNormalRequest serializes it, so new
        // fields go above that call. The request type is set on TA before any child is added.
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetCardStatus");

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Reference_number1 = doc.createElement("ReferenceNumber");
        // The ReferenceNumber element carries the isDuplicateCardRequest argument as given, so
        // callers choose what the server sees in that field.
        Reference_number1.appendChild(doc.createTextNode(isDuplicateCardRequest));
        TA.appendChild(Reference_number1);
        String NormalRequest = formNormalRequest(doc);
        String FinalRequest = formFinalRequest(NormalRequest);
        // The listener is attached after construction. processFinalResponse receives the
        // response, its responseCode and the processType, and processType 1 selects the path that hides
        // the card views.
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(FinalRequest, NormalRequest, RupayActivity.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    try {
                        // A missing LimitsMaster array is caught here so the rest of the response
                        // is still processed. No per-mode limits are updated in that case.
                        JSONArray jsn = jsonResponse.getJSONArray("LimitsMaster");
                        HashMap<String, String> Map = new HashMap<String, String>();
                        List<HashMap<String, String>> MapListPass = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < jsn.length(); i++) {
                            JSONObject obj1 = jsn.getJSONObject(i);
                            // Example: a row with Mode " pos ", LimitType "per day", MinLimit 100
                            // and MaxLimit 5000 trims to match POS and Per Day, so 100 and 5000 go
                            // to gv.setPosPerDayMinLimit and gv.setPosPerDayMaxLimit. A row
                            // missing any of the four keys throws and ends the loop, leaving the
                            // later rows unread.
                            String Mode = obj1.getString("Mode");
                            String Limit_Type = obj1.getString("LimitType");
                            String min_limit = obj1.getString("MinLimit");
                            String max_limit = obj1.getString("MaxLimit");
                            // Mode and LimitType are trimmed and compared case-insensitively. Rows
                            // with any other combination are ignored. If two rows share a
                            // combination, the later one overwrites the earlier in gv.
                            if(Mode.trim().equalsIgnoreCase("Online") && Limit_Type.trim().equalsIgnoreCase("Per Transaction")){
                                gv.setOnlinePerTransactionMinLimit(min_limit );
                                gv.setOnlinePerTransactionMaxLimit(max_limit );
                            }

                            if(Mode.trim().equalsIgnoreCase("Online") && Limit_Type.trim().equalsIgnoreCase("Per Day")){
                                gv.setOnlinePerDayMinLimit(min_limit );
                                gv.setOnlinePerDayMaxLimit(max_limit );
                            }
                             if(Mode.trim().equalsIgnoreCase("Online") && Limit_Type.trim().equalsIgnoreCase("Per Month")){
                                gv.setOnlinePerMonthMinLimit(min_limit );
                                gv.setOnlinePerMonthMaxLimit(max_limit );
                            }

                            if(Mode.trim().equalsIgnoreCase("POS") && Limit_Type.trim().equalsIgnoreCase("Per Transaction")){
                                gv.setPosPerTransactionMinLimit(min_limit );
                                gv.setPosPerTransactionMaxLimit(max_limit );
                            }

                            if(Mode.trim().equalsIgnoreCase("POS") && Limit_Type.trim().equalsIgnoreCase("Per Day")){
                                gv.setPosPerDayMinLimit(min_limit );
                                gv.setPosPerDayMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("POS") && Limit_Type.trim().equalsIgnoreCase("Per Month")){
                                gv.setPosPerMonthMinLimit(min_limit );
                                gv.setPosPerMonthMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("NFC") && Limit_Type.trim().equalsIgnoreCase("Per Transaction")){
                                gv.setNfcPerTransactionMinLimit(min_limit );
                                gv.setNfcPerTransactionMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("NFC") && Limit_Type.trim().equalsIgnoreCase("Per Day")){
                                gv.setNfcPerDayMinLimit(min_limit );
                                gv.setNfcPerDayMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("NFC") && Limit_Type.trim().equalsIgnoreCase("Per Month")){
                                gv.setNfcPerMonthMinLimit(min_limit );
                                gv.setNfcPerMonthMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("ATM") && Limit_Type.trim().equalsIgnoreCase("Per Transaction")){
                                gv.setAtmPerTransactionMinLimit(min_limit );
                                gv.setAtmPerTransactionMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("ATM") && Limit_Type.trim().equalsIgnoreCase("Per Day")){
                                gv.setAtmPerDayMinLimit(min_limit );
                                gv.setAtmPerDayMaxLimit(max_limit );
                            }
                            if(Mode.trim().equalsIgnoreCase("ATM") && Limit_Type.trim().equalsIgnoreCase("Per Month")){
                                gv.setAtmPerMonthMinLimit(min_limit );
                                gv.setAtmPerMonthMaxLimit(max_limit );
                            }
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // BlockingID and Allowaccess share one try. A response without a
                        // BlockingID array therefore also skips reading and storing Allowaccess.
                        // An empty array is read but not stored.
                        JSONArray BlockingID = jsonResponse.getJSONArray("BlockingID");
                        if (BlockingID != null && BlockingID.length()>0) {
                            gv.setBlockingIds(BlockingID);
                        }
                        Allowaccess = jsonResponse.getString("Allowaccess");
                        gv.setAllowAccess(Allowaccess);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    JSONObject obj = new JSONObject();
                    JSONObject remainObject = new JSONObject();

                    JSONArray maskedjson = new JSONArray();
                    JSONObject  mobj = new JSONObject();
                    try {
                        // All three questions must be present. If any key is missing, none are
                        // stored, because gv.setSecurityQuestions is only reached after all three
                        // reads succeed.
                        String SecQuestion = jsonResponse.getString("Security_Question");
                        String SecQuestion2 = jsonResponse.getString("Security_Question_2");
                        String SecQuestion3 = jsonResponse.getString("Security_Question_3");
                        obj.put("Security_Question", SecQuestion);
                        obj.put("Security_Question_2", SecQuestion2);
                        obj.put("Security_Question_3", SecQuestion3);
                        maskedjson.put(obj);
                        gv.setSecurityQuestions(maskedjson );
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // Message and Response_Code are read outside the inner try blocks. If either
                    // key is missing, control jumps to the outer catch and neither branch below
                    // runs, so the card views are left as they were.
                    Message = jsonResponse.getString("Message");
                    Response_Code = jsonResponse.getString("Response_Code");
                    if (processType == 1){
                        // Card details not usable: hide the card views and show the server message
                        cvRupayCard.setVisibility(View.GONE);
                        llRupayOptions.setVisibility(View.GONE);
                        llRupayOptions_new.setVisibility(View.GONE);
                        cvReferenceno.setVisibility(View.GONE);
                        // Response code 40062 shows an info alert titled from "rupay_pending" and
                        // stays on this screen. Every other code on this path shows an alert that
                        // opens MainActivity.
                        if (Response_Code.equalsIgnoreCase("40062")) {
                            pop.showInfoAlert(RupayActivity.this, getAppropriateLangText("rupay_pending"), jsonResponse.get("Message").toString(), false);
                        } else {
                            pop.showAlertAndOpenActivity(RupayActivity.this, getAppropriateLangText("oops"), jsonResponse.get("Message").toString(), MainActivity.class, false);
                        }
                    }
                    else{
                        llRupayOptions_new.setVisibility(View.VISIBLE);
                        llRupayOptions.setVisibility(View.GONE);
                        cvReferenceno.setVisibility(View.GONE);

                        // Getting necessary info
                        MaskedCard = jsonResponse.getString("MaskedCard");
                        // gv takes the masked card back from the getter, not from the response
                        // string, so both hold the same stored value.
                        gv.setMaskedCardNumber(MaskedCard);

                        try {
                            // Only masked numbers longer than six characters set
                            // lastsixDigitsofcard. For example, a 16-character mask yields
                            // characters 10 to 15. Shorter values leave the field as it was, which
                            // is null before the first successful response.
                            if (MaskedCard.length() > 6) {
                                lastsixDigitsofcard = MaskedCard.substring(MaskedCard.length() - 6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The EncKey is stored first and then copied into gv from the stored
                        // value, as with the masked card.
                        EncKey = jsonResponse.getString("EncKey");
                        gv.setEncKey(EncKey);

                        CardStatus = jsonResponse.getString("CardStatus");
                        // These reads share one try, so the first missing key stops every later
                        // setter. Earlier ones keep their new values.
                        try {

                            PerDayLimit = jsonResponse.getString("PerDayLimit");
                            PerTrxnLimit = jsonResponse.getString("PerTrxnLimit");
                            PerMonthLimit = jsonResponse.getString("PerMonthLimit");
                            MinLimit = jsonResponse.getString("MinLimit");
                            MaxLimit = jsonResponse.getString("MaxLimit");


                            POSPerTransaction = jsonResponse.getString("POSPerTransaction");
                            POSLimitPerDay = jsonResponse.getString("POSLimitPerDay");
                            POSLimitPermonth = jsonResponse.getString("POSLimitPermonth");


                            NFCLimitPerTransaction = jsonResponse.getString("NFCLimitPerTransaction");
                            NFCLimitPerDay = jsonResponse.getString("NFCLimitPerDay");
                            NFCLimitPermonth = jsonResponse.getString("NFCLimitPermonth");
                            ATMLimitPerTransaction = jsonResponse.getString("ATMLimitPerTransaction");
                            ATMLimitPerDay = jsonResponse.getString("ATMLimitPerDay");
                            ATMLimitPermonth = jsonResponse.getString("ATMLimitPermonth");

                            Online = jsonResponse.getString("Online");

                            ATM = jsonResponse.getString("ATM");
                            POS = jsonResponse.getString("POS");
                            NFC = jsonResponse.getString("NFC");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // This copy runs even if the block above stopped partway. For fields not
                        // set from this response, gv receives whatever the getters currently
                        // return.
                        gv.setCardPerDayLimit( PerDayLimit);
                        gv.setCardPerTrxnLimit( PerTrxnLimit);
                        gv.setCardPerMonthLimit( PerMonthLimit);
                        gv.setCardMinLimit( MinLimit);
                        gv.setCardMaxLimit( MaxLimit);
                        gv.setPosPerTransaction( POSPerTransaction);
                        gv.setPosLimitPerDay( POSLimitPerDay);
                        gv.setPosLimitPerMonth( POSLimitPermonth);
                        gv.setNfcLimitPerTransaction( NFCLimitPerTransaction);
                        gv.setNfcLimitPerDay( NFCLimitPerDay);
                        gv.setNfcLimitPerMonth( NFCLimitPermonth);
                        gv.setAtmLimitPerTransaction( ATMLimitPerTransaction);
                        gv.setAtmLimitPerDay( ATMLimitPerDay);
                        gv.setAtmLimitPerMonth( ATMLimitPermonth);
                        gv.setOnlineChannel( Online);
                        gv.setPosChannel( POS);
                        gv.setNfcChannel( NFC);
                        gv.setAtmChannel( ATM);


                        // The per-transaction maximum is capped at 100000.00
                        if (convertStringTypeDecimalToInteger(MaxLimit) > 100000.0) {
                            PerTrxnMaxLimit = "100000.00";
                            gv.setCardPerTrxnMaxLimit(PerTrxnMaxLimit);
                        } else if (convertStringTypeDecimalToInteger(MaxLimit) <= 100000.0) {
                            PerTrxnMaxLimit = MaxLimit;
                            gv.setCardPerTrxnMaxLimit(PerTrxnMaxLimit);
                        }


                        // The UI update comes last so it sees the card status, limits and channels
                        // stored above.
                        modifyUIBasedOnStatus(Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Builds a two-button dialog whose content is the caller's message. Cancel closes both the
     * dialog and this activity. Confirm keeps this activity on the stack and opens RupayConsent.
     */
    public void NewCardGenerationProcess(String message) {
        new SweetAlertDialog(RupayActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("cardblock"))
                .setContentText(message)
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("newrupayCardRequest"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // finish() follows dismiss() so the dialog is closed before the activity
                        // goes away.
                        finish();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // Both flags are set before RupayConsent starts, so they are already in
                        // place when that screen is created and when this activity resumes.
                        gv.setNewCardRequest("1");
                        isForBlockCardToNewCard = true;
                        sDialog.dismiss();

                        Intent connector = new Intent(RupayActivity.this, RupayConsent.class);
                        startActivity(connector);
                    }
                })
                .show();
    }

    //endregion

    //region General Services
    public void OTP_Generation(final String edmail) {
        // Same build pattern as GetCardStatus. This request also carries the session id, email,
        // reference number, name on card, the three question-answer pairs and the date from gv.
        final Document doc = getFullyFormedDoc();

        // Starts the email OTP step with Statement RupayCardRequest. A reply whose responseCode
        // has four characters calls smsSuccess, which locks the form and starts the resend
        // countdown.
        TA.setAttribute("type", "RupayCard");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_Num = doc.createElement("Mobile_num");
        Mobile_Num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_Num);

        Element Session_id = doc.createElement("Session_Id");
        Session_id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_id);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("RupayCardRequest"));
        TA.appendChild(Statement);

        Element Email = doc.createElement("Email");
        Email.appendChild(doc.createTextNode(edmail));
        TA.appendChild(Email);

        Element RupayRefNo = doc.createElement("RupayRefNo");
        // RupayRefNo comes from gv.getRupayRefNo, a different getter from the
        // getRupayReferenceNumber that the status requests use.
        RupayRefNo.appendChild(doc.createTextNode(gv.getRupayRefNo()));
        TA.appendChild(RupayRefNo);

        Element RupayCardNumber = doc.createElement("RupayCardNumber");
        // RupayCardNumber, CardStatus and OTP are always sent as empty elements in this request.
        RupayCardNumber.appendChild(doc.createTextNode(""));
        TA.appendChild(RupayCardNumber);

        Element NameonCard = doc.createElement("NameonCard");
        // NameonCard comes from gv.getNameOnCard here, while OTP_Verify and
        // RuPayCardGenerationRequest send gv.getCustomerName.
        NameonCard.appendChild(doc.createTextNode(gv.getNameOnCard()));
        TA.appendChild(NameonCard);

        Element CardStatus = doc.createElement("CardStatus");
        CardStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(CardStatus);

        Element Security_Question = doc.createElement("SecurityQuestion");
        Security_Question.appendChild(doc.createTextNode(gv.getSecurityQuestion1()));
        TA.appendChild(Security_Question);

        Element Security_Answer = doc.createElement("SecurityAnswer");
        Security_Answer.appendChild(doc.createTextNode(gv.getSecurityAnswer1()));
        TA.appendChild(Security_Answer);

        Element Security_Question_2 = doc.createElement("SecurityQuestion2");
        Security_Question_2.appendChild(doc.createTextNode(gv.getSecurityQuestion2()));
        TA.appendChild(Security_Question_2);

        Element Security_Answer_2 = doc.createElement("SecurityAnswer2");
        Security_Answer_2.appendChild(doc.createTextNode(gv.getSecurityAnswer2()));
        TA.appendChild(Security_Answer_2);

        Element Security_Question_3 = doc.createElement("SecurityQuestion3");
        Security_Question_3.appendChild(doc.createTextNode(gv.getSecurityQuestion3()));
        TA.appendChild(Security_Question_3);

        Element Security_Answer_3 = doc.createElement("SecurityAnswer3");
        Security_Answer_3.appendChild(doc.createTextNode(gv.getSecurityAnswer3()));
        TA.appendChild(Security_Answer_3);

        Element OTP = doc.createElement("OTP");
        OTP.appendChild(doc.createTextNode(""));
        TA.appendChild(OTP);

        Element Date = doc.createElement("Date");
        // Element order here is the order serialized into the request, from Machine_Id through
        // Date.
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        // Conversion XML to String
        String NormalRequest = formNormalRequest(doc);


        String FinalRequest = formFinalRequest(NormalRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(FinalRequest, NormalRequest, RupayActivity.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonResponse = new JSONObject(response);

                    // Parsing to JSON happens before the length check. A response that is not
                    // valid JSON skips both branches, even when responseCode has length 4. A
                    // responseCode shorter than four characters shows nothing.
                    if (responseCode.length() == 4) {

                        smsSuccess();

                    } else if (responseCode.length() > 4) {
                        // Any response longer than four characters is treated as a failure and its
                        // Message is shown. A missing Message key ends in the catch with no alert.
                        String mess = jsonResponse.getString("Message");
                        pop.showAlert(RupayActivity.this, getAppropriateLangText("oops"), mess);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the email OTP for verification together with the three security questions and answers
     * held in gv. On success it locks the form, stores the returned reference number and checks
     * the card status.
     */
    public void OTP_Verify(String OTP, String email) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayCard");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("VerifyEmailOTP"));
        TA.appendChild(Statement);

        Element Email = doc.createElement("Email");
        Email.appendChild(doc.createTextNode(email));
        TA.appendChild(Email);

        Element RupayRefNo = doc.createElement("RupayRefNo");
        // The reference number, card number and card status are sent empty, because no card exists
        // yet at this step.
        RupayRefNo.appendChild(doc.createTextNode(""));
        TA.appendChild(RupayRefNo);

        Element RupayCardNumber = doc.createElement("RupayCardNumber");
        RupayCardNumber.appendChild(doc.createTextNode(""));
        TA.appendChild(RupayCardNumber);

        Element NameonCard = doc.createElement("NameonCard");
        NameonCard.appendChild(doc.createTextNode(gv.getCustomerName()));
        TA.appendChild(NameonCard);

        Element CardStatus = doc.createElement("CardStatus");
        CardStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(CardStatus);

        Element OtpValue = doc.createElement("OTP");
        OtpValue.appendChild(doc.createTextNode(OTP));
        TA.appendChild(OtpValue);

        Element ReqTypeID = doc.createElement("ReqTypeID");
        // ReqTypeID is the fixed string 1, the same value RuPayCardGenerationRequest sends.
        ReqTypeID.appendChild(doc.createTextNode("1"));
        TA.appendChild(ReqTypeID);

        Element SecurityQuestion1 = doc.createElement("SecurityQuestion");
        SecurityQuestion1.appendChild(doc.createTextNode(gv.getSecurityQuestion1()));
        TA.appendChild(SecurityQuestion1);

        Element SecurityAnswer1 = doc.createElement("SecurityAnswer");
        SecurityAnswer1.appendChild(doc.createTextNode(gv.getSecurityAnswer1()));
        TA.appendChild(SecurityAnswer1);

        Element SecurityQuestion2 = doc.createElement("SecurityQuestion2");
        SecurityQuestion2.appendChild(doc.createTextNode(gv.getSecurityQuestion2()));
        TA.appendChild(SecurityQuestion2);

        Element SecurityAnswer2 = doc.createElement("SecurityAnswer2");
        SecurityAnswer2.appendChild(doc.createTextNode(gv.getSecurityAnswer2()));
        TA.appendChild(SecurityAnswer2);

        Element SecurityQuestion3 = doc.createElement("SecurityQuestion3");
        SecurityQuestion3.appendChild(doc.createTextNode(gv.getSecurityQuestion3()));
        TA.appendChild(SecurityQuestion3);

        Element SecurityAnswer3 = doc.createElement("SecurityAnswer3");
        SecurityAnswer3.appendChild(doc.createTextNode(gv.getSecurityAnswer3()));
        TA.appendChild(SecurityAnswer3);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject responseData1 = null;
                String message;
                try {
                    responseData1 = new JSONObject(response);
                    // A responseCode of exactly four characters is success and a longer one is an
                    // error. A shorter code matches neither branch, so nothing happens and no
                    // message is shown.
                    if (responseCode.length() == 4) {

                        message = responseData1.getString("Message");
                        OTPverifiedSuccess();
                        // The reference number is stored on the activity and in gv before
                        // GetCardStatus is called with it, so both hold the same value when the
                        // status check runs.
                        referenceNumber = responseData1.getString("ReferenceNumber");
                        gv.setRupayReferenceNumber(referenceNumber);
                        Toast.makeText(RupayActivity.this, message, Toast.LENGTH_LONG).show();
                        // The request status is reset to "0" before the status check, the same as
                        // after a card generation request.
                        gv.setRupayCardRequestStatus("0");
                        GetCardStatus(referenceNumber);
                    } else if (responseCode.length() > 4) {
                        // Clearing the entry also fires the TextWatcher added in
                        // ValidateEmailVerifiedUser when that watcher is attached, so verifyOTP
                        // runs again on the now empty entry.
                        txtPinEntry.setText("");
                        message = responseData1.getString("Message");
                        pop.showAlert(RupayActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // A parse failure or a missing Message key is only logged, so the OTP entry is
                    // not cleared and no alert is shown.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * This only has an effect while timerLayout is visible, so a second call after the layout is
     * hidden does nothing. It stops the resend timer and disables every input on the form, then
     * sets emailVerfied.
     */
    public void OTPverifiedSuccess() {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            mob_otp_countdown_text.setEnabled(false);
            mob_otp_resend_otp_text.setEnabled(false);
            countDownTimer.cancel();
            emailOTPsent.setVisibility(View.GONE);
            // Question 1's spinner and answers and the email field are disabled here. This adds to
            // what sendOTP already disabled for question 3.
            buttonSubmitQuestions.setText(getAppropriateLangText("verified"));
            buttonSubmitQuestions.setEnabled(false);
            buttonPreviousQ2.setEnabled(false);
            etemail.setEnabled(false);
            spinChangeRupaypinChooseSecurityQuestion.setEnabled(false);
            et_Rupay_pin_change_security_answer.setEnabled(false);
            et_Rupay_pin_change_security_answer_confirm.setEnabled(false);
            emailVerfied = true;
        }
    }

    /**
     * Requests a new card for the given email. On success it stores the reference number, then
     * either polls the card status (bin migration) or refreshes the screen.
     */
    public void RuPayCardGenerationRequest(String email) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RuPayCardGenerationRequest");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        // Mobile verification is always reported as done ("1"). Only the email flag comes from gv.
        Element IsMobileVerified = doc.createElement("IsMobileVerified");
        IsMobileVerified.appendChild(doc.createTextNode("1"));
        TA.appendChild(IsMobileVerified);

        // The same email is sent under both Email_ID and Email.
        Element Email_ID = doc.createElement("Email_ID");
        Email_ID.appendChild(doc.createTextNode(email));
        TA.appendChild(Email_ID);

        Element Email = doc.createElement("Email");
        Email.appendChild(doc.createTextNode(email));
        TA.appendChild(Email);

        Element IsEmailVerified = doc.createElement("IsEmailVerified");
        IsEmailVerified.appendChild(doc.createTextNode(gv.getIsEmailVerified()));
        TA.appendChild(IsEmailVerified);

        Element Virtual_Account = doc.createElement("Virtual_Account");
        Virtual_Account.appendChild(doc.createTextNode(gv.getVirtualAccount()));
        TA.appendChild(Virtual_Account);

        Element ReqTypeID = doc.createElement("ReqTypeID");
        ReqTypeID.appendChild(doc.createTextNode("1"));
        TA.appendChild(ReqTypeID);

        Element CustomerName = doc.createElement("CustomerName");
        CustomerName.appendChild(doc.createTextNode(gv.getCustomerName()));
        TA.appendChild(CustomerName);

        Element NameonCard = doc.createElement("NameonCard");
        NameonCard.appendChild(doc.createTextNode(gv.getCustomerName()));
        TA.appendChild(NameonCard);

        Element RequestedBy = doc.createElement("RequestedBy");
        RequestedBy.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(RequestedBy);

        Element SecurityQuestion1 = doc.createElement("SecurityQuestion");
        SecurityQuestion1.appendChild(doc.createTextNode(gv.getSecurityQuestion1()));
        TA.appendChild(SecurityQuestion1);

        Element SecurityAnswer1 = doc.createElement("SecurityAnswer");
        SecurityAnswer1.appendChild(doc.createTextNode(gv.getSecurityAnswer1()));
        TA.appendChild(SecurityAnswer1);

        Element SecurityQuestion2 = doc.createElement("SecurityQuestion2");
        SecurityQuestion2.appendChild(doc.createTextNode(gv.getSecurityQuestion2()));
        TA.appendChild(SecurityQuestion2);

        Element SecurityAnswer2 = doc.createElement("SecurityAnswer2");
        SecurityAnswer2.appendChild(doc.createTextNode(gv.getSecurityAnswer2()));
        TA.appendChild(SecurityAnswer2);

        Element SecurityQuestion3 = doc.createElement("SecurityQuestion3");
        SecurityQuestion3.appendChild(doc.createTextNode(gv.getSecurityQuestion3()));
        TA.appendChild(SecurityQuestion3);

        Element SecurityAnswer3 = doc.createElement("SecurityAnswer3");
        SecurityAnswer3.appendChild(doc.createTextNode(gv.getSecurityAnswer3()));
        TA.appendChild(SecurityAnswer3);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject responseData1 = null;
                String message;
                try {
                    responseData1 = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        // The request status is passed to gv before Message and ReferenceNumber
                        // are read, so it is reset even when the reply lacks those keys.
                        gv.setRupayCardRequestStatus("0");
                        message = responseData1.getString("Message");
                        referenceNumber = responseData1.getString("ReferenceNumber");
                        gv.setRupayReferenceNumber(referenceNumber);
                        Toast.makeText(RupayActivity.this, message, Toast.LENGTH_LONG).show();
                        // In the bin-migration flow the user stays on this screen, the email
                        // section and status view are hidden, and the card status is polled.
                        // Otherwise the whole screen is refreshed.
                        if (isFromRupayBinMigration) {
                            layout_emailverification.setVisibility(View.GONE);
                            cardGenerationStatus.setVisibility(View.GONE);
                            GetCardStatus(referenceNumber);
                        } else {
                            // refreshActivity finishes this instance and starts a new one, which
                            // repeats the load using the reference number just passed to gv.
                            refreshActivity();
                        }

                    } else if (responseCode.length() > 4) {
                        message = responseData1.getString("Message");
                        // An error here shows the message and sends the user back to MainActivity.
                        pop.showAlertAndRedirect(RupayActivity.this, getAppropriateLangText("oops"), message, MainActivity.class, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    // Fetches the RPIN from the server, then continues with the action named by Statement.
    public void Rupayencryption3DES(String HexXORValue, String EncKey, final String Statement) {
        // Callers pass one of four Statement values: empty (reveal expiry and CVV), ISSUERTOKEN
        // (token list), VerifyPhysicalCard (physical card activation) and BlockRupayCard (hot
        // listing). The EncKey parameter hides the field, and every caller passes the field's
        // value.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Hex_XOR_Value = doc.createElement("Hex_XOR_Value");
        Hex_XOR_Value.appendChild(doc.createTextNode(HexXORValue));
        TA.appendChild(Hex_XOR_Value);

        Element Enc_Key = doc.createElement("Enc_Key");
        Enc_Key.appendChild(doc.createTextNode(EncKey));
        TA.appendChild(Enc_Key);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                JSONObject responseData1 = null;
                try {
                    responseData1 = new JSONObject(response);
                    // The next step runs only when processType is 0. Any other code, or a payload
                    // that is not JSON, ends the flow with a technical error.
                    if (processType == 0) {
                        // A reply without RPIN throws here and shows the technical error, so no
                        // follow-up step runs.
                        RPIN = responseData1.getString("RPIN");

                        // Statement is compared ignoring case. Any value other than the two named
                        // here goes to ViewCardDetails, which checks separately for ISSUERTOKEN.
                        if (Statement.equalsIgnoreCase("VerifyPhysicalCard")) {
                            callActivatePhysicalCard(RPIN);
                        } else if (Statement.equalsIgnoreCase("BlockRupayCard")) {
                            // The card reference is passed to invokeRupayBlockCard with the fixed values
                            // "Hot Listed" and "6".
                            Rupay_Block_Card(RPIN,
                                    gv.getRupayReferenceNumber(), "Hot Listed", "6");
                        } else {
                            ViewCardDetails(RPIN, Statement);
                        }
                    } else {
                        pop.showAlertDialog(RupayActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                    }
                } catch (Exception e) {
                    pop.showAlertDialog(RupayActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                }
            }
        });


    }

    /**
     * Sends the same RupayEncryption3DES request as Rupayencryption3DES. On success it always
     * continues with GeneratePIN for the given Amount.
     */
    public void Rupayencryption3DES_SET_PIN(String HexXORValue, String EncKey, final String Amount) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Hex_XOR_Value = doc.createElement("Hex_XOR_Value");
        Hex_XOR_Value.appendChild(doc.createTextNode(HexXORValue));
        TA.appendChild(Hex_XOR_Value);

        Element Enc_Key = doc.createElement("Enc_Key");
        Enc_Key.appendChild(doc.createTextNode(EncKey));
        TA.appendChild(Enc_Key);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                JSONObject responseData1 = null;
                try {
                    responseData1 = new JSONObject(response);
                    if (processType == 0) {
                        RPIN = responseData1.getString("RPIN");
                        // Amount becomes the PerTrxnLimit element of Generate_Card_PIN. Every
                        // other limit in that request is read from gv when GeneratePIN builds it.
                        GeneratePIN(RPIN, Amount);
                    } else {
                        pop.showAlertDialog(RupayActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(RupayActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                }
            }
        });


    }

    /**
     * Sets up the email section from gv's email-verified flag. With "0" the email stays editable
     * and an OTP must be sent and verified first. With "1" the email is locked and the submit
     * button goes straight to the card request. Any other value changes nothing.
     */
    public void ValidateEmailVerifiedUser() {
        if (gv.getIsEmailVerified().equalsIgnoreCase("0")) {
            layout_emailverification.setVisibility(View.VISIBLE);
            etemail.setEnabled(true);
            noteEmailchange.setVisibility(View.VISIBLE);
            // The note is set to a fixed English sentence, replacing the localized
            // rupay_edit_email text whenever intializeEditableFields ran earlier.
            noteEmailchange.setText("OTP will be sent to your Email for verification");
            cvRupayCard.setVisibility(View.GONE);
            cardGenerationStatus.setVisibility(View.GONE);
            llRupayOptions.setVisibility(View.GONE);
            llRupayOptions_new.setVisibility(View.GONE);
            buttonSubmitQuestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendOTP(v);
                }
            });
            // afterTextChanged fires on every typed digit and on every setText call, so verifyOTP
            // runs on each change. Each call of ValidateEmailVerifiedUser with status "0" adds one
            // more watcher on top of any already attached.
            txtPinEntry.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    verifyOTP(txtPinEntry);
                }
            });
            // Resend goes through the same sendOTP path as the submit button.
            mob_otp_resend_otp_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendOTP(v);
                }
            });


        } else if (gv.getIsEmailVerified().equalsIgnoreCase("1")) {
            layout_emailverification.setVisibility(View.VISIBLE);
            etemail.setEnabled(false);
            noteEmailchange.setVisibility(View.GONE);
            cvRupayCard.setVisibility(View.GONE);
            cardGenerationStatus.setVisibility(View.GONE);
            llRupayOptions.setVisibility(View.GONE);
            llRupayOptions_new.setVisibility(View.GONE);
            // With the email already verified no OTP is needed, so the timer and resend rows are
            // hidden.
            timerLayout.setVisibility(View.GONE);
            resendotpLayout.setVisibility(View.GONE);

            buttonSubmitQuestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verifiedEmailUserCardRequest(v);
                }
            });

        }
    }

    /**
     * Fetches the card details with the RPIN. For ISSUERTOKEN it passes the encrypted card number
     * and expiry on to invokeCallRupayIssuerTokens. Otherwise it shows expiry, CVV and the spaced
     * card number on the card view.
     */
    public void ViewCardDetails(final String RPIN, final String Statement) {

        // Processingcode only sets the request type attribute. It is not sent as an element of its
        // own.
        final String Processingcode = "ViewOriginalCard";


        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", Processingcode);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element R_PIN = doc.createElement("R_PIN");
        R_PIN.appendChild(doc.createTextNode(RPIN));
        TA.appendChild(R_PIN);

        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        // This sends the referenceNumber field, which starts as an empty string.
        ReferenceNumber.appendChild(doc.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumber);

        Element MaskedCard = doc.createElement("MaskedCard");
        // MaskedCard comes from gv.getMaskedCardNumber, which GetCardStatus sets from each usable
        // reply.
        MaskedCard.appendChild(doc.createTextNode(gv.getMaskedCardNumber()));
        TA.appendChild(MaskedCard);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                JSONObject responseData1 = null;
                try {
                    responseData1 = new JSONObject(response);

                    // Only processType 1 counts as failure. responseCode 80001 shows the server's
                    // message, and any other failure code shows the generic technical error and
                    // refreshes the RuPay session. Every other processType is handled as success.
                    if (processType == 1) {
                        if (responseCode.equalsIgnoreCase("80001")) {
                            pop.showAlert(RupayActivity.this, getAppropriateLangText("oops"), responseData1.get("Message").toString());
                        } else {
                            pop.showAlertDialog(RupayActivity.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                            // The RuPay session is refreshed only for failures other than 80001.
                            RefreshRupaysession();
                        }
                    } else {
                        // The ISSUERTOKEN path reads only ExpDate and EncCardNumber, so it works
                        // without a CVV key. The other path needs all three keys; a missing one
                        // throws before any view changes.
                        if (Statement.equalsIgnoreCase("ISSUERTOKEN")) {
                            String expDate = responseData1.getString("ExpDate");
                            String encCardnumber = responseData1.getString("EncCardNumber");
                            callRupayIssuerTokens(encCardnumber, expDate);
                        } else {
                            String expDate = responseData1.getString("ExpDate");
                            String encCardnumber = responseData1.getString("EncCardNumber");
                            String cvv = responseData1.getString("CVV");
                            // This takes characters 0–1 as the month and everything from index 4
                            // as the year. For a six-character ExpDate such as 082027 the card
                            // shows 08/27, and characters 2–3 are dropped. A value shorter than
                            // two characters throws, and the catch below leaves the card face
                            // unchanged.
                            String newMonth = expDate.substring(0, 2);
                            String newyear = expDate.substring(4);
                            viewExpiryCvv.setVisibility(View.GONE);
                            llExpiryDate.setVisibility(View.VISIBLE);
                            llCvv.setVisibility(View.VISIBLE);
                            // The card view is rotated with the rotatenew animation as the hidden
                            // details are revealed.
                            final Animation animation = AnimationUtils.loadAnimation(RupayActivity.this, R.anim.rotatenew);
                            cvRupayCard.startAnimation(animation);
                            tvExpiryDateValue.setText(newMonth + "/" + newyear);
                            tvCvvValue.setText(cvv);
                            cardNumber.setText(
                                    getSpacedCardNumber(encCardnumber));
                            copyIcon.setVisibility(View.VISIBLE);
                            // Starts the 30-second reveal timer. onPause cancels it early and
                            // masks the card at once.
                            countDowncardvisibility();
                        }
                    }
                } catch (Exception e) {
                    // If anything in the reveal throws, the views already changed before that
                    // point keep their new state.
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * OTP popup for activating the physical card, opened after a GenerateOTP success. Its cancel
     * button, labelled resend, sends ResendOTP with the stored RefID and keeps the popup open.
     * Confirm sends ValidateOTP with the typed code, and success of that reply opens
     * callRupayPINDialog.
     */
    public void activateRupayPhysicalCard() {
        new AlertPopupDialog(RupayActivity.this, 3)
                .setTitleText(getAppropriateLangText("enterOTP"))
                .setContentText(getAppropriateLangText("enterotpsenttoregMob"))
                .setCancelText(getAppropriateLangText("resend_otp"))
                .setConfirmText(getAppropriateLangText("submit"))
                .showCancelButton(true)
                .setInput("", getAppropriateLangText("enterOTP"))
                .setCancelClickListener(new AlertPopupDialog.OnPopupClickListener() {
                    @Override
                    public void onClick(AlertPopupDialog sweetAlertDialog) {
                        createGenericMobileOTP(lastsixDigitsofcard, "ResendOTP",
                                "Activating Rupay Card Ending with "+ maskString(lastsixDigitsofcard, 0, 2, 'X'),
                                generatedOTPRefID, "");
                    }
                })
                .setConfirmClickListener(new AlertPopupDialog.OnPopupClickListener() {
                    @Override
                    public void onClick(AlertPopupDialog sweetAlertDialog) {
                        // The input must be six characters with no dot. 123456 passes, while 12345
                        // or 12.456 show enterValidTP and keep the popup open.
                        if (sweetAlertDialog.getInputLength() == 6 && !sweetAlertDialog.getInputText().contains(".")) {
                            sweetAlertDialog.changeAlertType(1);
                            sweetAlertDialog.dismiss();

                            createGenericMobileOTP(lastsixDigitsofcard, "ValidateOTP",
                                    "Activating Rupay Card Ending with "+ maskString(lastsixDigitsofcard, 0, 2, 'X'),
                                    generatedOTPRefID, sweetAlertDialog.getInputText());
                        } else {
                            sweetAlertDialog.setInputError(getAppropriateLangText("enterValidTP"));
                        }
                    }
                })
                .show();
    }

    @Override
    public void activityLoaded() {
        etemail.addTextChangedListener(new MyTextWatcher(etemail));
        et_Rupay_pin_change_security_answer.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer));
        et_Rupay_pin_change_security_answer_confirm.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer_confirm));
        et_Rupay_pin_change_security_answer_confirm2.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer_confirm2));
        et_Rupay_pin_change_security_answer_confirm3.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer_confirm3));

        JSONArray jsonarray = new JSONArray();
        JSONObject fparm = new JSONObject();
        try {
            // The list must be a JSON array string whose objects each have a Question key. A
            // string of one character or less leaves the spinners without adapters, and a parse
            // error is logged with the same result.
            String questions = gv.getSecurityQuestionList();
            if (questions.length() > 1) {
                JSONArray array = new JSONArray(questions);
                fparm.put("Question", "Choose Security Question");
                fparm.put("IsActive", "true");
                jsonarray.put(fparm);

                // jsonarray holds only the placeholder object, so this loop adds exactly one row
                // to questionList1.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String Question = jsonobject.getString("Question");
                    questionList1.add(Question);
                }

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonobject = array.getJSONObject(i);
                    String Question = jsonobject.getString("Question");
                    questionList.add(Question);
                }

                // Example: server questions A and B make questionList1 [placeholder, A, B]. Each
                // spinner gets its own adapter over this same list and starts at position 0.
                questionList1.addAll(questionList);

                spinChangeRupaypinChooseSecurityQuestion.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, questionList1));
                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);

                spinChangeRupaypinChooseSecurityQuestion2.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, questionList1));
                spinChangeRupaypinChooseSecurityQuestion2.setSelection(0);

                spinChangeRupaypinChooseSecurityQuestion3.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, questionList1));
                spinChangeRupaypinChooseSecurityQuestion3.setSelection(0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cvRupayCard.setVisibility(View.GONE);
        llRupayOptions.setVisibility(View.GONE);
        llRupayOptions_new.setVisibility(View.GONE);
        cvReferenceno.setVisibility(View.GONE);

        // The decision runs after the card views are hidden, so only a later status reply shows
        // them.
        modifyUIBasedOnRupayReferenceNumber();

        tvViewExpiryCvv.setOnClickListener(view -> {
            pop.hideKeyboard(RupayActivity.this, view);
            alertsBasedonCardStatus();
        });

        //android clip manager
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        copyIcon.setOnClickListener(view -> {
            String text = cardNumber.getText().toString();
            myClip = ClipData.newPlainText("text", text);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(getApplicationContext(), getAppropriateLangText("cardNumberCopied"), Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Last step of physical card activation, reached with the RPIN for Statement
     * VerifyPhysicalCard. MaskedCard here carries only the last six characters, and Address is
     * sent empty.
     */
    public void callActivatePhysicalCard(String rPin) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "ActivatePhysicalCard");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("MaskedCard", lastsixDigitsofcard));
        TA.appendChild(getElementFromDoc("R_PIN", rPin));
        TA.appendChild(getElementFromDoc("ReferenceNumber", gv.getRupayReferenceNumber()));
        TA.appendChild(getElementFromDoc("Address", ""));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));

        final String normalRequestXML = formNormalRequest(doc);
        String FinalRequestXML = formFinalRequest(normalRequestXML);

        (new MyVolleyCallBackRequest(FinalRequestXML, normalRequestXML, this)).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    // processType 0 shows the server message in a success dialog, and any other
                    // value shows it as an error. A reply that is not JSON or has no Message shows
                    // service-unavailable.
                    if (processType == 0) {
                        pop.showSuccessDialog(RupayActivity.this, getAppropriateLangText("success"), message);
                    } else {
                        pop.showErrorDialog(RupayActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(RupayActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * PIN dialog opened after the activation OTP validates. The four-character check and the XOR
     * match the other PIN dialogs, and the result goes out with Statement VerifyPhysicalCard.
     */
    public void callRupayPINDialog() {
        final AlertDialog dialog = getRupayPINFromUser(RupayActivity.this, getAppropriateLangText("confirm_your_pin"));

        btn_utility_confirm_button.setOnClickListener(view -> {
            pop.hideKeyboard(RupayActivity.this, view);
            if (pop.getTextValue(et_confirmRupaypin).length() != 4) {
                input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
                et_confirmRupaypin.requestFocus();
                return;
            }
            dialog.dismiss();

            // Hex_XOR uses the mobile number, like the status-4 and hot-listing dialogs, so the
            // three flows differ only in their Statement.
            Hex_XOR = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getTextValue(et_confirmRupaypin)), CryptoHelper.mobileToHex(gv.getMobileNumber()));
            try {
                CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(Hex_XOR), CryptoHelper.hexToBytes(EncKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Rupayencryption3DES(Hex_XOR, EncKey, "VerifyPhysicalCard");
        });

        btn_utility_cancel_button.setOnClickListener(view -> dialog.dismiss());
        dialog.show();

        forgotRupaypinText.setOnClickListener(view -> {
            Intent intent = new Intent(RupayActivity.this, RupayPINForgot.class);
            startActivity(intent);
        });
    }

    /**
     * Starts a 30-second timer, ticking every second, after a reveal. When it ends, the card turns
     * back with reverserotate, the number returns to MaskedCard without spaces, and the expiry/CVV
     * prompt reappears with its viewexpdatecvv label.
     */
    public void countDowncardvisibility() {
        card_visibile_duration_layout.setVisibility(View.VISIBLE);

        visible_time_text.setText(getAppropriateLangText("rupayCardVisible"));
        visible_time_text.setTypeface(null, Typeface.BOLD);
        card_visible_countdown_text.setTypeface(null, Typeface.BOLD);
        waitTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 29500 ms left, toMinutes is 0 and toSeconds is 29, so the text
                // reads 00:29.
                card_visible_countdown_text.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));//00:00
            }

            @Override
            public void onFinish() {
                card_visibile_duration_layout.setVisibility(View.GONE);
                Animation myanim = AnimationUtils.loadAnimation(RupayActivity.this, R.anim.reverserotate);
                cvRupayCard.startAnimation(myanim);
                Toast.makeText(RupayActivity.this, getAppropriateLangText("cardhidden"), Toast.LENGTH_LONG).show();
                cardNumber.setText(MaskedCard);
                viewExpiryCvv.setVisibility(View.VISIBLE);
                tvViewExpiryCvv.setText(getAppropriateLangText("viewexpdatecvv"));
                valueForViewHide = 1;
                llExpiryDate.setVisibility(View.GONE);
                llCvv.setVisibility(View.GONE);
                copyIcon.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * One OTP request shared by three steps and chosen by statement. GenerateOTP stores RefID and
     * opens the OTP popup, ResendOTP only shows a toast, and ValidateOTP opens callRupayPINDialog.
     * On failure the server Message is shown.
     */
    public void createGenericMobileOTP(String merchantname, String statement, String smsType, String refid, String mobileOTP) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Generic_Mobile_OTP");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("SMSType", smsType));
        TA.appendChild(getElementFromDoc("MobileOTP", mobileOTP));
        TA.appendChild(getElementFromDoc("OTP_RefID", refid));
        // TrxnAmount is sent empty and IsWalletCustomer is the fixed string 1.
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));

        final String normalRequestXML = formNormalRequest(doc);
        String FinalRequestXML = formFinalRequest(normalRequestXML);

        (new MyVolleyCallBackRequest(FinalRequestXML, normalRequestXML, this)).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (processType == 0) {
                        // statement is the parameter captured by the listener, so each reply is
                        // handled by the step that sent it, even if another OTP request started in
                        // between.
                        if (statement.equalsIgnoreCase("GenerateOTP")) {
                            generatedOTPRefID = jsonObject.getString("RefID");
                            Toast.makeText(RupayActivity.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                            activateRupayPhysicalCard();
                        } else if (statement.equalsIgnoreCase("ResendOTP")) {
                            Toast.makeText(RupayActivity.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if (statement.equalsIgnoreCase("ValidateOTP")) {
                            callRupayPINDialog();
                        }
                    } else {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(RupayActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(RupayActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }

        });
    }

    /**
     * Asks for the physical card status. It runs from the two physical card buttons and from
     * status 4 during bin migration. The reply chooses between the hot-listing dialog, the
     * physical card request screen, the activation dialog and an error.
     */
    public void createGetPhysicalCardStatusRequest() {

        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetPhysicalCardStatus");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element MaskedCard = doc.createElement("MaskedCard");
        // MaskedCard comes from gv.getRupayMaskedCard, a different getter from the
        // getMaskedCardNumber that GetCardStatus sets. The prefix check below reads the same
        // getRupayMaskedCard.
        MaskedCard.appendChild(doc.createTextNode(gv.getRupayMaskedCard()));
        TA.appendChild(MaskedCard);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(doc.createTextNode(gv.getRupayReferenceNumber()));
        TA.appendChild(ReferenceNumber);

        final String normalRequestXML = formNormalRequest(doc);
        String FinalRequestXML = formFinalRequest(normalRequestXML);

        (new MyVolleyCallBackRequest(FinalRequestXML, normalRequestXML, this)).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A responseCode longer than four characters leads to the Response_Code
                    // checks. Four characters or fewer shows the message and navigates to
                    // MainActivity.
                    if (responseCode.length() > 4) {
                        JSONObject jsonObject = new JSONObject(response);
                        String Response_Code = jsonObject.getString("Response_Code");

                        if (Response_Code.equalsIgnoreCase("49915")) {
                            // The mask prefix decides between the hot-listing dialog and
                            // GetRuPayPhysicalCardActivity. Agreeing starts
                            // doHotListingAlongWithNewVirtualCardCreation, while deny is given a
                            // null listener.
                            if (gv.getRupayMaskedCard().startsWith("6083")) {
                                new AlertPopupDialog(RupayActivity.this, 3)
                                        .setTitleText(getAppropriateLangText("alert"))
                                        .setContentText(getAppropriateLangText("rupayBinMigrationMsg"))
                                        .setCancelText(getAppropriateLangText("deny"))
                                        .setConfirmText(getAppropriateLangText("agree"))
                                        .showCancelButton(true)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(new AlertPopupDialog.OnPopupClickListener() {
                                            @Override
                                            public void onClick(final AlertPopupDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismiss();
                                                doHotListingAlongWithNewVirtualCardCreation();
                                            }
                                        })
                                        .show();
                            } else {
                                Intent intent = new Intent(RupayActivity.this, GetRuPayPhysicalCardActivity.class);
                                if (isFromRupayBinMigration) {
                                    // In bin migration the extra pinFromOldBinUserFlow is added
                                    // with an empty value. EncKey is passed in every case.
                                    intent.putExtra("pinFromOldBinUserFlow", "");
                                }
                                intent.putExtra("EncKey", EncKey);
                                startActivity(intent);
                            }
                        } else if (Response_Code.equalsIgnoreCase("49916")) {
                            String resPonseMessage = jsonObject.getString("Message");
                            ActivateRupaycardDialog(resPonseMessage);
                        } else {
                            String message = jsonObject.getString("Message");
                            pop.showErrorDialog(RupayActivity.this, getAppropriateLangText("oops"), message);
                        }

                    } else {
                        // The reply and its Message are parsed only after the length check, so a
                        // reply without Message on this path is only logged.
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("Message");
                        pop.showDialogAndNavigate(RupayActivity.this, message, "", MainActivity.class, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirmation before RuPayChangeTransactionLimit, shown from txtchangelimit once PerDayLimit
     * is non-empty. Confirm starts that screen and then dismisses the popup, while cancel only
     * dismisses it.
     */
    public void displylimitpopup() {
        new AlertPopupDialog(this, 3)
                .setTitleText(getAppropriateLangText("confirmation"))
                .setContentText(getAppropriateLangText("txtlimitedit"))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(new AlertPopupDialog.OnPopupClickListener() {
                    @Override
                    public void onClick(AlertPopupDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new AlertPopupDialog.OnPopupClickListener() {
                    @Override
                    public void onClick(AlertPopupDialog sweetAlertDialog) {
                        Intent intent = new Intent(RupayActivity.this, RuPayChangeTransactionLimit.class);
                        startActivity(intent);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void findViews() {
        cardTitle = (CustomTextView) findViewById(R.id.cardTitle);
        emailOTPsent = (CustomTextView) findViewById(R.id.emailOTPsent);

        cvRupayCard = (CardView) findViewById(R.id.cvRupayCard);
        layout_title = (CustomTextView) findViewById(R.id.layout_title);
        ivLogoImage = (ImageView) findViewById(R.id.ivLogoImage);
        llName = (LinearLayout) findViewById(R.id.llName);
        cvRequestPhysicalCard = (LinearLayout) findViewById(R.id.cvRequestPhysicalCard);


        resendotpLayout = (LinearLayout) findViewById(R.id.resendotpLayout);
        llRupayOptions_new = (LinearLayout) findViewById(R.id.llRupayOptions_new);
        rupay_scrollview = (ScrollView) findViewById(R.id.rupay_scrollview);
        noteEmailchange = (CustomTextView)findViewById(R.id.noteEmailchange);

        card_visible_timer = (LinearLayout) findViewById(R.id.card_visible_timer);
        cvReferenceno = (LinearLayout) findViewById(R.id.cvReferenceno);
        llRupayOptions = (LinearLayout) findViewById(R.id.llRupayOptions);

        cvchange_limit = (LinearLayout) findViewById(R.id.cvchange_limit);
        rlCardNumberType = (RelativeLayout) findViewById(R.id.rlCardNumberType);
        cardNumber = (CustomTextView) findViewById(R.id.cardNumber);
        txtchangelimit = (CustomTextView) findViewById(R.id.txtchangelimit);

        tvNameOnCard = (CustomTextView) findViewById(R.id.tvNameOnCard);
        copyIcon = (ImageView) findViewById(R.id.copyIcon);
        ivCardType = (ImageView) findViewById(R.id.ivCardType);
        spinChangeRupaypinChooseSecurityQuestion = (Spinner) findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion);
        cvChangepin = (LinearLayout) findViewById(R.id.cvChange_pin);
        cvforgot_pin = (LinearLayout) findViewById(R.id.cvforgot_pin);
        cvBlock_card = (LinearLayout) findViewById(R.id.cvblock_card);
        cvmerchant_customization = (LinearLayout) findViewById(R.id.cvmerchant_customization);
        cvmerchant_rejected = (LinearLayout) findViewById(R.id.cvmerchant_rejected);
        txtmerchant_customization = (CustomTextView) findViewById(R.id.txtmerchant_customization);
        txtmerchant_rejected = (CustomTextView) findViewById(R.id.txtmerchant_rejected);

        txtChange_PIN = (CustomTextView) findViewById(R.id.txtChange_PIN);

        txtRequestPhysicalCard = (CustomTextView) findViewById(R.id.txtRequestPhysicalCard);
        txtforgot_pin = (CustomTextView) findViewById(R.id.txtforgot_pin);
        txtblock_card = (CustomTextView) findViewById(R.id.txtblock_card);
        txtreferenceno = (CustomTextView) findViewById(R.id.txtreferenceno);
        visible_time_text = (CustomTextView) findViewById(R.id.visible_time_text);

        card_visible_countdown_text = (CustomTextView) findViewById(R.id.card_visible_countdown_text);

        viewExpiryCvv = (LinearLayout) findViewById(R.id.viewExpiryCvv);
        tvViewExpiryCvv = (TextView) findViewById(R.id.tvViewExpiryCvv);
        llExpiryDate = (LinearLayout) findViewById(R.id.llExpiryDate);
        tvExpiryDateTitle = (CustomTextView) findViewById(R.id.tvExpiryDateTitle);
        tvExpiryDateValue = (CustomTextView) findViewById(R.id.tvExpiryDateValue);
        llCvv = (LinearLayout) findViewById(R.id.llCvv);
        tvCvvTitle = (CustomTextView) findViewById(R.id.tvCvvTitle);
        tvCvvValue = (CustomTextView) findViewById(R.id.tvCvvValue);

        llCardType = (LinearLayout) findViewById(R.id.llCardType);

        cvtransaction_history = (LinearLayout) findViewById(R.id.cvtransaction_history);
        noteChooseSQ = (CustomTextView) findViewById(R.id.noteChooseSQ);
        txttranshistory = (CustomTextView) findViewById(R.id.txttranshistory);
        cardGenerationStatus = (CustomTextView) findViewById(R.id.cardGenerationStatus);


        buttonVerify = (CustomAppCompatButton) findViewById(R.id.buttonVerify);
        question1_btn = (CustomTextView) findViewById(R.id.question1_btn);
        question2_btn = (CustomTextView) findViewById(R.id.question2_btn);
        question3_btn = (CustomTextView) findViewById(R.id.question3_btn);
        buttonNextQ2 = (CustomAppCompatButton) findViewById(R.id.buttonNextQ2);
        etemail = (CustomEditText) findViewById(R.id.etemail);

        pwdvisibility1 = (ImageView) findViewById(R.id.pwdvisibility1);
        pwdvisibility2 = (ImageView) findViewById(R.id.pwdvisibility2);
        pwdvisibility3 = (ImageView) findViewById(R.id.pwdvisibility3);

        et_Rupay_pin_change_security_answer = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer);
        et_Rupay_pin_change_security_answer2 = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer2);
        et_Rupay_pin_change_security_answer_confirm2 = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer_confirm2);
        et_Rupay_pin_change_security_answer3 = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer3);
        et_Rupay_pin_change_security_answer_confirm3 = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer_confirm3);
        et_Rupay_pin_change_security_answer_confirm = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer_confirm);

        // The email field starts out holding gv.getEmail.
        etemail.setText(gv.getEmail());
        txtPinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);

        timerLayout = (LinearLayout) findViewById(R.id.timerLayout);
        layout_emailverification = (LinearLayout) findViewById(R.id.layout_emailverification);
        layout_question1 = (LinearLayout) findViewById(R.id.layout_question1);
        layout_question2 = (LinearLayout) findViewById(R.id.layout_question2);
        layout_question3 = (LinearLayout) findViewById(R.id.layout_question3);

        input_layout_mob_otp = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);
        mob_otp_resend_otp_text = (CustomTextView) findViewById(R.id.mob_otp_resend_otp_text);
        mob_otp_countdown_text = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);
        input_layout_email = (CustomTextInputLayout) findViewById(R.id.input_layout_email);

        input_layout_rupay_pin_change_security_answer2 = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer2);
        input_layout_rupay_pin_change_security_answer_confirm2 = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer_confirm2);
        input_layout_rupay_pin_change_security_answer3 = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer3);
        input_layout_rupay_pin_change_security_answer_confirm3 = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer_confirm3);
        input_layout_rupay_pin_change_security_answer = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer);
        input_layout_rupay_pin_change_security_answer_confirm = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer_confirm);
        card_visibile_duration_layout = (CardView) findViewById(R.id.card_visibile_duration_layout);
        manageCard = (AppCompatButton) findViewById(R.id.manageCard);
        blockCard = (AppCompatButton) findViewById(R.id.blockCard);
        rupayoffers = (AppCompatButton) findViewById(R.id.rupayoffers);
        rupayfaq = (AppCompatButton) findViewById(R.id.rupayfaq);
        applyrupayPhyscialCard = (AppCompatButton) findViewById(R.id.applyrupayPhyscialCard);
        rupaytokens = (AppCompatButton) findViewById(R.id.rupaytokens);
        rupayTrxnhistory = (AppCompatButton) findViewById(R.id.rupayTrxnhistory);


        buttonPreviousQ1 = (CustomAppCompatButton) findViewById(R.id.buttonPreviousQ1);
        buttonNextQ3 = (CustomAppCompatButton) findViewById(R.id.buttonNextQ3);
        buttonPreviousQ2 = (CustomAppCompatButton) findViewById(R.id.buttonPreviousQ2);
        buttonSubmitQuestions = (CustomAppCompatButton) findViewById(R.id.buttonSubmitQuestions);

        spinChangeRupaypinChooseSecurityQuestion2 = (Spinner) findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion2);
        spinChangeRupaypinChooseSecurityQuestion3 = (Spinner) findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion3);


        spinChangeRupaypinChooseSecurityQuestion.setPrompt(getAppropriateLangText("chooseSecurityQuestion"));
        // activityLoaded appends to these lists, so they must exist before it runs.
        questionList = new ArrayList<String>();
        questionList1 = new ArrayList<String>();


        // Position 0 is the placeholder, so focus moves only when a real question is picked.
        spinChangeRupaypinChooseSecurityQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition() != 0)
                    et_Rupay_pin_change_security_answer_confirm.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinChangeRupaypinChooseSecurityQuestion2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition() != 0)
                    et_Rupay_pin_change_security_answer_confirm2.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinChangeRupaypinChooseSecurityQuestion3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition() != 0)
                    et_Rupay_pin_change_security_answer_confirm3.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Token list flow: a 4-digit PIN, an XOR with gv.getCardNumber through mobileToHex,
        // Rupayencryption3DES with ISSUERTOKEN, ViewCardDetails for the encrypted number and
        // expiry, and then callRupayIssuerTokens.
        rupaytokens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final androidx.appcompat.app.AlertDialog dialog = getRupayPINFromUser(RupayActivity.this, getAppropriateLangText("confirm_your_pin"));

                btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.hideKeyboard(RupayActivity.this, v);
                        // Here the PIN is read with getEditTextValue, while the other PIN dialogs
                        // use getTextValue. A wrong length keeps the dialog open.
                        if (pop.getEditTextValue(et_confirmRupaypin).length() != 4) {
                            input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
                            et_confirmRupaypin.requestFocus();

                        } else {
                            dialog.dismiss();

                            // PIN block XOR card number block
                            Hex_XOR = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getEditTextValue(et_confirmRupaypin)), CryptoHelper.mobileToHex(gv.getCardNumber()));

                            String key = EncKey;
                            try {
                                CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(Hex_XOR), CryptoHelper.hexToBytes(key));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // refno is the same EncKey value and goes out as Enc_Key.
                            String refno = EncKey;

                            Rupayencryption3DES(Hex_XOR, refno, "ISSUERTOKEN");
                        }
                    }
                });

                btn_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

                forgotRupaypinText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(RupayActivity.this, RupayPINForgot.class);
                        startActivity(it);
                    }
                });

            }
        });


        manageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showManageCardOptions(RupayActivity.this);
            }
        });


        // CardStatus is copied into NewBlockRupayCard's static CardStatus before the screen
        // starts, so that screen gets the status current at the moment of the tap.
        blockCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RupayActivity.this, NewBlockRupayCard.class);
                NewBlockRupayCard.CardStatus = CardStatus;
                startActivity(intent);
            }
        });

        // Opens a fixed web page with ACTION_VIEW. On a device with no app that handles it,
        // startActivity throws ActivityNotFoundException.
        rupayoffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.rupay.co.in/rupay-offers"));
                startActivity(i);

            }
        });

        rupayfaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(RupayActivity.this, HelpFAQActivity.class);
                startActivity(i);
            }
        });

        // rupayTrxnhistory and txttranshistory both call callRupayStatementsAPI.
        rupayTrxnhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRupayStatementsAPI();
            }
        });

        // applyrupayPhyscialCard and txtRequestPhysicalCard both start
        // createGetPhysicalCardStatusRequest.
        applyrupayPhyscialCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGetPhysicalCardStatusRequest();
            }
        });

        txtRequestPhysicalCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGetPhysicalCardStatusRequest();
            }
        });
        txttranshistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRupayStatementsAPI();
            }
        });

        txtChange_PIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RupayActivity.this, RupayChangePin.class);
                startActivity(intent);
            }
        });

        txtforgot_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RupayActivity.this, RupayPINForgot.class);
                startActivity(intent);
            }
        });

        txtblock_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RupayActivity.this, RupayBlockCard.class);
                startActivity(intent);
            }
        });

        // The customization and rejected handlers both open MCCListActivity and differ only in
        // isMccList, false here and true below. Both pass referenceNumber, which can still be
        // empty, and EncKey.
        txtmerchant_customization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RupayActivity.this, MCCListActivity.class);
                intent.putExtra("isMccList", false);
                intent.putExtra("referencenumber", referenceNumber);
                intent.putExtra("EncKey", EncKey);
                startActivity(intent);
            }
        });

        txtmerchant_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RupayActivity.this, MCCListActivity.class);
                intent.putExtra("isMccList", true);
                intent.putExtra("referencenumber", referenceNumber);
                intent.putExtra("EncKey", EncKey);
                startActivity(intent);
            }
        });

        // Reads the PerDayLimit field, which stays empty until a usable GetCardStatus reply fills
        // it. Until then the tap does nothing.
        txtchangelimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String getPerDay = PerDayLimit;

                if (!getPerDay.isEmpty()) {

                    displylimitpopup();
                }

            }
        });
    }

    @Override
    public void intializeEditableFields() {
        this.manageCard.setText(getAppropriateLangText("manageRupayCard"));
        this.blockCard.setText(getAppropriateLangText("unblockorblock"));
        this.rupayoffers.setText(getAppropriateLangText("rupayOffers"));
        this.rupayfaq.setText(getAppropriateLangText("foodCardFaqs"));
        this.rupayTrxnhistory.setText(getAppropriateLangText("rupaytranshistory"));
        this.applyrupayPhyscialCard.setText(getAppropriateLangText("applyrupayphysicalcard"));
        this.rupaytokens.setText(getAppropriateLangText("merchantlist"));
        this.noteChooseSQ.setText(getAppropriateLangText("note_choose_the_security_question"));
        this.buttonVerify.setText(getAppropriateLangText("submit"));
        // All three icons start as visibilitypng to match isPwd1Visible, isPwd2Visible and
        // isPwd3Visible starting false. The toggle handlers below rely on that pairing.
        this.pwdvisibility1.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
        this.pwdvisibility2.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
        this.pwdvisibility3.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
        // The flow starts on question 1 with questions 2 and 3 gone. Each navigation handler
        // leaves exactly one of the three layouts visible.
        this.layout_question1.setVisibility(View.VISIBLE);
        this.layout_question2.setVisibility(View.GONE);
        this.layout_question3.setVisibility(View.GONE);
        this.question1_btn.setText(getAppropriateLangText("question_1"));
        // The underline flag is OR-ed in so the active tab gets underlined without clearing other
        // paint flags. With the accent colour and bold style, it marks question 1 as the starting
        // step.
        this.question1_btn.setPaintFlags(this.question1_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.question1_btn.setTextColor(getResources().getColor(R.color.accent));
        this.question1_btn.setTypeface(null, Typeface.BOLD);
        this.question1_btn.setTextSize(10.0f);
        // The app name is passed as the argument for both the page title text and the card title
        // text.
        this.layout_title.setText(getAppropriateLangText("ru_pay_main_email", getAppropriateLangText("app_name")));
        this.cardTitle.setText(getAppropriateLangText("rupayTwallet", getAppropriateLangText("app_name")));
        this.input_layout_rupay_pin_change_security_answer.setHint(getAppropriateLangText("enter_answer"));
        this.input_layout_rupay_pin_change_security_answer_confirm.setHint(getAppropriateLangText("enter_answer"));
        this.input_layout_rupay_pin_change_security_answer2.setHint(getAppropriateLangText("enter_answer"));
        this.input_layout_rupay_pin_change_security_answer_confirm2.setHint(getAppropriateLangText("enter_answer"));
        this.input_layout_rupay_pin_change_security_answer3.setHint(getAppropriateLangText("enter_answer"));
        this.input_layout_rupay_pin_change_security_answer_confirm3.setHint(getAppropriateLangText("enter_answer"));
        this.buttonNextQ2.setText(getAppropriateLangText("next"));
        this.buttonPreviousQ1.setText(getAppropriateLangText("previous"));
        this.buttonNextQ3.setText(getAppropriateLangText("next"));
        this.buttonPreviousQ2.setText(getAppropriateLangText("previous"));
        this.buttonSubmitQuestions.setText(getAppropriateLangText("submit"));
        this.noteEmailchange.setText(getAppropriateLangText("rupay_edit_email"));
        this.noteEmailchange.setTextColor(getResources().getColor(R.color.primary));
        this.buttonNextQ2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each forward step runs only if the current step validates. The previous buttons
                // go back without validating, so the values entered are kept in their fields but
                // not checked again.
                if (RupayActivity.this.validateFields()) {
                    RupayActivity.this.layout_question1.setVisibility(View.GONE);
                    RupayActivity.this.layout_question3.setVisibility(View.GONE);
                    RupayActivity.this.layout_question2.setVisibility(View.VISIBLE);
                    RupayActivity.this.question1_btn.setText(RupayActivity.this.getAppropriateLangText("question_1"));
                    // Masking with the inverted underline flag clears only that flag and leaves any
                    // other paint flags as they were. Every navigation handler keeps the same rule:
                    // exactly one tab is underlined, accent-coloured and bold, the other two are
                    // black and normal, and all three stay at size 10.
                    RupayActivity.this.question1_btn.setPaintFlags(RupayActivity.this.question1_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    RupayActivity.this.question1_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                    RupayActivity.this.question1_btn.setTypeface(null, Typeface.NORMAL);
                    RupayActivity.this.question1_btn.setTextSize(10.0f);
                    RupayActivity.this.question2_btn.setText(RupayActivity.this.getAppropriateLangText("question_2"));
                    RupayActivity.this.question2_btn.setPaintFlags(RupayActivity.this.question2_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    RupayActivity.this.question2_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.accent));
                    RupayActivity.this.question2_btn.setTypeface(null, Typeface.BOLD);
                    RupayActivity.this.question2_btn.setTextSize(10.0f);
                    RupayActivity.this.question3_btn.setText(RupayActivity.this.getAppropriateLangText("question_3"));
                    RupayActivity.this.question3_btn.setPaintFlags(RupayActivity.this.question3_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    RupayActivity.this.question3_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                    RupayActivity.this.question3_btn.setTypeface(null, Typeface.NORMAL);
                    RupayActivity.this.question3_btn.setTextSize(10.0f);
                }
            }
        });
        this.pwdvisibility3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPwd3Visible, the icon and the input type change together: false goes with
                // visibilitypng and a password type, true with invisiblepng and plain text.
                if (!RupayActivity.this.isPwd3Visible) {
                    RupayActivity.this.isPwd3Visible = true;
                    pwdvisibility3.setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.invisiblepng));
                    // TYPE_CLASS_TEXT alone shows the answer as plain text; adding
                    // TYPE_TEXT_VARIATION_PASSWORD below masks it again. Only the confirm field of
                    // question 3 is switched here.
                    RupayActivity.this.et_Rupay_pin_change_security_answer_confirm3.setInputType(InputType.TYPE_CLASS_TEXT);
                    return;
                }
                RupayActivity.this.isPwd3Visible = false;
                pwdvisibility3.setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.visibilitypng));
                RupayActivity.this.et_Rupay_pin_change_security_answer_confirm3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        this.pwdvisibility2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!RupayActivity.this.isPwd2Visible) {
                    RupayActivity.this.isPwd2Visible = true;
                    pwdvisibility2.setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.invisiblepng));
                    RupayActivity.this.et_Rupay_pin_change_security_answer_confirm2.setInputType(InputType.TYPE_CLASS_TEXT);
                    return;
                }
                RupayActivity.this.isPwd2Visible = false;
                pwdvisibility2.setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.visibilitypng));
                RupayActivity.this.et_Rupay_pin_change_security_answer_confirm2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        this.pwdvisibility1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!RupayActivity.this.isPwd1Visible) {
                    RupayActivity.this.isPwd1Visible = true;
                    pwdvisibility1.setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.invisiblepng));
                    RupayActivity.this.et_Rupay_pin_change_security_answer_confirm.setInputType(InputType.TYPE_CLASS_TEXT);
                    return;
                }
                RupayActivity.this.isPwd1Visible = false;
                pwdvisibility1.setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.visibilitypng));
                RupayActivity.this.et_Rupay_pin_change_security_answer_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // Back from panel 2 to panel 1, restoring the tab styling set at start-up.
        this.buttonPreviousQ1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RupayActivity.this.layout_question2.setVisibility(View.GONE);
                RupayActivity.this.layout_question3.setVisibility(View.GONE);
                RupayActivity.this.layout_question1.setVisibility(View.VISIBLE);
                RupayActivity.this.question1_btn.setText(RupayActivity.this.getAppropriateLangText("question_1"));
                RupayActivity.this.question1_btn.setPaintFlags(RupayActivity.this.question1_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                RupayActivity.this.question1_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.accent));
                RupayActivity.this.question1_btn.setTypeface(null, Typeface.BOLD);
                RupayActivity.this.question1_btn.setTextSize(10.0f);
                RupayActivity.this.question2_btn.setText(RupayActivity.this.getAppropriateLangText("question_2"));
                RupayActivity.this.question2_btn.setPaintFlags(RupayActivity.this.question2_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                RupayActivity.this.question2_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                RupayActivity.this.question2_btn.setTypeface(null, Typeface.NORMAL);
                RupayActivity.this.question2_btn.setTextSize(10.0f);
                RupayActivity.this.question3_btn.setText(RupayActivity.this.getAppropriateLangText("question_3"));
                RupayActivity.this.question3_btn.setPaintFlags(RupayActivity.this.question3_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                RupayActivity.this.question3_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                RupayActivity.this.question3_btn.setTypeface(null, Typeface.NORMAL);
                RupayActivity.this.question3_btn.setTextSize(10.0f);
            }
        });
        // validateQuestion_two guards the move from panel 2 to panel 3.
        this.buttonNextQ3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RupayActivity.this.validateQuestion_two()) {
                    RupayActivity.this.layout_question2.setVisibility(View.GONE);
                    RupayActivity.this.layout_question1.setVisibility(View.GONE);
                    RupayActivity.this.layout_question3.setVisibility(View.VISIBLE);
                    RupayActivity.this.question1_btn.setText(RupayActivity.this.getAppropriateLangText("question_1"));
                    RupayActivity.this.question1_btn.setPaintFlags(RupayActivity.this.question1_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    RupayActivity.this.question1_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                    RupayActivity.this.question1_btn.setTypeface(null, Typeface.NORMAL);
                    RupayActivity.this.question1_btn.setTextSize(10.0f);
                    RupayActivity.this.question2_btn.setText(RupayActivity.this.getAppropriateLangText("question_2"));
                    RupayActivity.this.question2_btn.setPaintFlags(RupayActivity.this.question2_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    RupayActivity.this.question2_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                    RupayActivity.this.question2_btn.setTypeface(null, Typeface.NORMAL);
                    RupayActivity.this.question2_btn.setTextSize(10.0f);
                    RupayActivity.this.question3_btn.setText(RupayActivity.this.getAppropriateLangText("question_3"));
                    RupayActivity.this.question3_btn.setPaintFlags(RupayActivity.this.question3_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    RupayActivity.this.question3_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.accent));
                    RupayActivity.this.question3_btn.setTypeface(null, Typeface.BOLD);
                    RupayActivity.this.question3_btn.setTextSize(10.0f);
                }
            }
        });
        // Back from panel 3 to panel 2. This button is disabled once an OTP is sent or a card
        // request starts.
        this.buttonPreviousQ2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RupayActivity.this.layout_question3.setVisibility(View.GONE);
                RupayActivity.this.layout_question1.setVisibility(View.GONE);
                RupayActivity.this.layout_question2.setVisibility(View.VISIBLE);
                RupayActivity.this.question1_btn.setText(RupayActivity.this.getAppropriateLangText("question_1"));
                RupayActivity.this.question1_btn.setPaintFlags(RupayActivity.this.question1_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                RupayActivity.this.question1_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                RupayActivity.this.question1_btn.setTypeface(null, Typeface.NORMAL);
                RupayActivity.this.question1_btn.setTextSize(10.0f);
                RupayActivity.this.question2_btn.setText(RupayActivity.this.getAppropriateLangText("question_2"));
                RupayActivity.this.question2_btn.setPaintFlags(RupayActivity.this.question2_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                RupayActivity.this.question2_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.accent));
                RupayActivity.this.question2_btn.setTypeface(null, Typeface.BOLD);
                RupayActivity.this.question2_btn.setTextSize(10.0f);
                RupayActivity.this.question3_btn.setText(RupayActivity.this.getAppropriateLangText("question_3"));
                RupayActivity.this.question3_btn.setPaintFlags(RupayActivity.this.question3_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                RupayActivity.this.question3_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                RupayActivity.this.question3_btn.setTypeface(null, Typeface.NORMAL);
                RupayActivity.this.question3_btn.setTextSize(10.0f);
            }
        });
        // ValidateEmailVerifiedUser can replace this handler, since setOnClickListener keeps only
        // the latest one.
        this.buttonSubmitQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // verifiedEmailUserCardRequest is called with the clicked view only when
                // validateQuestion_three passes; otherwise the click does nothing.
                if (RupayActivity.this.validateQuestion_three()) {
                    RupayActivity.this.verifiedEmailUserCardRequest(view);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This is the same reset as in onPause. Because onPause nulls waitTimer, this block only
        // does anything if onPause did not run first.
        super.onDestroy();
        // When waitTimer is set, it is cancelled and the card views are put back to the masked
        // state: masked number shown, expiry, CVV and copy icon hidden, the expiry/CVV prompt
        // shown again, and valueForViewHide set to 1.
        if (this.waitTimer != null) {
            this.waitTimer.cancel();
            this.waitTimer = null;
            this.card_visibile_duration_layout.setVisibility(View.GONE);
            this.cardNumber.setText(this.MaskedCard);
            this.viewExpiryCvv.setVisibility(View.VISIBLE);
            this.tvViewExpiryCvv.setText(getAppropriateLangText("viewexpdatecvv"));
            this.valueForViewHide = 1;
            this.llExpiryDate.setVisibility(View.GONE);
            this.llCvv.setVisibility(View.GONE);
            this.copyIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The card is masked as soon as the activity pauses, whatever time the timer had left.
        // Nulling waitTimer afterwards keeps onDestroy from repeating the reset.
        if (this.waitTimer != null) {
            this.waitTimer.cancel();
            this.waitTimer = null;
            this.card_visibile_duration_layout.setVisibility(View.GONE);
            this.cardNumber.setText(this.MaskedCard);
            this.viewExpiryCvv.setVisibility(View.VISIBLE);
            this.tvViewExpiryCvv.setText(getAppropriateLangText("viewexpdatecvv"));
            this.valueForViewHide = 1;
            this.llExpiryDate.setVisibility(View.GONE);
            this.llCvv.setVisibility(View.GONE);
            this.copyIcon.setVisibility(View.GONE);
        }
        AgentBaseActivity.view_paused();
        // Any open dialog is dismissed here on pause and again in onStop.
        if (this.activeDialog != null) {
            this.activeDialog.dismiss();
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
        if (this.activeDialog != null) {
            this.activeDialog.dismiss();
        }
    }

    @Override
    public String pageTitle() {
        // An empty verified email is treated the same as null, so the email verification title is
        // shown until a non-empty one is stored.
        if (gv.getVerifiedRupayEmail() != null && !gv.getVerifiedRupayEmail().isEmpty()) {
            this.title = getAppropriateLangText("activity_ru_pay_main");
        } else {
            this.title = getAppropriateLangText("rupayemailverify");
        }
        return this.title;
    }

    /**
     * Runs from the submit button and the resend link while gv reports the email as unverified. It
     * validates, passes questions and answers to gv, locks part of the form, clears the OTP entry
     * and requests the email OTP.
     */
    public void sendOTP(View view) {
        // countDownTimer is cancelled only while timerLayout is visible, so it must be non-null
        // whenever that layout is shown. A new send hides the old countdown before a fresh OTP is
        // requested.
        if (this.timerLayout.getVisibility() == View.VISIBLE) {
            this.timerLayout.setVisibility(View.GONE);
            this.countDownTimer.cancel();
        }
        // Only the email and question 3 are checked here. Nothing is stored or sent unless both
        // checks pass.
        if (!validateEmail() || !validateQuestion_three()) {
        } else {
            Spinner spinner = this.spinChangeRupaypinChooseSecurityQuestion;
            // getSelectedItemPosition returns -1 when nothing is selected, so each of the three
            // spinners must hold a selection before this runs.
            String securityQuestion1 = spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString();
            Spinner spinner2 = this.spinChangeRupaypinChooseSecurityQuestion2;
            String securityQuestion2 = spinner2.getItemAtPosition(spinner2.getSelectedItemPosition()).toString();
            Spinner spinner3 = this.spinChangeRupaypinChooseSecurityQuestion3;
            String securityQuestion3 = spinner3.getItemAtPosition(spinner3.getSelectedItemPosition()).toString();
            gv.setSecurityQuestion1(securityQuestion1);
            // Answers are read from the confirm fields, the ones the visibility toggles switch.
            // They are saved in gv, together with their questions, before the OTP request.
            gv.setSecurityAnswer1(pop.getText(this.et_Rupay_pin_change_security_answer_confirm));
            gv.setSecurityQuestion2(securityQuestion2);
            gv.setSecurityAnswer2(pop.getText(this.et_Rupay_pin_change_security_answer_confirm2));
            gv.setSecurityQuestion3(securityQuestion3);
            gv.setSecurityAnswer3(pop.getText(this.et_Rupay_pin_change_security_answer_confirm3));
            // These controls are disabled after the answers are stored: the email layout, question
            // 3's spinner and confirm field, the first answer field, and the submit and previous
            // buttons.
            this.layout_emailverification.setEnabled(false);
            this.spinChangeRupaypinChooseSecurityQuestion3.setEnabled(false);
            this.et_Rupay_pin_change_security_answer.setEnabled(false);
            this.et_Rupay_pin_change_security_answer_confirm3.setEnabled(false);
            this.buttonSubmitQuestions.setEnabled(false);
            this.buttonPreviousQ2.setEnabled(false);
            // Clearing the PIN entry before OTP_Generation keeps a code typed for an earlier
            // request from staying in the box.
            this.txtPinEntry.setText("");
            // The email is stored in gv first, and the same string is then passed to
            // OTP_Generation.
            String email = pop.getText(this.etemail);
            gv.setRupayEmail(email);
            pop.hideKeyboard(this, view);
            OTP_Generation(email);
        }
    }

    /**
     * Set-PIN dialog with one set of limits (per transaction, per day, per month), prefilled with
     * 5000, 10000 and 45000. Confirm checks in order and stops at the first failure: PIN present
     * and at least 4 characters, confirm PIN present, each limit present and within gv's bounds,
     * then the per-day and per-month ordering. The PIN match comes last.
     */
    public void showSetRupayPINPopup(final Context currentContext) {

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(currentContext);
        alertDialogBuilderUserInput.setCancelable(false);

        View mview = ((Activity) currentContext).getLayoutInflater().inflate(R.layout.set_cardpin_popup, null);
        alertDialogBuilderUserInput.setView(mview);
        alertDialogBuilderUserInput.setCancelable(true);


        final CustomTextView pinCreation = mview.findViewById(R.id.pinCreation);
        final CustomTextInputLayout inputLayoutNewRupaypin = mview.findViewById(R.id.inputLayoutNewRupaypin);
        final CustomTextInputLayout inputLayoutTrxnLimit = mview.findViewById(R.id.inputLayoutTrxnLimit);
        final CustomTextInputLayout inputLayout_PerDay_TrxnLimit = mview.findViewById(R.id.inputLayout_PerDay_TrxnLimit);
        final CustomTextInputLayout inputLayout_PerMonth_TrxnLimit = mview.findViewById(R.id.inputLayout_PerMonth_TrxnLimit);
        final CustomEditText etNewPin = mview.findViewById(R.id.etNewPin);
        final CustomTextInputLayout inputLayoutConfNewRupaypin = mview.findViewById(R.id.inputLayoutConfNewRupaypin);
        final CustomEditText etConfirmNewPin = mview.findViewById(R.id.etConfirmNewPin);
        final CustomEditText etTrxnLimit = mview.findViewById(R.id.etTrxnLimit);
        final CustomEditText etPerday_TrxnLimit = mview.findViewById(R.id.etPerday_TrxnLimit);
        final CustomEditText etPerMonth_TrxnLimit = mview.findViewById(R.id.etPerMonth_TrxnLimit);
        Button confirm = mview.findViewById(R.id.btnConfirm);
        Button cancel = mview.findViewById(R.id.btnCancel);

        etTrxnLimit.setVisibility(View.VISIBLE);
        etPerday_TrxnLimit.setVisibility(View.VISIBLE);
        etPerMonth_TrxnLimit.setVisibility(View.VISIBLE);

        if (isFromRupayBinMigration) {
            // The heading is fixed English text, with contactless-card wording during bin
            // migration.
            pinCreation.setText("Set your Rupay PIN for the new Contactless card");
        } else {
            pinCreation.setText("Set your Rupay PIN");
        }

        inputLayoutTrxnLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));

        // Each field gets an ErrorClearingTextWatcher here and an inline watcher below, and both
        // clear the error on that field's layout.
        etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etPerday_TrxnLimit, inputLayout_PerDay_TrxnLimit));
        etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etPerMonth_TrxnLimit, inputLayout_PerMonth_TrxnLimit));
        etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etTrxnLimit, inputLayoutTrxnLimit));
        etNewPin.addTextChangedListener(new ErrorClearingTextWatcher(etNewPin, inputLayoutNewRupaypin));
        etConfirmNewPin.addTextChangedListener(new ErrorClearingTextWatcher(etConfirmNewPin, inputLayoutConfNewRupaypin));

        confirm.setText(getAppropriateLangText("proceed"));
        cancel.setText(getAppropriateLangText("Cancel"));

        // The defaults already pass the ordering checks: per day 10000 and per month 45000 are not
        // below per transaction 5000, and 45000 is not below 10000.
        etTrxnLimit.setText("5000");
        etPerday_TrxnLimit.setText("10000");
        etPerMonth_TrxnLimit.setText("45000");

        etNewPin.requestFocus();

        final AlertDialog dialog = alertDialogBuilderUserInput.create();

        etNewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutNewRupaypin.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etConfirmNewPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutConfNewRupaypin.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etTrxnLimit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutTrxnLimit.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Validation sits in one try. A parse error in any check is logged and the handler
        // returns, leaving the dialog open.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    pop.hideKeyboard(RupayActivity.this, v);
                    if (pop.getFieldText(etNewPin).isEmpty()) {
                        inputLayoutNewRupaypin.setError(getAppropriateLangText("enter_your_pin"));
                        etNewPin.requestFocus();
                        return;
                    } else if (pop.getFieldText(etNewPin).length() < 4) {
                        inputLayoutNewRupaypin.setError(getAppropriateLangText("pin_validation"));
                        etNewPin.requestFocus();
                        return;
                    } else if (pop.getFieldText(etConfirmNewPin).isEmpty()) {
                        inputLayoutConfNewRupaypin.setError(getAppropriateLangText("pl_enter_confirm_pin"));
                        etConfirmNewPin.requestFocus();
                        return;
                    } else if (pop.getFieldText(etTrxnLimit).isEmpty()) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        etTrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etTrxnLimit)) < Double.parseDouble(gv.getMinAmount())) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount", gv.getMinAmount()));
                        etTrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etTrxnLimit)) > Double.parseDouble(gv.getMaxTransactionLimit())) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed", gv.getMaxTransactionLimit()));
                        etTrxnLimit.requestFocus();
                        return;
                    } else if (pop.getFieldText(etPerday_TrxnLimit).isEmpty()) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerday_TrxnLimit)) < Double.parseDouble(gv.getMinAmount())) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount", gv.getMinAmount()));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerday_TrxnLimit)) > Double.parseDouble(gv.getMaxPeriodLimit())) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", gv.getMaxPeriodLimit()));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    } else if (pop.getFieldText(etPerMonth_TrxnLimit).isEmpty()) {
                        inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        etPerMonth_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerMonth_TrxnLimit)) < Double.parseDouble(gv.getMinAmount())) {
                        inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("minimumAmount", gv.getMinAmount()));
                        etPerMonth_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerMonth_TrxnLimit)) > Double.parseDouble(gv.getMaxPeriodLimit())) {
                        inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", gv.getMaxPeriodLimit()));
                        etPerMonth_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerday_TrxnLimit)) < Double.parseDouble(pop.getFieldText(etTrxnLimit))) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerMonth_TrxnLimit)) < Double.parseDouble(pop.getFieldText(etTrxnLimit))) {
                        inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("permonthandpertrxnvalidation"));
                        etPerMonth_TrxnLimit.requestFocus();
                        return;
                    } else if (Double.parseDouble(pop.getFieldText(etPerMonth_TrxnLimit)) < Double.parseDouble(pop.getFieldText(etPerday_TrxnLimit))) {
                        inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("permonthandperdayvalidation"));
                        etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // The PIN match is checked after all the limits, so a mismatch is only reported
                // once the limits pass.
                if (!pop.getFieldText(etNewPin).equals(pop.getFieldText(etConfirmNewPin))) {
                    inputLayoutConfNewRupaypin.setError(getAppropriateLangText("new_pin_mismatch"));
                    etConfirmNewPin.requestFocus();
                    return;
                }

                String transAmt = "";
                String newPin_XOR = "";

                try {
                    transAmt = pop.getFieldText(etTrxnLimit);

                    String perDaylimit = pop.getFieldText(etPerday_TrxnLimit);
                    // Per day and per month go to gv.setPerDayLimit and gv.setPerMonthLimit, and
                    // per transaction is passed on as Amount.
                    gv.setPerDayLimit(perDaylimit);

                    String permonthLimit = pop.getFieldText(etPerMonth_TrxnLimit);
                    gv.setPerMonthLimit(permonthLimit);

                    // The new PIN hex is XOR-ed with the hex of gv.getDefaultPin.
                    String defaultPIN = CryptoHelper.pinToHex(gv.getDefaultPin());
                    String newPIN = CryptoHelper.pinToHex(etNewPin.getText().toString());
                    newPin_XOR = CryptoHelper.xorHex(newPIN, defaultPIN);

                    Hex_XOR_PIN_SET = newPin_XOR;

                    /* Encrypt_Hex_XOR_PIN_SET With UId KEY */
                    CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(Hex_XOR_PIN_SET), CryptoHelper.hexToBytes(EncKey));

                    // The dialog closes only after the XOR step. An exception before this line is
                    // swallowed by the empty catch, which leaves the dialog open with nothing
                    // sent.
                    dialog.dismiss();

                    Rupayencryption3DES_SET_PIN(Hex_XOR_PIN_SET, EncKey, transAmt);
                } catch (Exception e) {

                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Set-PIN dialog for status 3, with four collapsible limit sections (online, swipe, tap, ATM)
     * prefilled from gv and formatted with formater. Confirm validates the PINs, then each section
     * against gv's per-mode bounds. It then passes the values to gv and sends the XOR-ed PIN
     * through Rupayencryption3DES_SET_PIN, with the online per-transaction value as Amount.
     */
    public void showSetRupayPINPopupNew(final Context mContext) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflater1 = ((Activity) mContext).getLayoutInflater();
        View dialogView = inflater1.inflate(R.layout.set_new_rupaypin_popup, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        CustomTextInputLayout inputLayoutNewRupaypin, inputLayoutConfNewRupaypin;

        CustomTextView pinCreation = dialogView.findViewById(R.id.pinCreation);
        inputLayoutNewRupaypin = dialogView.findViewById(R.id.inputLayoutNewRupaypin);
        CustomTextInputLayout inputLayoutTrxnLimit = dialogView.findViewById(R.id.inputLayoutTrxnLimit);
        CustomTextInputLayout inputLayout_PerDay_TrxnLimit = dialogView.findViewById(R.id.inputLayout_PerDay_TrxnLimit);
        CustomTextInputLayout inputLayout_PerMonth_TrxnLimit = dialogView.findViewById(R.id.inputLayout_PerMonth_TrxnLimit);
        CustomEditText etTrxnLimit = dialogView.findViewById(R.id.etTrxnLimit);
        CustomEditText etPerday_TrxnLimit = dialogView.findViewById(R.id.etPerday_TrxnLimit);
        CustomEditText etPerMonth_TrxnLimit = dialogView.findViewById(R.id.etPerMonth_TrxnLimit);
        // The per-month input is hidden for online, swipe and tap. Only the ATM section shows one,
        // and only ATM checks a per-month value.
        inputLayout_PerMonth_TrxnLimit.setVisibility(View.GONE);

        final CustomTextInputLayout swipe_inputLayoutTrxnLimit = dialogView.findViewById(R.id.swipe_inputLayoutTrxnLimit);
        final CustomTextInputLayout swipe_inputLayout_PerDay_TrxnLimit = dialogView.findViewById(R.id.swipe_inputLayout_PerDay_TrxnLimit);
        final CustomTextInputLayout swipe_inputLayout_PerMonth_TrxnLimit = dialogView.findViewById(R.id.swipe_inputLayout_PerMonth_TrxnLimit);
        final CustomEditText swipe_etTrxnLimit = dialogView.findViewById(R.id.swipe_etTrxnLimit);
        final CustomEditText swipe_etPerday_TrxnLimit = dialogView.findViewById(R.id.swipe_etPerday_TrxnLimit);
        final CustomEditText swipe_etPerMonth_TrxnLimit = dialogView.findViewById(R.id.swipe_etPerMonth_TrxnLimit);
        swipe_inputLayout_PerMonth_TrxnLimit.setVisibility(View.GONE);

        final CustomTextInputLayout tap_inputLayoutTrxnLimit = dialogView.findViewById(R.id.tap_inputLayoutTrxnLimit);
        final CustomTextInputLayout tap_inputLayout_PerDay_TrxnLimit = dialogView.findViewById(R.id.tap_inputLayout_PerDay_TrxnLimit);
        final CustomTextInputLayout tap_inputLayout_PerMonth_TrxnLimit = dialogView.findViewById(R.id.tap_inputLayout_PerMonth_TrxnLimit);
        final CustomEditText tap_etTrxnLimit = dialogView.findViewById(R.id.tap_etTrxnLimit);
        final CustomEditText tap_etPerday_TrxnLimit = dialogView.findViewById(R.id.tap_etPerday_TrxnLimit);
        final CustomEditText tap_etPerMonth_TrxnLimit = dialogView.findViewById(R.id.tap_etPerMonth_TrxnLimit);
        tap_inputLayout_PerMonth_TrxnLimit.setVisibility(View.GONE);

        final CustomTextInputLayout atm_inputLayoutTrxnLimit = dialogView.findViewById(R.id.atm_inputLayoutTrxnLimit);
        final CustomTextInputLayout atm_inputLayout_PerDay_TrxnLimit = dialogView.findViewById(R.id.atm_inputLayout_PerDay_TrxnLimit);
        final CustomTextInputLayout atm_inputLayout_PerMonth_TrxnLimit = dialogView.findViewById(R.id.atm_inputLayout_PerMonth_TrxnLimit);
        final CustomEditText atm_etTrxnLimit = dialogView.findViewById(R.id.atm_etTrxnLimit);
        final CustomEditText atm_etPerday_TrxnLimit = dialogView.findViewById(R.id.atm_etPerday_TrxnLimit);
        final CustomEditText atm_etPerMonth_TrxnLimit = dialogView.findViewById(R.id.atm_etPerMonth_TrxnLimit);

        final LinearLayout llonlinemain = dialogView.findViewById(R.id.llonlinemain);
        final LinearLayout llswipemain = dialogView.findViewById(R.id.llswipemain);
        final LinearLayout lltapmain = dialogView.findViewById(R.id.lltapmain);
        final LinearLayout llatmmain = dialogView.findViewById(R.id.llatmmain);

        final CustomEditText etNewPin = dialogView.findViewById(R.id.etNewPin);
        inputLayoutConfNewRupaypin = dialogView.findViewById(R.id.inputLayoutConfNewRupaypin);
        final CustomEditText etConfirmNewPin = dialogView.findViewById(R.id.etConfirmNewPin);
        final Button cancelButton = (CustomAppCompatButton) dialogView.findViewById(R.id.btnCancel);
        final Button confirmButton = (CustomAppCompatButton) dialogView.findViewById(R.id.btnConfirm);

        CustomTextViewBold online_header = dialogView.findViewById(R.id.online_header);
        online_header.setText(getAppropriateLangText("onlinetranslimts"));
        ImageView onlineexpandIcon = dialogView.findViewById(R.id.onlineexpand);
        // Each header starts with the down-arrow icon. Opening a section swaps it for the up arrow
        // and shows that section's fields.
        onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
        LinearLayout llonline = dialogView.findViewById(R.id.llonline);
        CustomTextViewBold swipe_header = dialogView.findViewById(R.id.swipe_header);
        swipe_header.setText(getAppropriateLangText("swipetranslimts"));
        ImageView swipeexpandIcon = dialogView.findViewById(R.id.swipeexpand);
        swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
        LinearLayout llswipe = dialogView.findViewById(R.id.llswipe);
        CustomTextViewBold tap_header = dialogView.findViewById(R.id.tap_header);
        tap_header.setText(getAppropriateLangText("taptranslimts"));
        ImageView tapexpandIcon = dialogView.findViewById(R.id.tapexpand);
        tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
        LinearLayout lltap = dialogView.findViewById(R.id.lltap);
        CustomTextViewBold atm_header = dialogView.findViewById(R.id.atm_header);
        atm_header.setText(getAppropriateLangText("atmtranslimts"));
        ImageView atmexpandIcon = dialogView.findViewById(R.id.atmexpand);
        atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
        LinearLayout llatm = dialogView.findViewById(R.id.llatm);


        // Only one limit section is expanded at a time
        onlineexpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOnlinevisible) {

                    if (isPOSvisible) {
                        isPOSvisible = false;
                        swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llswipe.setVisibility(View.GONE);
                    }
                    if (isNFCvisible) {
                        isNFCvisible = false;
                        tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        lltap.setVisibility(View.GONE);
                    }
                    if (isATMllvisible) {
                        isATMllvisible = false;
                        atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llatm.setVisibility(View.GONE);
                    }
                    isOnlinevisible = true;
                    onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowupcircle));
                    llonline.setVisibility(View.VISIBLE);
                } else {
                    isOnlinevisible = false;
                    onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                    llonline.setVisibility(View.GONE);
                }
            }
        });
        swipeexpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPOSvisible) {
                    if (isOnlinevisible) {
                        isOnlinevisible = false;
                        onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llonline.setVisibility(View.GONE);
                    }
                    if (isNFCvisible) {
                        isNFCvisible = false;
                        tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        lltap.setVisibility(View.GONE);
                    }
                    if (isATMllvisible) {
                        isATMllvisible = false;
                        atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llatm.setVisibility(View.GONE);
                    }
                    isPOSvisible = true;
                    swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowupcircle));
                    llswipe.setVisibility(View.VISIBLE);
                } else {
                    isPOSvisible = false;
                    swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                    llswipe.setVisibility(View.GONE);
                }
            }
        });
        tapexpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNFCvisible) {
                    if (isPOSvisible) {
                        isPOSvisible = false;
                        swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llswipe.setVisibility(View.GONE);
                    }
                    if (isOnlinevisible) {
                        isOnlinevisible = false;
                        onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llonline.setVisibility(View.GONE);
                    }
                    if (isATMllvisible) {
                        isATMllvisible = false;
                        atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llatm.setVisibility(View.GONE);
                    }
                    isNFCvisible = true;
                    tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowupcircle));
                    lltap.setVisibility(View.VISIBLE);
                } else {
                    isNFCvisible = false;
                    tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                    lltap.setVisibility(View.GONE);
                }
            }
        });
        atmexpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isATMllvisible) {
                    if (isPOSvisible) {
                        isPOSvisible = false;
                        swipeexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llswipe.setVisibility(View.GONE);
                    }
                    if (isOnlinevisible) {
                        isOnlinevisible = false;
                        onlineexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        llonline.setVisibility(View.GONE);
                    }
                    if (isNFCvisible) {
                        isNFCvisible = false;
                        tapexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                        lltap.setVisibility(View.GONE);
                    }
                    isATMllvisible = true;
                    atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowupcircle));
                    llatm.setVisibility(View.VISIBLE);
                } else {
                    isATMllvisible = false;
                    atmexpandIcon.setImageDrawable(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.ic_arrowdowncircle));
                    llatm.setVisibility(View.GONE);
                }
            }
        });


        etTrxnLimit.setVisibility(View.VISIBLE);
        etPerday_TrxnLimit.setVisibility(View.VISIBLE);
        etPerMonth_TrxnLimit.setVisibility(View.VISIBLE);

        // Same heading rule as the older dialog: contactless wording during bin migration, plain
        // wording otherwise.
        if (isFromRupayBinMigration) {
            pinCreation.setText("Set your Rupay PIN for the new Contactless card");
        } else {
            pinCreation.setText("Set your Rupay PIN");
        }
        inputLayoutTrxnLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));

        swipe_inputLayoutTrxnLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        swipe_inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        swipe_inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));

        tap_inputLayoutTrxnLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        tap_inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        tap_inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));

        atm_inputLayoutTrxnLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        atm_inputLayout_PerDay_TrxnLimit.setHint(getAppropriateLangText("ruPayPerDayAmountTransferLimit"));
        atm_inputLayout_PerMonth_TrxnLimit.setHint(getAppropriateLangText("ruPayPerMonthAmountTransferLimit"));
        etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etPerday_TrxnLimit, inputLayout_PerDay_TrxnLimit));
        etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etPerMonth_TrxnLimit, inputLayout_PerMonth_TrxnLimit));
        etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(etTrxnLimit, inputLayoutTrxnLimit));

        swipe_etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(swipe_etPerday_TrxnLimit, swipe_inputLayout_PerDay_TrxnLimit));
        swipe_etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(swipe_etPerMonth_TrxnLimit, swipe_inputLayout_PerMonth_TrxnLimit));
        swipe_etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(swipe_etTrxnLimit, swipe_inputLayoutTrxnLimit));

        tap_etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(tap_etPerday_TrxnLimit, tap_inputLayout_PerDay_TrxnLimit));
        tap_etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(tap_etPerMonth_TrxnLimit, tap_inputLayout_PerMonth_TrxnLimit));
        tap_etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(tap_etTrxnLimit, tap_inputLayoutTrxnLimit));

        atm_etPerday_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(atm_etPerday_TrxnLimit, atm_inputLayout_PerDay_TrxnLimit));
        atm_etPerMonth_TrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(atm_etPerMonth_TrxnLimit, atm_inputLayout_PerMonth_TrxnLimit));
        atm_etTrxnLimit.addTextChangedListener(new ErrorClearingTextWatcher(atm_etTrxnLimit, atm_inputLayoutTrxnLimit));

        etNewPin.addTextChangedListener(new ErrorClearingTextWatcher(etNewPin, inputLayoutNewRupaypin));
        etConfirmNewPin.addTextChangedListener(new ErrorClearingTextWatcher(etConfirmNewPin, inputLayoutConfNewRupaypin));

        confirmButton.setText(getAppropriateLangText("proceed"));
        cancelButton.setText(getAppropriateLangText("Cancel"));

        // Double.parseDouble throws on a null or non-numeric gv value before the dialog is
        // created. The exception leaves this method and alertsBasedonCardStatus catches it, so no
        // dialog appears.
        etTrxnLimit.setText(formater.format(Double.parseDouble(gv.getOnlinePerTxnLimit())));
        etPerday_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getOnlinePerDayLimit())));
        etPerMonth_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getOnlinePerMonthLimit())));

        swipe_etTrxnLimit.setText(formater.format(Double.parseDouble(gv.getSwipePerTxnLimit())));
        swipe_etPerday_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getSwipePerDayLimit())));
        swipe_etPerMonth_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getSwipePerMonthLimit())));

        tap_etTrxnLimit.setText(formater.format(Double.parseDouble(gv.getTapPerTxnLimit())));
        tap_etPerday_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getTapPerDayLimit())));
        tap_etPerMonth_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getTapPerMonthLimit())));

        atm_etTrxnLimit.setText(formater.format(Double.parseDouble(gv.getAtmPerTxnLimit())));
        atm_etPerday_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getAtmPerDayLimit())));
        atm_etPerMonth_TrxnLimit.setText(formater.format(Double.parseDouble(gv.getAtmPerMonthLimit())));
        etNewPin.requestFocus();
        // The dialog is created after every field is filled, and the confirm listener dismisses it
        // only on the path that sends the request.
        final AlertDialog alertDialog = dialogBuilder.create();
        TextWatcher mTextEditorWatcher1 = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutNewRupaypin.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        };
        etNewPin.addTextChangedListener(mTextEditorWatcher1);
        TextWatcher mTextEditorWatcher2 = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutConfNewRupaypin.setErrorEnabled(false);
            }

            public void afterTextChanged(Editable s) {
            }
        };
        etConfirmNewPin.addTextChangedListener(mTextEditorWatcher2);

        etTrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayoutTrxnLimit.setErrorEnabled(false);
                // Editing any online field resets llonlinemain to round_rect_shape, clearing the
                // round_reject_button background that a failed check set. The swipe, tap and ATM
                // watchers do the same for their own sections.
                llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
                llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
                llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });

        swipe_etTrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                swipe_inputLayoutTrxnLimit.setErrorEnabled(false);
                llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        swipe_etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                swipe_inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
                llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        swipe_etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                swipe_inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
                llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });

        tap_etTrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tap_inputLayoutTrxnLimit.setErrorEnabled(false);
                lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        tap_etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tap_inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
                lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        tap_etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tap_inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
                lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });



        atm_etTrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                atm_inputLayoutTrxnLimit.setErrorEnabled(false);
                llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        atm_etPerday_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                atm_inputLayout_PerDay_TrxnLimit.setErrorEnabled(false);
                llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        atm_etPerMonth_TrxnLimit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                atm_inputLayout_PerMonth_TrxnLimit.setErrorEnabled(false);
                llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_rect_shape));
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Checks run section by section, online, swipe, tap, ATM, and stop at the first failure.
        // That failure marks its section with round_reject_button and moves focus to the field.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    pop.hideKeyboard(RupayActivity.this, view);
                    if (pop.getText(etNewPin).isEmpty()) {
                        inputLayoutNewRupaypin.setError(getAppropriateLangText("enter_your_pin"));
                        etNewPin.requestFocus();
                        return;
                    }

                    if (pop.getText(etNewPin).length() < 4) {
                        inputLayoutNewRupaypin.setError(getAppropriateLangText("pin_validation"));
                        etNewPin.requestFocus();
                        return;
                    }

                    if (pop.getText(etConfirmNewPin).isEmpty()) {
                        inputLayoutConfNewRupaypin.setError(getAppropriateLangText("pl_enter_confirm_pin"));
                        etConfirmNewPin.requestFocus();
                        return;
                    }


                    if (pop.getText(etTrxnLimit).isEmpty()) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etTrxnLimit.requestFocus();
                        return;
                    }

                    // Example: with an online per-transaction minimum of 100 and maximum of 5000,
                    // entering 50 fails here and 6000 fails the next check. The error shows the
                    // bound formatted by formater.
                    if (Double.parseDouble(pop.getText(etTrxnLimit)) < Double.parseDouble(gv.getOnlinePerTxnMinLimit())) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getOnlinePerTxnMinLimit()))));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etTrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(etTrxnLimit)) > Double.parseDouble(gv.getOnlinePerTxnMaxLimit())) {
                        inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getOnlinePerTxnMaxLimit()))));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etTrxnLimit.requestFocus();
                        return;
                    }

                    //perDay
                    if (pop.getText(etPerday_TrxnLimit).isEmpty()) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(etPerday_TrxnLimit)) < Double.parseDouble(gv.getOnlinePerDayMinLimit())) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getOnlinePerDayMinLimit()))));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(etPerday_TrxnLimit)) > Double.parseDouble(gv.getOnlinePerDayMaxLimit())) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getOnlinePerDayMaxLimit()))));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    // Per day must not be below per transaction. Online, swipe and tap have only
                    // this ordering check.
                    if (Double.parseDouble(pop.getText(etPerday_TrxnLimit)) < Double.parseDouble(pop.getText(etTrxnLimit))) {
                        inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                        llonlinemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    // Swipe limits follow the online pattern with gv's swipe bounds, marking
                    // llswipemain on failure.
                    if (pop.getText(swipe_etTrxnLimit).isEmpty()) {
                        swipe_inputLayoutTrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(swipe_etTrxnLimit)) < Double.parseDouble(gv.getSwipePerTxnMinLimit())) {
                        swipe_inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getSwipePerTxnMinLimit()))));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etTrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(swipe_etTrxnLimit)) > Double.parseDouble(gv.getSwipePerTxnMaxLimit())) {
                        swipe_inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getSwipePerTxnMaxLimit()))));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (pop.getText(swipe_etPerday_TrxnLimit).isEmpty()) {
                        swipe_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(swipe_etPerday_TrxnLimit)) < Double.parseDouble(gv.getSwipePerDayMinLimit())) {
                        swipe_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getSwipePerDayMinLimit()))));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(swipe_etPerday_TrxnLimit)) > Double.parseDouble(gv.getSwipePerDayMaxLimit())) {
                        swipe_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getSwipePerDayMaxLimit()))));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(swipe_etPerday_TrxnLimit)) < Double.parseDouble(pop.getText(swipe_etTrxnLimit))) {
                        swipe_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                        llswipemain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        swipe_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    //tap validation
                    if (pop.getText(tap_etTrxnLimit).isEmpty()) {
                        // Tap limits use gv's tap bounds with the same pattern as swipe.
                        tap_inputLayoutTrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(tap_etTrxnLimit)) < Double.parseDouble(gv.getTapPerTxnMinLimit())) {
                        tap_inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getTapPerTxnMinLimit()))));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etTrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(tap_etTrxnLimit)) > Double.parseDouble(gv.getTapPerTxnMaxLimit())) {
                        tap_inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getTapPerTxnMaxLimit()))));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (pop.getText(tap_etPerday_TrxnLimit).isEmpty()) {
                        tap_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(tap_etPerday_TrxnLimit)) < Double.parseDouble(gv.getTapPerDayMinLimit())) {
                        tap_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getTapPerDayMinLimit()))));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(tap_etPerday_TrxnLimit)) > Double.parseDouble(gv.getTapPerDayMaxLimit())) {
                        tap_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getTapPerDayMaxLimit()))));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(tap_etPerday_TrxnLimit)) < Double.parseDouble(pop.getText(tap_etTrxnLimit))) {
                        tap_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                        lltapmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        tap_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    //atm
                    if (pop.getText(atm_etTrxnLimit).isEmpty()) {
                        // ATM checks all three of its fields against gv's ATM bounds before the
                        // ordering checks.
                        atm_inputLayoutTrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(atm_etTrxnLimit)) < Double.parseDouble(gv.getAtmPerTxnMinLimit())) {
                        atm_inputLayoutTrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getAtmPerTxnMinLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etTrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etTrxnLimit)) > Double.parseDouble(gv.getAtmPerTxnMaxLimit())) {
                        atm_inputLayoutTrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getAtmPerTxnMaxLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etTrxnLimit.requestFocus();
                        return;
                    }

                    if (pop.getText(atm_etPerday_TrxnLimit).isEmpty()) {
                        atm_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(atm_etPerday_TrxnLimit)) < Double.parseDouble(gv.getAtmPerDayMinLimit())) {
                        atm_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getAtmPerDayMinLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etPerday_TrxnLimit)) > Double.parseDouble(gv.getAtmPerDayMaxLimit())) {
                        atm_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getAtmPerDayMaxLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerday_TrxnLimit.requestFocus();
                        return;
                    }

                    if (pop.getText(atm_etPerMonth_TrxnLimit).isEmpty()) {
                        atm_inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }

                    if (Double.parseDouble(pop.getText(atm_etPerMonth_TrxnLimit)) < Double.parseDouble(gv.getAtmPerMonthMinLimit())) {
                        atm_inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("minimumAmount", formater.format(Double.parseDouble(gv.getAtmPerMonthMinLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etPerMonth_TrxnLimit)) > Double.parseDouble(gv.getAtmPerMonthMaxLimit())) {
                        atm_inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("max_amount_exceed", formater.format(Double.parseDouble(gv.getAtmPerMonthMaxLimit()))));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }
                    // Only ATM checks all three orderings: per day not below per transaction, per
                    // month not below per transaction, and per month not below per day.
                    if (Double.parseDouble(pop.getText(atm_etPerday_TrxnLimit)) < Double.parseDouble(pop.getText(atm_etTrxnLimit))) {
                        atm_inputLayout_PerDay_TrxnLimit.setError(getAppropriateLangText("perDaylimitvlidation"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerday_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etPerMonth_TrxnLimit)) < Double.parseDouble(pop.getText(atm_etTrxnLimit))) {
                        atm_inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("permonthandpertrxnvalidation"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }
                    if (Double.parseDouble(pop.getText(atm_etPerMonth_TrxnLimit)) < Double.parseDouble(pop.getText(atm_etPerday_TrxnLimit))) {
                        atm_inputLayout_PerMonth_TrxnLimit.setError(getAppropriateLangText("permonthandperdayvalidation"));
                        llatmmain.setBackground(getResources().getDrawable(com.ta.wallet.tawallet.R.drawable.round_reject_button));
                        atm_etPerMonth_TrxnLimit.requestFocus();
                        return;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The PIN match is checked only after every limit has passed.
                if (!pop.getText(etNewPin).equals(pop.getText(etConfirmNewPin))) {
                    inputLayoutConfNewRupaypin.setError(getAppropriateLangText("new_pin_mismatch"));

                    etConfirmNewPin.requestFocus();
                    return;
                }

                try {
                    String maxTransferLimitStr = pop.getText(etTrxnLimit);
                    String pertranLimitStr = pop.getText(etPerday_TrxnLimit);
                    String perMonthTransferLimitStr = pop.getText(etPerMonth_TrxnLimit);

                    String swipe_maxTransferLimitStr = pop.getText(swipe_etTrxnLimit);
                    String swipe_pertranLimitStr = pop.getText(swipe_etPerday_TrxnLimit);
                    String swipe_perMonthTransferLimitStr = pop.getText(swipe_etPerMonth_TrxnLimit);

                    String tap_maxTransferLimitStr = pop.getText(tap_etTrxnLimit);
                    String tap_pertranLimitStr = pop.getText(tap_etPerday_TrxnLimit);
                    String tap_perMonthTransferLimitStr = pop.getText(tap_etPerMonth_TrxnLimit);


                    String atm_maxTransferLimitStr = pop.getText(atm_etTrxnLimit);
                    String atm_pertranLimitStr = pop.getText(atm_etPerday_TrxnLimit);
                    String atm_perMonthTransferLimitStr = pop.getText(atm_etPerMonth_TrxnLimit);

                    // pertranLimitStr is read from the online per-day field. The online
                    // per-transaction value goes to no setter here and becomes Amount below.
                    gv.setOnlinePerDayLimit(pertranLimitStr);
                    gv.setOnlinePerMonthLimit(perMonthTransferLimitStr);
                    gv.setSwipePerTxnLimit(swipe_maxTransferLimitStr);
                    gv.setSwipePerDayLimit(swipe_pertranLimitStr);
                    gv.setSwipePerMonthLimit(swipe_perMonthTransferLimitStr);

                    gv.setTapPerTxnLimit(tap_maxTransferLimitStr);
                    gv.setTapPerDayLimit(tap_pertranLimitStr);
                    gv.setTapPerMonthLimit(tap_perMonthTransferLimitStr);

                    gv.setAtmPerTxnLimit(atm_maxTransferLimitStr);
                    gv.setAtmPerDayLimit(atm_pertranLimitStr);
                    gv.setAtmPerMonthLimit(atm_perMonthTransferLimitStr);

                    // XOR the PIN block with the block of the PIN mask (the mobile number)
                    String newHex = CryptoHelper.pinToHex(etNewPin.getText().toString());
                    String oldHex = CryptoHelper.mobileToHex(gv.getPinMask());
                    String xoredPin = CryptoHelper.xorHex(newHex, oldHex);
                    Hex_XOR_PIN_SET = xoredPin;

                    final String asciinewPIN = CryptoHelper.hexToAscii(xoredPin);
                    final String asciiencKey = CryptoHelper.hexToAscii(EncKey);

                    CryptoHelper.encryptPin(asciinewPIN, asciiencKey);
                    // The dialog closes only after the crypto helpers return. An earlier exception
                    // is swallowed by the empty catch, which leaves the dialog open with nothing
                    // sent.
                    alertDialog.dismiss();
                    Rupayencryption3DES_SET_PIN(Hex_XOR_PIN_SET, EncKey,maxTransferLimitStr);
                } catch (Exception e) {

                }


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Locks the form after an OTP has gone out: email and answer fields disabled, submit and
     * previous hidden, resend link greyed out, countdown started.
     */
    public void smsSuccess() {
        // timerLayout is made visible below, so a second call does nothing and the running
        // countdown is not restarted.
        if (timerLayout.getVisibility()==View.GONE) {
            etemail.setEnabled(false);

            // Question 1's confirm answer and its layout are hidden, not only disabled.
            et_Rupay_pin_change_security_answer_confirm.setVisibility(View.GONE);
            input_layout_rupay_pin_change_security_answer_confirm.setVisibility(View.GONE);
            et_Rupay_pin_change_security_answer.setEnabled(false);
            et_Rupay_pin_change_security_answer_confirm.setEnabled(false);
            // The password variation keeps the hidden answer masked.
            et_Rupay_pin_change_security_answer_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            buttonSubmitQuestions.setVisibility(View.GONE);


            buttonPreviousQ2.setEnabled(false);
            buttonPreviousQ2.setVisibility(View.GONE);

            // scrolldown posts its scroll, so it runs after this method has made timerLayout and
            // the OTP note visible.
            scrolldown();
            buttonSubmitQuestions.setEnabled(false);
            // The button is disabled and hidden, but its label is still changed in case it is
            // shown again.
            buttonSubmitQuestions.setText(getAppropriateLangText("otpsent"));
            emailOTPsent.setVisibility(View.VISIBLE);
            emailOTPsent.setText(pop.getLocalizedText("email_otp_reg_text1",this));
            emailOTPsent.setTypeface(null, Typeface.BOLD);

            Toast.makeText(this,pop.getLocalizedText("email_otp_reg_text",this),Toast.LENGTH_SHORT).show();
            timerLayout.setVisibility(View.VISIBLE);
            buttonSubmitQuestions.setEnabled(false);
            buttonPreviousQ2.setEnabled(false);
            input_layout_mob_otp.setErrorEnabled(false);
            mob_otp_countdown_text.setEnabled(false);
            mob_otp_resend_otp_text.setEnabled(false);
            // Clears only the underline bit with & ~, so the other paint flags on the resend link
            // are kept.
            mob_otp_resend_otp_text.setPaintFlags(mob_otp_resend_otp_text.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            mob_otp_resend_otp_text.setTextColor(getResources().getColor(R.color.divider));

            // countDownTimer must already be assigned before this runs, or this line throws a
            // NullPointerException.
            countDownTimer.start();
        }
    }

    /**
     * Asks before leaving for the address screen. This activity is not finished, so Back returns
     * here.
     */
    public void updateAddressAlert(){
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("updateAddress"))
                .setContentText(getAppropriateLangText("changeaddresstext"))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("proceed"))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The dialog is dismissed before the new activity starts so it is not left
                        // attached to this window.
                        sweetAlertDialog.dismiss();
                        Intent intent=new Intent(RupayActivity.this,ChangeCurrentAddressActivity.class);

                        startActivity(intent);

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

    /**
     * Validates panel 1. Checks run in order: question chosen, then answer length, then no
     * duplicate question. The first failure returns false and shows a single error.
     */
    public boolean validateFields() {

        // Position 0 counts as "nothing chosen", so index 0 of the adapter must be the placeholder
        // row.
        if (spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition() == 0){
            // Assumes the spinner's row view is a TextView. The error is written into the visible
            // row itself, not into a separate label.
            TextView errorText = (TextView)spinChangeRupaypinChooseSecurityQuestion.getSelectedView();

            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);
            Toast.makeText(this, getAppropriateLangText("chooseSecurityQuestion"), Toast.LENGTH_LONG).show();
            return false;
        }
        else if ( pop.getFieldText( et_Rupay_pin_change_security_answer_confirm).length() < 3) {
            input_layout_rupay_pin_change_security_answer_confirm.setError(getAppropriateLangText("securityAnsValidation"));
            et_Rupay_pin_change_security_answer_confirm.requestFocus();
            return false;
        }
        else {
            // the same question may not be chosen twice
            question_1_ID = spinChangeRupaypinChooseSecurityQuestion.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition()).toString();
            question_2_ID = spinChangeRupaypinChooseSecurityQuestion2.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition()).toString();
            question_3_ID = spinChangeRupaypinChooseSecurityQuestion3.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition()).toString();

            // Matching is on display text and ignores case. Question 1 is checked against 2, then
            // 3, and only the first clash is reported.
            if (question_1_ID.equalsIgnoreCase(question_2_ID)) {

                // Only this panel's own spinner is reset. The choice it clashed with on the other
                // panel is kept.
                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);
                TextView errorText = (TextView)spinChangeRupaypinChooseSecurityQuestion.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                // Switches to panel 1 so the user sees the spinner that was just cleared.
                layout_question1.setVisibility(View.VISIBLE);
                layout_question3.setVisibility(View.GONE);
                layout_question2.setVisibility(View.GONE);

                // Tab styling: the active tab is underlined, accent-coloured and bold, and the
                // others are plain black. Size 10 is in sp, the default unit of
                // setTextSize(float).
                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question1_btn.setTextColor(getResources().getColor(R.color.accent));
                question1_btn.setTypeface(null, Typeface.BOLD);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question2_btn.setTextColor(getResources().getColor(R.color.black));
                question2_btn.setTypeface(null, Typeface.NORMAL);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);

                return false;
            }
            else if (question_1_ID.equalsIgnoreCase(question_3_ID)) {

                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);
                TextView errorText = (TextView)spinChangeRupaypinChooseSecurityQuestion.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                layout_question1.setVisibility(View.VISIBLE);
                layout_question3.setVisibility(View.GONE);
                layout_question2.setVisibility(View.GONE);

                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question1_btn.setTextColor(getResources().getColor(R.color.accent));
                question1_btn.setTypeface(null, Typeface.BOLD);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question2_btn.setTextColor(getResources().getColor(R.color.black));
                question2_btn.setTypeface(null, Typeface.NORMAL);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);

                return false;
            }
            // Reached only when question 1 is chosen, its answer has at least 3 characters, and it
            // differs from questions 2 and 3.
            return true;
        }
    }

    /**
     * Same checks as validateFields, but for panel 3. On a clash it clears spinner 3 and switches
     * to panel 3, leaving questions 1 and 2 as they are.
     */
    public boolean validateQuestion_three() {

        if (spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition() == 0){
            TextView errorText = (TextView)spinChangeRupaypinChooseSecurityQuestion3.getSelectedView();

            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);
            Toast.makeText(this, getAppropriateLangText("chooseSecurityQuestion"), Toast.LENGTH_LONG).show();
            return false;
        }
        else if ( pop.getFieldText( et_Rupay_pin_change_security_answer_confirm3).length() < 3) {
            // Same minimum of 3 characters, measured on panel 3's confirm field.
            input_layout_rupay_pin_change_security_answer_confirm3.setError(getAppropriateLangText("securityAnsValidation"));
            et_Rupay_pin_change_security_answer_confirm3.requestFocus();
            return false;
        }
        else {
            // the same question may not be chosen twice
            question_1_ID = spinChangeRupaypinChooseSecurityQuestion.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition()).toString();
            question_2_ID = spinChangeRupaypinChooseSecurityQuestion2.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition()).toString();
            question_3_ID = spinChangeRupaypinChooseSecurityQuestion3.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition()).toString();

            // Question 3 is compared with 1 before 2, so a clash with question 1 is the one
            // reported when both match.
            if (question_3_ID.equalsIgnoreCase(question_1_ID)) {

                // Resets only spinner 3. The row's error text is then written into whatever view
                // the spinner reports as selected.
                spinChangeRupaypinChooseSecurityQuestion3.setSelection(0);
                TextView errorText = (TextView)spinChangeRupaypinChooseSecurityQuestion3.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                // Only panel 3 stays visible, and tab 3 gets the active styling below.
                layout_question1.setVisibility(View.GONE);
                layout_question3.setVisibility(View.VISIBLE);
                layout_question2.setVisibility(View.GONE);

                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question2_btn.setTextColor(getResources().getColor(R.color.black));
                question2_btn.setTypeface(null, Typeface.NORMAL);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question3_btn.setTextColor(getResources().getColor(R.color.accent));
                question3_btn.setTypeface(null, Typeface.BOLD);
                question3_btn.setTextSize(10);

                return false;
            }
            else if (question_3_ID.equalsIgnoreCase(question_2_ID)) {

                spinChangeRupaypinChooseSecurityQuestion3.setSelection(0);
                TextView errorText = (TextView)spinChangeRupaypinChooseSecurityQuestion3.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                layout_question1.setVisibility(View.GONE);
                layout_question3.setVisibility(View.VISIBLE);
                layout_question2.setVisibility(View.GONE);

                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question2_btn.setTextColor(getResources().getColor(R.color.black));
                question2_btn.setTypeface(null, Typeface.NORMAL);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question3_btn.setTextColor(getResources().getColor(R.color.accent));
                question3_btn.setTypeface(null, Typeface.BOLD);
                question3_btn.setTextSize(10);

                return false;
            }
            // Reached only when question 3 is chosen, its answer has at least 3 characters, and it
            // differs from questions 1 and 2.
            return true;
        }
    }

    /**
     * Same checks for panel 2. A clash clears spinner 2 and switches to panel 2, leaving the other
     * two choices in place.
     */
    public boolean validateQuestion_two() {

        if (spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition() == 0){
            TextView errorText = (TextView)spinChangeRupaypinChooseSecurityQuestion2.getSelectedView();

            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);
            Toast.makeText(this, getAppropriateLangText("chooseSecurityQuestion"), Toast.LENGTH_LONG).show();
            return false;
        }
        else if ( pop.getFieldText( et_Rupay_pin_change_security_answer_confirm2).length() < 3) {
            // Same minimum of 3 characters, measured on panel 2's confirm field.
            input_layout_rupay_pin_change_security_answer_confirm2.setError(getAppropriateLangText("securityAnsValidation"));
            et_Rupay_pin_change_security_answer_confirm2.requestFocus();
            return false;
        }
        else {
            // the same question may not be chosen twice
            question_1_ID = spinChangeRupaypinChooseSecurityQuestion.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition()).toString();
            question_2_ID = spinChangeRupaypinChooseSecurityQuestion2.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition()).toString();
            question_3_ID = spinChangeRupaypinChooseSecurityQuestion3.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition()).toString();

            // Question 2 is compared with 1 first, then with 3.
            if (question_2_ID.equalsIgnoreCase(question_1_ID)) {

                // Resets only spinner 2, so the user has to pick question 2 again.
                spinChangeRupaypinChooseSecurityQuestion2.setSelection(0);
                TextView errorText = (TextView)spinChangeRupaypinChooseSecurityQuestion2.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                // Only panel 2 stays visible, and tab 2 gets the active styling below.
                layout_question1.setVisibility(View.GONE);
                layout_question3.setVisibility(View.GONE);
                layout_question2.setVisibility(View.VISIBLE);

                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question2_btn.setTextColor(getResources().getColor(R.color.accent));
                question2_btn.setTypeface(null, Typeface.BOLD);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);

                return false;
            }
            else if (question_2_ID.equalsIgnoreCase(question_3_ID)) {

                spinChangeRupaypinChooseSecurityQuestion2.setSelection(0);
                TextView errorText = (TextView)spinChangeRupaypinChooseSecurityQuestion2.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                layout_question1.setVisibility(View.GONE);
                layout_question3.setVisibility(View.GONE);
                layout_question2.setVisibility(View.VISIBLE);

                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question2_btn.setTextColor(getResources().getColor(R.color.accent));
                question2_btn.setTypeface(null, Typeface.BOLD);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);

                return false;
            }
            // Reached only when question 2 is chosen, its answer has at least 3 characters, and it
            // differs from questions 1 and 3.
            return true;
        }
    }

    @Override
    public int getView() {
        return R.layout.rupay_card_view;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    public void scrolldown() {
        // Posting defers the scroll until after the pending layout pass, so fullScroll sees the
        // final content height and really reaches the bottom.
        rupay_scrollview.post(new Runnable() {
            @Override
            public void run() {

                rupay_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    // Formats a 16-digit card number into four space-separated groups.
    private String getSpacedCardNumber(String s) {
        // Needs at least 16 characters, otherwise substring throws
        // StringIndexOutOfBoundsException; characters past the 16th are dropped. Example:
        // "1234567812345678" becomes "1234 5678 1234 5678".
        return s.substring(0, 4) + " " + s.substring(4, 8) + " " + s.substring(8, 12) + " " + s.substring(12, 16);
    }

    private boolean isValidEmail(String email) {
        // Null or empty input is rejected before the pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Clears the error on the field's layout as soon as its text changes, so an error shown by
     * validation stays only until the user edits that field.
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * The field this watcher was built for. Its id picks which layout's error is cleared.
         */
        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Dispatches on the id of the view this watcher was built with; a view not listed here
            // is ignored.
            switch (view.getId()) {
                case R.id.et_Rupay_pin_change_security_answer:
                    input_layout_rupay_pin_change_security_answer.setErrorEnabled(false);
                    break;
                case R.id.etemail:
                    input_layout_email.setErrorEnabled(false);
                    break;
                case R.id.et_Rupay_pin_change_security_answer_confirm:
                    input_layout_rupay_pin_change_security_answer_confirm.setErrorEnabled(false);
                    break;
                case R.id.et_Rupay_pin_change_security_answer_confirm2:
                    input_layout_rupay_pin_change_security_answer_confirm2.setErrorEnabled(false);
                    break;
                case R.id.et_Rupay_pin_change_security_answer_confirm3:
                    input_layout_rupay_pin_change_security_answer_confirm3.setErrorEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Submit handler when the email is already verified, and also the submit action set by
     * intializeEditableFields. It passes the three questions and answers and the email to gv,
     * locks the form and sends RuPayCardGenerationRequest.
     */
    public void verifiedEmailUserCardRequest(View view){

        // Email is checked before the questions and each check returns early, so on any failure
        // nothing is stored in gv and no request is sent.
        if (!validateEmail()) {
            return;
        }

        // Only question 3 is checked here. Questions 1 and 2 were checked on the way past their
        // panels, and the duplicate check reads all three spinners.
        if (!validateQuestion_three()) {
            return;
        }

        // These hold the selected question text, not the answers; they go to the question setters
        // below.
        String answer1 = spinChangeRupaypinChooseSecurityQuestion.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition()).toString();
        String answer2 = spinChangeRupaypinChooseSecurityQuestion2.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition()).toString();
        String answer3 = spinChangeRupaypinChooseSecurityQuestion3.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition()).toString();

        gv.setSecurityQuestion1(answer1);
        // Answers are read from the confirm fields, one per question.
        gv.setSecurityAnswer1(pop.getEditTextValue(et_Rupay_pin_change_security_answer_confirm));
        gv.setSecurityQuestion2(answer2);
        gv.setSecurityAnswer2(pop.getEditTextValue(et_Rupay_pin_change_security_answer_confirm2));
        gv.setSecurityQuestion3(answer3);
        gv.setSecurityAnswer3(pop.getEditTextValue(et_Rupay_pin_change_security_answer_confirm3));

        // Disabled before the request so the form cannot be submitted twice; nothing in this
        // method turns these controls back on.
        layout_emailverification.setEnabled(false);
        spinChangeRupaypinChooseSecurityQuestion3.setEnabled(false);
        et_Rupay_pin_change_security_answer.setEnabled(false);
        et_Rupay_pin_change_security_answer_confirm3.setEnabled(false);
        buttonSubmitQuestions.setEnabled(false);
        buttonPreviousQ2.setEnabled(false);

        // The email is stored in gv and then passed to the request.
        String email=pop.getEditTextValue(etemail);
        gv.setEmail(email);
        pop.hideKeyboard(this,view);
        RuPayCardGenerationRequest(email);
    }

    /**
     * Called by the OTP entry watcher on every change. validateOTP lets it through only at exactly
     * eight digits, so typing the eighth digit sends the verification.
     */
    public void verifyOTP(View view){

        // On failed validation the OTP is neither stored nor sent.
        if (!validateOTP()) {
            return;
        }

        // The email is read with getEditTextValue and sent along with the OTP.
        String email=pop.getEditTextValue(etemail);
        // The OTP is kept in gv before verification, so it is set even if the call fails.
        String otp=txtPinEntry.getText().toString();
        gv.setOtp(otp);
        pop.hideKeyboard(this,view);
        // Argument order is OTP first, then email.
        OTP_Verify(otp,email);
    }
}
