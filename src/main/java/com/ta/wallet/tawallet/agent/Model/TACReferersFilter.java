/*
 * Narrows a referrer list by typed text: performFiltering builds the matching subset from the list
 * given at construction, and publishResults hands it to the adapter and redraws. Filtering always
 * starts from that stored full list rather than the adapter's current items, so widening a search
 * brings dropped rows back.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.Fragments.adapter.ReferersAdapter;

import java.util.ArrayList;

/**
 * Filters the referral requests shown by ReferersAdapter by the typed text.
 */
public class TACReferersFilter extends Filter {

    ReferersAdapter referersAdapter;
    ArrayList<TACMyReferersListModel> referersList;

    public TACReferersFilter(ReferersAdapter referersAdapter, ArrayList<TACMyReferersListModel> referersList) {
        this.referersAdapter = referersAdapter;
        this.referersList = referersList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Null or empty text skips matching and returns the full list itself, not a copy.
        if (constraint != null && constraint.length() > 0) {
            // Upper-casing both sides makes the match case-insensitive; for example typing "ram"
            // matches a name "Ramesh".
            constraint = constraint.toString().toUpperCase();
            ArrayList<TACMyReferersListModel> filteredList = new ArrayList<>();
            for (int i = 0; i < referersList.size(); i++) {
                TACMyReferersListModel item = referersList.get(i);
                // The else-if chain adds an item at most once even when several fields match; null
                // fields are skipped.
                if (item.getName() != null && item.getName().toUpperCase().contains(constraint)) {
                    filteredList.add(item);
                } else if (item.getMobilenumber() != null && item.getMobilenumber().toUpperCase().contains(constraint)) {
                    filteredList.add(item);
                } else if (item.getTACID() != null && item.getTACID().toUpperCase().contains(constraint)) {
                    filteredList.add(item);
                }
            }
            results.count = filteredList.size();
            results.values = filteredList;
        } else {
            results.count = referersList.size();
            results.values = referersList;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
        // Android's Filter calls this on the UI thread after performFiltering has run on a worker
        // thread.
        referersAdapter.items = (ArrayList<TACMyReferersListModel>) filterResults.values;
        referersAdapter.notifyDataSetChanged();
    }
}
