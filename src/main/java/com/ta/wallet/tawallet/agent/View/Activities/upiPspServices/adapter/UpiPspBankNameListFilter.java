/*
 * Filters the bank name adapter's list by case-insensitive substring match on bank name. Android's
 * Filter runs performFiltering on a worker thread and publishResults on the UI thread. The result
 * list replaces the adapter's mBankModel, and the adapter is then told to redraw.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.widget.Filter;

import com.calbedor.upi.transport.model.Bank;

import java.util.ArrayList;

public class UpiPspBankNameListFilter extends Filter {

    UpiPspBankNameListAdapter mBankNameAdapter;
    /**
     * Source list searched on every call; it is never modified here.
     */
    ArrayList<Bank> mBankModel;

    public UpiPspBankNameListFilter(UpiPspBankNameListAdapter bankNameAdapter, ArrayList<Bank> mBankModel) {
        this.mBankNameAdapter = bankNameAdapter;
        this.mBankModel = mBankModel;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // We implement here the filter logic
        if (constraint == null || constraint.length() <= 0) {
            // No filter implemented we return all the list
            results.values = mBankModel;
            results.count = mBankModel.size();
        } else {
            // We perform filtering operation
            ArrayList<Bank> arrayList = new ArrayList<>();

            // Both query and names are upper-cased, so "nat" becomes "NAT" and matches "National
            // Bank" as "NATIONAL BANK".
            final String filterPattern = constraint.toString().toUpperCase();
            for (int k = 0; k < mBankModel.size(); k++) {
                String bankName = mBankModel.get(k).getName();
                // Banks with a null name are left out of every filtered result.
                if (bankName == null) continue;
                if(bankName.toUpperCase().contains(filterPattern)){
                    arrayList.add(mBankModel.get(k));
                }
                else if (mBankModel.get(k).getName().toUpperCase().contains(filterPattern)) {
                    arrayList.add(mBankModel.get(k));
                }
            }

            results.values = arrayList;
            results.count = arrayList.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the adapter's list reference with the filtered list rather than copying items
        // into it. The unchecked cast relies on performFiltering always storing an ArrayList of
        // Bank.
        mBankNameAdapter.mBankModel = (ArrayList<Bank>) results.values;

        // Let the adapter know about the updated list
        mBankNameAdapter.notifyDataSetChanged();

    }
}
