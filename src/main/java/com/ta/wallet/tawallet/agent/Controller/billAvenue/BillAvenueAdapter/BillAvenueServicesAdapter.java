/*
 * Lists service providers in a RecyclerView and reports taps by provider name. Each row shows a
 * tinted circle holding the first letter of the name, plus the name in title case. The constructor
 * requires the context to implement ItemClickListener and keeps it as the tap target. getFilter
 * lazily creates a single BillAvenuesServicesFilter over this adapter and the list. services is
 * public, and binding and clicks both read it at call time, so whatever list it holds then is the
 * one used.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueAdapter;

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
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenuesServicesFilter;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.util.ArrayList;

public class BillAvenueServicesAdapter extends RecyclerView.Adapter<BillAvenueServicesAdapter.ServiceViewHolder> implements Filterable {

    private final Context context;
    ItemClickListener listener;
    BillAvenuesServicesFilter filter;
    public ArrayList<ServiceProviderDetails> services;


    public BillAvenueServicesAdapter(Context context, ArrayList<ServiceProviderDetails> services) {
        this.context = context;
        this.services = services;
        // A context that does not implement the interface fails here, at construction, with a
        // RuntimeException naming the context, rather than on the first tap.
        if (context instanceof ItemClickListener) {
            listener = (ItemClickListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement ItemOnCLickListener");
        }
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        holder.iconProfile.setImageResource(R.drawable.bg_circle);
        holder.iconProfile.setColorFilter(MaterialColors.getMaterialColor("400", context));
        // The provider text must be non-empty, because substring(0, 1) takes its first character.
        // For "city gas" the circle shows "c" and the label shows the title-cased name.
        holder.iconText.setText(services.get(position).getText().substring(0, 1));
        holder.serviceName.setText(MaterialColors.toTitleCase(services.get(position).getText()));
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ba_search_serviceadapter, parent, false);
        return new ServiceViewHolder(itemView);
    }

    @Override
    public Filter getFilter() {

        // The same filter instance is reused on later calls, so it keeps the list reference it was
        // given when first created.
        if (filter == null) {
            filter = new BillAvenuesServicesFilter(this, services);
        }

        return filter;
    }

    public interface ItemClickListener {
        void ItemOnClicked(String service);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        TextView serviceName, airportCode, iconText;
        ImageView iconProfile;

        public ServiceViewHolder(View itemView) {
            super(itemView);

            serviceName = itemView.findViewById(R.id.service_name);
            airportCode = itemView.findViewById(R.id.airportCodeName);
            iconText = itemView.findViewById(R.id.icon_text);
            iconProfile = itemView.findViewById(R.id.icon_profile);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // before layout settles. This guard stops services from being indexed with
                    // that value.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.ItemOnClicked(services.get(position).getText());
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return services.size();
    }
}
