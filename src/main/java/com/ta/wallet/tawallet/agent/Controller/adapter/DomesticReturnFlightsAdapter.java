/*
 * Lists return flight options in a RecyclerView. Each row shows the airline, fare, stops,
 * departure and arrival times and duration, and the selected row has a grey background. Each view
 * holder sets its click handler once, in its constructor, and reads getAdapterPosition at click
 * time. The handler stores that position in selectedPosition, redraws every row through
 * notifyDataSetChanged and reports the flight to a listener kept in a static field shared by all
 * instances. The Context must be an AgentBaseActivity, because the text lookups and the older-API
 * parsing cast to it.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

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
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;

public class DomesticReturnFlightsAdapter  extends RecyclerView.Adapter<DomesticReturnFlightsAdapter.ReturnFlightViewHolder> {

    ArrayList<DomesticReturnFlights> flights;
    Context context;
    public static OnReturnFlightSelectedListener listener;
    /**
     * -1 marks that no row is selected; each bound row compares its position against this value.
     */
    int selectedPosition = -1;

    public DomesticReturnFlightsAdapter(ArrayList<DomesticReturnFlights> flights, Context context) {
        this.flights = flights;
        this.context = context;

    }

    /**
     * Converts the gap between departure and arrival into "Hh Mm". API 26 and above use java.time,
     * with the 'T' replaced by a space, and take an absolute difference. Older APIs reformat both
     * strings through the activity's pop helper to "dd-MM-yyyy HH:mm:ss" and subtract the parsed
     * dates. If either parse throws, duration stays 0 and the result is "0h 0m".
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
            // Only the hours within a day are kept; for 5,400,000 ms the hours are 1 and the
            // minutes 30, giving "1h 30m". The day count is only printed to standard output.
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
    public ReturnFlightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_flights_items, parent,false);
        return new ReturnFlightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReturnFlightViewHolder holder, int position) {

        // The segment list is fetched once and reused for every field of the row; the first
        // segment supplies the airline and departure, and the last supplies the arrival.
        ArrayList<FlightSegments> flightSegments = flights.get(position).getFlightSegments();
        FareDetails fareDetails = flights.get(position).getFareDetails();

        int segments = flightSegments.size();
        holder.priceText.setText(context.getString(R.string.payrupee)+" "+fareDetails.getTotalFare());
        holder.flightNameText.setText(flightSegments.get(0).getAirLineName());
        // One segment reads as non-stop; two segments show "1" followed by the localized "stop_s"
        // text.
        if(segments == 1){
            holder.stopsText.setText(((AgentBaseActivity) context).getAppropriateLangText("non_stop"));
            holder.departureText.setText(formatTime(flightSegments.get(0).getDepartureDateTime()));
            holder.arrivalText.setText(formatTime(flightSegments.get(segments-1).getArrivalDateTime()));
            holder.durationText.setText(calculateDuration(flightSegments.get(0).getDepartureDateTime(),
                    flightSegments.get(segments-1).getArrivalDateTime()));
        }else{
            holder.stopsText.setText((segments-1)+ ((AgentBaseActivity) context).getAppropriateLangText("stop_s"));
            holder.departureText.setText(formatTime(flightSegments.get(0).getDepartureDateTime()));
            holder.arrivalText.setText(formatTime(flightSegments.get(segments-1).getArrivalDateTime()));
            holder.durationText.setText(calculateDuration(flightSegments.get(0).getDepartureDateTime(),
                    flightSegments.get(segments-1).getArrivalDateTime()));
        }

        // Both branches set the background on every bind, so a recycled holder never keeps the
        // grey from another row.
        if (selectedPosition == position) {

            //Change the color of cardview or background color
            holder.itemView.setSelected(false);
            holder.cardView.setBackgroundResource(R.color.cb_grey);

        } else {
            //Change the color of cardview or background color to default
            holder.itemView.setSelected(true);
            holder.cardView.setBackgroundResource(android.R.color.white);

        }


    }

    /**
     * Reduces a timestamp to "HH:mm" after replacing 'T' with a space; if parsing throws, the row
     * shows an empty string.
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

    class ReturnFlightViewHolder extends RecyclerView.ViewHolder {
        TextView flightNameText,priceText,durationText,departureText,arrivalText,stopsText;
        CardView cardView;

        public ReturnFlightViewHolder(@NonNull View itemView) {
            super(itemView);
            flightNameText = itemView.findViewById(R.id.textViewflightName);
            priceText = itemView.findViewById(R.id.textViewPrice);
            durationText = itemView.findViewById(R.id.textViewDuration);
            departureText = itemView.findViewById(R.id.textViewDepartureTime);
            arrivalText = itemView.findViewById(R.id.textViewArrivalTime);
            stopsText = itemView.findViewById(R.id.textViewStopsCount);
            cardView = itemView.findViewById(R.id.layoutBg);

            // Registering the handler in the holder gives one handler per holder rather than one
            // per bind, and getAdapterPosition supplies the row's position at the moment of the
            // click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.setSelected(true);
                    selectedPosition = getAdapterPosition();
                    // notifyDataSetChanged rebinds every row, which removes the grey from the
                    // previously selected row without the adapter having to remember which one it
                    // was.
                    notifyDataSetChanged();
                    FareDetails fareDetails = flights.get(selectedPosition).getFareDetails();
                    // The listener receives the position, the total fare and the selected flight.
                    listener.onFlightSelected(selectedPosition,fareDetails.getTotalFare(),flights.get(selectedPosition));
                }
            });
        }
    }

    public interface OnReturnFlightSelectedListener {
        void onFlightSelected(int position, String price,DomesticReturnFlights flights);
    }

    /**
     * Because listener is static, this call replaces the listener for every instance.
     */
    public void setListener(OnReturnFlightSelectedListener listener) {
        this.listener= listener;
    }
}
