/*
 * RecyclerView adapter that lists bus services as cards and starts the booking flow for the one
 * tapped. Each bind either collapses an item whose visibility flag is not 1, or fills its card and
 * attaches a BusItemClickListener. That listener carries the bus's details plus the day before
 * departure and today's date. Booking runs through openBooking, which refuses a sold-out bus and
 * debounces repeated taps. It then copies the chosen service into the application-wide GlobalClass
 * state, parses its trips and navigates to the next screen.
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
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.RedbusServicesModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BusSearchAdapter extends RecyclerView.Adapter<BusSearchAdapter.BusViewHolder> {

    Context context;
    GlobalClass globals;
    Context viewContext;

    WalletDialogHelper strings = new WalletDialogHelper();
    /**
     * Backs every position and is kept by reference from the constructor. openBooking also scans
     * it to find the chosen service's ID-proof flag.
     */
    private final ArrayList<RedbusServicesModel> services;

    public BusSearchAdapter(final Context context, final ArrayList<RedbusServicesModel> services) {
        this.context = context;
        viewContext = context;
        // The cast means the adapter only works in an app whose Application class is GlobalClass;
        // any other application context throws ClassCastException here.
        globals = (GlobalClass) context.getApplicationContext();
        this.services = services;
    }

    @Override
    public void onBindViewHolder(final BusViewHolder holder, int position) {

        // The hidden branch below shrinks itemView to 0x0 and marks it GONE, and the visible
        // branch never restores either. Marking the holder non-recyclable keeps such a view from
        // being reused for another row.
        holder.setIsRecyclable(false);
        final RedbusServicesModel item = services.get(position);

        // Only items whose visibility flag is exactly 1 are drawn; any other value collapses the
        // row.
        if (item.getIsVisible() == 1) {

            holder.cardView.setVisibility(View.VISIBLE);
            String departureArrivalData = item.getDepartureTime() + " - " + item.getArrivalTime();
            final String departureTimeData = item.getDepartureTime();
            String arrivalTimeData = item.getArrivalTime();
            String amountData = item.getFares();
            String seatsData = "Seats " + item.getAvailableSeats();
            String travelsNameData = item.getTravels();
            String travelTypeData = item.getBusType();
            String durationData = item.getTimeDuration();
            String idData = item.getId();
            String availableSeatsData = item.getAvailableSeats();

            final String arrivalTime = arrivalTimeData;
            final String departureTime = departureTimeData;

            final String availableSeats = availableSeatsData;
            final String travels = travelsNameData;
            final String busType = travelTypeData;

            final String id = idData;

            // Is next day

            String nextDay = item.getNextDay();


            String departureDate = item.getDoj();
            // The journey date arrives as yyyy-MM-dd and is rewritten to dd-MM-yyyy so the
            // formatter below can parse it.
            departureDate = strings.reformatDate(departureDate,"yyyy-MM-dd","dd-MM-yyyy");

            String currentDate = strings.reformatDate(globals.getCurrentDate(),"yyyy-MM-dd","dd-MM-yyyy");

            SimpleDateFormat formatter =new SimpleDateFormat("dd-MM-yyyy");

            // Defaults to the current moment. If the reformatted date fails to parse, the
            // exception is only printed and the previous day below is computed from now instead.
            Date reportDate = new Date();

            try {
                reportDate = formatter.parse(departureDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 24*60*60*1000 = 86,400,000 fits in an int before being subtracted from the long. One
            // day's worth of milliseconds is therefore taken off the parsed departure midnight.
            long millisecond = reportDate.getTime();

            // reduce a day from the departure date
            millisecond = millisecond - (24 * 60 * 60 * 1000);

            // This day-before-departure string is passed to the click listener as previousDay, and
            // currentDate is passed as today.
            String departureDatePlusOne = formatter.format(new Date(millisecond));


            holder.departureArrivalText.setText(
                    " " + departureArrivalData
            );
            holder.amountText.setText(
                    " \u20B9" +
                    amountData
            );
            holder.seatsText.setText(
                    " " +
                    seatsData
            );
            holder.travelsNameText
                    .setText(
                            " " +
                            travelsNameData
                    );
            holder.travelTypeText
                    .setText(
                            " " +
                            travelTypeData
                    );
            holder.durationText
                    .setText(
                            " " +
                            durationData
                    );
            // A new listener is built on every bind and captures this item's values at that
            // moment. The captured id is what openBooking later matches against the list.
            holder.cardView.setOnClickListener(new BusItemClickListener(this,nextDay,departureDatePlusOne,currentDate,availableSeats,id,travels,busType,arrivalTime,departureTime));

        } else {
            holder.cardView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
            // Besides GONE, the row gets 0x0 layout params, so the RecyclerView reserves no space
            // for it.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));

        }


    }

    /**
     * Both callers shown pass the same service id for id and idAgain.
     */
    public void openBooking(Context context, String availableSeats, String id,String travels,String busType,String arrivalTime,String departureTime,String idAgain) {

        try {
            // Exactly 0 seats shows the all-booked error and stops. A null or non-numeric count
            // makes parseInt throw; that exception is swallowed and booking continues.
            if (Integer.parseInt(availableSeats) == 0) {
                strings.showErrorDialog(context, strings.getLocalizedString("oops",context),strings.getLocalizedString("allSeatsBooked",context));
                return;
            }
        } catch (Exception ignored) {

        }
        // Ignores a call within 2000 ms of the last accepted one. The timestamp is updated only
        // after the seat check passes, so a sold-out tap does not restart the window.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 2000) return;
        lastClickTime = now;


        globals.setBusServiceId(id);
        globals.setBusTravels(travels);
        globals.setBusType(busType);
        globals.setBusArrivalTime(arrivalTime);
        globals.setBusDepartureTime(departureTime);
        // Scans the whole list. If several services share the id, the last match's flag wins; if
        // none match, the previous global value stays.
        for (RedbusServicesModel service : services) if (service.getId().equals(id)) globals.setBusDocumentRequired(service.getIdProofRequired());

        // Trips for this service are parsed before screen 26 is opened.
        strings.parseTripsJson(id, context);

        ActivityNavigator navigator = new ActivityNavigator();
        navigator.navigate(26, context);

    }

    /**
     * Starts 999 ms before construction. A tap within about 1001 ms of creating the adapter gives
     * now - lastClickTime below 2000, so it is ignored.
     */
    public long lastClickTime = System.currentTimeMillis()-999;

    @Override
    public BusSearchAdapter.BusViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the returned view itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.searchbus_cardview, parent, false);

        return new BusViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * Holds the views of one bus card.
     */
    class BusViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView departureArrivalText, amountText, seatsText, travelTypeText, durationText;
        public CustomTextViewBold travelsNameText;
        CardView cardView;

        public BusViewHolder(View view) {
            super(view);

            departureArrivalText = view.findViewById(R.id.cddeparturearrival);
            amountText = view.findViewById(R.id.cdtravelamount);
            seatsText = view.findViewById(R.id.cdnoofseats);
            travelsNameText = view.findViewById(R.id.cdtravelsname);
            travelTypeText = view.findViewById(R.id.cdtraveltype);
            durationText = view.findViewById(R.id.cdtimeduration);
            cardView = view.findViewById(R.id.cvsearchbus);

        }
    }
}
