/*
 * Narrows a list of service providers as the user types. performFiltering builds the matching
 * subset on the Filter's worker thread, and publishResults swaps that subset into the adapter's
 * services list and redraws it. The list given to the constructor is never changed, so each new
 * query filters from every provider rather than from the previous result.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.model;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueAdapter.BillAvenueServicesAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.util.ArrayList;

/**
 * Filters service providers by case-insensitive substring match on Value or Text, then hands the
 * result to the adapter.
 */
public class BillAvenuesServicesFilter extends Filter {

    BillAvenueServicesAdapter adapter;
    ArrayList<ServiceProviderDetails> services;

    public BillAvenuesServicesFilter(BillAvenueServicesAdapter adapter, ArrayList<ServiceProviderDetails> services) {
        this.adapter = adapter;
        this.services = services;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        if (charSequence != null && charSequence.length() > 0) {
            // Both the query and each field are upper-cased, so a query of "gas" matches a Text of
            // "Piped Gas".
            String charString = charSequence.toString().toUpperCase();
            ArrayList<ServiceProviderDetails> filtered = new ArrayList<>();
            for (ServiceProviderDetails details : services) {
                if (details.getValue().toUpperCase().contains(charString) || details.getText().toUpperCase().contains(charString)) {
                    filtered.add(details);
                }
            }
            filterResults.count = filtered.size();
            filterResults.values = filtered;
        } else {
            // A null or empty query restores the whole list: the same instance that was passed in,
            // not a copy.
            filterResults.count = services.size();
            filterResults.values = services;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Replaces the adapter's list reference directly. The unchecked cast holds because both
        // branches of performFiltering store an ArrayList of ServiceProviderDetails.
        adapter.services = (ArrayList<ServiceProviderDetails>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
