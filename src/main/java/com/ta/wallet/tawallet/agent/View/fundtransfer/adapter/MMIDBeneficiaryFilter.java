/*
 * Filters the MMID beneficiaries shown by MMID_BeneficiaryAdapter by case-insensitive substring in
 * the name, mobile number, bank, MMID or type, then stores the result in the adapter and refreshes
 * it. Android's Filter runs performFiltering on a worker thread and publishResults on the UI
 * thread. Searches always run over the list passed at construction, so empty text shows all
 * beneficiaries again.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.fundtransfer.model.MMID_BeneficiariesData;

import java.util.ArrayList;

public class MMIDBeneficiaryFilter extends Filter {
    MMID_BeneficiaryAdapter adapter;
    /**
     * Fixed search base. publishResults replaces only adapter.beneficiaries.
     */
    ArrayList<MMID_BeneficiariesData> items;

    public MMIDBeneficiaryFilter(MMID_BeneficiaryAdapter mmid_beneficiaryAdapter, ArrayList<MMID_BeneficiariesData> items) {
        this.adapter = mmid_beneficiaryAdapter;
        this.items = items;
    }

    @Override
    protected FilterResults performFiltering(CharSequence s) {
        FilterResults results = new FilterResults();
        if(s != null && s.length() > 0) {
            // Upper-casing leaves digits unchanged, so typing "98" matches any mobile number or
            // MMID containing 98, while letters match regardless of case.
            s = s.toString().toUpperCase();
            ArrayList<MMID_BeneficiariesData> filteredPlayers = new ArrayList<>();
            for(int i = 0; i < items.size(); i++) {
                // Fields are tested in the order name, mobile number, bank, MMID and type. The
                // first hit adds the entry, so no beneficiary is added twice.
                if (items.get(i).getBeneficiaryName().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                } else if (items.get(i).getBeneficiaryMobileNumber().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                } else if (items.get(i).getBeneficiaryBank().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                } else if (items.get(i).getBeneficiaryMMID().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                } else if (items.get(i).getBeneficiaryType().toUpperCase().contains(s)) {
                    filteredPlayers.add(items.get(i));
                }
            }
            // The count always equals the size of the list placed in values.
            results.count = filteredPlayers.size();
            results.values = filteredPlayers;
        } else {
            // Null or empty text publishes the original list object itself.
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence s, FilterResults results) {
        // Both branches of performFiltering store an ArrayList<MMID_BeneficiariesData>, so this
        // cast matches.
        adapter.beneficiaries = (ArrayList<MMID_BeneficiariesData>) results.values;
        adapter.notifyDataSetChanged();
    }
}
