/*
 * Shows TransactionRecord items in RecyclerView rows built from the recent_transaction_data
 * layout, with the same layout and view ids that TransactionAdapter uses. A holder finds the four
 * text views when its row is inflated, and each bind fills them with the record's id, date, payer
 * name and amount.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Merchant.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.Model.TransactionRecord;

import java.util.List;

public class TransactionRecordAdapter extends RecyclerView.Adapter<TransactionRecordAdapter.RecordViewHolder> {
    private List<TransactionRecord> records;
    private Context context;
    /**
     * Keeps the given list, not a copy; getItemCount and onBindViewHolder both read it.
     */
    public TransactionRecordAdapter(List<TransactionRecord> records)
    {
        this.records = records;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.recent_transaction_data, parent, false);
        return new RecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        TransactionRecord transaction = records.get(position);
        holder.trxnIdView.setText(transaction.getTrxnId());
        holder.trxnDateView.setText(transaction.getTrxnDate());
        holder.payedByView.setText(transaction.getPayerName());
        // The amount goes through String.valueOf of a double, so 99.5 reads as 99.5 and 20 as 20.0
        // after the symbol.
        holder.amountView.setText("\u20B9 "+String.valueOf(transaction.getAmount()));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Holds the four text views, found once per inflated row.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {

        TextView trxnIdView;
        TextView amountView;

        TextView payedByView;

        TextView trxnDateView;

        RecordViewHolder(View itemView) {
            super(itemView);
            trxnIdView = itemView.findViewById(R.id.trxnid_tv_value_tv);
            trxnDateView = itemView.findViewById(R.id.trxndate_tv_value_tv);
            payedByView =  itemView.findViewById(R.id.payedby_value_tv);
            amountView =  itemView.findViewById(R.id.amount_tv);
        }
    }
}
