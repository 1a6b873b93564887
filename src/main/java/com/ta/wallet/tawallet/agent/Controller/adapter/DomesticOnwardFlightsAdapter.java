/*
 * Lists onward flight options in a RecyclerView and reports the one the user picks. Each row shows
 * the first segment's airline, the total fare with a currency prefix, the stop count, the first
 * segment's departure, the last segment's arrival and the time between them. A click records
 * selectedPosition and refreshes the old and new rows so that only the new one is grey. It then
 * calls the listener held in a static field that setListener writes, so every instance shares one
 * listener. The host Context must be an AgentBaseActivity, because binding and the older-API
 * duration parsing both cast to it.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticOnwardFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;

public class DomesticOnwardFlightsAdapter  extends RecyclerView.Adapter<DomesticOnwardFlightsAdapter.FlightViewHolder> {

    ArrayList<DomesticOnwardFlights> flights;
    Context context;
    /**
     * -1 means no row is selected yet; it is the one value that matches no position.
     */
    int selectedPosition = -1;
    public static OnFlightSelectedListener listener;

    public DomesticOnwardFlightsAdapter(ArrayList<DomesticOnwardFlights> flights, Context context) {
        this.flights = flights;
        this.context = context;
    }

    /**
     * Returns the span between two timestamps as "Hh Mm". On API 26 and above it replaces the 'T'
     * with a space, parses both as "yyyy-MM-dd HH:mm:ss" and takes the absolute difference. Below
     * that it converts each time to "dd-MM-yyyy HH:mm:ss" with the activity's pop helper and
     * subtracts the parsed dates. A parse failure leaves duration at 0, which gives "0h 0m".
     */
    public String calculateDuration(String startTime, String endTime){
        long duration = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            try {
                LocalDateTime dateTime1 = LocalDateTime.parse(startTime.replace("T", " "), format);
                LocalDateTime dateTime2 = LocalDateTime.parse(endTime.replace("T", " "), format);
                duration  = Math.abs(Duration.between(dateTime1, dateTime2).toMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = format.parse(((AgentBaseActivity) context).pop.convertDateFormat(startTime, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss"));
                d2 = format.parse(((AgentBaseActivity) context).pop.convertDateFormat(endTime, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss"));

                //in milliseconds
                duration = d2.getTime() - d1.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            long diffSeconds = duration / 1000 % 60;
            long diffMinutes = duration / (60 * 1000) % 60;
            // Hours are taken modulo 24 and days are only printed, so the result holds just the
            // part under one day; 9,000,000 ms gives 2 hours and 30 minutes, returned as "2h 30m".
            long diffHours = duration / (60 * 60 * 1000) % 24;
            long diffDays = duration / (24 * 60 * 60 * 1000);

            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");

            return diffHours +"h "+diffMinutes+"m";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @NonNull
    @Override
    public FlightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_flights_items, parent,false);
        return new FlightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FlightViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The segment count sets the stop label: one segment reads as non-stop, otherwise the
        // label is segments minus one. For example, 3 segments show "2" followed by the localized
        // "stop_s" text. Both branches read departure from the first segment and arrival from the
        // last.
        int segments = flights.get(position).getFlightSegments().size();
        FareDetails fareDetails = flights.get(position).getFareDetails();
        holder.priceText.setText(context.getString(R.string.payrupee)+" "+fareDetails.getTotalFare());
        holder.flightNameText.setText(flights.get(position).getFlightSegments().get(0).getAirLineName());
        if(segments == 1){
            holder.stopsText.setText(((AgentBaseActivity) context).getAppropriateLangText("non_stop"));
            holder.departureText.setText(formatTime(flights.get(position).getFlightSegments().get(0).getDepartureDateTime()));
            holder.arrivalText.setText(formatTime(flights.get(position).getFlightSegments().get(segments-1).getArrivalDateTime()));
            holder.durationText.setText(calculateDuration(flights.get(position).getFlightSegments().get(0).getDepartureDateTime(),
                    flights.get(position).getFlightSegments().get(segments-1).getArrivalDateTime()));
        }else{
            holder.stopsText.setText((segments-1)+((AgentBaseActivity) context).getAppropriateLangText("stop_s"));
            holder.departureText.setText(formatTime(flights.get(position).getFlightSegments().get(0).getDepartureDateTime()));
            holder.arrivalText.setText(formatTime(flights.get(position).getFlightSegments().get(segments-1).getArrivalDateTime()));
            holder.durationText.setText(calculateDuration(flights.get(position).getFlightSegments().get(0).getDepartureDateTime(),
                    flights.get(position).getFlightSegments().get(segments-1).getArrivalDateTime()));
        }

        // The background is set on every bind because holders are recycled; without this, a reused
        // row could keep the grey of a previously selected row.
        holder.cardView.setBackgroundResource(android.R.color.white);
        if (selectedPosition == position) {
            holder.cardView.setBackgroundResource(R.color.cb_grey);

        } else {
            holder.cardView.setBackgroundResource(android.R.color.white);

        }
        // The click handler captures the position from this bind, so it stays correct only until
        // the list changes and the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous row is refreshed first to clear its grey, then the newly selected
                // row is refreshed so it is drawn grey.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                FareDetails fare = flights.get(position).getFareDetails();
                // The listener receives the position, the total fare string and the flight itself.
                listener.onFlightSelected(position,fare.getTotalFare(),flights.get(position));

            }
        });

    }

    /**
     * Replaces 'T' with a space, parses the timestamp and returns only hours and minutes as
     * "HH:mm"; any parse failure returns an empty string.
     */
    public String formatTime(String timeTOformat){
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-dd-MM HH:mm:ss");
        Date fromD = null;
        try {
            fromD = displayFormat.parse(timeTOformat.replace("T"," "));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(fromD);
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    class FlightViewHolder extends RecyclerView.ViewHolder {
        TextView flightNameText,priceText,durationText,departureText,arrivalText,stopsText;
        CardView cardView;

        public FlightViewHolder(@NonNull View itemView) {
            super(itemView);
            flightNameText = itemView.findViewById(R.id.textViewflightName);
            priceText = itemView.findViewById(R.id.textViewPrice);
            durationText = itemView.findViewById(R.id.textViewDuration);
            departureText = itemView.findViewById(R.id.textViewDepartureTime);
            arrivalText = itemView.findViewById(R.id.textViewArrivalTime);
            stopsText = itemView.findViewById(R.id.textViewStopsCount);
            cardView = itemView.findViewById(R.id.layoutBg);
        }
    }

    public interface OnFlightSelectedListener {
        void onFlightSelected(int position,String price,DomesticOnwardFlights flights);
    }

    /**
     * Because the field is static, setting a listener here replaces the one used by every instance
     * of this adapter.
     */
    public void setListener(OnFlightSelectedListener listener) {
        this.listener= listener;
    }
}
