/*
 * Filters the closed grievance list shown by ClosedGrievanceAdapter. performFiltering builds a new
 * list of items whose value, complaint number, fixed description or fixed date contains the typed
 * text, ignoring case. publishResults then puts that list into the adapter's items and tells the
 * adapter to redraw. The full list passed to the constructor is searched each time, so an earlier
 * filter never narrows a later one.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.ClosedGrievanceAdapter;

import java.util.ArrayList;

public class ClosedGrievanceFilter extends Filter
{

    ClosedGrievanceAdapter closedlistAdapter;
    ArrayList<ClosedGrievanceModel> mClosedGrievanceModel;
    WalletDialogHelper pop=new WalletDialogHelper();

    public ClosedGrievanceFilter(ClosedGrievanceAdapter closedlistAdapter, ArrayList<ClosedGrievanceModel> mClosedGrievanceModel) {
        this.closedlistAdapter = closedlistAdapter;
        this.mClosedGrievanceModel= mClosedGrievanceModel;

    }

    /**
     * Android's Filter calls this on a worker thread. Example: typing "ab" becomes "AB"; an item
     * whose complaint number is "cab12" uppercases to "CAB12", contains "AB", and is added.
     */
    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        FilterResults results=new FilterResults();
        if(constraint != null && constraint.length() > 0) {
            constraint=constraint.toString().toUpperCase();
            ArrayList<ClosedGrievanceModel> filteredClosedOpenlist=new ArrayList<>();

            // case-insensitive match on value, number, fixed description or fixed date
            for(int i=0; i< mClosedGrievanceModel.size(); i++) {

                // Fields are tested in this order and the chain stops at the first match, so an
                // item matching in several fields is added once. A null field is skipped instead
                // of having toUpperCase called on it.
                if (mClosedGrievanceModel.get(i).getCompliantValue()!=null &&
                        mClosedGrievanceModel.get(i).getCompliantValue().toUpperCase().contains(constraint)) {

                    filteredClosedOpenlist.add(mClosedGrievanceModel.get(i));

                }else if(mClosedGrievanceModel.get(i).getComplaintNumber()!=null &&
                        mClosedGrievanceModel.get(i).getComplaintNumber().toUpperCase().contains(constraint)){

                    filteredClosedOpenlist.add(mClosedGrievanceModel.get(i));

                }else if(mClosedGrievanceModel.get(i).getFixedDescription()!=null &&
                        mClosedGrievanceModel.get(i).getFixedDescription().toUpperCase().contains(constraint)){

                    filteredClosedOpenlist.add(mClosedGrievanceModel.get(i));

                }else if(mClosedGrievanceModel.get(i).getComplaintFixedDate()!=null &&
                        mClosedGrievanceModel.get(i).getComplaintFixedDate().toUpperCase().contains(constraint)){

                    filteredClosedOpenlist.add(mClosedGrievanceModel.get(i));
                }
            }

            results.count = filteredClosedOpenlist.size();
            results.values= filteredClosedOpenlist;
        }else {
            // A null or empty constraint returns the original list object itself, not a copy.
            results.count = mClosedGrievanceModel.size();
            results.values= mClosedGrievanceModel;


        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        // Runs on the UI thread. The unchecked cast holds because both branches of
        // performFiltering store an ArrayList of ClosedGrievanceModel in values.
        closedlistAdapter.items = (ArrayList<ClosedGrievanceModel>) filterResults.values;
        closedlistAdapter.notifyDataSetChanged();
    }
}
