/*
 * Narrows the MCC list shown by the adapter to entries whose description contains the typed text,
 * ignoring case. performFiltering builds the matching list from the list given at construction,
 * and publishResults swaps it into the adapter's list field and refreshes the view. A null or
 * empty constraint hands back that full list, which restores everything.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.MCCListModel;

import java.util.ArrayList;

public class MCCListFilter extends Filter {

    MCCListAdapter mMCCListAdapter;

    ArrayList<MCCListModel> mMCCListModels;

    public  MCCListFilter(MCCListAdapter mMCCListAdapter,  ArrayList<MCCListModel> filteredModelList ){
        this.mMCCListAdapter = mMCCListAdapter;
        this.mMCCListModels = filteredModelList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {


        FilterResults results = new FilterResults();

        //CHECK TO SEE IF CONSTRAINTS ENTERED
        if (constraint != null && constraint.length() > 0) {

            //CHANGE TO UPPER
            constraint = constraint.toString().toUpperCase();

            //STORE OUR FILTERED
            ArrayList<MCCListModel> filteredModels = new ArrayList<>();

            for (int i = 0; i < mMCCListModels.size(); i++) {

                if (mMCCListModels.get(i).getMCC_Description().toUpperCase().contains(constraint)) {

                    filteredModels.add(mMCCListModels.get(i));
                }
            }

            results.count = filteredModels.size();
            results.values = filteredModels;

        } else {

            results.count = mMCCListModels.size();
            results.values = mMCCListModels;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // The adapter's list field is replaced, not edited, so this filter's own full list stays
        // intact for later searches.
        mMCCListAdapter.mMCCListModels = (ArrayList<MCCListModel>) results.values;
        mMCCListAdapter.notifyDataSetChanged();
    }
}
