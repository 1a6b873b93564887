package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;

/**
 * Shows the reference id and deposited amount; both values come only from the arguments set in
 * newInstance.
 */
public class DepositSuccessFragment extends Fragment {

    private static final String ARG_UNIQUE_ID = "mUniqueID";
    private static final String ARG_AMOUNT = "mAmount";

    private String uniqueId;
    private String amount;

    @BindView(R.id.textViewRefNo)
    AppCompatTextView mTextViewRefNo;

    @BindView(R.id.textViewAmount)
    AppCompatTextView mTextViewAmount;

    private Context context;

    public DepositSuccessFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param uniqueId    reference id shown to the user
     * @param amount deposited amount as a decimal string
     * @return A new instance of fragment DepositSuccessFragment.
     */
    public static DepositSuccessFragment newInstance(String uniqueId, String amount) {
        DepositSuccessFragment fragment = new DepositSuccessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UNIQUE_ID, uniqueId);
        args.putString(ARG_AMOUNT, amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onCreateView can reach the host activity's formater.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, uniqueId and amount stay null.
        if (getArguments() != null) {
            uniqueId = getArguments().getString(ARG_UNIQUE_ID);
            amount = getArguments().getString(ARG_AMOUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_deposit_success, container, false);
        ButterKnife.bind(this, v);
        // amount must parse as a double; null or non-numeric text throws here, so create this
        // fragment through newInstance with a decimal string such as "150.50".
        double amt = Double.parseDouble(amount);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mTextViewAmount.setText(getString(R.string.payrupee) + " " + ((BaseActivity) context).formater.format(amt));
        mTextViewRefNo.setText(uniqueId);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
