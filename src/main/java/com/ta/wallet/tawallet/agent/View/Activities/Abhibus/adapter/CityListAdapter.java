/*
 * Shows a list of SourceModel cities in a RecyclerView and reports a tapped row's id and label to
 * the hosting Context through ItemClickListener. Each row has a tinted circle holding the label's
 * first character, next to the label in title case. Bind, count and click all read the same cities
 * list. getFilter hands that list and this adapter to a SourceFilter it builds on first use, so
 * filtering and display work on one shared list.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.SourceFilter;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.SourceModel;

import java.util.ArrayList;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> implements Filterable {

    private final Context context;
    /**
     * This field is read on every bind, count and click, so the list it points to decides both
     * what rows show and what a click reports.
     */
    public ArrayList<SourceModel> cities;
    SourceFilter filter;

    ItemClickListener listener;


    /**
     * The context must implement ItemClickListener, or construction fails at once with a
     * RuntimeException before any row is shown.
     */
    public CityListAdapter(Context context, ArrayList<SourceModel> cities) {
        this.context = context;
        this.cities = cities;
        if (context instanceof ItemClickListener) {
            listener = (ItemClickListener) context;
        } else {
            throw new RuntimeException(context + " must implement ItemOnCLickListener");
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final CityViewHolder holder, int position) {
        holder.iconProfile.setImageResource(R.drawable.bg_circle);
        holder.iconProfile.setColorFilter(MaterialColors.getMaterialColor("400", context));
        // The icon letter is cut from the raw label, not the title-cased one, so an empty label
        // throws StringIndexOutOfBoundsException here.
        holder.iconText.setText(cities.get(position).getLabel().substring(0, 1));
        holder.cityName.setText(MaterialColors.toTitleCase(cities.get(position).getLabel()));
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_list, parent, false);
        return new CityViewHolder(v);
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first request and reused after that, so it stays tied to
        // the list that cities held at that first call.
        if (filter == null) {
            filter = new SourceFilter(this, cities);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder{

        TextView cityName;
        TextView airportCode;
        TextView iconText;
        ImageView iconProfile;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.city_name);
            airportCode = itemView.findViewById(R.id.airportCodeName);
            iconText = itemView.findViewById(R.id.icon_text);
            iconProfile = itemView.findViewById(R.id.icon_profile);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is
                    // pending, so a click at that moment is ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // This reads cities at the position current at click time, not bind time, so
                    // the id and label match what the row shows after a data change.
                    listener.ItemOnClicked(cities.get(pos).getId(),cities.get(pos).getLabel());

                }
            });

        }
    }

    public interface ItemClickListener{
        void ItemOnClicked(String id, String label);
    }
}
