/*
 * Narrows a list of SourceModel entries for a CityListAdapter by case-insensitive substring match
 * on each entry's label. performFiltering builds the matching list, and publishResults gives it to
 * the adapter's cities field and tells the adapter its data changed.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.CityListAdapter;

import java.util.ArrayList;

public class SourceFilter extends Filter {

    CityListAdapter adapter;
    ArrayList<SourceModel> sources;

    public SourceFilter(CityListAdapter adapter, ArrayList<SourceModel> sources) {
        this.adapter = adapter;
        this.sources = sources;
    }

    @Override
    protected FilterResults performFiltering(CharSequence query) {

        FilterResults results = new FilterResults();

        // A null or empty query returns the original sources list itself, not a copy.
        if (query != null && query.length() > 0) {
            // Both sides are uppercased in the default locale, so the query "hyd" matches the
            // label "Hyderabad".
            query = query.toString().toUpperCase();
            ArrayList<SourceModel> fltSources = new ArrayList<>();

            for (int i = 0; i < sources.size(); i++) {
                if (sources.get(i).getLabel().toUpperCase().contains(query)) {
                    fltSources.add(sources.get(i));

                }
            }


            results.count = fltSources.size();
            results.values = fltSources;
        } else {
            results.count = sources.size();
            results.values = sources;
        }
        return results;
    }


    @Override
    protected void publishResults(CharSequence query, FilterResults results) {

        // This replaces the adapter's list reference, so after an empty query the adapter and this
        // filter share one list object.
        adapter.cities = (ArrayList<SourceModel>) results.values;
        adapter.notifyDataSetChanged();

    }
}
