/*
 * Drives an agent account through bill payments end to end. Each test logs the agent in from the
 * launcher and taps a bill category tile on the home screen. It then walks through the provider
 * list, the bill form, the fetched bill and the TPIN dialog against the test wallet server.
 * Finally it checks the requests the server recorded and the agent's balance. setUp gives the
 * agent a balance of 5000 with a TPIN limit of 0. Tests that change the limit do so before logging
 * in. shown, screenshot, list, dump and dialogWith come from the statically imported BillsUi.
 */
package com.ta.wallet.tawallet.bills;

import static com.ta.wallet.tawallet.AppDriver.await;
import static com.ta.wallet.tawallet.AppDriver.type;
import static com.ta.wallet.tawallet.bills.BillsUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities.YesBankBrowsePlans;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities.YesBankScreenThree;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities.YesBankScreenTwo;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities.YesBankSearchServicesActivity;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BAReportAnIssue;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueMNPPrepaidRecharge;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueScreenThree;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueScreenTwo;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities.BillAvenueServicesSearch;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import walletserver.Wallet;

/** Part B: BBPS bills (BillAvenue and YES Bank) of an agent whose home menu lists the bill categories. */
@RunWith(RobolectricTestRunner.class)
public class BbpsJobsTest {
    /**
     * The agent's own number, separate from AppDriver.AGENT. setUp adds it to the server's wallet
     * afresh for every test.
     */
    static final String AGENT = "9000012001";
    AppDriver app;
    Wallet.Customer agent;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Every test starts from a balance of 5000, so each balance check reads as 5000 minus what
        // was paid.
        agent = app.server.wallet.add(AGENT, AppDriver.PASSWORD, "Meera Nair", "meera@example.com", 5000);
        agent.values.put("bbps", "1");
        agent.values.put("TPintrxnLimit", "0"); // the agent confirms every payment with the TPIN
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void b2_prepaidRechargeWithOperatorLookup() {
        // Registers the one-row PhoneContacts provider under the contacts authority, so the picker
        // result below resolves to a number.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // tile logs the agent in, taps the category and returns the screen that the tap started.
        BillAvenueMNPPrepaidRecharge recharge = tile("Mobile Prepaid", BillAvenueMNPPrepaidRecharge.class);
        // The number comes from the phone's contacts: the contact icon beside the field opens the picker.
        AppDriver.tap(recharge.findViewById(R.id.Imgcontact1));
        // The tap is expected to start a picker for a result. The test answers it directly instead
        // of running a picker screen.
        Intent picker = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Contact id 1 under the contacts URI. PhoneContacts returns the same single row for any
        // query, so every lookup yields the same number.
        shadowOf(recharge).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        // The contact's spaced number with its +91 prefix is expected back as ten bare digits.
        assertEquals("9876501234", ((EditText) recharge.findViewById(R.id.etentermonbilenumber)).getText().toString());
        EditText operator = recharge.findViewById(R.id.etenterserviceprovider);
        // The operator field fills in only after a server lookup, so the test waits for it instead
        // of reading it at once.
        await("operator looked up", () -> operator.getText().toString().equals("Airtel"));
        AppDriver.screenshot(recharge, "b2_prepaid_form");
        type(recharge.findViewById(R.id.recharge_Amount), "199");
        // The TPIN dialog follows this tap because setUp set the limit to 0.
        AppDriver.tap(recharge.findViewById(R.id.btn_Rech_Proceed));
        tpin("1234");
        await("recharged", () -> shown("Payment successful"));
        screenshot(AppDriver.latestDialog(), "b2_prepaid_recharged");
        walletserver.WalletRequest paid = app.server.last("Ipay_Payment_New");
        assertEquals("BAAIR", paid.get("SpKey"));
        // Optional2 carries the number and the looked-up region as a JSON array string.
        assertEquals("[\"9876501234\",\"Telangana\"]", paid.get("Optional2"));
        // 5000 minus the 199 recharge.
        assertEquals(4801, agent.balance, 0.001);
    }

