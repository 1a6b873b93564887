/*
 * Narrows the ticket list shown by UpiViewTicketsListAdapter to tickets whose text fields contain
 * a search string. performFiltering matches the query against the list given at construction and
 * returns either a new list of hits or, for an empty query, that same full list. publishResults
 * then swaps the result into the adapter's public list and asks it to redraw. The source list held
 * here is never replaced, so each new query searches all tickets and not the previous result.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.widget.Filter;

import java.util.ArrayList;

public class UpiViewTicketsFilter extends Filter {
    /**
     * Adapter whose list publishResults overwrites; the filter writes the adapter's field
     * directly.
     */
    UpiViewTicketsListAdapter mUpiViewTicketsListAdapter;
    /**
     * Source list searched on every query; filtering never modifies it, and it is handed back
     * unchanged when the query is empty.
     */
    ArrayList<UpiViewTicketsModel> mUpiViewTicketsModel;

    public UpiViewTicketsFilter(UpiViewTicketsListAdapter mUpiViewTicketsListAdapter, ArrayList<UpiViewTicketsModel> mUpiViewTicketsModel) {
        this.mUpiViewTicketsListAdapter = mUpiViewTicketsListAdapter;
        this.mUpiViewTicketsModel = mUpiViewTicketsModel;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        if (charSequence != null && charSequence.length() > 0){
            // Uppercasing both the query and each field makes the match case-insensitive: query
            // "open" becomes "OPEN" and matches a status "Open" uppercased to "OPEN".
            charSequence = charSequence.toString().toUpperCase();

            ArrayList<UpiViewTicketsModel> filteredPlayers = new ArrayList<>();

            for(int i=0; i<mUpiViewTicketsModel.size(); i++){
                // Size before this ticket's checks; the trim after the nine checks uses it to
                // leave at most one copy of the ticket.
                int countBefore = filteredPlayers.size();
                // Each field check has its own try, so a null field, which throws on toUpperCase,
                // is logged and skipped while the remaining fields are still tested.
                try {
                    if(mUpiViewTicketsModel.get(i).getCitezenName().toUpperCase().contains(charSequence)){
                        filteredPlayers.add(mUpiViewTicketsModel.get(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    if(mUpiViewTicketsModel.get(i).getGrievanceID().toUpperCase().contains(charSequence)){
                        filteredPlayers.add(mUpiViewTicketsModel.get(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if(mUpiViewTicketsModel.get(i).getMobileNumber().toUpperCase().contains(charSequence)){
                        filteredPlayers.add(mUpiViewTicketsModel.get(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if(mUpiViewTicketsModel.get(i).getDISTRICT().toUpperCase().contains(charSequence)){
                        filteredPlayers.add(mUpiViewTicketsModel.get(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if(mUpiViewTicketsModel.get(i).getGrievanceSource().toUpperCase().contains(charSequence)){
                        filteredPlayers.add(mUpiViewTicketsModel.get(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if(mUpiViewTicketsModel.get(i).getGrievanceStatus().toUpperCase().contains(charSequence)){
                        filteredPlayers.add(mUpiViewTicketsModel.get(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                try {
                    if(mUpiViewTicketsModel.get(i).getMANDAL().toUpperCase().contains(charSequence)){
                        filteredPlayers.add(mUpiViewTicketsModel.get(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if(mUpiViewTicketsModel.get(i).getVILLAGE().toUpperCase().contains(charSequence)){
                        filteredPlayers.add(mUpiViewTicketsModel.get(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    if(mUpiViewTicketsModel.get(i).getGrievanceDescription().toUpperCase().contains(charSequence)){
                        filteredPlayers.add(mUpiViewTicketsModel.get(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Keep a ticket only once even when several of its fields match.
                while (filteredPlayers.size() > countBefore + 1) {
                    // Every add for this ticket appends the same object at the end, so dropping
                    // trailing copies leaves exactly one: if name and village both match, size is
                    // countBefore + 2 and one removal brings it to countBefore + 1.
                    filteredPlayers.remove(filteredPlayers.size() - 1);
                }
            }
            results.count = filteredPlayers.size();
            results.values = filteredPlayers;
        }else{
            // A null or empty query returns the source list itself, which restores the full ticket
            // set in the adapter.
            results.count = mUpiViewTicketsModel.size();
            results.values = mUpiViewTicketsModel;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Runs on the UI thread after performFiltering; the unchecked cast holds because
        // performFiltering only stores ArrayList<UpiViewTicketsModel> values. Replacing the
        // adapter's list changes what getItemCount and onBindViewHolder read.
        mUpiViewTicketsListAdapter.mUpiViewTicketsModel = (ArrayList<UpiViewTicketsModel>) filterResults.values;
        mUpiViewTicketsListAdapter.notifyDataSetChanged();
    }
}
