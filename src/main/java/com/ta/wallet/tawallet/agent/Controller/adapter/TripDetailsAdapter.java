/*
 * Shows booked trips in a RecyclerView, one row per TripDetailsModel, with the travel text,
 * passenger name, booking date, status and reference number. The adapter only displays data: it
 * has no click handling or filtering, and it uses the list and Context exactly as given.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.availableFlights.TripDetailsModel;

import java.util.ArrayList;

public class TripDetailsAdapter extends RecyclerView.Adapter<TripDetailsAdapter.TripDetailsViewHolder> {

    ArrayList<TripDetailsModel> trips;
    Context context;
    public TripDetailsAdapter(ArrayList<TripDetailsModel> trips, Context context) {
        this.trips = trips;
        this.context = context;
    }

    @NonNull
    @Override
    public TripDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_list_items, parent, false);
        TripDetailsViewHolder mHolder = new TripDetailsViewHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TripDetailsViewHolder holder, int position) {

        // Every field is written on each bind, so a recycled row never shows the previous trip's
        // values.
        TripDetailsModel mModel = trips.get(position);
        // Model values are passed to setText directly; a null value shows as an empty field,
        // because TextView treats null text as empty.
        holder.cityText.setText(mModel.getTravel());
        holder.passengerText.setText(mModel.getName());
        holder.dateText.setText(mModel.getBookingDate());
        holder.statusText.setText(mModel.getStatus());

        // The reference always gets the "Ref ID:" prefix, and a null reference shows just the
        // prefix instead of the text "null".
        holder.refText.setText("Ref ID:"+(mModel.getReferrenceNo() != null ? mModel.getReferrenceNo():""));

    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    public class TripDetailsViewHolder extends RecyclerView.ViewHolder{

        TextView cityText,passengerText,dateText,statusText,refText;
        public TripDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.textViewcity_name);
            passengerText = itemView.findViewById(R.id.textViewpassengerName);
            dateText = itemView.findViewById(R.id.textViewDate);
            statusText = itemView.findViewById(R.id.textViewStatus);
            refText = itemView.findViewById(R.id.textViewRef);
        }
    }
}
