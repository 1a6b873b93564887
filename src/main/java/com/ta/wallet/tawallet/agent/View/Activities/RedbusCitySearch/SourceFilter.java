/*
 * Narrows a RedbusCitySearchAdapter's source list to entries whose name contains the typed text,
 * ignoring case. performFiltering builds the matching list off the UI thread, as Android's Filter
 * does. publishResults then runs on the UI thread, swaps adapter.sources and tells the adapter to
 * redraw. The constructor's list stays whole, so each query searches every source again.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Model.RedbusSourcemodel;

import java.util.ArrayList;

public class SourceFilter extends Filter {

	RedbusCitySearchAdapter adapter;
	/**
	 * The unfiltered list; a null or empty query returns this same object rather than a copy.
	 */
	ArrayList<RedbusSourcemodel> sources;
	
	public SourceFilter(RedbusCitySearchAdapter adapter, ArrayList<RedbusSourcemodel> sources) {
		super();
		this.adapter=adapter;
		this.sources=sources;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		
		FilterResults results=new FilterResults();
		
		//If there's nothing to filter on, return the original data for your list
        if(constraint==null || constraint.length()==0)
        {
            results.values=this.sources;
            results.count=this.sources.size();
        }
        else
        {
            ArrayList<RedbusSourcemodel> filterList=new ArrayList<>();
            
            // case-insensitive match on the source name
            constraint=constraint.toString().toUpperCase();
            for (int i = 0; i < this.sources.size(); i++) 
            {
                String dataNames=this.sources.get(i).getName();
                // Uppercasing both strings makes "hyd" match "Hyderabad", because "HYDERABAD"
                // contains "HYD".
                if (dataNames.toUpperCase().contains(constraint.toString()))
                {
                    filterList.add(this.sources.get(i));
                }
            }
            
            results.count=filterList.size();
            results.values=filterList;
        }
        
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		
		// Both branches of performFiltering store an ArrayList<RedbusSourcemodel> in
		// results.values, so this cast matches what was stored.
		adapter.sources=(ArrayList<RedbusSourcemodel>) results.values;
		adapter.notifyDataSetChanged();
	}

}
