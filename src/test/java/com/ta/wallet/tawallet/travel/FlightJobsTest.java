/*
 * Drives the flight screens of the wallet app end to end under Robolectric, with a fresh AppDriver
 * for each test that is stopped afterwards. Each test logs in, moves from screen to screen with
 * AppDriver.next, and reads the requests the server recorded through app.server.last. It also
 * checks the customer's wallet balance held by that server. Two tests book a one-way flight and
 * cancel a seeded trip. One test binds the results adapter directly without any screen, and two
 * tests check that an invalid search starts no further screen. The helpers onScreen and below
 * compare window positions to check where views are laid out.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.adapter.FlightResultsAdapter;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.View.Activities.AvailableFlights;
import com.ta.wallet.tawallet.agent.View.Activities.BookFlightActivity;
import com.ta.wallet.tawallet.agent.View.Activities.FlightJourneyDetailsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.FlightsBooking;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import static org.robolectric.Shadows.shadowOf;


import com.ta.wallet.tawallet.agent.View.Activities.FlightTripsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PrintTicketActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Flights (T5, T6). */
@RunWith(RobolectricTestRunner.class)
public class FlightJobsTest {
    /**
     * Created before each test and stopped after it, so no balance, seeded trip or recorded
     * request carries over from one test to the next.
     */
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** In a small phone's window (320x470 dp) every traveller's row is reached by scrolling the screen. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void t5_bookOneWayFlight() {
        // The balance is raised so that the fare for two adults fits; the final check expects
        // 10000 - 2 * 4200 = 1600 to be left.
        app.server.wallet.customers.get(AppDriver.MOBILE).balance = 10000;
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Flights");
        FlightsBooking search = AppDriver.next(home, FlightsBooking.class);
        AppDriver.type(search.findViewById(R.id.editTextFrom), "hyd");
        AppDriver.type(search.findViewById(R.id.editTextTo), "blr");
        ((android.widget.Spinner) search.findViewById(R.id.spinnerAdults)).setSelection(1); // two adults
        ((android.widget.Spinner) search.findViewById(R.id.spinnerInfants)).setSelection(1); // and an infant
        // The journey date is five days ahead; the same Calendar is later formatted to check the
        // request's dd/MM/yyyy date and the tax lookup key.
        java.util.Calendar day = TravelUi.daysFromToday(5);
        AppDriver.tap(search.findViewById(R.id.editTextJourneyDate));
        TravelUi.chooseDate(day);
        AppDriver.tap(search.findViewById(R.id.buttonSearchFlights));
        AvailableFlights flights = AppDriver.next(search, AvailableFlights.class);
        // Waiting for a carrier name ensures the search reply is on screen before the recorded
        // search request is read.
        TravelUi.awaitText(flights, "IndiGo");
        // The codes were typed in lower case as "hyd" and "blr", yet the request carries "BLR";
        // tripType "1" is what this one-way search sends.
        assertEquals("BLR", app.server.last("Available_Flights").get("destination"));
        assertEquals("1", app.server.last("Available_Flights").get("tripType"));
        // The adults field is "2" for the two chosen adults; the infant chosen as well does not
        // raise it.
        assertEquals("2", app.server.last("Available_Flights").get("adults"));
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(day.getTime()), app.server.last("Available_Flights").get("journeyDate"));
        AppDriver.screenshot(flights, "t5_flights");
        TravelUi.clickRow(TravelUi.findText(flights.getWindow().getDecorView(), "IndiGo"));
        View card = TravelUi.findText(flights.getWindow().getDecorView(), "IndiGo"); // the flight's card is marked chosen
        while (card.getId() != R.id.layoutBg) card = (View) card.getParent();
        // A chosen card's background is expected to be a plain ColorDrawable of cb_grey; any other
        // drawable type would fail the cast.
        assertEquals(flights.getColor(R.color.cb_grey), ((android.graphics.drawable.ColorDrawable) card.getBackground()).getColor());
        AppDriver.tap(flights.findViewById(R.id.bookFlight));
        FlightJourneyDetailsActivity journey = AppDriver.next(flights, FlightJourneyDetailsActivity.class);
        TravelUi.awaitText(journey, "Journey details\nHyderabad - Bangalore");
        AppDriver.screenshot(journey, "t5_journey");
        // The journey times: departure (06:00 AM) first, then arrival (07:10 AM), each under its caption.
        View departure = TravelUi.findText(journey.getWindow().getDecorView(), "Departure"), arrival = TravelUi.findText(journey.getWindow().getDecorView(), "Arrival");
        View leaves = TravelUi.findText(journey.getWindow().getDecorView(), "06:00 AM"), lands = TravelUi.findText(journey.getWindow().getDecorView(), "07:10 AM");
        // The first check puts each time under its own caption; the second puts the departure time
        // to the left of the arrival time by comparing x.
        assertTrue(below(leaves, departure) && below(lands, arrival));
        assertTrue(onScreen(leaves)[0] < onScreen(lands)[0]);
        AppDriver.tap(journey.findViewById(R.id.bookFlight));
        BookFlightActivity book = AppDriver.next(journey, BookFlightActivity.class);
        // The tax lookup key joins origin, destination, the journey date as formatted by
        // TravelUi.ymd and a trailing 0, with hyphens between them.
        assertEquals("HYD-BLR-" + TravelUi.ymd(day) + "-0", app.server.last("Flight_GetTaxDetails").get("key"));
        // Each list shows its rows whole (the screen scrolls, not the lists), each under its caption.
        TravelUi.layout(book.getWindow().getDecorView());
        // Each triple is {list id, expected row count, caption id}: two adult rows under the adult
        // caption, and one infant row under the infant caption.
        for (int[] list : new int[][]{{R.id.recyclerView, 2, R.id.textViewAdult}, {R.id.recyclerView2, 1, R.id.textViewInfant}}) {
            android.view.ViewGroup rows = book.findViewById(list[0]);
            assertEquals(list[1], rows.getChildCount());
            // The last row's bottom lying within the list's height shows that no row is cut off,
            // so the list is sized to its rows and the screen does the scrolling.
            assertTrue(rows.getChildAt(list[1] - 1).getBottom() <= rows.getHeight());
            assertTrue(below(rows, book.findViewById(list[2])));
        }
        // findText returns the first "Click Here" still shown, and the fills follow that order:
        // two adults, then the infant aged 1.
        TravelUi.clickRow(TravelUi.findText(book.getWindow().getDecorView(), "Click Here"));
        TravelUi.fillTraveller(book, "Asha", "Rao", 34);
        TravelUi.clickRow(TravelUi.findText(book.getWindow().getDecorView(), "Click Here"));
        TravelUi.fillTraveller(book, "Ravi", "Kumar", 36);
        TravelUi.clickRow(TravelUi.findText(book.getWindow().getDecorView(), "Click Here"));
        TravelUi.fillTraveller(book, "Anu", "Rao", 1);
        AppDriver.screenshot(book, "t5_book");
        AppDriver.tap(book.findViewById(R.id.bookFlight));
        // Answers the payment prompt with the TPIN 1234.
        TravelUi.confirmOrTpin(book, "1234");
        // The success dialog is expected to show reference FL9001; it is then dismissed, after
        // which the ticket screen is expected to open.
        AppDriver.await("booked", () -> TravelUi.dialogText().equals("Reference No: FL9001"));
        TravelUi.confirmDialog();
        PrintTicketActivity ticket = AppDriver.next(book, PrintTicketActivity.class);
        TravelUi.awaitText(ticket, "PNR4001");
        TravelUi.awaitText(ticket, "Ravi Kumar");
        TravelUi.findText(ticket.getWindow().getDecorView(), "Asha Rao");
        AppDriver.screenshot(ticket, "t5_ticket");
        // Travellers are joined by "~", each written as title|first| surname|type with a space
        // before the surname; the infant is sent as Master with type inf.
        assertEquals("Mr|Asha| Rao|adt~Mr|Ravi| Kumar|adt~Master|Anu| Rao|inf", app.server.last("Flight_BlockTicket").get("Names"));
        // Two adult fares of 4200 are charged and nothing for the infant, so 10000 - 8400 = 1600;
        // the 0.001 delta absorbs floating-point rounding.
        assertEquals(10000 - 2 * 4200, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        // The search screen is still alive beneath the later screens, so its Trips button opens
        // the list that now holds the booking just made.
        AppDriver.tap(search.findViewById(R.id.buttonTrips));
        FlightTripsActivity trips = AppDriver.next(search, FlightTripsActivity.class);
        TravelUi.awaitText(trips, "HYD - BLR");
        TravelUi.findText(trips.getWindow().getDecorView(), "Ref ID:FL9001");
        // The one trip row lists all three travellers in the order they were filled.
        TravelUi.findText(trips.getWindow().getDecorView(), "Asha Rao, Ravi Kumar, Anu Rao");
        // The trip's ticket names both travellers too.
        AppDriver.tap(TravelUi.findText(trips.getWindow().getDecorView(), "HYD - BLR"));
        PrintTicketActivity again = AppDriver.next(trips, PrintTicketActivity.class);
        TravelUi.awaitText(again, "Ravi Kumar");
        TravelUi.findText(again.getWindow().getDecorView(), "Asha Rao");
    }

