/*
 * Shows loan request types as single-choice rows for a host context that implements
 * OnLoanItemClickListener. Each item is a string map whose RequestType entry is the name shown.
 * Tapping a row stores its position and rebinds every row, so only that row shows the right-hand
 * mark. The position is then passed to the host.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter;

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

import java.util.ArrayList;
import java.util.HashMap;

public class LoanTypeAdapter extends RecyclerView.Adapter<LoanTypeAdapter.ViewHolder> {
    Context context;
    ArrayList<HashMap<String, String>> loanTypes;
    OnLoanItemClickListener listener;
    /**
     * Stays -1 until the first tap, so no row shows the mark at first.
     */
    public int selectedPosition = -1;

    public interface OnLoanItemClickListener {
        void onLoanTypeSelected(int position);
    }

    public LoanTypeAdapter(Context context, ArrayList<HashMap<String, String>> loanTypes) {
        this.context = context;
        this.loanTypes = loanTypes;

        if (context instanceof OnLoanItemClickListener) {
            this.listener = (OnLoanItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " Must implement OnLoanItemClickListener");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.language_name)
        TextView loan_name;
        @BindView(R.id.icon_text)
        TextView icon_text;
        @BindView(R.id.icon_profile)
        ImageView icon_profile;
        @BindView(R.id.imageViewRightMark)
        ImageView imageViewRightMark;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // The profile image is hidden once per holder; later binds set its drawable but never
            // make it visible again.
            icon_profile.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged runs before the callback, so selectedPosition is
                    // already updated when the host is told.
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    listener.onLoanTypeSelected(selectedPosition);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HashMap<String, String> item = loanTypes.get(position);


        // Visibility is set in both branches because holders are recycled; without the else
        // branch, a mark left from an earlier row would still show.
        if (selectedPosition == position) {
            holder.imageViewRightMark.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewRightMark.setVisibility(View.GONE);
        }
        holder.icon_profile.setImageResource(R.drawable.bg_circle);
        holder.icon_text.setText(item.get(""));
        holder.icon_text.setVisibility(View.VISIBLE);
        // A map without a RequestType entry gives null here, which the TextView shows as empty
        // text.
        holder.loan_name.setText(item.get("RequestType"));
    }

    @Override
    public int getItemCount() {
        return loanTypes.size();
    }
}
