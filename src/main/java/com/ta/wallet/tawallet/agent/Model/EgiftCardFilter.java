/*
 * Narrows the gift-card occasions shown by an EgiftCardAdapter to those whose occasion name
 * contains the typed query. performFiltering runs off the main thread and builds the matches, then
 * publishResults installs them as the adapter's events and refreshes it. The constructor's list is
 * kept as the source, so every query starts from the full list.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.EgiftCardAdapter;

import java.util.ArrayList;

public class EgiftCardFilter extends Filter {

    EgiftCardAdapter mEgiftCardAdapter;
    ArrayList<EgiftEventsModel> mEgiftEventsModels;

    public EgiftCardFilter(EgiftCardAdapter egiftCardAdapter, ArrayList<EgiftEventsModel> egiftEventsModels) {
        mEgiftCardAdapter = egiftCardAdapter;
        mEgiftEventsModels = egiftEventsModels;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        // A null or empty query yields the whole source list, not a copy.
        if(charSequence != null && charSequence.length() > 0){
            charSequence = charSequence.toString().toUpperCase();
            ArrayList<EgiftEventsModel> filterEvents = new ArrayList<>();
            for (int i = 0; i < mEgiftEventsModels.size(); i++) {
                // Occasions with a null name are skipped. Both sides are uppercased, so "bir"
                // becomes "BIR" and matches "Birthday".
                if (mEgiftEventsModels.get(i).getOccasionName() != null && mEgiftEventsModels.get(i).getOccasionName().toUpperCase().contains(charSequence)){
                    filterEvents.add(mEgiftEventsModels.get(i));
                }

            }
            results.count = filterEvents.size();
            results.values = filterEvents;
        }else{
            results.count = mEgiftEventsModels.size();
            results.values = mEgiftEventsModels;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Points the adapter at the result list and notifies it so the shown rows update.
        mEgiftCardAdapter.events = (ArrayList) filterResults.values;
        mEgiftCardAdapter.notifyDataSetChanged();
    }
}
