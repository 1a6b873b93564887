/*
 * Drives the hotel screens: the rooms chooser, the city and date pickers, the search, hotel
 * details, room blocking with payment, the bookings list and cancellation. It checks the requests
 * the server recorded and the wallet balance. Choosers are reached with TravelUi.startedForResult
 * and answer through TravelUi.handBack, so a change made in a chooser shows on the search screen
 * only after handBack. openHotels logs in and opens the search, while room and text read values
 * off laid-out views. One test builds the guest details screen directly from an intent.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.GuestDetailsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.CalendarPickerActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.BLockRoomActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.FullScreenViewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelAvailableActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelDetailsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelBookingListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.HotelCityListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.PrintRoomActivity;
import com.ta.wallet.tawallet.agent.View.Activities.HotelActivities.RoomsActivity;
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
    /**
     * Created for each test and stopped after it, so seeded bookings, balances and recorded
     * requests never leak between tests.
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

    private HotelMainActivity openHotels() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Hotels");
        return AppDriver.next(home, HotelMainActivity.class);
    }

    @Test
    public void t7_bookAHotelRoom() {
        HotelMainActivity hotels = openHotels();
        // The search opens with one room, one adult and no children.
        assertEquals("1 1 0", text(hotels, R.id.editTextRoom) + " " + text(hotels, R.id.editTextAdult) + " " + text(hotels, R.id.editTextChild));
        // Tapping Rooms opens the rooms chooser: a second room (one adult) is added; Adults opens it too, where it is removed.
        AppDriver.tap(hotels.findViewById(R.id.editTextRoom));
        // The chooser is started for a result; handBack later returns its choice to the search
        // screen.
        RoomsActivity rooms = TravelUi.startedForResult(hotels, RoomsActivity.class);
        AppDriver.tap(rooms.findViewById(R.id.buttonAddRoom));
        // The second room gets one more adult and a child, each from the + beside its caption.
        AppDriver.tap(room(rooms, 1).findViewById(R.id.adultAdd));
        AppDriver.tap(room(rooms, 1).findViewById(R.id.childrenAdd));
        for (int[] count : new int[][]{{R.id.adultCount, 2}, {R.id.childrenCount, 1}}) {
            TextView shown = room(rooms, 1).findViewById(count[0]);
            // The caption is the first child of the count's parent, so this reads "Adults 2" for
            // the adult count and "Children 1" for the child count.
            assertEquals((count[0] == R.id.adultCount ? "Adults " : "Children ") + count[1], ((TextView) ((android.view.ViewGroup) shown.getParent()).getChildAt(0)).getText() + " " + shown.getText());
        }
        AppDriver.screenshot(rooms, "t7_rooms");
        AppDriver.tap(rooms.findViewById(R.id.buttonDone));
        TravelUi.handBack(hotels, rooms);
        // Two rooms; adults 1 + 2 = 3; children 0 + 1 = 1.
        assertEquals("2 3 1", text(hotels, R.id.editTextRoom) + " " + text(hotels, R.id.editTextAdult) + " " + text(hotels, R.id.editTextChild));
        AppDriver.tap(hotels.findViewById(R.id.editTextAdult));
        RoomsActivity chooser = TravelUi.startedForResult(hotels, RoomsActivity.class);
        // Laid out before the rows are read, so the second room's row exists.
        TravelUi.layout(chooser.getWindow().getDecorView());
        // Removes the second room, and the totals fall back to one room with one adult.
        AppDriver.tap(((android.view.ViewGroup) chooser.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.textViewRemove));
        AppDriver.tap(chooser.findViewById(R.id.buttonDone));
        TravelUi.handBack(hotels, chooser);
        assertEquals("1 1 0", text(hotels, R.id.editTextRoom) + " " + text(hotels, R.id.editTextAdult) + " " + text(hotels, R.id.editTextChild));
        AppDriver.tap(hotels.findViewById(R.id.editTextCity));
        TravelUi.pick(hotels, HotelCityListActivity.class, "Chennai");
        // Check-in is in six days and check-out in eight, a two-night stay that is later sent as
        // NoOfDays 2.
        java.util.Calendar checkIn = TravelUi.daysFromToday(6), checkOut = TravelUi.daysFromToday(8);
        AppDriver.tap(hotels.findViewById(R.id.editTextCheckIn));
        CalendarPickerActivity days = TravelUi.startedForResult(hotels, CalendarPickerActivity.class);
        // Within one opening of the picker, the first tap sets check-in and the second sets
        // check-out.
        TravelUi.tapDay(days, checkIn);
        TravelUi.tapDay(days, checkOut);
        TravelUi.handBack(hotels, days);
        AppDriver.screenshot(hotels, "t7_search");
        AppDriver.tap(hotels.findViewById(R.id.buttonSearchHotel));
        HotelAvailableActivity available = AppDriver.next(hotels, HotelAvailableActivity.class);
        TravelUi.awaitText(available, "Comfort Inn Chennai");
        // The search carries Chennai's id and one room, the room count reflecting the removal
        // above.
        assertEquals("103", app.server.last("Available_Hotels").get("destinationId"));
        assertEquals("1", app.server.last("Available_Hotels").get("rooms"));
        assertEquals("2", app.server.last("Available_Hotels").get("NoOfDays"));
        AppDriver.screenshot(available, "t7_hotels");
        TravelUi.clickRow(TravelUi.findText(available.getWindow().getDecorView(), "Comfort Inn Chennai"));
        HotelDetailsActivity details = AppDriver.next(available, HotelDetailsActivity.class);
        TravelUi.awaitText(details, "Deluxe");
        // Opening the hotel asks the server for its details by the hotel's id.
        assertEquals("1031", app.server.last("Hotel_Details").get("hotelId"));
        AppDriver.screenshot(details, "t7_details");
        // The hotel's picture opens full screen; its close button goes back.
        AppDriver.tap(details.findViewById(R.id.banner_slider1));
        FullScreenViewActivity picture = AppDriver.next(details, FullScreenViewActivity.class);
        AppDriver.screenshot(picture, "t7_picture");
        // A null support action bar means the full-screen page shows only the bar from its own
        // layout.
        assertEquals(null, picture.getSupportActionBar()); // one bar: the layout's own
        AppDriver.tap(picture.findViewById(R.id.btnClose));
        // Finishing the picture activity returns to the details screen, whose book button is used
        // next.
        assertEquals(true, picture.isFinishing());
        AppDriver.tap(details.findViewById(R.id.buttonBookRoom));
        BLockRoomActivity block = AppDriver.next(details, BLockRoomActivity.class);
        TravelUi.clickRow(TravelUi.findText(block.getWindow().getDecorView(), "Click Here"));
        TravelUi.fillTraveller(block, "Asha", "Rao", 34);
        ((TextView) block.findViewById(R.id.editTextEmail)).setText("");
        AppDriver.type(block.findViewById(R.id.editTextEmail), "asha@example.com");
        AppDriver.screenshot(block, "t7_block");
        AppDriver.tap(block.findViewById(R.id.buttonBookRoom));
        TravelUi.confirmOrTpin(block, "1234");
        AppDriver.await("booked", () -> TravelUi.dialogText().equals("Reference Number: HB7001"));
        TravelUi.confirmDialog();
        // The guest is sent as title|first|last|type, here with a space after the first name.
        assertEquals("Mr|Asha |Rao|adt", app.server.last("Block_HotelRoom").get("Names"));
        // The 3600 for the two nights comes off 5000, leaving 1400.
        assertEquals(5000 - 3600, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        // Dismissing the success dialog leads to the bookings list, which shows the new reference.
        HotelBookingListsActivity list = AppDriver.next(block, HotelBookingListsActivity.class);
        TravelUi.awaitText(list, "Comfort Inn Chennai");
        TravelUi.findText(list.getWindow().getDecorView(), "Ref: HB7001");
        AppDriver.screenshot(list, "t7_bookings");
    }

    @Test
    public void t7_searchAgainWithFewerRooms() {
        HotelMainActivity hotels = openHotels();
        AppDriver.tap(hotels.findViewById(R.id.editTextRoom));
        RoomsActivity rooms = TravelUi.startedForResult(hotels, RoomsActivity.class);
        AppDriver.tap(rooms.findViewById(R.id.buttonAddRoom));
        AppDriver.tap(rooms.findViewById(R.id.buttonDone));
        TravelUi.handBack(hotels, rooms);
        AppDriver.tap(hotels.findViewById(R.id.editTextCity));
        TravelUi.pick(hotels, HotelCityListActivity.class, "Chennai");
        AppDriver.tap(hotels.findViewById(R.id.editTextCheckIn));
        CalendarPickerActivity days = TravelUi.startedForResult(hotels, CalendarPickerActivity.class);
        TravelUi.tapDay(days, TravelUi.daysFromToday(6));
        TravelUi.tapDay(days, TravelUi.daysFromToday(7));
        TravelUi.handBack(hotels, days);
        AppDriver.tap(hotels.findViewById(R.id.buttonSearchHotel));
        TravelUi.awaitText(AppDriver.next(hotels, HotelAvailableActivity.class), "Comfort Inn Chennai");
        // Two rooms of one adult each are sent as four "~"-separated adult counts, with unused
        // places sent as 0.
        assertEquals("1~1~0~0", app.server.last("Available_Hotels").get("adults"));
        // Back on the search, the second room is removed: the next search asks for one room of one adult.
        AppDriver.tap(hotels.findViewById(R.id.editTextRoom));
        RoomsActivity chooser = TravelUi.startedForResult(hotels, RoomsActivity.class);
        TravelUi.layout(chooser.getWindow().getDecorView());
        AppDriver.tap(((android.view.ViewGroup) chooser.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.textViewRemove));
        AppDriver.tap(chooser.findViewById(R.id.buttonDone));
        TravelUi.handBack(hotels, chooser);
        AppDriver.tap(hotels.findViewById(R.id.buttonSearchHotel));
        TravelUi.awaitText(AppDriver.next(hotels, HotelAvailableActivity.class), "Comfort Inn Chennai");
        // With the second room removed, its place drops to 0, so the repeat search does not reuse
        // the earlier two-room choice.
        assertEquals("1~0~0~0", app.server.last("Available_Hotels").get("adults"));
    }

    /** The longest stay the picker allows, 21 nights (22 dates), is taken. */
    @Test
    public void t7_stayOfTwentyOneNights() {
        HotelMainActivity hotels = openHotels();
        // Check-in is tomorrow and check-out 22 days from today, which is 21 nights after
        // check-in.
        java.util.Calendar checkIn = TravelUi.daysFromToday(1), checkOut = TravelUi.daysFromToday(22);
        AppDriver.tap(hotels.findViewById(R.id.editTextCheckIn));
        CalendarPickerActivity days = TravelUi.startedForResult(hotels, CalendarPickerActivity.class);
        TravelUi.tapDay(days, checkIn);
        TravelUi.tapDay(days, checkOut);
        TravelUi.handBack(hotels, days);
        // The check-out field shows the chosen day as day and short month, formatted "d MMM" in
        // English.
        assertEquals(new java.text.SimpleDateFormat("d MMM", java.util.Locale.ENGLISH).format(checkOut.getTime()), text(hotels, R.id.editTextCheckOut));
    }

    /** The guests' screen gets a row to fill for each adult and each child of the search it is opened with. */
    @Test
    public void t7_guestDetailsRowsPerGuest() {
        app.startAndLogin();
        // The screen is built from an intent instead of through the screens; the FlightSearch
        // under the flightsearch extra carries the guest counts, and with this search two adult
        // rows and one child row are expected.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), GuestDetailsActivity.class)
                .putExtra("flightsearch", new FlightSearch("HYD", "BLR", 2, 1, 0, "E", 1, 1, "20/12/2026", "", "Hyderabad", "Bangalore", "HYD", "BLR", 5));
        // setup takes the activity through create, start and resume, so its lists are filled
        // before layout.
        GuestDetailsActivity guests = org.robolectric.Robolectric.buildActivity(GuestDetailsActivity.class, intent).setup().get();
        TravelUi.layout(guests.getWindow().getDecorView());
        // recyclerView holds the adult rows and recyclerView1 the child rows, matching the counts
        // 2 and 1.
        assertEquals("2 1", ((android.view.ViewGroup) guests.findViewById(R.id.recyclerView)).getChildCount() + " " + ((android.view.ViewGroup) guests.findViewById(R.id.recyclerView1)).getChildCount());
    }

    /** The rooms chooser's row of the room at the index, as laid out. */
    private static android.view.View room(RoomsActivity chooser, int index) {
        // Lays the chooser out before each lookup so that rows added since the last pass are
        // present; index 0 is the first room.
        return ((android.view.ViewGroup) TravelUi.layout(chooser.getWindow().getDecorView()).findViewById(R.id.recyclerView)).getChildAt(index);
    }

    private static String text(android.app.Activity screen, int id) {
        // Reads the shown text of the TextView with this id; it throws if the view is missing or
        // is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void t8_hotelBookingsAndCancel() throws Exception {
        // The customer record is held so the seeded bookings and the balance can be read after
        // cancelling.
        Wallet.Customer customer = app.server.wallet.customers.get(AppDriver.MOBILE);
        List<JSONObject> bookings = new ArrayList<>();
        // One booked stay of 3200 is seeded before login; the test keeps the object to watch its
        // Status change.
        bookings.add(new JSONObject().put("ReferrenceNo", "HB7001").put("Amount", 3200).put("HotelName", "Grand Chennai").put("NoOfDays", 1)
                .put("Date", "2026-12-20").put("DepartureDate", "2026-12-21").put("Booking_Date", "14-12-2026").put("Mobile", AppDriver.MOBILE)
                .put("Email_Id", "asha@example.com").put("CityName", "Chennai").put("Status", "Booked"));
        customer.values.put("hotelBookings", bookings);
        HotelMainActivity hotels = openHotels();
        AppDriver.tap(hotels.findViewById(R.id.buttonbookings));
        HotelBookingListsActivity list = AppDriver.next(hotels, HotelBookingListsActivity.class);
        TravelUi.awaitText(list, "Grand Chennai");
        // The View button sits in the same row as the hotel name, so it is looked up from the
        // name's parent.
        AppDriver.tap(((android.view.View) TravelUi.findText(list.getWindow().getDecorView(), "Grand Chennai").getParent()).findViewById(R.id.buttonView));
        PrintRoomActivity booking = AppDriver.next(list, PrintRoomActivity.class);
        // The booking screen counts as ready once its cancellation policy text shows.
        TravelUi.awaitText(booking, "Free cancellation");
        AppDriver.tap(booking.findViewById(R.id.buttonCancel));
        TravelUi.confirmDialog();
        AppDriver.await("cancel", () -> "Cancelled".equals(bookings.get(0).optString("Status")));
        // The full 3200 is refunded with no charge: 5000 + 3200 = 8200.
        assertEquals(5000 + 3200, customer.balance, 0.001);
        // The dialog reports the refunded amount with two decimals.
        AppDriver.await("cancel result", () -> TravelUi.dialogText().equals("Booking cancelled, Rs 3200.00 refunded to your wallet"));
        AppDriver.screenshot(booking, "t8_cancelled");
    }
}
