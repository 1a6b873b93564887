/*
 * Narrows the BankNameAdapter list to entries whose ID or BANK contains the typed text, ignoring
 * case, and publishes the result into the adapter. Every search starts from the list given at
 * construction, so empty text restores every entry.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BankInfoModel;

import java.util.ArrayList;

public class BankNameFilter extends Filter  {
    BankNameAdapter adapter;
    /**
     * Fixed search base. publishResults replaces only the adapter's list, not this one.
     */
    ArrayList<BankInfoModel> items;

    public BankNameFilter(BankNameAdapter adapter, ArrayList<BankInfoModel> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if(constraint != null && constraint.length() > 0) {
            // Upper-casing both sides makes matching case-insensitive. For example, "state"
            // becomes "STATE" and matches a BANK of "State Bank".
            constraint = constraint.toString().toUpperCase();
            ArrayList<BankInfoModel> filteredPlayers = new ArrayList<>();
            for(int i = 0; i < items.size(); i++) {
                // ID is tested before BANK, and the else-if adds an entry at most once.
                if(items.get(i).getID().toUpperCase().contains(constraint)) {
                    filteredPlayers.add(items.get(i));
                } else if (items.get(i).getBANK().toUpperCase().contains(constraint)) {
                    filteredPlayers.add(items.get(i));
                }
            }
            results.count = filteredPlayers.size();
            results.values = filteredPlayers;
        } else {
            // Null or empty text returns the original list object itself.
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.bankList = (ArrayList<BankInfoModel>) results.values;
        adapter.notifyDataSetChanged();
    }
}
