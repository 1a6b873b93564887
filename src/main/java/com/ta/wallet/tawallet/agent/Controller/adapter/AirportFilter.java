/*
 * Narrows an airport list for search by a typed query and hands the result to a city list adapter.
 * performFiltering matches the query against each airport's city, description and code, ignoring
 * case. publishResults then replaces the adapter's airports field and asks it to redraw. Android's
 * Filter runs the first step off the main thread and the second on it.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.AirportsList;

import java.util.ArrayList;

public class AirportFilter extends Filter {
    CityListAdapter adapter;
    ArrayList<AirportsList> airports;

    public AirportFilter(CityListAdapter adapter, ArrayList<AirportsList> airports) {
        this.adapter = adapter;
        this.airports = airports;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty query returns the full list given to the constructor, and it is that
        // same list object, not a copy.
        if (constraint != null && constraint.length() > 0) {

            constraint = constraint.toString().toUpperCase();
            ArrayList<AirportsList> filteredAirports = new ArrayList<>();
            for (int i = 0; i < airports.size(); i++) {

                // The else-if chain adds each airport at most once, even when the query matches
                // several of its fields, for example both the city and the code.
                if (airports.get(i).getCity().toUpperCase().contains(constraint)) {
                    filteredAirports.add(airports.get(i));
                } else if(airports.get(i).getAirportDesc().toUpperCase().contains(constraint)){
                    filteredAirports.add(airports.get(i));
                }else if(airports.get(i).getAirportCode().toUpperCase().contains(constraint)){
                    filteredAirports.add(airports.get(i));
                }
            }
            results.count = filteredAirports.size();
            results.values = filteredAirports;
        } else {
            results.count = airports.size();
            results.values = airports;

        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.airports = (ArrayList<AirportsList>) results.values;
        adapter.notifyDataSetChanged();
    }
}
