/*
 * Robolectric tests that drive the wallet app through its gift voucher screens against the fake
 * server held by AppDriver, then check both the screens and what the server received or stored.
 * Each test gets a fresh driver in setUp that is stopped in tearDown. Each test also runs
 * buyVoucher first: it goes from the home tiles to the Book Store voucher form, fills the sender
 * and receiver details, and pays. Each test then asserts on the last request of a given name that
 * the server saw, or on rows kept in the customer's server-side record.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.GiftVoucherCategory;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.GiftVoucherRecentTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.GiftVouchers;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.VoucherSenderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.SentReceivedGiftCoupons;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Gift vouchers: sent and received coupons (T12). */
@RunWith(RobolectricTestRunner.class)
public class VoucherJobsTest {
    /**
     * A new driver is built before each test, so the server state, including the customer record
     * keyed by AppDriver.MOBILE, starts afresh for every test.
     */
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, because JUnit always calls an @After
        // method.
        app.stop();
    }

    @Test
    public void t12_sentAndReceivedCoupons() throws Exception {
        List<JSONObject> coupons = new ArrayList<>();
        // A coupon flagged Received, seeded so that the My Coupons screen has an incoming entry
        // beside the one that buyVoucher sends; its CardNo is the value checked on the screen
        // further down.
        coupons.add(new JSONObject().put("service_type", "DIGITALVOUCHER").put("service_provider", "Book Store").put("Service_Desc", "Gift voucher")
                .put("Provider_key", "BS01").put("MerchantsUnderthisCategory", "").put("CardNo", "6070001234").put("CardAccountNo", "")
                .put("ReceiverName", "Asha Rao").put("ReceiverMobile", AppDriver.MOBILE).put("ReceiverEmail", "asha@example.com").put("Amount", "500.00")
                .put("GiftCardBalance", "500.00").put("InsertDatetime", "2026-12-01T10:15:00").put("Remarks", "").put("Flag", "Received").put("URL", ""));
        // Seeded before login, so the list is already on the server when the app asks for the
        // customer's coupons.
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("giftCoupons", coupons);
        MainActivity home = app.startAndLogin();
        buyVoucher(home);
        AppDriver.tapTile(home, "Gift vouchers");
        GiftVoucherCategory category = AppDriver.next(home, GiftVoucherCategory.class);
        AppDriver.tapText(category.findViewById(R.id.utility_grid), "My Coupons");
        SentReceivedGiftCoupons mine = AppDriver.next(category, SentReceivedGiftCoupons.class);
        // Waits for the Sent entry created by buyVoucher, whose receiver name and mobile are the
        // ones typed into the form.
        TravelUi.awaitText(mine, "Sent\n\nTo: Ravi Kumar(9123456780)");
        // The seeded received coupon must also be listed, and this finds it by its card number.
        TravelUi.findText(mine.getWindow().getDecorView(), "Card No : 6070001234");
        // The coupon lookup must be made for the logged-in customer's mobile number.
        assertEquals(AppDriver.MOBILE, app.server.last("GetMappedGiftInstruments").get("Mobile_num"));
        AppDriver.screenshot(mine, "t12_coupons");
    }

    @Test
    public void t13_recentVoucherTransactions() throws Exception {
        MainActivity home = app.startAndLogin();
        buyVoucher(home);
        // Takes the transaction id of the first digitalVouchers row that the server recorded for
        // the purchase, and then expects that id on the recent transactions screen.
        String bought = TravelUi.rows(app.server.wallet.customers.get(AppDriver.MOBILE), "digitalVouchers").get(0).getString("FK_MR_TRXN_UNIQUE_ID");
        AppDriver.tapTile(home, "Voucher Transactions");
        GiftVoucherRecentTransactions recent = AppDriver.next(home, GiftVoucherRecentTransactions.class);
        TravelUi.awaitText(recent, bought);
        // The recent transactions request must ask for the digital voucher statement.
        assertEquals("DigitalVouchers", app.server.last("GetRecentTransactions").get("Statement"));
        AppDriver.screenshot(recent, "t13_recent");
    }

    @Test
    public void t11_buyGiftVoucher() throws Exception {
        VoucherSenderDetails details = buyVoucher(app.startAndLogin());
        assertEquals("301", app.server.last("Get_TA_VOUCHER_Payment").get("CategoryID"));
        // Nothing is seeded in this test, so row 0 of giftCoupons is the coupon that the purchase
        // created.
        assertEquals("Ravi Kumar", TravelUi.rows(app.server.wallet.customers.get(AppDriver.MOBILE), "giftCoupons").get(0).getString("ReceiverName"));
        AppDriver.screenshot(details, "t11_voucher");
    }

    /** Buys a Rs 500 Book Store voucher for Ravi Kumar from the home screen. */
    private VoucherSenderDetails buyVoucher(MainActivity home) {
        AppDriver.tapTile(home, "Gift vouchers");
        GiftVoucherCategory category = AppDriver.next(home, GiftVoucherCategory.class);
        AppDriver.tapText(category.findViewById(R.id.utility_grid), "Buy Gift Vouchers");
        GiftVouchers vouchers = AppDriver.next(category, GiftVouchers.class);
        TravelUi.awaitText(vouchers, "Book Store Gift Voucher");
        // Clicks the list row that holds the matching text, not only the text view itself.
        TravelUi.clickRow(TravelUi.findText(vouchers.getWindow().getDecorView(), "Book Store Gift Voucher"));
        VoucherSenderDetails details = AppDriver.next(vouchers, VoucherSenderDetails.class);
        // The sender's section shows first; choosing Receiver details shows the receiver's instead.
        String[][] fields = {{"etvoucher_amt", "500"}, {"cet_sender_address", "12 Park Street"}, {"cet_sender_city", "Hyderabad"}, {"cet_sender_state", "Telangana"},
                {"cet_sender_pincode", "500001"}, {"radioRECEIVER", null}, {"cet_receiver_name", "Ravi Kumar"}, {"cet_receiver_email", "ravi@example.com"}, {"cet_receiver_mobile", "9123456780"},
                {"cet_receiver_address", "4 Lake Road"}, {"cet_receiver_city", "Chennai"}, {"cet_receiver_state", "Tamil Nadu"}, {"cet_receiver_pincode", "600001"},
                {"cet_message_for_receiver", "Happy birthday"}};
        assertEquals(false, details.findViewById(R.id.cet_receiver_name).isShown());
        AppDriver.screenshot(details, "t11_sender");
        // Order matters: a null value marks the radio button to tap rather than text to type, and
        // the receiver fields after it can only be filled once that tap has shown them.
        for (String[] f : fields) {
            // View ids are looked up by name at run time; getIdentifier gives 0 for a name that
            // the package does not define.
            android.view.View field = details.findViewById(details.getResources().getIdentifier(f[0], "id", details.getPackageName()));
            if (f[1] == null) AppDriver.tap(field);
            else AppDriver.type(field, f[1]);
        }
        // The switch to the receiver section has taken effect, because the sender fields are now
        // hidden.
        assertEquals(false, details.findViewById(R.id.cet_sender_city).isShown());
        AppDriver.tap(details.findViewById(R.id.buy_voucher_button));
        // Answers the confirmation step with the TPIN 1234.
        TravelUi.confirmOrTpin(details, "1234");
        // Polls until the server shows the payment. A 500 voucher leaving a balance of 4500 means
        // the customer started with 4500 + 500 = 5000.
        AppDriver.await("voucher sent", () -> app.server.wallet.customers.get(AppDriver.MOBILE).balance == 4500);
        return details;
    }
}
