/*
 * RecyclerView adapter for recent recharge or bill transactions, with two modes fixed by
 * isFromYesBank at construction. In YesBank mode only rows whose integration is "YB" are shown,
 * with order ID, reformatted date and four action buttons; other rows are collapsed to zero size.
 * In the other mode every row shows description, mobile, amount and status, with only the repeat
 * button wired. Button taps are passed to the hosting context, which must implement
 * onRepeatButtonClickListener, along with an action code.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters;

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
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YBRechargeTransactions;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class YBRepeatBillTransactionAdapter extends RecyclerView.Adapter<YBRepeatBillTransactionAdapter.ViewHolder> {
    /**
     * Formats amounts with two decimals, so 50 becomes "50.00" and 12.5 becomes "12.50".
     */
    public DecimalFormat formater = new DecimalFormat("0.00");
    Context context;
    ArrayList<YBRechargeTransactions> ybrecentTransactions;
    onRepeatButtonClickListener listener;
    String numberName;
    Boolean isFromYesBank = false;
    WalletDialogHelper popup = new WalletDialogHelper();

    /**
     * Fails at construction with RuntimeException unless the context implements
     * onRepeatButtonClickListener, so every later tap has a receiver.
     */
    public YBRepeatBillTransactionAdapter(ArrayList<YBRechargeTransactions> ybrecentTransactionsList, Context contx, String numberName, Boolean isFromYesBank) {
        this.ybrecentTransactions = ybrecentTransactionsList;
        this.context = contx;
        this.numberName = numberName;
        this.isFromYesBank = isFromYesBank;
        if (context instanceof onRepeatButtonClickListener) {
            this.listener = (onRepeatButtonClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement onRepeatButtonClickListener");
        }

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int posit) {

        if (isFromYesBank) {
            // Matches the integration "YB" ignoring case, so "yb" also shows; a null integration
            // takes the hidden branch.
            if (ybrecentTransactions.get(posit).getIntegration() != null && ybrecentTransactions.get(posit).getIntegration().equalsIgnoreCase("YB")) {
                holder.cardViewRecentTransaction.setVisibility(View.VISIBLE);
                holder.itemView.setVisibility(View.VISIBLE);
                // Restores the layout params saved when the holder was created, because a recycled
                // holder may still carry the 0x0 params given to a hidden row.
                holder.itemView.setLayoutParams(holder.itemLayoutParams);
                holder.textViewDescription.setText(ybrecentTransactions.get(posit).getDescription());
                holder.textViewOrderID.setText(ybrecentTransactions.get(posit).getMobile());

                if (isFromYesBank) {
                    holder.textViewOrderID.setText(ybrecentTransactions.get(posit).getOrderID());
                    holder.textViewOrderID.setTextSize(10);
                    // Converts timestamps from the "yyyy-MM-dd'T'HH:mm:ss.SSS" pattern to
                    // "dd-MM-yyyy HH:mm:ss".
                    holder.textViewTransDate.setText(popup.reformatDate(ybrecentTransactions.get(posit).getTrxnDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", "dd-MM-yyyy HH:mm:ss"));
                    holder.textViewTransDate.setTextSize(10);
                }

                // If formatting throws, for example because the amount is not a number type, the
                // catch shows the raw value after the rupee sign.
                try {
                    holder.textViewAmount.setText("₹" + formater.format(ybrecentTransactions.get(posit).getAmount()));
                } catch (Exception e) {
                    holder.textViewAmount.setText("₹" + ybrecentTransactions.get(posit).getAmount());
                }
                holder.textViewStatus.setText(ybrecentTransactions.get(posit).getStatus());

                // Each tap reads the list at click time through posit. Rebinding replaces the
                // previous listener, so a recycled holder does not keep actions for an earlier
                // row.
                holder.buttonRepeat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRepeatButtonClicked(ybrecentTransactions.get(posit), 1);

                    }
                });

                holder.buttonPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRepeatButtonClicked(ybrecentTransactions.get(posit), 2);

                    }
                });
                // A non-null, non-empty complaint ID switches the button to "trackIssue" and sends
                // code 4; otherwise it shows "reportIssue" and sends code 3. The click handler
                // repeats the same test, so the label and the action stay in step.
                if (ybrecentTransactions.get(posit).getComplaintId() != null && ybrecentTransactions.get(posit).getComplaintId().length() > 0) {
                    holder.buttonContactOrIssueTrack.setText(popup.getLocalizedString("trackIssue", context));
                } else {
                    holder.buttonContactOrIssueTrack.setText(popup.getLocalizedString("reportIssue", context));
                }
                holder.buttonContactOrIssueTrack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ybrecentTransactions.get(posit).getComplaintId() != null && ybrecentTransactions.get(posit).getComplaintId().length() > 0)
                            listener.onRepeatButtonClicked(ybrecentTransactions.get(posit), 4);
                        else
                            listener.onRepeatButtonClicked(ybrecentTransactions.get(posit), 3);

                    }
                });
            } else {
                // Hidden rows still count in getItemCount; GONE plus 0x0 params makes them take no
                // space in the list.
                holder.cardViewRecentTransaction.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }

        } else {
            // In this mode the order field shows the mobile number, and only the repeat action is
            // wired.
            holder.textViewDescription.setText(ybrecentTransactions.get(posit).getDescription());
            holder.textViewOrderID.setText(ybrecentTransactions.get(posit).getMobile());

            try {
                holder.textViewAmount.setText("₹" + formater.format(ybrecentTransactions.get(posit).getAmount()));
            } catch (Exception e) {
                holder.textViewAmount.setText("₹" + ybrecentTransactions.get(posit).getAmount());
            }

            holder.textViewStatus.setText(ybrecentTransactions.get(posit).getStatus());


            holder.buttonRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRepeatButtonClicked(ybrecentTransactions.get(posit), 1);

                }
            });
        }

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.yesbankrepeat_bill_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Returns every transaction, including non-YB rows that YesBank mode collapses.
        return ybrecentTransactions.size();
    }

    // index: 1 repeat, 2 print, 3 report issue, 4 track issue
    public interface onRepeatButtonClickListener {
        void onRepeatButtonClicked(YBRechargeTransactions transaction, int index);
    }

    /**
     * A non-static inner class, so it can read the adapter's numberName and isFromYesBank when
     * each holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardViewRecentTransaction;
        Button buttonRepeat;
        Button buttonPrint;
        Button buttonContactOrIssueTrack;
        TextView textViewAmount;
        TextView textViewStatus;
        TextView textViewDescription;
        TextView textViewOrderID;
        TextView lableStatus;
        TextView lableDescription;
        TextView lableAmount;
        TextView lableOrderID;

        TextView lableTransDate;
        TextView textViewTransDate;
        ViewGroup.LayoutParams itemLayoutParams;

        public ViewHolder(View v) {
            super(v);
            // Saves the params from inflation, so onBindViewHolder can restore a row that was
            // hidden earlier.
            itemLayoutParams = v.getLayoutParams();
            textViewStatus = (TextView) v.findViewById(R.id.textViewStatus);
            textViewAmount = (TextView) v.findViewById(R.id.textViewAmount);
            lableStatus = (TextView) v.findViewById(R.id.lableStatus);
            lableAmount = (TextView) v.findViewById(R.id.lableAmount);
            textViewDescription = (TextView) v.findViewById(R.id.textViewDescription);
            lableDescription = (TextView) v.findViewById(R.id.lableDescription);
            buttonRepeat = (Button) v.findViewById(R.id.buttonRepeat);
            cardViewRecentTransaction = (CardView) v.findViewById(R.id.cardViewRecentTransaction);
            lableOrderID = (TextView) v.findViewById(R.id.lableOrderID);
            lableTransDate = (TextView) v.findViewById(R.id.lableTransDate);

            textViewOrderID = (TextView) v.findViewById(R.id.textViewOrderID);
            textViewTransDate = (TextView) v.findViewById(R.id.textViewTransDate);
            buttonPrint = (Button) v.findViewById(R.id.buttonPrint);
            buttonContactOrIssueTrack = (Button) v.findViewById(R.id.buttonContactOrIssueTrack);

            // These labels are set once per holder rather than in onBindViewHolder, since
            // numberName and isFromYesBank do not change for the adapter.
            lableOrderID.setText(numberName);

            if (isFromYesBank) {
                lableTransDate.setVisibility(View.VISIBLE);
                textViewTransDate.setVisibility(View.VISIBLE);
                lableTransDate.setText("Transaction Date");
            } else {
                lableTransDate.setVisibility(View.GONE);
                textViewTransDate.setVisibility(View.GONE);
            }

            lableAmount.setText("Recharge Amount");
        }

    }


}
