/*
 * Fills RecyclerView rows for a gift coupon transaction statement from a list of string maps, one
 * map per transaction. onCreateViewHolder inflates the row layout, and the holder saves the amount
 * view's original text colours. onBindViewHolder writes the text fields, signs and colours the
 * amount by "Trxn Type", and colours the status bar by "Trxn Status". Every bind sets both the
 * amount colour and the status bar colour, so recycled rows never keep a previous row's colours.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionStatementAdapter extends RecyclerView.Adapter<TransactionStatementAdapter.TransactionViewHolder>{

    Context context;
    /**
     * Held by reference. Each map needs the seven keys read in onBindViewHolder with non-null
     * values, since each value is trimmed.
     */
    ArrayList<HashMap<String,String>> items;

    public TransactionStatementAdapter(Context cxt, ArrayList<HashMap<String, String>> items){

        this.context = cxt;
        this.items = items;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cvgiftcoupon_transaction_statement, parent, false);

        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {

        // Several keys contain spaces and must match exactly; a missing key throws
        // NullPointerException at trim.
        String transactionID = items.get(position).get("Transaction ID").trim();
        String date = items.get(position).get("Date Time").trim();
        String description = items.get(position).get("Description").trim();
        String trxnType = items.get(position).get("Trxn Type").trim();
        String amount = items.get(position).get("Amount").trim();
        String trxnStatus = items.get(position).get("Trxn Status").trim();
        String orderid = items.get(position).get("OrderID").trim();

        holder.descriptionText.setText("Description: "+description);
        holder.orderIdText.setText("Order ID: "+orderid);
        holder.typeText.setText(trxnType);
        holder.dateText.setText("Date: "+date);
        holder.statusText.setText(trxnStatus);

        // Credit and Debit, in any case, set a signed amount. Any other type shows the plain
        // amount in the layout's default color.
        if(trxnType.equalsIgnoreCase("Credit")){
            holder.amountText.setText("+ ₹" + amount);
            holder.amountText.setTextColor(Color.MAGENTA);
        }else if(trxnType.equalsIgnoreCase("Debit")){

            holder.amountText.setText("- ₹" + amount);
            holder.amountText.setTextColor(Color.RED);
        }else{
            holder.amountText.setText("₹" + amount);
            // Restores the colours saved in the holder, since a recycled holder may still show
            // MAGENTA or RED from an earlier credit or debit row.
            holder.amountText.setTextColor(holder.defaultAmountColors);
        }

        // Checks run in order. Processed or Pending gives orange. Failure, Failed, Aborted or any
        // text containing FAIL in any case gives red, e.g. "PAYMENT_FAILED". Only SUCCESS, in any
        // case, gives green. Anything else falls back to the same orange as pending.
        if(trxnStatus.equalsIgnoreCase("Processed") || trxnStatus.equalsIgnoreCase("Pending")){

            holder.statusBar.setBackgroundColor(Color.rgb(255, 153, 0));

        }else if(trxnStatus.equalsIgnoreCase("Failure") ||
                trxnStatus.equalsIgnoreCase("Failed") ||
                trxnStatus.equalsIgnoreCase("Aborted") ||
                trxnStatus.toUpperCase().contains("FAIL")){

            holder.statusBar.setBackgroundColor(Color.RED);

        }else if(trxnStatus.equalsIgnoreCase("SUCCESS")){

            holder.statusBar.setBackgroundColor(Color.GREEN);

        }else{

            holder.statusBar.setBackgroundColor(Color.rgb(255, 153, 0));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row views once, so binds only set text and colours.
     */
    class TransactionViewHolder extends RecyclerView.ViewHolder{

        public View statusBar;
        public CustomTextView statusText;
        public CustomTextView typeText;
        public CustomTextView descriptionText;
        public CustomTextView orderIdText;
        public CustomTextView dateText;
        public CustomTextView amountText;
        public ColorStateList defaultAmountColors;

        public TransactionViewHolder(View itemView) {
            super(itemView);

            statusBar = itemView.findViewById(R.id.viewrecyclerview);
            statusText = (CustomTextView)itemView.findViewById(R.id.tvTrxnStatus);
            typeText = (CustomTextView)itemView.findViewById(R.id.cdValueType);
            descriptionText = (CustomTextView)itemView.findViewById(R.id.tvTrxnDesc);
            orderIdText = (CustomTextView)itemView.findViewById(R.id.tvTransID);
            dateText = (CustomTextView)itemView.findViewById(R.id.cdValueDate);
            amountText = (CustomTextView)itemView.findViewById(R.id.tvValueAmount);
            // Captured before any bind changes the colour, so the default can be restored for rows
            // that are neither credit nor debit.
            defaultAmountColors = amountText.getTextColors();
        }


    }
}
