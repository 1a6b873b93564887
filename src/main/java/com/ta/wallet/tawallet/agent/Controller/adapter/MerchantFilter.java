/*
 * Filters merchants by name for search, ignoring case by upper-casing both the name and the query.
 * performFiltering builds the list of matches. publishResults stores that list in the adapter and
 * redraws it, but only when the object given is a MerchantAdapter; any other object is held and
 * left untouched.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.MerchantTable;

import java.util.ArrayList;

public class MerchantFilter extends Filter {
    ArrayList<MerchantTable> merchants;
    Object adapter;

    public MerchantFilter(Object adapter, ArrayList<MerchantTable> merchants) {

        this.adapter = adapter;
        this.merchants = merchants;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty query yields the original list object, so clearing the search brings
        // back every merchant.
        if(constraint != null && constraint.length() > 0){
            constraint = constraint.toString().toUpperCase();
            ArrayList<MerchantTable> filteredMerchants = new ArrayList<>();
            for(int i=0; i< merchants.size(); i++){
                // The match is a substring test, so the query "mart" matches a name such as "Smart
                // Store".
                if(merchants.get(i).getName().toUpperCase().contains(constraint)){
                    filteredMerchants.add(merchants.get(i));
                }
            }
            results.count = filteredMerchants.size();
            results.values = filteredMerchants;
        } else {
            results.count = merchants.size();
            results.values = merchants;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if(adapter instanceof MerchantAdapter){
            ((MerchantAdapter) adapter).merchants = (ArrayList<MerchantTable>) results.values;
            ((MerchantAdapter) adapter).notifyDataSetChanged();
        }
    }
}
