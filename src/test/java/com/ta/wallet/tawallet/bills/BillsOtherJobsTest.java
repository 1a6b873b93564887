/*
 * Robolectric tests drive the wallet app through its screens, from login to receipt, against the
 * in-process server held by AppDriver. Each test walks the screens with AppDriver and BillsUi
 * helpers, polls with await until a dialog, message or request appears, and then checks two
 * things: the requests the server recorded (server.last by request name) and the customer record
 * it changed. Each test gets a fresh driver and customer in setUp, and tearDown stops it. Tests
 * that seed the customer's lists or values do so before opening the screen that reads them.
 */
package com.ta.wallet.tawallet.bills;

import static com.ta.wallet.tawallet.AppDriver.await;
import static com.ta.wallet.tawallet.AppDriver.type;
import static com.ta.wallet.tawallet.bills.BillsUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ElectricityNewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ElectrictyServiceProviderActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.FeesActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.GHMCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.PropertyTaxActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.PropertyTaxDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.Standinginstruction;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.TradeLicenseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.TradeLicenseDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.WaterBillActivity;
import com.ta.wallet.tawallet.agent.View.Activities.FASTag.BuyFASTag;
import com.ta.wallet.tawallet.agent.View.Activities.FASTag.FASTagActivity;
import com.ta.wallet.tawallet.agent.View.Activities.FASTag.FastagChangeDeliveryAddress;
import com.ta.wallet.tawallet.agent.View.Activities.Favourites;
import com.ta.wallet.tawallet.agent.View.Activities.NewPaybills;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.Wallet;

