/*
 * Screen for sending money to a recipient identified by either a mobile number or an Aadhaar
 * number, chosen with a radio group. onModeChanged flips useMobile and swaps which input row is
 * visible. onSendClick validates the chosen identifier, then the amount, then compares the amount
 * with GlobalClass's available balance. If the balance is enough, it stores the amount and
 * recipient on GlobalClass and hands off to helper.checkTpinAndProceed. Otherwise it shows an
 * insufficient-balance dialog with the shortfall rounded up. A TextWatcher on each field clears
 * that field's error while typing and moves focus to the amount once an identifier reaches its
 * full length.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

public class SendMoneyFragment extends Fragment {


    public CustomEditText mobileInput;
    CustomTextInputLayout mobileLayout, amountLayout, aadhaarLayout;
    CustomEditText amountInput, aadhaarInput;
    CustomAppCompatButton sendButton;
    LinearLayout mobileNumberLayout, aadhaarNumberLayout;
    CoordinatorLayout coordinatorLayout;
    WalletDialogHelper helper = new WalletDialogHelper();
    GlobalClass globalClass;
    RadioGroup radioGroup;
    RadioButton mobileRadio, aadhaarRadio;
    /**
     * Starts true to match the mobile radio checked in onCreateView; onModeChanged keeps it in
     * step afterwards.
     */
    boolean useMobile = true;

    public SendMoneyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs after the fragment is attached, so getActivity() is available here.
        // onSendClick fetches the GlobalClass again before using it.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_send_money, container, false);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.clFSM);
        amountLayout = (CustomTextInputLayout) view.findViewById(R.id.input_layout_FSMamount);
        mobileLayout = (CustomTextInputLayout) view.findViewById(R.id.input_layout_FSMmobile);
        aadhaarLayout = (CustomTextInputLayout) view.findViewById(R.id.input_layout_FSAadhaar);
        mobileInput = (CustomEditText) view.findViewById(R.id.etFSMmobile);
        amountInput = (CustomEditText) view.findViewById(R.id.etFSMamount);
        aadhaarInput = (CustomEditText) view.findViewById(R.id.etFSAadhaar);
        mobileNumberLayout = (LinearLayout) view.findViewById(R.id.sm_mobileNumberLayout);
        aadhaarNumberLayout = (LinearLayout) view.findViewById(R.id.sm_aadhaarNumberLayout);
        mobileRadio = (RadioButton) view.findViewById(R.id.sm_radioMobile);
        aadhaarRadio = (RadioButton) view.findViewById(R.id.sm_radioAadahaar);
        // The check is set before the change listener is registered below, so it does not call
        // onModeChanged at startup.
        mobileRadio.setChecked(true);

        sendButton = (CustomAppCompatButton) view.findViewById(R.id.btnFSMSend);
        radioGroup = (RadioGroup) view.findViewById(R.id.sm_radioGrpMobOrAadhaar);
        mobileRadio.setText(helper.getLocalizedString("mobile", getActivity()));
        aadhaarRadio.setText(helper.getLocalizedString("aadhaar", getActivity()));
        mobileLayout.setHint(helper.getLocalizedString("mobileNumber", getActivity()));
        aadhaarLayout.setHint(helper.getLocalizedString("enterAadhaarNumber", getActivity()));
        amountLayout.setHint(helper.getLocalizedString("enterAmount", getActivity()));
        // One watcher class serves all three fields and tells them apart by view id.
        mobileInput.addTextChangedListener(new SendMoneyWatcher(mobileInput));
        aadhaarInput.addTextChangedListener(new SendMoneyWatcher(aadhaarInput));
        amountInput.addTextChangedListener(new SendMoneyWatcher(amountInput));
        sendButton.setText(helper.getLocalizedString("sendMoney", getActivity()));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick(view);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onModeChanged(checkedId);
            }
        });

        return view;
    }

    /**
     * The same rule as the request-money screen: exactly 10 characters matching the mobile
     * pattern, with one shared error message for both failures.
     */
    private boolean validateMobile() {
        String serverNumber = helper.getTrimmedEditText(mobileInput);
        if (serverNumber.length() == 10) {
            if (!serverNumber.matches(FragmentsConstants.MOBILENUMBERREGEX)) {
                mobileLayout.setError(helper.getLocalizedString("valid_mobile_text", getActivity()));
                mobileInput.requestFocus();
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
                return true;
            }
        } else {
            mobileLayout.setError(helper.getLocalizedString("valid_mobile_text", getActivity()));
            mobileInput.requestFocus();
            return false;
        }

    }

    private boolean validateAmount() {
        boolean isNull = helper.getTrimmedEditText(amountInput).isEmpty();
        // Only empty text and zero amounts (such as "0", "00" or "0.00") are rejected here; the
        // balance check follows in onSendClick.
        boolean isZero = helper.getTrimmedEditText(amountInput).matches("0*\\.?0*");
        if (isNull || isZero) {
            amountLayout.setError(helper.getLocalizedString("plEnterAmount", getActivity()));
            amountInput.requestFocus();
            return false;
        }
        amountLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * onSendClick, on button click send money
     *
     * @param view
     */
    public void onSendClick(View view) {
        // Only the identifier for the current mode is validated. The hidden field is ignored
        // whatever it contains.
        String inputString = null;
        if (useMobile) {
            if (!validateMobile()) {
                return;
            }
            inputString = helper.getTrimmedEditText(mobileInput);
        } else {
            // The Aadhaar checks run in two stages: the length first, then the digits through
            // isValidAadhaar. Each stage sets its own error and focus.
            if (!validateAadhaar()) {
                return;
            }
            if (!isValidAadhaar(helper.getTrimmedEditText(aadhaarInput))) {
                return;
            }
            inputString = helper.getTrimmedEditText(aadhaarInput);
        }

        if (!validateAmount()) {
            return;
        }

        String serviceNum = inputString;
        String amount = helper.getTrimmedEditText(amountInput);

        // The shown balance check compares this value with the entered amount before any further
        // step.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        Double availBal = globalClass.getAvailableBalance();

        Double enteredBal = Double.parseDouble(amount);

        // An equal amount is allowed: with 500.0 available, sending 500 proceeds.
        if (enteredBal <= availBal) {

            // The amount is stored in Double form, so an entry of "250" becomes "250.0".
            globalClass.setTransactionAmount("" + enteredBal);
            globalClass.setRecipientNumber("" + serviceNum);
            globalClass.setTransferFlag(false);
            String infoMessage = helper.getFormattedStringWithTwoArgs("transferAmountTo", getActivity(), enteredBal + "", serviceNum);
            // The TPIN step gets the SEND_MONEY action code (7), the amount and two false flags.
            // Any further processing happens inside the helper.
            helper.checkTpinAndProceed(getActivity(), infoMessage, FragmentsConstants.SEND_MONEY, enteredBal, false, false);

        } else {

            // The shortfall is rounded up to a whole number that covers it. For example, 120.0
            // available and 250.5 entered give 130.5, and ceil makes that 131.
            double amountNeeded = enteredBal - availBal;
            int am = (int) Math.ceil(amountNeeded);

            String text = helper.getLocalizedString("oops", getActivity()) + "\n" + helper.getLocalizedString("insufficientBalance", getActivity());
            // The dialog gets the value from getWalletBalance, a different getter from the
            // getAvailableBalance value used in the comparison above.
            helper.showInsufficientBalanceDialog(getActivity(), text, globalClass.getWalletBalance(), am);
        }
    }

    /**
     * Only the two radio ids are handled; any other id leaves the mode unchanged.
     */
    public void onModeChanged(int checkedId) {
        switch (checkedId) {
            case R.id.sm_radioAadahaar:
                useMobile = false;
                showAadhaarInput();
                break;
            case R.id.sm_radioMobile:
                useMobile = true;
                showMobileInput();
                break;
        }
    }

    /**
     * The Aadhaar field and its error are reset each time this mode is chosen. The mobile field
     * keeps its text while hidden.
     */
    public void showAadhaarInput() {
        aadhaarLayout.setErrorEnabled(false);
        aadhaarInput.setText("");
        mobileNumberLayout.setVisibility(View.GONE);
        aadhaarNumberLayout.setVisibility(View.VISIBLE);
        aadhaarInput.requestFocus();
    }

    /**
     * The mobile field is emptied on every switch back, and its row is shown again in place of the
     * Aadhaar row.
     */
    public void showMobileInput() {
        amountLayout.setErrorEnabled(false);
        mobileInput.setText("");
        mobileNumberLayout.setVisibility(View.VISIBLE);
        aadhaarNumberLayout.setVisibility(View.GONE);
        mobileInput.requestFocus();
    }

    /**
     * Only the length is checked here: exactly 12 characters. The digits are checked by
     * isValidAadhaar.
     */
    public boolean validateAadhaar() {
        String serverNumber = helper.getTrimmedEditText(aadhaarInput);
        if (serverNumber.length() == 12) {
            aadhaarLayout.setErrorEnabled(false);
            return true;

        } else {
            aadhaarLayout.setError(helper.getLocalizedString("valid_aadhaar_text", getActivity()));
            aadhaarInput.requestFocus();
            return false;
        }
    }

    /**
     * The number must pass AadhaarValidator.isValid and must not equal
     * FragmentsConstants.AADHARNUM. For digit strings, equalsIgnoreCase behaves like plain equals.
     */
    public boolean isValidAadhaar(String aadhaarNumber){

        boolean isvalid = AadhaarValidator.isValid(aadhaarNumber)
                && !aadhaarNumber.equalsIgnoreCase(FragmentsConstants.AADHARNUM) ;

        if (isvalid) {
            aadhaarLayout.setErrorEnabled(false);
            return true;
        } else {
            aadhaarLayout.setError(helper.getLocalizedString("valid_aadhaar_text", getActivity()));
            aadhaarInput.requestFocus();
            return false;
        }
    }

    private class SendMoneyWatcher implements TextWatcher {

        private final View view;

        private SendMoneyWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * For the amount field, a single character that helper.isNotSingleDot rejects is cleared.
         * The identifier fields move focus to the amount at 10 mobile or 12 Aadhaar characters,
         * based on length only.
         */
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.etFSMamount:
                    amountLayout.setErrorEnabled(false);
                    if (s.toString().length() == 1 && !helper.isNotSingleDot(s.toString())) {
                        amountInput.setText("");
                    }
                    break;
                case R.id.etFSMmobile:
                    mobileLayout.setErrorEnabled(false);
                    if (mobileInput.length() > 0) {
                        if (mobileInput.length() == 10) {
                            amountInput.requestFocus();
                        }
                    }
                    break;
                case R.id.etFSAadhaar:
                    aadhaarLayout.setErrorEnabled(false);
                    if (aadhaarInput.length() > 0) {
                        if (aadhaarInput.length() == 12) {
                            amountInput.requestFocus();
                        }
                    }
                    break;
            }
        }
    }

}
