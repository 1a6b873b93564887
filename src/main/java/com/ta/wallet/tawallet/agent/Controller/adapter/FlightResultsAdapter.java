/*
 * Renders a mixed list of flight search results. FlightSegments rows, DomesticReturnFlights rows
 * and String headings share one items list, and getItemViewType maps them to 1, 2 and 3.
 * onCreateViewHolder inflates the journey layout for types 1 and 2 and the single-text layout for
 * any other type; onBindViewHolder casts the item by that type and fills the views. getDuration,
 * formatDate and formatTime all parse "yyyy-MM-dd HH:mm:ss" text after turning a "T" separator
 * into a space, and each returns an empty string when parsing fails.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FlightResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items may be any of the three handled types; any other object gets view type 0, which gets a
     * text holder but no binding.
     */
    ArrayList<Object> items;
    Context context;

    public FlightResultsAdapter(ArrayList<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Returns the gap between two timestamps as "Xh Ym". From 10:15:00 to 12:45:30 on one day the
     * difference is 9,030,000 ms: 2 hours, 30 minutes and 30 seconds, shown as "2h 30m". Hours are
     * taken modulo 24, so whole days drop out of the text. Days and seconds are only printed to
     * standard output.
     */
    public String getDuration(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String durationin = "";

        try {
            Date d1 = format.parse(from.replace("T", " "));
            Date d2 = format.parse(to.replace("T", " "));

            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");

            durationin = diffHours + "h " + diffMinutes + "m";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return durationin;
    }

    /**
     * Turns a timestamp into the day, short month name and year with the pattern "dd MMM yyyy",
     * using the default locale.
     */
    public String formatDate(String date) {

        String mytime = "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat f1 = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date d = f.parse(date.replace("T", " "));
            mytime = f1.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mytime;
    }

    /**
     * Turns a timestamp into a 12-hour clock time; 14:05:00 becomes "02:05" followed by the
     * locale's PM marker.
     */
    public String formatTime(String time) {
        String mytime = "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat f1 = new SimpleDateFormat("hh:mm a");
        try {
            Date d = f.parse(time.replace("T", " "));
            mytime = f1.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mytime;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at 0, so an item of any other type still gets a value.
        int viewType = 0;
        if (items.get(position) instanceof FlightSegments) {
            viewType = 1;
        } else if (items.get(position) instanceof DomesticReturnFlights) {
            viewType = 2;
        } else if (items.get(position) instanceof String) {
            viewType = 3;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The switch uses the holder's own view type, the one it was created with in
        // onCreateViewHolder, so each cast below fits its holder.
        switch (holder.getItemViewType()) {
            case 1:
                FlightSegments segments = (FlightSegments) items.get(position);
                JourneyViewHolder journeyViewHolder = (JourneyViewHolder) holder;

                // Mind the naming: the views called ...DateTime receive the clock time from
                // formatTime, while the views called ...Time receive the date from formatDate.
                journeyViewHolder.startDateTimeView.setText(formatTime(segments.getDepartureDateTime()));
                journeyViewHolder.endDateTimeView.setText(formatTime(segments.getArrivalDateTime()));
                journeyViewHolder.sourceView.setText(segments.getDepartureAirportCode());
                journeyViewHolder.destinationView.setText(segments.getArrivalAirportCode());
                journeyViewHolder.startTimeView.setText(formatDate(segments.getDepartureDateTime()));
                journeyViewHolder.endTimeView.setText(formatDate(segments.getArrivalDateTime()));
                journeyViewHolder.cityNamesView.setText(segments.getIntDepartureAirportName() + " - " + segments.getIntArrivalAirportName());
                journeyViewHolder.flightNameView.setText(segments.getAirLineName());
                journeyViewHolder.durationView.setText(getDuration(segments.getDepartureDateTime(), segments.getArrivalDateTime()));
                break;
            case 2:
                // A return flight is shown as one journey: its first leg's departure to its last
                // leg's arrival.
                ArrayList<FlightSegments> legs = ((DomesticReturnFlights) items.get(position)).getFlightSegments();
                // The list must hold at least one leg; with a single leg, the first and last leg
                // are the same segment. The airline name comes from the first leg only.
                segments = legs.get(0);
                FlightSegments lastLeg = legs.get(legs.size() - 1);
                // segments and journeyViewHolder were declared under case 1 and are reassigned
                // here; Java permits this because all cases share one block scope.
                journeyViewHolder = (JourneyViewHolder) holder;
                journeyViewHolder.startDateTimeView.setText(formatTime(segments.getDepartureDateTime()));
                journeyViewHolder.endDateTimeView.setText(formatTime(lastLeg.getArrivalDateTime()));
                journeyViewHolder.sourceView.setText(segments.getDepartureAirportCode());
                journeyViewHolder.destinationView.setText(lastLeg.getArrivalAirportCode());
                journeyViewHolder.startTimeView.setText(formatDate(segments.getDepartureDateTime()));
                journeyViewHolder.endTimeView.setText(formatDate(lastLeg.getArrivalDateTime()));
                journeyViewHolder.cityNamesView.setText(segments.getIntDepartureAirportName() + " - " + lastLeg.getIntArrivalAirportName());
                journeyViewHolder.flightNameView.setText(segments.getAirLineName());

                // The duration runs from the first departure to the last arrival, so it includes
                // any layover between legs.
                journeyViewHolder.durationView.setText(getDuration(segments.getDepartureDateTime(), lastLeg.getArrivalDateTime()));
                break;
            case 3:
                // Headings are shown through toString, which for a String item is the string
                // itself.
                String heading = items.get(position).toString();
                SingleTextViewHolder singleTextViewHolder = (SingleTextViewHolder) holder;
                singleTextViewHolder.textView.setText(heading);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder vh;
        // Types 1 and 2 share the journey layout; type 3 and the fallback type 0 both get the text
        // layout.
        if (type == 1 || type == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.journey_details, parent, false);
            vh = new JourneyViewHolder(view, type);
            return vh;
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.textview_layout, parent, false);
            vh = new SingleTextViewHolder(view, type);
            return vh;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the single TextView used for heading rows.
     */
    public class SingleTextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SingleTextViewHolder(final View view, int viewType) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView);
        }
    }

    public class JourneyViewHolder extends RecyclerView.ViewHolder {
        TextView sourceView;
        TextView destinationView;
        TextView startTimeView;
        TextView endTimeView;
        TextView durationView;
        TextView cityNamesView;
        TextView flightNameView;
        TextView startDateTimeView;
        TextView endDateTimeView;

        public JourneyViewHolder(final View view, int viewType) {
            super(view);
            sourceView = (TextView) view.findViewById(R.id.textViewSource);
            destinationView = (TextView) view.findViewById(R.id.textViewDestination);
            startTimeView = (TextView) view.findViewById(R.id.textViewStartTime);
            durationView = (TextView) view.findViewById(R.id.textViewDuration);
            endTimeView = (TextView) view.findViewById(R.id.textViewEndTime);
            cityNamesView = (TextView) view.findViewById(R.id.textViewCityNameCombined);
            flightNameView = (TextView) view.findViewById(R.id.textViewFlightName);
            endDateTimeView = (TextView) view.findViewById(R.id.textViewEndDateTime);
            startDateTimeView = (TextView) view.findViewById(R.id.textViewStartDateTime);
        }
    }
}
