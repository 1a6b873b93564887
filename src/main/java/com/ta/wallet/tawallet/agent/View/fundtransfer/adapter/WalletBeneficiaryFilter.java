/*
 * Filters the wallet beneficiaries shown by WalletBeneficiaryAdapter by case-insensitive substring
 * in the name, mobile number or type, then stores the result in the adapter and redraws it.
 * Android's Filter runs performFiltering on a worker thread and publishResults on the UI thread.
 * Each search starts from the list given at construction, so clearing the text brings every
 * beneficiary back.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.fundtransfer.model.WalletBeneficiaryData;

import java.util.ArrayList;

public class WalletBeneficiaryFilter extends Filter {
    WalletBeneficiaryAdapter adapter;
    /**
     * Fixed search base. publishResults swaps only adapter.beneficiaries.
     */
    ArrayList<WalletBeneficiaryData> items;

    public WalletBeneficiaryFilter(WalletBeneficiaryAdapter adapter, ArrayList<WalletBeneficiaryData> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence s) {
        FilterResults results = new FilterResults();
        if(s != null && s.length() > 0) {
            // Upper-casing affects letters only. For example, "an" becomes "AN" and matches a name
            // of "Anita", while "9876" matches mobile numbers containing those digits.
            s = s.toString().toUpperCase();
            ArrayList<WalletBeneficiaryData> filteredPlayers = new ArrayList<>();
            for(int i = 0; i < items.size(); i++) {
                // Name, then mobile number, then type are tested. The else-if adds an entry once
                // at most.
                if (items.get(i).getBeneficiaryName().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                } else if (items.get(i).getBeneficiaryMobileNumber().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                }
                else if (items.get(i).getBeneficiaryType().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                }
            }
            results.count = filteredPlayers.size();
            results.values = filteredPlayers;
        } else {
            results.count = items.size();
            // Null or empty text returns the original list object itself.
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence s, FilterResults results) {
        // values is always an ArrayList<WalletBeneficiaryData> from performFiltering, which is
        // what this cast relies on.
        adapter.beneficiaries = (ArrayList<WalletBeneficiaryData>) results.values;
        adapter.notifyDataSetChanged();
    }
}
