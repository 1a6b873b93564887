/*
 * Filters a fixed list of banks for BankListAdapter2. The typed text is matched either against
 * districts within one given state or against state names. performFiltering always builds its
 * result from the untouched input list. publishResults then swaps that result into the adapter's
 * banks field and refreshes, so each new search starts again from the full list rather than from
 * the previous result.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.fundtransfer.model.ModelBank;

import java.util.ArrayList;

public class BankFilter extends Filter {
    BankListAdapter2 adapter;
    ArrayList<ModelBank> banks;
    Boolean byDistrict;
    String state;

    public BankFilter(BankListAdapter2 adapter, ArrayList<ModelBank> inBank, Boolean byDistrict, String state) {
        this.adapter = adapter;
        this.banks = inBank;
        this.byDistrict = byDistrict;
        this.state = state;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        //CHECK CONSTRAINT VALIDITY
        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            String lowerCase = constraint.toString().toUpperCase();
            //STORE OUR FILTERED BANKS
            ArrayList<ModelBank> filteredBanks = new ArrayList<>();

            for (int i = 0; i < banks.size(); i++) {
                //MATCH DISTRICT WITHIN THE GIVEN STATE, OR MATCH THE STATE ITSELF
                if (byDistrict) {
                    // Example: with state "Kerala" and typed "koch", a bank whose state is
                    // "KERALA" and whose district is "Kochi" matches, because the state test
                    // ignores case and "KOCHI" contains "KOCH".
                    if (state.equalsIgnoreCase(banks.get(i).getState()) && banks.get(i).getDistrict().toUpperCase().contains(lowerCase)) {
                        filteredBanks.add(banks.get(i));
                    }
                } else {
                    if (banks.get(i).getState().toUpperCase().contains(lowerCase))
                        filteredBanks.add(banks.get(i));
                }
            }
            results.count = filteredBanks.size();
            results.values = filteredBanks;
        } else {
            // Null or empty input returns the original list object itself, which brings every bank
            // back into view.
            results.count = banks.size();
            results.values = banks;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs after performFiltering. The adapter's list is replaced by reference, not copied.
        adapter.banks = (ArrayList<ModelBank>) results.values;
        adapter.notifyDataSetChanged();
    }
}
