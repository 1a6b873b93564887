package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Model.RejectedMCCList;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;

import java.util.ArrayList;

public class RupayActivity extends AgentBaseActivity {


    private CustomTextView cardNumber, layout_title, tvExpiryDateValue, tvCvvValue, visible_time_text, noteEmailchange, cardTitle, emailOTPsent, cardGenerationStatus, noteChooseSQ, tvNameOnCard, tvExpiryDateTitle, tvCvvTitle, card_visible_countdown_text;
    CustomTextView mob_otp_countdown_text, mob_otp_resend_otp_text, txtforgot_pin, txttranshistory, txtmerchant_customization, txtmerchant_rejected, txtChange_PIN, txtRequestPhysicalCard, txtblock_card, txtreferenceno, txtchangelimit;
    String Hex_XOR;
    private ImageView copyIcon, ivCardType, ivLogoImage, pwdvisibility1, pwdvisibility2, pwdvisibility3;
    private CardView cvRupayCard, card_visibile_duration_layout;
    private LinearLayout resendotpLayout, llName, llCvv, llExpiryDate, viewExpiryCvv, llCardType, card_visible_timer;
    private RelativeLayout rlCardNumberType;
    private TextView tvViewExpiryCvv;
    LinearLayout llRupayOptions_new, timerLayout, cvRequestPhysicalCard, cvReferenceno, llRupayOptions, cvtransaction_history, cvchange_limit, cvChangepin, cvforgot_pin, cvBlock_card, cvmerchant_customization, cvmerchant_rejected, layout_emailverification, layout_question1, layout_question2, layout_question3;
    CustomTextView question1_btn, question2_btn, question3_btn;
    PinEntryEditText txtPinEntry;
    CustomTextInputLayout input_layout_mob_otp, input_layout_email, input_layout_rupay_pin_change_security_answer2, input_layout_rupay_pin_change_security_answer_confirm2, input_layout_rupay_pin_change_security_answer3, input_layout_rupay_pin_change_security_answer_confirm3, input_layout_rupay_pin_change_security_answer, input_layout_rupay_pin_change_security_answer_confirm;
    CustomEditText etemail, et_Rupay_pin_change_security_answer, et_Rupay_pin_change_security_answer2, et_Rupay_pin_change_security_answer_confirm2, et_Rupay_pin_change_security_answer3, et_Rupay_pin_change_security_answer_confirm3, et_Rupay_pin_change_security_answer_confirm;
    CustomAppCompatButton buttonVerify, buttonNextQ2, buttonNextQ3, buttonPreviousQ1, buttonPreviousQ2, buttonSubmitQuestions;
    Spinner spinChangeRupaypinChooseSecurityQuestion, spinChangeRupaypinChooseSecurityQuestion2, spinChangeRupaypinChooseSecurityQuestion3;
    ArrayList<String> questionList, questionList1;
    AppCompatButton manageCard, blockCard, rupayoffers, rupayfaq, applyrupayPhyscialCard, rupaytokens, rupayTrxnhistory;

    private ScrollView rupay_scrollview;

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
        questionList = new ArrayList<String>();
        questionList1 = new ArrayList<String>();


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

        rupaytokens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final androidx.appcompat.app.AlertDialog dialog = getRupayPINFromUser(RupayActivity.this, getAppropriateLangText("confirm_your_pin"));

                btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.hideKeyboard(RupayActivity.this, v);
                        if (pop.getEditTextValue(et_confirmRupaypin).length() != 4) {
                            input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
                            et_confirmRupaypin.requestFocus();

                        } else {
                            dialog.dismiss();

                            // PIN block XOR card number block
                            Hex_XOR = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getEditTextValue(et_confirmRupaypin)), CryptoHelper.mobileToHex(gv.getCardNumber()));

                            String key = getEncKey(RupayActivity.this);
                            try {
                                CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(Hex_XOR), CryptoHelper.hexToBytes(key));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String refno = getEncKey(RupayActivity.this);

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

                invokeShowManageCardOptions(RupayActivity.this, RupayActivity.this);
            }
        });


        blockCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RupayActivity.this, NewBlockRupayCard.class);
                NewBlockRupayCard.CardStatus = getCardStatus(RupayActivity.this);
                startActivity(intent);
            }
        });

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

        rupayTrxnhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeCallRupayStatementsAPI(RupayActivity.this);
            }
        });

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
                invokeCallRupayStatementsAPI(RupayActivity.this);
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

        txtmerchant_customization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RupayActivity.this, MCCListActivity.class);
                intent.putExtra("isMccList", false);
                intent.putExtra("referencenumber", getReferenceNumber(RupayActivity.this));
                intent.putExtra("EncKey", getEncKey(RupayActivity.this));
                startActivity(intent);
            }
        });

        txtmerchant_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RupayActivity.this, RejectedMCCList.class);
                intent.putExtra("isMccList", true);
                intent.putExtra("referencenumber", getReferenceNumber(RupayActivity.this));
                intent.putExtra("EncKey", getEncKey(RupayActivity.this));
                startActivity(intent);
            }
        });

        txtchangelimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String getPerDay = getPerDayLimit(RupayActivity.this);

                if (!getPerDay.isEmpty()) {

                    displylimitpopup();
                }

            }
        });
    }

    private String CardStatus;


}
