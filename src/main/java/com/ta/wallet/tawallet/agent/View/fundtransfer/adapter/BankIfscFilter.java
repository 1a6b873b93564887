/*
 * Searches the branch list behind BankIfscAdapter for a case-insensitive substring in the branch,
 * IFSC or address, then hands the matches to the adapter and redraws it. Android's Filter runs
 * performFiltering on a worker thread and publishResults on the UI thread.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.fundtransfer.model.ModelBank;

import java.util.ArrayList;

public class BankIfscFilter extends Filter {
    BankIfscAdapter adapter;
    /**
     * List captured when the adapter first built this filter. It is never reassigned, so every
     * search starts from it rather than from the previous result.
     */
    ArrayList<ModelBank> items;

    public BankIfscFilter(BankIfscAdapter adapter, ArrayList<ModelBank> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if(constraint != null && constraint.length() > 0) {
            // Both sides are upper-cased before comparing. For example, "sbin" becomes "SBIN" and
            // matches an IFSC of "SBIN0001".
            constraint = constraint.toString().toUpperCase();
            ArrayList<ModelBank> filteredPlayers = new ArrayList<>();
            for(int i = 0; i < items.size(); i++) {
                // The else-if chain adds an item at most once, even when several of its fields
                // match.
                if(items.get(i).getBranch().toUpperCase().contains(constraint)) {
                    filteredPlayers.add(items.get(i));
                } else if (items.get(i).getIfsc().toUpperCase().contains(constraint)) {
                    filteredPlayers.add(items.get(i));
                } else if (items.get(i).getAddress().toUpperCase().contains(constraint)) {
                    filteredPlayers.add(items.get(i));
                }
            }
            results.count = filteredPlayers.size();
            results.values = filteredPlayers;
        } else {
            // Null or empty text publishes the original list object itself, which restores every
            // row.
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.bankList = (ArrayList<ModelBank>) results.values;
        adapter.notifyDataSetChanged();
    }
}
