/*
 * Shows recent voucher transactions as cards, one per string map keyed with MR_ and FK_MR_ field
 * names. onBindViewHolder trims each field and sets the seven text views. It then colours a
 * separator strip from the status: orange for pending or unknown states, red for failures and
 * green for success.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentTransactionsAdapter extends RecyclerView.Adapter<RecentTransactionsAdapter.RecentTransactionViewHolder> {
    Context context;
    /**
     * Each row map must contain every key read in onBindViewHolder, since each value is trimmed
     * without a null check.
     */
    ArrayList<HashMap<String, String>> rows;

    public RecentTransactionsAdapter(Context context, ArrayList<HashMap<String, String>> rows) {
        this.context = context;
        this.rows = rows;
    }

    class RecentTransactionViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView customerNameView;
        public CustomTextView voucherNameView;
        public CustomTextView uniqueIdView;
        public CustomTextView amountView;
        public CustomTextView dateView;
        public CustomTextView timeView;
        public CustomTextView statusView;
        public View separatorView;

        public RecentTransactionViewHolder(final View view) {
            super(view);
            separatorView = view.findViewById(R.id.viewrecyclerview);
            customerNameView = (CustomTextView) view.findViewById(R.id.tv_customer_nmae);
            voucherNameView = (CustomTextView) view.findViewById(R.id.tv_voucher_name);
            uniqueIdView = (CustomTextView) view.findViewById(R.id.tv_unique_id);
            amountView = (CustomTextView) view.findViewById(R.id.tv_trxnamt);
            dateView = (CustomTextView) view.findViewById(R.id.tv_date);
            timeView = (CustomTextView) view.findViewById(R.id.tv_time);
            statusView = (CustomTextView) view.findViewById(R.id.tv_status_trxn);
        }
    }

    @Override
    public void onBindViewHolder(RecentTransactionViewHolder holder, int position) {
        final String customerName = this.rows.get(position).get("MR_CUSTOMER_NAME").trim();
        final String vouhcerName = this.rows.get(position).get("MR_DESCRIPTION").trim();
        final String uniqueId = this.rows.get(position).get("FK_MR_TRXN_UNIQUE_ID").trim();
        final String amount = this.rows.get(position).get("MR_AMOUNT").trim();
        final String date = this.rows.get(position).get("MR_DT_PROCESSED").trim();
        final String time = this.rows.get(position).get("MR_TM_PROCESSED").trim();
        // Because the status is trimmed, leading or trailing spaces do not change which colour is
        // picked.
        final String status = this.rows.get(position).get("FK_MR_STATUS").trim();

        holder.customerNameView.setText(customerName);
        holder.voucherNameView.setText(vouhcerName);
        holder.uniqueIdView.setText(uniqueId);
        holder.amountView.setText(amount);
        holder.dateView.setText(date);
        holder.timeView.setText(time);
        holder.statusView.setText(status);

        // The tests run in order and the first match wins. "Processed" and "Pending" give orange.
        // Any status containing "FAIL" in any case, such as "Payment failed", gives red, and so
        // does "Aborted". Only the exact text "Transaction Successful", ignoring case, gives
        // green, so "Successful" alone falls through to orange.
        if (status.equalsIgnoreCase("Processed") || status.equalsIgnoreCase("Pending")) {
            holder.separatorView.setBackgroundColor(Color.rgb(255, 153, 0));
        } else if (status.equalsIgnoreCase("Failure") || status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("Aborted") || status.toUpperCase().contains("FAIL")) {
            holder.separatorView.setBackgroundColor(Color.RED);
        } else if (status.equalsIgnoreCase("Transaction Successful")) {
            holder.separatorView.setBackgroundColor(Color.GREEN);
        } else {
            // Every branch sets a colour, so a recycled holder never keeps the previous row's
            // strip colour.
            holder.separatorView.setBackgroundColor(Color.rgb(255, 153, 0));
        }
    }

    @Override
    public RecentTransactionViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false, so the RecyclerView adds the inflated card itself while the
        // parent's layout parameters still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_voucher_recent_trxns_card_view_adapter, parent, false);
        RecentTransactionViewHolder vh = new RecentTransactionViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
