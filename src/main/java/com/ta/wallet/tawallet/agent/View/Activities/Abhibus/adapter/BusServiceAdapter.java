/*
 * Lists bus services and reports which one the user taps. Each row shows the name, type, formatted
 * fare, seats, start and end time, and duration. Only services whose status is 1 are filled in;
 * for any other status the row's card is set to GONE. A tap is resolved through the row's current
 * adapter position to a model in services and passed to the context, which must implement
 * BusServiceListener or the constructor throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BusServicesModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BusServiceAdapter extends RecyclerView.Adapter<BusServiceAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<BusServicesModel> services;
    private final BusServiceListener listener;
    /**
     * Formats fares with exactly two decimals: 450 becomes 450.00 and 450.5 becomes 450.50. The
     * leading 0 in the pattern keeps a zero before the point, as in 0.75.
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.00");

    public BusServiceAdapter(Context context, ArrayList<BusServicesModel> services) {
        this.context = context;
        this.services = services;
        // The context also serves as the listener, so construction fails with a RuntimeException
        // when it does not implement BusServiceListener.
        if (context instanceof BusServiceListener)
            listener = (BusServiceListener) context;
        else
            throw new RuntimeException(context.toString()
                    + "must implement BusServiceSelectedListener");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.abhi_bus_list_item, parent, false);
        ButterKnife.bind(this, view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BusServicesModel service = services.get(position);
        // only services with status 1 are shown, others are collapsed
        if (service.getStatus() == 1) {
            holder.cardViewBusList.setVisibility(View.VISIBLE);
            // The fare is parsed as a decimal such as "450.50"; a value that does not parse, such
            // as an empty one, is shown as given.
            String fare = service.getFare();
            try {
                double price = Double.parseDouble(fare);
                // A rupee sign is put in front of the formatted fare; for example, 1200.456 shows
                // as ₹1200.46.
                holder.textViewPrice.setText("\u20b9" + String.format(priceFormat.format(price)));
            } catch (NumberFormatException e) {
                holder.textViewPrice.setText("\u20b9" + fare);
            }
            holder.textViewServiceName.setText(service.getServiceName());
            holder.textViewServiceType.setText(service.getServiceType());
            holder.textViewDuration.setText(service.getDuration());
            holder.textViewTiming.setText(service.getStartTime() + " - " + service.getEndTime());
            // The seats_ string resource is used as a format pattern and filled with the service's
            // seat count.
            holder.textViewSeats.setText(String.format(context.getString(R.string.seats_), service.getSeats()));
        }else {
            // Only the card is hidden and the item stays in the list, so getItemCount still counts
            // services of every status.
            holder.cardViewBusList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public interface BusServiceListener {

        void onServiceSelected(BusServicesModel service);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewServiceName)
        TextView textViewServiceName;
        @BindView(R.id.textViewServiceType)
        TextView textViewServiceType;
        @BindView(R.id.textViewPrice)
        TextView textViewPrice;
        @BindView(R.id.textViewSeats)
        TextView textViewSeats;
        @BindView(R.id.textViewTiming)
        TextView textViewTiming;
        @BindView(R.id.textViewDuration)
        TextView textViewDuration;
        @BindView(R.id.cardViewBusList)
        CardView cardViewBusList;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked model is looked up by the row's current adapter position at the
                    // time of the tap. While an update is pending that is NO_POSITION, and the tap
                    // is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onServiceSelected(services.get(position));
                }
            });
        }
    }
}
