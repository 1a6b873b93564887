/*
 * Lists co-op banks in a RecyclerView, each bank a map of string fields. Rows inflate
 * co_op_bank_list_item, show the "CustomerGroup" value as the name and start an ImageLoadTask with
 * the "Logo" value for the image. A row click sends the whole map to the host context, which must
 * implement OnBankSelectedListener; the constructor checks this and throws otherwise.
 */
package com.ta.wallet.tawallet.agent.View.coop_banks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ImageLoadTask;

import java.util.ArrayList;
import java.util.HashMap;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied; rows read it by position at bind time and at click time.
     */
    ArrayList<HashMap<String, String>> banks;
    private final OnBankSelectedListener listener;

    public BankListAdapter(Context context, ArrayList<HashMap<String, String>> banks) {
        this.context = context;
        this.banks = banks;
        if (context instanceof OnBankSelectedListener)
            listener = (OnBankSelectedListener) context;
        else
            throw new RuntimeException(context + " must implement onCoOpBankSelectedListener");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.co_op_bank_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BankListAdapter.ViewHolder holder, int position) {
        holder.textViewBankName.setText(banks.get(position).get("CustomerGroup"));
        // A new task is started on every bind, including each time a recycled row is bound again.
        new ImageLoadTask(holder.imageView5).execute(banks.get(position).get("Logo"));
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    public interface OnBankSelectedListener {
        void onBankSelected(HashMap<String, String> bank);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewBankName)
        TextView textViewBankName;
        @BindView(R.id.imageView5)
        ImageView imageView5;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so the map matches the row's current
                    // place in the list rather than where it was when bound.
                    listener.onBankSelected(getOuterAdapter().banks.get(getAdapterPosition()));
                }
            });
        }

        private BankListAdapter getOuterAdapter() {
            return BankListAdapter.this;
        }
    }
}