    @Test
    public void b2_prepaidRechargeUpToTpinLimitNeedsNoTpin() {
        // Raised above the 199 amount before login, so the payment goes out without the TPIN
        // dialog.
        agent.values.put("TPintrxnLimit", "500");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        BillAvenueMNPPrepaidRecharge recharge = tile("Mobile Prepaid", BillAvenueMNPPrepaidRecharge.class);
        type(recharge.findViewById(R.id.etentermonbilenumber), "9876501234");
        EditText operator = recharge.findViewById(R.id.etenterserviceprovider);
        await("operator looked up", () -> operator.getText().toString().equals("Airtel"));
        type(recharge.findViewById(R.id.recharge_Amount), "199");
        AppDriver.tap(recharge.findViewById(R.id.btn_Rech_Proceed));
        await("recharged", () -> shown("Payment successful"));
        // With no TPIN asked, the field is sent as an empty string rather than left out.
        assertEquals("", app.server.last("Ipay_Payment_New").get("TPIN"));
        assertEquals(4801, agent.balance, 0.001);
    }

    /** The electricity category's biller, its customer number typed, to the fetched bill. */
    private BillAvenueScreenThree electricityBill() {
        BillAvenueServicesSearch search = tile("Electricity", BillAvenueServicesSearch.class);
        pickProvider(search, R.id.recyclerView_services, "Bescom Bengaluru");
        BillAvenueScreenTwo form = AppDriver.next(search, BillAvenueScreenTwo.class);
        type(form.findViewById(100), "1234567890");
        AppDriver.screenshot(form, "b3_bill_form");
        // One labelled field: the more-inputs field, the amount (the bill brings it) and the payment details show only where they apply.
        assertFalse(form.findViewById(R.id.editTextselectedInput).isShown() || form.findViewById(R.id.rechAmount).isShown()
                || form.findViewById(R.id.textViewPayChanTitle).isShown());
        // Proceeding fetches the bill. next waits until the form starts the bill screen.
        AppDriver.tap(form.findViewById(R.id.btnRechProceed));
        BillAvenueScreenThree bill = AppDriver.next(form, BillAvenueScreenThree.class);
        return bill;
    }

