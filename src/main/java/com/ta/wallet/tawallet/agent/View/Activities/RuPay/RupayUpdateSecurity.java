/*
 * Collects three different security questions with their answers over a three-step form, then
 * sends them as an "UpdateSecurity" request and shows the server's message. findViews fills the
 * view fields that intializeEditableFields and activityLoaded later use, so it has to run before
 * them. activityLoaded builds one question list, with a placeholder at index 0, and gives it to
 * all three spinners. The Next buttons validate the current step before moving on, and Submit
 * validates step three before storing the choices through gv setters. generateupdatesecurity then
 * reads those values back into an XML request and hands it to ReqResponseTask, whose callback
 * shows a dialog that leads to RupayActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ReqResponseTask;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen hooks are supplied as overrides: the layout comes from getView, view lookup from
 * findViews, static setup from intializeEditableFields and data loading from activityLoaded.
 */
public class RupayUpdateSecurity extends AgentBaseActivity {
    /**
     * The three "confirm" edit texts hold the answers for questions one, two and three, in that
     * order; the validators and verifyUpdatesecurity read only these three.
     */
    CustomEditText et_Rupay_pin_change_security_answer,et_Rupay_pin_change_security_answer_confirm, et_Rupay_pin_change_security_answer_confirm2, et_Rupay_pin_change_security_answer_confirm3;
    /**
     * Each "confirm" input layout wraps the answer field with the same suffix; MyTextWatcher
     * clears its error once the user types again.
     */
    CustomTextInputLayout input_layout_rupay_pin_change_security_answer,input_layout_rupay_pin_change_security_answer_confirm, input_layout_rupay_pin_change_security_answer_confirm2, input_layout_rupay_pin_change_security_answer_confirm3;
    /**
     * All three spinners show the same question list, where position 0 is the placeholder, so
     * position 0 means that no question has been chosen yet.
     */
    Spinner spinChangeRupaypinChooseSecurityQuestion, spinChangeRupaypinChooseSecurityQuestion2, spinChangeRupaypinChooseSecurityQuestion3;
    /**
     * buttonNextQ2 leaves step one and buttonNextQ3 leaves step two, each only after validation;
     * the Previous buttons go back one step without any checks.
     */
    CustomAppCompatButton buttonNextQ2, buttonPreviousQ1, buttonNextQ3, buttonPreviousQ2,buttonSubmitQuestions;
    /**
     * The questionN_btn text views act as a step indicator: the active step is underlined, bold
     * and accent-coloured, and the other two are plain black.
     */
    CustomTextView noteChooseSQ, title, question1_btn, question2_btn, question3_btn;
    /**
     * Only one of the three question layouts is visible at a time; each navigation handler hides
     * the other two.
     */
    LinearLayout layout_question1, layout_question2, layout_question3, layout_security_update;
    /**
     * Eye icons for answers two and three; each click swaps the icon and flips whether that answer
     * is masked.
     */
    private ImageView  pwdvisibility2, pwdvisibility3;
    private ImageView pwdvisibility1;
    CustomAppCompatButton buttonUpdate;
    /**
     * Stays empty unless gv supplies a non-empty reference number in activityLoaded; it is sent as
     * the ReferenceNumber element either way.
     */
    private String referenceNumber = "";

    /**
     * The question_N fields hold the displayed question text of each spinner's selection,
     * refreshed on every validation call; lastsixDigitsofcard stays empty unless the masked card
     * number is longer than six characters.
     */
    String MaskedcardNo = "",lastsixDigitsofcard="",question_1_ID = "",question_2_ID = "",question_3_ID = "";
    /**
     * false means the matching answer field is masked, which fits the visibility icon set in
     * intializeEditableFields.
     */
    boolean isPwd1Visible = false,isPwd2Visible = false, isPwd3Visible = false;

    /**
     * questionList receives the questions parsed from the server JSON; questionList1 is the
     * placeholder followed by those questions and backs all three spinners.
     */
    ArrayList<String> questionList,questionList1 ;

    /**
     * Layout inflated for this screen.
     */
    @Override
    public int getView() {
        return R.layout.activity_rupay_update_security;
    }

