/*
 * Robolectric tests that drive the bus ticket screens against the in-process wallet server that
 * AppDriver holds, checking both what the screens show and what requests reached the server.
 * searchBuses logs in, picks Hyderabad to Bangalore on the journey date and opens the bus list.
 * toDetails takes a bus, seat L1 and the Hyderabad Central boarding point. The four-argument
 * toConfirmation fills the passenger and contact details. The one-argument toConfirmation chains
 * these for the non-AC bus. Asserts read app.server.last(name), which holds the last request of
 * that name, and the balances in app.server.wallet. searchBuses also stores the search screen in
 * the search field.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;


import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BusCancelTicketUI;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketConfirmation;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketMyTrips;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketPersonalDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketPrintTicket;
import com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch.RedbusBoardingActivityNew;
import com.ta.wallet.tawallet.agent.View.Activities.BusTicketSeatSelection;
import com.ta.wallet.tawallet.agent.View.Activities.LoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch.RedbusSearchcity;
import com.ta.wallet.tawallet.agent.View.Activities.RedbusNewMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SearchBuses;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import walletserver.Wallet;

/** Bus tickets, RedBus flow (T1, T2). */
@RunWith(RobolectricTestRunner.class)
public class BusJobsTest {
    AppDriver app;
    /**
     * Set by searchBuses. t1_bookBusTicket later taps this screen's Trips button, so it only holds
     * a screen once searchBuses has run in the same test.
     */
    RedbusNewMainActivity search;
    /** The journey date the user picks: three days from today. */
    final java.util.Calendar journey = TravelUi.daysFromToday(3);

    /**
     * Each test builds its own AppDriver, and with it the server whose recorded requests and
     * balances the asserts read.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Stops the driver built in setUp, so the next test starts from a fresh one.
        app.stop();
    }

    @Test
    public void t1_bookBusTicket() throws Exception {
        // Books seat L1 on the non-AC bus with the default customer, who can pay the 550 fare.
        BusTicketConfirmation confirm = toConfirmation(AppDriver.MOBILE);
        AppDriver.tap(confirm.findViewById(R.id.buttonPay));
        // Passes the confirmation step after Pay, with 1234 used where a TPIN is asked.
        TravelUi.confirmOrTpin(confirm, "1234");
        BusTicketPrintTicket ticket = AppDriver.next(confirm, BusTicketPrintTicket.class);
        assertEquals("Asha Rao", app.server.last("RedBus_BookTicket").get("Passenger_Names"));
        assertEquals("L1", app.server.last("RedBus_BookTicket").get("Seat_Numbers"));
        assertEquals("L1", ((TextView) ticket.findViewById(R.id.tv_print_ticket_PassengerSeat1)).getText().toString());
        assertEquals("550.00", ((TextView) ticket.findViewById(R.id.tv_print_ticket_Fare)).getText().toString());
        // Only the fare leaves the wallet: 5000 - 550 = 4450, compared with a tolerance of 0.001.
        assertEquals(5000 - 550, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        AppDriver.screenshot(ticket, "t1_ticket");
        // The cancel option sits in the ticket screen's menu, so it is clicked through the shadow
        // rather than tapped as a view.
        shadowOf(ticket).clickMenuItem(R.id.cancel_ticket);
        BusCancelTicketUI cancel = AppDriver.next(ticket, BusCancelTicketUI.class);
        assertEquals("Between 0 and 12 hours before departure: 100% deduction\nMore than 12 hours before departure: 10% deduction",
                ((TextView) cancel.findViewById(R.id.textViewPolicy)).getText().toString());
        AppDriver.screenshot(cancel, "t1_cancel_ticket");
        // Goes back to the search screen kept in the search field, since My Trips is reached from
        // there and not from the ticket.
        AppDriver.tap(search.findViewById(R.id.buttonTrips));
        BusTicketMyTrips trips = AppDriver.next(search, BusTicketMyTrips.class);
        TravelUi.awaitText(trips, "Kaveri Travels");
        AppDriver.screenshot(trips, "t1_trips");
    }

    @Test
    public void t1_shortBalanceIsNotBooked() throws Exception {
        // This customer holds 250, less than the 550 fare, so Pay must stop before any booking.
        BusTicketConfirmation confirm = toConfirmation("9123456780");
        AppDriver.tap(confirm.findViewById(R.id.buttonPay));
        AppDriver.await("insufficient balance", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing());
        TravelUi.confirmDialog();
        // Confirming the balance dialog sends the user to LoadMoney to top up.
        assertEquals(LoadMoney.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // No RedBus_BookTicket request was recorded, and the balance stays at 250.
        assertEquals(null, app.server.last("RedBus_BookTicket"));
        assertEquals(250, app.server.wallet.customers.get("9123456780").balance, 0.001);
    }

    /** Searches, picks the second bus, seat L1 and the boarding point, fills the passenger and reaches the confirmation. */
    private BusTicketConfirmation toConfirmation(String mobile) throws InterruptedException {
        SearchBuses buses = searchBuses(mobile);
        // The Non AC filter leaves only the non-AC bus in the list shown (the time page).
        View list = buses.findViewById(R.id.recycler_view_for_bustimefilter);
        // Orange Travels must be listed before the filter is tapped; otherwise its later absence
        // could mean the list had not loaded rather than that it was filtered out.
        TravelUi.awaitText(buses, " Orange Travels");
        TravelUi.findText(list, " Orange Travels");
        AppDriver.tapText(buses.findViewById(R.id.footer), "Non AC");
        AppDriver.await("AC bus filtered out", () -> !TravelUi.shows(list, " Orange Travels"));
        TravelUi.findText(list, " Kaveri Travels");
        AppDriver.screenshot(buses, "t1_non_ac");
        BusTicketPersonalDetails details = toDetails(buses, " Kaveri Travels");
        // The seat layout request names the chosen non-AC bus by its service id.
        assertEquals("1011021", app.server.last("RedBus_SeatLayout").get("Service_Id"));
        // This bus asks for no ID proof, unlike the AC bus in t1_busThatNeedsIdProof.
        assertEquals(false, details.findViewById(R.id.ll_btpd_documentation_Layout).isShown());
        return toConfirmation(details, mobile, "t1_details");
    }

