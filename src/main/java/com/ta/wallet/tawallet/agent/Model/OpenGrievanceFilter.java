/*
 * Narrows the open grievance list shown by OpenGrievanceAdapter to entries whose CompliantValue,
 * ComplaintNumber or CompleteDescription contains the typed text, ignoring case. Android's Filter
 * runs performFiltering on a worker thread and then runs publishResults on the UI thread.
 * publishResults swaps the adapter's items for the result and redraws. The list passed to the
 * constructor is not changed here and is scanned afresh on every call, so each search starts from
 * all entries rather than from the last result.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.View.Fragments.adapter.OpenGrievanceAdapter;

import java.util.ArrayList;

public class OpenGrievanceFilter extends Filter {

    WalletDialogHelper pop;
    /**
     * Source list searched on every call. It must keep holding every entry, since only the
     * adapter's items get replaced.
     */
    ArrayList<OpenGrievanceModel> mOpenGrievanceModel;
    OpenGrievanceAdapter openlistAdapter;

    public OpenGrievanceFilter( OpenGrievanceAdapter openOrderlistAdapter, ArrayList<OpenGrievanceModel> openGrievanceModel)
    {
        super();
        pop=new WalletDialogHelper();
        this.openlistAdapter = openOrderlistAdapter;
        this.mOpenGrievanceModel = openGrievanceModel;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults filterResults = new FilterResults();
        // A null or empty constraint skips matching and returns the source list itself, not a
        // copy, so the adapter then shares that list object.
        if (constraint != null && constraint.length() > 0) {
            // Upper-casing both the query and each field makes the match case-insensitive. For
            // example, typing "ab" finds a ComplaintNumber of "xAB12", because "XAB12" contains
            // "AB".
            constraint = constraint.toString().toUpperCase();
            ArrayList<OpenGrievanceModel> filterList = new ArrayList<OpenGrievanceModel>();
            for (int i = 0; i < mOpenGrievanceModel.size(); i++) {
                // Fields are checked in turn, and the else-if chain stops at the first match, so
                // an entry matching in several fields is added once. Null fields are skipped
                // rather than compared.
                if (mOpenGrievanceModel.get(i).getCompliantValue() != null
                        && (mOpenGrievanceModel.get(i).getCompliantValue().toUpperCase()).contains(constraint)) {
                    OpenGrievanceModel request = mOpenGrievanceModel.get(i);
                    filterList.add(request);
                } else if (mOpenGrievanceModel.get(i).getComplaintNumber() != null
                        && (mOpenGrievanceModel.get(i).getComplaintNumber().toUpperCase()).contains(constraint)) {
                    OpenGrievanceModel request = mOpenGrievanceModel.get(i);
                    filterList.add(request);
                } else if (mOpenGrievanceModel.get(i).getCompleteDescription() != null
                        && (mOpenGrievanceModel.get(i).getCompleteDescription().toUpperCase()).contains(constraint)) {
                    OpenGrievanceModel request = mOpenGrievanceModel.get(i);
                    filterList.add(request);
                }
            }
            filterResults.count = filterList.size();
            filterResults.values = filterList;
        } else {
            filterResults.count = mOpenGrievanceModel.size();
            filterResults.values = mOpenGrievanceModel;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the UI thread. The cast holds because both branches of performFiltering store an
        // ArrayList of OpenGrievanceModel in values.
        openlistAdapter.items = (ArrayList<OpenGrievanceModel>) results.values;
        openlistAdapter.notifyDataSetChanged();
    }
}
