/*
 * Lists received notifications from string maps keyed NotificationID, Notification and
 * InsertDatetime. onBindViewHolder writes the id into the status view, the notification text into
 * the name view and the insert time into the date view. It then colours the separator strip from
 * the id. onCreateViewHolder resets the process-wide StrictMode VM policy before inflating each
 * card.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    Context context;
    ArrayList<HashMap<String, String>> rows;

    public NotificationAdapter(Context context, ArrayList<HashMap<String, String>> rows) {
        this.context = context;
        this.rows = rows;
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView customerNameView;
        public CustomTextView dateView;
        public CustomTextView timeView;
        public CustomTextView statusView;
        public View separatorView;

        public NotificationViewHolder(final View view) {
            super(view);
            separatorView = view.findViewById(R.id.viewrecyclerview);
            statusView = (CustomTextView) view.findViewById(R.id.tv_status_trxn);
            customerNameView = (CustomTextView) view.findViewById(R.id.tv_customer_name);
            dateView = (CustomTextView) view.findViewById(R.id.tv_date);
            timeView = (CustomTextView) view.findViewById(R.id.tv_time);
        }
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // Each map must carry all three keys, since their values are trimmed without a null check.
        final String id = this.rows.get(position).get("NotificationID").trim();
        final String customerName = this.rows.get(position).get("Notification").trim();
        final String date = this.rows.get(position).get("InsertDatetime").trim();

        holder.statusView.setText(id);
        holder.customerNameView.setText(customerName);
        holder.dateView.setText(date);

        // The colour is chosen from the id field: orange (255, 153, 0) when it equals "Processed",
        // ignoring case, and blue for any other value. Both branches set a colour, so a recycled
        // holder never keeps its old one.
        if (id.equalsIgnoreCase("Processed")) {
            holder.separatorView.setBackgroundColor(Color.rgb(255, 153, 0));
        } else {
            holder.separatorView.setBackgroundColor(Color.BLUE);
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // An empty VmPolicy.Builder builds a policy with no checks enabled, so this call turns off
        // VM policy detection for the whole process. It runs again for every new holder.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fcm_notifications_card_view_adapter, parent, false);
        NotificationViewHolder vh = new NotificationViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
