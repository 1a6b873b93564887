/*
 * Robolectric tests book, list and cancel bus tickets. Each test walks from the home tile through
 * the city and date search, the Morning Star trip, seat selection, boarding and dropping points,
 * passenger details and wallet payment. The helpers build on each other: seatsChosen reaches the
 * seat screen, blockScreen goes on to the passengers' screen, and book fills in the passengers and
 * pays. seatsChosen (or the no-trips test) sets the bus field, which ticketDetails then taps, so
 * ticketDetails needs one of those to run earlier in the same test. Balance checks assume the
 * wallet starts at 5000 and each seat costs 472.50.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AbhiBusMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBusSeatLayoutActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBusTicketDetails;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBusUpcomingTrips;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiCancelTicket;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBus_BlockTicketActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.Abhibus_ticket_details_reference;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AvailableTripsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.BoardingDropActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.CalendarPickerActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.SearchCityActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.DroppingInfo;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;


import walletserver.Wallet;

/** Bus tickets, AbhiBus flow (T3, T4). */
@RunWith(RobolectricTestRunner.class)
public class AbhiBusJobsTest {
    AppDriver app;
    /**
     * The bus search screen, null until seatsChosen or t4_abhiBusTripsNoneBooked opens it.
     */
    AbhiBusMainActivity bus;
    /** The journey date the user picks: four days from today. */
    final java.util.Calendar journey = TravelUi.daysFromToday(4);

