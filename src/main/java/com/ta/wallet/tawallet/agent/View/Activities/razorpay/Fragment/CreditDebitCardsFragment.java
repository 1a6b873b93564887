package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.R;

/**
 * Card entry tab: number, name, expiry month and year, CVV and the save-card choices. The host
 * reads the fields by id when the user pays.
 */
public class CreditDebitCardsFragment extends Fragment {
    private EditText cardNumberInput;

    public CreditDebitCardsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_credit_debit_cards, container, false);
        cardNumberInput = rootView.findViewById(R.id.edit_text_card_number);
        return rootView;
    }

    public void onTabSelected() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.button_pay_now).setEnabled(true);
        }
        if (cardNumberInput != null) {
            cardNumberInput.requestFocus();
        }
    }
}
