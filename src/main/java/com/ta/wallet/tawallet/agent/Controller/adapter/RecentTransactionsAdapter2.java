/*
 * Lists recent transactions with description, amount, status and two detail fields, and can send a
 * transaction back through a repeat button. The constructor requires the context to implement
 * RepeatButtonClickListener. onBindViewHolder chooses the detail labels and values by the concrete
 * type of the hosting activity: account number and IFSC, or mobile and MMID. Every tap on the
 * repeat button calls onRepeatClick with the row's transaction.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.RecentTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.PtoAActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PtoPActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.FundTransferActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.FundTransferRecentTransactions;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecentTransactionsAdapter2 extends RecyclerView.Adapter<RecentTransactionsAdapter2.RecentTransactionViewHolder> {
    ArrayList<RecentTransactions> transactions;
    Context context;
    RepeatButtonClickListener repeatListener;
    /**
     * Always two decimals: 1500 is shown as "1500.00" and 12.5 as "12.50".
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");

    /**
     * The listener comes from the context itself, so building this adapter from a context that
     * does not implement RepeatButtonClickListener throws at once.
     */
    public RecentTransactionsAdapter2(ArrayList<RecentTransactions> transactions, Context context) {
        this.transactions = transactions;
        this.context = context;
        if(context instanceof RepeatButtonClickListener){
            repeatListener=(RepeatButtonClickListener)context;
        }
        else{
            throw new RuntimeException(context.toString()+" must implement onRepeatButtonClickListener");
        }
    }

    @Override
    public void onBindViewHolder(final RecentTransactionViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.descriptionText.setText(transactions.get(position).getDescription());

        String s="";
        try {
            // The amount is turned into text first, so it parses whatever type getAmount returns.
            // For example "250" becomes "250.00", while text that is not a number such as "N/A"
            // falls back to the raw text unchanged.
            Double amount=Double.parseDouble(""+transactions.get(position).getAmount());
            s=amountFormat.format(amount);
        } catch (Exception e) {
            s=""+transactions.get(position).getAmount();
        }
        holder.amountText.setText(s);
        holder.statusText.setText(transactions.get(position).getStatus());

        // The instanceof checks run in order, and the first matching activity type picks the
        // labels. All four branches hide the repeat button. For any other context the button keeps
        // its layout visibility and the labels keep their layout text.
        if(context instanceof FundTransferActivity){
            holder.repeatButton.setVisibility(View.GONE);
            holder.accountLabel.setText(R.string.account_no);
            holder.ifscLabel.setText(R.string.ifsc);
            holder.accountText.setText(transactions.get(position).getAccountNumber());
            holder.ifscText.setText(transactions.get(position).getIFSC());
        }else if(context instanceof PtoAActivity){
            holder.repeatButton.setVisibility(View.GONE);
            holder.accountLabel.setText(R.string.account_no);
            holder.ifscLabel.setText(R.string.ifsc);
            holder.accountText.setText(transactions.get(position).getAccountNumber());
            holder.ifscText.setText(transactions.get(position).getIFSC());
        }else if (context instanceof PtoPActivity){
            holder.repeatButton.setVisibility(View.GONE);
            holder.accountLabel.setText(R.string.mobile_no);
            holder.ifscLabel.setText(R.string._mmid);
            holder.accountText.setText(transactions.get(position).getMobile());
            holder.ifscText.setText(transactions.get(position).getMMID());
        }else if(context instanceof FundTransferRecentTransactions){
            holder.repeatButton.setVisibility(View.GONE);
            holder.accountLabel.setText("Account No.");
            holder.ifscLabel.setText("IFSC");
            holder.accountText.setText(transactions.get(position).getAccountNumber());
            holder.ifscText.setText(transactions.get(position).getIFSC());
        }

        // The listener is attached on every bind, but it can only fire for hosts outside the four
        // hidden-button types.
        holder.repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatListener.onRepeatClick(transactions.get(position));
            }
        });

    }

    @Override
    public RecentTransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_transaction_item, parent, false);
        return new RecentTransactionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Implemented by the hosting activity; receives the transaction whose repeat button was
     * pressed.
     */
    public interface RepeatButtonClickListener{
        void onRepeatClick(RecentTransactions t);
    }

    public class RecentTransactionViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        TextView amountText;
        TextView statusLabel;
        TextView amountLabel;

        TextView ifscText;
        TextView accountText;
        TextView ifscLabel;
        TextView accountLabel;

        TextView descriptionText;
        TextView descriptionLabel;

        Button repeatButton;

        /**
         * All ids must exist in recent_transaction_item, or binding fails on the missing view.
         */
        public RecentTransactionViewHolder(View itemView) {
            super(itemView);
            statusText=itemView.findViewById(R.id.textViewStatus);
            amountText=itemView.findViewById(R.id.textViewAmount);
            statusLabel=itemView.findViewById(R.id.lableStatus);
            amountLabel=itemView.findViewById(R.id.lableAmount);

            ifscText=itemView.findViewById(R.id.textViewIFSC);
            accountText=itemView.findViewById(R.id.textViewAccountNo);
            ifscLabel=itemView.findViewById(R.id.lableIFSC);
            accountLabel=itemView.findViewById(R.id.lableAccountNo);

            descriptionText=itemView.findViewById(R.id.textViewDescription);
            descriptionLabel=itemView.findViewById(R.id.lableDescription);

            repeatButton=itemView.findViewById(R.id.buttonRepeat);
        }

    }
}
