/*
 * Narrows the gift occasion list to entries whose occasion name contains the query, ignoring case,
 * and hands the result to the adapter given at construction. Android's Filter runs
 * performFiltering on a worker thread and publishResults on the UI thread, so the adapter's list
 * is swapped and refreshed there.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.PhysicalGiftCardAdapter;

import java.util.ArrayList;

public class PhysicalGiftCardFilter extends Filter {

    PhysicalGiftCardAdapter mPhysicalGiftCardAdapter;
    /**
     * Each pass searches this full list, never the previous result, so deleting characters from
     * the query widens the match again.
     */
    ArrayList<PhysicalGiftEventsModel> mPhysicalGiftEventsModels;

    public PhysicalGiftCardFilter(PhysicalGiftCardAdapter physicalGiftCardAdapter, ArrayList<PhysicalGiftEventsModel> physicalGiftEventsModel) {
        this.mPhysicalGiftCardAdapter = physicalGiftCardAdapter;
        this.mPhysicalGiftEventsModels = physicalGiftEventsModel;
    }

    //FILTERING OCURS
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        //CHECK CONSTRAINT VALIDITY
        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            constraint = constraint.toString().toUpperCase();
            //STORE OUR FILTERED EVENTS
            ArrayList<PhysicalGiftEventsModel> filteredEvents = new ArrayList<>();

            // Both sides are upper-cased with the default locale, so "bir" becomes "BIR" and
            // matches "Birthday" through "BIRTHDAY"; entries with a null name are skipped instead
            // of throwing.
            for (int i = 0; i < mPhysicalGiftEventsModels.size(); i++) {
                //CHECK
                if (mPhysicalGiftEventsModels.get(i).getOccasionName() != null && mPhysicalGiftEventsModels.get(i).getOccasionName().toUpperCase().contains(constraint)) {
                    //ADD EVENT TO FILTERED EVENTS
                    filteredEvents.add(mPhysicalGiftEventsModels.get(i));
                }
            }

            results.count = filteredEvents.size();
            results.values = filteredEvents;
        } else {
            // A null or empty query returns the original list object itself, not a copy.
            results.count = mPhysicalGiftEventsModels.size();
            results.values = mPhysicalGiftEventsModels;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast holds because both branches of performFiltering store an ArrayList of events.
        mPhysicalGiftCardAdapter.events = (ArrayList<PhysicalGiftEventsModel>) results.values;
        //REFRESH
        mPhysicalGiftCardAdapter.notifyDataSetChanged();
    }
}
