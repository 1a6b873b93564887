/*
 * RecyclerView adapter that shows one row per BankList entry, with its account number, customer id
 * and IFSC code, and reports row taps by position. The listener is the Context passed in.
 * onCreateViewHolder inflates bank_list_item_layout, the holder binds its TextViews, and
 * onBindViewHolder fills them and sets the click handler.
 */
package com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.model.BankList;

import java.util.ArrayList;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {

    ArrayList<BankList> bankList;
    Context context;
    BankItemClickListener listener;

    public BankListAdapter(ArrayList<BankList> bankList, Context context) {
        this.bankList = bankList;
        this.context = context;

        // The Context doubles as the click listener; passing one that does not implement
        // BankItemClickListener fails at construction rather than on the first tap.
        if (context instanceof BankItemClickListener) {
            listener = (BankItemClickListener) context;
        } else {
            throw new RuntimeException("must implement onClickListener");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BankListAdapter.ViewHolder holder, int position) {

        // String.valueOf turns a null getter result into the text "null" instead of throwing.
        holder.textViewAccountNumber.setText(String.valueOf(bankList.get(position).getAcctnumber()));
        holder.textViewCustomerId.setText(String.valueOf(bankList.get(position).getCustomerId()));
        holder.textViewIfsc.setText(String.valueOf(bankList.get(position).getIFSCCode()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row is clickable and reports the position it was bound with; the
                // listener looks the entry up itself.
                listener.onItemClick(position);
            }
        });
    }


    @NonNull
    @Override
    public BankListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bank_list_item_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // Reads the list passed in, so a null list would throw here.
        return bankList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewAccountNumber)
        TextView textViewAccountNumber;
        @BindView(R.id.textViewCustomerId)
        TextView textViewCustomerId;
        @BindView(R.id.textViewIfsc)
        TextView textViewIfsc;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    public interface BankItemClickListener {
        void onItemClick(int position);
    }
}
