/*
 * Filters transaction history for a search box. Android's Filter runs performFiltering off the UI
 * thread, and it keeps each TranHistory in which any of eleven text fields contains the query,
 * ignoring case. publishResults then swaps the adapter's mUpiTransactionHistoryModel for the
 * result and refreshes the list. The source list given to the constructor is never modified, so
 * every query is matched against the full set rather than against the previous result.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.widget.Filter;

import com.calbedor.upi.transport.model.TranHistory;

import java.util.ArrayList;
import java.util.List;

public class UPIQueryListFilter extends Filter {

    UpiQueryListAdapter listAdapter;
    /**
     * The unfiltered source. Each filtering pass reads it and never writes to it.
     */
    ArrayList<TranHistory> tranHistList;

    public UPIQueryListFilter(UpiQueryListAdapter listAdapter, ArrayList<TranHistory> tranHistList){
        this.listAdapter=listAdapter;
        this.tranHistList=tranHistList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results=new FilterResults();

        //CHECK CONTRAINT VALIDITY
        if(constraint != null && constraint.length() > 0)
        {
            //CHANGE TO UPPER
            constraint=constraint.toString().toUpperCase();
            //STORE OUR FILTERED DATA
            List<TranHistory> filteredModels = new ArrayList<>();

            // The else-if chain adds a record at most once, even when several fields match, and a
            // null field is skipped rather than dereferenced. Both sides are upper-cased, so the
            // match ignores case. For example, query "50" matches amounts "150.00" and "500",
            // because the test is contains and not equality.
            for (int i = 0; i < tranHistList.size(); i++)
            {
                if(tranHistList.get(i).getBeneficiaryName()!=null
                        && tranHistList.get(i).getBeneficiaryName().toUpperCase().contains(constraint))
                {
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }else if(tranHistList.get(i).getCreditVpa()!=null
                        && tranHistList.get(i).getCreditVpa().toUpperCase().contains(constraint))
                {
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }else if(tranHistList.get(i).getDebitVpa()!=null
                        && tranHistList.get(i).getDebitVpa().toUpperCase().contains(constraint))
                {
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }else if(tranHistList.get(i).getDebitAccount()!=null
                        && tranHistList.get(i).getDebitAccount().toUpperCase().contains(constraint))
                {
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }else if(tranHistList.get(i).getCreditAccount()!=null
                        && tranHistList.get(i).getCreditAccount().toUpperCase().contains(constraint))
                {
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }else if(tranHistList.get(i).getRefid()!=null
                        && tranHistList.get(i).getRefid().toUpperCase().contains(constraint))
                {
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }else if(tranHistList.get(i).getAmount()!=null
                        && tranHistList.get(i).getAmount().toUpperCase().contains(constraint))
                {
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }else if(tranHistList.get(i).getDateTime()!=null
                        && tranHistList.get(i).getDateTime().toUpperCase().contains(constraint))
                {
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }else if(tranHistList.get(i).getTranid()!=null
                        && tranHistList.get(i).getTranid().toUpperCase().contains(constraint))
                {
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }else if(tranHistList.get(i).getCreditBankName()!=null
                        && tranHistList.get(i).getCreditBankName().toUpperCase().contains(constraint))
                {
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }else if(tranHistList.get(i).getDebitBankName()!=null
                        && tranHistList.get(i).getDebitBankName().toUpperCase().contains(constraint)){
                    TranHistory modelName = tranHistList.get(i);
                    filteredModels.add(modelName);
                }

            }

            //ADD FILTERED DATA TO FILTERS
            results.count=filteredModels.size();
            // The count and values come from the same new list, so they always agree.
            results.values=filteredModels;

        }
        else
        {
            // NO CONSTRAINT .RETURN ORIGINAL LIST
            results.count=tranHistList.size();
            // A null or empty query returns the very list object passed to the constructor, not a
            // copy. After this the adapter and the filter share one list reference.
            results.values=tranHistList;

        }



        return results;
    }

    /**
     * Runs on the UI thread after filtering. It writes the adapter's list field directly and then
     * redraws every row. Both branches of performFiltering store an ArrayList, so the unchecked
     * cast holds.
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        /** Refresh */
        listAdapter.mUpiTransactionHistoryModel=(ArrayList<TranHistory>)results.values;

        //REFRESH
        listAdapter.notifyDataSetChanged();

    }
}
