/*
 * Lists recharge transactions in a shared transaction row layout, showing description, mobile
 * number, amount and status. Tapping a row's repeat button hands its transaction to the context's
 * repeat handler. The holder adapts the layout once per inflation: it hides the IFSC label and
 * value, sets the amount label to Recharge Amount, and puts the constructor's accountNo text in
 * the account-number label. The context must implement OnRepeatClickListener, or the constructor
 * throws.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RechargeTransactionAdapter extends RecyclerView.Adapter<RechargeTransactionAdapter.RechargeViewHolder> {

    ArrayList<RechargeTransactions> items;
    Context context;
    String accountNo;
    public RechargeTransactionAdapter(ArrayList<RechargeTransactions> items, Context context, String accountNo) {
        this.items = items;
        this.context = context;
        this.accountNo=accountNo;
        // The listener field is declared further down but can still be assigned here, since a Java
        // field is in scope across the whole class.
        if (context instanceof OnRepeatClickListener) {
            listener = (OnRepeatClickListener) context;
        }else {
            throw new RuntimeException(context.toString() + " must implement onRepeatButtonClickListener");
        }

    }
    /**
     * The pattern 0.00 always gives two decimals; for example, 7 becomes 7.00 and 12.5 becomes
     * 12.50. The decimal separator comes from the default locale.
     */
    public DecimalFormat amountFormat=new DecimalFormat("0.00");
    public class RechargeViewHolder extends RecyclerView.ViewHolder {

        TextView statusText;
        TextView amountText;
        TextView statusLabel;
        TextView amountLabel;
        TextView ifscText;
        TextView accountNoText;
        TextView ifscLabel;
        TextView accountNoLabel;
        TextView descriptionText;
        TextView descriptionLabel;
        Button repeatButton;


        public RechargeViewHolder(View view) {
            super(view);
            statusText = (TextView) view.findViewById(R.id.textViewStatus);
            amountText = (TextView) view.findViewById(R.id.textViewAmount);
            statusLabel = (TextView) view.findViewById(R.id.lableStatus);
            amountLabel = (TextView) view.findViewById(R.id.lableAmount);
            ifscText = (TextView) view.findViewById(R.id.textViewIFSC);
            accountNoText = (TextView) view.findViewById(R.id.textViewAccountNo);
            ifscLabel = (TextView) view.findViewById(R.id.lableIFSC);
            accountNoLabel = (TextView) view.findViewById(R.id.lableAccountNo);
            descriptionText = (TextView) view.findViewById(R.id.textViewDescription);
            descriptionLabel = (TextView) view.findViewById(R.id.lableDescription);
            repeatButton = (Button)view.findViewById(R.id.buttonRepeat);
            // These label settings run once per inflated holder because they are the same for
            // every row; binding only changes the values.
            accountNoLabel.setText(accountNo);
            ifscLabel.setVisibility(View.GONE);
            ifscText.setVisibility(View.GONE);
            amountLabel.setText("Recharge Amount");
        }
    }

    @Override
    public RechargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recent_transaction_item, parent, false);
        RechargeTransactionAdapter.RechargeViewHolder vh = new RechargeTransactionAdapter.RechargeViewHolder(itemLayoutView);
        return vh;
    }

    @Override
    public void onBindViewHolder(
            RechargeViewHolder vh, final int position) {

        vh.descriptionText.setText(items.get(position).getDescription());
        // The account-number value shows the transaction's mobile number, under the label carrying
        // the accountNo text.
        vh.accountNoText.setText(items.get(position).getMobile());
        // If formatting throws, for example when the amount is not a type DecimalFormat accepts,
        // the raw value's text is shown instead.
        try {
            vh.amountText.setText(amountFormat.format(items.get(position).getAmount()));
        }catch (Exception e) {
            vh.amountText.setText(String.valueOf(items.get(position).getAmount()));
        }
        vh.statusText.setText(items.get(position).getStatus());
        // The listener is set again on each bind, so a reused holder repeats the transaction it
        // now shows.
        vh.repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item at the bind-time position to the host, so the adapter must be
                // notified of list changes for the right transaction to be sent.
                listener.onRepeatClick(items.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    OnRepeatClickListener listener;
    public interface OnRepeatClickListener {
        void onRepeatClick(RechargeTransactions currentTransaction);
    }
}
