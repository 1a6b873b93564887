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

public class RupayActivity extends AgentBaseActivity {

	String Allowaccess = "";

	CountDownTimer waitTimer;

	public Double Amounnt = null;

	LinearLayout cvchange_limit, cvReferenceno, cvtransaction_history, cvBlock_card, cvChangepin, cvforgot_pin, cvmerchant_rejected, cvmerchant_customization;

	String checked = "No";
	boolean isFromRupayBinMigration = false;

	boolean isForBlockCardToNewCard = false;

	private LinearLayout viewExpiryCvv;
	String Hex_XOR = "";

	private String EncKey;

	LinearLayout layout_question1;
	LinearLayout layout_question2;
	LinearLayout layout_question3;
	CustomAppCompatButton buttonVerify, buttonSubmitQuestions;
	CustomAppCompatButton buttonNextQ2;
	CustomAppCompatButton buttonNextQ3;
	CustomAppCompatButton buttonPreviousQ1;
	CustomAppCompatButton buttonPreviousQ2;

	AppCompatButton applyrupayPhyscialCard;
	AppCompatButton blockCard;
	AppCompatButton manageCard;
	AppCompatButton rupayTrxnhistory;
	AppCompatButton rupayfaq;
	AppCompatButton rupayoffers;
	AppCompatButton rupaytokens;

	private CustomTextView cardGenerationStatus;
	private CustomTextView cardNumber;
	private CustomTextView cardTitle;
	private CardView card_visibile_duration_layout;
	private CustomTextView card_visible_countdown_text;
	private LinearLayout card_visible_timer;
	private ImageView copyIcon;
	LinearLayout cvRequestPhysicalCard;
	private CardView cvRupayCard;
	private CustomTextView emailOTPsent;

	CustomEditText et_Rupay_pin_change_security_answer;
	CustomEditText et_Rupay_pin_change_security_answer2;
	CustomEditText et_Rupay_pin_change_security_answer3;
	CustomEditText et_Rupay_pin_change_security_answer_confirm;
	CustomEditText et_Rupay_pin_change_security_answer_confirm2;
	CustomEditText et_Rupay_pin_change_security_answer_confirm3;
	CustomEditText etemail;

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
	LinearLayout llRupayOptions;
	LinearLayout llRupayOptions_new;
	CustomTextView mob_otp_countdown_text;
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
	ArrayList<String> questionList;
	ArrayList<String> questionList1;
	private LinearLayout resendotpLayout;
	private RelativeLayout rlCardNumberType;
	private ScrollView rupay_scrollview;
	Spinner spinChangeRupaypinChooseSecurityQuestion;
	Spinner spinChangeRupaypinChooseSecurityQuestion2;
	Spinner spinChangeRupaypinChooseSecurityQuestion3;
	LinearLayout timerLayout;
	private CustomTextView tvCvvTitle;
	private CustomTextView tvCvvValue;
	private CustomTextView tvExpiryDateTitle;
	private CustomTextView tvExpiryDateValue;
	private CustomTextView tvNameOnCard;
	private TextView tvViewExpiryCvv;
	CustomTextView txtChange_PIN;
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

	private String referenceNumber = "";
	String generatedOTPRefID = "";
	String Response_Code = "";
	private final String POSMinLimit = "";
	private final String POSMaxLimit = "";
	private final String NFCMinLimit = "";
	private final String NFCMaxLimit = "";
	private final String ATMMinLimit = "";
	private final String ATMMaxLimit = "";
	private String MaskedCard = "";
	private String PerDayLimit = "";
	private String PerTrxnLimit = "";
	private String PerMonthLimit = "";
	private String MinLimit = "";
	private String MaxLimit = "";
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
	private String ATM = "";
	private String Online = "";
	private String POS = "";
	private String NFC = "";
	private String RPIN = "";
	String title = "";
	private int valueForViewHide = -1;
	String Message = "";
	String referencenumber = "";
	private final ArrayList<String> mSpinnerList = new ArrayList<>();
	boolean isUpdateSecurity = false;
	boolean emailVerfied = false;
	String lastsixDigitsofcard = "";
	String question_1_ID = "";
	String question_2_ID = "";
	String question_3_ID = "";
	boolean isPwd1Visible = false;
	boolean isPwd2Visible = false;
	boolean isPwd3Visible = false;
	boolean isOnlinevisible = false;
	boolean isPOSvisible = false;
	boolean isNFCvisible = false;
	boolean isATMllvisible = false;
	CountDownTimer countDownTimer;

