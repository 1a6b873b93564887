/*
 * Binds a list of Transaction2 items to RecyclerView rows inflated from recent_transaction_data.
 * onCreateViewHolder inflates a row, and its holder looks up the four text views once.
 * onBindViewHolder then copies the id, date, payer name and amount of the item at that position
 * into them.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Merchant.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.Model.Transaction2;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private List<Transaction2> transactions;
    private Context context;
    /**
     * Reads the passed list directly, so getItemCount follows its current size.
     */
    public TransactionAdapter(List<Transaction2> transactions)
    {
        this.transactions = transactions;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent each time a holder is created.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.recent_transaction_data, parent, false);
        return new TransactionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        Transaction2 transaction = transactions.get(position);
        holder.trxnIdView.setText(transaction.getTrxnId());
        holder.trxnDateView.setText(transaction.getTrxnDate());
        holder.payedByView.setText(transaction.getPayerName());
        // String.valueOf on the double keeps a decimal part: an amount of 150 shows as the
        // currency symbol, a space and 150.0.
        holder.amountView.setText("\u20B9 "+String.valueOf(transaction.getAmount()));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Caches the row's text views so binding does not search the layout again.
     */
    static class TransactionViewHolder extends RecyclerView.ViewHolder {

        TextView trxnIdView;
        TextView amountView;

        TextView payedByView;

        TextView trxnDateView;

        TransactionViewHolder(View itemView) {
            super(itemView);
            trxnIdView = itemView.findViewById(R.id.trxnid_tv_value_tv);
            trxnDateView = itemView.findViewById(R.id.trxndate_tv_value_tv);
            payedByView =  itemView.findViewById(R.id.payedby_value_tv);
            amountView =  itemView.findViewById(R.id.amount_tv);
        }
    }
}