    /** The bus operator asks an ID proof for the AC bus: the documents section shows, and the proof chosen goes with the booking. */
    @Test
    public void t1_busThatNeedsIdProof() throws Exception {
        // Uses the default customer, whose balance covers the 650 fare of the AC bus.
        SearchBuses buses = searchBuses(AppDriver.MOBILE);
        TravelUi.awaitText(buses, " Orange Travels");
        // More: the fares of all buses and the selected range, each under its caption; its close button shuts it.
        AppDriver.tapText(buses.findViewById(R.id.footer), "More");
        android.app.Dialog more = AppDriver.latestDialog();
        TextView low = more.findViewById(R.id.tvlowprice), selected = more.findViewById(R.id.selectedhighprice);
        // Each value's caption is the first child of its parent view, so caption and value are
        // joined for the check. The lowest fare, 550, is the non-AC bus. The selected range ends
        // at 650.
        assertEquals("All buses ₹550.0", ((TextView) ((android.view.ViewGroup) low.getParent()).getChildAt(0)).getText() + " " + low.getText());
        assertEquals("Selected ₹650.0", ((TextView) ((android.view.ViewGroup) selected.getParent()).getChildAt(0)).getText() + " " + selected.getText());
        AppDriver.tap(more.findViewById(R.id.btnCanceldialog));
        // The close button must dismiss the dialog before the list is used again.
        assertEquals(false, more.isShowing());
        BusTicketPersonalDetails details = toDetails(buses, " Orange Travels");
        assertEquals(true, details.findViewById(R.id.ll_btpd_documentation_Layout).isShown());
        ((android.widget.Spinner) details.findViewById(R.id.spin_btpd_busproofs)).setSelection(2);
        // Typed after the proof type is chosen at index 2. The booking request later carries that
        // choice as Passport, with this number.
        AppDriver.type(details.findViewById(R.id.et_btpd_idproof), "P1234567");
        BusTicketConfirmation confirm = toConfirmation(details, AppDriver.MOBILE, "t1_id_proof");
        AppDriver.tap(confirm.findViewById(R.id.buttonPay));
        TravelUi.confirmOrTpin(confirm, "1234");
        AppDriver.next(confirm, BusTicketPrintTicket.class);
        assertEquals("Passport", app.server.last("RedBus_BookTicket").get("Id_Proof_Type"));
        assertEquals("P1234567", app.server.last("RedBus_BookTicket").get("Id_Proof_Number"));
    }

    /** Opens the bus's seats, takes seat L1 and the boarding point, and reaches the passenger details. */
    private BusTicketPersonalDetails toDetails(SearchBuses buses, String bus) throws InterruptedException {
        // The bus names carry a leading space because they are matched exactly as the list shows
        // them.
        Thread.sleep(1100); // the list ignores taps in its first second (wall clock)
        // Clicks the list row that holds the bus name's text, not the text view itself.
        TravelUi.clickRow(TravelUi.findText(buses.getWindow().getDecorView(), bus));
        BusTicketSeatSelection seats = AppDriver.next(buses, BusTicketSeatSelection.class);
        TravelUi.layout(seats.getWindow().getDecorView());
        // This seat view is seat L1, the seat that the booking asserts expect.
        AppDriver.tap(seats.findViewById(R.id.col0row0nor));
        // One seat costs 550 on Kaveri Travels and 650 on any other bus, here Orange Travels.
        assertEquals(bus.equals(" Kaveri Travels") ? "550.00" : "650.00", ((TextView) seats.findViewById(R.id.writeTheSelectedSeatsFare)).getText().toString());
        AppDriver.tap(seats.findViewById(R.id.proceedToBusPay));
        RedbusBoardingActivityNew boarding = AppDriver.next(seats, RedbusBoardingActivityNew.class);
        TravelUi.awaitText(boarding, "Hyderabad Central");
        // Picking the boarding point is what opens the passenger details.
        TravelUi.clickRow(TravelUi.findText(boarding.getWindow().getDecorView(), "Hyderabad Central"));
        return AppDriver.next(boarding, BusTicketPersonalDetails.class);
    }

