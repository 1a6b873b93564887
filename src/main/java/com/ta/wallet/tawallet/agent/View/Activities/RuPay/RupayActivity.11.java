package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

// Members used here but declared in other parts of RupayActivity:
//   private void Rupay_Block_Card(String s, String s1, String s2, String s3)
//   private void alertsBasedonCardStatus()
//   private void callRupayIssuerTokens(String s, String s1)
//   private void callRupayStatementsAPI()
//   private void doHotListingAlongWithNewVirtualCardCreation()
//   private void modifyUIBasedOnStatus(String s)
//   private void refreshActivity()
//   private void showManageCardOptions(Context context)
//   private boolean validateEmail()
//   private boolean validateOTP()
//   public void OTP_Verify(String s, String s1)
//   public void RuPayCardGenerationRequest(String s)
//   public boolean validateQuestion_three()
public class RupayActivity extends AgentBaseActivity {
    private String EncKey;
    CustomAppCompatButton buttonPreviousQ2;
    CustomAppCompatButton buttonSubmitQuestions;
    private CustomTextView cardGenerationStatus;
    private CustomTextView cardNumber;
    private CardView card_visibile_duration_layout;
    private CustomTextView card_visible_countdown_text;
    private ImageView copyIcon;
    private CardView cvRupayCard;
    CustomEditText et_Rupay_pin_change_security_answer;
    CustomEditText et_Rupay_pin_change_security_answer_confirm;
    CustomEditText et_Rupay_pin_change_security_answer_confirm2;
    CustomEditText et_Rupay_pin_change_security_answer_confirm3;
    CustomEditText etemail;
    CustomTextInputLayout input_layout_email;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer_confirm;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer_confirm2;
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer_confirm3;
    LinearLayout layout_emailverification;
    private LinearLayout llCvv;
    private LinearLayout llExpiryDate;
    private ClipData myClip;
    private ClipboardManager myClipboard;
    private ImageView pwdvisibility1;
    private ImageView pwdvisibility2;
    private ImageView pwdvisibility3;
    private ScrollView rupay_scrollview;
    Spinner spinChangeRupaypinChooseSecurityQuestion;
    Spinner spinChangeRupaypinChooseSecurityQuestion2;
    Spinner spinChangeRupaypinChooseSecurityQuestion3;
    private CustomTextView tvCvvValue;
    private CustomTextView tvExpiryDateValue;
    private TextView tvViewExpiryCvv;
    PinEntryEditText txtPinEntry;
    private LinearLayout viewExpiryCvv;
    private  String referenceNumber = "";
    private String CardStatus;
    private String MaskedCard;
    private String PerDayLimit;
    private String PerTrxnLimit;
    private String PerMonthLimit;
    private String MinLimit;
    private String MaxLimit;
    private String PerTrxnMaxLimit;
    private String POSPerTransaction;
    private String POSLimitPerDay;
    private String POSLimitPermonth;
    private String NFCLimitPerTransaction;
    private String NFCLimitPerDay;
    private String NFCLimitPermonth;
    private String ATMLimitPerTransaction;
    private String ATMLimitPerDay;
    private String ATMLimitPermonth;
    private String ATM;
    private String Online;
    private String POS;
    private String NFC;
    private String RPIN;
    private int valueForViewHide;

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

    public void verifiedEmailUserCardRequest(View view){

        // Email is checked before the questions and each check returns early, so on any failure
        // nothing is stored in gv and no request is sent.
        if (!validateEmail()) {
            return;
        }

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

    public void verifyOTP(View view){

        // On failed validation the OTP is neither stored nor sent.
        if (!validateOTP()) {
            return;
        }

        String email=pop.getEditTextValue(etemail);
        // The OTP is kept in gv before verification, so it is set even if the call fails.
        String otp=txtPinEntry.getText().toString();
        gv.setOtp(otp);
        pop.hideKeyboard(this,view);
        // Argument order is OTP first, then email.
        OTP_Verify(otp,email);
    }
}
