/*
 * Filters a list of StatementData by case-insensitive substring search and hands the result to
 * whichever of two adapter types it was built with. performFiltering picks the matching items, and
 * publishResults replaces that adapter's statements list and tells it to redraw.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Controller.StatementAdapter;
import com.ta.wallet.tawallet.agent.Model.StatementData;

import java.util.ArrayList;

public class StatementFilter extends Filter
{
    StatementAdapter listAdapter;
    com.ta.wallet.tawallet.agent.View.Activities.NCMC.Adapter.StatementAdapter nccmAdapter;
    /**
     * The full, unfiltered list; an empty query returns this same list object rather than a copy.
     */
    ArrayList<StatementData> items;

    /**
     * Each constructor sets exactly one adapter and leaves the other null.
     */
    public StatementFilter(com.ta.wallet.tawallet.agent.View.Activities.NCMC.Adapter.StatementAdapter nccmAdapter,ArrayList<StatementData> items)
    {
        this.nccmAdapter = nccmAdapter;
        this.items = items;
    }

    public StatementFilter(StatementAdapter adapter, ArrayList<StatementData> itemsFD)
    {
        listAdapter = adapter;
        this.items = itemsFD;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint)
    {
        // Android's Filter runs this on a worker thread and publishResults on the UI thread, so
        // items must not change while a filter is running.
        FilterResults results = new FilterResults();

        if (constraint != null && constraint.length() > 0)
        {
            // The query is uppercased once and compared with each uppercased field, so ab matches
            // a description containing aBc.
            constraint = constraint.toString().toUpperCase();
            ArrayList<StatementData> filtered = new ArrayList<StatementData>();

            for (int i = 0; i < items.size(); i++)
            {
                // The else-if chain stops at the first matching field, so an item is added once
                // even when several fields match. Each getter must return non-null, or toUpperCase
                // throws.
                if (items.get(i).getTrxnType().toUpperCase().contains(constraint)){
                    StatementData sample = items.get(i);
                    filtered.add(sample);
                }
                else
                if (items.get(i).getTrxnStatus().toUpperCase().contains(constraint)){
                    StatementData sample = items.get(i);
                    filtered.add(sample);
                }
                else
                if (items.get(i).getTransactionID().toUpperCase().contains(constraint)){
                    StatementData sample = items.get(i);
                    filtered.add(sample);
                }
                else
                if (items.get(i).getDescription().toUpperCase().contains(constraint)){
                    StatementData sample = items.get(i);
                    filtered.add(sample);
                }
                else
                if (items.get(i).getDateTime().toUpperCase().contains(constraint)){
                    StatementData sample = items.get(i);
                    filtered.add(sample);
                }
                else
                if (items.get(i).getAmount().toUpperCase().contains(constraint)){
                    StatementData sample = items.get(i);
                    filtered.add(sample);
                }
                else
                if (items.get(i).getOrderID().toUpperCase().contains(constraint)){
                    StatementData sample = items.get(i);
                    filtered.add(sample);
                }
            }

            results.count = filtered.size();
            results.values = filtered;
        }
        else
        {
            // A null or empty query restores the whole list.
            results.count = items.size();
            results.values = items;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // only the adapter passed to the constructor is set
        if (listAdapter != null) {
            listAdapter.statements = (ArrayList<StatementData>) results.values;
            listAdapter.notifyDataSetChanged();
        }
        if (nccmAdapter != null) {
            nccmAdapter.statements = (ArrayList<StatementData>) results.values;
            nccmAdapter.notifyDataSetChanged();
        }
    }
}
