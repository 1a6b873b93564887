package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelAvailableActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelBookingListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelCityListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.PrintRoomActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelMainActivity;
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

/** Hotels (T7, T8). */
@RunWith(RobolectricTestRunner.class)
public class HotelJobsTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private HotelMainActivity openHotels() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Hotels");
        return AppDriver.next(home, HotelMainActivity.class);
    }

    @Test
    public void t7_searchHotelsInACity() {
        HotelMainActivity hotels = openHotels();
        hotels.findViewById(R.id.editTextCity).performClick();
        TravelUi.pick(hotels, HotelCityListActivity.class, "Chennai");
        hotels.findViewById(R.id.buttonSearchHotel).performClick();
        HotelAvailableActivity available = AppDriver.next(hotels, HotelAvailableActivity.class);
        AppDriver.await("hotels", () -> app.server.last("Available_Hotels") != null);
        assertEquals("103", app.server.last("Available_Hotels").get("destinationId"));
        TravelUi.awaitText(available, "Grand Chennai");
        AppDriver.screenshot(available, "t7_hotels");
    }

    @Test
    public void t8_hotelBookingsAndCancel() throws Exception {
        Wallet.Customer customer = app.server.wallet.customers.get(AppDriver.MOBILE);
        List<JSONObject> bookings = new ArrayList<>();
        bookings.add(new JSONObject().put("ReferrenceNo", "HB7001").put("Amount", 3200).put("HotelName", "Grand Chennai").put("NoOfDays", 1)
                .put("Date", "2026-12-20").put("DepartureDate", "2026-12-21").put("Booking_Date", "14-12-2026").put("Mobile", AppDriver.MOBILE)
                .put("Email_Id", "asha@example.com").put("CityName", "Chennai").put("Status", "Booked"));
        customer.values.put("hotelBookings", bookings);
        HotelMainActivity hotels = openHotels();
        hotels.findViewById(R.id.buttonbookings).performClick();
        HotelBookingListsActivity list = AppDriver.next(hotels, HotelBookingListsActivity.class);
        TravelUi.awaitText(list, "Grand Chennai");
        ((android.view.View) TravelUi.findText(list.getWindow().getDecorView(), "Grand Chennai").getParent()).findViewById(R.id.buttonView).performClick();
        PrintRoomActivity booking = AppDriver.next(list, PrintRoomActivity.class);
        TravelUi.awaitText(booking, "Free cancellation");
        booking.findViewById(R.id.buttonCancel).performClick();
        TravelUi.confirmDialog();
        AppDriver.await("cancel", () -> "Cancelled".equals(bookings.get(0).optString("Status")));
        assertEquals(5000 + 3200, customer.balance, 0.001);
        AppDriver.await("cancel result", () -> TravelUi.dialogText().equals("Booking cancelled, Rs 3200.00 refunded to your wallet"));
        AppDriver.screenshot(booking, "t8_cancelled");
    }
}
