/*
 * Narrows a bank-branch list to the branches whose name or IFSC code contains a typed query,
 * ignoring case. Android runs performFiltering off the UI thread, then runs publishResults on it.
 * publishResults puts the result into the adapter's branches field and refreshes the list. Each
 * pass searches the full list given to the constructor, so a new query never works on an earlier
 * result.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.BankBranchList;

import java.util.ArrayList;

public class BankBranchFilter extends Filter {
    BankBranchAdapter adapter;
    ArrayList<BankBranchList> branches;

    public BankBranchFilter(BankBranchAdapter adapter, ArrayList<BankBranchList> branches) {
        this.adapter = adapter;
        this.branches = branches;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty query hands back the original list itself, which restores every branch.
        if (constraint != null && constraint.length() > 0) {
            //CHANGE TO UPPER
            constraint = constraint.toString().toUpperCase();
            //STORE OUR FILTERED BRANCHES
            ArrayList<BankBranchList> filteredBranches = new ArrayList<>();
            for (int i = 0; i < this.branches.size(); i++) {
                if (this.branches.get(i).getBranchName().toUpperCase().contains(constraint)) {
                    filteredBranches.add(this.branches.get(i));
                } else if (this.branches.get(i).getBranchIfscCode().toUpperCase().contains(constraint)) {
                    filteredBranches.add(this.branches.get(i));
                }
            }
            results.count = filteredBranches.size();
            results.values = filteredBranches;
        } else {
            results.count = branches.size();
            results.values = branches;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.branches = (ArrayList<BankBranchList>) results.values;
        adapter.notifyDataSetChanged();
    }
}
