/*
 * Searches the base provider list for names that contain the typed text, ignoring case, and hands
 * the result to the adapter. performFiltering builds the result off the UI thread. publishResults
 * then swaps it into the adapter's providers field and refreshes every row.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.util.ArrayList;

public class MasterModelFilter extends Filter {

    MasterModelAdapter adapter;
    ArrayList<ServiceProviderDetails> providers;

    public MasterModelFilter(MasterModelAdapter adapter, ArrayList<ServiceProviderDetails> providers) {
        this.adapter = adapter;
        this.providers = providers;
    }
    //Filtering
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty query returns the base list itself, which restores all providers.
        // Otherwise both sides are uppercased, so "pow" keeps a provider named "North Power".
        if(constraint != null && constraint.length() > 0){
            //Make constraints Uppercase
            constraint = constraint.toString().toUpperCase();

            ArrayList<ServiceProviderDetails> filteredUsers = new ArrayList<>();
            for(int i = 0; i < providers.size(); i++){
                if(providers.get(i).getText().toUpperCase().contains(constraint)){
                    filteredUsers.add(providers.get(i));
                }
            }
            results.count = filteredUsers.size();
            results.values = filteredUsers;
        }
        else{
            results.count = providers.size();
            results.values = providers;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The adapter now shows and indexes this list. For an empty query it is the same object
        // the filter was built with.
        adapter.providers = (ArrayList<ServiceProviderDetails>) results.values;
        adapter.notifyDataSetChanged();
    }
}
