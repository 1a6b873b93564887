/*
 * Runs the bill payment screen for electricity. A provider picked in the searchable list dialog
 * (onFinishText case 7) is stored through gv setters and passed to applyProviderVisibility, which
 * shows either the general consumer-number and amount form or one of four provider-specific
 * sections. That form is validated in btnPayNow before navigation. The SPDCL, NPDCL and EPDCL
 * sections validate, store keys through gv and navigate, while the E-MUZ/E-NG section builds a DOM
 * request whose reply opens a confirmation dialog. Each confirmation renders HTML-escaped bill
 * fields in a WebView, and its pay button leads to a balance check against gv.getWalletBalance or
 * to a TPIN prompt and upload.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The switch in onFinishText handles the numbers 5 to 9, the same numbers showSelectionDialog
 * passes to the SearchableListDialog constructor. intializeEditableFields and activityLoaded
 * dereference the views that findViews assigns, so both depend on findViews having run first.
 */
public class ElectricityActivity extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener {

    /**
     * ERO picker text for the SPDCL section. It is emptied when a new SPDCL circle is picked
     * (onFinishText case 8), when a unique service number is typed, and by resetBillForm.
     */
    private CustomEditText spdclEroInput;
    /**
     * Assigned only inside showTsspdclConfirmation from that dialog's layout, so it refers to the
     * field of the latest TSSPDCL dialog and holds null until one has been built.
     */
    private CustomEditText advPayAmountInput;
    /**
     * Replaced on every call to showSelectionDialog, with a constructor number chosen from the
     * dialog type 0 to 4.
     */
    SearchableListDialog selectionDialog;
    /**
     * Last dialog type passed to showSelectionDialog; onFinishText switches on its own dialogType
     * parameter rather than on this field.
     */
    int dialogType;
    /**
     * Code-to-label map of the list currently shown. onFinishText scans its values for the picked
     * text and takes the matching key as the code. showSelectionDialog assigns the caller's map
     * itself to this field, so later changes to that map are seen here.
     */
    HashMap<String, String> selectionMap = new HashMap<>();
    /**
     * Code of the chosen provider, written by applyProviderVisibility. requestBillDetails sends it
     * as the ERO element and EsselPayClickListener passes it to uploadEsselPayment as ero; it
     * stays empty until a provider has been picked.
     */
    private String providerCode = "";

