/*
 * A RecyclerView adapter for UPI transaction history. It keeps a full list and a shown list that
 * start as the same object, and the filter, built from the full list, can replace the shown one.
 * Binding turns the one-letter status codes into words, picks a display name with a VPA fallback,
 * and routes row taps to the host context as the bound TranHistory.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.transport.model.TranHistory;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;

import java.util.ArrayList;

/**
 * UPI transactions; a tap hands the row to the hosting context, which must implement ItemOnCLickListener.
 * mUpiTransactionHistoryModel is the shown list, which UPITransHistoryFilter replaces.
 */
public class UpiTransactionHistoryAdapter extends RecyclerView.Adapter<UpiTransactionHistoryAdapter.ViewHolder> implements Filterable {

    /**
     * Public so the filter can replace it. Binding and getItemCount always read its current value.
     */
    public ArrayList<TranHistory> mUpiTransactionHistoryModel;
    /**
     * The original list, passed to the filter so that filtering works from every transaction, not
     * from an earlier filtered result.
     */
    private final ArrayList<TranHistory> allTransactions;
    private final ItemOnCLickListener mListener;
    private UPITransHistoryFilter filter;

    public interface ItemOnCLickListener {
        void ItemOnClicked(TranHistory tranHistory);
    }

    /**
     * The constructor throws if the context is not an ItemOnCLickListener, and the listener is
     * captured once for all rows.
     */
    public UpiTransactionHistoryAdapter(Context context, ArrayList<TranHistory> transactions) {
        this.mUpiTransactionHistoryModel = transactions;
        this.allTransactions = transactions;
        // instanceof is also false for null, so a null context fails here as well.
        if (!(context instanceof ItemOnCLickListener)) {
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
        }
        this.mListener = (ItemOnCLickListener) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upi_transaction_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TranHistory transaction = mUpiTransactionHistoryModel.get(position);
        // A null beneficiary name falls back to the credit VPA. An empty name is not null, so it
        // is shown as empty.
        holder.tvName.setText(transaction.getBeneficiaryName() != null ? transaction.getBeneficiaryName() : transaction.getCreditVpa());
        // A null amount is concatenated as "₹ null".
        holder.tvAmount.setText("₹ " + transaction.getAmount());
        holder.tvDate.setText(transaction.getDateTime());
        // The gateway's one-letter status codes, in the words the details screen shows for them.
        String status = transaction.getStatus();
        // The checks run in order and ignore case. For example, "p" shows "Pending", while an
        // unlisted code such as "X" is shown as it is, and null is passed through as null.
        holder.tvStatus.setText("C".equalsIgnoreCase(status) ? "Success" : "F".equalsIgnoreCase(status) ? "Failed" : "R".equalsIgnoreCase(status) ? "Rejected"
                : "D".equalsIgnoreCase(status) ? "Declined" : "P".equalsIgnoreCase(status) ? "Pending" : status);
        holder.tvRefId.setText(transaction.getRefid());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reports the final transaction captured when the row was bound.
                mListener.ItemOnClicked(transaction);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView shows nothing instead of failing.
        return mUpiTransactionHistoryModel != null ? mUpiTransactionHistoryModel.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // The filter is built lazily on the first call and reused afterwards.
        if (filter == null) {
            filter = new UPITransHistoryFilter(this, allTransactions);
        }
        return filter;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CustomTextViewBold tvName;
        final CustomTextViewBold tvAmount;
        final CustomTextView tvDate;
        final CustomTextView tvStatus;
        final CustomTextView tvRefId;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvTransName);
            tvAmount = view.findViewById(R.id.tvTransAmount);
            tvDate = view.findViewById(R.id.tvTransDate);
            tvStatus = view.findViewById(R.id.tvTransStatus);
            tvRefId = view.findViewById(R.id.tvTransRefId);
        }
    }
}
