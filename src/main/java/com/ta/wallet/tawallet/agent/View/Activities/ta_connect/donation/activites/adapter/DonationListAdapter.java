/*
 * Shows a list of donation entries in a RecyclerView, one row per DonationTable with its name and
 * a cleaned-up description. The adapter does not copy the list it is given, so changes to that
 * list appear only after the caller notifies the adapter. Row taps reach the context only when the
 * context implements OnItemClickListener; otherwise taps are ignored.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.model.DonationTable;

import java.util.ArrayList;

public class DonationListAdapter extends RecyclerView.Adapter<DonationListAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<DonationTable> donations;
    /**
     * Stays null unless the constructor's context implements the interface, and the click handler
     * checks for null before using it.
     */
    private OnItemClickListener itemClickListener;

    public DonationListAdapter(Context context, ArrayList<DonationTable> donations) {
        this.context = context;
        this.donations = donations;
        if (context instanceof OnItemClickListener) {
            this.itemClickListener = (OnItemClickListener) context;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public DonationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.donation_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DonationListAdapter.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so the row keeps whatever text was
        // set before the failure.
        try {
            if (donations.get(position).getName() != null && !donations.get(position).getName().isEmpty()) {
                holder.mTextView.setText(donations.get(position).getName());
            } else {
                // Recycled holders still show the previous row's text, so empty or null values
                // must clear it explicitly.
                holder.mTextView.setText("");
            }
            if (donations.get(position).getDescription() != null && !donations.get(position).getDescription().isEmpty()) {
                // This removes the two-character sequence backslash-n, not real newlines, and then
                // removes apostrophes; for example "Help\nchildren's fund" becomes "Helpchildrens
                // fund".
                String str = donations.get(position).getDescription().replace("\\n", "");
                str = str.replace("'", "");
                holder.textViewDescription.setText("" + str);
            } else
                holder.textViewDescription.setText("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return donations.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewName)
        TextView mTextView;
        @BindView(R.id.textViewDescription)
        TextView textViewDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The position passed on is the holder's current adapter position, which
                        // RecyclerView reports as -1 when the item has been removed before the tap
                        // is handled.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
