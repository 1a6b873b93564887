/*
 * Displays transaction rows in a RecyclerView and passes per-row actions to the host activity.
 * Each row shows status, category, narration, order id, a reformatted date and a signed rupee
 * amount, with a colour strip set by status. Rows whose visibility flag is not 1 are collapsed to
 * zero size. getFilter returns a RupayTransactionFilter, which replaces the public list field with
 * matching rows. The click handlers and getItemCount read that field, so they always follow the
 * current filtered list.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.RupayTransactionModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RupayTransactionHistoryAdapter extends RecyclerView.Adapter<RupayTransactionHistoryAdapter.ViewHolder> implements Filterable
{

	ItemOnCLickListener mListener;
	public ArrayList<RupayTransactionModel> mRupayTransactionModel;
	RupayTransactionFilter filter;
	WalletDialogHelper pop = new WalletDialogHelper();
	/**
	 * "0.00" always gives two decimals and no grouping. For example, 5 becomes "5.00" and 1234.5
	 * becomes "1234.50".
	 */
	public DecimalFormat formater = new DecimalFormat("0.00");
	private final Context mContext;

	public RupayTransactionHistoryAdapter(Context mContext,ArrayList<RupayTransactionModel> mRupayTransactionModel)
	{
		// The context must also be the ItemOnCLickListener. The check below fails construction
		// immediately rather than on the first click.
		this.mContext = mContext;
		this.mRupayTransactionModel = mRupayTransactionModel;

		// Throw exception if the host activity does not implement ItemOnCLickListener
		if (!(mContext instanceof ItemOnCLickListener)) {
			throw new RuntimeException(mContext
					+ " must implement ItemOnCLickListener");
		}

		mListener = (ItemOnCLickListener) mContext;
	}
	@Override
	public Filter getFilter()
	{
		if(filter==null)
		{
			// The filter is created once and keeps the list present at that time as its search
			// source. Later changes to mRupayTransactionModel do not change what it searches.
			filter = new RupayTransactionFilter(this, mRupayTransactionModel);
		}
		return filter;
	}

	/**
	 * The host receives raw field values: the insert datetime string, order id, narration and
	 * amount, all unformatted.
	 */
	public interface ItemOnCLickListener {
		public void OnClickedReportfraud(String regDate,String orderId);
		public void OnClickedGrievance(String regDate,String orderId,String descript);
		public void OnClickedPrintreceipt(String regDate,String orderId,String descript,String amount);
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder,  int position)
	{
		// Holders are never reused, so a row collapsed to zero size or recoloured for one item
		// cannot carry that state to another item.
		holder.setIsRecyclable(false);
		if(mRupayTransactionModel.get(position).getIsVisible() == 1)
		{
			holder.cvWalletStatement.setVisibility(View.VISIBLE);
			holder.lltransview.setVisibility(View.VISIBLE);
			holder.itemView.setVisibility(View.VISIBLE);
			holder.tvTrxnStatus.setText(mRupayTransactionModel.get(position).getTrxnStatus());
			holder.cdValueType.setText(mRupayTransactionModel.get(position).getCategory());
			holder.tvTrxnDesc.setText("Description: "+ mRupayTransactionModel.get(position).getNarration());
			holder.tvTransID.setText("Order ID: "+ mRupayTransactionModel.get(position).getOrderID());

			holder.cdValueDate.setText("Date: "+pop.reformatDate(mRupayTransactionModel.get(position).getInsertDatetime(), "yyyy-MM-dd'T'HH:mm:ss.SS", "dd-MMM-yyyy"));
			// FAILED and SUCCESS both show a minus sign, and only REVERSED shows a plus. For
			// example, amount "150" with status REVERSED shows "+ ₹150.00". Any other status
			// leaves the strip colour and amount text as the layout defines them. A non-numeric
			// amount makes parseDouble throw.
			if(mRupayTransactionModel.get(position).getTrxnStatus().equalsIgnoreCase("FAILED"))
			{
				holder.viewrecyclerview.setBackgroundColor(Color.RED);
				holder.tvValueAmount.setText("- "+"\u20B9" +formater.format(Double.parseDouble(mRupayTransactionModel.get(position).getAmount())));
			}
			else if(mRupayTransactionModel.get(position).getTrxnStatus().equalsIgnoreCase("SUCCESS"))
			{
				holder.viewrecyclerview.setBackgroundColor(Color.BLUE);
				holder.tvValueAmount.setText("- "+"\u20B9" +formater.format(Double.parseDouble(mRupayTransactionModel.get(position).getAmount())));
			}
			else if(mRupayTransactionModel.get(position).getTrxnStatus().equalsIgnoreCase("REVERSED"))
			{
				holder.viewrecyclerview.setBackgroundColor(Color.GREEN);
				holder.tvValueAmount.setText("+ "+"\u20B9" +formater.format(Double.parseDouble(mRupayTransactionModel.get(position).getAmount())));
			}

		}
		else {
			holder.lltransview.setVisibility(View.GONE);
			holder.cvWalletStatement.setVisibility(View.GONE);
			holder.itemView.setVisibility(View.GONE);
			// Zero-size layout params make the hidden row take up no space in the list. It still
			// counts in getItemCount.
			holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
		}

	}



	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_rupay_trans_adapter, parent, false);
		return new ViewHolder(view);
	}


	@Override
	public int getItemCount() {
		// This is the size of the current list, which may be filtered, and it includes rows whose
		// visibility flag hides them.
		return mRupayTransactionModel.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		CustomTextView tvTrxnStatus,cdValueType,tvTrxnDesc,tvTransID,cdValueDate,tvValueAmount;
		CustomTextView tv_reportfraud,tv_loggrievance,tv_printreceipt;
		View viewrecyclerview;
		CardView cvWalletStatement;
		LinearLayout lltransview;
		View divider_buttons;
		public ViewHolder(View itemView)
		{
			super(itemView);
			tvTrxnStatus =  itemView.findViewById(R.id.tvTrxnStatus);
			cdValueType =  itemView.findViewById(R.id.cdValueType);
			tvTrxnDesc =  itemView.findViewById(R.id.tvTrxnDesc);
			tvTransID =  itemView.findViewById(R.id.tvTransID);
			cdValueDate =  itemView.findViewById(R.id.cdValueDate);
			tvValueAmount =  itemView.findViewById(R.id.tvValueAmount);
			tv_reportfraud=itemView.findViewById(R.id.tv_reportfraud);
			tv_loggrievance=itemView.findViewById(R.id.tv_loggrievance);
			tv_printreceipt = itemView.findViewById(R.id.tv_printreceipt);
			viewrecyclerview=  itemView.findViewById(R.id.viewrecyclerview);
			divider_buttons=  itemView.findViewById(R.id.divider_buttons);
			cvWalletStatement=itemView.findViewById(R.id.cvWalletStatement);
			lltransview=itemView.findViewById(R.id.lltransview);
			tv_reportfraud.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time, so it refers to the list as it is now.
					// NO_POSITION occurs while the holder is detached or waiting for a layout
					// pass, and such clicks are ignored.
					final int pos = getAdapterPosition();
					if (pos == RecyclerView.NO_POSITION) return;
					mListener.OnClickedReportfraud(mRupayTransactionModel.get(pos).getInsertDatetime(),mRupayTransactionModel.get(pos).getOrderID());
				}
			});
			tv_loggrievance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int pos = getAdapterPosition();
					if (pos == RecyclerView.NO_POSITION) return;
					mListener.OnClickedGrievance(mRupayTransactionModel.get(pos).getInsertDatetime(),mRupayTransactionModel.get(pos).getOrderID(),mRupayTransactionModel.get(pos).getNarration());
				}
			});
			tv_printreceipt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int pos = getAdapterPosition();
					if (pos == RecyclerView.NO_POSITION) return;
					mListener.OnClickedPrintreceipt(mRupayTransactionModel.get(pos).getInsertDatetime(),mRupayTransactionModel.get(pos).getOrderID(),mRupayTransactionModel.get(pos).getNarration(),mRupayTransactionModel.get(pos).getAmount());
				}
			});

		}
	}
}