	public RupayActivity() {

		// 70 second OTP resend countdown, ticking every second
		countDownTimer = new CountDownTimer(70000, 1000) {

			public void onTick(long millisUntilFinished) {


				mob_otp_countdown_text.setText("" + String.format("%02d:%02d",
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
								TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
			}

			public void onFinish() {
				mob_otp_countdown_text.setText("");
				mob_otp_countdown_text.setEnabled(true);
				mob_otp_resend_otp_text.setEnabled(true);
				mob_otp_resend_otp_text.setPaintFlags(mob_otp_resend_otp_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				mob_otp_resend_otp_text.setTextColor(getResources().getColor(R.color.accent));
			}
		};
		countDownTimer.start();
	}


	String Hex_XOR_PIN_SET = "";

	private String CardStatus = "0";

	private void alertsBasedonCardStatus() {
		if (CardStatus.equalsIgnoreCase("3")) {
			try {
				showSetRupayPINPopupNew(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (CardStatus.equalsIgnoreCase("4")) {
			final AlertDialog dialog = getRupayPINFromUser(this, getAppropriateLangText("confirm_your_pin"));
			btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					pop.hideKeyboard(RupayActivity.this, view);
					if (pop.getTextValue(et_confirmRupaypin).length() != 4) {
						input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
						et_confirmRupaypin.requestFocus();
						return;
					}

					dialog.dismiss();

					String result_xor = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getTextValue(et_confirmRupaypin)), CryptoHelper.mobileToHex(gv.getMobileNumber()));
					Hex_XOR = result_xor;
					byte[] asciiRupay_PIN = null, result_xor_PIN = null, Rupay_PIN = null, Eightb_Enc_Key = null;

					try {
						asciiRupay_PIN = CryptoHelper.hexToBytes(result_xor);
						Eightb_Enc_Key = CryptoHelper.hexToBytes(getEncKey(RupayActivity.this));

						result_xor_PIN = CryptoHelper.xorBytes(asciiRupay_PIN, Eightb_Enc_Key);

						Rupay_PIN = result_xor_PIN;
					} catch (Exception e) {
						e.printStackTrace();
					}
					Rupayencryption3DES(Hex_XOR, getEncKey(RupayActivity.this), "");
				}
			});
			btn_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
			forgotRupaypinText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, RupayPINForgot.class);
					startActivity(i);
				}
			});

		} else if (CardStatus.equalsIgnoreCase("5")) {
			try {
				pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("rupayCardBlockError"), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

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

		Element MaskedCard = requestToSend.createElement("MaskedCard");
		MaskedCard.appendChild(requestToSend.createTextNode(gv.getMaskedCard()));
		TA.appendChild(MaskedCard);
		String XML = formNormalRequest(requestToSend);

		String encryptedRequestToSend = formFinalRequest(XML);
		new VolleyCallBackRequest(encryptedRequestToSend, XML, this).setResponseListener(new FinalResponseListener() {
			@Override
			public void processFinalResponse(String result, String responseCode, int status) {
				try {
					JSONObject response1 = new JSONObject(result);
					String message = response1.getString("Message");
					if (message.equalsIgnoreCase("success")) {
						message = "Your RuPay Card is blocked successfully";
					}
					if (status == 0) {
						Toast.makeText(RupayActivity.this, message, Toast.LENGTH_LONG).show();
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

	private void callRupayIssuerTokens(String CardNumber, String cardExpiryDate) {
		String month, year;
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
			public void processFinalResponse(String result, String responseCode, int status) {
				try {

					JSONObject response1 = new JSONObject(result);
					if (status == 0) {
						JSONArray tokensArray = response1.getJSONArray("Data");
						gv.setRupayTokenList(tokensArray);
						Intent i = new Intent(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, RupayIssuerTokensActivity.class);
						startActivity(i);
					} else {
						String message = response1.getString("Message");
						pop.showMessageDialog(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, getAppropriateLangText("oops"), message);
					}
				} catch (Exception e) {
					pop.showMessageDialog(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
				}
			}
		});
	}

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
		TA.appendChild(getElementFromDoc("From_Date", pop.getPastDate(365, "yyyy-MM-dd HH:mm:ss")));
		TA.appendChild(getElementFromDoc("To_Date", gv.getCurrentDateTime()));


		String XML = formNormalRequest(requestToSend);

		String encryptedRequestToSend = formFinalRequest(XML);
		new VolleyCallBackRequest(encryptedRequestToSend, XML, this).setResponseListener(new FinalResponseListener() {
			@Override
			public void processFinalResponse(String result, String responseCode, int status) {
				try {
					JSONObject response1 = new JSONObject(result);
					String message = response1.getString("Message");
					if (status == 0) {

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


	private void doHotListingAlongWithNewVirtualCardCreation() {
		final AlertDialog dialog = getRupayPINFromUser(this, getAppropriateLangText("confirm_your_pin"));
		btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.hideKeyboard(RupayActivity.this, v);
				if (pop.getTextValue(et_confirmRupaypin).length() != 4) {
					input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
					et_confirmRupaypin.requestFocus();
					return;
				}
				dialog.dismiss();
				String result_xor = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getTextValue(et_confirmRupaypin)), CryptoHelper.mobileToHex(gv.getMobileNumber()));

				Hex_XOR = result_xor;

				try {
					byte[] asciiRupay_PIN = null, result_xor_PIN = null, Rupay_PIN = null, Eightb_Enc_Key = null;

					asciiRupay_PIN = CryptoHelper.hexToBytes(result_xor);

					Eightb_Enc_Key = CryptoHelper.hexToBytes(getEncKey(RupayActivity.this));

					result_xor_PIN = CryptoHelper.xorBytes(asciiRupay_PIN, Eightb_Enc_Key);

					Rupay_PIN = result_xor_PIN;

				} catch (Exception e) {
					e.printStackTrace();
				}
				Rupayencryption3DES(Hex_XOR, getEncKey(RupayActivity.this), "BlockRupayCard");//Statement for Block card and Creating new virtual card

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
				Intent i = new Intent(com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity.this, RupayPINForgot.class);
				startActivity(i);
			}
		});
	}

}
