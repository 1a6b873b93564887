/*
 * Filters transaction rows by a text query for the history adapter. performFiltering upper-cases
 * the query and keeps each row whose narration, status, amount, unique id or reformatted insert
 * date contains it. publishResults then swaps the adapter's list for the result and refreshes it.
 * The list given to the constructor is kept as the source for every pass, so an empty query
 * restores all rows.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.widget.Filter;

import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Model.RupayTransactionModel;

import java.util.ArrayList;

public class RupayTransactionFilter extends Filter
{

	ArrayList<RupayTransactionModel> mRupayTransactionModel;
	RupayTransactionHistoryAdapter mRupayTransactionHistoryAdapter;
	WalletDialogHelper pop = new WalletDialogHelper();

	/**
	 * The list passed here is the full set that every later query searches, not the adapter's
	 * current filtered list.
	 */
	public RupayTransactionFilter(RupayTransactionHistoryAdapter mRupayTransactionHistoryAdapter,ArrayList<RupayTransactionModel> mRupayTransactionModel )
	{
		this.mRupayTransactionHistoryAdapter=mRupayTransactionHistoryAdapter;
		this.mRupayTransactionModel=mRupayTransactionModel;
	}

	//FILTERING OCCURS
	@Override
	protected FilterResults performFiltering(CharSequence constraint)
	{
		FilterResults filterResults=new FilterResults();
		//CHECK CONSTRAINT VALIDITY

		if(constraint != null && constraint.length() > 0)
		{

			// The constraint and each text field are upper-cased so the match ignores case. The
			// reformatted date text is upper-cased as well.
			constraint=constraint.toString().toUpperCase();
			ArrayList<RupayTransactionModel> filteredual=new ArrayList<>();
			for(int i = 0; i< mRupayTransactionModel.size(); i++)
			{

				// Because the tests form an else-if chain, a row that matches several fields is
				// still added only once.
				if(mRupayTransactionModel.get(i).getNarration().toUpperCase().contains(constraint))
				{
					filteredual.add(mRupayTransactionModel.get(i));
				}
				else if(mRupayTransactionModel.get(i).getTrxnStatus().toUpperCase().contains(constraint))
				{
					filteredual.add(mRupayTransactionModel.get(i));
				}
				else if(mRupayTransactionModel.get(i).getAmount().toUpperCase().contains(constraint))
				{
					filteredual.add(mRupayTransactionModel.get(i));
				}
				else if(mRupayTransactionModel.get(i).getUniqueID().toUpperCase().contains(constraint))
				{
					filteredual.add(mRupayTransactionModel.get(i));
				}
				else {
						// The stored timestamp is converted to day, month abbreviation and year,
						// the same format the adapter shows. A query containing a month
						// abbreviation can therefore match rows from that month.
						String format = "yyyy-MM-dd'T'HH:mm:ss.SS";
						String times = pop.reformatDate(mRupayTransactionModel.get(i).getInsertDatetime(), format, "dd-MMM-yyyy");
					if (times.toUpperCase().contains(constraint)) {
						filteredual.add(mRupayTransactionModel.get(i));
					}
				}
			}
			filterResults.count =filteredual.size();
			filterResults.values=filteredual;
		}
		else
		{
			// A null or empty query returns the original list object itself rather than a copy.
			filterResults.count = mRupayTransactionModel.size();
			filterResults.values= mRupayTransactionModel;
		}

		return filterResults;
	}

	@Override
	protected void publishResults(CharSequence charSequence,FilterResults filterResults)
	{
		// Only the adapter's reference is replaced. The source list held here is left unchanged,
		// so the next query searches all rows again.
		mRupayTransactionHistoryAdapter.mRupayTransactionModel=(ArrayList<RupayTransactionModel>) filterResults.values;
		mRupayTransactionHistoryAdapter.notifyDataSetChanged();

	}
}