    @Test
    public void b3_electricityBillByCategory() {
        BillAvenueScreenThree bill = electricityBill();
        // The due amount is read from the fetched bill, so the balance check below does not
        // hard-code it.
        double due = Double.parseDouble(((EditText) bill.findViewById(R.id.editTextAmount)).getText().toString());
        AppDriver.screenshot(bill, "b3_bill_fetched");
        AppDriver.tap(bill.findViewById(R.id.btnProceedBillPay));
        tpin("1234");
        await("bill paid", () -> shown("Payment successful"));
        assertEquals("BA_BBPS_PAYMENT", app.server.last("Ipay_Payment_New").get("RequestType"));
        // For example, a due of 640 would leave 4360.
        assertEquals(5000 - due, agent.balance, 0.001);
        // The receipt mail is a separate request that can arrive after the success message, so it
        // is awaited on its own.
        await("receipt mailed", () -> app.server.last("eMail_API") != null);
        // the mailed receipt dates the payment year-month-day
        String receipt = new String(java.util.Base64.getMimeDecoder().decode(app.server.last("eMail_API").get("Trxn_Details")));
        assertTrue(receipt, receipt.contains("Transaction Date and Time:" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        // Closing the success dialog is expected to bring back the home screen.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        AppDriver.next(bill, MainActivity.class);
    }

    @Test
    public void b3_wrongTpinRefused() {
        BillAvenueScreenThree bill = electricityBill();
        AppDriver.tap(bill.findViewById(R.id.btnProceedBillPay));
        // The TPIN dialog appears because the limit is 0. The wrong TPIN must be refused, leaving
        // the balance at 5000.
        tpin("4321");
        await("refused", () -> shown("Invalid TPIN"));
        assertEquals(5000, agent.balance, 0.001);
    }

    /** The water category's YES Bank biller, its K number typed, to the fetched bill. */
    private YesBankScreenThree waterBill() {
        YesBankSearchServicesActivity search = tile("Water", YesBankSearchServicesActivity.class);
        pickProvider(search, R.id.recyclerView_services, "Delhi Jal Board");
        YesBankScreenTwo form = AppDriver.next(search, YesBankScreenTwo.class);
        type(form.findViewById(100), "1100220033");
        AppDriver.screenshot(form, "b4_bill_form");
        // One labelled field: the more-inputs field, the amount (the bill brings it) and the payment details show only where they apply.
        assertFalse(form.findViewById(R.id.editTextselectedInput).isShown() || form.findViewById(R.id.rechAmount).isShown()
                || form.findViewById(R.id.textViewPayChanTitle).isShown() || form.findViewById(R.id.tvbrowsePlans).isShown());
        // The proceed tap fetches the bill, and next returns the bill screen once it starts.
        AppDriver.tap(form.findViewById(R.id.btnRechProceed));
        return AppDriver.next(form, YesBankScreenThree.class);
    }

    @Test
    public void b4_waterBillThroughYesBank() {
        YesBankScreenThree bill = waterBill();
        AppDriver.screenshot(bill, "b4_yes_bank_bill");
        AppDriver.tap(bill.findViewById(R.id.btnProceedBillPay));
        tpin("1234");
        await("bill paid", () -> shown("Payment successful"));
        assertEquals("YB_BBPS_PAYMENT", app.server.last("Ipay_Payment_New").get("RequestType"));
        // The expected due is recomputed from the account text: 100 plus the absolute value of
        // hashCode % 900, always between 100 and 999.
        assertEquals(5000 - (100 + Math.abs("1100220033".hashCode() % 900)), agent.balance, 0.001);
    }

    @Test
    public void b4_waterBillUpToTpinLimitPaidWithoutTpin() {
        agent.values.put("TPintrxnLimit", "5000");
        YesBankScreenThree bill = waterBill();
        AppDriver.tap(bill.findViewById(R.id.btnProceedBillPay));
        await("bill paid", () -> shown("Payment successful"));
        assertEquals("", app.server.last("Ipay_Payment_New").get("TPIN"));
        assertEquals(5000 - (100 + Math.abs("1100220033".hashCode() % 900)), agent.balance, 0.001);
    }

    @Test
    public void b5_repeatBillAvenueBill() throws Exception {
        // Both repeat tests share payAndRepeat, passing each flow's first bill, category, screen
        // classes and account number.
        payAndRepeat(electricityBill(), "Electricity", BillAvenueServicesSearch.class, BillAvenueScreenTwo.class, BillAvenueScreenThree.class, "1234567890");
    }

    @Test
    public void b5_repeatYesBankBill() throws Exception {
        payAndRepeat(waterBill(), "Water", YesBankSearchServicesActivity.class, YesBankScreenTwo.class, YesBankScreenThree.class, "1100220033");
    }

    /**
     * Pays the account's fetched bill, then repeats it from the category's recent-payment card: the repeat form shows
     * no empty spinner or blank field, and the account's own bill is fetched, paid and stored under the account.
     */
    private void payAndRepeat(Activity bill, String category, Class<? extends Activity> search, Class<? extends Activity> form,
                              Class<? extends Activity> billScreen, String account) throws Exception {
        // % is taken before Math.abs, so the remainder lies between -899 and 899 and the due
        // between 100 and 999.
        double due = 100 + Math.abs(account.hashCode() % 900);
        // The loop runs exactly twice. Time 1 pays the fetched bill and then opens the repeat.
        // Time 2 pays the repeated bill and returns.
        for (int time = 1; ; time++) {
            assertEquals(due, Double.parseDouble(((EditText) bill.findViewById(R.id.editTextAmount)).getText().toString()), 0.001);
            AppDriver.tap(bill.findViewById(R.id.btnProceedBillPay));
            tpin("1234");
            await("bill paid", () -> shown("Payment successful"));
            // After time 1 the balance is 5000 - due; after time 2 it is 5000 - 2 * due.
            assertEquals(5000 - time * due, agent.balance, 0.001);
            // The first stored bill must carry this account in its Mobile field both times.
            assertEquals(account, list(agent, "bills").get(0).getString("Mobile"));
            if (time == 2) return;
            // Closing the success dialog returns to home, from where the category tile is tapped
            // again.
            AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
            MainActivity home = AppDriver.next(bill, MainActivity.class);
            AppDriver.tapTile(home, category);
            Activity recents = AppDriver.next(home, search);
            // The repeat starts from the first row of the category screen's recent payments.
            AppDriver.tap(recent(recents).findViewById(R.id.buttonRepeat));
            Activity repeat = AppDriver.next(recents, form);
            AppDriver.screenshot(repeat, "b5_repeat_" + category);
            // A repeat carries the earlier inputs, so neither the input-type spinner nor the
            // extra-input field may show.
            assertFalse(repeat.findViewById(R.id.spinputTypes).isShown() || repeat.findViewById(R.id.editTextselectedInput).isShown());
            // There is no tap here: the repeat form is expected to move on to the bill screen by
            // itself.
            bill = AppDriver.next(repeat, billScreen);
            AppDriver.screenshot(bill, "b5_repeat_" + category + "_bill");
        }
    }

    @Test
    public void b4_cableTvPlanPickedFromBrowseList() {
        YesBankSearchServicesActivity search = tile("Cable TV", YesBankSearchServicesActivity.class);
        pickProvider(search, R.id.recyclerView_services, "Hathway Cable");
        YesBankScreenTwo form = AppDriver.next(search, YesBankScreenTwo.class);
        type(form.findViewById(100), "4455667788");
        // No bill to fetch: the amount and its plans button show; the payment details stay hidden.
        assertTrue(form.findViewById(R.id.rechAmount).isShown() && !form.findViewById(R.id.textViewPayChanTitle).isShown());
        AppDriver.screenshot(form, "b4_cable_form");
        // Browse plans first asks for a circle in a dialog, and choosing one opens the plans
        // screen.
        AppDriver.tap(form.findViewById(R.id.tvbrowsePlans));
        await("circles", () -> shown("Telangana"));
        AppDriver.tapText(AppDriver.latestDialog().getWindow().getDecorView(), "Telangana");
        YesBankBrowsePlans plans = AppDriver.next(form, YesBankBrowsePlans.class);
        // The plans list may not exist until its layout loads, hence the null check before its
        // adapter is read.
        await("plans", () -> plans.findViewById(R.id.recycler_view_for_bp) != null
                && ((RecyclerView) plans.findViewById(R.id.recycler_view_for_bp)).getAdapter().getItemCount() > 0);
        AppDriver.screenshot(plans, "b4_cable_plans");
        AppDriver.tapText(plans.findViewById(R.id.recycler_view_for_bp), "Telugu cable pack, 180 channels");
        // Picking a plan is expected to finish the plans screen with a result.
        assertTrue(plans.isFinishing());
        // Robolectric does not deliver that result by itself. It is handed to the form by hand,
        // using the plans screen's result code and intent.
        shadowOf(form).receiveResult(plans.getIntent(), shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        // The chosen plan's price fills the amount field.
        assertEquals("250", ((EditText) form.findViewById(R.id.rechAmount)).getText().toString());
        // The plans request carried the cable biller's service-provider key.
        assertEquals("YBHWC", app.server.last("BA_browsing_Plans").get("spkey"));
    }

    @Test
    public void b4_cableTvPaidUpToTpinLimitWithoutTpin() {
        agent.values.put("TPintrxnLimit", "5000");
        YesBankSearchServicesActivity search = tile("Cable TV", YesBankSearchServicesActivity.class);
        pickProvider(search, R.id.recyclerView_services, "Hathway Cable");
        YesBankScreenTwo form = AppDriver.next(search, YesBankScreenTwo.class);
        type(form.findViewById(100), "4455667788");
        // With no bill to fetch, the amount is typed by hand.
        type(form.findViewById(R.id.rechAmount), "250");
        AppDriver.tap(form.findViewById(R.id.btnRechProceed));
        // No success message is awaited here. The checks are the request reaching the server and
        // then the debit.
        await("paid", () -> app.server.last("Ipay_Payment_New") != null);
        assertEquals("", app.server.last("Ipay_Payment_New").get("TPIN"));
        // 5000 minus the 250 typed. It is awaited rather than asserted at once, so the check holds
        // once the reply has been handled.
        await("debited", () -> Math.abs(agent.balance - 4750) < 0.001);
    }

    @Test
    public void b6_receiptOfPastPaymentAsPdf() throws Exception {
        // An empty complaint id means no complaint has yet been raised on this payment.
        pastPayment("");
        BillAvenueServicesSearch search = tile("Electricity", BillAvenueServicesSearch.class);
        View row = recent(search);
        AppDriver.screenshot(search, "b6_recent_payment");
        // dump is cut just before the order-id part, so only the description, amount and status
        // are compared. The stored 640 must show as ₹640.00.
        assertEquals("[Description][BESCOM Bengaluru 1234567890][Recharge Amount][₹640.00][Status][Success]",
                dump(row).substring(0, dump(row).indexOf("[Order ID")));
        // Print saves a receipt locally. The toast awaited next is the only place the saved file's
        // path appears.
        AppDriver.tap(row.findViewById(R.id.buttonPrint));
        await("receipt saved", () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("is saved to"));
        assertEquals("Search", app.server.last("eMail_API").get("Statement"));
        // The path is whatever follows "is saved to" and a newline in the toast text.
        String path = org.robolectric.shadows.ShadowToast.getTextOfLatestToast().split("is saved to\n")[1];
        assertTrue(new java.io.File(path).length() > 0);
        // After saving, the app is expected to open the file with an intent of type
        // application/pdf.
        assertEquals("application/pdf", shadowOf(search).getNextStartedActivity().getType());
    }

    @Test
    public void b6_recentPaymentShowsAfternoonTime() throws Exception {
        // The stored time is an afternoon time. The row must show it in 24-hour form, 15:45:30,
        // with day first.
        pastPayment("").put("TrxnDate", "2026-12-01T15:45:30.000");
        BillAvenueServicesSearch search = tile("Electricity", BillAvenueServicesSearch.class);
        assertTrue(dump(recent(search)), dump(recent(search)).contains("[01-12-2026 15:45:30]"));
    }

    @Test
    public void b7_raiseComplaintOnPastPayment() throws Exception {
        JSONObject bill = pastPayment("");
        BillAvenueServicesSearch search = tile("Electricity", BillAvenueServicesSearch.class);
        // With an empty complaint id this button opens the complaint form. When the payment
        // already has an id, as in b8, it shows the complaint's status instead.
        AppDriver.tap(recent(search).findViewById(R.id.buttonContactOrIssueTrack));
        BAReportAnIssue issue = AppDriver.next(search, BAReportAnIssue.class);
        ((Spinner) issue.findViewById(R.id.issuesSpinner)).setSelection(1);
        type(issue.findViewById(R.id.etcomplaintmessage), "Amount debited but bill shows unpaid");
        AppDriver.tap(issue.findViewById(R.id.btnReportsubmit));
        // The reply's reference id is shown in a dialog, which is awaited before the stored id is
        // checked.
        await("complaint registered", () -> shown("Complaint Reference ID"));
        screenshot(AppDriver.latestDialog(), "b7_complaint_registered");
        // The server writes the complaint id into the same bill object the test added, so the id
        // is read back from that object.
        assertEquals("CMPCC0ORD77", bill.getString("complaintId"));
    }

    @Test
    public void b8_trackComplaint() throws Exception {
        // A past payment that already carries a complaint id, marked as resolved and assigned.
        pastPayment("CMPCC0ORD77").put("complaintStatus", "RESOLVED").put("complaintAssigned", "BillAvenue");
        BillAvenueServicesSearch search = tile("Electricity", BillAvenueServicesSearch.class);
        AppDriver.tap(recent(search).findViewById(R.id.buttonContactOrIssueTrack));
        await("complaint status", () -> shown("Complaint Status : RESOLVED"));
        screenshot(AppDriver.latestDialog(), "b8_complaint_status");
        // Tracking uses the registration request type, sent with the existing complaint id.
        assertEquals("CMPCC0ORD77", app.server.last("BA_complaintRegistrationReq").get("complaintId"));
    }

    /** A BESCOM bill the agent paid earlier: the wallet's debit and the bill's row. */
    private JSONObject pastPayment(String complaintId) throws Exception {
        // post debits 640 from the wallet and returns the entry, which is given the same order id
        // as the bill row.
        app.server.wallet.post(agent, -640, "BESCOM Bengaluru 1234567890").put("OrderID", "ORD77");
        // A stored bill row. Mobile holds the account number, the same field the repeat tests
        // check. Category places the row under the electricity tile.
        JSONObject bill = new JSONObject().put("SNo", "1").put("Mobile", "1234567890").put("TrxnDate", "2026-12-01T10:15:30.000")
                .put("Description", "BESCOM Bengaluru 1234567890").put("Amount", 640).put("Status", "Success").put("ServiceProvider", "BESCOM")
                .put("OrderID", "ORD77").put("Integration", "BA").put("Category", "Electricity").put("IPOptional6", "CC0ORD77").put("complaintId", complaintId);
        // The row is added straight to the agent's bill list, with no payment request passing
        // through the app.
        list(agent, "bills").add(bill);
        return bill;
    }

    /** Logs the agent in and taps the bill category on the home screen. */
    private <T extends Activity> T tile(String category, Class<T> screen) {
        // Each call logs in from the launcher, so agent values set before it are in place when the
        // server answers the login.
        MainActivity home = app.login(app.startToLogin(), AGENT, AppDriver.PASSWORD);
        AppDriver.tapTile(home, category);
        return AppDriver.next(home, screen);
    }

    private static void pickProvider(Activity screen, int listId, String name) {
        RecyclerView list = screen.findViewById(listId);
        // Waits until the provider list has rows before looking for the name.
        await("providers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppDriver.tapText(list, name);
    }

    private static View recent(Activity screen) {
        RecyclerView recent = screen.findViewById(R.id.recyclerView_recents);
        await("recent payments", () -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        // The first row's view is returned after the wait, once the list has at least one item.
        return recent.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void tpin(String tpin) {
        // Waits for a dialog holding the TPIN field, then works on the latest dialog.
        await("TPIN asked", () -> dialogWith(R.id.et_tpin_utility_confirmTpin));
        Dialog dialog = AppDriver.latestDialog();
        screenshot(dialog, "b_tpin_asked");
        // the title and its text, then the TPIN field, then the buttons
        assertTrue(dialog.findViewById(R.id.content_text).getBottom() <= dialog.findViewById(R.id.input_layout_tpin_utility_confirmTpin).getTop()
                && dialog.findViewById(R.id.input_layout_tpin_utility_confirmTpin).getBottom() <= dialog.findViewById(R.id.btn_tpin_utility_cancel_button).getTop());
        // type appends one character at a time, as a keyboard does.
        type(dialog.findViewById(R.id.et_tpin_utility_confirmTpin), tpin);
        AppDriver.tap(dialog.findViewById(R.id.btn_tpin_utility_confirm_button));
    }

    /** The phone's contacts: one. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // One contact row keyed by column name. Map.of rejects null values, so each of its
            // four columns has a value.
            java.util.Map<String, Object> kiran = java.util.Map.of(ContactsContract.Contacts._ID, "1", ContactsContract.CommonDataKinds.Phone.CONTACT_ID, "1",
                    ContactsContract.Contacts.DISPLAY_NAME, "Kiran", ContactsContract.CommonDataKinds.Phone.NUMBER, "+91 98765 01234");
            // A null projection means all columns, here the four keys of the map.
            if (columns == null) columns = kiran.keySet().toArray(new String[0]);
            MatrixCursor contacts = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            // Columns the map does not know get null in the row.
            for (int i = 0; i < columns.length; i++) row[i] = kiran.get(columns[i]);
            contacts.addRow(row);
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
