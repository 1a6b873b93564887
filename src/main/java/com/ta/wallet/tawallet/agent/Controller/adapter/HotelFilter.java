/*
 * Filters a HotelAdapter's rows by a case-insensitive substring match on hotel name or address.
 * The list given at construction is the source for every search, so each query runs against the
 * full set rather than the previous result. The result list is written into the adapter's hotels
 * field, and the adapter is then notified.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.Hotel.AvailableHotels;

import java.util.ArrayList;

public class HotelFilter extends Filter {
    ArrayList<AvailableHotels> hotels;
    HotelAdapter adapter;

    public HotelFilter(HotelAdapter adapter, ArrayList<AvailableHotels> hotels) {
        this.adapter = adapter;
        this.hotels = hotels;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty query returns the original full list, which restores every hotel.
        if (constraint != null && constraint.length() > 0) {
            ArrayList<AvailableHotels> filteredHotels = new ArrayList<>();
            for (int i = 0; i < hotels.size(); i++) {
                // Both sides are lower-cased, so the query "Beach" matches an address containing
                // "beach road"; name and address must be non-null.
                if (hotels.get(i).getHotelName().toLowerCase().contains(constraint.toString().toLowerCase())
                || hotels.get(i).getHotelAddress().toLowerCase().contains(constraint.toString().toLowerCase())){
                    filteredHotels.add(hotels.get(i));
                }
            }
            results.count = filteredHotels.size();
            results.values = filteredHotels;
        } else {
            results.count = hotels.size();
            results.values = hotels;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Android runs performFiltering on a worker thread and publishResults on the UI thread, so
        // the adapter's list is swapped only on the UI thread.
        adapter.hotels = (ArrayList<AvailableHotels>) results.values;
        adapter.notifyDataSetChanged();
    }
}
