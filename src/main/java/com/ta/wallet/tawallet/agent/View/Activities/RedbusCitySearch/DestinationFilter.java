/*
 * Narrows a RedbusCitySearchAdapter's destination list to entries whose name contains the typed
 * text, ignoring case. Android's Filter runs performFiltering off the UI thread and then
 * publishResults on the UI thread. publishResults replaces adapter.destinations and tells the
 * adapter to redraw. The list passed to the constructor is never changed, so every new query
 * starts from the full set.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.RedbusDestinationmodel;

import java.util.ArrayList;

public class DestinationFilter extends Filter {

	RedbusCitySearchAdapter adapter;
	/**
	 * The full list that each query searches; an empty or null query hands this same list object
	 * back to the adapter.
	 */
	ArrayList<RedbusDestinationmodel> destinations;
	
	public DestinationFilter(RedbusCitySearchAdapter adapter, ArrayList<RedbusDestinationmodel> destinations) {
		super();
		this.adapter=adapter;
		this.destinations=destinations;
		
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		
		FilterResults results=new FilterResults();
		
		//If there's nothing to filter on, return the original data for your list
        if(constraint==null || constraint.length()==0)
        {
            results.values=this.destinations;
            results.count=this.destinations.size();
        }
        else
        {
            ArrayList<RedbusDestinationmodel> filterList=new ArrayList<>();
            
            // case-insensitive match on the destination name
            constraint=constraint.toString().toUpperCase();
            for (int i = 0; i < this.destinations.size(); i++) 
            {
                String dataNames=this.destinations.get(i).getName();
                // Both sides are uppercased, so the query "del" becomes "DEL" and matches "New
                // Delhi", because "NEW DELHI" contains "DEL".
                if (dataNames.toUpperCase().contains(constraint.toString()))
                {
                    filterList.add(this.destinations.get(i));
                }
            }
            
            results.count=filterList.size();
            results.values=filterList;
        }
        
		return results;
	}

	
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		
		adapter.destinations=(ArrayList<RedbusDestinationmodel>) results.values;
		adapter.notifyDataSetChanged();
	}

}
