/*
 * Shows cashback report records as RecyclerView rows. onCreateViewHolder inflates a row and the
 * holder looks up its eight text views once. onBindViewHolder then fills four localized labels and
 * four values for the record at the given position, writing "NA" where a value is null or empty.
 * The date is reformatted, and the amount is parsed and printed with two decimals after a rupee
 * sign. The constructor needs the hosting context to implement CashBackListener, and any exception
 * while binding is printed and swallowed.
 */
package com.ta.wallet.tawallet.agent.View.Fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.TACMyCashBackReportsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CashBackReportAdapter extends RecyclerView.Adapter<CashBackReportAdapter.CashBackViewHolder> {


    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read this list at every
     * call, so changes to it show only once the RecyclerView is told to rebind.
     */
    public ArrayList<TACMyCashBackReportsModel> items;
    GlobalClass app;
    CashBackListener listener;
    WalletDialogHelper utils = new WalletDialogHelper();
    /**
     * Pattern "0.00" always gives at least one integer digit and exactly two decimals, with no
     * grouping: 0.5 becomes "0.50" and 1234.5 becomes "1234.50".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Written on every bind whose amount text is non-empty, so it holds the amount of the most
     * recently bound row, not of any fixed position.
     */
    double lastAmount = 0.00;
    private final Context context;

    public interface CashBackListener {
    }

    /**
     * Throws RuntimeException when the context does not implement CashBackListener; the
     * application object must also be a GlobalClass or the cast fails first.
     */
    public CashBackReportAdapter(Context context, ArrayList<TACMyCashBackReportsModel> items) {
        this.context = context;
        this.items = items;
        app = (GlobalClass) context.getApplicationContext();
        if (context instanceof CashBackReportAdapter.CashBackListener) {
            this.listener = (CashBackReportAdapter.CashBackListener) context;
        } else {
            throw new RuntimeException(context + "must implement Listener");
        }

    }

    @Override
    public void onBindViewHolder(CashBackViewHolder holder, int position) {
        try {
            // A position outside the list throws IndexOutOfBoundsException here, which the catch
            // below absorbs, leaving the recycled row's earlier text.
            final TACMyCashBackReportsModel item = items.get(position);

            /*
             * Localization
             * */
            holder.dateLabel.setText(utils.getLocalizedString("taccbdate", context));
            holder.doneByLabel.setText(utils.getLocalizedString("txndoneby", context));
            holder.descriptionLabel.setText(utils.getLocalizedString("descriptionmsg", context));
            holder.amountLabel.setText(utils.getLocalizedString("cashbackamount",context));

            if (item.getTrxnDate() != null && !item.getTrxnDate().isEmpty()) {
                // The input and output patterns both use the 24-hour HH field. Empty or null dates
                // skip the parse and show "NA".
                holder.dateValue.setText(utils.reformatDate(item.getTrxnDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MMM-yyyy HH:mm:ss"));
            } else
                holder.dateValue.setText("NA");

            if (item.getTransactionDoneBy() != null && !item.getTransactionDoneBy().isEmpty()) {
                holder.doneByValue.setText(item.getTransactionDoneBy());
            } else {
                holder.doneByValue.setText("NA");
            }

            if (item.getDescription() != null && !item.getDescription().isEmpty()){
                holder.descriptionValue.setText(item.getDescription());
            } else {
                holder.descriptionValue.setText("NA");
            }

            // Double.parseDouble throws NumberFormatException on text such as "abc"; the catch
            // then leaves the cell at the "NA" just written. A value of "150.5" shows as "₹
            // 150.50".
            if (item.getCashbackAmount() != null && !item.getCashbackAmount().isEmpty()){
                holder.amountValue.setText("NA");
                lastAmount = Double.parseDouble(item.getCashbackAmount());
                holder.amountValue.setText("₹ "+decimalFormat.format(lastAmount));
            } else {
                holder.amountValue.setText("NA");
            }

            // The listener is reassigned on each bind and its body is empty, so a tap on the row
            // has no effect.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }

            });
        } catch (Exception ex) {
            // Fields bound before the failing step keep this item's text, while fields after it
            // keep whatever the recycled holder showed before.
            ex.printStackTrace();
        }
    }

    @Override
    public CashBackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_my_tac_cashback_report, viewGroup, false);
        return new CashBackReportAdapter.CashBackViewHolder(v);
    }


    public class CashBackViewHolder extends RecyclerView.ViewHolder {
        CustomTextViewBold dateLabel;
        CustomTextView dateValue;
        CustomTextViewBold doneByLabel;
        CustomTextView doneByValue;
        CustomTextViewBold descriptionLabel;
        CustomTextView descriptionValue;
        CustomTextViewBold amountLabel;
        CustomTextView amountValue;

        public CashBackViewHolder(View itemView) {
            super(itemView);
            // Each cast must match the view type declared in the row layout, or creating the
            // holder throws ClassCastException.
            dateLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_cb_date);
            dateValue = (CustomTextView) itemView.findViewById(R.id.cbdate);
            doneByLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_txn_by);
            doneByValue = (CustomTextView) itemView.findViewById(R.id.txnby);
            descriptionLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_description);
            descriptionValue = (CustomTextView) itemView.findViewById(R.id.description);
            amountLabel = (CustomTextViewBold) itemView.findViewById(R.id.tv_cb_amount);
            amountValue = (CustomTextView) itemView.findViewById(R.id.cb_amount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }


}
