/*
 * Narrows an adapter's list of service providers to those that match a search query. Android's
 * Filter calls performFiltering off the UI thread to build the matching list. It then calls
 * publishResults on the UI thread, which swaps that list into the adapter and refreshes it.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters.YesBankSearchServiceAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.util.ArrayList;

public class YesBankServicesFilter extends Filter {

    YesBankSearchServiceAdapter mYesBankSearchServiceAdapter;
    ArrayList<ServiceProviderDetails> mYBServiceProviderDetails;

    public YesBankServicesFilter(YesBankSearchServiceAdapter yesBankSearchServiceAdapter, ArrayList<ServiceProviderDetails> mYBServiceProviderDetails) {
        this.mYesBankSearchServiceAdapter = yesBankSearchServiceAdapter;
        this.mYBServiceProviderDetails  = mYBServiceProviderDetails;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();

        if(charSequence !=null && charSequence.length() >0){
            String charString = charSequence.toString().toUpperCase();
            ArrayList<ServiceProviderDetails> filteredArrayList = new ArrayList();
            for(int i=0;i<mYBServiceProviderDetails.size();i++){
                if(mYBServiceProviderDetails.get(i).getValue().toUpperCase().contains(charString)){
                    filteredArrayList.add(mYBServiceProviderDetails.get(i));
                }
                else if(mYBServiceProviderDetails.get(i).getText().toUpperCase().contains(charString)){
                    filteredArrayList.add(mYBServiceProviderDetails.get(i));
                }
            }
            filterResults.count = filteredArrayList.size();
            filterResults.values = filteredArrayList;
        }else{
            // A null or empty query returns the full source list itself, not a copy.
            filterResults.count = mYBServiceProviderDetails.size();
            filterResults.values = mYBServiceProviderDetails;
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Assigns directly to the adapter's list field, and the cast is unchecked.
        mYesBankSearchServiceAdapter.mYBServiceProviderDetails = (ArrayList<ServiceProviderDetails>)filterResults.values;
        mYesBankSearchServiceAdapter.notifyDataSetChanged();
    }
}
