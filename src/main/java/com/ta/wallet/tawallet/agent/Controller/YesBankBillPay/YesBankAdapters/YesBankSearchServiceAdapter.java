/*
 * Lists bill-pay service providers as rows that can be searched, and reports a tapped row's
 * provider text to the hosting context. The constructor requires that context to implement
 * ItemOnCLickListener. getFilter hands a single YesBankServicesFilter both this adapter and its
 * provider list.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YesBankServicesFilter;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.util.ArrayList;

public class YesBankSearchServiceAdapter extends RecyclerView.Adapter<YesBankSearchServiceAdapter.ViewHolder> implements Filterable {
    public ArrayList<ServiceProviderDetails> mYBServiceProviderDetails;
    YesBankServicesFilter filter;
    ItemOnCLickListener mListener;
    private final Context mContext;

    public interface ItemOnCLickListener {
        /**
         * Receives the tapped provider's text, not a position, whatever the parameter name
         * suggests.
         */
        void ItemOnClicked(String Position);

    }

    public YesBankSearchServiceAdapter(Context mContext, ArrayList<ServiceProviderDetails> mYBServiceProviderDetails) {
        super();
        this.mContext = mContext;
        this.mYBServiceProviderDetails = mYBServiceProviderDetails;
        if (mContext instanceof ItemOnCLickListener) {
            mListener = (ItemOnCLickListener) mContext;
        } else {
            // Failing here at construction means a click never finds mListener unset.
            throw new RuntimeException(mContext + " must implement ItemOnCLickListener");
        }
    }

    @Override
    public Filter getFilter() {
        // Created once on first request; later calls reuse the same filter and the list reference
        // it was given at that time.
        if (filter == null) {
            filter = new YesBankServicesFilter(this, mYBServiceProviderDetails);
        }
        return filter;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yb_search_serviceadapter, parent, false);
        return new YesBankSearchServiceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.icon_profile.setImageResource(R.drawable.bg_circle);
        // Every row gets the same circle drawable tinted with the "400" shade key; MaterialColors
        // decides the actual colour.
        holder.icon_profile.setColorFilter(MaterialColors.getMaterialColor("400", mContext));
        // The avatar letter is the first character of the provider text, e.g. "electricity" gives
        // "e"; an empty text would make substring throw.
        holder.icon_text.setText(mYBServiceProviderDetails.get(position).getText().substring(0, 1));
        holder.cityName.setText(MaterialColors.toTitleCase(mYBServiceProviderDetails.get(position).getText()));

    }

    @Override
    public int getItemCount() {
        return mYBServiceProviderDetails.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;
        TextView cityCountry;
        TextView icon_text;
        ImageView icon_profile;

        public ViewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.service_name);
            cityCountry = (TextView) itemView.findViewById(R.id.airportCodeName);
            icon_text = (TextView) itemView.findViewById(R.id.icon_text);
            icon_profile = (ImageView) itemView.findViewById(R.id.icon_profile);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time so that the item matches the current
                    // list. NO_POSITION means the holder is no longer bound to an item, so the
                    // click is ignored.
                    int index = getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mListener.ItemOnClicked(mYBServiceProviderDetails.get(index).getText());
                }
            });


        }
    }
}