    /** Fills the passenger and the contact and proceeds to the confirmation. */
    private BusTicketConfirmation toConfirmation(BusTicketPersonalDetails details, String mobile, String shot) {
        // Clears the name, email and mobile fields first, so the typed values replace anything the
        // screen filled in. The booking then carries exactly Asha Rao.
        for (int id : new int[]{R.id.et_btpd_passenger_name1, R.id.et_btpd_email, R.id.et_btpd_mobile}) ((TextView) details.findViewById(id)).setText("");
        AppDriver.type(details.findViewById(R.id.et_btpd_passenger_name1), "Asha Rao");
        AppDriver.type(details.findViewById(R.id.et_btpd_email), "asha@example.com");
        // The contact mobile is the logged-in customer's number, so each test pays from and books
        // for the same customer.
        AppDriver.type(details.findViewById(R.id.et_btpd_mobile), mobile);
        AppDriver.type(details.findViewById(R.id.et_btpd_passenger1_age1), "34");
        AppDriver.screenshot(details, shot);
        AppDriver.tap(details.findViewById(R.id.btnbuspersonalProceed));
        return AppDriver.next(details, BusTicketConfirmation.class);
    }

    private SearchBuses searchBuses(String mobile) {
        // Logs in as the given customer; both booking customers reach the bus list through here.
        MainActivity home = app.login(app.startToLogin(), mobile, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "Bus Tickets");
        // Kept in the field for t1_bookBusTicket's later visit to My Trips.
        search = AppDriver.next(home, RedbusNewMainActivity.class);
        AppDriver.tap(search.findViewById(R.id.editTextFrom));
        TravelUi.pick(search, RedbusSearchcity.class, "Hyderabad");
        AppDriver.tap(search.findViewById(R.id.editTextTo));
        TravelUi.pick(search, RedbusSearchcity.class, "Bangalore");
        // Choosing the destination screen after the source sends the source's id, 101 for
        // Hyderabad.
        assertEquals("101", app.server.last("RedBus_Destination").get("Source_Id"));
        AppDriver.tap(search.findViewById(R.id.textViewDate));
        TravelUi.pickDay(search, com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.CalendarPickerActivity.class, journey);
        AppDriver.screenshot(search, "t1_search");
        AppDriver.tap(search.findViewById(R.id.buttonBookNow));
        SearchBuses buses = AppDriver.next(search, SearchBuses.class);
        // The trip search sends 102 as the Bangalore destination, with the journey date formatted
        // by TravelUi.ymd.
        assertEquals("102", app.server.last("RedBus_AvailableTrips").get("Destination_Id"));
        assertEquals(TravelUi.ymd(journey), app.server.last("RedBus_AvailableTrips").get("Journey_Date"));
        return buses;
    }

    @Test
    public void t2_myTripsAndCancel() throws Exception {
        // Seeds one booked trip on the customer before login. The test keeps the same JSONObject
        // list, so the server's changes to it stay visible to the final assert.
        Wallet.Customer customer = app.server.wallet.customers.get(AppDriver.MOBILE);
        List<JSONObject> trips = new ArrayList<>();
        trips.add(new JSONObject().put("CT_ORDER_ID", "RB5001").put("SOURCENAME", "Hyderabad").put("DESTINATIONNAME", "Bangalore")
                .put("BusServiceProvider", "Orange Travels").put("CT_AMOUNT", "650.00").put("SEATS", "L1").put("TICKETSTATUS", "Booked"));
        customer.values.put("busTrips", trips);
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Bus Tickets");
        RedbusNewMainActivity search = AppDriver.next(home, RedbusNewMainActivity.class);
        AppDriver.tap(search.findViewById(R.id.buttonTrips));
        BusTicketMyTrips myTrips = AppDriver.next(search, BusTicketMyTrips.class);
        AppDriver.screenshot(myTrips, "t2_trips");
        View row = TravelUi.findText(myTrips.getWindow().getDecorView(), "RB5001");
        TravelUi.clickRow(row);
        // Waits for the cancel request and the refund of the trip's 650: 5000 + 650 = 5650.
        AppDriver.await("cancel", () -> app.server.last("RedBus_CancelTicket") != null && customer.balance == 5650);
        assertEquals("RB5001", app.server.last("RedBus_CancelTicket").get("OrderID"));
        // The server marks the seeded trip itself as Cancelled.
        assertEquals("Cancelled", trips.get(0).getString("TICKETSTATUS"));
    }

}
