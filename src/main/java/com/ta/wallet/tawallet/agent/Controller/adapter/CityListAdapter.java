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
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Model.AirportsList;

import java.util.ArrayList;

/**
 * Lists airports, each row showing a coloured circle with the city's first letter, the city in
 * title case, and "code - description". Row taps go to an optional listener along with the tapped
 * airport. Filtering is delegated to an AirportFilter created on first request with this adapter
 * and the list.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> implements Filterable {
    Context context;
    ArrayList<AirportsList> airports;
    /**
     * Created lazily by getFilter and then reused, so later calls return the same filter, bound to
     * the list reference held at the first call.
     */
    AirportFilter cityFilter;
    private OnListItemClickListener listener;

    public CityListAdapter(ArrayList<AirportsList> airports, Context context){
        this.airports = airports;
        this.context = context;
    }

    /**
     * Picks a random colour from the mdcolor_ array of the given shade
     * @param typeColor shade suffix of the colour array
     * @return the picked colour, or grey if the array does not exist
     */
    private int getMaterialColor(String typeColor) {
        int returnColor = Color.GRAY;
        // The array is found by name at runtime, so shade 400 looks for mdcolor_400; an id of 0
        // means no such array exists, and grey is kept.
        int arrayId = context.getResources().getIdentifier("mdcolor_" + typeColor, "array", context.getPackageName());

        if (arrayId != 0) {
            TypedArray colors = context.getResources().obtainTypedArray(arrayId);
            // Math.random is below 1, so with 19 colours the index runs from 0 to 18 and stays in
            // range; a fresh colour is drawn on each bind, so a row may change colour when it is
            // rebound.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // The typed array must be recycled once the colour is read.
            colors.recycle();
        }
        return returnColor;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        holder.iconProfile.setImageResource(R.drawable.bg_circle);
        holder.iconProfile.setColorFilter(getMaterialColor("400"));
        // Takes the first character, so an empty city name throws here.
        holder.iconText.setText(airports.get(position).getCity().substring(0,1));
        holder.cityNameText.setText(MaterialColors.toTitleCase(airports.get(position).getCity()));
        holder.airportCodeText.setText(airports.get(position).getAirportCode() + " - "+airports.get(position).getAirportDesc());

    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_list,parent,false);

        CityViewHolder viewHolder = new CityViewHolder(view);
        return viewHolder;
    }

    @Override
    public Filter getFilter() {
        if(cityFilter == null){
            cityFilter = new AirportFilter(this, airports);
        }
        return cityFilter;
    }

    @Override
    public int getItemCount() {
        return airports.size();
    }

    public void setListener(OnListItemClickListener listener) {
        this.listener = listener;
    }

    class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView iconText;
        TextView cityNameText;
        TextView airportCodeText;

        ImageView iconProfile;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityNameText = (TextView) itemView.findViewById(R.id.city_name);
            airportCodeText = (TextView) itemView.findViewById(R.id.airportCodeName);
            iconText = (TextView) itemView.findViewById(R.id.icon_text);
            iconProfile = (ImageView) itemView.findViewById(R.id.icon_profile);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The tap is ignored when no listener is set or the holder has no adapter position,
            // for example while its row is being removed.
            if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onAirportClick(v, getAdapterPosition(), airports.get(getAdapterPosition()));
        }
    }
}
