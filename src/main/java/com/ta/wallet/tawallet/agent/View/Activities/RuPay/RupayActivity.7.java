package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

// This file is one section of the RupayActivity class. It covers the setup of the
// security question screens, the password visibility toggles, the navigation between
// questions, and the activity lifecycle handling for the card view timer. The members
// below are declared elsewhere in the class and are used by this section:
//   private boolean validateEmail()
//   public void OTP_Generation(String s)
//   public boolean validateFields()
//   public boolean validateQuestion_three()
//   public boolean validateQuestion_two()
//   public void verifiedEmailUserCardRequest(View view)
//   static ImageView getPwdvisibility1(RupayActivity activity)
//   static ImageView getPwdvisibility2(RupayActivity activity)
//   static ImageView getPwdvisibility3(RupayActivity activity)
public class RupayActivity extends AgentBaseActivity {
    AppCompatButton applyrupayPhyscialCard;
    AppCompatButton blockCard;
    CustomAppCompatButton buttonNextQ2;
    CustomAppCompatButton buttonNextQ3;
    CustomAppCompatButton buttonPreviousQ1;
    CustomAppCompatButton buttonPreviousQ2;
    CustomAppCompatButton buttonSubmitQuestions;
    CustomAppCompatButton buttonVerify;
    private CustomTextView cardNumber;
    private CustomTextView cardTitle;
    private CardView card_visibile_duration_layout;
    private ImageView copyIcon;
    CustomEditText et_Rupay_pin_change_security_answer;
    CustomEditText et_Rupay_pin_change_security_answer_confirm;
    CustomEditText et_Rupay_pin_change_security_answer_confirm2;
    CustomEditText et_Rupay_pin_change_security_answer_confirm3;
    CustomEditText etemail;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer2;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer3;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer_confirm;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer_confirm2;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer_confirm3;
    LinearLayout layout_emailverification;
    LinearLayout layout_question1;
    LinearLayout layout_question2;
    LinearLayout layout_question3;
    private CustomTextView layout_title;
    private LinearLayout llCvv;
    private LinearLayout llExpiryDate;
    AppCompatButton manageCard;
    private CustomTextView noteChooseSQ;
    private CustomTextView noteEmailchange;
    private ImageView pwdvisibility1;
    private ImageView pwdvisibility2;
    private ImageView pwdvisibility3;
    CustomTextView question1_btn;
    CustomTextView question2_btn;
    CustomTextView question3_btn;
    AppCompatButton rupayTrxnhistory;
    AppCompatButton rupayfaq;
    AppCompatButton rupayoffers;
    AppCompatButton rupaytokens;
    Spinner spinChangeRupaypinChooseSecurityQuestion;
    Spinner spinChangeRupaypinChooseSecurityQuestion2;
    Spinner spinChangeRupaypinChooseSecurityQuestion3;
    LinearLayout timerLayout;
    private TextView tvViewExpiryCvv;
    PinEntryEditText txtPinEntry;
    private LinearLayout viewExpiryCvv;
    CountDownTimer waitTimer;
    private String MaskedCard;
    String title;
    private int valueForViewHide;
    boolean isPwd1Visible;
    boolean isPwd2Visible;
    boolean isPwd3Visible;
    CountDownTimer countDownTimer;