    /**
     * Returns the window coordinates of the view's top-left corner: index 0 is x and index 1 is y.
     */
    private static int[] onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    /** Whether the view lies under the caption, in the caption's column. */
    private static boolean below(View view, View caption) {
        // For example, with a caption at (16, 100) that is 80 wide and 20 high, a view at (20,
        // 124) passes, since 124 >= 120 and |20 - 16| = 4 < 80; a view at (120, 124) fails the
        // column test.
        return onScreen(view)[1] >= onScreen(caption)[1] + caption.getHeight() && Math.abs(onScreen(view)[0] - onScreen(caption)[0]) < caption.getWidth();
    }

    @Test
    public void t6_flightTicketAndCancel() throws Exception {
        // The seeded trip object is kept here so the test can later watch its Status become
        // Cancelled after the cancel request.
        List<JSONObject> trips = new ArrayList<>();
        trips.add(new JSONObject().put("Travel", "HYD - BLR").put("Name", "Asha Rao").put("BookingDate", "01-12-2026").put("Status", "Booked")
                .put("ReferrenceNo", "FL9001").put("EmailId", "asha@example.com").put("Mobile", AppDriver.MOBILE).put("PNR", "PNR123")
                .put("JourneyDate", "2026-12-20").put("Amount", 4200).put("Adults", "1"));
        // Seeded under the customer's flightTrips value before login, so the trips list shows it
        // without any booking being made.
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("flightTrips", trips);
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Flights");
        FlightsBooking search = AppDriver.next(home, FlightsBooking.class);
        AppDriver.tap(search.findViewById(R.id.buttonTrips));
        FlightTripsActivity list = AppDriver.next(search, FlightTripsActivity.class);
        TravelUi.awaitText(list, "HYD - BLR");
        AppDriver.tap(TravelUi.findText(list.getWindow().getDecorView(), "HYD - BLR"));
        PrintTicketActivity ticket = AppDriver.next(list, PrintTicketActivity.class);
        TravelUi.awaitText(ticket, "PNR123");
        AppDriver.screenshot(ticket, "t6_ticket");
        // Cancel is a menu action, so it is fired through the activity's Robolectric shadow
        // instead of by tapping a view.
        shadowOf(ticket).clickMenuItem(R.id.action_cancel);
        TravelUi.confirmDialog();
        AppDriver.await("refund", () -> "Cancelled".equals(trips.get(0).optString("Status")));
        // The cancel request names the trip's onward flight by its flight number.
        assertEquals("6E-501", app.server.last("Flight_CancelTicket").get("onwardFlightNumbers"));
        // From the 5000 the customer holds here, the 4200 fare is refunded less a 500 cancellation
        // charge, giving 8700.
        assertEquals(5000 + 4200 - 500, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        // The result dialog shows the cancellation reference and the same 500 charge on a second
        // line.
        AppDriver.await("cancel result", () -> TravelUi.dialogText().equals("Reference No: 7000\nCancellation Charges: 500"));
    }

    /** A return flight in the journey list is one row: from its first leg's departure to its last leg's arrival. */
    @Test
    public void t5_returnFlightRowShowsItsJourney() {
        MainActivity home = app.startAndLogin();
        // Gson reads the single-quoted JSON leniently; only the two legs' airports and times are
        // set, BLR to MAA and then MAA to HYD.
        DomesticReturnFlights flight = new com.google.gson.Gson().fromJson("{'FlightSegments':["
                + "{'DepartureAirportCode':'BLR','ArrivalAirportCode':'MAA','DepartureDateTime':'2026-12-20T18:00:00','ArrivalDateTime':'2026-12-20T19:00:00'},"
                + "{'DepartureAirportCode':'MAA','ArrivalAirportCode':'HYD','DepartureDateTime':'2026-12-20T20:00:00','ArrivalDateTime':'2026-12-20T21:10:00'}]}", DomesticReturnFlights.class);
        // The adapter is driven without a RecyclerView: createViewHolder only needs a parent to
        // inflate into, and bindViewHolder fills the row for position 0.
        FlightResultsAdapter adapter = new FlightResultsAdapter(new ArrayList<>(List.of(flight)), home);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(home), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        String shown = "";
        for (int id : new int[]{R.id.textViewSource, R.id.textViewDestination, R.id.textViewDuration}) shown += ((TextView) row.itemView.findViewById(id)).getText() + " ";
        // Source is the first leg's departure and destination is the last leg's arrival; the
        // duration runs from 18:00 to 21:10 across both legs and the layover, giving 3h 10m. Each
        // value is followed by a space.
        assertEquals("BLR HYD 3h 10m ", shown);
    }

    @Test
    public void t5_sameOriginAndDestinationIsNotSearched() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Flights");
        FlightsBooking search = AppDriver.next(home, FlightsBooking.class);
        AppDriver.type(search.findViewById(R.id.editTextFrom), "HYD");
        AppDriver.type(search.findViewById(R.id.editTextTo), "HYD");
        AppDriver.tap(search.findViewById(R.id.buttonSearchFlights));
        // A null next started activity means the search never left this screen; the latest toast
        // gives the reason.
        assertEquals(null, org.robolectric.Shadows.shadowOf(search).getNextStartedActivity());
        assertEquals("Origin and destination cannot be the same", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void t5_returnBeforeTheJourneyIsNotSearched() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Flights");
        FlightsBooking search = AppDriver.next(home, FlightsBooking.class);
        AppDriver.type(search.findViewById(R.id.editTextFrom), "HYD");
        AppDriver.type(search.findViewById(R.id.editTextTo), "BLR");
        AppDriver.tap(search.findViewById(R.id.editTextJourneyDate));
        TravelUi.chooseDate(TravelUi.daysFromToday(5));
        // Round trip is chosen so the return date applies; the return date is then set three days
        // before the journey date.
        AppDriver.tap(search.findViewById(R.id.radioRoundTrip));
        AppDriver.tap(search.findViewById(R.id.editTextReturnDate));
        TravelUi.chooseDate(TravelUi.daysFromToday(2));
        AppDriver.tap(search.findViewById(R.id.buttonSearchFlights));
        assertEquals(null, org.robolectric.Shadows.shadowOf(search).getNextStartedActivity());
        assertEquals("Return date cannot be earlier than the journey date", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
