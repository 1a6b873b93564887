/*
 * Turns each map in items into one row: onBindViewHolder reads seven values by exact key, trims
 * them, writes them into the holder's labels and sets four click listeners that pass those trimmed
 * values to listener. The list is kept as given, not copied, so the caller's later changes appear
 * after a RecyclerView notify call. Debit rows, matched ignoring case, show a minus sign in red;
 * every other type shows a plus in magenta.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.Mealcard;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Meal card statement rows ("Transaction ID", "Date Time", "Description", "Trxn Type", "Amount",
 * "Trxn Status", "OrderID"). A tap opens the details; each row can also ask for a receipt or
 * report an issue or fraud, all handed to the host's TransactionActionListener.
 */
public class MealCardStatementAdapter extends RecyclerView.Adapter<MealCardStatementAdapter.StatementViewHolder> {

    /**
     * Callbacks for the row tap and its three buttons; each receives the trimmed row values in the
     * order its parameters list them.
     */
    public interface TransactionActionListener {
        void openFraudReport(String date, String orderId);

        void openReportIssue(String date, String orderId, String desc);

        void openStatementDetails(String trxnStatus, String trxnType, String trxDescription, String trxnOrderId, String trxnDate, String trxnAmount, String trxnID);

        void requestReceipt(String trxnDate, String orderId, String desc, String trxnAmount);
    }

    private final TransactionActionListener listener;
    /**
     * Read on every bind and count; getItemCount throws if null was passed in.
     */
    private final ArrayList<HashMap<String, String>> items;

    public MealCardStatementAdapter(TransactionActionListener listener, ArrayList<HashMap<String, String>> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public StatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new StatementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mealcard_statement_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StatementViewHolder holder, int position) {
        final HashMap<String, String> row = items.get(position);
        // Each key must exist: a missing one gives null and trim() throws NullPointerException.
        // Trimming turns " 120.00 " into "120.00".
        final String trxnId = row.get("Transaction ID").trim();
        final String date = row.get("Date Time").trim();
        final String description = row.get("Description").trim();
        final String type = row.get("Trxn Type").trim();
        final String amount = row.get("Amount").trim();
        final String status = row.get("Trxn Status").trim();
        final String orderId = row.get("OrderID").trim();
        holder.descriptionText.setText("Description: " + description);
        holder.orderIdText.setText("Order ID: " + orderId);
        holder.typeText.setText(type);
        holder.dateText.setText("Date: " + date);
        holder.statusText.setText(status);
        // E.g. type "DEBIT" with amount "50" shows "- ₹50" in red; "Credit" or an empty type shows
        // "+ ₹50" in magenta.
        holder.amountText.setText((type.equalsIgnoreCase("Debit") ? "- ₹" : "+ ₹") + amount);
        holder.amountText.setTextColor(type.equalsIgnoreCase("Debit") ? Color.RED : Color.MAGENTA);
        // Listeners are reset on every bind, replacing those of the holder's previous row, so a
        // recycled holder never reports an older row's values.
        holder.itemView.setOnClickListener(v -> listener.openStatementDetails(status, type, description, orderId, date, amount, trxnId));
        holder.receiptButton.setOnClickListener(v -> listener.requestReceipt(date, orderId, description, amount));
        holder.issueButton.setOnClickListener(v -> listener.openReportIssue(date, orderId, description));
        // The fraud report gets only the date and the order ID.
        holder.fraudButton.setOnClickListener(v -> listener.openFraudReport(date, orderId));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the nine views once per inflated row, so binding does not search the layout again.
     */
    static class StatementViewHolder extends RecyclerView.ViewHolder {
        TextView statusText, typeText, descriptionText, orderIdText, dateText, amountText;
        Button receiptButton, issueButton, fraudButton;

        StatementViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tvTrxnStatus);
            typeText = itemView.findViewById(R.id.cdValueType);
            descriptionText = itemView.findViewById(R.id.tvTrxnDesc);
            orderIdText = itemView.findViewById(R.id.tvTransID);
            dateText = itemView.findViewById(R.id.cdValueDate);
            amountText = itemView.findViewById(R.id.tvValueAmount);
            receiptButton = itemView.findViewById(R.id.btnReceipt);
            issueButton = itemView.findViewById(R.id.btnReportIssue);
            fraudButton = itemView.findViewById(R.id.btnReportFraud);
        }
    }
}