    @Override
    public void intializeEditableFields() {
        AppCompatButton appCompatButton = this.manageCard;
        appCompatButton.setText(getAppropriateLangText("manageRupayCard"));
        AppCompatButton appCompatButton2 = this.blockCard;
        appCompatButton2.setText(getAppropriateLangText("unblockorblock"));
        AppCompatButton appCompatButton3 = this.rupayoffers;
        appCompatButton3.setText(getAppropriateLangText("rupayOffers"));
        AppCompatButton appCompatButton4 = this.rupayfaq;
        appCompatButton4.setText(getAppropriateLangText("foodCardFaqs"));
        AppCompatButton appCompatButton5 = this.rupayTrxnhistory;
        appCompatButton5.setText(getAppropriateLangText("rupaytranshistory"));
        AppCompatButton appCompatButton6 = this.applyrupayPhyscialCard;
        appCompatButton6.setText(getAppropriateLangText("applyrupayphysicalcard"));
        AppCompatButton appCompatButton7 = this.rupaytokens;
        appCompatButton7.setText(getAppropriateLangText("merchantlist"));
        CustomTextView customTextView = this.noteChooseSQ;
        customTextView.setText(getAppropriateLangText("note_choose_the_security_question"));
        AppCompatButton appCompatButton8 = this.buttonVerify;
        appCompatButton8.setText(getAppropriateLangText("submit"));
        // All three icons start as visibilitypng to match isPwd1Visible, isPwd2Visible and
        // isPwd3Visible starting false. The toggle handlers below rely on that pairing.
        ImageView imageView = this.pwdvisibility1;
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
        ImageView imageView2 = this.pwdvisibility2;
        imageView2.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
        ImageView imageView3 = this.pwdvisibility3;
        imageView3.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
        LinearLayout linearLayout = this.layout_question1;
        // The flow starts on question 1 with questions 2 and 3 gone. Each navigation handler
        // leaves exactly one of the three layouts visible.
        linearLayout.setVisibility(View.VISIBLE);
        LinearLayout linearLayout2 = this.layout_question2;
        linearLayout2.setVisibility(View.GONE);
        LinearLayout linearLayout3 = this.layout_question3;
        linearLayout3.setVisibility(View.GONE);
        this.question1_btn.setText(getAppropriateLangText("question_1"));
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. It is OR-ed in so the active tab gets underlined
        // without clearing other paint flags. With the accent colour and style 1 (bold), it marks
        // question 1 as the starting step.
        this.question1_btn.setPaintFlags(this.question1_btn.getPaintFlags() | 8);
        this.question1_btn.setTextColor(getResources().getColor(R.color.accent));
        this.question1_btn.setTypeface(null, 1);
        this.question1_btn.setTextSize(10.0f);
        CustomTextView customTextView2 = this.layout_title;
        // The app name is passed as the argument for both the page title text and the card title
        // text.
        customTextView2.setText(getAppropriateLangText("ru_pay_main_email", getAppropriateLangText("app_name")));
        CustomTextView customTextView3 = this.cardTitle;
        customTextView3.setText(getAppropriateLangText("rupayTwallet", getAppropriateLangText("app_name")));
        CustomTextInputLayout customTextInputLayout = this.input_layout_rupay_pin_change_security_answer;
        customTextInputLayout.setHint(getAppropriateLangText("enter_answer"));
        CustomTextInputLayout customTextInputLayout2 = this.input_layout_rupay_pin_change_security_answer_confirm;
        customTextInputLayout2.setHint(getAppropriateLangText("enter_answer"));
        CustomTextInputLayout customTextInputLayout3 = this.input_layout_rupay_pin_change_security_answer2;
        customTextInputLayout3.setHint(getAppropriateLangText("enter_answer"));
        CustomTextInputLayout customTextInputLayout4 = this.input_layout_rupay_pin_change_security_answer_confirm2;
        customTextInputLayout4.setHint(getAppropriateLangText("enter_answer"));
        CustomTextInputLayout customTextInputLayout5 = this.input_layout_rupay_pin_change_security_answer3;
        customTextInputLayout5.setHint(getAppropriateLangText("enter_answer"));
        CustomTextInputLayout customTextInputLayout6 = this.input_layout_rupay_pin_change_security_answer_confirm3;
        customTextInputLayout6.setHint(getAppropriateLangText("enter_answer"));
        CustomAppCompatButton customAppCompatButton = this.buttonNextQ2;
        customAppCompatButton.setText(getAppropriateLangText("next"));
        CustomAppCompatButton customAppCompatButton2 = this.buttonPreviousQ1;
        customAppCompatButton2.setText(getAppropriateLangText("previous"));
        CustomAppCompatButton customAppCompatButton3 = this.buttonNextQ3;
        customAppCompatButton3.setText(getAppropriateLangText("next"));
        CustomAppCompatButton customAppCompatButton4 = this.buttonPreviousQ2;
        customAppCompatButton4.setText(getAppropriateLangText("previous"));
        CustomAppCompatButton customAppCompatButton5 = this.buttonSubmitQuestions;
        customAppCompatButton5.setText(getAppropriateLangText("submit"));
        CustomTextView customTextView4 = this.noteEmailchange;
        customTextView4.setText(getAppropriateLangText("rupay_edit_email"));
        CustomTextView customTextView5 = this.noteEmailchange;
        customTextView5.setTextColor(getResources().getColor(R.color.primary));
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
                    // Masking with -9 (every bit except 8) clears only the underline flag and
                    // leaves any other paint flags as they were. Every navigation handler keeps
                    // the same rule: exactly one tab is underlined, accent-coloured and bold, the
                    // other two are black and style 0 (normal), and all three stay at size 10.
                    RupayActivity.this.question1_btn.setPaintFlags(RupayActivity.this.question1_btn.getPaintFlags() & -9);
                    RupayActivity.this.question1_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                    RupayActivity.this.question1_btn.setTypeface(null, 0);
                    RupayActivity.this.question1_btn.setTextSize(10.0f);
                    RupayActivity.this.question2_btn.setText(RupayActivity.this.getAppropriateLangText("question_2"));
                    RupayActivity.this.question2_btn.setPaintFlags(RupayActivity.this.question2_btn.getPaintFlags() | 8);
                    RupayActivity.this.question2_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.accent));
                    RupayActivity.this.question2_btn.setTypeface(null, 1);
                    RupayActivity.this.question2_btn.setTextSize(10.0f);
                    RupayActivity.this.question3_btn.setText(RupayActivity.this.getAppropriateLangText("question_3"));
                    RupayActivity.this.question3_btn.setPaintFlags(RupayActivity.this.question3_btn.getPaintFlags() & -9);
                    RupayActivity.this.question3_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                    RupayActivity.this.question3_btn.setTypeface(null, 0);
                    RupayActivity.this.question3_btn.setTextSize(10.0f);
                }
            }
        });
        this.pwdvisibility3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPwd3Visible, the icon and the input type change together: false goes with
                // visibilitypng and type 129, true with invisiblepng and type 1.
                if (!RupayActivity.this.isPwd3Visible) {
                    RupayActivity.this.isPwd3Visible = true;
                    RupayActivity.getPwdvisibility3(RupayActivity.this).setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.invisiblepng));
                    // Input type 1 is TYPE_CLASS_TEXT, so the answer shows as plain text. The 129
                    // below is 1 | 128 (TYPE_TEXT_VARIATION_PASSWORD), which masks it again. Only
                    // the confirm field of question 3 is switched here.
                    RupayActivity.this.et_Rupay_pin_change_security_answer_confirm3.setInputType(1);
                    return;
                }
                RupayActivity.this.isPwd3Visible = false;
                RupayActivity.getPwdvisibility3(RupayActivity.this).setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.visibilitypng));
                RupayActivity.this.et_Rupay_pin_change_security_answer_confirm3.setInputType(129);
            }
        });
        this.pwdvisibility2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!RupayActivity.this.isPwd2Visible) {
                    RupayActivity.this.isPwd2Visible = true;
                    RupayActivity.getPwdvisibility2(RupayActivity.this).setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.invisiblepng));
                    RupayActivity.this.et_Rupay_pin_change_security_answer_confirm2.setInputType(1);
                    return;
                }
                RupayActivity.this.isPwd2Visible = false;
                RupayActivity.getPwdvisibility2(RupayActivity.this).setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.visibilitypng));
                RupayActivity.this.et_Rupay_pin_change_security_answer_confirm2.setInputType(129);
            }
        });
        this.pwdvisibility1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!RupayActivity.this.isPwd1Visible) {
                    RupayActivity.this.isPwd1Visible = true;
                    RupayActivity.getPwdvisibility1(RupayActivity.this).setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.invisiblepng));
                    RupayActivity.this.et_Rupay_pin_change_security_answer_confirm.setInputType(1);
                    return;
                }
                RupayActivity.this.isPwd1Visible = false;
                RupayActivity.getPwdvisibility1(RupayActivity.this).setImageDrawable(RupayActivity.this.getResources().getDrawable(R.drawable.visibilitypng));
                RupayActivity.this.et_Rupay_pin_change_security_answer_confirm.setInputType(129);
            }
        });
        this.buttonPreviousQ1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RupayActivity.this.layout_question2.setVisibility(View.GONE);
                RupayActivity.this.layout_question3.setVisibility(View.GONE);
                RupayActivity.this.layout_question1.setVisibility(View.VISIBLE);
                RupayActivity.this.question1_btn.setText(RupayActivity.this.getAppropriateLangText("question_1"));
                RupayActivity.this.question1_btn.setPaintFlags(RupayActivity.this.question1_btn.getPaintFlags() | 8);
                RupayActivity.this.question1_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.accent));
                RupayActivity.this.question1_btn.setTypeface(null, 1);
                RupayActivity.this.question1_btn.setTextSize(10.0f);
                RupayActivity.this.question2_btn.setText(RupayActivity.this.getAppropriateLangText("question_2"));
                RupayActivity.this.question2_btn.setPaintFlags(RupayActivity.this.question2_btn.getPaintFlags() & -9);
                RupayActivity.this.question2_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                RupayActivity.this.question2_btn.setTypeface(null, 0);
                RupayActivity.this.question2_btn.setTextSize(10.0f);
                RupayActivity.this.question3_btn.setText(RupayActivity.this.getAppropriateLangText("question_3"));
                RupayActivity.this.question3_btn.setPaintFlags(RupayActivity.this.question3_btn.getPaintFlags() & -9);
                RupayActivity.this.question3_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                RupayActivity.this.question3_btn.setTypeface(null, 0);
                RupayActivity.this.question3_btn.setTextSize(10.0f);
            }
        });
        this.buttonNextQ3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RupayActivity.this.validateQuestion_two()) {
                    RupayActivity.this.layout_question2.setVisibility(View.GONE);
                    RupayActivity.this.layout_question1.setVisibility(View.GONE);
                    RupayActivity.this.layout_question3.setVisibility(View.VISIBLE);
                    RupayActivity.this.question1_btn.setText(RupayActivity.this.getAppropriateLangText("question_1"));
                    RupayActivity.this.question1_btn.setPaintFlags(RupayActivity.this.question1_btn.getPaintFlags() & -9);
                    RupayActivity.this.question1_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                    RupayActivity.this.question1_btn.setTypeface(null, 0);
                    RupayActivity.this.question1_btn.setTextSize(10.0f);
                    RupayActivity.this.question2_btn.setText(RupayActivity.this.getAppropriateLangText("question_2"));
                    RupayActivity.this.question2_btn.setPaintFlags(RupayActivity.this.question2_btn.getPaintFlags() & -9);
                    RupayActivity.this.question2_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                    RupayActivity.this.question2_btn.setTypeface(null, 0);
                    RupayActivity.this.question2_btn.setTextSize(10.0f);
                    RupayActivity.this.question3_btn.setText(RupayActivity.this.getAppropriateLangText("question_3"));
                    RupayActivity.this.question3_btn.setPaintFlags(RupayActivity.this.question3_btn.getPaintFlags() | 8);
                    RupayActivity.this.question3_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.accent));
                    RupayActivity.this.question3_btn.setTypeface(null, 1);
                    RupayActivity.this.question3_btn.setTextSize(10.0f);
                }
            }
        });
        this.buttonPreviousQ2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RupayActivity.this.layout_question3.setVisibility(View.GONE);
                RupayActivity.this.layout_question1.setVisibility(View.GONE);
                RupayActivity.this.layout_question2.setVisibility(View.VISIBLE);
                RupayActivity.this.question1_btn.setText(RupayActivity.this.getAppropriateLangText("question_1"));
                RupayActivity.this.question1_btn.setPaintFlags(RupayActivity.this.question1_btn.getPaintFlags() & -9);
                RupayActivity.this.question1_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                RupayActivity.this.question1_btn.setTypeface(null, 0);
                RupayActivity.this.question1_btn.setTextSize(10.0f);
                RupayActivity.this.question2_btn.setText(RupayActivity.this.getAppropriateLangText("question_2"));
                RupayActivity.this.question2_btn.setPaintFlags(RupayActivity.this.question2_btn.getPaintFlags() | 8);
                RupayActivity.this.question2_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.accent));
                RupayActivity.this.question2_btn.setTypeface(null, 1);
                RupayActivity.this.question2_btn.setTextSize(10.0f);
                RupayActivity.this.question3_btn.setText(RupayActivity.this.getAppropriateLangText("question_3"));
                RupayActivity.this.question3_btn.setPaintFlags(RupayActivity.this.question3_btn.getPaintFlags() & -9);
                RupayActivity.this.question3_btn.setTextColor(RupayActivity.this.getResources().getColor(R.color.black));
                RupayActivity.this.question3_btn.setTypeface(null, 0);
                RupayActivity.this.question3_btn.setTextSize(10.0f);
            }
        });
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
            String obj = spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString();
            Spinner spinner2 = this.spinChangeRupaypinChooseSecurityQuestion2;
            String obj2 = spinner2.getItemAtPosition(spinner2.getSelectedItemPosition()).toString();
            Spinner spinner3 = this.spinChangeRupaypinChooseSecurityQuestion3;
            String obj3 = spinner3.getItemAtPosition(spinner3.getSelectedItemPosition()).toString();
            gv.setSecurityQuestion1(obj);
            // Answers are read from the confirm fields, the ones the visibility toggles switch.
            // They are saved in gv, together with their questions, before the OTP request.
            gv.setSecurityAnswer1(pop.getText(this.et_Rupay_pin_change_security_answer_confirm));
            gv.setSecurityQuestion2(obj2);
            gv.setSecurityAnswer2(pop.getText(this.et_Rupay_pin_change_security_answer_confirm2));
            gv.setSecurityQuestion3(obj3);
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
            String obj4 = pop.getText(this.etemail);
            gv.setRupayEmail(obj4);
            pop.hideKeyboard(this, view);
            OTP_Generation(obj4);
        }
    }
}