    @Before
    public void setUp() throws Exception {
        // A new driver and server per test, so trips and balances never carry over.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void t3_bookAbhiBusTicket() {
        Abhibus_ticket_details_reference ticket = book("Asha Rao");
        TravelUi.awaitText(ticket, "Seat no(s): S1");
        TravelUi.findText(ticket.getWindow().getDecorView(), "Bus Type: Non AC Seater"); // the Morning Star bus booked
        // The trip search must send the picked journey date, formatted by TravelUi.ymd, as DoJ.
        assertEquals(TravelUi.ymd(journey), app.server.last("AbhiBus_AvailableTrips").get("DoJ"));
        assertEquals("S1", app.server.last("AbhiBus_BlockTicket").get("SeatNum_List"));
        // One seat at 472.50 leaves 4527.50; the delta absorbs floating-point error.
        assertEquals(5000 - 472.50, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        AppDriver.screenshot(ticket, "t3_ticket");
        AppDriver.tap(bus.findViewById(R.id.buttonTrips));
        AbhiBusUpcomingTrips trips = AppDriver.next(bus, AbhiBusUpcomingTrips.class);
        TravelUi.awaitText(trips, "AB7001");
        TravelUi.findText(trips.getWindow().getDecorView(), "472.50");
        // The trip lists today's date as its booking date.
        assertEquals(TravelUi.ymd(TravelUi.daysFromToday(0)), ((TextView) trips.findViewById(R.id.tv_booked_date)).getText().toString());
    }

    @Test
    public void t4_abhiBusTripsDetailsAndCancel() throws Exception {
        // A ticket booked earlier (AB7001); the one booked here is the second, AB7002, listed above it.
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("abhiTrips", new java.util.ArrayList<>(java.util.List.of(new JSONObject().put("TicketNo", "AB7001").put("OrderId", "ORD1")
                .put("Booked", "2024-01-02").put("Status", "Booked").put("operatorId", "OP1").put("Contact", AppDriver.MOBILE)
                .put("Passengers", new JSONArray().put(new JSONObject().put("Name", "Asha Rao").put("SeatNo", "S3").put("Fare", 472.50))))));
        // Two passengers take seats S1 and S2, so the total is 2 × 472.50 = 945.00.
        book("Asha Rao", "Ravi Rao");
        // The order id the app sent when blocking the ticket; the details and the cancel must use
        // the same one.
        String orderId = app.server.last("AbhiBus_BlockTicket").get("Order_Id");
        AbhiBusTicketDetails details = ticketDetails("945.00");
        TravelUi.awaitText(details, "Order id: " + orderId);
        TravelUi.awaitText(details, "Seat no(s): S1,S2");
        TravelUi.findText(details.getWindow().getDecorView(), "Bus Type: Non AC Seater");
        AppDriver.tap(details.findViewById(R.id.cancelbtn));
        TravelUi.confirmDialog();
        AbhiCancelTicket cancel = AppDriver.next(details, AbhiCancelTicket.class);
        // Ticks only the second seat, S2, for cancelling.
        AppDriver.tap(cancel.findViewById(R.id.cbCancelTicketsSeatNumber2));
        AppDriver.tap(cancel.findViewById(R.id.btnCancelTicket));
        // One 472.50 seat refunds 425.25, so 47.25 is kept.
        AppDriver.await("refund", () -> TravelUi.dialogText().equals("Return Amount: 425.25"));
        assertEquals("S2", app.server.last("AbhiBus_CancelTicket").get("Cancel_seats"));
        assertEquals(orderId, app.server.last("AbhiBus_CancelTicket").get("OrderID"));
        // 5000 − 945 + 425.25 = 4480.25.
        assertEquals(5000 - 945 + 425.25, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        AppDriver.screenshot(cancel, "t4_cancel");
        // After the cancel the trips, the ticket and its cancel screen hold the seat left and its fare.
        details = ticketDetails("472.50");
        TravelUi.awaitText(details, "Seat no(s): S1");
        AppDriver.tap(details.findViewById(R.id.cancelbtn));
        TravelUi.confirmDialog();
        cancel = AppDriver.next(details, AbhiCancelTicket.class);
        TravelUi.awaitText(cancel, "Asha Rao");
        // With one passenger left, the second seat's checkbox is not shown.
        assertEquals(false, cancel.findViewById(R.id.cbCancelTicketsSeatNumber2).isShown());
    }

    @Test
    public void t3_abhiBusChildWithCoPassengerAgeNotYetTyped() {
        // A child first; the co-passenger's name typed but not yet the age: Book is refused, not a crash.
        AbhiBus_BlockTicketActivity block = blockScreen(2);
        // Each passenger row is the parent of its label; the first row, "Primary Passenger", gets
        // age 8.
        View child = (View) TravelUi.findText(block.getWindow().getDecorView(), "Primary Passenger").getParent();
        View adult = (View) TravelUi.findText(block.getWindow().getDecorView(), "Co-Passenger").getParent();
        AppDriver.type(child.findViewById(R.id.editTextName), "Asha Rao");
        AppDriver.type(child.findViewById(R.id.editTextAge), "8");
        AppDriver.type(adult.findViewById(R.id.editTextName), "Ravi Rao");
        // The first Book, with the co-passenger's age empty, must raise a dialog that
        // confirmDialog dismisses, not a crash.
        AppDriver.tap(block.buttonBook);
        TravelUi.confirmDialog();
        AppDriver.type(adult.findViewById(R.id.editTextAge), "35");
        AppDriver.tap(block.buttonBook);
        // After the age is typed the booking goes through with T-PIN 1234, if asked.
        TravelUi.confirmOrTpin(block, "1234");
        TravelUi.awaitText(AppDriver.next(block, Abhibus_ticket_details_reference.class), "Seat no(s): S1,S2");
    }

    /** A bus with no dropping points: choosing the boarding point goes on to the passengers' screen. */
    @Test
    public void t3_abhiBusWithNoDroppingPoints() {
        // Stops right after Book on the seat screen, before the points screen is opened.
        AbhiBusSeatLayoutActivity seats = seatsChosen(1);
        // Waits for the points intent without taking it from the queue.
        AppDriver.await("points", () -> shadowOf(seats).peekNextStartedActivity() != null);
        // Writes two empty string lists and rewinds to position 0, so DroppingInfo.CREATOR reads
        // them from the start.
        Parcel none = Parcel.obtain();
        none.writeStringList(new ArrayList<>());
        none.writeStringList(new ArrayList<>());
        none.setDataPosition(0);
        // Takes the queued intent and replaces its droppingInfo extra with the empty one.
        Intent intent = shadowOf(seats).getNextStartedActivity().putExtra("droppingInfo", DroppingInfo.CREATOR.createFromParcel(none));
        // Starts the points screen directly from the altered intent, since the original intent was
        // taken from the queue.
        BoardingDropActivity points = Robolectric.buildActivity(BoardingDropActivity.class, intent).setup().get();
        TravelUi.awaitText(points, "Hyderabad Ameerpet");
        TravelUi.clickRow(TravelUi.findText(points.getWindow().getDecorView(), "Hyderabad Ameerpet"));
        AbhiBus_BlockTicketActivity block = AppDriver.next(points, AbhiBus_BlockTicketActivity.class);
        // Choosing only a boarding point reaches the passengers' screen for seat S1.
        TravelUi.findText(block.getWindow().getDecorView(), "S1");
    }

    @Test
    public void t4_abhiBusTripsNoneBooked() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "AbhiBus Tickets");
        bus = AppDriver.next(home, AbhiBusMainActivity.class);
        AppDriver.tap(bus.findViewById(R.id.buttonTrips));
        AppDriver.next(bus, AbhiBusUpcomingTrips.class);
        // Waits for the mybustrips request before reading the toast it leads to.
        AppDriver.await("trips", () -> app.server.last("mybustrips") != null);
        assertEquals("No UpComing Trips found...", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Opens My trips from the bus screen, finds the row of ticket AB7002 with its fare and opens its details. */
    private AbhiBusTicketDetails ticketDetails(String fare) {
        // Relies on bus having been set earlier in this test.
        AppDriver.tap(bus.findViewById(R.id.buttonTrips));
        AbhiBusUpcomingTrips trips = AppDriver.next(bus, AbhiBusUpcomingTrips.class);
        TravelUi.awaitText(trips, "AB7002");
        AppDriver.screenshot(trips, "t4_trips");
        // Climbs from the ticket number's text to its enclosing card, so the fare check and the
        // details tap stay within that row.
        View row = TravelUi.findText(trips.getWindow().getDecorView(), "AB7002");
        while (row.getId() != R.id.cv_ticketdetails) row = (View) row.getParent();
        TravelUi.findText(row, fare);
        AppDriver.tap(row.findViewById(R.id.get_tkt_details));
        return AppDriver.next(trips, AbhiBusTicketDetails.class);
    }

    /**
     * From the home tile: Hyderabad to Bangalore on the journey day, the Morning Star bus, one seat a passenger (S1, S2 ...),
     * the boarding and dropping points, the passengers' names and ages, and payment from the wallet.
     */
    private Abhibus_ticket_details_reference book(String... passengers) {
        // One seat per passenger, so the seat count matches the number of passenger rows.
        AbhiBus_BlockTicketActivity block = blockScreen(passengers.length);
        for (int i = 0; i < passengers.length; i++) {
            // Row 0 is labelled "Primary Passenger", later rows "Co-Passenger"; ages start at 34
            // and rise by one per row.
            View row = (View) TravelUi.findText(block.getWindow().getDecorView(), i == 0 ? "Primary Passenger" : "Co-Passenger").getParent();
            AppDriver.type(row.findViewById(R.id.editTextName), passengers[i]);
            AppDriver.type(row.findViewById(R.id.editTextAge), String.valueOf(34 + i));
        }
        AppDriver.screenshot(block, "t3_block");
        // The total is shown with a rupee sign and formatted by Wallet.money: 945.00 for two
        // passengers.
        View total = TravelUi.findText(block.getWindow().getDecorView(), "\u20B9" + Wallet.money(472.50 * passengers.length));
        // The label at index 0 in the total's parent must read "Total fare".
        assertEquals("Total fare", ((TextView) ((ViewGroup) total.getParent()).getChildAt(0)).getText().toString());
        AppDriver.tap(block.buttonBook);
        // Pays, entering T-PIN 1234 if it is asked for.
        TravelUi.confirmOrTpin(block, "1234");
        return AppDriver.next(block, Abhibus_ticket_details_reference.class);
    }

    /** From the home tile to the passengers' screen with one seat a passenger, contact details typed. */
    private AbhiBus_BlockTicketActivity blockScreen(int seatCount) {
        // Goes on from the seat screen to the points screen that seatsChosen's Book opened.
        BoardingDropActivity points = AppDriver.next(seatsChosen(seatCount), BoardingDropActivity.class);
        TravelUi.awaitText(points, "Hyderabad Ameerpet");
        TravelUi.clickRow(TravelUi.findText(points.getWindow().getDecorView(), "Hyderabad Ameerpet"));
        // Picks the dropping point, which then opens the passengers' screen.
        TravelUi.tapOnceInWindow(points, "Bangalore Majestic");
        AbhiBus_BlockTicketActivity block = AppDriver.next(points, AbhiBus_BlockTicketActivity.class);
        // Contact details are typed here; the callers fill in only the passenger rows.
        AppDriver.type(block.findViewById(R.id.editTextEmail), "asha@example.com");
        AppDriver.type(block.findViewById(R.id.editTextMobile), AppDriver.MOBILE);
        return block;
    }

    /** From the home tile: Hyderabad to Bangalore on the journey day, the Morning Star bus, so many seats chosen and Book tapped. */
    private AbhiBusSeatLayoutActivity seatsChosen(int seatCount) {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "AbhiBus Tickets");
        bus = AppDriver.next(home, AbhiBusMainActivity.class);
        AppDriver.tap(bus.findViewById(R.id.editTextFrom));
        TravelUi.pick(bus, SearchCityActivity.class, "Hyderabad");
        AppDriver.tap(bus.findViewById(R.id.editTextTo));
        TravelUi.pick(bus, SearchCityActivity.class, "Bangalore");
        AppDriver.tap(bus.findViewById(R.id.textViewDate));
        TravelUi.pickDay(bus, CalendarPickerActivity.class, journey);
        AppDriver.screenshot(bus, "t3_search");
        AppDriver.tap(bus.findViewById(R.id.buttonBookNow));
        AvailableTripsActivity trips = AppDriver.next(bus, AvailableTripsActivity.class);
        TravelUi.awaitText(trips, "Morning Star");
        TravelUi.clickRow(TravelUi.findText(trips.getWindow().getDecorView(), "Morning Star"));
        AbhiBusSeatLayoutActivity seats = AppDriver.next(trips, AbhiBusSeatLayoutActivity.class);
        // Waits until the first seat view exists and is shown, so the taps reach a laid-out seat
        // map.
        AppDriver.await("seats", () -> seats.findViewById(R.id.col1row0_nor) != null && seats.findViewById(R.id.col1row0_nor).isShown());
        // The first tap takes seat col1row0_nor and each later tap col1row1_nor; the tests expect
        // these as S1 and S2.
        for (int i = 0; i < seatCount; i++) AppDriver.tap(seats.findViewById(i == 0 ? R.id.col1row0_nor : R.id.col1row1_nor));
        AppDriver.screenshot(seats, "t3_seats");
        AppDriver.tap(seats.findViewById(R.id.buttonBook));
        return seats;
    }
}
