/*
 * Binds a list of Transaction records into RecyclerView rows, one row per list entry.
 * onCreateViewHolder inflates the row layout, and TransactionViewHolder looks up the row's child
 * views once. onBindViewHolder then fills those views from the entry at the given position.
 * Whether an entry counts as a debit or a credit decides the amount shown, the color of the
 * particulars text, and the thumbnail's arrow and background. Dates arrive as day.month.year text
 * and are reformatted by formatDate before display.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.ColorPalette;
import com.ta.wallet.tawallet.agent.Controller.other.TextDrawable;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.model.Transaction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder> {

    /**
     * The list is held by reference and is not copied; getItemCount reads its size directly.
     */
    private final List<Transaction> transactions;
    Context context;

    public TransactionListAdapter(List<Transaction> items, Context context) {
        transactions = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, int position) {
        // Keeps the bound entry on the holder so the debit check below can reach it.
        holder.transaction = transactions.get(position);
        holder.particularsView.setText(transactions.get(position).getParticulars());
        // The balance is shown as the rupee string resource followed by the raw balance value.
        holder.balanceView.setText(context.getString(R.string.payrupee) + transactions.get(position).getBalanceAmount());
        holder.dateView.setText(formatDate(transactions.get(position).getDate()));

        ColorPalette cp = ColorPalette.DEFAULT;
        int backgroundColor;
        String text;
        // Only a particulars value equal to "Debit", ignoring case, takes the debit branch. Any
        // other value, such as "Credit" or an empty string, is shown as a credit.
        if (holder.transaction.getParticulars().equalsIgnoreCase("Debit")) {
            holder.amountView.setText(context.getString(R.string.payrupee) + transactions.get(position).getDebitAmount());
            holder.particularsView.setTextColor(context.getResources().getColor(R.color.red_btn_bg_color));
            // Debit rows use palette entry 0 with the up-arrow string; credit rows use entry 4
            // with the down-arrow string.
            backgroundColor = cp.getColor(0);
            text = context.getString(R.string.upArrow);
        } else {
            holder.amountView.setText(context.getString(R.string.payrupee) + transactions.get(position).getCreditAmount());
            holder.particularsView.setTextColor(context.getResources().getColor(R.color.greenModCyan));
            backgroundColor = cp.getColor(4);
            text = context.getString(R.string.downArrow);
        }

        // Builds a drawable that draws the arrow text over the chosen background color; it becomes
        // the row thumbnail.
        TextDrawable drawable = TextDrawable.builder()
                .build(text, backgroundColor);

        holder.thumbnailView.setImageDrawable(drawable);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // items have no click action
            }
        });
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        // Passing attachToRoot as false leaves adding the row to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_kadamba_mini_statement, parent, false);
        return new TransactionViewHolder(view);
    }

    /**
     * Parses text in dd.MM.yyyy form and renders it as dd MMM yyyy, so "05.03.2021" becomes "05
     * Mar 2021". The second formatter uses the device's default locale for the month name. Any
     * exception during parsing is caught, and an empty string is returned.
     */
    public String formatDate(String dateStr) {
        String result = "";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
            Date strDate = sdf.parse(dateStr);

            SimpleDateFormat spf = new SimpleDateFormat("dd MMM yyyy");
            System.out.println(spf.format(strDate));

            return spf.format(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Caches the row's child views so that binding does not repeat the findViewById lookups.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final ImageView thumbnailView;
        public final TextView particularsView;
        public final TextView amountView;
        public final TextView dateView;
        public final TextView balanceView;

        public Transaction transaction;

        public TransactionViewHolder(View view) {
            super(view);
            itemView = view;
            thumbnailView = (ImageView) view.findViewById(R.id.inbox_thumb);
            particularsView = (TextView) view.findViewById(R.id.textViewParticulars);
            amountView = (TextView) view.findViewById(R.id.textViewAmount);
            dateView = (TextView) view.findViewById(R.id.textViewDate);
            balanceView = (TextView) view.findViewById(R.id.textViewBalanceAmount);
        }

        @Override
        public String toString() {
            // The debug text appends whatever particulars text the row currently shows.
            return super.toString() + " '" + particularsView.getText() + "'";
        }
    }
}
