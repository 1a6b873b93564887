/*
 * Filters hotel cities for CityAdapter, keeping a city when its name contains the typed query,
 * ignoring case. performFiltering builds the list of matches off the UI thread. publishResults
 * assigns that list to the adapter's cities field and refreshes the list. Searches always start
 * from the constructor's full list.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.Hotel.Cities;

import java.util.ArrayList;

public class CitiesFilter extends Filter {
    CityAdapter citiesAdapter;
    ArrayList<Cities> cities;

    public CitiesFilter(CityAdapter citiesAdapter, ArrayList<Cities> cities) {
        this.citiesAdapter = citiesAdapter;
        this.cities = cities;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty query returns the full original list itself rather than a copy.
        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            constraint = constraint.toString().toUpperCase();
            //STORE OUR FILTERED CITIES
            ArrayList<Cities> filteredCities = new ArrayList<>();
            for (int i = 0; i < this.cities.size(); i++) {
                // Both sides are upper-cased, so the query "on" matches "London" by way of "ON".
                if (this.cities.get(i).getCityName().toUpperCase().contains(constraint)) {
                    filteredCities.add(this.cities.get(i));
                }
            }
            results.count = filteredCities.size();
            results.values = filteredCities;
        } else {
            results.count = cities.size();
            results.values = cities;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        citiesAdapter.cities = (ArrayList<Cities>) results.values;
        citiesAdapter.notifyDataSetChanged();
    }
}
