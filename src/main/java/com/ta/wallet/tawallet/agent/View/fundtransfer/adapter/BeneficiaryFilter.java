/*
 * Filters the beneficiaries shown by BeneficiaryAdapter by case-insensitive substring in the name,
 * account number, bank, IFSC or type, then stores the result in the adapter and redraws it.
 * Android's Filter runs performFiltering on a worker thread and publishResults on the UI thread.
 * Every search starts from the list given at construction, so clearing the text shows all
 * beneficiaries again.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BeneficiariesData;

import java.util.ArrayList;

public class BeneficiaryFilter extends Filter {
    BeneficiaryAdapter adapter;
    /**
     * Fixed search base. publishResults swaps only adapter.beneficiaries, never this list.
     */
    ArrayList<BeneficiariesData> items;

    public BeneficiaryFilter(BeneficiaryAdapter adapter, ArrayList<BeneficiariesData> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence s) {
        FilterResults results = new FilterResults();
        if(s != null && s.length() > 0) {
            // Upper-cased once here, so each field is compared in upper case. For example, "ravi"
            // becomes "RAVI" and matches a name of "Ravi Kumar".
            s = s.toString().toUpperCase();
            ArrayList<BeneficiariesData> filteredPlayers = new ArrayList<>();
            for(int i = 0; i < items.size(); i++) {
                // The fields are tested in the order name, account number, bank, IFSC and type.
                // The first hit adds the beneficiary, so an entry never appears twice.
                if(items.get(i).getBeneficiaryName().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                }
                else if (items.get(i).getBeneficiaryAccountNumber().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                }
                else if (items.get(i).getBeneficiaryBank().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                }
                else if (items.get(i).getBeneficiaryIFSC().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                }
                else if (items.get(i).getBeneficiaryType().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                }
            }
            // The count always equals the size of the list stored in values.
            results.count = filteredPlayers.size();
            results.values = filteredPlayers;
        } else {
            // Null or empty text returns the original list object itself, which restores every
            // row.
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence s, FilterResults results) {
        // values is always an ArrayList<BeneficiariesData> from performFiltering, which is what
        // this cast relies on.
        adapter.beneficiaries = (ArrayList<BeneficiariesData>) results.values;
        adapter.notifyDataSetChanged();
    }
}