    /**
     * Shows the toolbar back arrow; its click is handled in onOptionsItemSelected with an abort
     * confirmation.
     */
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Looks up every view by id; all later setup dereferences these fields, so a missing id in the
     * layout would surface as a failure in a later method.
     */
    @Override
    public void findViews() {
        title = (CustomTextView) findViewById(R.id.title);
        noteChooseSQ = (CustomTextView) findViewById(R.id.noteChooseSQ);
        layout_security_update = (LinearLayout) findViewById(R.id.layout_security_update);


        spinChangeRupaypinChooseSecurityQuestion = (Spinner) findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion);
        spinChangeRupaypinChooseSecurityQuestion2 = (Spinner) findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion2);
        spinChangeRupaypinChooseSecurityQuestion3 = (Spinner) findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion3);

        input_layout_rupay_pin_change_security_answer = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer);
        et_Rupay_pin_change_security_answer = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer);
        input_layout_rupay_pin_change_security_answer_confirm = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer_confirm);
        input_layout_rupay_pin_change_security_answer_confirm2 = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer_confirm2);
        input_layout_rupay_pin_change_security_answer_confirm3 = (CustomTextInputLayout) findViewById(R.id.input_layout_rupay_pin_change_security_answer_confirm3);
        et_Rupay_pin_change_security_answer_confirm = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer_confirm);
        et_Rupay_pin_change_security_answer_confirm2 = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer_confirm2);
        et_Rupay_pin_change_security_answer_confirm3 = (CustomEditText) findViewById(R.id.et_Rupay_pin_change_security_answer_confirm3);
        buttonNextQ2 = (CustomAppCompatButton) findViewById(R.id.buttonNextQ2);
        buttonPreviousQ1 = (CustomAppCompatButton) findViewById(R.id.buttonPreviousQ1);
        buttonNextQ3 = (CustomAppCompatButton) findViewById(R.id.buttonNextQ3);
        buttonPreviousQ2 = (CustomAppCompatButton) findViewById(R.id.buttonPreviousQ2);
        buttonSubmitQuestions=(CustomAppCompatButton)findViewById(R.id.buttonSubmitQuestions);

        pwdvisibility1 = (ImageView) findViewById(R.id.pwdvisibility1);
        pwdvisibility2 = (ImageView) findViewById(R.id.pwdvisibility2);
        pwdvisibility3 = (ImageView) findViewById(R.id.pwdvisibility3);

        question1_btn = (CustomTextView) findViewById(R.id.question1_btn);
        question2_btn = (CustomTextView) findViewById(R.id.question2_btn);
        question3_btn = (CustomTextView) findViewById(R.id.question3_btn);

        layout_question1 = (LinearLayout) findViewById(R.id.layout_question1);
        layout_question2 = (LinearLayout) findViewById(R.id.layout_question2);
        layout_question3 = (LinearLayout) findViewById(R.id.layout_question3);

        // The lists start empty here so that activityLoaded can append the placeholder and the
        // server questions in order.
        questionList = new ArrayList<>();
        questionList1 = new ArrayList<>();


    }

    /**
     * Sets localized texts, puts the form on step one and wires the navigation and eye-icon
     * handlers; validation runs only from these handlers and from Submit.
     */
    @Override
    public void intializeEditableFields() {
        noteChooseSQ.setText(getAppropriateLangText("note_choose_the_security_question"));
        title.setText(getAppropriateLangText("updatesecurity"));
        input_layout_rupay_pin_change_security_answer_confirm.setHint(getAppropriateLangText("enter_answer"));
        input_layout_rupay_pin_change_security_answer_confirm2.setHint(getAppropriateLangText("enter_answer"));
        input_layout_rupay_pin_change_security_answer_confirm3.setHint(getAppropriateLangText("enter_answer"));


        // All three icons start in the "visible" image, which pairs with the three isPwdNVisible
        // flags starting as false.
        pwdvisibility1.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
        pwdvisibility2.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
        pwdvisibility3.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));

        // Step one is the starting state, and only its indicator gets the active styling below.
        layout_question1.setVisibility(View.VISIBLE);
        layout_question2.setVisibility(View.GONE);
        layout_question3.setVisibility(View.GONE);

        question1_btn.setText(getAppropriateLangText("question_1"));
        // OR-ing UNDERLINE_TEXT_FLAG into the current paint flags adds the underline and keeps any
        // other flags already set.
        question1_btn.setPaintFlags(question1_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        question1_btn.setTextColor(getResources().getColor(R.color.accent));
        question1_btn.setTypeface(null, Typeface.BOLD);
        question1_btn.setTextSize(10);

        buttonNextQ2.setText(getAppropriateLangText("next"));
        buttonPreviousQ1.setText(getAppropriateLangText("previous"));

        buttonNextQ3.setText(getAppropriateLangText("next"));
        buttonPreviousQ2.setText(getAppropriateLangText("previous"));

        buttonSubmitQuestions.setText(getAppropriateLangText("update"));


        // Leaving step one requires validateFields to pass; on failure the listener returns and
        // the form stays on step one.
        buttonNextQ2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!validateFields()) {
                    return ;                }
                layout_question1.setVisibility(View.GONE);
                layout_question3.setVisibility(View.GONE);
                layout_question2.setVisibility(View.VISIBLE);
                question1_btn.setText(getAppropriateLangText("question_1"));
                // AND-ing with the complement of UNDERLINE_TEXT_FLAG removes only the underline
                // bit, so question one shows as a finished, inactive step.
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                // Question two becomes the active step, styled like question one was on entry.
                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question2_btn.setTextColor(getResources().getColor(R.color.accent));
                question2_btn.setTypeface(null, Typeface.BOLD);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);

            }

        });

        // Going back from step two runs no validation, so the answer typed for question two stays
        // in its field.
        buttonPreviousQ1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_question2.setVisibility(View.GONE);
                layout_question3.setVisibility(View.GONE);
                layout_question1.setVisibility(View.VISIBLE);

                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question1_btn.setTextColor(getResources().getColor(R.color.accent));
                question1_btn.setTypeface(null, Typeface.BOLD);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                question2_btn.setTextColor(getResources().getColor(R.color.black));
                question2_btn.setTypeface(null, Typeface.NORMAL);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);

            }

        });

        // Leaving step two requires validateQuestion_two, which also checks question two against
        // questions one and three.
        buttonNextQ3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!validateQuestion_two())
                {
                    return;
                }
                layout_question2.setVisibility(View.GONE);
                layout_question1.setVisibility(View.GONE);
                layout_question3.setVisibility(View.VISIBLE);

                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                question2_btn.setTextColor(getResources().getColor(R.color.black));
                question2_btn.setTypeface(null, Typeface.NORMAL);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question3_btn.setTextColor(getResources().getColor(R.color.accent));
                question3_btn.setTypeface(null, Typeface.BOLD);
                question3_btn.setTextSize(10);

            }

        });

        // Going back from step three to step two runs no validation either.
        buttonPreviousQ2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_question3.setVisibility(View.GONE);
                layout_question1.setVisibility(View.GONE);
                layout_question2.setVisibility(View.VISIBLE);
                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question2_btn.setTextColor(getResources().getColor(R.color.accent));
                question2_btn.setTypeface(null, Typeface.BOLD);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);

            }

        });




        // Clicking toggles answer three between plain text (TYPE_CLASS_TEXT alone) and masked text
        // (adding TYPE_TEXT_VARIATION_PASSWORD), and the flag records which state is current.
        pwdvisibility3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isPwd3Visible == false)
                {
                    isPwd3Visible = true;
                    pwdvisibility3.setImageDrawable(getResources().getDrawable(R.drawable.invisiblepng));
                    et_Rupay_pin_change_security_answer_confirm3.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else
                {
                    isPwd3Visible = false;
                    // Back to the masked state: the "visible" icon is shown again, matching the
                    // starting state.
                    pwdvisibility3.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
                    et_Rupay_pin_change_security_answer_confirm3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }


            }
        });

        // Same toggle for answer two, driven by isPwd2Visible.
        pwdvisibility2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isPwd2Visible == false)
                {
                    isPwd2Visible = true;
                    pwdvisibility2.setImageDrawable(getResources().getDrawable(R.drawable.invisiblepng));
                    et_Rupay_pin_change_security_answer_confirm2.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else
                {
                    isPwd2Visible = false;
                    pwdvisibility2.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
                    et_Rupay_pin_change_security_answer_confirm2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });

        // Same toggle for answer one; it acts on the "confirm" field, which is the field that
        // validation reads.
        pwdvisibility1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isPwd1Visible == false)
                {
                    isPwd1Visible = true;
                    pwdvisibility1.setImageDrawable(getResources().getDrawable(R.drawable.invisiblepng));
                    et_Rupay_pin_change_security_answer_confirm.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else
                {
                    isPwd1Visible = false;
                    pwdvisibility1.setImageDrawable(getResources().getDrawable(R.drawable.visibilitypng));
                    et_Rupay_pin_change_security_answer_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }


            }
        });
    }

    /**
     * Adds the error-clearing watchers, works out the card suffix and reference number, fills the
     * spinners from the stored question JSON and wires Submit.
     */
    @Override
    public void activityLoaded() {

        // Each watcher carries its own edit text, so afterTextChanged can tell from the view id
        // which input layout to reset.
        et_Rupay_pin_change_security_answer_confirm.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer_confirm));
        et_Rupay_pin_change_security_answer_confirm2.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer_confirm2));
        et_Rupay_pin_change_security_answer_confirm3.addTextChangedListener(new MyTextWatcher(et_Rupay_pin_change_security_answer_confirm3));


        // If getMaskedCardNo returns null, the length() call throws a NullPointerException; the
        // catch below handles it, and both lastsixDigitsofcard and referenceNumber keep their
        // empty defaults.
        MaskedcardNo = gv.getMaskedCardNo();
        try {
            // Example: for a 16-character value "ABCDEFGHIJKLMNOP", substring(16 - 6) =
            // substring(10) gives "KLMNOP"; a value of six characters or fewer leaves the field
            // empty.
            if (MaskedcardNo.length() > 6) {
                lastsixDigitsofcard = MaskedcardNo.substring(MaskedcardNo.length() - 6);
            }
            // The reference number is only taken when it is non-null and non-empty, so the field
            // never becomes null.
            if (gv.getReferenceNumber() != null && gv.getReferenceNumber().length() > 0) {
                referenceNumber = gv.getReferenceNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // QuestionArray holds only the placeholder record built below; the server questions are
        // parsed separately into QuestionArray1.
        JSONArray QuestionArray = new JSONArray();
        JSONObject InitialQuestion = new JSONObject();
        try {

            // A value of one character or less skips the whole block, so the spinners get no
            // adapter and no selection listeners.
            String response2 = gv.getSecurityQuestionsJson();
            if (response2.length() > 1) {


                // If the string is not a JSON array, the constructor throws and control jumps to
                // the catch, which leaves the spinners without adapters; the Submit listener is
                // still wired because it sits after the catch.
                JSONArray QuestionArray1 = new JSONArray(response2);

                // Placeholder entry shown first in every spinner
                InitialQuestion.put("Question", "Choose Security Question");
                InitialQuestion.put("IsActive", "true");
                QuestionArray.put(InitialQuestion);
                // This loop runs over QuestionArray, which holds just the placeholder at this
                // point, so questionList1 gets exactly one entry here.
                for (int i = 0; i < QuestionArray.length(); i++) {
                    JSONObject record = QuestionArray.getJSONObject(i);

                    String ques_statement = record.getString("Question");
                    questionList1.add(ques_statement);
                }
                // Each server record must have a "Question" key; getString throws on a missing
                // key, and the catch then skips all remaining setup in this block.
                for (int i = 0; i < QuestionArray1.length(); i++) {

                    JSONObject record = QuestionArray1.getJSONObject(i);

                    String ques_statement = record.getString("Question");
                    questionList.add(ques_statement);

                }

                // Example: four server questions give questionList1 five entries, with the
                // placeholder at index 0 and the questions at 1–4, so a selected position of 0
                // means "not chosen".
                questionList1.addAll(questionList);
                // Each spinner has its own adapter, but all three adapters wrap the same list
                // object; setSelection(0) starts each spinner on the placeholder.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(RupayUpdateSecurity.this, android.R.layout.simple_spinner_dropdown_item, questionList1);
                spinChangeRupaypinChooseSecurityQuestion.setAdapter(dataAdapter);
                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);

                ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(RupayUpdateSecurity.this, android.R.layout.simple_spinner_dropdown_item, questionList1);
                spinChangeRupaypinChooseSecurityQuestion2.setAdapter(dataAdapter2);
                spinChangeRupaypinChooseSecurityQuestion2.setSelection(0);

                ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(RupayUpdateSecurity.this, android.R.layout.simple_spinner_dropdown_item, questionList1);
                spinChangeRupaypinChooseSecurityQuestion3.setAdapter(dataAdapter3);
                spinChangeRupaypinChooseSecurityQuestion3.setSelection(0);
                // Picking a real question moves focus to the matching answer field; the
                // placeholder selection, including the first one made when the adapter is set, is
                // ignored.
                spinChangeRupaypinChooseSecurityQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        if ((spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition() != 0)) {
                            et_Rupay_pin_change_security_answer_confirm.requestFocus();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Same focus rule for spinner two and answer two.
                spinChangeRupaypinChooseSecurityQuestion2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        if ((spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition() != 0)) {
                            et_Rupay_pin_change_security_answer_confirm2.requestFocus();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Same focus rule for spinner three and answer three.
                spinChangeRupaypinChooseSecurityQuestion3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        if ((spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition() != 0)) {
                            et_Rupay_pin_change_security_answer_confirm3.requestFocus();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        }
        catch (Exception e)
        {
            // Any failure while parsing or building the adapters is printed and otherwise ignored.
            e.printStackTrace();
        }

        // Submit is reached from step three, and verifyUpdatesecurity runs the final validation
        // before anything is sent.
        buttonSubmitQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyUpdatesecurity(v);
            }
        });

    }

    /**
     * Toolbar title, using the same localized key as the heading text set in
     * intializeEditableFields.
     */
    @Override
    public String pageTitle() {
        return getAppropriateLangText("updatesecurity");
    }


    /**
     * Checks step one in order: a question must be chosen, the answer must be at least three
     * characters, and the question must not match the text of question two or three; the first
     * check that fails returns false.
     */
    public boolean validateFields() {
        if (spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition() == 0) {
            // The spinner's displayed row is cast to TextView and its text replaced with red
            // prompt text; the Toast repeats the same message.
            TextView errorText = (TextView) spinChangeRupaypinChooseSecurityQuestion.getSelectedView();
            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);
            Toast.makeText(RupayUpdateSecurity.this, getAppropriateLangText("chooseSecurityQuestion"), Toast.LENGTH_LONG).show();
            return false;
        } else if (pop.getTrimmedEditText(et_Rupay_pin_change_security_answer_confirm).length() < 3) {

            et_Rupay_pin_change_security_answer_confirm.setError(getAppropriateLangText("securityAnsValidation"));
            et_Rupay_pin_change_security_answer_confirm.requestFocus();
            return false;
        }  else {
            // The selected items are compared as question text, not positions, and
            // equalsIgnoreCase makes "Pet name?" and "PET NAME?" count as the same question.
            question_1_ID = spinChangeRupaypinChooseSecurityQuestion.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition()).toString();
            question_2_ID = spinChangeRupaypinChooseSecurityQuestion2.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition()).toString();
            question_3_ID = spinChangeRupaypinChooseSecurityQuestion3.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition()).toString();
            // On a clash, spinner one is reset to the placeholder, marked in red, and the form is
            // forced back onto step one with its indicator active.
            if (question_1_ID.equalsIgnoreCase(question_2_ID)) {
                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);
                TextView errorText = (TextView) spinChangeRupaypinChooseSecurityQuestion.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(RupayUpdateSecurity.this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                layout_question1.setVisibility(View.VISIBLE);
                layout_question3.setVisibility(View.GONE);
                layout_question2.setVisibility(View.GONE);
                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question1_btn.setTextColor(getResources().getColor(R.color.accent));
                question1_btn.setTypeface(null, Typeface.BOLD);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question2_btn.setTextColor(getResources().getColor(R.color.black));
                question2_btn.setTypeface(null, Typeface.NORMAL);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);


                // Same handling when question one matches question three.
                return false;
            } else if (question_1_ID.equalsIgnoreCase(question_3_ID)) {
                spinChangeRupaypinChooseSecurityQuestion.setSelection(0);
                TextView errorText = (TextView) spinChangeRupaypinChooseSecurityQuestion.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(RupayUpdateSecurity.this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                layout_question1.setVisibility(View.VISIBLE);
                layout_question3.setVisibility(View.GONE);
                layout_question2.setVisibility(View.GONE);
                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question1_btn.setTextColor(getResources().getColor(R.color.accent));
                question1_btn.setTypeface(null, Typeface.BOLD);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question2_btn.setTextColor(getResources().getColor(R.color.black));
                question2_btn.setTypeface(null, Typeface.NORMAL);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);


                return false;
            }

        }
        // Reached only when every check above passed.
        return true;

    }

    /**
     * Applies the step-one rules to step two: a question must be chosen, the answer must be at
     * least three characters, and the question must differ from questions one and three, ignoring
     * case.
     */
    public boolean validateQuestion_two() {
        if (spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) spinChangeRupaypinChooseSecurityQuestion2.getSelectedView();
            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);
            Toast.makeText(RupayUpdateSecurity.this, getAppropriateLangText("chooseSecurityQuestion"), Toast.LENGTH_LONG).show();
            return false;
        } else if (pop.getTrimmedEditText(et_Rupay_pin_change_security_answer_confirm2).length() < 3) {

            // Unlike step one, the error goes on the input layout, which is the same layout whose
            // error MyTextWatcher later turns off.
            input_layout_rupay_pin_change_security_answer_confirm2.setError(getAppropriateLangText("securityAnsValidation"));
            et_Rupay_pin_change_security_answer_confirm2.requestFocus();
            return false;
        } else {
            question_1_ID = spinChangeRupaypinChooseSecurityQuestion.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition()).toString();
            question_2_ID = spinChangeRupaypinChooseSecurityQuestion2.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition()).toString();
            question_3_ID = spinChangeRupaypinChooseSecurityQuestion3.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition()).toString();
            // On a clash, spinner two is reset to the placeholder and the form is kept on step two
            // with its indicator active.
            if (question_2_ID.equalsIgnoreCase(question_1_ID)) {


                spinChangeRupaypinChooseSecurityQuestion2.setSelection(0);
                TextView errorText = (TextView) spinChangeRupaypinChooseSecurityQuestion2.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(RupayUpdateSecurity.this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                layout_question1.setVisibility(View.GONE);
                layout_question3.setVisibility(View.GONE);
                layout_question2.setVisibility(View.VISIBLE);
                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question2_btn.setTextColor(getResources().getColor(R.color.accent));
                question2_btn.setTypeface(null, Typeface.BOLD);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);


                return false;

            } else if (question_2_ID.equalsIgnoreCase(question_3_ID)) {
                spinChangeRupaypinChooseSecurityQuestion2.setSelection(0);
                TextView errorText = (TextView) spinChangeRupaypinChooseSecurityQuestion2.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(RupayUpdateSecurity.this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                layout_question1.setVisibility(View.GONE);
                layout_question3.setVisibility(View.GONE);
                layout_question2.setVisibility(View.VISIBLE);
                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question2_btn.setTextColor(getResources().getColor(R.color.accent));
                question2_btn.setTypeface(null, Typeface.BOLD);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question3_btn.setTextColor(getResources().getColor(R.color.black));
                question3_btn.setTypeface(null, Typeface.NORMAL);
                question3_btn.setTextSize(10);


                return false;
            }

        }
        // True means step two is complete, and the Next handler then shows step three.
        return true;
    }
    /**
     * Applies the same rules to step three, comparing question three with questions one and two;
     * it is called only from verifyUpdatesecurity.
     */
    public boolean validateQuestion_three() {
        if (spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) spinChangeRupaypinChooseSecurityQuestion3.getSelectedView();
            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);
            Toast.makeText(RupayUpdateSecurity.this, getAppropriateLangText("chooseSecurityQuestion"), Toast.LENGTH_LONG).show();
            return false;
        } else if (pop.getTrimmedEditText(et_Rupay_pin_change_security_answer_confirm3).length() < 3) {

            input_layout_rupay_pin_change_security_answer_confirm3.setError(getAppropriateLangText("securityAnsValidation"));
            et_Rupay_pin_change_security_answer_confirm3.requestFocus();
            return false;
        } else {
            question_1_ID = spinChangeRupaypinChooseSecurityQuestion.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition()).toString();
            question_2_ID = spinChangeRupaypinChooseSecurityQuestion2.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition()).toString();
            question_3_ID = spinChangeRupaypinChooseSecurityQuestion3.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition()).toString();
            // On a clash, spinner three is reset to the placeholder and the form stays on step
            // three with its indicator active.
            if (question_3_ID.equalsIgnoreCase(question_1_ID)) {


                spinChangeRupaypinChooseSecurityQuestion3.setSelection(0);
                TextView errorText = (TextView) spinChangeRupaypinChooseSecurityQuestion3.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(RupayUpdateSecurity.this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                layout_question1.setVisibility(View.GONE);
                layout_question3.setVisibility(View.VISIBLE);
                layout_question2.setVisibility(View.GONE);
                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question2_btn.setTextColor(getResources().getColor(R.color.black));
                question2_btn.setTypeface(null, Typeface.NORMAL);
                question2_btn.setTextSize(10);

                question3_btn.setText(getAppropriateLangText("question_3"));
                question3_btn.setPaintFlags(question3_btn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                question3_btn.setTextColor(getResources().getColor(R.color.accent));
                question3_btn.setTypeface(null, Typeface.BOLD);
                question3_btn.setTextSize(10);


                return false;

            } else if (question_3_ID.equalsIgnoreCase(question_2_ID)) {
                spinChangeRupaypinChooseSecurityQuestion3.setSelection(0);
                TextView errorText = (TextView) spinChangeRupaypinChooseSecurityQuestion3.getSelectedView();
                errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
                errorText.setTextColor(Color.RED);
                Toast.makeText(RupayUpdateSecurity.this, getAppropriateLangText("questionalreadyexist"), Toast.LENGTH_LONG).show();

                layout_question1.setVisibility(View.GONE);
                layout_question3.setVisibility(View.VISIBLE);
                layout_question2.setVisibility(View.GONE);
                question1_btn.setText(getAppropriateLangText("question_1"));
                question1_btn.setPaintFlags(question1_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                question1_btn.setTextColor(getResources().getColor(R.color.black));
                question1_btn.setTypeface(null, Typeface.NORMAL);
                question1_btn.setTextSize(10);

                question2_btn.setText(getAppropriateLangText("question_2"));
                question2_btn.setPaintFlags(question2_btn.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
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

        }
        // True lets verifyUpdatesecurity go on to store the answers and send the request.
        return true;
    }

    /**
     * Only step three is checked here; steps one and two were checked when their Next buttons were
     * pressed, and going back and forward again repeats those checks.
     */
    public void verifyUpdatesecurity(View view) {


        if (!validateQuestion_three())
            return;

        // The values stored are the displayed question texts of the three selections, read the
        // same way the validators read them.
        String _securityQuestionId = spinChangeRupaypinChooseSecurityQuestion.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion.getSelectedItemPosition()).toString();
        String _securityQuestionId2 = spinChangeRupaypinChooseSecurityQuestion2.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion2.getSelectedItemPosition()).toString();
        String _securityQuestionId3 = spinChangeRupaypinChooseSecurityQuestion3.getItemAtPosition(spinChangeRupaypinChooseSecurityQuestion3.getSelectedItemPosition()).toString();

        // Each question and answer pair is stored through gv setters; generateupdatesecurity reads
        // them back through the matching getters, so this must happen before that call.
        gv.setSecurityQuestion(_securityQuestionId);
        gv.setSecurityAnswer(pop.getTrimmedEditText(et_Rupay_pin_change_security_answer_confirm));

        gv.setSecurityQuestion2(_securityQuestionId2);
        gv.setSecurityAnswer2(pop.getTrimmedEditText(et_Rupay_pin_change_security_answer_confirm2));

        gv.setSecurityQuestion3(_securityQuestionId3);
        gv.setSecurityAnswer3(pop.getTrimmedEditText(et_Rupay_pin_change_security_answer_confirm3));

        // Step-three inputs are disabled and Previous and Submit are hidden and disabled, so
        // another tap cannot send a second request from this screen.
        spinChangeRupaypinChooseSecurityQuestion3.setEnabled(false);
        et_Rupay_pin_change_security_answer_confirm3.setEnabled(false);

        buttonPreviousQ2.setVisibility(View.GONE);
        buttonSubmitQuestions.setVisibility(View.GONE);
        buttonSubmitQuestions.setEnabled(false);
        // Hides the keyboard before the request starts so the result dialog is not covered.
        pop.hideKeyboard(RupayUpdateSecurity.this, view);
        generateupdatesecurity();


    }
    /**
     * Builds the request document and appends each value as a child of TA in a fixed order, then
     * sends it through ReqResponseTask; every text value comes from fields or gv getters filled
     * earlier.
     */
    public void generateupdatesecurity() {

        Document _requestDoc = getFullyFormedDoc();

        // The type attribute names the operation carried by this request.
        TA.setAttribute("type", "UpdateSecurity");

        Element machineId = _requestDoc.createElement("Machine_Id");
        machineId.appendChild(_requestDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNumber = _requestDoc.createElement("Mobile_num");
        mobileNumber.appendChild(_requestDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        // Carries only the last six characters found in activityLoaded, or an empty text node when
        // none were found.
        Element maskedCard = _requestDoc.createElement("MaskedCard");
        maskedCard.appendChild(_requestDoc.createTextNode(lastsixDigitsofcard));
        TA.appendChild(maskedCard);

        Element sessionId = _requestDoc.createElement("Session_Id");
        sessionId.appendChild(_requestDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element date = _requestDoc.createElement("Date");
        date.appendChild(_requestDoc.createTextNode(gv.getDate()));
        TA.appendChild(date);

        // Empty text when no reference number was available in activityLoaded.
        Element referenceNumber_element = _requestDoc.createElement("ReferenceNumber");
        referenceNumber_element.appendChild(_requestDoc.createTextNode(referenceNumber));
        TA.appendChild(referenceNumber_element);

        // The six question and answer elements carry the values stored in verifyUpdatesecurity, in
        // question, answer order for each of the three pairs.
        Element securityQuestion = _requestDoc.createElement("SecurityQuestion");
        securityQuestion.appendChild(_requestDoc.createTextNode(gv.getSecurityQuestion()));
        TA.appendChild(securityQuestion);

        Element securityAnswer = _requestDoc.createElement("SecurityAnswer");
        securityAnswer.appendChild(_requestDoc.createTextNode(gv.getSecurityAnswer()));
        TA.appendChild(securityAnswer);

        Element securityQuestion2 = _requestDoc.createElement("SecurityQuestion2");
        securityQuestion2.appendChild(_requestDoc.createTextNode(gv.getSecurityQuestion2()));
        TA.appendChild(securityQuestion2);

        Element securityAnswer2 = _requestDoc.createElement("SecurityAnswer2");
        securityAnswer2.appendChild(_requestDoc.createTextNode(gv.getSecurityAnswer2()));
        TA.appendChild(securityAnswer2);

        Element securityQuestion3_element = _requestDoc.createElement("SecurityQuestion3");
        securityQuestion3_element.appendChild(_requestDoc.createTextNode(gv.getSecurityQuestion3()));
        TA.appendChild(securityQuestion3_element);

        Element securityAnswer3_element = _requestDoc.createElement("SecurityAnswer3");
        securityAnswer3_element.appendChild(_requestDoc.createTextNode(gv.getSecurityAnswer3()));
        TA.appendChild(securityAnswer3_element);

        // The document is first turned into the normal request string, which is then passed to
        // formFinalRequest; ReqResponseTask receives both strings together with this activity.
        String normalRequest = formNormalRequest(_requestDoc);

        String req = formFinalRequest(normalRequest);

        ReqResponseTask model = new ReqResponseTask(req, normalRequest, this);

        // The callback parses the response as JSON and shows its "Message"; when processType is 1
        // it uses showNavigateDialog under the "oops" title, otherwise showNavigateAlert under
        // "success", and both lead to RupayActivity.
        model.execute(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    if (processType == 1) {

                        // A response that is not JSON or has no "Message" key throws, and the
                        // catch prints it without showing any dialog.
                        JSONObject jsonObject = new JSONObject(response);

                        pop.showNavigateDialog(RupayUpdateSecurity.this, getAppropriateLangText("oops"), jsonObject.get("Message").toString(), RupayActivity.class, false);

                    } else {
                        JSONObject jsonObject = new JSONObject(response);

                        pop.showNavigateAlert(RupayUpdateSecurity.this, getAppropriateLangText("success"), jsonObject.get("Message").toString(), RupayActivity.class, false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });


    }

    /**
     * The toolbar home arrow asks for confirmation with the abort message and code 1 instead of
     * closing the screen directly; returning true marks the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            pop.showConfirmActionDialog(RupayUpdateSecurity.this, pop.getLocalizedString("abortTransactionSecurityupdate", RupayUpdateSecurity.this), 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back shows the same confirmation and does not call super, so this method itself never
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {

        pop.showConfirmActionDialog(RupayUpdateSecurity.this, pop.getLocalizedString("abortTransactionSecurityupdate", RupayUpdateSecurity.this), 1);
    }

    /**
     * view_paused runs before super.onPause, and sa is dismissed when it is not null.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();

    }

    /**
     * view_resumed runs after super.onResume, with this activity passed in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);

    }

    /**
     * view_stopped runs after super.onStop, and sa is dismissed when it is not null, as in
     * onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();

    }



    /**
     * One watcher per answer field; it only reacts after the text has changed, using the stored
     * view's id to pick the input layout to reset.
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * The edit text this watcher was attached to; its id selects the branch in
         * afterTextChanged.
         */
        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Any edit turns off the error on the matching input layout; an id that matches none of
         * the three branches does nothing.
         */
        public void afterTextChanged(Editable editable) {
            int i = view.getId();
            if (i == R.id.et_Rupay_pin_change_security_answer_confirm) {
                input_layout_rupay_pin_change_security_answer_confirm.setErrorEnabled(false);
            } else if (i == R.id.et_Rupay_pin_change_security_answer_confirm2) {
                input_layout_rupay_pin_change_security_answer_confirm2.setErrorEnabled(false);
            } else if (i == R.id.et_Rupay_pin_change_security_answer_confirm3) {
                input_layout_rupay_pin_change_security_answer_confirm3.setErrorEnabled(false);
            }
        }
    }


}
