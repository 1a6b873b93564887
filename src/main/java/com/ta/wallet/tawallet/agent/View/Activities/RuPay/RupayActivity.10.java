package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ChangeCurrentAddressActivity;

/**
 * Screen with three security-question panels (one spinner and one answer field each), toggled by
 * three tab labels, plus an OTP countdown area shown once an OTP has been sent.
 */
public class RupayActivity extends AgentBaseActivity {

    CustomTextView mob_otp_countdown_text, mob_otp_resend_otp_text;
    CountDownTimer countDownTimer;
    LinearLayout timerLayout ;
    CustomEditText etemail ;
    private CustomTextView emailOTPsent ;
    CustomTextInputLayout input_layout_mob_otp , input_layout_rupay_pin_change_security_answer_confirm2, input_layout_rupay_pin_change_security_answer_confirm3, input_layout_rupay_pin_change_security_answer_confirm;
    CustomEditText et_Rupay_pin_change_security_answer_confirm, et_Rupay_pin_change_security_answer_confirm2, et_Rupay_pin_change_security_answer_confirm3;

    CustomEditText et_Rupay_pin_change_security_answer;
    Spinner spinChangeRupaypinChooseSecurityQuestion ,spinChangeRupaypinChooseSecurityQuestion2, spinChangeRupaypinChooseSecurityQuestion3;

    LinearLayout layout_question1, layout_question2, layout_question3;

    /**
     * Despite the names, these hold each spinner's displayed item text via toString(), not an id.
     * Every validator overwrites all three on each call.
     */
    String question_1_ID, question_2_ID, question_3_ID ;

    CustomTextView question1_btn , question2_btn, question3_btn;
    CustomAppCompatButton buttonPreviousQ2, buttonSubmitQuestions;

    /**
     * Locks the form after an OTP has gone out: email and answer fields disabled, submit and
     * previous hidden, resend link greyed out, countdown started.
     */
    public void smsSuccess() {
        // timerLayout is made visible below, so a second call does nothing and the running
        // countdown is not restarted.
        if (timerLayout.getVisibility()==View.GONE) {
            etemail.setEnabled(false);

            et_Rupay_pin_change_security_answer_confirm.setVisibility(View.GONE);
            input_layout_rupay_pin_change_security_answer_confirm.setVisibility(View.GONE);
            et_Rupay_pin_change_security_answer.setEnabled(false);
            et_Rupay_pin_change_security_answer_confirm.setEnabled(false);
            // 129 is InputType.TYPE_CLASS_TEXT (1) | TYPE_TEXT_VARIATION_PASSWORD (128), so the
            // hidden answer stays masked.
            et_Rupay_pin_change_security_answer_confirm.setInputType(129);
            buttonSubmitQuestions.setVisibility(View.GONE);


            buttonPreviousQ2.setEnabled(false);
            buttonPreviousQ2.setVisibility(View.GONE);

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
        new SweetAlertDialog(this, 3)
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
}