/** Part B: water, school fees, auto-pay, GHMC and FASTag purchase, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BillsOtherJobsTest {
    /**
     * Driver for the app and its server, built anew for each test so no state carries over from
     * one test to the next.
     */
    AppDriver app;
    /**
     * Server-side record of the logged-in customer; tests read its balance and lists and seed them
     * directly, bypassing the app.
     */
    Wallet.Customer me;

    /**
     * The balance assertions below take the customer's starting balance to be 5000.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        me = app.server.wallet.customers.get(AppDriver.MOBILE);
    }

    /**
     * Stops the driver so the next test's new AppDriver starts from a clean app and server.
     */
    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Water bill paid by CAN number: the charges popup is confirmed, then the payment
     * confirmation, and the debit is checked against the bill's amount.
     */
    @Test
    public void b16_waterBill() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Pay Bills");
        NewPaybills bills = AppDriver.next(home, NewPaybills.class);
        WaterBillActivity water = tapGrid(bills, R.id.paybill_utility_grid, "Water bill", WaterBillActivity.class);
        assertEquals("Enter CAN number", label(water.findViewById(R.id.etFWaterBillCAN)));
        type(water.findViewById(R.id.etFWaterBillCAN), "123456789");
        AppDriver.tap(water.findViewById(R.id.btnFWBpaynow));
        // Waits for the dialog that carries the charges confirm button before latestDialog is
        // read, so the next two lines act on that dialog and not on an earlier one.
        await("bill shown", () -> dialogWith(R.id.custom_popup_confirm_button));
        checkChargesPopup(AppDriver.latestDialog());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button));
        await("payment confirmation", () -> dialogWith(R.id.confirm_button));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // The e-mail request is the last step recorded for this payment, so waiting for it ensures
        // the balance below has already been debited.
        await("receipt mailed", () -> app.server.last("eMail_API") != null);
        // hashCode % 900 lies in -899..899, so its absolute value is 0..899 and the due amount is
        // 100..999; the assertion needs this to equal what the server charged for this CAN.
        double due = 100 + Math.abs("123456789".hashCode() % 900);
        assertEquals(5000 - due, me.balance, 0.001);
        assertEquals("123456789", app.server.last("PayHMWSSBBill").get("CAN"));
        assertTrue(shown("Water bill paid"));
        screenshot(AppDriver.latestDialog(), "b16_water_paid");
    }

    /**
     * School fee paid as a merchant payment, then a seeded favourite is repeated to show that the
     * repeat carries only its own merchant and amount.
     */
    @Test
    public void b17_schoolFees() throws Exception {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Fees");
        FeesActivity fees = AppDriver.next(home, FeesActivity.class);
        type(fees.findViewById(R.id.etFeesRegid), "ADM1001");
        pick(fees.findViewById(R.id.spinFeesSelectSchoolName), "Oakridge School");
        pick(fees.findViewById(R.id.spinFeesSelectPaymentFor), "Tuition Fee");
        type(fees.findViewById(R.id.etFeesamount), "1500");
        type(fees.findViewById(R.id.ET_fees_description), "Term two");
        AppDriver.tap(fees.findViewById(R.id.btnFeespaynow));
        // The confirm dialog is tapped straight after Pay Now, with no await in between.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        await("fee paid", () -> shown("Fee paid"));
        screenshot(AppDriver.latestDialog(), "b17_fee_paid");
        assertEquals("M2001", app.server.last("Merchant_Payment").get("Merchant_ID"));
        // Optional1 joins four parts with "$$"; the last two are the registration id and the
        // description typed above.
        assertEquals("1$$F1$$ADM1001$$Term two", app.server.last("Merchant_Payment").get("Optional1"));
        // 5000 minus the 1500 fee leaves 3500.
        assertEquals(3500, me.balance, 0.001);
        // a Favourites merchant repeat then pays its own school and amount, with none of the fee's details
        me.values.put("favourites", new java.util.ArrayList<>(java.util.List.of(new JSONObject().put("RequestID", "8101")
                .put("Title", "Little Flower").put("Description", "Merchant M2002").put("Amount", "380").put("CreatedDateTime", "14/12/2026 09:00:00")
                .put("XMLRequestType", "Merchant_Payment").put("XMLRequestTag", "[{\"Amount\":\"380\"},{\"Merchant_ID\":\"M2002\"}]"))));
        // The favourites list was seeded after login, so this screen must read it from the server
        // when it opens.
        AppDriver.tapTile(home, "Favorites");
        RecyclerView rows = AppDriver.next(home, Favourites.class).findViewById(R.id.recycler_view_for_favourites);
        // Exactly one row is expected, the single favourite seeded above.
        await("favourite row", () -> rows.getChildCount() == 1);
        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.BtnRepeat));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // 3500 minus the favourite's 380 gives 3120; the await ends only once the server has
        // debited it.
        await("paid again", () -> me.balance == 3120);
        assertEquals("M2002", app.server.last("Merchant_Payment").get("Merchant_ID"));
        assertEquals(380, Double.parseDouble(app.server.last("Merchant_Payment").get("Amount")), 0.001);
        // An empty Optional1 shows the fee's details from the earlier payment were not reused.
        assertEquals("", app.server.last("Merchant_Payment").get("Optional1"));
    }

    /**
     * Selects the entry whose item equals the text. If no entry matches, the selection is left as
     * it was and nothing fails; if several match, the last one wins.
     */
    private static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
    }

    /**
     * Property tax lookup by PTIN opens the details screen, whose tables are read as text with
     * dump.
     */
    @Test
    public void b20_ghmcPropertyTax() {
        GHMCActivity ghmc = openGhmc();
        PropertyTaxActivity tax = tapGrid(ghmc, R.id.paybill_utility_grid, "Property Tax", PropertyTaxActivity.class);
        assertEquals("Property tax ID (PTIN)", label(tax.findViewById(R.id.etPtinNum)));
        type(tax.findViewById(R.id.etPtinNum), "1120345678");
        AppDriver.tap(tax.findViewById(R.id.btnPtinSubmit));
        // The lookup must start PropertyTaxDetails; next fails the test if no such activity was
        // started.
        PropertyTaxDetails details = AppDriver.next(tax, PropertyTaxDetails.class);
        AppDriver.screenshot(details, "b20_property_tax");
        assertEquals("1120345678", app.server.last("GHMC_PropertyTax").get("PTIN"));
        // dump writes each cell in brackets, so the owner row reads label cell then value cell,
        // padding spaces included.
        assertTrue(dump(details.findViewById(R.id.tlTaxDetails)).contains("[ Owner name][K Venkat Reddy ]"));
        assertTrue(dump(details.findViewById(R.id.tlTaxDues)).contains("[ Total due][4300.00 ]"));
    }

    /**
     * A PTIN the server does not know must show its message and stay on the same screen.
     */
    @Test
    public void b20_unknownPtinShowsServerMessage() {
        PropertyTaxActivity tax = tapGrid(openGhmc(), R.id.paybill_utility_grid, "Property Tax", PropertyTaxActivity.class);
        type(tax.findViewById(R.id.etPtinNum), "1999999999");
        AppDriver.tap(tax.findViewById(R.id.btnPtinSubmit));
        await("server message", () -> shown("No property found for PTIN 1999999999"));
        // No activity was started, so the details screen did not open for a failed lookup.
        assertNull(shadowOf(tax).getNextStartedActivity());
    }

    /**
     * Trade licence lookup, checked by one address cell and by the number of rows in the dues
     * table.
     */
    @Test
    public void b21_ghmcTradeLicence() {
        GHMCActivity ghmc = openGhmc();
        TradeLicenseActivity licence = tapGrid(ghmc, R.id.paybill_utility_grid, "Trade License", TradeLicenseActivity.class);
        type(licence.findViewById(R.id.ettinNum), "TL2024001");
        AppDriver.tap(licence.findViewById(R.id.btntinSubmit));
        TradeLicenseDetails details = AppDriver.next(licence, TradeLicenseDetails.class);
        AppDriver.screenshot(details, "b21_trade_licence");
        assertTrue(dump(details.findViewById(R.id.tlTradeDetails)).contains("[Khairatabad 7B ]"));
        // The dues table must hold exactly 10 rows, counting every child of the TableLayout.
        assertEquals(10, ((TableLayout) details.findViewById(R.id.tlTradeDues)).getChildCount());
    }

    /**
     * Pays an electricity bill first so it appears as a recent bill, then turns on auto-pay with a
     * 2000 limit and a reminder for it, and checks the stored instruction.
     */
    @Test
    public void b18_autoPayLimitAndReminderOnElectricityBillPaidInApp() throws Exception {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Pay Bills");
        ElectricityNewActivity electricity = tapGrid(AppDriver.next(home, NewPaybills.class), R.id.paybill_utility_grid, "Electricity", ElectricityNewActivity.class);
        // BillsUi.payIpayBill completes the payment with the board listed as Tripura Electricity
        // and expects service key TTE.
        payIpayBill(app, me, electricity, R.id.recyclerViewElectricty, "Tripura Electricity", ElectrictyServiceProviderActivity.class, "TTE");
        AppDriver.tapTile(home, "Pay Bills");
        // The electricity screen is reopened from the home screen so that its recent-bill list
        // includes the bill just paid.
        electricity = tapGrid(AppDriver.next(home, NewPaybills.class), R.id.paybill_utility_grid, "Electricity", ElectricityNewActivity.class);
        AppDriver.tap(recentBill(electricity).findViewById(R.id.AddbuttonSI));
        Dialog limit = AppDriver.latestDialog();
        assertTrue(shown("[Auto-pay will pay this connection's bills from your wallet, up to the limit you set.]"));
        type(limit.findViewById(R.id.etAmountlimit), "2000");
        AppDriver.tap(limit.findViewById(R.id.GuideLinesCheck));
        AppDriver.tap(limit.findViewById(R.id.btnConfirm));
        await("SI enabled", () -> shown("SI is Enabled Successfully"));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // Confirming the success dialog starts a fresh ElectricityNewActivity, so the recent bill
        // has to be looked up again on the new screen.
        electricity = AppDriver.next(electricity, ElectricityNewActivity.class);
        AppDriver.tap(recentBill(electricity).findViewById(R.id.Reminder));
        Dialog reminder = AppDriver.latestDialog();
        AppDriver.tap(reminder.findViewById(R.id.GuideLinesCheck));
        AppDriver.tap(reminder.findViewById(R.id.btnConfirm));
        await("reminder enabled", () -> shown("Reminder is Enabled Successfully"));
        screenshot(AppDriver.latestDialog(), "b18_reminder_enabled");
        // Only one instruction exists here, so index 0 holds both the limit and the reminder just
        // set.
        JSONObject si = list(me, "autopay").get(0);
        // The limit is stored as text in decimal form, so the typed "2000" comes back as "2000.0".
        assertEquals("2000.0", si.getString("TransactionAmountlimit"));
        assertTrue(si.getBoolean("AutoPay") && si.getBoolean("Reminder"));
        assertEquals("110022334455", si.getString("SCNO"));
        assertEquals("TTE", si.getString("SPKEY"));
        assertEquals(me.mobile, si.getString("TO_MOBILE_NUMBER"));
    }

    /** Auto-pay asked again for a bill whose instruction is not the first one kept: that instruction is updated, none is added. */
    @Test
    public void b18_autoPayAgainUpdatesTheBillsOwnInstruction() throws Exception {
        // Two instructions are seeded, with this bill's SCNO second. Their RequestIDs are the
        // first digit of each SCNO, "9" and "1", so they stay distinct.
        for (String scno : new String[]{"990011223344", "110022334455"})
            list(me, "autopay").add(new JSONObject().put("RequestID", scno.substring(0, 1)).put("TransactionType", "Electricity").put("SPKEY", "TTE")
                    .put("SCNO", scno).put("TO_MOBILE_NUMBER", me.mobile).put("Description", "Tripura Electricity " + scno)
                    .put("IsActive", true).put("Reminder", false).put("AutoPay", false));
        // A recent electricity bill whose SCNO matches the second instruction, so the auto-pay
        // button belongs to that instruction.
        list(me, "bills").add(new JSONObject().put("SNo", "1").put("SPKEY", "TTE").put("ServiceProvider", "TTE").put("Category", "ElectricityBoards")
                .put("Mobile", "110022334455").put("SCNO", "110022334455").put("TO_MOBILE_NUMBER", me.mobile).put("Description", "Tripura Electricity 110022334455")
                .put("Amount", 450).put("IsActive", true).put("Reminder", false).put("AutoPay", false));
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Pay Bills");
        ElectricityNewActivity electricity = tapGrid(AppDriver.next(home, NewPaybills.class), R.id.paybill_utility_grid, "Electricity", ElectricityNewActivity.class);
        RecyclerView boards = electricity.findViewById(R.id.recyclerViewElectricty);
        // Waits until the boards list has items, so the screen has finished loading before the
        // recent bill is used.
        await("boards", () -> boards.getAdapter() != null && boards.getAdapter().getItemCount() > 0);
        AppDriver.tap(recentBill(electricity).findViewById(R.id.AddbuttonSI));
        Dialog limit = AppDriver.latestDialog();
        type(limit.findViewById(R.id.etAmountlimit), "2000");
        AppDriver.tap(limit.findViewById(R.id.GuideLinesCheck));
        AppDriver.tap(limit.findViewById(R.id.btnConfirm));
        await("SI enabled", () -> shown("SI is Enabled Successfully"));
        // The server must receive an update statement, not an insert, for the existing
        // instruction.
        assertEquals("Update", app.server.last("AutoPay_Reminders_Request").get("Statement"));
        // The count stays at two because no instruction was added, and index 1 (the matching one)
        // now has auto-pay on.
        assertEquals(2, list(me, "autopay").size());
        assertTrue(list(me, "autopay").get(1).getBoolean("AutoPay"));
    }

    @Test
    public void b19_switchOffAutoPay() throws Exception {
        // An instruction with auto-pay and reminder both on, which the Account screen lists for
        // disabling.
        list(me, "autopay").add(new JSONObject().put("RequestID", "1").put("TransactionType", "Electricity").put("SPKEY", "TSE")
                .put("SCNO", "110022334455").put("TO_MOBILE_NUMBER", me.mobile).put("Description", "TSSPDCL SCNo 110022334455")
                .put("TransactionAmountlimit", "2000.0").put("IsActive", true).put("Reminder", true).put("AutoPay", true));
        MainActivity home = app.startAndLogin();
        AppDriver.tapText(home.findViewById(R.id.navigation), "Account");
        // The Account tab builds its view after the tap, so the disable button is polled for until
        // it exists.
        await("profile", () -> home.findViewById(R.id.btnDisableSI) != null);
        AppDriver.tap(home.findViewById(R.id.btnDisableSI));
        Standinginstruction list = AppDriver.next(home, Standinginstruction.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Exactly one row is expected, the instruction seeded above.
        await("standing instructions", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        AppDriver.tap(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.DisablebuttonSI));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        await("auto-pay off", () -> shown("Autopay is Disabled Successfully"));
        screenshot(AppDriver.latestDialog(), "b19_autopay_off");
        JSONObject si = list(me, "autopay").get(0);
        // Disabling auto-pay turns AutoPay off but leaves Reminder on.
        assertTrue(!si.getBoolean("AutoPay") && si.getBoolean("Reminder"));
    }

    /**
     * Buys a FASTag: picks a vehicle class, checks the fee lines and layout, fills the form with
     * two photos and a new delivery address, and checks the order and the debit.
     */
    @Test
    public void b22_buyFastag() {
        // The e-KYC status is set before login so the FASTag purchase screen has it when it opens.
        me.values.put("EKYCStatus", "1");
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "FASTag");
        BuyFASTag buy = tapGrid(AppDriver.next(home, FASTagActivity.class), R.id.utility_grid, "Buy FASTag", BuyFASTag.class);
        ((Spinner) buy.findViewById(R.id.spinnerVehicleClass)).setSelection(1);
        // The fee lines appear only after a class is chosen, so the test waits for the deposit
        // line to show.
        await("fees of the class", () -> buy.findViewById(R.id.textViewDepositAmount).isShown());
        AppDriver.screenshot(buy, "b22_fastag_fees");
        // The net payable is the sum of the three lines above it: 200 + 100 + 18 = 318.
        assertEquals("[Deposit amount: \u20B9200.00][FASTag issuance fee: \u20B9100.00][GST on FASTag issuance fee: \u20B918.00][Net payable amount: \u20B9318.00]",
                dump(buy.findViewById(R.id.textViewDepositAmount)) + dump(buy.findViewById(R.id.tagissuanceFeeAmount))
                        + dump(buy.findViewById(R.id.textViewGstAmount)) + dump(buy.findViewById(R.id.textViewTotalAmount)));
        // The class chosen sits above the fee lines it fills; the Yes/No choice sits under its question.
        assertTrue(buy.findViewById(R.id.spinnerVehicleClass).getBottom() <= buy.findViewById(R.id.tagissuanceFeeAmount).getTop());
        // The radio buttons' parent group and that group's parent form; the question must be the
        // child just before the group.
        ViewGroup radios = (ViewGroup) buy.findViewById(R.id.radioNo).getParent(), form = (ViewGroup) radios.getParent();
        assertEquals("[Is this a commercial vehicle?]", dump(form.getChildAt(form.indexOfChild(radios) - 1)));
        // The vehicle number is typed in lower case; the order below must carry it in upper case.
        type(buy.findViewById(R.id.etVehicleNo), "ts09ef4321");
        AppDriver.tap(buy.findViewById(R.id.radioNo));
        photo(buy, R.id.imgPoa);
        photo(buy, R.id.imgRCback);
        AppDriver.tap(buy.findViewById(R.id.noteAddresschange));
        FastagChangeDeliveryAddress address = AppDriver.next(buy, FastagChangeDeliveryAddress.class);
        int[] fields = {R.id.doornumber, R.id.street, R.id.Locality, R.id.Landmark, R.id.City, R.id.Pincode};
        String[] values = {"8-2-120", "Road No 2", "Banjara Hills", "Near Park", "Hyderabad", "500034"};
        for (int i = 0; i < fields.length; i++) type(address.findViewById(fields[i]), values[i]);
        await("state and district", () -> ((Spinner) address.findViewById(R.id.spinnerDistrict)).getSelectedItem() != null);
        AppDriver.tap(address.findViewById(R.id.addresscheckbox));
        AppDriver.tap(address.findViewById(R.id.btnSubmit));
        // The result the address screen set is handed back to the purchase screen by hand, using
        // the intent it started for result and no data.
        shadowOf(buy).receiveResult(shadowOf(buy).getNextStartedActivityForResult().intent, shadowOf(address).getResultCode(), null);
        AppDriver.tap(buy.findViewById(R.id.btnSubmit));
        await("confirmation", () -> dialogWith(R.id.confirm_button));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        await("FASTag ordered", () -> shown("FASTag request placed"));
        screenshot(AppDriver.latestDialog(), "b22_fastag_ordered");
        walletserver.WalletRequest order = app.server.last("NETC_Customer_Enrollment");
        assertEquals("TS09EF4321", order.get("VehicleReg"));
        assertEquals("500034", order.get("Pincode"));
        // Both photos must reach the request as strings over 100 characters, so an empty or
        // missing image fails.
        assertTrue(order.get("RC_image1").length() > 100 && order.get("RC_image2").length() > 100);
        // The balance is debited by the 318 net payable.
        assertEquals(5000 - 318, me.balance, 0.001);
    }

    /** Takes a photo for the image view, as the camera app hands it back. */
    private static void photo(BuyFASTag buy, int image) {
        // Tapping the image opens a chooser dialog, and its "Take Photo" entry starts the camera
        // intent.
        AppDriver.tap(buy.findViewById(image));
        AppDriver.tapText(AppDriver.latestDialog().getWindow().getDecorView(), "Take Photo");
        // A one-slot array so the polling lambda can hand the intent it found back out.
        android.content.Intent[] started = new android.content.Intent[1];
        await("camera opened", () -> {
            // Each poll takes the next activity started for result; only an image-capture intent
            // ends the wait, and any other intent is passed over.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(buy).getNextStartedActivityForResult();
            started[0] = next == null ? null : next.intent;
            return started[0] != null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(started[0].getAction());
        });
        android.content.Intent camera = started[0];
        // A small dark-grey bitmap stands in for the picture the camera returns in the "data"
        // extra of an image-capture result.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.DKGRAY);
        // The result goes back to the purchase screen with RESULT_OK against the captured intent,
        // as if the camera had returned.
        shadowOf(buy).receiveResult(camera, Activity.RESULT_OK, new android.content.Intent().putExtra("data", picture));
    }

    /** The GHMC tile of the home screen's bill menu. */
    private GHMCActivity openGhmc() {
        // Logs in anew for each caller, so every GHMC test starts from the home screen.
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "GHMC");
        return AppDriver.next(home, GHMCActivity.class);
    }
}
