/*
 * Applies a case-insensitive substring search to a fixed source list of TranHistory records and
 * pushes the matches into UpiTransactionHistoryAdapter. performFiltering builds the result list,
 * which Android's Filter runs on a worker thread, and publishResults then replaces the adapter's
 * list and refreshes it on the UI thread. A record matches when any of eleven text fields (names,
 * VPAs, account numbers, reference and transaction ids, amount, date and bank names) contains the
 * query. A null or empty query restores the full source list.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.widget.Filter;

import com.calbedor.upi.transport.model.TranHistory;

import java.util.ArrayList;

public class UPITransHistoryFilter extends Filter {
    /**
     * The unfiltered source that every query searches, so each new query starts from all records
     * rather than from the last result.
     */
    ArrayList<TranHistory> tranHistList;
    UpiTransactionHistoryAdapter listAdapter;

    public UPITransHistoryFilter(UpiTransactionHistoryAdapter listAdapter, ArrayList<TranHistory> tranHistList) {
        this.listAdapter = listAdapter;
        this.tranHistList = tranHistList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        //CHECK NON NULL VALUE
        if (constraint != null && constraint.length() > 0) {
            //Compare in upper case
            constraint = constraint.toString().toUpperCase();
            ArrayList<TranHistory> filteredPlayers = new ArrayList<>();
            //STORE MATCHING TRANSACTIONS
            for (int i = 0; i < tranHistList.size(); i++) {
                // Null fields are skipped. The else-if chain stops at the first field that
                // matches, so a record is added at most once even when several of its fields
                // contain the query.
                if (tranHistList.get(i).getBeneficiaryName() != null && tranHistList.get(i).getBeneficiaryName().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }

                else if (tranHistList.get(i).getCreditVpa() != null && tranHistList.get(i).getCreditVpa().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }

                else if (tranHistList.get(i).getDebitVpa() != null && tranHistList.get(i).getDebitVpa().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }
                else if (tranHistList.get(i).getDebitAccount() != null && tranHistList.get(i).getDebitAccount().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }
                else if (tranHistList.get(i).getCreditAccount() != null && tranHistList.get(i).getCreditAccount().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }
                else if (tranHistList.get(i).getRefid() != null && tranHistList.get(i).getRefid().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }
                else if (tranHistList.get(i).getAmount() != null && tranHistList.get(i).getAmount().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }
                else if (tranHistList.get(i).getDateTime() != null && tranHistList.get(i).getDateTime().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }
                else if (tranHistList.get(i).getTranid() != null && tranHistList.get(i).getTranid().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }
                else if (tranHistList.get(i).getCreditBankName() != null && tranHistList.get(i).getCreditBankName().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }
                else if (tranHistList.get(i).getDebitBankName() != null && tranHistList.get(i).getDebitBankName().toUpperCase().contains(constraint))
                {
                    filteredPlayers.add(tranHistList.get(i));
                }
            }
            results.count = filteredPlayers.size();
            results.values = filteredPlayers;
        } else {
            // An empty query returns the source list object itself, so the adapter ends up holding
            // the same reference this filter keeps.
            results.count = tranHistList.size();
            results.values = tranHistList;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The adapter's list field is written directly, and the unchecked cast relies on
        // performFiltering always storing an ArrayList of TranHistory in values.
        listAdapter.mUpiTransactionHistoryModel = (ArrayList<TranHistory>) results.values;
        listAdapter.notifyDataSetChanged();
    }
}
