package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.SearchCityActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import walletserver.Wallet;

/** Bus tickets, AbhiBus flow (T3, T4). */
@RunWith(RobolectricTestRunner.class)
public class AbhiBusJobsTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void t3_bookAbhiBusTicket() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "AbhiBus Tickets");
        AbhiBusMainActivity bus = AppDriver.next(home, AbhiBusMainActivity.class);
        bus.findViewById(R.id.editTextFrom).performClick();
        TravelUi.pick(bus, SearchCityActivity.class, "Hyderabad");
        bus.findViewById(R.id.editTextTo).performClick();
        TravelUi.pick(bus, SearchCityActivity.class, "Bangalore");
        bus.findViewById(R.id.buttonBookNow).performClick();
        AvailableTripsActivity trips = AppDriver.next(bus, AvailableTripsActivity.class);
        TravelUi.awaitText(trips, "Morning Star");
        TravelUi.clickRow(TravelUi.findText(trips.getWindow().getDecorView(), "Morning Star"));
        AbhiBusSeatLayoutActivity seats = AppDriver.next(trips, AbhiBusSeatLayoutActivity.class);
        AppDriver.await("seats", () -> TravelUi.layout(seats.getWindow().getDecorView()).findViewById(R.id.col1row0_nor) != null
                && seats.findViewById(R.id.col1row0_nor).isShown());
        seats.findViewById(R.id.col1row0_nor).performClick();
        AppDriver.screenshot(seats, "t3_seats");
        seats.findViewById(R.id.buttonBook).performClick();
        BoardingDropActivity points = AppDriver.next(seats, BoardingDropActivity.class);
        TravelUi.awaitText(points, "Hyderabad Ameerpet");
        TravelUi.clickRow(TravelUi.findText(points.getWindow().getDecorView(), "Hyderabad Ameerpet"));
        TravelUi.awaitText(points, "Bangalore Majestic");
        TravelUi.clickRow(TravelUi.findText(points.getWindow().getDecorView(), "Bangalore Majestic"));
        AbhiBus_BlockTicketActivity block = AppDriver.next(points, AbhiBus_BlockTicketActivity.class);
        AppDriver.type(block.findViewById(R.id.editTextEmail), "asha@example.com");
        AppDriver.type(block.findViewById(R.id.editTextMobile), AppDriver.MOBILE);
        TravelUi.layout(block.getWindow().getDecorView());
        AppDriver.type(block.findViewById(R.id.editTextName), "Asha Rao");
        AppDriver.type(block.findViewById(R.id.editTextAge), "34");
        AppDriver.screenshot(block, "t3_block");
        View total = TravelUi.findText(block.getWindow().getDecorView(), "\u20B9472.50");
        assertEquals("Total fare", ((TextView) ((ViewGroup) total.getParent()).getChildAt(0)).getText().toString());
        block.buttonBook.performClick();
        TravelUi.confirmOrTpin(block, "1234");
        Abhibus_ticket_details_reference ticket = AppDriver.next(block, Abhibus_ticket_details_reference.class);
        TravelUi.awaitText(ticket, "Seat no(s): S1");
        assertEquals("S1", app.server.last("AbhiBus_BlockTicket").get("SeatNum_List"));
        assertEquals(5000 - 472.50, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        AppDriver.screenshot(ticket, "t3_ticket");
    }

    @Test
    public void t4_abhiBusTripsDetailsAndCancel() throws Exception {
        Wallet.Customer customer = app.server.wallet.customers.get(AppDriver.MOBILE);
        JSONObject trip = new JSONObject().put("TicketNo", "AB7001").put("OrderId", "ORD1").put("Amount", 945.0).put("Status", "Booked")
                .put("From", "Hyderabad").put("To", "Bangalore").put("Doj", "2026-12-20").put("Operator", "Morning Star").put("operatorId", "OP2")
                .put("Contact", AppDriver.MOBILE).put("Boarding", "Ameerpet").put("Passengers", new JSONArray()
                        .put(new JSONObject().put("Name", "Asha Rao").put("Age", "34").put("Gender", "Female").put("SeatNo", "S1").put("SeatNumber", "S1").put("Fare", 472.5))
                        .put(new JSONObject().put("Name", "Ravi Rao").put("Age", "40").put("Gender", "Male").put("SeatNo", "S2").put("SeatNumber", "S2").put("Fare", 472.5)));
        customer.values.put("abhiTrips", new ArrayList<>(List.of(trip)));
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "AbhiBus Tickets");
        AbhiBusMainActivity bus = AppDriver.next(home, AbhiBusMainActivity.class);
        bus.findViewById(R.id.buttonTrips).performClick();
        AbhiBusUpcomingTrips trips = AppDriver.next(bus, AbhiBusUpcomingTrips.class);
        TravelUi.awaitText(trips, "AB7001");
        AppDriver.screenshot(trips, "t4_trips");
        trips.findViewById(R.id.get_tkt_details).performClick();
        AbhiBusTicketDetails details = AppDriver.next(trips, AbhiBusTicketDetails.class);
        TravelUi.awaitText(details, "Seat no(s): S1,S2");
        details.findViewById(R.id.cancelbtn).performClick();
        TravelUi.confirmDialog();
        AbhiCancelTicket cancel = AppDriver.next(details, AbhiCancelTicket.class);
        ((CheckBox) cancel.findViewById(R.id.cbCancelTicketsSeatNumber2)).setChecked(true);
        cancel.findViewById(R.id.btnCancelTicket).performClick();
        AppDriver.await("refund", () -> TravelUi.dialogText().equals("Return Amount: 425.25"));
        assertEquals("S2", app.server.last("AbhiBus_CancelTicket").get("Cancel_seats"));
        assertEquals(5000 + 425.25, customer.balance, 0.001);
        AppDriver.screenshot(cancel, "t4_cancel");
    }
}
