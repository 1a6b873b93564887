/*
 * onCreateView reads the card from the arguments, fills three labels and watches the CVV field;
 * after each edit it enables or disables the host activity's pay-now button by isPaymentReady.
 * getCvv and isPaymentReady also answer calls from outside: before onCreateView, cvvInput is null,
 * so getCvv returns null and isPaymentReady false.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Model.CardStoreDetails;

/**
 * One saved card ("MyStoredCards") with its CVV field. A card is ready to pay once its CVV has
 * the brand's length (4 for AMEX, otherwise 3).
 */
public class StoredCardFragment extends Fragment {
    private CardStoreDetails storedCard;
    private EditText cvvInput;

    public StoredCardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stored_card, container, false);
        // No arguments leave storedCard null: the labels keep their layout text and the card is
        // treated as non-AMEX.
        storedCard = getArguments() != null ? (CardStoreDetails) getArguments().getParcelable("MyStoredCards") : null;
        TextView maskedNumber = view.findViewById(R.id.text_view_masked_card_number);
        TextView cardName = view.findViewById(R.id.text_view_card_name);
        TextView bankName = view.findViewById(R.id.text_view_card_mode);
        cvvInput = view.findViewById(R.id.edit_text_cvv);
        if (storedCard != null) {
            maskedNumber.setText(storedCard.getMaskedCardNumber());
            cardName.setText(storedCard.getCardName());
            bankName.setText(storedCard.getIssuingBank());
        }
        cvvInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is looked up in the host each time; with no activity or no such view,
                // the edit changes nothing.
                if (getActivity() != null && getActivity().findViewById(R.id.button_pay_now) != null) {
                    getActivity().findViewById(R.id.button_pay_now).setEnabled(isPaymentReady());
                }
            }
        });
        return view;
    }

    public String getCvv() {
        // Trimmed, so " 123 " counts as "123".
        return cvvInput != null ? cvvInput.getText().toString().trim() : null;
    }

    public boolean isPaymentReady() {
        String cvv = getCvv();
        if (cvv == null) {
            return false;
        }
        // Matched ignoring case, so "amex" counts; a null brand gives false and so a length of 3.
        boolean amex = storedCard != null && "AMEX".equalsIgnoreCase(storedCard.getCardBrand());
        // Only the length is checked: AMEX with "1234" is ready and with "123" is not; any other
        // brand needs exactly 3 characters.
        return cvv.length() == (amex ? 4 : 3);
    }
}
