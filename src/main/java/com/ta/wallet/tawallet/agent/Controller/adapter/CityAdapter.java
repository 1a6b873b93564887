/*
 * Shows a list of Cities as clickable rows, each with a tinted circle holding the first letter of
 * the city name and the name in title case. The host supplies the list and may register an
 * OnListItemClickListener through setListener. Row clicks go to that listener with the view, the
 * position and the Cities item at that position. getFilter builds a CitiesFilter once, from the
 * list held at that moment, and returns the same instance after that.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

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
import com.ta.wallet.tawallet.agent.Controller.interfaces.OnListItemClickListener;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> implements Filterable {
    ArrayList<Cities> cities;
    CitiesFilter cityFilter;
    Context context;
    /**
     * Optional; it stays null until setListener is called, and row clicks are ignored while it is
     * null.
     */
    private OnListItemClickListener listener;

    public CityAdapter(ArrayList<Cities> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    public void setListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView cityNameText, airportCodeText, iconText;
        ImageView iconImage;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityNameText = itemView.findViewById(R.id.city_name);
            airportCodeText = itemView.findViewById(R.id.airportCodeName);
            iconText = itemView.findViewById(R.id.icon_text);
            iconImage = itemView.findViewById(R.id.icon_profile);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while a row is being removed or the data is
            // changing, so this guard keeps an invalid index out of cities.get.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onCityClick(v, getAdapterPosition(), cities.get(getAdapterPosition()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CityAdapter.CityViewHolder holder, int position) {
        // The icon is reset to the circle drawable on every bind, so a recycled row does not keep
        // an earlier image.
        holder.iconImage.setImageResource(R.drawable.bg_circle);
        holder.iconImage.setColorFilter(MaterialColors.getMaterialColor("400", context));
        // The circle icon shows the first letter of the city name
        holder.iconText.setText(cities.get(position).getCityName().substring(0, 1));
        // substring(0, 1) on the line above needs a city name of at least one character; an empty
        // name would throw there before this line runs.
        holder.cityNameText.setText(MaterialColors.toTitleCase(cities.get(position).getCityName()));
    }

    @NonNull
    @Override
    public CityAdapter.CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_list, parent, false);

        return new CityAdapter.CityViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public Filter getFilter() {
        if (cityFilter == null) {
            // The filter is created on first use and cached, so it keeps the list reference passed
            // here for all later filtering.
            cityFilter = new CitiesFilter(this, cities);
        }
        return cityFilter;
    }

}
