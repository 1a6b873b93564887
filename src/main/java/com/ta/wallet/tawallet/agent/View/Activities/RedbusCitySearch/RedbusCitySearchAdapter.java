/*
 * Lists either source or destination cities, chosen once by isSource, and reports the tapped
 * city's id and name to the host. The same flag selects which list drives getItemCount,
 * onBindViewHolder, the click handler and getFilter, so the other list is never read. Filtering is
 * handed to a SourceFilter or DestinationFilter that is built on first request and reused after
 * that. The host context must implement CityItemClickListener.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch;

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
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.RedbusDestinationmodel;
import com.ta.wallet.tawallet.agent.Model.RedbusSourcemodel;

import java.util.ArrayList;

public class RedbusCitySearchAdapter extends RecyclerView.Adapter<RedbusCitySearchAdapter.CityViewHolder> implements Filterable {
    private final Context context;
    SourceFilter sourceFilter;
    DestinationFilter destinationFilter;
    public ArrayList<RedbusSourcemodel> sources;
    public ArrayList<RedbusDestinationmodel> destinations;
    /**
     * Fixed at construction with no setter, so one adapter instance never switches between the two
     * lists.
     */
    boolean isSource;
    CityItemClickListener listener;


    public RedbusCitySearchAdapter(Context context, ArrayList<RedbusSourcemodel> sources, ArrayList<RedbusDestinationmodel> destinations, boolean isSource) {
        this.context = context;
        this.sources = sources;
        this.destinations = destinations;
        this.isSource = isSource;
        // Construction fails with RuntimeException when the host does not implement
        // CityItemClickListener, so listener is non-null for every click.
        if (context instanceof CityItemClickListener) {
            this.listener = (CityItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ItemOnCLickListener");
        }
    }

    public interface CityItemClickListener {
        void ItemOnClicked(String index, String stationName);
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, final int position) {
        holder.iconProfile.setImageResource(R.drawable.bg_circle);
        holder.iconProfile.setColorFilter(MaterialColors.getMaterialColor("400", context));

        if (isSource) {
            // The icon shows the first character of the raw name, while the row title goes through
            // toTitleCase; e.g. "hyderabad" gives icon "h". An empty name makes substring(0, 1)
            // throw.
            holder.iconText.setText(sources.get(position).getName().substring(0, 1));
            holder.cityName.setText(MaterialColors.toTitleCase(sources.get(position).getName()));
        } else {
            holder.iconText.setText(destinations.get(position).getName().substring(0, 1));
            holder.cityName.setText(MaterialColors.toTitleCase(destinations.get(position).getName()));
        }
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapterview_redbus_city, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public Filter getFilter() {

        // Each mode caches its own filter, so repeated calls on every keystroke reuse one
        // instance; the filter is given this adapter and the list as it stood at the first call.
        if (isSource) {
            if (sourceFilter == null) {
                sourceFilter = new SourceFilter(this, sources);
            }
            return sourceFilter;
        } else {
            if (destinationFilter == null) {
                destinationFilter = new DestinationFilter(this, destinations);
            }
            return destinationFilter;
        }

    }

    @Override
    public int getItemCount() {
        if (isSource) {
            return sources.size();
        } else {
            return destinations.size();
        }
    }


    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityName, airportCodeName, iconText;
        ImageView iconProfile;

        public CityViewHolder(View view) {
            super(view);
            cityName = (TextView) view.findViewById(R.id.city_name);
            airportCodeName = (TextView) view.findViewById(R.id.airportCodeName);
            iconText = (TextView) view.findViewById(R.id.icon_text);
            iconProfile = (ImageView) view.findViewById(R.id.icon_profile);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View cityname) {
                    // NO_POSITION arises when the row has been removed, or the data changed and
                    // layout has not caught up; such taps are dropped instead of indexing the list
                    // with -1.
                    int itemPosition = getAdapterPosition();
                    if (itemPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (isSource) {
                        // The id comes first, matching ItemOnClicked(index, stationName).
                        listener.ItemOnClicked(sources.get(itemPosition).getId(), sources.get(itemPosition).getName());
                    } else {
                        listener.ItemOnClicked(destinations.get(itemPosition).getId(), destinations.get(itemPosition).getName());
                    }
                }
            });
        }
    }
}
