/*
 * Shows bank branches in a RecyclerView; each row has the branch name, its IFSC code and a
 * coloured circle holding the name's first letter. Row clicks go to an OnListItemClickListener set
 * through setListener, which receives the view, the position and the branch. getFilter builds a
 * BankBranchFilter once, over the list held at that time, and reuses it afterwards.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.interfaces.OnListItemClickListener;
import com.ta.wallet.tawallet.agent.Model.BankBranchList;

import java.util.ArrayList;

public class BankBranchAdapter extends RecyclerView.Adapter<BankBranchAdapter.BankBranchViewHolder> implements Filterable {
    private OnListItemClickListener listener;
    BankBranchFilter filter;
    ArrayList<BankBranchList> branches;
    Context context;

    public BankBranchAdapter(Context mContext, ArrayList<BankBranchList> contactModelList) {
        this.branches = contactModelList;
        this.context = mContext;
    }

    @Override
    public BankBranchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bankbranch_list, parent, false);
        return new BankBranchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BankBranchViewHolder holder, int position) {

        // The circle colour is picked at random on every bind, so a row can change colour when it
        // is rebound after scrolling.
        holder.iconImage.setImageResource(R.drawable.bg_circle);
        holder.iconImage.setColorFilter(getMdColor("400"));
        holder.iconText.setText(branches.get(position).getBranchName().substring(0,1));

        holder.branchNameText.setText(branches.get(position).getBranchName());
        holder.ifscText.setText(branches.get(position).getBranchIfscCode());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return branches == null ? 0 : branches.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created lazily on the first call; later calls return the same instance,
        // which keeps the list reference it was first given.
        if(filter==null)
        {
            filter=new BankBranchFilter(this,branches);
        }

        return filter;
    }

    public class BankBranchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView branchNameText,ifscText,iconText;
        ImageView iconImage;
        public BankBranchViewHolder(final View itemView) {
            super(itemView);
            branchNameText = itemView.findViewById(R.id.branch_name);
            ifscText = itemView.findViewById(R.id.ifscCodeValue);
            iconText = itemView.findViewById(R.id.icon_text);
            iconImage = itemView.findViewById(R.id.icon_profile);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. Clicks are ignored when no listener is
                    // set or the row has no adapter position.
                    int position=getAdapterPosition();
                    if (listener == null || position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The branch passed on is read from the adapter position current at click
                    // time, not from the position used when the row was bound.
                    listener.onBankBranchClick(itemView, getAdapterPosition(),branches.get(getAdapterPosition()));
                    String ifscCode = branches.get(position).getBranchIfscCode();

                }
            });
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onBankBranchClick(v, getAdapterPosition(),branches.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Without a listener, row clicks do nothing.
     */
    public void setListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up an integer-array resource named "mdcolor_" plus the given suffix, for example
     * "mdcolor_400", and returns one of its colours at random. It returns gray when no such array
     * exists or the chosen entry has no colour.
     */
    private int getMdColor(String typeColor) {
        int color = Color.GRAY;
        int arrayId = context.getResources().getIdentifier("mdcolor_" + typeColor, "array", context.getPackageName());

        if (arrayId != 0) {
            TypedArray colors = context.getResources().obtainTypedArray(arrayId);
            // Math.random() lies in [0,1), so the index falls between 0 and length-1; with 10
            // colours and a draw of 0.37 the index is 3.
            int index = (int) (Math.random() * colors.length());
            int color1 = colors.getColor(index, Color.GRAY);
            // The TypedArray is recycled once the colour has been read, because the framework
            // expects each obtained TypedArray to be released.
            colors.recycle();
            return color1;
        }

        return color;
    }
}
