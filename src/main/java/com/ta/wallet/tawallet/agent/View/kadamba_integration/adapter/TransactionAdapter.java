/*
 * Renders mini statement transactions as rows and reports a tapped row's Transaction to a
 * MiniStatementFragment.Listener. Each bind picks a style from the particulars text. Debit, in any
 * letter case, gets the debit amount, red text, palette colour 0 and the upArrow string drawn as a
 * TextDrawable. Any other text gets the credit amount, greenModCyan, colour 4 and downArrow. Dates
 * are parsed as dd.MM.yyyy and shown as dd MMM yyyy by formatDate.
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
import com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment.MiniStatementFragment;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.model.Transaction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    private final List<Transaction> transactions;
    /**
     * May be null; the click handler checks for null before calling it.
     */
    private final MiniStatementFragment.Listener listener;
    Context context;


    public TransactionAdapter(List<Transaction> items, MiniStatementFragment.Listener listener, Context context) {
        transactions = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates fragment_kadamba_mini_statement, which must contain the five ids the
        // holder looks up.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_kadamba_mini_statement, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, int position) {
        // The holder keeps the bound Transaction, so the click handler reports whichever
        // transaction the row shows at the moment of the tap.
        holder.transaction = transactions.get(position);
        holder.particularsText.setText(transactions.get(position).getParticulars());
        holder.balanceText.setText(context.getString(R.string.payrupee) + transactions.get(position).getBalanceAmount());

        holder.dateText.setText(formatDate(transactions.get(position).getDate()));
        ColorPalette colorGenerator = ColorPalette.DEFAULT;

        int color;
        String iconText;
        // Only Debit, matched without regard to case, counts as a debit; any other text, including
        // an empty string, is styled as a credit.
        if (holder.transaction.getParticulars().equalsIgnoreCase("Debit")) {
            holder.amountText.setText(context.getString(R.string.payrupee) + transactions.get(position).getDebitAmount());
            holder.particularsText.setTextColor(context.getResources().getColor(R.color.red_btn_bg_color));
            color = colorGenerator.getColor(0);
            iconText = context.getString(R.string.upArrow);
        } else {
            holder.amountText.setText(context.getString(R.string.payrupee) + transactions.get(position).getCreditAmount());
            holder.particularsText.setTextColor(context.getResources().getColor(R.color.greenModCyan));
            color = colorGenerator.getColor(4);
            iconText = context.getString(R.string.downArrow);
        }

        // The icon is a drawable built at bind time from the arrow text and the chosen palette
        // colour, so no image resource is needed.
        TextDrawable drawable = TextDrawable.builder().build(iconText, color);
        holder.thumbnail.setImageDrawable(drawable);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != getListener(TransactionAdapter.this)) {
                    getListener(TransactionAdapter.this).onTransactionSelected(holder.transaction);
                }
            }
        });
    }

    /**
     * The input is parsed with an English-locale dd.MM.yyyy pattern and printed as dd MMM yyyy, so
     * month 03 becomes a short month name such as Mar. The output pattern uses the device's
     * default locale, so that name follows the device language. Parsing is lenient by default, so
     * an out-of-range day rolls into the next month instead of failing. If parsing fails, the
     * stack trace is printed and an empty string is returned, which leaves the date cell blank.
     */
    public String formatDate(String inputdate) {
        String outputDate = "";
        String inputFormat = "dd.MM.yyyy";
        String expectedFormat = "dd MMM yyyy";
        try {
            Date date = new SimpleDateFormat(inputFormat, Locale.ENGLISH).parse(inputdate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(expectedFormat);
            System.out.println(simpleDateFormat.format(date));
            outputDate = simpleDateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputDate;

    }

    /**
     * Static accessor used inside the click handler; it returns the listener given to the
     * constructor.
     */
    static MiniStatementFragment.Listener getListener(TransactionAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Views are looked up once with findViewById when the holder is created, while transaction is
     * reassigned on every bind.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView thumbnail;
        public final TextView particularsText;
        public final TextView amountText;
        public final TextView dateText;
        public final TextView balanceText;
        public Transaction transaction;

        public TransactionViewHolder(View view) {
            super(view);

            rootView = view;
            thumbnail = (ImageView) view.findViewById(R.id.inbox_thumb);
            particularsText = (TextView) view.findViewById(R.id.textViewParticulars);
            amountText = (TextView) view.findViewById(R.id.textViewAmount);
            dateText = (TextView) view.findViewById(R.id.textViewDate);
            balanceText = (TextView) view.findViewById(R.id.textViewBalanceAmount);
        }

        @Override
        public String toString() {
            // Adds the row's particulars text to the default description, for logging.
            return super.toString() + " '" + particularsText.getText() + "'";
        }

    }
}
