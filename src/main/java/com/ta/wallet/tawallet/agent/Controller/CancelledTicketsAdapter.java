/*
 * RecyclerView adapter that shows the booked tickets held in GlobalClass as cards. Each ticket map
 * supplies its route, order id, operator, amount and seats under fixed keys. Tapping a card stores
 * that ticket's order id in the global state and then navigates to screen 35, in that order.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CancelledTicketsAdapter extends RecyclerView.Adapter<CancelledTicketsAdapter.CancelTicketViewHolder> {

    Context context;
    GlobalClass globals;
    Context appContext;

    ArrayList<HashMap<String, String>> tickets = new ArrayList<>();
    WalletDialogHelper strings = new WalletDialogHelper();

    public CancelledTicketsAdapter(Context context) {
        this.context = context;
        appContext = context;
        globals = (GlobalClass) context.getApplicationContext();
        // The list reference is taken from the global state once, at construction. Item count and
        // binding both read this same reference.
        tickets = globals.getBookedTickets();
    }

    @Override
    public void onBindViewHolder(final CancelTicketViewHolder holder, int position) {

        // Keys are looked up exactly as written; HashMap.get returns null for a missing key, and
        // that null is what gets passed on.
        String fromTo = strings.getFormattedStringWithTwoArgs("busSourceToDest", appContext, tickets.get(position).get("SOURCENAME"), tickets.get(position).get("DESTINATIONNAME"));
        final String orderId = tickets.get(position).get("CT_ORDER_ID");
        String processedDate = tickets.get(position).get("CT_DT_PROCESSED");
        String travelsServiceProvider = tickets.get(position).get("BusServiceProvider");
        String amount = tickets.get(position).get("CT_AMOUNT");
        String seats = tickets.get(position).get("SEATS");

        holder.fromToText.setText(fromTo);
        holder.orderIdText.setText(orderId);
        holder.travelsNameText.setText(travelsServiceProvider);
        // The rupee sign is prefixed to the stored amount string with no number formatting.
        holder.fareText.setText("\u20B9" + amount);
        holder.seatsText.setText(seats);
        // The anonymous listener captures this row's final orderId, so each card acts on its own
        // order.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order id is written to the global state before navigate is called.
                globals.setCancelOrderId(orderId);
                ActivityNavigator navigator = new ActivityNavigator();
                navigator.navigate(35, appContext);
            }
        });

    }

    @Override
    public CancelledTicketsAdapter.CancelTicketViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cancelticket_cardview, parent, false);

        return new CancelTicketViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Holds the views of one booked ticket card.
     */
    class CancelTicketViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView orderIdText, fromToText, travelsNameText, fareText, seatsText;
        CardView cardView;

        public CancelTicketViewHolder(View view) {
            super(view);
            orderIdText = view.findViewById(R.id.cdOrderId);
            fromToText = view.findViewById(R.id.cdFromToText);
            travelsNameText = view.findViewById(R.id.cdbookedtravelsname);
            fareText = view.findViewById(R.id.cdtotalfare);
            seatsText = view.findViewById(R.id.cdbookedseats);
            cardView = view.findViewById(R.id.cvcancelticket);
        }
    }
}
