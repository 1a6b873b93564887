/*
 * Screen that asks for a mobile number and an amount to request money from that number. Tapping
 * the button calls sendRequest, which validates the mobile number first and then the amount,
 * stopping at the first failure. It then stores the amount and number in the application-wide
 * GlobalClass and opens a confirmation dialog through WalletDialogHelper. A TextWatcher on each
 * field clears that field's error while the user types, and moves focus to the amount once ten
 * mobile characters are entered.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

public class RequestMoneyFragment extends Fragment {

    public CustomEditText mobileInput, amountInput;
    CustomTextInputLayout amountLayout, mobileLayout;
    CustomAppCompatButton requestButton;
    CoordinatorLayout coordinatorLayout;
    /**
     * The helper supplies localized strings, trimmed field text and the confirmation dialog.
     */
    WalletDialogHelper helper = new WalletDialogHelper();
    GlobalClass globalClass;

    public RequestMoneyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_request_money, container, false);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.clFRM);
        mobileInput = (CustomEditText) view.findViewById(R.id.etFRMmobile);
        amountInput = (CustomEditText) view.findViewById(R.id.etFRMamount);
        amountLayout = (CustomTextInputLayout) view.findViewById(R.id.input_layout_FRMamount);
        mobileLayout = (CustomTextInputLayout) view.findViewById(R.id.input_layout_FRMmobile);
        requestButton = (CustomAppCompatButton) view.findViewById(R.id.btnFRMRequestMoney);

        mobileLayout.setHint(helper.getLocalizedString("mobileNumber", getActivity()));
        amountLayout.setHint(helper.getLocalizedString("enterAmount", getActivity()));
        // One watcher class serves both fields and tells them apart by view id in
        // afterTextChanged.
        mobileInput.addTextChangedListener(new RequestMoneyWatcher(mobileInput));
        amountInput.addTextChangedListener(new RequestMoneyWatcher(amountInput));
        requestButton.setText(helper.getLocalizedString("requestMoney", getActivity()));

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(view);
            }
        });
        return view;
    }

    /**
     * The number must be exactly 10 characters and match the mobile pattern: "9876543210" passes,
     * while "98765" (wrong length) or "5876543210" (wrong first digit) fails. Both failures show
     * the same error and move focus to the field.
     */
    private boolean validateMobile() {

        String serverNumber = helper.getTrimmedEditText(mobileInput);
        if (serverNumber.length() == 10)
            if (!serverNumber.matches(FragmentsConstants.MOBILENUMBERREGEX)) {
                mobileLayout.setError(helper.getLocalizedString("valid_mobile_text",getActivity()));
                mobileInput.requestFocus();
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
                return true;
            }
        else {
            mobileLayout.setError(helper.getLocalizedString("valid_mobile_text",getActivity()));
            mobileInput.requestFocus();
            return false;
        }

    }

    private boolean validateAmount() {
        boolean isNull = helper.getTrimmedEditText(amountInput).isEmpty();
        // The empty check comes first because || stops before parseDouble runs on empty text. The
        // amount must be above zero: "0" fails and "250" or "2.50" passes; unparsable text fails.
        boolean invalid;
        try {
            invalid = isNull || !(Double.parseDouble(helper.getTrimmedEditText(amountInput)) > 0);
        } catch (NumberFormatException e) {
            invalid = true;
        }
        // On failure the error sits on the amount layout, and the watcher clears it on the next
        // edit.
        if (invalid) {
            amountLayout.setError(helper.getLocalizedString("enterValidAmount",getActivity()));
            amountInput.requestFocus();
            return false;
        }
        amountLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * sendRequest, on button click send request money
     *
     * @param view
     */
    public void sendRequest(View view) {
        // The mobile number is checked before the amount, so only the first bad field gets focus.
        if (!validateMobile()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }

        String mobNum = helper.getTrimmedEditText(mobileInput);
        // Parsing cannot fail here because validateAmount already parsed the same text. Storing
        // amount + "" uses the Double form, so an entry of "250" is saved as "250.0".
        Double amount = Double.parseDouble(helper.getTrimmedEditText(amountInput));

        // GlobalClass is the application object. The amount and recipient stored on it are shared
        // state that later steps read.
        globalClass = (GlobalClass) getActivity().getApplicationContext();

        globalClass.setTransactionAmount("" + amount);
        globalClass.setRecipientNumber("" + mobNum);

        String infoMessage = helper.getFormattedStringWithTwoArgs("requestMoneyFrom", this.getActivity(), amount + "", mobNum);
        // Unlike SendMoneyFragment, no balance check is made. The message and the code 40 go
        // straight to the confirmation dialog.
        helper.showConfirmActionDialog(getActivity(), infoMessage, 40);
    }

    /**
     * Each instance watches one field and acts on that field's id.
     */
    private class RequestMoneyWatcher implements TextWatcher {

        private final View view;

        private RequestMoneyWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.etFRMamount:
                    amountLayout.setErrorEnabled(false);
                    // When the text is one character that helper.isNotSingleDot rejects, the field
                    // is emptied. That setText("") fires this watcher again with length 0, which
                    // does not clear again, so it cannot loop.
                    if (s.toString().length() == 1 && !helper.isNotSingleDot(s.toString())) {
                        amountInput.setText("");
                    }
                    break;
                case R.id.etFRMmobile:
                    mobileLayout.setErrorEnabled(false);
                    // Focus moves on length alone, when the number reaches 10 characters. Validity
                    // is checked only on send.
                    if (mobileInput.length() > 0) {

                        if (mobileInput.length() == 10) {
                            amountInput.requestFocus();
                        }
                    }
                    break;
            }
        }
    }

}
