/*
 * Shows a transaction statement with one row per map. Each row is coloured by transaction type and
 * status. Fraud, grievance, receipt and row taps go to the host activity along with that row's
 * fields. Binding copies the row's values into adapter fields and fills the views from them. The
 * click handlers instead re-read the map at the bound position when tapped. The host context must
 * implement TransactionStatementListener, or construction throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UtilityCards;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionStatementAdapter extends RecyclerView.Adapter<TransactionStatementAdapter.TransactionViewHolder> {

    public final TransactionStatementListener listener;
    /**
     * These hold the values of the most recently bound row. They are read only inside
     * onBindViewHolder, right after being set.
     */
    String description, dateTime, transactionId, transactionType, amount, status, orderId;
    Context context;
    ArrayList<HashMap<String, String>> items;
    GlobalClass appState;

    /**
     * Callbacks the host activity gets for statement actions. Each one receives trimmed values
     * from the tapped row's map.
     */
    public interface TransactionStatementListener {

        void onReportFraud (String date, String orderId);
        void onLogGrievance (String date, String orderId, String description);
        void onPrintReceipt (String date, String orderId, String description, String amount);
        void onTransactionClicked (String status, String trxnType, String desc, String orderId,
                                   String date, String amount, String trxnId);
    }

    /**
     * The list is kept by reference, not copied. Fields start as empty strings so they are never
     * null before the first bind.
     */
    public TransactionStatementAdapter (Context context, ArrayList<HashMap<String, String>> items){

        description = "";
        dateTime = "";
        transactionId = "";
        transactionType = "";
        amount = "";
        status = "";
        orderId = "";
        this.context = context;
        this.items = items;
        appState = (GlobalClass) this.context.getApplicationContext();
        // Verify that the host activity implements the callback interface
        try {
            // Keep the host as the listener so statement actions reach it
            listener = (TransactionStatementListener) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new RuntimeException(context
                    + "must implement Utility Card Statement Listener");
        }
    }

    /**
     * Caches the views of one utilitycardtransactionstatementadapter row.
     */
    class TransactionViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView reportFraudText;
        public CustomTextView logGrievanceText;
        public CustomTextView printReceiptText;
        public CustomTextView statusText;
        public CustomTextView descriptionText;
        public CustomTextView dateText;
        public CustomTextView transactionIdText;
        public CustomTextView amountText;
        public CustomTextView typeText;
        public View dividerView;
        public View detailsView;

        public TransactionViewHolder (View view) {
            super(view);

            detailsView = view.findViewById(R.id.viewrecyclerview);
            dividerView = view.findViewById(R.id.divider_buttons);
            statusText = view.findViewById(R.id.tvTrxnStatus);
            typeText = view.findViewById(R.id.cdValueType);
            descriptionText =view.findViewById(R.id.tvTrxnDesc);
            transactionIdText = view.findViewById(R.id.tvTransID);
            dateText = view.findViewById(R.id.cdValueDate);
            amountText = view.findViewById(R.id.tvValueAmount);
            reportFraudText  = view.findViewById(R.id.tv_reportfraud);
            logGrievanceText = view.findViewById(R.id.tv_loggrievance);
            printReceiptText = view.findViewById(R.id.tv_printreceipt);

        }
    }

    @Override
    public void onBindViewHolder (@NonNull final TransactionViewHolder viewHolder, final int position) {

        // Each map must hold Transaction ID, Date Time, Description, Trxn Type, Amount, Trxn
        // Status and OrderID. Every value is trimmed, so a missing key throws a
        // NullPointerException here.
        transactionId = items.get(position).get("Transaction ID").trim();
        dateTime = items.get(position).get("Date Time").trim();
        description = items.get(position).get("Description").trim();
        transactionType = items.get(position).get("Trxn Type").trim();
        amount = items.get(position).get("Amount").trim();
        status = items.get(position).get("Trxn Status").trim();
        orderId = items.get(position).get("OrderID").trim();
        viewHolder.descriptionText.setText("Description: " +description);
        viewHolder.transactionIdText.setText("Order ID: "+ transactionId);  //set transaction id here
        viewHolder.typeText.setText(transactionType);
        viewHolder.dateText.setText("Date: "+ dateTime);

        // Credit and Debit are matched ignoring case. Any other type shows the amount unsigned
        // with a transparent divider.
        if (transactionType.equalsIgnoreCase("Credit")) {
            // Example: type "credit" with amount "100" shows "+ ₹100" in grey with an
            // accent-coloured divider.
            viewHolder.amountText.setText("+ "+"\u20B9"+amount);
            viewHolder.amountText.setTextColor(context.getResources().getColor(R.color.grey));
            viewHolder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.accent));
        } else if (transactionType.equalsIgnoreCase("Debit")) {
            // Example: type "DEBIT" with amount "50" shows "- ₹50" with a green divider.
            viewHolder.amountText.setText("- "+"\u20B9"+ amount);
            viewHolder.amountText.setTextColor(context.getResources().getColor(R.color.grey));
            viewHolder.dividerView.setBackgroundColor(Color.GREEN);
        } else {
            viewHolder.amountText.setText("\u20B9"+ amount);
            viewHolder.amountText.setTextColor(context.getResources().getColor(R.color.grey));
            viewHolder.dividerView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The status is shown exactly as received. The checks below only pick the background
        // colour.
        viewHolder.statusText.setText(status);

        // Status colour: orange while in progress, red on failure, green on success
        if (status.equalsIgnoreCase("Processed") || status.equalsIgnoreCase("Pending")) {

            // This branch is checked first, so Processed and Pending never reach the failure test.
            viewHolder.detailsView.setBackgroundColor(Color.rgb(255, 153, 0));

        } else if (status.equalsIgnoreCase("Failure") || status.equalsIgnoreCase("Failed") || status.equalsIgnoreCase("Aborted") || status.toUpperCase().contains("FAIL")) {

            // This also catches any status whose upper-cased text contains FAIL, e.g.
            // "Payment_Failed".
            viewHolder.detailsView.setBackgroundColor(Color.RED);

        } else if (status.equalsIgnoreCase("SUCCESS")) {

            // Matched ignoring case, so "success" and "Success" also turn green.
            viewHolder.detailsView.setBackgroundColor(Color.GREEN);

        } else {

            // Unknown or empty statuses get the same orange as pending ones.
            viewHolder.detailsView.setBackgroundColor(Color.rgb(255, 153, 0));
        }

        viewHolder.reportFraudText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values come from the map at the captured position when tapped, not from the
                // adapter fields, which may by then hold another row's values.
                listener.onReportFraud(items.get(position).get("Date Time").trim(),
                        items.get(position).get("OrderID").trim());
            }
        });

        viewHolder.logGrievanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onLogGrievance(items.get(position).get("Date Time").trim(),
                        items.get(position).get("OrderID").trim(),
                        items.get(position).get("Description").trim());
            }
        });


        viewHolder.printReceiptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onPrintReceipt(items.get(position).get("Date Time").trim(),
                        items.get(position).get("OrderID").trim(),
                        items.get(position).get("Description").trim(),
                        items.get(position).get("Amount").trim());

            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes all seven fields in the order the interface declares, with Transaction ID
                // last.
                listener.onTransactionClicked(items.get(position).get("Trxn Status").trim(),
                        items.get(position).get("Trxn Type").trim(),
                        items.get(position).get("Description").trim(),
                        items.get(position).get("OrderID").trim(),
                        items.get(position).get("Date Time").trim(),
                        items.get(position).get("Amount").trim(),
                        items.get(position).get("Transaction ID").trim());
            }
        });
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder (@NonNull ViewGroup parentViewGroup, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.utilitycardtransactionstatementadapter, parentViewGroup, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Follows the shared list's size. Changes to the list need a notify call so RecyclerView
        // picks them up.
        return items.size();
    }
}
