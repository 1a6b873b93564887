/*
 * Shows a list of split-bill requests in a RecyclerView, one row for each map in the list it is
 * given. onCreateViewHolder inflates the row layout. The view holder looks up the row's views
 * once, and onBindViewHolder copies the requester, both amounts, the reformatted date, the time
 * and the authorization status into them. The list is kept by reference, so after changing it the
 * caller must use the RecyclerView notify methods.
 */
package com.ta.wallet.tawallet.agent.View.Activities.SplitBill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SentSplitBillRequestAdapter extends RecyclerView.Adapter<SentSplitBillRequestAdapter.SentSplitBillRequestViewHolder> {
    /**
     * Rows keyed by server field names such as Billamount and OrderID, shared with the caller
     * rather than copied.
     */
    ArrayList<HashMap<String, String>> requests;
    Context context;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * These fields and orderId are overwritten on every bind, so after scrolling they hold the
     * values of whichever row was bound last.
     */
    double totalAmount = 0;
    double splitAmount = 0;
    Date date = new Date();
    String StringDate = "";
    public String orderId;
    public SentSplitBillRequestAdapter(Context context, ArrayList<HashMap<String, String>> requests) {
        this.context = context;
        this.requests = requests;
    }

    @Override
    public SentSplitBillRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_sent_split_bill_request_adapter, parent, false);
        return new SentSplitBillRequestViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final SentSplitBillRequestViewHolder holder, int position) {
        // Every key read here must be present: a missing key makes HashMap.get return null, and
        // trim then throws a NullPointerException.
        String requestedBy  = requests.get(position).get("Requestedby").trim();
        String totalAmount = requests.get(position).get("Billamount").trim();
        String SplitAmount = requests.get(position).get("Shareamount").trim();
        String Date = requests.get(position).get("Date").trim();
        String Time = requests.get(position).get("Time").trim();
        String authStatus = requests.get(position).get("Authorizationstatus").trim();
        orderId = requests.get(position).get("OrderID").trim();
        // The amounts must parse as doubles. For example "150.5" becomes 150.5 and is shown below
        // as ₹150.50 through the 0.00 pattern. A non-numeric value throws NumberFormatException,
        // which is not caught.
        this.splitAmount = Double.parseDouble(SplitAmount);
        this.totalAmount = Double.parseDouble(totalAmount);

        // Dates arrive as year-month-day and are shown as day-month-year. If parsing fails, the
        // exception is only printed and date keeps whatever value it held before.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = curFormater.parse(Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy");
        StringDate = postFormater.format(date);

        holder.authStatusText.setText(authStatus);
        holder.requestedByText.setText(requestedBy);
        holder.billAmountText.setText("₹"+String.format(df.format(this.totalAmount)));
        holder.shareAmountText.setText("₹"+String.format(df.format(this.splitAmount)));
        holder.dateText.setText(StringDate);
        holder.timeText.setText(Time);

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown and nothing throws.
        return (null == requests) ?  0: requests.size();
    }


    /**
     * Looks up each row view once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class SentSplitBillRequestViewHolder extends RecyclerView.ViewHolder {
        CustomAppCompatButton payButton,rejectButton;
        public View detailsView;
        public CustomTextView requestedByText, authStatusText, billAmountText,
                shareAmountText, dateText, timeText;

        public SentSplitBillRequestViewHolder(View itemView) {
            super(itemView);
            payButton = (CustomAppCompatButton) itemView.findViewById(R.id.pay);
            rejectButton = (CustomAppCompatButton) itemView.findViewById(R.id.reject);
            detailsView = (View) itemView.findViewById(R.id.viewrecyclerview);
            requestedByText = (CustomTextView) itemView.findViewById(R.id.tv_req_by);
            authStatusText = (CustomTextView) itemView.findViewById(R.id.tv_Auth_status);
            billAmountText = (CustomTextView) itemView.findViewById(R.id.tv_bill_amount);
            shareAmountText = (CustomTextView) itemView.findViewById(R.id.tv_share_amt);
            dateText = (CustomTextView) itemView.findViewById(R.id.tv_date);
            timeText = (CustomTextView) itemView.findViewById(R.id.tv_time);
            detailsView = (View) itemView.findViewById(R.id.viewrecyclerview);
        }
    }
}
