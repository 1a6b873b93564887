/*
 * Shows a list of TranHistory records as "sent" collect-request cards in a RecyclerView, with the
 * amount, debit VPA and expiry time. The constructor takes the host context as the click listener
 * and rejects any context that does not implement SentMoneyRequestListener. Each bind fills one
 * card from the list entry at its position. A tap on any row calls the single listener method,
 * which carries no row data. The row count follows the supplied list, and a null list counts as
 * empty.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.TranHistory;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AppUtils;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UPISentMoneyRequestsAdapter extends RecyclerView.Adapter<UPISentMoneyRequestsAdapter.ViewHolder> {

    private final Context mContext;
    public DecimalFormat formater = new DecimalFormat("0.00");
    AppUtils pop = new AppUtils();
    GlobalClass gv;
    private final ArrayList<TranHistory> mUpiTransactionHistoryModel;
    private final SentMoneyRequestListener mListener;


    /**
     * The host context must implement this callback, and it is called with no arguments, so it
     * receives neither the tapped position nor its TranHistory.
     */
    public interface SentMoneyRequestListener {
        void sentrequestlistener();
    }

    /**
     * The list is kept by reference, so changes the caller makes to it show up on the next bind or
     * notify. Casting the application context to GlobalClass throws ClassCastException if the
     * app's Application class is something else.
     */
    public UPISentMoneyRequestsAdapter(Context context, ArrayList<TranHistory> upitranthistory) {
        this.mContext = context;
        this.mUpiTransactionHistoryModel = upitranthistory;
        gv = (GlobalClass) context.getApplicationContext();
        if (context instanceof SentMoneyRequestListener)
            this.mListener = (SentMoneyRequestListener) context;
        else {
            // Fails at construction rather than at the first click, so a host without the
            // interface is caught when the screen is built.
            throw new RuntimeException(context + "must implement UPI SentMoneyRequestListener");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String[] upi_id = {""};
        for (Account upi : GlobalClass.getAccounts()) {
            if (upi.getVpa() != null && upi.getVpa().length() > 0) {
                upi_id[0] = upi.getVpa();
                break;
            }
        }

        TranHistory upitranhistory = mUpiTransactionHistoryModel.get(position);

        // The card is made visible on every bind because holders are recycled and may come back in
        // whatever state an earlier bind left them.
        holder.cvSentCollectRequest.setVisibility(View.VISIBLE);
        holder.tv_receiver_name.setText("Sent To");
        // The amount text is shown exactly as getAmount returns it, after the rupee sign, so
        // "150.5" is displayed as "₹ 150.5".
        holder.tv_requested_amount.setText("₹ " + upitranhistory.getAmount());
        holder.tv_receiver_upi_id.setText(upitranhistory.getDebitVpa());
        String expiry;
        try {
            // Converts "dd/MM/yyyy HH:mm:ss" text to "dd MMM yyyy HH:mm:ss", replacing the numeric
            // month with its short name and keeping the time unchanged.
            expiry = pop.reformatDate(upitranhistory.getExpirydateTime(), "dd/MM/yyyy HH:mm:ss", "dd MMM yyyy HH:mm:ss");
        } catch (Exception e) {
            // Any failure in reformatting, such as an unexpected pattern or a null value, falls
            // back to the raw string. If that string is null, Java concatenation displays "Expires
            // on null".
            expiry = upitranhistory.getExpirydateTime();
        }
        holder.tv_receiver_expiry.setText("Expires on " + expiry);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the parent itself, while
        // the parent is still passed so that the layout params from the XML are kept.
        View view = inflater.inflate(R.layout.activity_u_p_i_sent_money_requests_adapter, parent, false);
        ButterKnife.bind(this, view);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null backing list yields zero rows instead of a NullPointerException.
        return mUpiTransactionHistoryModel == null ? 0 : mUpiTransactionHistoryModel.size();
    }

    /**
     * Child views are looked up once, when the row view is inflated, and reused on every later
     * bind of that holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tv_receiver_name;
        public CustomTextView tv_requested_amount;
        public CustomTextView tv_receiver_upi_id;
        public CustomTextView tv_receiver_expiry;
        public CustomTextView tv_no_data;
        public LinearLayout mainlayout;
        CardView cvSentCollectRequest;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_receiver_name = itemView.findViewById(R.id.tv_receiver_name);
            tv_requested_amount = itemView.findViewById(R.id.tv_requested_amount);
            tv_receiver_upi_id = itemView.findViewById(R.id.tv_receiver_upi_id);
            tv_receiver_expiry = itemView.findViewById(R.id.tv_receiver_expiry);
            mainlayout = itemView.findViewById(R.id.mainlayout);
            cvSentCollectRequest = itemView.findViewById(R.id.cvSentCollectRequest);

            // The listener is set once per holder rather than per bind, which works because it
            // does not depend on the bound position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.sentrequestlistener();
                }
            });

        }


    }


}
