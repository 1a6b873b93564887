/*
 * Narrows the BankModelAdapter list to entries whose text or value contains the typed text,
 * ignoring case, and publishes the result into the adapter. Every search runs over the list given
 * at construction, so clearing the text brings every entry back.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BankModel;

import java.util.ArrayList;

public class BankModelFilter extends Filter {
    BankModelAdapter adapter;
    /**
     * Fixed search base; publishResults changes only the adapter's list, never this one.
     */
    ArrayList<BankModel> items;

    public BankModelFilter(BankModelAdapter adapter, ArrayList<BankModel> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if(constraint != null && constraint.length() > 0){
            // Upper-casing both sides makes the match case-insensitive. For example, "cit" becomes
            // "CIT" and matches a text of "City Bank".
            constraint = constraint.toString().toUpperCase();
            ArrayList<BankModel> filteredPlayers = new ArrayList<>();
            for(int i = 0; i < items.size(); i++) {
                // Text is checked before value, and the else-if adds an entry only once.
                if(items.get(i).getText().toUpperCase().contains(constraint)) {
                    filteredPlayers.add(items.get(i));
                } else if (items.get(i).getValue().toUpperCase().contains(constraint)) {
                    filteredPlayers.add(items.get(i));
                }
            }
            results.count = filteredPlayers.size();
            results.values = filteredPlayers;
        }
        else {
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Both branches of performFiltering store an ArrayList<BankModel>, which is what this cast
        // relies on.
        adapter.bankList = (ArrayList<BankModel>) results.values;
        adapter.notifyDataSetChanged();
    }


}
