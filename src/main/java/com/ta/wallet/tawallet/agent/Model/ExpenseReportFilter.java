/*
 * Narrows the expense claim reports shown by the claim reports adapter to the claims whose actual
 * amount or employee ID contains the typed text, ignoring case. performFiltering builds the result
 * from the full list held here. publishResults then puts that result into the adapter's claims
 * field and asks the adapter to redraw. Android's Filter runs the first step off the UI thread and
 * the second on it.
 */
package com.ta.wallet.tawallet.agent.Model;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses.ClaimReportsAdapter;

import java.util.ArrayList;

public class ExpenseReportFilter extends Filter
{


    /**
     * The adapter whose claims list is replaced on every publish.
     */
    ClaimReportsAdapter mClaimReportsAdapter;
    /**
     * The full list. Each search scans this list, not the adapter's current claims.
     */
    ArrayList<ExpenseClaimReportsModel> mExpenseClaimReportsModel;

    public ExpenseReportFilter(ClaimReportsAdapter mClaimReportsAdapter, ArrayList<ExpenseClaimReportsModel> mExpenseClaimReportsModel) {

        this.mClaimReportsAdapter=mClaimReportsAdapter;
        this.mExpenseClaimReportsModel=mExpenseClaimReportsModel;

    }

    //FILTERING OCCURS
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results=new FilterResults();

        //CHECK CONSTRAINT VALIDITY
        if(constraint != null && constraint.length() > 0)
        {
            //CHANGE TO UPPER
            constraint=constraint.toString().toUpperCase();
            //STORE OUR FILTERED CLAIMS
            ArrayList<ExpenseClaimReportsModel> filteredCategories=new ArrayList<>();

            // Both the search text and each field are upper-cased, so "ab" matches "AB12". The
            // else-if keeps a claim that matches both fields from being added twice.
            for (int i=0;i<mExpenseClaimReportsModel.size();i++)
            {
                //CHECK AMOUNT, THEN EMPLOYEE ID
                if(mExpenseClaimReportsModel.get(i).getActualAmount().toUpperCase().contains(constraint))
                {
                    //ADD CLAIM TO FILTERED CLAIMS
                    filteredCategories.add(mExpenseClaimReportsModel.get(i));
                }else if(mExpenseClaimReportsModel.get(i).getEmployeeID().toUpperCase().contains(constraint))
                {
                    //ADD CLAIM TO FILTERED CLAIMS
                    filteredCategories.add(mExpenseClaimReportsModel.get(i));
                }
            }

            results.count=filteredCategories.size();
            results.values=filteredCategories;
        }else
        {
            // A null or empty search text gives back the whole list, and it passes the same list
            // object rather than a copy.
            results.count=mExpenseClaimReportsModel.size();
            results.values=mExpenseClaimReportsModel;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

//REFRESH
        mClaimReportsAdapter.claims = (ArrayList<ExpenseClaimReportsModel>) results.values;
        mClaimReportsAdapter.notifyDataSetChanged();
    }
}
