/*
 * Shows a searchable list of banks, each row with its name in title case and its logo, and reports
 * the tapped bank's name and IIN to the host. The host context must implement ItemOnCLickListener,
 * or the constructor throws. Searching goes through UpiPspBankNameListFilter, which swaps
 * mBankModel for the matching subset and calls notifyDataSetChanged. Binding and clicks always
 * read whatever list is current at that moment.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.transport.model.Bank;
import com.squareup.picasso.Picasso;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;

import java.util.ArrayList;

public class UpiPspBankNameListAdapter extends RecyclerView.Adapter<UpiPspBankNameListAdapter.ViewHolder> implements Filterable {

    /**
     * Created on the first getFilter call with the list current at that time. The filter keeps
     * that list as its source, so each later search runs over that same list rather than the
     * previous subset.
     */
    UpiPspBankNameListFilter filter;

    public interface ItemOnCLickListener {

        /**
         * Receives the tapped bank's name and IIN.
         */
        void ItemOnClickedBankName(String bankName, String IIN);
    }

    public ArrayList<Bank> mBankModel;
    AppUtils appUtils = new AppUtils();
    ItemOnCLickListener mListener;
    private final Context mContext;

    public UpiPspBankNameListAdapter(Context context, ArrayList<Bank> data) {
        this.mContext = context;
        this.mBankModel = data;

        // Fails at construction rather than at the first tap if the host cannot receive the
        // callback.
        if (context instanceof ItemOnCLickListener) {
            this.mListener = (ItemOnCLickListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement ItemOnCLickListener");
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new UpiPspBankNameListFilter(this, mBankModel);
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // A bank with a null name is shown as a blank row with the default icon, and a toast
        // appears on each bind.
        if (mBankModel.get(position).getName() != null) {

            // An empty logo URL shows the default icon without a network load, as does a null URL
            // in the final else.
            if (mBankModel.get(position).getLogo() != null && mBankModel.get(position).getLogo().isEmpty()) {
                viewHolder.iconImage.setImageResource(R.drawable.ic_banks_icon);
            } else if (mBankModel.get(position).getLogo() != null) {

                Picasso.with(mContext)
                        .load(mBankModel.get(position).getLogo())
                        .placeholder(R.drawable.ic_banks_icon)
                        .fit()
                        .centerInside()
                        .into(viewHolder.iconImage);
            } else {
                viewHolder.iconImage.setImageResource(R.drawable.ic_banks_icon);
            }
            // The display name is title-cased; the callback passes the raw name from the model
            // instead.
            viewHolder.bankName.setText(MaterialColors.toTitleCase(mBankModel.get(position).getName()));
        } else {
            // Cancels a pending load from the recycled view's earlier row so it cannot replace the
            // default icon.
            Picasso.with(mContext).cancelRequest(viewHolder.iconImage);
            viewHolder.iconImage.setImageResource(R.drawable.ic_banks_icon);
            viewHolder.bankName.setText("");
            Toast.makeText(mContext, appUtils.getLocalizedString("failedToFetchDetailsTryLater", mContext), Toast.LENGTH_LONG).show();
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_upipspbank_name_adapter, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        return mBankModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView bankName;
        ImageView iconImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.bankName = (TextView) itemView.findViewById(R.id.bankName);
            this.iconImage = (ImageView) itemView.findViewById(R.id.iconImage);

            // Set once per holder. The position and the list are read at tap time, so after
            // filtering the tap maps to the row now shown. NO_POSITION, returned while the item is
            // being removed or laid out, is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int adapterPostition = getAdapterPosition();
                    if (adapterPostition == RecyclerView.NO_POSITION) return;
                    if (mBankModel != null) {
                        mListener.ItemOnClickedBankName(mBankModel.get(adapterPostition).getName(), mBankModel.get(adapterPostition).getIin());
                    } else {
                        Toast.makeText(mContext, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