    /**
     * Base-class hook; delegates to findViewByIds.
     */
    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Binds the screen's view fields to ids in the layout returned by getView. A missing id gives
     * null from findViewById, and the failure shows later when intializeEditableFields or
     * activityLoaded touch that field. The dialog views (payUsingCustomerAccCheckBox, the advance
     * amount views, tsspdclAdvNote) are bound later from each dialog's own layout, and spinnerText
     * is bound in activityLoaded.
     */
    private void findViewByIds() {
        spdclLayout = (LinearLayout) findViewById(R.id.LLSPDCLTelangana);
        restElectricityLayout = (LinearLayout) findViewById(R.id.LLRestElectricity);
        apepdclLayout = (LinearLayout) findViewById(R.id.LLAPEPDCL);
        consumerNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_accountid);
        amountLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_FEamount);
        cycleNumLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_cycleNum);
        serviceNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_servicenumber);
        uniqueServiceNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_uniqueservicenumber);

        nDistrictLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_nSpinDistrictName);
        nEroLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_etnSpinEroName);
        districtLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_etSpinDistrictName);
        eroLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_etSpinEroName);
        scNumberLayout = (CustomTextInputLayout) findViewById(R.id.il_scnumber);

        consumerNumberInput = (CustomEditText) findViewById(R.id.etFEaccontid);
        amountInput = (CustomEditText) findViewById(R.id.etFEamount);
        serviceNumberInput = (CustomEditText) findViewById(R.id.etFEservicenumber);
        uniqueServiceNumberInput = (CustomEditText) findViewById(R.id.etFEuniqueservicenumber);
        cycleNumInput = (CustomEditText) findViewById(R.id.etFEcycleNum);
        nDistrictInput = (CustomEditText) findViewById(R.id.etnSpinDistrictName);
        nEroInput = (CustomEditText) findViewById(R.id.etnSpinEroName);
        districtInput = (CustomEditText) findViewById(R.id.etSpinDistrictName);
        // spdclEroInput pairs with eroLayout; both use the etSpinEroName ids, and validateSpdclEro
        // and the watcher treat them as one field.
        spdclEroInput = (CustomEditText) findViewById(R.id.etSpinEroName);
        scNumberInput = (CustomEditText) findViewById(R.id.etFEscnumber);

        rootLayout = (CoordinatorLayout) findViewById(R.id.clFE);
        payNowButton = (CustomAppCompatButton) findViewById(R.id.btnFEpaynow);
        verifyBillButton = (CustomAppCompatButton) findViewById(R.id.btnFEVerifyBill);

        // applyRewardPoints and updateRewardPoints act on this checkbox only while it is VISIBLE;
        // otherwise they leave the payment type alone or record no reward points.
        useRewardsCheckBox = (AppCompatCheckBox) findViewById(R.id.cbPayBillsElectricityUseRewards);
        rewardPointsText = (CustomTextView) findViewById(R.id.tvPayBillsElectricityRewardPointsAmount);

        noteText = (CustomTextView) findViewById(R.id.TVNote);
        orText = (CustomTextView) findViewById(R.id.textOR);

        // beforeWebViewLayout and spdclBillDetailsLayout are toggled as a pair: resetBillForm and
        // applyProviderVisibility show the lookup part and hide the bill details.
        spdclBillDetailsLayout = (LinearLayout) findViewById(R.id.ll_bill_details);
        beforeWebViewLayout = (LinearLayout) findViewById(R.id.ll_before_webview_layout);
        goBackButton = (CustomAppCompatButton) findViewById(R.id.btn_go_back);

        // spdclStatementCard's visibility decides which SPDCL lookup btnVerifyBill validates:
        // VISIBLE means circle, ERO and service number; GONE means the unique service number.
        spdclStatementCard = (CardView) findViewById(R.id.cvWalletStatement);
        uniqueServiceNumCard = (CardView) findViewById(R.id.cvUniqueServiceNum);

        npdclLayout = (LinearLayout) findViewById(R.id.LLNPDCLTelangana);
        npdclBeforeWebViewLayout = (LinearLayout) findViewById(R.id.ll_nbefore_webview_layout);
        npdclStatementCard = (CardView) findViewById(R.id.cvnpdclstmt);

        npdclServiceNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_nservicenumber);
        npdclServiceNumberInput = (CustomEditText) findViewById(R.id.etFENservicenumber);
        norText = (CustomTextView) findViewById(R.id.textNOR);
        spdclNoteText = (CustomTextView) findViewById(R.id.textSpdclNote);
        npdclNoteText = (CustomTextView) findViewById(R.id.textNpdclNote);

        spdclUsNumNote = (CustomTextView) findViewById(R.id.textSpdclUSNumNote);


        npdclUniqueServiceNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_npuniqueservicenumber);
        npdclUniqueServiceNumberInput = (CustomEditText) findViewById(R.id.etFEnpuniqueservicenumber);

        npdclBillDetailsLayout = (LinearLayout) findViewById(R.id.ll_nbill_details);
        npdclBillWebView = (WebView) findViewById(R.id.nbill_details);
        npdclGoBackButton = (CustomAppCompatButton) findViewById(R.id.btn_ngo_back);
        npdclVerifyButton = (CustomAppCompatButton) findViewById(R.id.btnFEnVerifyBill);

        scVerifyButton = (CustomAppCompatButton) findViewById(R.id.btnScVerifyBill);

        serviceProviderInput = (CustomEditText) findViewById(R.id.etServiceProvider);
        serviceProviderLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);

        // Gets its adapter and prompt in activityLoaded, from the select_sc_or_usc array resource.
        scOrUscSpinner = (Spinner) findViewById(R.id.spinUsingScorUsc);

        muzaffarpurNagpurLayout = (LinearLayout) findViewById(R.id.LLMuzafarNagpur);

        mnScNumberLayout = (CustomTextInputLayout) findViewById(R.id.il_mnscnumber);
        mnScNumberInput = (CustomEditText) findViewById(R.id.etMNscnumber);
        mnVerifyButton = (CustomAppCompatButton) findViewById(R.id.btnMNVerifyBill);
    }

    /**
     * Records the reward points to spend through gv.setRewardPointsUsed: when the checkbox is
     * visible and ticked, the value from pop.calculateRewardPoints with rewardBalance and the gv
     * reward rate; in every other case an empty string. btnPayNow calls it at submit time, after
     * the bill amount is stored, so it reflects the checkbox state at that moment.
     */
    public void updateRewardPoints() {
        if(useRewardsCheckBox.getVisibility() == View.VISIBLE) {
            if(useRewardsCheckBox.isChecked()){
                // The Double is stored in rewardPointsUsed and written as its string form, so 12.5
                // becomes "12.5".
                rewardPointsUsed = pop.calculateRewardPoints(this, rewardBalance, gv.getRewardPointRate().floatValue());
                gv.setRewardPointsUsed("" + rewardPointsUsed);
            }else {
                gv.setRewardPointsUsed("");
            }
        }else {
            gv.setRewardPointsUsed("");
        }
    }


    /**
     * Top-level sections. applyProviderVisibility shows restElectricityLayout for the general form
     * and swaps in spdclLayout, npdclLayout, apepdclLayout or muzaffarpurNagpurLayout for the
     * codes TSE, TNE, AEE and E-MUZ/E-NG.
     */
    LinearLayout spdclLayout, restElectricityLayout;
    private LinearLayout muzaffarpurNagpurLayout;
    CoordinatorLayout rootLayout;
    /**
     * Inputs of all sections. The validate methods set errors on the matching layouts and
     * FieldTextWatcher clears them again.
     */
    private CustomEditText consumerNumberInput, amountInput, cycleNumInput, scNumberInput, serviceNumberInput, uniqueServiceNumberInput;
    private CustomEditText nDistrictInput, nEroInput, districtInput, npdclServiceNumberInput, npdclUniqueServiceNumberInput;
    private CustomTextInputLayout consumerNumberLayout, amountLayout, cycleNumLayout, scNumberLayout;
    /**
     * advPayAmountLayout is bound in showTsspdclConfirmation, not in findViewByIds, and refers to
     * the latest TSSPDCL dialog.
     */
    private CustomTextInputLayout advPayAmountLayout, serviceNumberLayout, uniqueServiceNumberLayout;
    private CustomTextInputLayout nDistrictLayout, nEroLayout, districtLayout, eroLayout;
    private CustomTextInputLayout npdclServiceNumberLayout, npdclUniqueServiceNumberLayout;
    Spinner scOrUscSpinner;
    /**
     * payUsingCustomerAccCheckBox is rebound by each confirmation dialog and read by the
     * send*Money methods, so those methods see the box of the dialog built last.
     */
    AppCompatCheckBox useRewardsCheckBox, payUsingCustomerAccCheckBox;
    CustomTextView rewardPointsText, noteText, orText, norText, spdclNoteText, npdclNoteText, spdclUsNumNote, tsspdclAdvNote;
    CustomAppCompatButton payNowButton, verifyBillButton;
    /**
     * rewardBalance starts at 0.0; applyRewardPoints compares the typed amount with it and
     * updateRewardPoints passes it to calculateRewardPoints. The local amount variables in
     * applyRewardPoints, validateAmount and btnPayNow shadow the amount field.
     */
    Double baseAmount = 0.0, amount = 0.0, rewardBalance=0.0, rewardPointsUsed=0.0;

    /**
     * Called by FieldTextWatcher once the amount field holds two or more characters. If the amount
     * is greater than rewardBalance, the box is unticked and disabled and the payment type forced
     * to "wallet"; otherwise the box is re-enabled with its earlier tick and the payment type
     * follows that tick. Example: with rewardBalance 100, an amount of 150 disables the box and 80
     * re-enables it.
     */
    public void applyRewardPoints(double amount){
        if(useRewardsCheckBox.getVisibility() == View.VISIBLE){
            // The tick is read before any change so the else branch can restore it;
            // CompoundButton.setChecked with an unchanged value does not fire the change listener.
            boolean aBoolean = useRewardsCheckBox.isChecked();
            if (amount > rewardBalance) {
                // Unticking a ticked box fires onCheckRewardPoint through the listener set in
                // activityLoaded, which also sets "wallet"; the explicit call after it keeps the
                // type right when the box was already unticked.
                useRewardsCheckBox.setChecked(false);
                gv.setPaymentType("wallet");
                useRewardsCheckBox.setEnabled(false);
            } else {
                useRewardsCheckBox.setChecked(aBoolean);
                // Uses the same localized "payTypeReward" text as onCheckRewardPoint, so both
                // paths produce the same payment type.
                gv.setPaymentType(aBoolean ? getAppropriateLangText("payTypeReward") : "wallet");
                useRewardsCheckBox.setEnabled(true);
            }
        }
    }

    /**
     * Sets hints and button texts from getAppropriateLangText keys on views bound by
     * findViewByIds. The four verify buttons share the "requestBillAmount" text; resetBillForm and
     * applyProviderVisibility restore it on verifyBillButton.
     */
    @Override
    public void intializeEditableFields() {
        serviceNumberLayout.setHint(getAppropriateLangText("enterServiceNo"));
        cycleNumLayout.setHint(getAppropriateLangText("enterCycleNum"));
        uniqueServiceNumberLayout.setHint(getAppropriateLangText("enterUniqueServiceNum"));
        nDistrictLayout.setHint(getAppropriateLangText("select_circle"));
        nEroLayout.setHint(getAppropriateLangText("selectERO"));
        districtLayout.setHint(getAppropriateLangText("selectDistrict"));
        eroLayout.setHint(getAppropriateLangText("selectERO"));
        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));
        scNumberLayout.setHint(getAppropriateLangText("enterServiceNo"));
        goBackButton.setText(getAppropriateLangText("leftArrow"));
        verifyBillButton.setText(getAppropriateLangText("requestBillAmount"));

        npdclServiceNumberLayout.setHint(getAppropriateLangText("enterServiceNo"));
        npdclUniqueServiceNumberLayout.setHint(getAppropriateLangText("enterUniqueServiceNum"));
        npdclGoBackButton.setText(getAppropriateLangText("leftArrow"));
        npdclVerifyButton.setText(getAppropriateLangText("requestBillAmount"));
        scVerifyButton.setText(getAppropriateLangText("requestBillAmount"));

        consumerNumberLayout.setHint(getAppropriateLangText("enterConsumerNumOrAcc"));
        noteText.setText(getAppropriateLangText("note_exact_billing_amount_for_payment"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        useRewardsCheckBox.setText(getAppropriateLangText("use_reward_points"));
        rewardPointsText.setText(getAppropriateLangText("rewardPointWorth"));
        payNowButton.setText(getAppropriateLangText("pay_now"));

        spdclNoteText.setText(getAppropriateLangText("spdclnote"));
        npdclNoteText.setText(getAppropriateLangText("npdclnote"));
        spdclUsNumNote.setText(getAppropriateLangText("spdclusmnote"));

        mnScNumberLayout.setHint(getAppropriateLangText("enterConsumerNumOrAcc"));
        mnVerifyButton.setText(getAppropriateLangText("requestBillAmount"));

    }

    WebView npdclBillWebView;
    CardView spdclStatementCard, npdclStatementCard, uniqueServiceNumCard;
    LinearLayout spdclBillDetailsLayout, beforeWebViewLayout, npdclBeforeWebViewLayout, npdclBillDetailsLayout;
    LinearLayout apepdclLayout, npdclLayout;
    /**
     * spinnerText is bound in activityLoaded rather than in findViewByIds.
     */
    CustomTextView spinnerText;
    CustomAppCompatButton goBackButton, npdclGoBackButton, npdclVerifyButton, scVerifyButton;
    private CustomAppCompatButton mnVerifyButton;
    private CustomEditText mnScNumberInput, serviceProviderInput;
    private CustomTextInputLayout mnScNumberLayout, serviceProviderLayout;

    /**
     * Resets the payment type, requests the provider list at once, sets up the SC/USC spinner and
     * registers the click, text and editor listeners. requestCircleList runs before any listener
     * is set, so the list is requested as soon as the screen is loaded.
     */
    @Override
    public void activityLoaded() {
        // Starts in wallet mode; in this class only the reward checkbox paths (applyRewardPoints
        // and onCheckRewardPoint) move the payment type away from "wallet".
        gv.setPaymentType("wallet");
        // requestCircleList sets the list type "ElectricityBoards" and navigates with code 79; a
        // tap on serviceProviderInput calls it again.
        requestCircleList();
        // Spinner entries come from R.array.select_sc_or_usc with spinner_layout for the closed
        // view and the platform dropdown item for the open list.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.select_sc_or_usc, R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scOrUscSpinner.setAdapter(adapter);
        scOrUscSpinner.setPrompt(getAppropriateLangText("selectscorusc"));
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPayNow(v);
            }
        });
        verifyBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerifyBill(v);
            }
        });

        npdclVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerifyNpdclBill(v);
            }
        });

        scVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerifyApEpdclBill(v);
            }
        });

        // Tapping the provider field clears its error and requests the provider list again.
        serviceProviderInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServiceProviderLayout().setErrorEnabled(false);
                requestCircleList();
            }
        });

        nDistrictInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSelectCircleForNPDCL(v);
            }
        });

        districtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSelectDistrictForSPDCL(v);
            }
        });

        // The NPDCL ERO list opens only once the circle field has text; an empty circle field gets
        // the select_circle error instead.
        nEroInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pop.getInputText(getNDistrictInput()).length() > 0) {
                    btnSelectEROListForNPDCL(v);
                }else {
                    getNDistrictLayout().setError(getAppropriateLangText("select_circle"));
                }
            }
        });

        // Same guard for SPDCL: without a circle, districtLayout shows the select_circle error.
        spdclEroInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pop.getInputText(getDistrictInput()).length() > 0) {
                    btnSelectEROListForSPDCL(v);
                }else {
                    getDistrictLayout().setError(getAppropriateLangText("select_circle"));
                }
            }
        });

        mnVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnMNVerifyBill(v);
            }
        });

        // One FieldTextWatcher per field. afterTextChanged switches on the watched view's id, so a
        // field registered here needs a matching case to get any handling.
        consumerNumberInput.addTextChangedListener(new FieldTextWatcher(consumerNumberInput));
        nDistrictInput.addTextChangedListener(new FieldTextWatcher(nDistrictInput));
        nEroInput.addTextChangedListener(new FieldTextWatcher(nEroInput));
        districtInput.addTextChangedListener(new FieldTextWatcher(districtInput));
        spdclEroInput.addTextChangedListener(new FieldTextWatcher(spdclEroInput));
        scNumberInput.addTextChangedListener(new FieldTextWatcher(scNumberInput));
        mnScNumberInput.addTextChangedListener(new FieldTextWatcher(mnScNumberInput));

        // The amount keyboard is numeric with a decimal point, and typed text passes through
        // DecimalDigitsKeyListener(6,2); showTsspdclConfirmation sets up its advance amount field
        // the same way.
        amountInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setFilters(new InputFilter[] {new DecimalDigitsKeyListener(6,2)});
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));

        serviceNumberInput.addTextChangedListener(new FieldTextWatcher(serviceNumberInput));
        npdclServiceNumberInput.addTextChangedListener(new FieldTextWatcher(npdclServiceNumberInput));
        uniqueServiceNumberInput.addTextChangedListener(new FieldTextWatcher(uniqueServiceNumberInput));
        cycleNumInput.addTextChangedListener(new FieldTextWatcher(cycleNumInput));
        serviceProviderInput.addTextChangedListener(new FieldTextWatcher(serviceProviderInput));
        spinnerText = (CustomTextView) findViewById(R.id.spinnerText);
        // The SC number is upper-cased and capped at 16 characters, the exact length
        // validateApEpdclServiceNumber requires, so shorter input fails there and longer input
        // cannot be typed. An exception while setting the filters is swallowed.
        try {
            scNumberInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(16)});
        }catch (Exception ignored) {
        }
        // Enter or the Done action on the consumer number and amount fields submits through
        // btnPayNow. Returning false leaves the action unconsumed, so the platform still applies
        // its default handling.
        consumerNumberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The KeyEvent can be null for soft-keyboard actions, so its key code is read only
                // when an event exists.
                boolean isEnterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (isEnterPressed || actionId == EditorInfo.IME_ACTION_DONE) {
                    btnPayNow(v);
                }
                return false;
            }
        });

        amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isEnterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (isEnterPressed || actionId == EditorInfo.IME_ACTION_DONE) {
                    btnPayNow(v);
                }
                return false;
            }
        });

        // The back arrow in the SPDCL bill details returns to an empty lookup form through
        // resetBillForm.
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetBillForm();
            }
        });

        // Delegates to onCheckRewardPoint with the checkbox itself as the view.
        useRewardsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckRewardPoint(buttonView);
            }
        });
    }

    /**
     * Empties the SPDCL lookup inputs and the SPDCL keys stored through gv, restores the verify
     * button text and shows the lookup part instead of the bill details. uploadEsselPayment also
     * calls it after a successful upload.
     */
    public void resetBillForm() {
        serviceNumberInput.setText("");
        districtInput.setText("");
        spdclEroInput.setText("");
        // Emptying the unique service number does not set off the watcher's clearing of the other
        // SPDCL fields, because that case acts only on non-empty text.
        uniqueServiceNumberInput.setText("");
        gv.setSpdclUniqueServiceNumber("");
        gv.setSpdclCircleCode("");
        gv.setSpdclServiceNumber("");
        gv.setSpdclEroCode("");
        gv.setSpdclBillDetails("");
        verifyBillButton.setText(getAppropriateLangText("requestBillAmount"));
        beforeWebViewLayout.setVisibility(View.VISIBLE);
        spdclBillDetailsLayout.setVisibility(View.GONE);
    }


    /**
     * Maps the reward checkbox state to the payment type: ticked gives the localized
     * "payTypeReward" text, unticked gives "wallet". Any other view id falls through the switch
     * unchanged; the cast expects v to be an AppCompatCheckBox.
     */
    public void onCheckRewardPoint(View v){
        boolean bool = ((AppCompatCheckBox) v).isChecked();
        switch (v.getId()) {
            case R.id.cbPayBillsElectricityUseRewards:
                if(bool){
                    gv.setPaymentType(getAppropriateLangText("payTypeReward"));
                }else {
                    gv.setPaymentType("wallet");
                }
                break;
        }
    }

    /**
     * Checks the consumer number again, then the amount. An empty, unparseable or less-than-1
     * amount sets an error, focuses the field and returns false. Example: "0.5" parses but fails
     * the < 1 check, "1" passes and "abc" fails parsing. On success both layout errors are
     * switched off.
     */
    public boolean validateAmount() {
        if (pop.getInputText(consumerNumberInput).isEmpty()) {
            consumerNumberLayout.setError(getAppropriateLangText("enterConsumerNo"));
            consumerNumberInput.requestFocus();
            return false;
        } else {
            consumerNumberLayout.setErrorEnabled(false);
        }

        if (pop.getInputText(amountInput).isEmpty()) {
            amountLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountInput.requestFocus();
            return false;
        } else {
            double amount;
            try {
                // A parse exception, for example on ".", is reported as an invalid amount instead
                // of propagating.
                amount = Double.parseDouble(pop.getInputText(amountInput));
            } catch (Exception e) {
                amountLayout.setError(getAppropriateLangText("enterValidAmount"));
                amountInput.requestFocus();
                return false;
            }
            if (amount < 1) {
                amountLayout.setError(getAppropriateLangText("enterValidAmount"));
                amountInput.requestFocus();
                return false;
            } else {
                amountLayout.setErrorEnabled(false);

            }
        }
        return true;
    }

    /**
     * Fails while no provider has been picked. Unlike most validators it does not clear the error
     * on success; the field's watcher and its click listener do that.
     */
    public boolean validateServiceProvider() {
        if (pop.getInputText(serviceProviderInput).isEmpty()) {
            serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
            serviceProviderInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks only for emptiness; the provider-specific lengths in applyProviderVisibility change
     * the hint and are not enforced here.
     */
    public boolean validateConsumerNumber() {
        if (pop.getInputText(consumerNumberInput).length() == 0) {
            consumerNumberLayout.setError(getAppropriateLangText("enterConsumerNo"));
            consumerNumberInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * A cycle number is required only when the provider field text equals the REE provider's
     * display name, ignoring case. It tests the raw length of cycleNumInput rather than the
     * pop.getInputText value the other validators use.
     */
    public boolean validateCycleNumber() {
        if (pop.getInputText(serviceProviderInput).equalsIgnoreCase("Reliance Energy - MUMBAI") && cycleNumInput.length() == 0) {
            cycleNumLayout.setError(getAppropriateLangText("enterValidCycleNum"));
            cycleNumInput.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fails on an empty circle field; onFinishText case 8 fills it.
     */
    public boolean validateSpdclCircle() {
        if (pop.getInputText(districtInput).length() == 0) {
            districtLayout.setError(getAppropriateLangText("select_circle"));
            districtInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Fails on an empty ERO field; the error goes on eroLayout.
     */
    public boolean validateSpdclEro() {
        if (pop.getInputText(spdclEroInput).length() == 0) {
            eroLayout.setError(getAppropriateLangText("selectERO"));
            spdclEroInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Requires at least 8 characters. The empty check runs first with the same error text, so 0
     * and 1 to 7 characters fail alike: "1234567" fails, "12345678" passes.
     */
    public boolean validateSpdclServiceNumber() {
        if (pop.getInputText(serviceNumberInput).length() == 0) {
            serviceNumberLayout.setError(getAppropriateLangText("enterValidServiceNo"));
            serviceNumberInput.requestFocus();
            return false;
        } else if (pop.getInputText(serviceNumberInput).length() < 8) {
            serviceNumberLayout.setError(getAppropriateLangText("enterValidServiceNo"));
            serviceNumberInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * At least 8 characters; empty input fails through the same test, since 0 < 8.
     */
    public boolean validateUniqueServiceNumber() {
        if (pop.getInputText(uniqueServiceNumberInput).length() < 8) {
            uniqueServiceNumberLayout.setError(getAppropriateLangText("enterUniqueServiceNo"));
            uniqueServiceNumberInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Empty and 1 to 15 character inputs fail with the same enterValidServiceNo error.
     */
    public boolean validateApEpdclServiceNumber() {
        if (pop.getInputText(scNumberInput).length() == 0) {
            scNumberLayout.setError(getAppropriateLangText("enterValidServiceNo"));
            scNumberInput.requestFocus();
            return false;
        } else if (pop.getInputText(scNumberInput).length() < 16) {
            scNumberLayout.setError(getAppropriateLangText("enterValidServiceNo"));
            scNumberInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * At least 12 characters; empty input fails through the same test, and no upper length is
     * checked here.
     */
    public boolean validateMnScNumber() {
        if (pop.getInputText(mnScNumberInput).length() < 12) {
            mnScNumberLayout.setError(getAppropriateLangText("enterValidConsumerNo"));
            mnScNumberInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Fails on an empty circle field; onFinishText case 5 fills it and stores its code.
     */
    public boolean validateNpdclCircle() {
        if (pop.getInputText(nDistrictInput).length() == 0) {
            nDistrictLayout.setError(getAppropriateLangText("select_circle"));
            nDistrictInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Fails on an empty ERO field; onFinishText case 6 fills it and stores its code.
     */
    public boolean validateNpdclEro() {
        if (pop.getInputText(nEroInput).length() == 0) {
            nEroLayout.setError(getAppropriateLangText("selectERO"));
            nEroInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Requires only a non-empty service number, with no minimum length like the 8 of the SPDCL
     * check.
     */
    public boolean validateNpdclServiceNumber() {
        if (pop.getInputText(npdclServiceNumberInput).length() == 0) {
            npdclServiceNumberLayout.setError(getAppropriateLangText("enterValidServiceNo"));
            npdclServiceNumberInput.requestFocus();
            return false;
        } else if (pop.getInputText(npdclServiceNumberInput).length() < 1) {
            npdclServiceNumberLayout.setError(getAppropriateLangText("enterValidServiceNo"));
            npdclServiceNumberInput.requestFocus();
            return false;
        }
        return true;
    }

    // Clears the error of the watched field once it gets input
    private class FieldTextWatcher implements TextWatcher {

        /**
         * The field this watcher was built for; its id selects the case in afterTextChanged.
         */
        private final View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etFEaccontid:
                    // Most cases clear the error only when the field has text, so a field emptied
                    // by code keeps an error it already shows.
                    if (getConsumerNumberInput().length() > 0) {
                        getConsumerNumberLayout().setErrorEnabled(false);
                    }
                    break;
                case R.id.etFENservicenumber:
                    if (getNpdclServiceNumberInput().length() > 0) {
                        getNpdclServiceNumberLayout().setErrorEnabled(false);
                    }
                    break;
                // Beyond clearing the error, the amount case rejects a bad first character,
                // re-enables the reward box when the field empties and re-checks reward points
                // from two characters up.
                case R.id.etFEamount:
                    getAmountLayout().setErrorEnabled(false);
                    // When the first character fails pop.isValidAmountStart the field is emptied;
                    // that setText runs this watcher again with empty text, which re-enables the
                    // reward box.
                    if (editable.toString().length() == 1) {
                        if (!pop.isValidAmountStart(editable.toString())) {
                            getAmountInput().setText("");
                        }
                    }
                    // An empty field re-enables the reward box that applyRewardPoints may have
                    // disabled.
                    if(editable.toString().length()==0){
                        useRewardsCheckBox.setEnabled(true);
                    }
                    // The amount is parsed and passed to applyRewardPoints only from two
                    // characters on, so a single digit never disables the box. Example with
                    // rewardBalance 100: typing "150" keeps the box enabled at "15" and disables
                    // it at "150".
                    if (getAmountInput().length() > 1) {
                        double amount = Double.parseDouble(editable.toString());
                        applyRewardPoints(amount);
                    }
                    break;
                case R.id.etFEcycleNum:
                    if (getCycleNumInput().length() > 0) {
                        getCycleNumLayout().setErrorEnabled(false);
                    }
                    break;
                case R.id.etFEscnumber:
                    if (getScNumberInput().length() > 0) {
                        getScNumberLayout().setErrorEnabled(false);
                    }
                    break;
                case R.id.etFEservicenumber:
                    if (getServiceNumberInput().length() > 0) {
                        getServiceNumberLayout().setErrorEnabled(false);
                    }
                    break;
                // Typing a unique service number empties the service number, circle and ERO
                // fields, leaving one SPDCL identifier filled. Those setText("") calls run this
                // watcher again: the circle and ERO cases clear their errors, while the service
                // number case acts only on non-empty text.
                case R.id.etFEuniqueservicenumber:
                    if (getUniqueServiceNumberInput().length() > 0) {
                        getUniqueServiceNumberLayout().setErrorEnabled(false);
                        getServiceNumberLayout().setErrorEnabled(false);
                        getServiceNumberInput().setText("");
                        getDistrictInput().setText("");
                        getSpdclEroInput().setText("");
                    }
                    break;
                case R.id.etMNscnumber:
                    if (getMnScNumberInput().length() > 0) {
                        getMnScNumberLayout().setErrorEnabled(false);
                    }
                    break;
                // The picker-backed fields clear their error on every change, including being
                // emptied by onFinishText, resetBillForm or applyProviderVisibility.
                case R.id.etServiceProvider:
                    getServiceProviderLayout().setErrorEnabled(false);
                    break;
                case R.id.etSpinDistrictName:
                    getDistrictLayout().setErrorEnabled(false);
                    break;
                case R.id.etSpinEroName:
                    getEroLayout().setErrorEnabled(false);
                    break;
                case R.id.etnSpinDistrictName:
                    getNDistrictLayout().setErrorEnabled(false);
                    break;
                case R.id.etnSpinEroName:
                    getNEroLayout().setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Validates the E-MUZ/E-NG consumer number and requests its bill with providerCode as the ERO
     * value, so applyProviderVisibility must have run for that provider first.
     */
    public void btnMNVerifyBill(View view) {
        pop.hideKeyboard(this, view);
        if (!validateMnScNumber()) {
            return;
        }
        requestBillDetails(providerCode);
    }

    /**
     * Checks provider, consumer number, cycle number and amount in that order and stops at the
     * first failure, so one field error shows at a time. On success it writes the payment details
     * through gv setters, including a new order id, and navigates with code 51.
     */
    public void btnPayNow(View view) {
        if (!validateServiceProvider()) {
            return;
        }
        if (!validateConsumerNumber()) {
            return;
        }
        if (!validateCycleNumber()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }
        String consumerNum = pop.getInputText(consumerNumberInput);
        String amount = pop.getInputText(amountInput);

        gv.getWalletBalance();
        // The amount has passed validateAmount, so this parse succeeds; it is stored as a Double
        // string, so "250" becomes "250.0".
        double bal = Double.parseDouble(amount);
        gv.setTransactionType("Bill Payment");
        gv.setTransactionDescription("Electricity Bill Payment");
        gv.setBillerName("Electricity");
        gv.setConsumerNumber(consumerNum);
        gv.setBillAmount("" + bal);
        // Reward points are recorded now, from the checkbox state at submit time.
        updateRewardPoints();
        gv.setBillReference("");
        // The cycle number becomes bill parameter one only for REE, matched by the stored provider
        // name or code; other providers send an empty string. The name and code read here were
        // stored by onFinishText case 7.
        if(!(gv.getServiceProviderName().equalsIgnoreCase("Reliance Energy - MUMBAI") || gv.getServiceProviderCode().equalsIgnoreCase("REE"))) {
            gv.setBillParameterOne("");
        }else {
            gv.setBillParameterOne(pop.getInputText(cycleNumInput));
        }
        gv.setBillParameterTwo("");
        // Each successful submit gets a new order id from pop.generateOrderId.
        String string = pop.generateOrderId(this);
        gv.setOrderId(string);
        ActivityNavigator activityNavigator = new ActivityNavigator();
        // The keyboard is hidden only after validation passes; a failed check leaves it open with
        // focus on the bad field.
        pop.hideKeyboard(this, view);
        activityNavigator.navigate(51, this);
    }

    /**
     * Sets the list type "NPDCL_Circle_List" and navigates with code 79; requestCircleList and
     * btnSelectDistrictForSPDCL use the same code and differ only in the list type they set
     * beforehand.
     */
    public void btnSelectCircleForNPDCL(View view) {
        ActivityNavigator an = new ActivityNavigator();
        gv.setListRequestType("NPDCL_Circle_List");
        pop.hideKeyboard(this, view);
        an.navigate(79, this);
    }

    /**
     * Same as the NPDCL circle picker with the list type "TSSPDCL_Circle_List".
     */
    public void btnSelectDistrictForSPDCL(View view) {
        ActivityNavigator an = new ActivityNavigator();
        gv.setListRequestType("TSSPDCL_Circle_List");
        pop.hideKeyboard(this, view);
        an.navigate(79, this);
    }

    /**
     * The NPDCL and SPDCL ERO pickers both navigate with code 80 without setting a list type; the
     * circle checks in activityLoaded guard both.
     */
    public void btnSelectEROListForNPDCL(View view) {
        ActivityNavigator an = new ActivityNavigator();
        pop.hideKeyboard(this, view);
        an.navigate(80, this);
    }

    public void btnSelectEROListForSPDCL(View view) {
        ActivityNavigator an = new ActivityNavigator();
        pop.hideKeyboard(this, view);
        an.navigate(80, this);
    }

    /**
     * Hides the keyboard, validates the SC number, stores it through gv.setApEpdclServiceNumber
     * and navigates with code 83.
     */
    public void btnVerifyApEpdclBill(View view) {
        pop.hideKeyboard(this, view);
        if (!validateApEpdclServiceNumber()) {
            return;
        }
        gv.setApEpdclServiceNumber(pop.getInputText(scNumberInput));
        ActivityNavigator an = new ActivityNavigator();
        an.navigate(83, this);
    }

    /**
     * Picks the lookup mode from spdclStatementCard's visibility. VISIBLE validates circle, ERO
     * and service number, stores the service number and blanks the unique number; GONE validates
     * the unique number and blanks circle, service number and ERO. Both modes set a new order id
     * before navigating with code 42.
     */
    public void btnVerifyBill(View view) {
        pop.hideKeyboard(this, view);
        if (spdclStatementCard.getVisibility() == View.VISIBLE) {
            if (!validateSpdclCircle()) {
                return;
            }
            if (!validateSpdclEro()) {
                return;
            }
            if (!validateSpdclServiceNumber()) {
                return;
            }
            // Only the service number is stored here; onFinishText cases 8 and 9 already stored
            // the circle and ERO codes.
            gv.setSpdclServiceNumber(pop.getInputText(serviceNumberInput));
            gv.setSpdclUniqueServiceNumber("");
            String string = pop.generateOrderId(this);
            gv.setOrderId(string);
        } else if (spdclStatementCard.getVisibility() == View.GONE) {
            if (!validateUniqueServiceNumber()) {
                return;
            }
            // Blanking the other keys leaves the unique number as the only SPDCL key set through
            // gv.
            gv.setSpdclUniqueServiceNumber(pop.getInputText(uniqueServiceNumberInput));
            gv.setSpdclCircleCode("");
            gv.setSpdclServiceNumber("");
            gv.setSpdclEroCode("");
            String string = pop.generateOrderId(this);
            gv.setOrderId(string);
        }
        ActivityNavigator an = new ActivityNavigator();
        an.navigate(42, this);
    }

    /**
     * Validates circle, ERO and service number in order, stores the service number through gv (the
     * circle and ERO codes come from onFinishText cases 5 and 6), sets a new order id and
     * navigates with code 70.
     */
    public void btnVerifyNpdclBill(View view) {
        pop.hideKeyboard(this, view);
        if (!validateNpdclCircle()) {
            return;
        }
        if (!validateNpdclEro()) {
            return;
        }
        if (!validateNpdclServiceNumber()) {
            return;
        }
        gv.setNpdclServiceNumber(pop.getInputText(npdclServiceNumberInput));
        String string = pop.generateOrderId(this);
        gv.setOrderId(string);
        ActivityNavigator an = new ActivityNavigator();
        an.navigate(70, this);
    }

    // Shows only the input section that belongs to the selected provider
    public void applyProviderVisibility(String providerName, String code) {
        // First returns everything to the general form: bill details hidden, lookup parts shown,
        // special sections and the cycle field hidden and the NPDCL circle and ERO codes cleared.
        // The checks below only switch things on from this base state.
        beforeWebViewLayout.setVisibility(View.VISIBLE);
        spdclBillDetailsLayout.setVisibility(View.GONE);
        verifyBillButton.setText(getAppropriateLangText("requestBillAmount"));
        // Read before any field changes, so the length checks below test the consumer number typed
        // before the provider switch.
        String consumerNum = pop.getInputText(consumerNumberInput);
        // Kept for requestBillDetails and EsselPayClickListener.
        providerCode = code;
        spdclLayout.setVisibility(View.GONE);
        apepdclLayout.setVisibility(View.GONE);
        muzaffarpurNagpurLayout.setVisibility(View.GONE);
        restElectricityLayout.setVisibility(View.VISIBLE);
        gv.setNpdclEroCode("");
        gv.setNpdclCircleCode("");
        npdclBeforeWebViewLayout.setVisibility(View.VISIBLE);
        npdclBillDetailsLayout.setVisibility(View.GONE);
        npdclLayout.setVisibility(View.GONE);
        cycleNumLayout.setVisibility(View.GONE);
        // Providers are matched by display name or by code, ignoring case. A consumer number of
        // the wrong length only changes the hint to the expected digits and focuses the field;
        // nothing blocks submission. Example: code BRE with a 12-digit number shows the 9 to 10
        // digits hint.
        if ((providerName.equalsIgnoreCase("BSES Rajdhani - DELHI") || code.equalsIgnoreCase("BRE"))
                && (consumerNum.length() < 9 || consumerNum.length() > 10)) {
            consumerNumberLayout.setHint(getAppropriateLangText("fromToDigitsLong", "9", "10"));
            consumerNumberInput.requestFocus();
        }
        if ((providerName.equalsIgnoreCase("BSES Yamuna - DELHI") || code.equalsIgnoreCase("BYE"))
                && (consumerNum.length() < 9 || consumerNum.length() > 10)) {
            consumerNumberLayout.setHint(getAppropriateLangText("fromToDigitsLong", "9", "10"));
            consumerNumberInput.requestFocus();
        }
        // Code REE also shows the cycle number field used by validateCycleNumber and btnPayNow,
        // and the hint asks for exactly 11 digits.
        if (providerName.equalsIgnoreCase("Reliance Energy - MUMBAI") || code.equalsIgnoreCase("REE")) {
            cycleNumLayout.setVisibility(View.VISIBLE);
            if (consumerNum.length() != 11) {
                consumerNumberLayout.setHint(getAppropriateLangText("digitsLong", "11"));
                consumerNumberInput.requestFocus();
            }
        }
        // Code NDE expects 11 or 12 digits and code BBE exactly 10.
        if ((providerName.equalsIgnoreCase("Tata Power (NDPL) - DELHI") || code.equalsIgnoreCase("NDE"))
                && (consumerNum.length() < 11 || consumerNum.length() > 12)) {
            consumerNumberLayout.setHint(getAppropriateLangText("fromToDigitsLong", "11", "12"));
            consumerNumberInput.requestFocus();
        }
        if ((providerName.equalsIgnoreCase("BESCOM - Bangalore") || code.equalsIgnoreCase("BBE")) && consumerNum.length() != 10) {
            consumerNumberLayout.setHint(getAppropriateLangText("digitsLong", "10"));
            consumerNumberInput.requestFocus();
        }
        // The provider blocks are separate ifs, not else-ifs; each hides the other sections, so
        // the last matching block decides what is shown. Emptying the section's inputs runs their
        // watchers, which clear the picker fields' errors.
        if (providerName.equalsIgnoreCase("SPDCL - Telangana") || code.equalsIgnoreCase("TSE")) {
            restElectricityLayout.setVisibility(View.GONE);
            spdclLayout.setVisibility(View.VISIBLE);
            npdclLayout.setVisibility(View.GONE);
            muzaffarpurNagpurLayout.setVisibility(View.GONE);
            apepdclLayout.setVisibility(View.GONE);
            // This empties the SPDCL inputs but not the SPDCL codes stored through gv;
            // resetBillForm clears both.
            districtInput.setText("");
            spdclEroInput.setText("");
            serviceNumberInput.setText("");
            uniqueServiceNumberInput.setText("");
        }
        if (providerName.equalsIgnoreCase("NPDCL - Telangana") || code.equalsIgnoreCase("TNE")) {
            restElectricityLayout.setVisibility(View.GONE);
            spdclLayout.setVisibility(View.GONE);
            npdclLayout.setVisibility(View.VISIBLE);
            apepdclLayout.setVisibility(View.GONE);
            muzaffarpurNagpurLayout.setVisibility(View.GONE);
            nDistrictInput.setText("");
            nEroInput.setText("");
            npdclServiceNumberInput.setText("");
            npdclUniqueServiceNumberInput.setText("");
        }
        // Code AEE empties only the SC number field.
        if (providerName.equalsIgnoreCase("EPDCL - Andhra Pradesh") || code.equalsIgnoreCase("AEE")) {
            restElectricityLayout.setVisibility(View.GONE);
            spdclLayout.setVisibility(View.GONE);
            npdclLayout.setVisibility(View.GONE);
            muzaffarpurNagpurLayout.setVisibility(View.GONE);
            apepdclLayout.setVisibility(View.VISIBLE);
            scNumberInput.setText("");
        }
        // Two codes share muzaffarpurNagpurLayout; which one was chosen is kept only in
        // providerCode.
        if (providerName.equalsIgnoreCase("ESSEL - Muzaffarpur") || code.equalsIgnoreCase("E-MUZ")
                || providerName.equalsIgnoreCase("ESSEL - Nagpur") || code.equalsIgnoreCase("E-NG")) {
            restElectricityLayout.setVisibility(View.GONE);
            spdclLayout.setVisibility(View.GONE);
            npdclLayout.setVisibility(View.GONE);
            muzaffarpurNagpurLayout.setVisibility(View.VISIBLE);
            mnScNumberInput.setText("");
        }
    }

    /**
     * Builds the ESSELGetBillDetails request: takes a document from getFullyFormedDoc, sets the
     * type attribute on TA and appends Machine_Id, Mobile_num, ERO, SCNO and Date in that order.
     * The document then passes through formNormalRequest and formFinalRequest, and both strings go
     * to VolleyCallBackRequest. erivalue fills ERO; btnMNVerifyBill passes providerCode.
     */
    public void requestBillDetails(String erivalue) {
        Document ourDoc = getFullyFormedDoc();
        TA.setAttribute("type", String.valueOf("ESSELGetBillDetails"));

        Element Machine_Id = ourDoc.createElement("Machine_Id");
        Machine_Id.appendChild(ourDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = ourDoc.createElement("Mobile_num");
        Mobile_num.appendChild(ourDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element ERO = ourDoc.createElement("ERO");
        ERO.appendChild(ourDoc.createTextNode(erivalue));
        TA.appendChild(ERO);


        Element SCNO = ourDoc.createElement("SCNO");
        // SCNO is read from the E-MUZ/E-NG input when the request is built, not passed in.
        SCNO.appendChild(ourDoc.createTextNode(pop.getInputText(mnScNumberInput)));
        TA.appendChild(SCNO);

        Element Date = ourDoc.createElement("Date");
        Date.appendChild(ourDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(ourDoc);

        String finalRequest = formFinalRequest(normalRequest);

        // The listener handles the reply later; a parse error, a missing key or an exception
        // thrown from showSpdclConfirmation ends in the catch, which shows the
        // temporatilyServiceNotAvailable text.
        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // A processType of 0 is the success path and reads the first object of the
                    // Message array. Any other value treats Message as plain error text.
                    if (processType == 0) {
                        JSONArray jsonArray = obj.getJSONArray("Message");
                        // Every field comes from the first Message entry. getString throws on a
                        // missing key, so a reply lacking any of these keys, spelled exactly as
                        // here including CosumerNumber, ends in the generic error. GST is read as
                        // a number, the rest as strings.
                        String CustomerID = jsonArray.getJSONObject(0).getString("CustomerID");
                        String CosumerNumber = jsonArray.getJSONObject(0).getString("CosumerNumber");
                        String ConsumerName = jsonArray.getJSONObject(0).getString("ConsumerName");
                        String ConsumerAddress = jsonArray.getJSONObject(0).getString("ConsumerAddress");
                        String MeterNo = jsonArray.getJSONObject(0).getString("MeterNo");
                        String CIS_DIVISION = jsonArray.getJSONObject(0).getString("CIS_DIVISION");
                        String BillID = jsonArray.getJSONObject(0).getString("BillID");
                        String BillDate = jsonArray.getJSONObject(0).getString("BillDate");
                        String DueDate = jsonArray.getJSONObject(0).getString("DueDate");
                        String BillAmount = jsonArray.getJSONObject(0).getString("BillAmount");
                        String Charges = jsonArray.getJSONObject(0).getString("Charges");
                        Double GST = jsonArray.getJSONObject(0).getDouble("GST");

                        showSpdclConfirmation(CustomerID, CosumerNumber, ConsumerName, 
                                ConsumerAddress, MeterNo, CIS_DIVISION, 
                                BillID, BillDate, DueDate, 
                                BillAmount, Charges, GST);
                    } else {
                        String errorMsg = obj.getString("Message");
                        pop.showAlertDialog(ElectricityActivity.this, getAppropriateLangText("oops"), errorMsg);
                    }
                } catch (Exception e) {
                    pop.showAlertDialog(ElectricityActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Sends the ESSELUploadPayment request with the same build-and-send steps as
     * requestBillDetails, adding order id, session id, customer id, amount, SCNO, ERO, consumer
     * name, TPIN and Platform "2". On processType 0 it calls callBalanceEnquiry, empties the
     * inputs under topLayoutElectricity, resets the SPDCL form and shows a success dialog with the
     * RequestID; any other value shows the reply's Message.
     */
    public void uploadEsselPayment(String customerId, String amount, String scNumber, String ero,
                                   String consumerName, String tpin) {
        Document ourDoc = getFullyFormedDoc();
        TA.setAttribute("type", "ESSELUploadPayment");

        Element Machine_Id = ourDoc.createElement("Machine_Id");
        Machine_Id.appendChild(ourDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = ourDoc.createElement("Mobile_num");
        Mobile_num.appendChild(ourDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Order_Id = ourDoc.createElement("Order_Id");
        // This order id is generated here and not stored through gv.setOrderId, unlike the other
        // submit paths.
        Order_Id.appendChild(ourDoc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Session_Id = ourDoc.createElement("Session_Id");
        Session_Id.appendChild(ourDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = ourDoc.createElement("Date");
        Date.appendChild(ourDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element CustomerID = ourDoc.createElement("CustomerID");
        CustomerID.appendChild(ourDoc.createTextNode(customerId));
        TA.appendChild(CustomerID);

        Element Amount = ourDoc.createElement("Amount");
        Amount.appendChild(ourDoc.createTextNode(amount));
        TA.appendChild(Amount);

        Element SCNO = ourDoc.createElement("SCNO");
        SCNO.appendChild(ourDoc.createTextNode(scNumber));
        TA.appendChild(SCNO);

        Element ERO = ourDoc.createElement("ERO");
        ERO.appendChild(ourDoc.createTextNode(ero));
        TA.appendChild(ERO);

        Element consumername = ourDoc.createElement("consumername");
        consumername.appendChild(ourDoc.createTextNode(consumerName));
        TA.appendChild(consumername);

        Element TPIN = ourDoc.createElement("TPIN");
        TPIN.appendChild(ourDoc.createTextNode(tpin));
        // TPIN holds the text typed into the prompt built by EsselPayClickListener.
        TA.appendChild(TPIN);

        Element Platform = ourDoc.createElement("Platform");
        Platform.appendChild(ourDoc.createTextNode("2"));
        TA.appendChild(Platform);

        String normalRequest = formNormalRequest(ourDoc);

        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Message is needed even on success: a reply without it ends in the catch and
                    // the generic error, while RequestID is optional and stays empty when absent.
                    String message = obj.getString("Message");
                    String requestId = "";
                    try {
                        requestId = obj.getString("RequestID");
                    } catch (Exception ignored) {
                    }
                    if (processType == 0) {
                        callBalanceEnquiry(ElectricityActivity.this);
                        // The container's inputs are cleared through pop.clearInputFields before
                        // resetBillForm also blanks the SPDCL keys stored through gv.
                        pop.clearInputFields((ViewGroup) findViewById(R.id.topLayoutElectricity));
                        resetBillForm();
                        pop.showSuccessDialog(ElectricityActivity.this, getAppropriateLangText("billPaymentSuccess"), requestId, 0, 32);
                    } else {
                        pop.showAlertDialog(ElectricityActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showAlertDialog(ElectricityActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Keeps the map and type for onFinishText, then opens a SearchableListDialog with the map in
     * its arguments under "RechargeHashMap" and shows it with the tag "fragment".
     */
    public void showSelectionDialog(HashMap<String, String> rechargeMap, int dialogType) {
        this.selectionMap = rechargeMap;
        this.dialogType = dialogType;
        // Dialog types 0 to 4 map to constructor numbers 5 to 9 (0→5, 1→6, 2→7, 3→8, 4→9), which
        // match onFinishText's cases: 5 and 6 NPDCL circle and ERO, 7 provider, 8 and 9 SPDCL
        // circle and ERO.
        if (dialogType == 0) {
            selectionDialog = new SearchableListDialog(5);
        } else if (dialogType == 1) {
            selectionDialog = new SearchableListDialog(6);
        }else if (dialogType == 2) {
            selectionDialog = new SearchableListDialog(7);
        } else if (dialogType == 3) {
            selectionDialog = new SearchableListDialog(8);
        }else if (dialogType == 4) {
            selectionDialog = new SearchableListDialog(9);
        }

        Bundle args = new Bundle();
        // onFinishText looks codes up in the selectionMap field set above, not in this Bundle.
        args.putSerializable("RechargeHashMap", rechargeMap);
        selectionDialog.setArguments(args);
        selectionDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Writes the picked label into the matching field and finds its code by scanning selectionMap
     * for an equal value. Picking a circle (cases 5 and 8) also empties the ERO field and its
     * stored code, so an ERO chosen under the previous circle is not kept.
     */
    @Override
    public void onFinishText(String selectedText, int dialogType, int requestCode) {
        switch (dialogType){
            case 5:
                nDistrictInput.setText(selectedText);
                nEroInput.setText("");
                gv.setNpdclEroCode("");
                // A linear scan of all entries: with no matching value the stored code stays as it
                // was, and with several matches the last one visited in HashMap order is kept.
                for(Map.Entry<String, String> map : selectionMap.entrySet()) {
                    if(selectedText.equals(map.getValue())) {
                        gv.setNpdclCircleCode(map.getKey());
                    }
                }
                break;
            case 6:
                nEroInput.setText(selectedText);
                for(Map.Entry<String, String> map : selectionMap.entrySet()) {
                    if(selectedText.equals(map.getValue())) {
                        gv.setNpdclEroCode(map.getKey());
                    }
                }
                break;
            case 8:
                districtInput.setText(selectedText);
                spdclEroInput.setText("");
                gv.setSpdclEroCode("");
                for(Map.Entry<String, String> map : selectionMap.entrySet()) {
                    if(selectedText.equals(map.getValue())) {
                        gv.setSpdclCircleCode(map.getKey());
                    }
                }
                break;
            case 9:
                spdclEroInput.setText(selectedText);
                for(Map.Entry<String, String> map : selectionMap.entrySet()) {
                    if(selectedText.equals(map.getValue())) {
                        gv.setSpdclEroCode(map.getKey());
                    }
                }
                break;
            case 7:
                // Case 7 stores the provider code as both service provider and operator code,
                // stores the name, and calls applyProviderVisibility with the same name and code;
                // with duplicate labels this runs once per match.
                serviceProviderInput.setText(selectedText);
                for(Map.Entry<String, String> map : selectionMap.entrySet()) {
                    if(selectedText.equals(map.getValue())) {
                        gv.setServiceProviderCode(map.getKey());
                        gv.setOperatorCode(map.getKey());
                        gv.setServiceProviderName(map.getValue());
                        applyProviderVisibility(map.getValue(), map.getKey());
                    }
                }
                break;
        }
    }

    /**
     * Navigates with code 999; onActivityResult calls it when the operator code is not TSE.
     */
    public void requestProviderList() {
        ActivityNavigator an = new ActivityNavigator();
        an.navigate(999, this);
    }

    /**
     * Sets the list type "ElectricityBoards" and navigates with code 79; activityLoaded calls it
     * on load and the provider field's click calls it again.
     */
    public void requestCircleList() {
        ActivityNavigator an = new ActivityNavigator();
        gv.setListRequestType("ElectricityBoards");
        an.navigate(79, this);
    }


    /**
     * Navigates with code 43, the code uploadPayment also uses; onActivityResult calls it when the
     * operator code is TSE.
     */
    public void requestSecondaryLookup() {
        ActivityNavigator an = new ActivityNavigator();
        an.navigate(43, this);
    }

    /**
     * Reads the payable amount from gv.getApEpdclPayableAmount and the balance from
     * gv.getWalletBalance. Zero or less shows the noDues alert. With the customer-account box
     * ticked it confirms without a balance check; otherwise an amount up to the balance is
     * confirmed with code 84, and a larger one opens the insufficient-balance dialog. Texts here
     * come from getString resources.
     */
    public void sendAPEPDCLMoney(View v) {
        Double bal = gv.getWalletBalance();
        Double amount = Double.parseDouble(gv.getApEpdclPayableAmount());
        if (amount <= 0) {
            pop.showAlertDialog(this, getString(R.string.oops), getString(R.string.noDues));
        } else {
            if (payUsingCustomerAccCheckBox.isChecked()) {
                gv.setCustomerAccountRequestType("APEPDCL_PayBill");
                // The last argument of showPaymentConfirmation is true on the customer-account
                // path and false on the wallet path.
                pop.showPaymentConfirmation(ElectricityActivity.this, getString(R.string.APEPDCLPayConfirmation, amount + ""), 84, amount, false, true);
            } else {
                if(amount <= bal){
                    gv.setTransactionType("Bill Payment");
                    gv.setBillerName("EPDCL");
                    gv.setOperatorCode("AEE");
                    pop.showPaymentConfirmation(ElectricityActivity.this, getString(R.string.APEPDCLPayConfirmation, amount + ""), 84, amount, false, false);
                }else {
                    // The shortfall is rounded up to whole units by Math.ceil and an int cast:
                    // amount 120.40 with balance 100 gives 20.40, shown as 21, while an exact 20.0
                    // stays 20.
                    double fund = (amount - bal);
                    int shortfall = (int) Math.ceil(fund);
                    pop.showInsufficientBalanceDialog(this, getString(R.string.oops) + "\n" + getString(R.string.insufficientBalance), gv.getTopUpMode(), shortfall);
                }
            }
        }
    }

    /**
     * Same flow as sendAPEPDCLMoney with NPDCL values: gv.getNpdclPayableAmount, request type
     * "TSNPDCLPayBill", biller "TSNPDCL", operator "TNE", confirmation code 71 and texts from
     * getAppropriateLangText.
     */
    public void sendTSNPDCLMoney(View v) {
        Double bal = gv.getWalletBalance();
        Double amount = Double.parseDouble(gv.getNpdclPayableAmount());
        if (amount <= 0) {
            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else {
            if (payUsingCustomerAccCheckBox.isChecked()) {
                gv.setCustomerAccountRequestType("TSNPDCLPayBill");
                pop.showPaymentConfirmation(this, getAppropriateLangText("TSNPDCLPayConfirmation", amount + ""), 71, amount, false, true);
            }else {
                if(amount <= bal){
                    gv.setTransactionType("Bill Payment");
                    gv.setBillerName("TSNPDCL");
                    gv.setOperatorCode("TNE");
                    pop.showPaymentConfirmation(ElectricityActivity.this, getAppropriateLangText("TSNPDCLPayConfirmation", amount + ""), 71, amount, false, false);
                }else {
                    double fund = (amount - bal);
                    int shortfall = (int) Math.ceil(fund);
                    pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpMode(), shortfall);
                }
            }
        }
    }

    /**
     * Unlike the other two send methods, the balance check comes first, so even the
     * customer-account path needs amount ≤ balance. Confirmation code 43 with request type
     * "PayBill" or operator "TSE". Example: amount 500 with balance 600 confirms; with balance 400
     * the dialog reports a shortfall of 100.
     */
    public void sendTSSPDCLMoney(View v) {
        Double bal = gv.getWalletBalance();
        Double amount = Double.parseDouble(gv.getTsspdclPayableAmount());
        if (amount <= 0) {
            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else {
            if (amount <= bal) {
                if (payUsingCustomerAccCheckBox.isChecked()) {
                    gv.setCustomerAccountRequestType("PayBill");
                    pop.showPaymentConfirmation(ElectricityActivity.this, getAppropriateLangText("TSSPDCLPayConfirmation", amount + ""), 43, amount, false, true);
                } else {
                    gv.setTransactionType("Bill Payment");
                    gv.setBillerName("TSSPDCL");
                    gv.setOperatorCode("TSE");
                    pop.showPaymentConfirmation(ElectricityActivity.this, getAppropriateLangText("TSSPDCLPayConfirmation", amount + ""), 43, amount, false, false);
                }
            } else {
                double fund = (amount - bal);
                int shortfall = (int) Math.ceil(fund);
                pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpMode(), shortfall);
            }
        }
    }

    /**
     * chargesWebViewTouch, the popup buttons and alertDialogBuilder are rebound by all four
     * confirmation builders, titleText by all but showApEpdclConfirmation, so they refer to the
     * most recently built dialog.
     */
    TouchyWebView chargesWebViewTouch;
    CustomAppCompatButton  popupCancelButton, popupConfirmButton;
    AlertDialog.Builder alertDialogBuilder;
    CustomTextView titleText;

    /**
     * requestBillDetails calls it with the fields of the ESSELGetBillDetails reply. The net
     * payable at the bottom is BillAmount + Charges + GST, e.g. 500 + 10 + 2.0 = 512.0 shown with
     * Double formatting. The pay button gets EsselPayClickListener, which sends BillAmount as
     * received.
     */
    public void showSpdclConfirmation(String CustomerID, String CosumerNumber, String ConsumerName,
                                      String ConsumerAddress, String MeterNo, String CIS_DIVISION,
                                      String BillID, String BillDate, String DueDate,
                                      String BillAmount, String Charges, Double GST) {

        // BillAmount and Charges arrive as strings and are parsed here; a non-numeric value
        // throws, and inside requestBillDetails' listener that reaches its catch and the generic
        // error.
        Double billAmountValue = Double.parseDouble(BillAmount);
        Double chargesValue = Double.parseDouble(Charges);
        Double esselPayable = billAmountValue + chargesValue + GST;

        alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        chargesWebViewTouch = (TouchyWebView) dialogView.findViewById(R.id.imps_charges_details);
        // The WebView only shows the HTML built below, with caching off and DOM storage disabled.
        chargesWebViewTouch.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        chargesWebViewTouch.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        chargesWebViewTouch.getSettings().setDomStorageEnabled(false);
        // After this line payUsingCustomerAccCheckBox points to this dialog's box.
        payUsingCustomerAccCheckBox = (AppCompatCheckBox) dialogView.findViewById(R.id.cbPayUsingCustomerAcc);
        String ipadderss = "about:blank";
        titleText = (CustomTextView) dialogView.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        payUsingCustomerAccCheckBox.setText(getAppropriateLangText("pay_using_customer_account"));
        chargesWebViewTouch.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The customer-account option is shown only when gv.getCustomerAccountFlag equals "1",
        // ignoring case; otherwise the box keeps the visibility set in the layout.
        if(gv.getCustomerAccountFlag().equalsIgnoreCase("1")){
            payUsingCustomerAccCheckBox.setVisibility(View.VISIBLE);
        }
        // Each value from the reply passes through htmlText, so characters like < and & are
        // escaped before being put into the HTML; GST and the computed total are Doubles and are
        // inserted directly.
        String initHtml = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confCustomerID")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(CustomerID)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confServiceNum")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(CosumerNumber)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confName")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(ConsumerName)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+ getAppropriateLangText("confAddress")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(ConsumerAddress)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confBillID")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(BillID)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confBillDate")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(BillDate)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confDueDate")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(DueDate)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(BillAmount)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confTransactionCharges")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(Charges)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+GST+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+esselPayable+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";
        // about:blank is loaded first, then the HTML string through loadData with a UTF-8 MIME
        // type; the null encoding argument means the data is not treated as base64.
        chargesWebViewTouch.loadUrl(ipadderss);
        chargesWebViewTouch.loadData(initHtml, "text/html; charset=UTF-8", null);
        // The dialog is created before the buttons get listeners so the listeners can capture it
        // to dismiss it.
        AlertDialog dialog = alertDialogBuilder.create();
        popupCancelButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_cancel_button);
        popupConfirmButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_confirm_button);
        popupConfirmButton.setText(getAppropriateLangText("pay"));
        popupCancelButton.setText(getAppropriateLangText("dialog_cancel"));
        popupCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // CosumerNumber from the reply becomes the SCNO of the upload.
        popupConfirmButton.setOnClickListener(new EsselPayClickListener(dialog, BillAmount, CustomerID, CosumerNumber, ConsumerName));
        dialog.show();
    }

    // Closes the bill confirmation, asks for the TPIN and uploads the ESSEL payment
    private class EsselPayClickListener implements View.OnClickListener {

        /**
         * Values captured when the dialog is built, so the TPIN prompt can send them after the
         * bill dialog is gone.
         */
        private final AlertDialog dialog;
        private final String billAmount;
        private final String customerId;
        private final String consumerNumber;
        private final String consumerName;

        private EsselPayClickListener(AlertDialog dialog, String billAmount, String customerId,
                                      String consumerNumber, String consumerName) {
            this.dialog = dialog;
            this.billAmount = billAmount;
            this.customerId = customerId;
            this.consumerNumber = consumerNumber;
            this.consumerName = consumerName;
        }

        @Override
        public void onClick(View v) {
            // The bill dialog is dismissed first; if the TPIN prompt is cancelled, nothing reopens
            // it, so the bill has to be fetched again through requestBillDetails.
            dialog.dismiss();
            final EditText tpinInput = new EditText(ElectricityActivity.this);
            // The TPIN field takes digits and masks them as a numeric password.
            tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            new AlertDialog.Builder(ElectricityActivity.this)
                    .setTitle(getAppropriateLangText("confirmation"))
                    .setView(tpinInput)
                    .setPositiveButton(getAppropriateLangText("pay"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface tpinDialog, int which) {
                            // providerCode is read when Pay is pressed, not when the bill was
                            // fetched, and goes into the ERO element of the upload.
                            uploadEsselPayment(customerId, billAmount, consumerNumber, getProviderCode(),
                                    consumerName, tpinInput.getText().toString());
                        }
                    })
                    .setNegativeButton(getAppropriateLangText("dialog_cancel"), null)
                    .show();
        }
    }

    /**
     * Computes the net payable as MonthDemande + transactionCharges + GST (e.g. 750 + 15 + 3 =
     * 768.0) and stores it as net and total payable through gv, along with the bill total, ACD
     * amount and bill amount. At zero or less an advance amount field appears and Pay needs it;
     * otherwise Pay closes the dialog and calls sendTSSPDCLMoney.
     */
    public void showTsspdclConfirmation(String consNumber, String CosumerNumber, String ConsumerName,
                                               String ConsumerAddress, String SEDistric,
                                               String BillDate, String DueDate, String BillAmount,
                                               String AcdAmountDue, String MonthDemande,
                                               Double transactionCharges, Double GST){

        // MonthDemande is parsed here; a non-numeric value throws NumberFormatException out of
        // this method.
        Double netPayable = Double.parseDouble(MonthDemande) + transactionCharges + GST;
        gv.setNetPayableAmount("" + netPayable);
        gv.setTotalPayableAmount("" + netPayable);
        gv.setTsspdclBillTotal(MonthDemande);
        gv.setTsspdclAcdAmount(AcdAmountDue);
        gv.setTsspdclBillAmount(BillAmount);

        alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        chargesWebViewTouch = (TouchyWebView) dialogView.findViewById(R.id.imps_charges_details);
        chargesWebViewTouch.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        chargesWebViewTouch.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        chargesWebViewTouch.getSettings().setDomStorageEnabled(false);
        payUsingCustomerAccCheckBox = (AppCompatCheckBox) dialogView.findViewById(R.id.cbPayUsingCustomerAcc);
        advPayAmountLayout = (CustomTextInputLayout) dialogView.findViewById(R.id.input_layout_advPayAmount);
        advPayAmountInput = (CustomEditText) dialogView.findViewById(R.id.etAdvPayAmount);
        // advPayAmountLayout, advPayAmountInput and tsspdclAdvNote are bound only here, so the
        // getters used by the Pay listener return this dialog's views unless another TSSPDCL
        // dialog is built later.
        tsspdclAdvNote = (CustomTextView) dialogView.findViewById(R.id.tsspdclAdvNote);
        String ipadderss = "about:blank";
        chargesWebViewTouch.setScrollbarFadingEnabled(false);
        chargesWebViewTouch.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        titleText = (CustomTextView) dialogView.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        payUsingCustomerAccCheckBox.setText(getAppropriateLangText("pay_using_customer_account"));
        chargesWebViewTouch.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if(gv.getCustomerAccountFlag().equalsIgnoreCase("1")){
            payUsingCustomerAccCheckBox.setVisibility(View.VISIBLE);
        }

        // Nothing is due: let the user pay an advance amount instead
        if(netPayable <= 0.0) {
            advPayAmountLayout.setVisibility(View.VISIBLE);
            tsspdclAdvNote.setVisibility(View.VISIBLE);
            // The advance flag is "1" when nothing is due and "0" in the regular case below.
            gv.setTsspdclAdvancePaymentFlag("1");
            tsspdclAdvNote.setText(getAppropriateLangText("tsspdclAdvPayInfo"));
            advPayAmountLayout.setHint(getAppropriateLangText("enterAdvAmount"));
            // The advance field gets focus and the same numeric input type and
            // DecimalDigitsKeyListener(6,2) filter as amountInput.
            advPayAmountInput.requestFocus();
            advPayAmountInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            advPayAmountInput.setFilters(new InputFilter[] {new DecimalDigitsKeyListener(6,2)});
        }else {
            advPayAmountLayout.setVisibility(View.GONE);
            tsspdclAdvNote.setVisibility(View.GONE);
            gv.setTsspdclAdvancePaymentFlag("0");
        }

        // All text values are escaped with htmlText; the charges, GST and net total are Doubles
        // inserted as they are, in their own tables separated by rules.
        String initHtml = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confUniqueServiceNum")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(consNumber)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confServiceNum")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(CosumerNumber)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confName")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(ConsumerName)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+ getAppropriateLangText("confAddress")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(ConsumerAddress)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confERO")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(SEDistric)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confBillDate")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(BillDate)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confDueDate")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(DueDate)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(BillAmount)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confAcdAmountDue")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(AcdAmountDue)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confBillTotalAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(MonthDemande)+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confTransactionCharges")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+transactionCharges+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+GST+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+netPayable+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";
        chargesWebViewTouch.loadUrl(ipadderss);
        chargesWebViewTouch.loadData(initHtml, "text/html; charset=UTF-8", null);
        AlertDialog dialog = alertDialogBuilder.create();


        popupCancelButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_cancel_button);
        popupConfirmButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_confirm_button);
        popupConfirmButton.setText(getAppropriateLangText("pay"));
        popupCancelButton.setText(getAppropriateLangText("dialog_cancel"));

        popupCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // netPayable is captured from the enclosing method, so the advance or regular path is
        // fixed when the dialog is built. An empty advance field keeps the dialog open with an
        // error; a filled one closes it, stores the typed value as both TSSPDCL bill amount and
        // bill total, then calls sendTSSPDCLMoney.
        popupConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(netPayable <= 0.0) {
                    if(pop.getInputText(getAdvPayAmountInput()).isEmpty()) {
                        getAdvPayAmountLayout().setError(getAppropriateLangText("enterValidAmount"));
                    }else {
                        dialog.dismiss();
                        gv.setTsspdclBillAmount(pop.getInputText(getAdvPayAmountInput()));
                        gv.setTsspdclBillTotal(pop.getInputText(getAdvPayAmountInput()));
                        sendTSSPDCLMoney(v);
                    }
                }else {
                    dialog.dismiss();
                    sendTSSPDCLMoney(v);
                }
            }
        });
        dialog.show();
    }

    /**
     * Empties the NPDCL inputs, computes the payable as billTotal + transactionCharges +
     * serviceTax (e.g. 1200 + 12 + 2 = 1214.0), stores it as net and total payable and the bill
     * total through gv, and shows the reply's fields; Pay closes the dialog and calls
     * sendTSNPDCLMoney.
     */
    public void showNpdclConfirmation(String servicenumber, String uniqueServicenumber, String customerName,
                                             String custcatCode, String circleCode, String eroCode,
                                             String eroName , String custsectCode, String custsectName,
                                             String areacode, String nagencyCode, String billDate,
                                             String currentdemand, String arrearAmount, String nACDAmountDue,
                                             String billTotal, String totalPayement,
                                             Double transactionCharges, Double serviceTax) {

        // The inputs are emptied before the dialog shows, so they stay empty even if the user
        // cancels; the watcher cases of the circle and ERO fields clear their errors on this
        // change.
        npdclServiceNumberInput.setText("");
        nDistrictInput.setText("");
        nEroInput.setText("");
        npdclUniqueServiceNumberInput.setText("");

        // billTotal is parsed here; a non-numeric value throws NumberFormatException out of this
        // method before any dialog is built.
        Double npdclPayable = Double.parseDouble(billTotal) + transactionCharges + serviceTax;
        gv.setNetPayableAmount("" + npdclPayable);
        gv.setTotalPayableAmount("" + npdclPayable);
        gv.setNpdclBillTotal(billTotal);
        alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        chargesWebViewTouch = (TouchyWebView) dialogView.findViewById(R.id.imps_charges_details);
        chargesWebViewTouch.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        chargesWebViewTouch.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        chargesWebViewTouch.getSettings().setDomStorageEnabled(false);
        payUsingCustomerAccCheckBox = (AppCompatCheckBox) dialogView.findViewById(R.id.cbPayUsingCustomerAcc);
        String ipadderss = "about:blank";
        titleText = (CustomTextView) dialogView.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        payUsingCustomerAccCheckBox.setText(getAppropriateLangText("pay_using_customer_account"));
        chargesWebViewTouch.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if(gv.getCustomerAccountFlag().equalsIgnoreCase("1")){
            payUsingCustomerAccCheckBox.setVisibility(View.VISIBLE);
        }
        String initHtml = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confServiceNum")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(servicenumber)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confUniqueServiceNum")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(uniqueServicenumber)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confName")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(customerName)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+ getAppropriateLangText("confCustCategory")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(custcatCode)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+ getAppropriateLangText("confCircleCode")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(circleCode)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+ getAppropriateLangText("confEroCode")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(eroCode)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confEroName")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(eroName)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confSectionCode")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(custsectCode)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confSectionName")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(custsectName)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confAreaCode")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(areacode)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confBillingAgenyCode")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(nagencyCode)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confBillDate")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(billDate)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confCurrentMonthDemand")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(currentdemand)+"</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confArrearAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(arrearAmount)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confAcdAmountDue")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(nACDAmountDue)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confPaymentDone")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(totalPayement)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confBillTotalAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(billTotal)+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confTransactionCharges")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+transactionCharges+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confServiceTax")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+serviceTax+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+ getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+npdclPayable+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";
        chargesWebViewTouch.loadUrl(ipadderss);
        chargesWebViewTouch.loadData(initHtml, "text/html; charset=UTF-8", null);
        AlertDialog dialog = alertDialogBuilder.create();
        popupCancelButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_cancel_button);
        popupConfirmButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_confirm_button);
        popupConfirmButton.setText(getAppropriateLangText("pay"));
        popupCancelButton.setText(getAppropriateLangText("dialog_cancel"));
        popupCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        popupConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendTSNPDCLMoney(v);
            }
        });
        dialog.show();
    }

    /**
     * Empties the SC number field, computes billAmount + transactionCharges + serviceTax and
     * stores it through gv with the consumer, circle, ERO, section, transaction number and bill
     * amount, then shows the fields; Pay closes the dialog and calls sendAPEPDCLMoney. Labels here
     * come from getString resources and no title text is set.
     */
    public void showApEpdclConfirmation(String serviceNum, String consumerName, String consumerAdd,
                                               String consumerERO, String consumerSection, String transactionNum,
                                               String consumerCircle, String billDate, String dueDate,
                                               String billAmount, Double transactionCharges, Double serviceTax) {

        scNumberInput.setText("");

        Double npdclPayable = Double.parseDouble(billAmount) + transactionCharges + serviceTax;
        gv.setNetPayableAmount("" + npdclPayable);
        gv.setTotalPayableAmount("" + npdclPayable);
        // The service number from the reply replaces the one btnVerifyApEpdclBill stored from the
        // input.
        gv.setApEpdclServiceNumber(serviceNum);
        gv.setApEpdclCircle(consumerCircle);
        gv.setApEpdclConsumerName(consumerName);
        gv.setApEpdclEro(consumerERO);
        gv.setApEpdclSection(consumerSection);
        gv.setApEpdclTransactionNumber(transactionNum);
        gv.setApEpdclBillAmount(billAmount);
        alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        chargesWebViewTouch = (TouchyWebView) dialogView.findViewById(R.id.imps_charges_details);
        chargesWebViewTouch.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        chargesWebViewTouch.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        chargesWebViewTouch.getSettings().setDomStorageEnabled(false);
        payUsingCustomerAccCheckBox = (AppCompatCheckBox) dialogView.findViewById(R.id.cbPayUsingCustomerAcc);
        String ipadderss = "about:blank";
        chargesWebViewTouch.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if(gv.getCustomerAccountFlag().equalsIgnoreCase("1")){
            payUsingCustomerAccCheckBox.setVisibility(View.VISIBLE);
        }
        // Labels come from R.string resources; every reply value is escaped with htmlText, while
        // charges, tax and the total are Doubles inserted directly.
        String initHtml = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confServiceNum)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(serviceNum)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confName)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(consumerName)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getString(R.string.confAddress)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(consumerAdd)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confERO)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(consumerERO)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confCircle)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(consumerCircle)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confSection)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(consumerSection)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confTransNum)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(transactionNum)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confBillDate)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(billDate)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confDueDate)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">"+htmlText(dueDate)+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confBillTotalAmount)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+htmlText(billAmount)+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confTransactionCharges)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+transactionCharges+"</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confServiceTax)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+serviceTax+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getString(R.string.confNetPaybleAmount)+": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9"+npdclPayable+"</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";
        chargesWebViewTouch.loadUrl(ipadderss);
        chargesWebViewTouch.loadData(initHtml, "text/html; charset=UTF-8", null);
        AlertDialog dialog = alertDialogBuilder.create();
        popupCancelButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_cancel_button);
        popupConfirmButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_confirm_button);
        popupConfirmButton.setText(getAppropriateLangText("pay"));
        popupCancelButton.setText(getAppropriateLangText("dialog_cancel"));
        popupCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        popupConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendAPEPDCLMoney(v);
            }
        });
        dialog.show();
    }

    /**
     * Layout id handed to the base class; every id bound in findViewByIds is looked up in this
     * layout.
     */
    @Override
    public int getView() {
        return R.layout.fragment_electricty;
    }

    /**
     * Always true for this screen.
     */
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Acts only on request code 110 with RESULT_OK and reads param_result1 and param_result2 from
     * the extras. The trimmed length of param_result1 picks the outcome: 5 characters show
     * param_result2 in an alert, 4 characters continue with requestSecondaryLookup for operator
     * TSE or requestProviderList for any other operator, and other lengths do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && resultCode == RESULT_OK) {
            Bundle extras = data
                    .getExtras();
            String errorStatus = extras.getString("param_result1");
            String httpFinalRes = extras.getString("param_result2");
            if (errorStatus.trim().length() == 5) {
                pop.showAlertDialog(ElectricityActivity.this, getAppropriateLangText("oops"), httpFinalRes);
            } else if (errorStatus.trim().length() == 4) {
                if(gv.getOperatorCode().equalsIgnoreCase("TSE")){
                    requestSecondaryLookup();
                }else {
                    requestProviderList();
                }
            }
        }
    }

    /**
     * Private getters used by the anonymous listeners and FieldTextWatcher; they return the fields
     * as bound, so they give null before findViewByIds runs or, for the advance views, before
     * showTsspdclConfirmation.
     */
    private CustomTextInputLayout getNDistrictLayout() {
        return nDistrictLayout;
    }

    private CustomTextInputLayout getServiceNumberLayout() {
        return serviceNumberLayout;
    }

    private CustomTextInputLayout getServiceProviderLayout() {
        return serviceProviderLayout;
    }

    private CustomTextInputLayout getUniqueServiceNumberLayout() {
        return uniqueServiceNumberLayout;
    }

    private String getProviderCode() {
        return providerCode;
    }

    /**
     * Static, package-visible accessor so code in this package can read a given activity's private
     * providerCode.
     */
    static String getProviderCode(ElectricityActivity activity) {
        return activity.getProviderCode();
    }

    /**
     * Pays a bill found by service number, circle (district) and ERO through the same TSSPDCL pay
     * step as sendTSSPDCLMoney.
     */
    public void uploadPayment(String scno, String amount, String district, String providerCode, String ero, String tpin) {
        // Stores service number, circle code (the district argument), ERO code, operator code,
        // amount and TPIN through gv setters, then navigates with code 43.
        gv.setSpdclServiceNumber(scno);
        gv.setSpdclCircleCode(district);
        gv.setSpdclEroCode(ero);
        gv.setOperatorCode(providerCode);
        gv.setTransactionAmount(amount);
        gv.setTpin(tpin);
        new ActivityNavigator().navigate(43, this);
    }

    /**
     * String.valueOf turns a null into the text "null" before TextUtils.htmlEncode escapes <, >,
     * &, and quotes, so a missing field shows as "null" rather than throwing.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private CustomEditText getAdvPayAmountInput() {
        return advPayAmountInput;
    }

    private CustomEditText getNpdclServiceNumberInput() {
        return npdclServiceNumberInput;
    }

    private CustomEditText getConsumerNumberInput() {
        return consumerNumberInput;
    }

    private CustomEditText getAmountInput() {
        return amountInput;
    }

    private CustomEditText getCycleNumInput() {
        return cycleNumInput;
    }

    private CustomEditText getScNumberInput() {
        return scNumberInput;
    }

    private CustomEditText getServiceNumberInput() {
        return serviceNumberInput;
    }

    private CustomEditText getUniqueServiceNumberInput() {
        return uniqueServiceNumberInput;
    }

    private CustomEditText getMnScNumberInput() {
        return mnScNumberInput;
    }

    private CustomEditText getDistrictInput() {
        return districtInput;
    }

    private CustomEditText getSpdclEroInput() {
        return spdclEroInput;
    }

    private CustomEditText getNDistrictInput() {
        return nDistrictInput;
    }

    private CustomTextInputLayout getMnScNumberLayout() {
        return mnScNumberLayout;
    }

    private CustomTextInputLayout getScNumberLayout() {
        return scNumberLayout;
    }

    private CustomTextInputLayout getNpdclServiceNumberLayout() {
        return npdclServiceNumberLayout;
    }

    private CustomTextInputLayout getAmountLayout() {
        return amountLayout;
    }

    private CustomTextInputLayout getConsumerNumberLayout() {
        return consumerNumberLayout;
    }

    private CustomTextInputLayout getAdvPayAmountLayout() {
        return advPayAmountLayout;
    }

    private CustomTextInputLayout getCycleNumLayout() {
        return cycleNumLayout;
    }

    private CustomTextInputLayout getDistrictLayout() {
        return districtLayout;
    }

    private CustomTextInputLayout getEroLayout() {
        return eroLayout;
    }

    private CustomTextInputLayout getNEroLayout() {
        return nEroLayout;
    }

    /**
     * Title text comes from the localized "electricity" key.
     */
    @Override
    public String pageTitle() {
        return getAppropriateLangText("electricity");
    }
}
