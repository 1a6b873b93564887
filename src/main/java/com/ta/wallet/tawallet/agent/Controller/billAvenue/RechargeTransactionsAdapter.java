/*
 * Lists recharge transactions in a RecyclerView and reports every button press to the hosting
 * Context through OnRepeatButtonClickListener. Each press carries an action code: 1 repeat, 2
 * print, 3 report issue, 4 track issue. In repeat mode only rows whose integration is "BA"
 * (case-insensitive) are shown, with order id, reformatted date and all three buttons; other rows
 * are collapsed to zero size. Outside repeat mode a row shows description, mobile number, amount
 * and status, with only the repeat action wired. Each holder reads repeatMode and orderIdLabelText
 * when it is created to set its labels and date visibility.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RechargeTransactionsAdapter extends RecyclerView.Adapter<RechargeTransactionsAdapter.RechargeTransactionViewHolder> {
    ArrayList<RechargeTransactions> transactions;
    Context context;
    Boolean repeatMode = false;
    String orderIdLabelText;
    OnRepeatButtonClickListener repeatListener;
    /**
     * Supplies date reformatting and the localized button captions used in onBindViewHolder.
     */
    WalletDialogHelper appHelper = new WalletDialogHelper();

    /**
     * The context check runs eagerly, so a host that does not implement
     * OnRepeatButtonClickListener fails here with a RuntimeException rather than on the first
     * click.
     */
    public RechargeTransactionsAdapter(ArrayList<RechargeTransactions> transactions, Context context, String orderIdLabel, Boolean isRepeatMode) {
        this.transactions = transactions;
        this.context = context;
        this.orderIdLabelText = orderIdLabel;
        this.repeatMode = isRepeatMode;

        if (!(context instanceof RechargeTransactionsAdapter.OnRepeatButtonClickListener)) {
            throw new RuntimeException(context.toString() + " must implement onRepeatButtonClickListener");
        }
        repeatListener = (RechargeTransactionsAdapter.OnRepeatButtonClickListener) context;
    }

    @Override
    public void onBindViewHolder(RechargeTransactionViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        //DecimalFormat is mainly used to display the numbers with two decimal places //
        if(repeatMode){
            // A null integration counts as non-BA, so that row is collapsed.
            if(transactions.get(position).getIntegration()!=null&&transactions.get(position).getIntegration().equalsIgnoreCase("BA")) {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.itemView.setVisibility(View.VISIBLE);
                // A recycled holder may last have bound a non-BA row and still carry the 0x0
                // params set in the else branch. Restoring the params saved at creation makes the
                // reused view take up space again.
                if (holder.itemView.getLayoutParams() != holder.itemParams) {
                    holder.itemView.setLayoutParams(holder.itemParams);
                }
                holder.descriptionView.setText(transactions.get(position).getDescription());
                holder.orderIdView.setText(transactions.get(position).getMobile());
                if (repeatMode) {
                    // In this branch the order id replaces the mobile number set just above and is
                    // shown at a smaller text size, together with the date.
                    holder.orderIdView.setText(transactions.get(position).getOrderID());
                    holder.orderIdView.setTextSize(10);
                    // Converts the stored timestamp from the pattern yyyy-MM-dd'T'HH:mm:ss.SSS to
                    // dd-MM-yyyy HH:mm:ss for display.
                    holder.transDateView.setText(appHelper.reformatDate(transactions.get(position).getTrxnDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss"));
                    holder.transDateView.setTextSize(10);
                }
                // amountFormat always gives two decimals; a numeric amount of 12.5 shows as
                // "₹12.50". If formatting throws, the raw amount is appended unformatted instead.
                try {
                    holder.amountView.setText("\u20B9" + amountFormat.format(transactions.get(position).getAmount()));
                } catch (Exception e) {
                    holder.amountView.setText("\u20B9" + transactions.get(position).getAmount());
                }
                holder.statusView.setText(transactions.get(position).getStatus());
                // Each listener captures the bound position and reads the list entry only when
                // clicked, so it reports whatever transaction sits at that index at click time.
                holder.repeatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repeatListener.onTransactionAction(transactions.get(position), 1);
                    }
                });
                holder.printButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        repeatListener.onTransactionAction(transactions.get(position), 2);
                    }
                });

                // A non-empty complaintId means a complaint already exists, so the button caption
                // switches from reportIssue to trackIssue.
                if (this.transactions.get(position).getComplaintId() != null && this.transactions.get(position).getComplaintId().length() > 0) {
                    holder.issueButton.setText(appHelper.getLocalizedString("trackIssue", context));
                } else {
                    holder.issueButton.setText(appHelper.getLocalizedString("reportIssue", context));
                }
                holder.issueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click re-checks complaintId rather than relying on the caption,
                        // sending 4 to track an existing complaint or 3 to report a new one.
                        if (transactions.get(position).getComplaintId() != null && transactions.get(position).getComplaintId().length() > 0) {
                            repeatListener.onTransactionAction(transactions.get(position), 4);
                        } else {
                            repeatListener.onTransactionAction(transactions.get(position), 3);
                        }
                    }
                });
            }else{
                // Non-BA transactions are collapsed so they take no space in the list
                holder.cardView.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
                // GONE visibility alone can leave the RecyclerView slot sized; the 0x0 params make
                // the row occupy no space until it is rebound at the restore step above.
                holder.itemView.setLayoutParams (new RecyclerView.LayoutParams (0, 0));

            }
        }
        else {
            // The print and issue buttons get no listeners on this path; only repeat (code 1) is
            // reported.
            holder.descriptionView.setText(transactions.get(position).getDescription());
            holder.orderIdView.setText(transactions.get(position).getMobile());

            try {
                holder.amountView.setText("\u20B9" + amountFormat.format(transactions.get(position).getAmount()));
            } catch (Exception e) {
                holder.amountView.setText("\u20B9" + transactions.get(position).getAmount());
            }
            holder.statusView.setText(transactions.get(position).getStatus());
            holder.repeatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    repeatListener.onTransactionAction(transactions.get(position), 1);
                }
            });
        }
    }

    /**
     * Both modes inflate the same item layout; attachToRoot is false because RecyclerView adds the
     * view itself.
     */
    @Override
    public RechargeTransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.repeatbillavenuetransaction_item, parent, false);
        return new RechargeTransactionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }
    /**
     * The pattern "0.00" forces two fraction digits and at least one integer digit: 0.5 formats as
     * "0.50" and 100 as "100.00".
     */
    public DecimalFormat amountFormat = new DecimalFormat("0.00");

    public class RechargeTransactionViewHolder extends RecyclerView.ViewHolder {
        TextView statusView, amountView;
        TextView statusLabel, amountLabel;
        TextView descriptionView;
        TextView descriptionLabel;
        CardView cardView;
        Button repeatButton, printButton,issueButton;
        TextView orderIdLabel, transDateLabel;
        TextView orderIdView, transDateView;
        /**
         * Keeps the inflated layout params so a row collapsed to 0x0 can be restored when the
         * holder is reused.
         */
        ViewGroup.LayoutParams itemParams;

        public RechargeTransactionViewHolder(View view) {
            super(view);
            itemParams = view.getLayoutParams();

            statusView = (TextView) view.findViewById(R.id.textViewStatus);
            amountView = (TextView) view.findViewById(R.id.textViewAmount);
            statusLabel = (TextView) view.findViewById(R.id.lableStatus);
            amountLabel = (TextView) view.findViewById(R.id.lableAmount);
            descriptionView = (TextView) view.findViewById(R.id.textViewDescription);
            descriptionLabel = (TextView) view.findViewById(R.id.lableDescription);
            repeatButton = (Button) view.findViewById(R.id.buttonRepeat);
            cardView = (CardView) view.findViewById(R.id.cardViewRecentTransaction);
            orderIdLabel = (TextView) view.findViewById(R.id.lableOrderID);
            transDateLabel = (TextView) view.findViewById(R.id.lableTransDate);
            orderIdView = (TextView) view.findViewById(R.id.textViewOrderID);
            transDateView = (TextView) view.findViewById(R.id.textViewTransDate);
            printButton = (Button) view.findViewById(R.id.buttonPrint);
            issueButton=(Button)view.findViewById(R.id.buttonContactOrIssueTrack);
            // Reads adapter fields, so orderIdLabelText and repeatMode must already be set; the
            // constructor assigns them before any holder can be created.
            orderIdLabel.setText(orderIdLabelText);
            if (repeatMode) {
                transDateLabel.setVisibility(View.VISIBLE);
                transDateView.setVisibility(View.VISIBLE);
                transDateLabel.setText("Transaction Date");
            } else {
                transDateLabel.setVisibility(View.GONE);
                transDateView.setVisibility(View.GONE);
            }
            amountLabel.setText("Recharge Amount");
        }
    }

    /**
     * The int codes are 1 repeat, 2 print, 3 report issue and 4 track issue; only code 1 is sent
     * outside repeat mode.
     */
    public interface OnRepeatButtonClickListener {
        public void onTransactionAction(RechargeTransactions rechargeTransactions, int type);
    }
}
