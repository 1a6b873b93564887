/*
 * Shows recent electricity transactions as single-text rows and passes taps to the hosting
 * Context. The Context passed in must implement OnItemClickListener, and the constructor checks
 * this and keeps it as the listener. Each bind looks up the transaction by position, fills in its
 * description and sets a click handler that reports that position.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ElectrictyRecentTrans;

import java.util.ArrayList;

public class ElectricityNewTransactionAdapter extends
        RecyclerView.Adapter<ElectricityNewTransactionAdapter.ViewHolder> {

     ArrayList<ElectrictyRecentTrans> transactions;
    Context context;
    OnItemClickListener listener;


    public ElectricityNewTransactionAdapter(ArrayList<ElectrictyRecentTrans> transactions, Context context) {
        this.transactions = transactions;
        this.context = context;
        // Checking here rejects a host that cannot receive clicks when the adapter is built, not
        // at the first tap.
        if (!(context instanceof OnItemClickListener)) {
            throw new RuntimeException(context.toString() + " must implement onRepeatButtonClickedListener");
        } else {
            listener = (OnItemClickListener) context;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ElectrictyRecentTrans transaction = transactions.get(position);
        // Every hyphen is removed, so a description "12-34-5" is shown as "12345".
        holder.textViewDescription.setText(transaction.getDescription().replace("-", ""));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound; the next bind of this
                // holder replaces the handler.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.activity_electricity_new_transaction_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewDescription)
        TextView textViewDescription;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills textViewDescription from the row layout through ButterKnife's binding for this
            // holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
