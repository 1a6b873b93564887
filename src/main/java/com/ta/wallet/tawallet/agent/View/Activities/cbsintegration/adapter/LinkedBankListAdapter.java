/*
 * RecyclerView adapter for linked accounts held as BankSavedListModel entries. Each row shows the
 * account number, customer id and IFSC code, plus either the known balance or a button to request
 * it. The Context passed in must implement LinkedBankItemClickListener and receives button taps by
 * position. onCreateViewHolder inflates selected_bank_list_item_layout, and onBindViewHolder
 * chooses between balance text and button for each row.
 */
package com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.model.BankSavedListModel;

import java.util.ArrayList;

public class LinkedBankListAdapter extends RecyclerView.Adapter<LinkedBankListAdapter.ViewHolder> {

    ArrayList<BankSavedListModel> bankList;
    Context context;
    LinkedBankItemClickListener listener;

    public LinkedBankListAdapter(ArrayList<BankSavedListModel> bankList, Context context) {
        this.bankList = bankList;
        this.context = context;

        // Checked at construction, so a Context without the listener fails immediately rather than
        // on the first button tap.
        if (context instanceof LinkedBankItemClickListener) {
            listener = (LinkedBankItemClickListener) context;
        } else {
            throw new RuntimeException("must implement onClickListener");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LinkedBankListAdapter.ViewHolder holder, int position) {

        holder.textViewAccountNumber.setText(String.valueOf(bankList.get(position).getBankCBS_AccountNumber()));
        holder.textViewCustomerId.setText(String.valueOf(bankList.get(position).getBankCBS_CustomerID()));
        holder.textViewIfsc.setText(String.valueOf(bankList.get(position).getBankCBS_IFSC()));

        // once a balance is known, show it in place of the request button
        if(bankList.get(position).getBalance() != null && !bankList.get(position).getBalance().equalsIgnoreCase("")){
            holder.textViewBalance.setVisibility(View.VISIBLE);
            holder.buttonBalanceRequest.setVisibility(View.GONE);
            holder.textViewBalance.setText(bankList.get(position).getBalance());
        } else {
            // Both branches set both views, because a recycled holder keeps the visibility it had
            // for its previous row.
            holder.textViewBalance.setVisibility(View.GONE);
            holder.buttonBalanceRequest.setVisibility(View.VISIBLE);
        }

        // Only the button reports taps, not the whole row, so rows with a known balance hide the
        // button and send no requests.
        holder.buttonBalanceRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }


    @NonNull
    @Override
    public LinkedBankListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selected_bank_list_item_layout, parent, false);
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
        @BindView(R.id.textViewBalance)
        TextView textViewBalance;
        @BindView(R.id.buttonBalanceRequest)
        Button buttonBalanceRequest;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    public interface LinkedBankItemClickListener {
        void onItemClick(int position);
    }
}
