/*
 * Drives the wallet app's UPI screens end to end under Robolectric, against an in-process server
 * whose UPI handlers keep a world of accounts, profiles, transactions, collect requests, mandates
 * and wallet handles. Each test logs in through AppDriver and walks the screens by tapping and
 * typing, entering PINs on the PIN dialog. It then checks both what the screens show and how that
 * world changed: balances, VPAs, statuses and logged calls. setUp must reset the UPI client's
 * process-wide singletons and the FileProvider cache before a new AppDriver and world are built,
 * and tearDown stops the driver. The static helpers wait for dialogs, list rows and in-flight
 * Retrofit calls, because the gateway calls run outside what AppDriver.await tracks.
 */
package com.ta.wallet.tawallet.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.AppConfig;
import com.calbedor.upi.transport.UpiClient;
import com.calbedor.upi.transport.model.sdk.SessionParams;
import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.BHIMUPIActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.ShowUPILinkedBankAccounts;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.ShowingUPIIdActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPISIMSelection;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UpiPSPSelectBankList;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.SelfPaySelectAccounts;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UpiPspInstantFTUsingAadhaarIfsc;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UpiPspInstantFTUsingAccountIfsc;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.ExternalIntentUpiPspMoneyTransferPage;
import com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities.BHIMUPIPPAActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities.ScanQrUPIPPA;
import com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities.SendMoneyVPAUPIPPA;
import com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities.UPIPPASIMSelection;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.LoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.GenerateUPIQRCodeActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.GenerateUPIQRCodeAmountActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.ReportUPITransactionIssue;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIQueryList;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPITransactionHistory;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIDateFilterActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UpiTransHistoryDetails;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.DeleteUPILinkedBankAccounts;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.EditUpiId;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.ModifiedMandateConfirmation;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPspMandateDetails;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPspModifyMandateDetails;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPSPblockuser;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPspUnblockUser;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPspblockNunblockuser;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.MandateDetailsConfirmation;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPspCreateMandate;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPspMandateRequests;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPspMandateTransferPage;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPSPExpiryDateCalendar;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPSPReceivedandSentRequests;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPSPRequestMoney;
import com.ta.wallet.tawallet.agent.Controller.timessquare.CalendarCellView;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPIPSPFundTransfer;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UPITransactionStatusPage;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.UpiPspMoneyTransferPage;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities.VpaSendMoneyUsingVpa;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import walletserver.UpiHandlers;

/** Part upi: the in-app BHIM UPI profile and the wallet's UPI handle (M4, M16-M29), against the UPI gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpiJobsTest {
    /**
     * Built anew in setUp for each test, so no test sees another's server, customers or
     * activities.
     */
    AppDriver app;
    /**
     * The UPI handlers' world for this test's wallet server. Tests seed it (PINs, payees,
     * collects, mandates) and read it back to check balances, statuses and VPAs. Index 0 of
     * accounts is the logged-in customer's primary account (starts at 20000), index 1 is the
     * customer's second account (8000), and index 2 is the payee's (15000). These opening balances
     * follow from the assertions below.
     */
    UpiHandlers.World upi;

    /**
     * Order matters: the static singletons are cleared before the new AppDriver starts, or the app
     * would reuse a Retrofit service and session bound to the previous test's server.
     */
    @Before
    public void setUp() throws Exception {
        // The UPI client keeps one Retrofit service, manager and session per process; each test has its own server.
        for (String[] f : new String[][]{{UpiClient.class.getName(), "instance"}, {UpiClient.class.getName(), "api"},
                {OliveUpiManager.class.getName(), "instance"}, {"com.calbedor.upi.OliveCryptoPrefs", "instance"}, {SessionParams.class.getName(), "instance"}}) {
            // Each pair is a class name and a static field name. The field is made accessible and
            // set to null, so the next use builds the client again.
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Cleared with the fields above so the services config is read afresh for this test's
        // server.
        AppConfig.clServices = null;
        // FileProvider keeps each authority's roots per process; each test has its own files directory.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache is a static map; clearing it drops roots that point into a previous test's
        // files directory, which would make share URIs fail.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // A fixed device ID; m28_walletUpiHandleBoundBySms expects this same string as the value
        // the wallet handle binding records for the customer.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        app = new AppDriver();
        // Ties the UPI handlers' world to the wallet server of this test, so customers added to
        // the wallet are visible to the UPI flows.
        upi = UpiHandlers.world(app.server.wallet);
        // The wallet handle binding sends an SMS from the SIM, and the SIM selection screens need
        // a ready SIM. Both are granted up front so every test reaches those screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @After
    public void tearDown() {
        // Stops the driver's server and activities so the next test's setUp starts from nothing.
        app.stop();
    }

    /**
     * Collects the text of every TextView under v, depth first, each followed by "|". A TextView
     * returns at once without looking at children, and any other non-group view gives "". For
     * example, a row with "Success" above "Payee VPA : ravi@axis" gives "Success|Payee VPA :
     * ravi@axis|", which is why assertions look for "Success|".
     */
    static String texts(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Waits for a dialog showing the text, and gives all its text. */
    static String awaitDialog(String text) {
        // One-element array so the lambda can hand back the text it last read; it holds the text
        // of the poll that succeeded.
        String[] shown = new String[1];
        AppDriver.await("a dialog with " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked, so an older dialog still on screen under it is
            // never matched. The text is captured on every poll before the contains test.
            return d != null && d.isShowing() && (shown[0] = texts(d.getWindow().getDecorView())).contains(text);
        });
        return shown[0];
    }

    /** Taps the view of the latest dialog that shows the text (a button). */
    static void tapInDialog(String text) {
        // Looks only in the latest dialog's window, so the dialog must already be showing; call
        // awaitDialog first when it appears after a reply.
        AppDriver.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static void tapInDialog(int text) {
        // Resolves the string resource against the application, so the tapped text follows the
        // app's own string.
        tapInDialog(RuntimeEnvironment.getApplication().getString(text));
    }

    /** The first shown view under v that matches. */
    static View find(View v, java.util.function.Predicate<View> match) {
        // Pre-order search: v itself is tested before its children, and a view that matches but is
        // not shown is passed over in favour of a shown one deeper down. Returns null when nothing
        // matches.
        if (match.test(v) && v.isShown()) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), match);
            if (f != null) return f;
        }
        return null;
    }

    /** Writes a PNG of the dialog now shown to target/screens/NAME.png (a result shown in a dialog). */
    static void screenshotDialog(String name) throws Exception {
        // Draws whatever dialog ShadowDialog last recorded, so it should be the one awaited just
        // before.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Width is fixed at 480 px; height is the dialog's own, up to 800 px, so the bitmap fits
        // the content rather than a screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, root.getMeasuredHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The target/screens directory must already exist; otherwise FileOutputStream throws and
        // the test fails here.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks a day in a calendar screen opened for a result, and hands the result back to the screen that opened it. */
    static void pickDate(Activity opener, Activity calendar, java.util.Calendar day) {
        // The calendar cells show plain day numbers, so the day is matched by its day-of-month
        // text, for example "7" for the 7th.
        String date = String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH));
        // Only enabled cells count, so a disabled cell with the same number is skipped. find
        // returns null if no enabled shown cell matches, and the tap then has nothing to tap.
        AppDriver.tap(find(calendar.getWindow().getDecorView(), v -> v instanceof CalendarCellView && v.isEnabled() && date.contentEquals(((CalendarCellView) v).getDayOfMonthTextView().getText())));
        // Delivers the calendar's result code and intent to the opener as the result of the intent
        // that started the calendar, so the opener's onActivityResult fills in the date.
        shadowOf(opener).receiveResult(calendar.getIntent(), shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
    }

    /** Sets the date picker dialog the field opened to the day, months ahead of today, and confirms it. */
    static void pickDate(View field, int monthsAhead) {
        // The tap makes the field open its DatePickerDialog, which must be the latest dialog for
        // the cast below.
        AppDriver.tap(field);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // monthsAhead may be negative; m25 uses -2 and -1 to pick dates in the past.
        day.add(java.util.Calendar.MONTH, monthsAhead);
        // Calendar.MONTH is zero-based like DatePickerDialog's month argument, so the value passes
        // through unchanged.
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        AppDriver.tap(picker.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE));
        // The field's listener writes the date asynchronously, so the helper waits until the field
        // holds text before returning.
        AppDriver.await("the date set", () -> ((android.widget.TextView) field).length() > 0);
    }

    /**
     * Waits until the app has handled the replies of its UPI gateway calls: the UPI client's calls (Retrofit over
     * OkHttp) are not among the requests AppDriver.await counts, and some screens ask twice (on load and on resume).
     */
    static void awaitUpiReplies() {
        // Counts consecutive polls with no running or queued calls, and is done only at two. For
        // example: a poll with one call in flight resets idle to 0; the next poll with none makes
        // it 1 and returns false; the one after makes it 2 and returns true. That gives the main
        // looper one pass to handle the reply the last call posted.
        int[] idle = {0};
        AppDriver.await("the UPI gateway's replies handled", () -> {
            try {
                // The service is the static Retrofit proxy that the client keeps; before the
                // client is built it is null and counts as zero calls.
                java.lang.reflect.Field api = UpiClient.class.getDeclaredField("api");
                api.setAccessible(true);
                Object service = api.get(null);
                int calls = 0;
                if (service != null) {
                    // A Retrofit service is a dynamic proxy; its invocation handler is an inner
                    // class whose enclosing Retrofit instance sits in the synthetic field this$0.
                    Object handler = java.lang.reflect.Proxy.getInvocationHandler(service);
                    java.lang.reflect.Field outer = handler.getClass().getDeclaredField("this$0");
                    outer.setAccessible(true);
                    // The Retrofit's call factory is cast to OkHttpClient, whose dispatcher holds
                    // the running and queued calls of every request the client makes.
                    okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) outer.get(handler)).callFactory()).dispatcher();
                    calls = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
                }
                // A finished call has posted its reply to the main thread: one more pass of the looper handles it.
                return (calls == 0 ? ++idle[0] : (idle[0] = 0)) >= 2;
            } catch (ReflectiveOperationException e) {
                // A changed field layout in the libraries makes every waiting test fail here
                // rather than hang.
                throw new IllegalStateException(e);
            }
        });
    }

    /** A row of a list on the screen, once the list holds it. */
    static View row(Activity screen, int listId, int position) {
        // Waits for the gateway replies first, so the list has been filled from the current data
        // and not from an earlier load.
        awaitUpiReplies();
        RecyclerView list = screen.findViewById(listId);
        // Waits until the adapter exists and holds more than position items; position 2 needs at
        // least three items.
        AppDriver.await("row " + position + " of the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // A user scrolls the list to the row.
        list.scrollToPosition(position);
        AppDriver.await("row " + position + " laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
        // The item view of the bound row; callers tap it or find buttons inside it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types into the PIN pad of the NPCI stand-in, one field after another, and submits. */
    static void enterPin(String... values) {
        // The PIN pad is an AlertDialog titled "Enter UPI PIN"; other dialogs, like a progress
        // dialog shown before it, are not mistaken for it.
        AppDriver.await("the UPI PIN pad", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && "Enter UPI PIN".contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        AlertDialog pad = (AlertDialog) ShadowDialog.getLatestDialog();
        // The pad's custom view is a LinearLayout whose children are the PIN fields in order, for
        // example OTP then new PIN, or old PIN then new PIN.
        LinearLayout fields = (LinearLayout) shadowOf(pad).getView();
        // Each value goes into the field at the same index; with fewer values than fields, the
        // rest stay empty.
        for (int i = 0; i < values.length; i++) AppDriver.type(fields.getChildAt(i), values[i]);
        // The positive button submits the typed values to the app's PIN handler, which goes on to
        // call the gateway.
        AppDriver.tap(pad.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** From the home route through SIM selection to the UPI home, as a customer whose UPI profile already exists. */
    BHIMUPIActivity openUpiHome(MainActivity home) {
        // For a customer whose UPI profile exists, SIM selection leads straight to the UPI home; a
        // new customer is sent to the UPI ID screen instead, as in newCustomerUpiId.
        AppDriver.tapTile(home, "BHIM UPI");
        UPISIMSelection sim = AppDriver.next(home, UPISIMSelection.class);
        // SIM 1 must be chosen before submit; the submit handler uses the selected radio button.
        AppDriver.tap(sim.findViewById(R.id.rbSim1));
        AppDriver.tap(sim.findViewById(R.id.buttonSubmit));
        return AppDriver.next(sim, BHIMUPIActivity.class);
    }

    /** A new customer, Meera, opens BHIM UPI on SIM 1 and reaches the screen with her UPI ID. */
    private ShowingUPIIdActivity newCustomerUpiId() {
        // Registers a customer who is not yet in the UPI world, so the app runs the onboarding
        // flow rather than opening the UPI home.
        app.server.wallet.add("9000011111", "Wallet@123", "Meera Iyer", "meera@example.com", 100);
        // Logs in from the start screen as that customer instead of the default customer that
        // startAndLogin uses.
        MainActivity home = app.login(app.startToLogin(), "9000011111", "Wallet@123");
        AppDriver.tapTile(home, "BHIM UPI");
        UPISIMSelection sim = AppDriver.next(home, UPISIMSelection.class);
        AppDriver.tap(sim.findViewById(R.id.rbSim1));
        AppDriver.tap(sim.findViewById(R.id.buttonSubmit));
        // The UPI ID screen appears because this customer has no UPI profile yet; it is returned
        // before any account is linked.
        ShowingUPIIdActivity vpa = AppDriver.next(sim, ShowingUPIIdActivity.class);
        return vpa;
    }

    /**
     * Onboarding of a new customer: bank chosen, account linked as default, UPI ID created, home
     * reached, then the UPI ID edited. The checks compare what the gateway holds with what the
     * screens and the wallet's customer record show.
     */
    @Test
    public void m16_onboardingBindsDeviceLinksAccountAndVpa() throws Exception {
        ShowingUPIIdActivity vpa = newCustomerUpiId();
        AppDriver.tap(vpa.findViewById(R.id.buttonSubmit));
        UpiPSPSelectBankList banks = AppDriver.next(vpa, UpiPSPSelectBankList.class);
        // Row 2 of the bank list is the bank that holds the new customer's account in the UPI
        // world.
        AppDriver.tap(row(banks, R.id.recyclerView, 2));
        ShowUPILinkedBankAccounts accounts = AppDriver.next(banks, ShowUPILinkedBankAccounts.class);
        AppDriver.tap(row(accounts, R.id.rvLinkedAccounts, 0).findViewById(R.id.btnSetDefault));
        // The new customer's linked account is the fourth one in the world (index 3). Its VPA is
        // the mobile number plus ".ta@axis": 9000011111 gives 9000011111.ta@axis.
        AppDriver.await("the UPI ID linked", () -> "9000011111.ta@axis".equals(upi.accounts.get(3).vpa));
        // The linking screens are finished by hand so the UPI ID screen is on top again and its
        // submit now opens the UPI home.
        accounts.finish();
        banks.finish();
        AppDriver.tap(vpa.findViewById(R.id.buttonSubmit));
        BHIMUPIActivity upiHome = AppDriver.next(vpa, BHIMUPIActivity.class);
        AppDriver.screenshot(upiHome, "m16_upi_home");
        assertEquals("9000011111.ta@axis", ((android.widget.TextView) upiHome.findViewById(R.id.tvBhimUpiID)).getText().toString());
        // The wallet server also stores the VPA on the customer's record under upiVpa, so the app
        // reports the VPA back to the wallet.
        assertEquals("9000011111.ta@axis", app.server.wallet.customers.get("9000011111").values.get("upiVpa"));
        // Edit UPI ID shows the current ID and asks the gateway to move it to the new one.
        AppDriver.tap(upiHome.findViewById(R.id.tvEditUPIId));
        // The edit screen loads the current UPI ID from the gateway, hence the wait for replies
        // before reading it.
        EditUpiId edit = AppDriver.next(upiHome, EditUpiId.class);
        awaitUpiReplies();
        AppDriver.screenshot(edit, "m16_edit_upi_id");
        assertEquals("9000011111.ta@axis", ((android.widget.TextView) edit.findViewById(R.id.cetOldUpiID)).getText().toString());
        AppDriver.type(edit.findViewById(R.id.cetNewUpiID), "meera");
        AppDriver.tap(edit.findViewById(R.id.buttonSubmit));
        // The typed handle gets the same ".ta@axis" suffix, so typing "meera" yields
        // meera.ta@axis.
        AppDriver.await("the UPI ID changed", () -> "meera.ta@axis".equals(upi.accounts.get(3).vpa));
        String setVpa = null;
        // Keeps the last setvpa call the gateway received. Each entry is the path, a space, then
        // the JSON body, so the body starts after the first space.
        for (String call : app.server.upi.received) if (call.startsWith("customer/accounts/setvpa ")) setVpa = call.substring(call.indexOf(' ') + 1);
        // The request must carry the old VPA so the gateway knows which ID to move.
        assertEquals("9000011111.ta@axis", new org.json.JSONObject(setVpa).getJSONArray("setVpas").getJSONObject(0).getString("oldVpa"));
    }

    /**
     * A bank with a null name in the gateway's list must not break the search filter. The query
     * "icici" leaves exactly one bank, and tapping it opens that bank's accounts.
     */
    @Test
    public void m16_bankSearchSkipsBankWithoutName() throws Exception {
        // The gateway's bank list holds a bank without a name; searching the list still finds the customer's bank.
        upi.banks.put("600001", new String[]{null, "NONE0000001"});
        // The nameless bank is added before onboarding starts, so it is in the list the bank
        // screen loads.
        ShowingUPIIdActivity vpa = newCustomerUpiId();
        AppDriver.tap(vpa.findViewById(R.id.buttonSubmit));
        UpiPSPSelectBankList banks = AppDriver.next(vpa, UpiPSPSelectBankList.class);
        ((androidx.appcompat.widget.SearchView) banks.findViewById(R.id.searchView)).setQuery("icici", false);
        RecyclerView list = banks.findViewById(R.id.recyclerView);
        // Exactly one result shows the filter matched by name and skipped the nameless entry
        // without failing.
        AppDriver.await("the banks found", () -> list.getAdapter().getItemCount() == 1);
        AppDriver.screenshot(banks, "m16_bank_search");
        AppDriver.tap(row(banks, R.id.recyclerView, 0));
        AppDriver.next(banks, ShowUPILinkedBankAccounts.class);
        // mBankModel is a static list the accounts screen fills; its first entry's IIN shows which
        // bank was opened.
        assertEquals("508534", ShowUPILinkedBankAccounts.mBankModel.get(0).getIin());
    }

    /**
     * Check Balance on the primary account shows its 20000.00. Choosing the second account as
     * primary then moves the VPA to it. The second account's PIN is set to 5678, so the balance
     * check with 1234 can only pass on the first account.
     */
    @Test
    public void m17_upiHomeBalanceAndPrimaryAccount() throws Exception {
        upi.accounts.get(1).pin = "5678";
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.btnCheckBalance));
        enterPin("1234");
        awaitDialog("20000.00");
        screenshotDialog("m17_balance");
        tapInDialog("OK");
        AppDriver.tap(home.findViewById(R.id.llLinkedPrimaryAccount));
        AppDriver.await("the accounts sheet", () -> !home.getSupportFragmentManager().getFragments().isEmpty());
        // The linked accounts sheet is the first fragment the UPI home's fragment manager holds
        // once it opens.
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView accounts = sheet.getView().findViewById(R.id.rvPrimaryAccounts);
        // Exactly two rows: the customer's two linked accounts, indexes 0 and 1 in the UPI world.
        AppDriver.await("the linked accounts", () -> accounts.getAdapter().getItemCount() == 2);
        AppDriver.await("the rows laid out", () -> accounts.findViewHolderForAdapterPosition(1) != null);
        AppDriver.tap(accounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnSetDefault));
        android.widget.TextView primary = home.findViewById(R.id.tvBhimLinkedPrimaryAcc);
        // The primary row shows digits of the account number, and 7654 appears only for the second
        // account.
        AppDriver.await("the new primary account", () -> primary.getText().toString().contains("7654"));
        AppDriver.screenshot(home, "m17_primary");
        // The VPA follows the primary account: the second account gains it and the first loses it.
        assertEquals("9876543210.ta@axis", upi.accounts.get(1).vpa);
        assertEquals(null, upi.accounts.get(0).vpa);
    }

    /** UPI home, Send money. */
    UPIPSPFundTransfer sendMoney() {
        // Starts from login each time, so a test that calls it must not have logged in already.
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.btnSendMoney));
        return AppDriver.next(home, UPIPSPFundTransfer.class);
    }

    /** The payment page the screen opens, with the amount typed and Send tapped. */
    static UpiPspMoneyTransferPage payPage(Activity from, String amount) {
        // The screen waited for is the payment page opened by from; the amount goes into its
        // amount field before Send.
        UpiPspMoneyTransferPage pay = AppDriver.next(from, UpiPspMoneyTransferPage.class);
        AppDriver.type(pay.findViewById(R.id.editTextAmount), amount);
        AppDriver.tap(pay.findViewById(R.id.btnSendMoney));
        return pay;
    }

    /** Paid with the UPI PIN: the status page. */
    static UPITransactionStatusPage paid(UpiPspMoneyTransferPage pay) {
        // The default customer's PIN 1234 is entered, and the status page is awaited from the
        // payment page.
        enterPin("1234");
        return AppDriver.next(pay, UPITransactionStatusPage.class);
    }

    /** Send money to a UPI ID: the UPI ID typed and submitted (the payment page opens from it). */
    VpaSendMoneyUsingVpa toUpiId(String vpa) {
        // The "send money" screenshot is taken on each call, so each test using this helper
        // rewrites m18_send_money.png.
        UPIPSPFundTransfer send = sendMoney();
        AppDriver.screenshot(send, "m18_send_money");
        AppDriver.tapText(send.getWindow().getDecorView(), "To UPI ID");
        VpaSendMoneyUsingVpa byVpa = AppDriver.next(send, VpaSendMoneyUsingVpa.class);
        AppDriver.type(byVpa.findViewById(R.id.et_bhim_upi_id), vpa);
        AppDriver.tap(byVpa.findViewById(R.id.btn_submit));
        return byVpa;
    }

    /** Send money to a UPI ID: the payment page for it with the amount typed. */
    UpiPspMoneyTransferPage payPage(String vpa, String amount) {
        // Combines the two steps: the UPI ID screen opens the payment page, and the amount is
        // typed and sent there.
        return payPage(toUpiId(vpa), amount);
    }

    /** The share the screen's share button starts: a chooser for the screen's picture. */
    static void shared(Activity screen) {
        // The button must show a picture before it is tapped; a screen without one fails here with
        // the message.
        assertTrue("the share button shows a picture", ((android.widget.ImageView) screen.findViewById(R.id.sharebutton)).getDrawable() != null);
        AppDriver.tap(screen.findViewById(R.id.sharebutton));
        // The tap starts a chooser; the actual share intent is wrapped inside it as EXTRA_INTENT.
        android.content.Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The picture goes as a stream URI, made through the FileProvider whose cache setUp
        // clears.
        assertTrue(share.getParcelableExtra(android.content.Intent.EXTRA_STREAM) != null);
    }

    /**
     * Paying 250 to ravi@axis from the primary account: 20000 - 250 = 19750 for the payer and
     * 15000 + 250 = 15250 for the payee. The wallet server logs the payment with the gateway's
     * reference as UPI_RRN. The status page then shares its picture and shows the balance after
     * the PIN is entered again.
     */
    @Test
    public void m18_sendMoneyToUpiId() {
        UPITransactionStatusPage status = paid(payPage("ravi@axis", "250"));
        AppDriver.screenshot(status, "m18_sent");
        assertEquals(19750, upi.accounts.get(0).balance, 0.001);
        assertEquals(15250, upi.accounts.get(2).balance, 0.001);
        // The log is written by a separate call the app makes after the payment, so the test waits
        // until the last PSP_UPI row is the UpdatePSPResponse statement.
        AppDriver.await("the payment logged", () -> app.server.last("PSP_UPI") != null && "UpdatePSPResponse".equals(app.server.last("PSP_UPI").get("Statement")));
        assertEquals(upi.transactions.get(0).optString("refid"), app.server.last("PSP_UPI").get("UPI_RRN"));
        // The status page shares its picture, and shows the account's balance in its balance row.
        shared(status);
        AppDriver.tap(status.findViewById(R.id.tv_check_balance));
        enterPin("1234");
        AppDriver.await("the balance row", () -> status.findViewById(R.id.llBalanceLayout).isShown());
        AppDriver.screenshot(status, "m18_sent_balance");
        // The balance is shown with the rupee sign and two decimals: 19750 becomes ₹19750.00.
        assertEquals("\u20b919750.00", ((android.widget.TextView) status.findViewById(R.id.balanceView)).getText().toString());
        assertTrue(status.findViewById(R.id.balanceView).isShown());
    }

    /**
     * Paying from the second linked account chosen on the payment page. That account's PIN is
     * 5678, and success with 5678 proves the second account was used. It ends at 8000 - 250 = 7750
     * while the primary stays at 20000.
     */
    @Test
    public void m18_payFromSecondLinkedAccount() throws Exception {
        upi.accounts.get(1).pin = "5678";
        // toUpiId stops after submit, so the payment page is awaited here without typing an
        // amount.
        UpiPspMoneyTransferPage pay = AppDriver.next(toUpiId("ravi@axis"), UpiPspMoneyTransferPage.class);
        awaitUpiReplies();
        // The "from" row opens the linked accounts; the second one is chosen.
        AppDriver.tap(pay.findViewById(R.id.llLinkedPrimaryAccount));
        AppDriver.await("the accounts sheet", () -> !pay.getSupportFragmentManager().getFragments().isEmpty());
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) pay.getSupportFragmentManager().getFragments().get(0);
        RecyclerView accounts = sheet.getView().findViewById(R.id.rvPrimaryAccounts);
        AppDriver.await("the linked accounts", () -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 2);
        AppDriver.await("the rows laid out", () -> accounts.findViewHolderForAdapterPosition(1) != null);
        AppDriver.tap(accounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnSetDefault));
        android.widget.TextView from = pay.findViewById(R.id.tv_sender_linked_ac);
        AppDriver.await("the second account to pay from", () -> from.getText().toString().contains("7654"));
        // Changing the source account makes the page call the gateway again, so those replies are
        // awaited before typing.
        awaitUpiReplies();
        AppDriver.screenshot(pay, "m18_pay_from_second");
        AppDriver.type(pay.findViewById(R.id.editTextAmount), "250");
        AppDriver.tap(pay.findViewById(R.id.btnSendMoney));
        enterPin("5678");
        AppDriver.next(pay, UPITransactionStatusPage.class);
        // The gateway records which account it debited; it must be the second account's number.
        assertEquals(upi.accounts.get(1).number, upi.transactions.get(0).getString("debitAccount"));
        assertEquals(7750, upi.accounts.get(1).balance, 0.001);
        assertEquals(20000, upi.accounts.get(0).balance, 0.001);
    }

    /**
     * Returning to the payment page with no network must dismiss the loading spinner when the
     * account refetch fails, leaving the page usable. The payment made after the network is back
     * still reaches the payee (15000 + 250).
     */
    @Test
    public void m18_payPageBackWithoutNetworkStillPays() throws Exception {
        VpaSendMoneyUsingVpa byVpa = toUpiId("ravi@axis");
        android.content.Intent[] started = new android.content.Intent[1];
        // The started intent is taken instead of awaiting the activity, so the page can be built
        // with its own controller.
        AppDriver.await("the payment page", () -> (started[0] = shadowOf(byVpa).getNextStartedActivity()) != null);
        // A controller lets the test drive the page through pause, stop, restart and resume.
        org.robolectric.android.controller.ActivityController<UpiPspMoneyTransferPage> page =
                org.robolectric.Robolectric.buildActivity(UpiPspMoneyTransferPage.class, started[0]).setup();
        UpiPspMoneyTransferPage pay = page.get();
        awaitUpiReplies();
        // Back on the page with no network: the accounts refetch fails, and the page is left usable.
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // Setting the active network to null makes the app see no connection on resume; the
        // original info is kept to restore it below.
        shadowOf(network).setActiveNetworkInfo(null);
        page.pause().stop().restart().resume();
        // The latest dialog must be the progress dialog the resume opened, and it must already be
        // dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        assertTrue("the loading spinner is gone", !ShadowDialog.getLatestDialog().isShowing());
        // The network is restored before paying, so only the refetch on resume ran without it.
        shadowOf(network).setActiveNetworkInfo(connected);
        AppDriver.type(pay.findViewById(R.id.editTextAmount), "250");
        AppDriver.tap(pay.findViewById(R.id.btnSendMoney));
        paid(pay);
        assertEquals(15250, upi.accounts.get(2).balance, 0.001);
    }

    /**
     * A wrong PIN shows the error dialog, and the gateway neither debits the account nor records a
     * transaction.
     */
    @Test
    public void m18_wrongPinIsRefused() throws Exception {
        payPage("ravi@axis", "250");
        enterPin("9999");
        awaitDialog("Incorrect UPI PIN");
        screenshotDialog("m18_wrong_pin");
        assertEquals(20000, upi.accounts.get(0).balance, 0.001);
        assertTrue(upi.transactions.isEmpty());
    }

    /**
     * A collect request for 150 to ravi@axis, with a remark and an expiry two days ahead picked in
     * the calendar screen. The gateway stores the amount with two decimals and the requester's own
     * VPA as payee.
     */
    @Test
    public void m20_collectRequest() throws Exception {
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.tvRequestMoney));
        UPIPSPRequestMoney request = AppDriver.next(home, UPIPSPRequestMoney.class);
        AppDriver.type(request.findViewById(R.id.et_payer_bhim_upi_id), "ravi@axis");
        AppDriver.screenshot(request, "m20_request");
        AppDriver.tapText(request.getWindow().getDecorView(), "Verify UPI ID");
        // Verification disables the UPI ID field, which is the sign the check finished before the
        // amount is typed.
        AppDriver.await("the UPI ID verified", () -> !request.findViewById(R.id.et_payer_bhim_upi_id).isEnabled());
        assertEquals("Enter amount", String.valueOf(((com.google.android.material.textfield.TextInputLayout) request.findViewById(R.id.textInputLayoutAmount)).getHint()));
        AppDriver.type(request.findViewById(R.id.editTextAmount), "150");
        AppDriver.type(request.findViewById(R.id.etRemarks), "Lunch share");
        AppDriver.tap(request.findViewById(R.id.etexpirydate));
        java.util.Calendar expiry = java.util.Calendar.getInstance();
        // Two days ahead keeps the expiry in the future; the calendar's past days are not enabled
        // to be picked.
        expiry.add(java.util.Calendar.DATE, 2);
        pickDate(request, AppDriver.next(request, UPIPSPExpiryDateCalendar.class), expiry);
        AppDriver.tap(request.findViewById(R.id.btnSubmitrequest));
        awaitDialog("Collect request sent to ravi@axis");
        screenshotDialog("m20_collect");
        assertEquals("150.00", upi.collects.get(0).getString("amount"));
        // The customer asks for money, so the customer's VPA is the payee of the collect.
        assertEquals("9876543210.ta@axis", upi.collects.get(0).getString("payeeVpa"));
    }

    /**
     * Two collect requests from the payee's account to the customer. The second is declined
     * (status R) and the first is paid (status S, 20000 - 300 = 19700). The history then lists two
     * items: the payment and the declined request.
     */
    @Test
    public void m21_pendingCollectPaidOrDeclined() throws Exception {
        // The collects are stored in the order requested, so index 0 is COLLECT1 for 300.00 and
        // index 1 is COLLECT2 for 120.00; the rows of the requests list follow the same order.
        upi.requestCollect("COLLECT1", upi.accounts.get(2), "9876543210.ta@axis", "300.00", "Movie tickets", "31-12-2099 10:00:00");
        upi.requestCollect("COLLECT2", upi.accounts.get(2), "9876543210.ta@axis", "120.00", "Cab share", "31-12-2099 10:00:00");
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.tvReceivedRequests));
        UPIPSPReceivedandSentRequests requests = AppDriver.next(home, UPIPSPReceivedandSentRequests.class);
        AppDriver.tap(row(requests, R.id.rvRequests, 1).findViewById(R.id.tv_reject_request));
        // Declining asks for confirmation first; no PIN is needed to decline.
        tapInDialog(R.string.yesDoIt);
        awaitDialog("Collect request declined");
        assertEquals("R", upi.collects.get(1).getString("status"));
        tapInDialog("OK");
        AppDriver.tap(row(requests, R.id.rvRequests, 0).findViewById(R.id.tv_approve_request));
        tapInDialog(R.string.yesDoIt);
        enterPin("1234");
        UPITransactionStatusPage status = AppDriver.next(requests, UPITransactionStatusPage.class);
        AppDriver.screenshot(status, "m21_paid");
        assertEquals(19700, upi.accounts.get(0).balance, 0.001);
        assertEquals("S", upi.collects.get(0).getString("status"));
        // The history lists the paid request once (as its payment), beside the declined one.
        AppDriver.tap(home.findViewById(R.id.tvrecentUPIPayments));
        UPITransactionHistory history = AppDriver.next(home, UPITransactionHistory.class);
        // Used only to wait until the history list has been filled before counting.
        row(history, R.id.recyclerView, 0);
        AppDriver.screenshot(history, "m21_history");
        // Two items: the paid request appears once, as its payment, and not again as a request.
        assertEquals(2, ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * A mandate to ravi@axis for 499 from today to two months ahead, with the frequency at spinner
     * index 5, which the gateway stores as MONTHLY. It is listed as active, then modified to 599
     * while its recurrence stays MONTHLY.
     */
    @Test
    public void m22_createAndModifyMandate() throws Exception {
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.tvUpiMandate));
        UPIPspMandateRequests mandates = AppDriver.next(home, UPIPspMandateRequests.class);
        AppDriver.tap(mandates.findViewById(R.id.tvCreateMandate));
        UPIPspCreateMandate payee = AppDriver.next(mandates, UPIPspCreateMandate.class);
        AppDriver.type(payee.findViewById(R.id.et_bhim_upi_id), "ravi@axis");
        AppDriver.tap(payee.findViewById(R.id.btn_submit));
        UPIPspMandateTransferPage form = AppDriver.next(payee, UPIPspMandateTransferPage.class);
        pickDate(form.findViewById(R.id.etfromdatereports), 0);
        pickDate(form.findViewById(R.id.ettodatereports), 2);
        AppDriver.type(form.findViewById(R.id.editTextAmount), "499");
        ((android.widget.Spinner) form.findViewById(R.id.spinSelectfrequency)).setSelection(5);
        AppDriver.type(form.findViewById(R.id.etDescription), "Gym fee");
        AppDriver.tap(form.findViewById(R.id.btnSendMoney));
        MandateDetailsConfirmation confirm = AppDriver.next(form, MandateDetailsConfirmation.class);
        AppDriver.tap(confirm.findViewById(R.id.btnSendMoney));
        tapInDialog(R.string.yesDoIt);
        enterPin("1234");
        UPITransactionStatusPage status = AppDriver.next(confirm, UPITransactionStatusPage.class);
        AppDriver.screenshot(status, "m22_mandate");
        assertEquals("499.00", upi.mandates.get(0).optString("amount"));
        assertEquals("ravi@axis", upi.mandates.get(0).optString("payeeVpa"));
        // the frequency picked is the mandate's recurrence and rule type
        assertEquals("MONTHLY", upi.mandates.get(0).getString("rule_type"));
        // Read before the change, so the assertions at the end show that modifying the amount kept
        // the pattern.
        String frequency = upi.mandates.get(0).getString("recurrencePattern");
        // The mandate is listed as active and opens; a new amount changes it and keeps the rest.
        AppDriver.tap(home.findViewById(R.id.tvUpiMandate));
        UPIPspMandateRequests list = AppDriver.next(home, UPIPspMandateRequests.class);
        // Row 0 of the first page of the mandates list, waited for after the gateway replies.
        View active = row(list, R.id.rvRequests, 0);
        AppDriver.screenshot(list, "m22_mandates");
        assertTrue(texts(active), texts(active).contains("Success|") && texts(active).contains("Payee VPA : ravi@axis|"));
        AppDriver.tap(active);
        UPIPspMandateDetails details = AppDriver.next(list, UPIPspMandateDetails.class);
        AppDriver.tap(details.findViewById(R.id.btnModifyMandate));
        UPIPspModifyMandateDetails modify = AppDriver.next(details, UPIPspModifyMandateDetails.class);
        AppDriver.type(modify.findViewById(R.id.editTextAmount), "599");
        AppDriver.tap(modify.findViewById(R.id.btnSendMoney));
        ModifiedMandateConfirmation modified = AppDriver.next(modify, ModifiedMandateConfirmation.class);
        // The confirmation screen loads data from the gateway before its button can act, so the
        // replies are awaited first.
        awaitUpiReplies();
        AppDriver.tap(modified.findViewById(R.id.btnSendMoney));
        tapInDialog(R.string.yesDoIt);
        enterPin("1234");
        UPITransactionStatusPage done = AppDriver.next(modified, UPITransactionStatusPage.class);
        AppDriver.screenshot(done, "m22_modified");
        assertEquals("Transaction successful", ((android.widget.TextView) done.findViewById(R.id.tvtrans_status)).getText().toString());
        assertEquals("599.00", upi.mandates.get(0).optString("amount"));
        assertEquals("MONTHLY", frequency);
        assertEquals(frequency, upi.mandates.get(0).getString("recurrencePattern"));
    }

    /**
     * Two completed mandates (statuses S and F) are seeded. On the completed page, one view holder
     * is bound to the first mandate and then to the second, as a recycled row would be. The
     * statement card must be visible after the second bind, so a bind must not keep visibility set
     * by the item bound before it.
     */
    @Test
    public void m22_completedMandateShownInReusedRow() throws Exception {
        for (String status : new String[]{"S", "F"}) {
            // Each mandate gets a distinct UMN from its status and the default customer's mobile
            // and VPA, so both show on the customer's list.
            upi.mandates.add(new org.json.JSONObject().put("umn", "UMN" + status).put("payerMobile", AppDriver.MOBILE).put("payerVpa", "9876543210.ta@axis")
                    .put("payeeVpa", "ravi@axis").put("payeeAccountName", "Ravi Kumar").put("initiatedBy", "PAYER").put("payerStatus", status)
                    .put("payeeStatus", status).put("status", status).put("amount", "499.00").put("validity_start", "01012030").put("validity_end", "01032030"));
        }
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.tvUpiMandate));
        UPIPspMandateRequests list = AppDriver.next(home, UPIPspMandateRequests.class);
        // Waits for the first page's list, so the mandates have been loaded before the completed
        // page is reached.
        row(list, R.id.rvRequests, 0);
        // Page 2 of the view pager holds the completed mandates fragment.
        list.viewPager.setCurrentItem(2);
        // instantiateItem with the same position returns the adapter's fragment for that page,
        // whose view holds its own rvRequests list.
        RecyclerView completed = ((com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.fragment.CompletedUPIMandateFragment)
                list.viewPager.getAdapter().instantiateItem(list.viewPager, 2)).getView().findViewById(R.id.rvRequests);
        // A row scrolled off after showing the active mandate is reused for the failed one.
        RecyclerView.ViewHolder reused = completed.getAdapter().createViewHolder(completed, 0);
        completed.getAdapter().bindViewHolder(reused, 0);
        completed.getAdapter().bindViewHolder(reused, 1);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.cvWalletStatement).getVisibility());
    }

    /** On the block or unblock screen a list row opened: a reason typed and submitted. */
    static void giveReason(Activity list, String reason, String result) {
        // Block and unblock both open the same reason screen; the result is awaited as text in the
        // dialog shown after submit.
        UPIPspblockNunblockuser screen = AppDriver.next(list, UPIPspblockNunblockuser.class);
        AppDriver.type(screen.findViewById(R.id.txtReason), reason);
        AppDriver.tap(screen.findViewById(R.id.btnSubmit));
        awaitDialog(result);
    }

    /**
     * A saved payee ravi@axis is blocked from the send money screen's menu with a reason, then
     * unblocked from the block screen's menu. The gateway's blocked list holds the VPA after
     * blocking and is empty after unblocking.
     */
    @Test
    public void m23_blockAndUnblockPayee() throws Exception {
        // The payee is added to the customer's profile before login, so the send money list has a
        // row to wait for.
        upi.profiles.get(AppDriver.MOBILE).payees.add(new org.json.JSONObject().put("vpa", "ravi@axis").put("name", "Ravi Kumar").put("nickname", "Ravi"));
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.btnSendMoney));
        UPIPSPFundTransfer send = AppDriver.next(home, UPIPSPFundTransfer.class);
        // Waits for the payee list so the menu acts on a loaded screen.
        row(send, R.id.recyclerView, 0);
        shadowOf(send).clickMenuItem(R.id.blockUser);
        UPIPSPblockuser payees = AppDriver.next(send, UPIPSPblockuser.class);
        AppDriver.tap(row(payees, R.id.rv_for_blockuser, 0).findViewById(R.id.btnBlockUser));
        tapInDialog(R.string.yesDoIt);
        giveReason(payees, "Unknown requests", "ravi@axis blocked");
        screenshotDialog("m23_blocked");
        assertEquals("ravi@axis", upi.profiles.get(AppDriver.MOBILE).blocked.get(0).getString("vpa"));
        shadowOf(payees).clickMenuItem(R.id.unblockUser);
        UPIPspUnblockUser blocked = AppDriver.next(payees, UPIPspUnblockUser.class);
        AppDriver.tap(row(blocked, R.id.rv_for_unblockuser, 0).findViewById(R.id.btnunBlockUser));
        tapInDialog(R.string.yesDoIt);
        giveReason(blocked, "Known now", "ravi@axis unblocked");
        assertTrue(upi.profiles.get(AppDriver.MOBILE).blocked.isEmpty());
    }

    /**
     * Sets a PIN on the second account with the bank's OTP, changes the first account's PIN from
     * 1234 to 4321, then removes the second account. Rows on the remove screen carry no
     * set-default button.
     */
    @Test
    public void m24_setAndChangeUpiPinAndRemoveAccount() {
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.tvUpiLinkedBankAccounts));
        ShowUPILinkedBankAccounts accounts = AppDriver.next(home, ShowUPILinkedBankAccounts.class);
        AppDriver.tap(row(accounts, R.id.rvLinkedAccounts, 1).findViewById(R.id.ctvCreateUpiPin));
        // The OTP exists on the customer's profile only once the app has asked the gateway for it,
        // so the test waits for it before typing.
        AppDriver.await("the bank's OTP", () -> upi.profiles.get(AppDriver.MOBILE).otp != null);
        // The PIN pad for setting a PIN has two fields: the OTP and the new PIN.
        enterPin(upi.profiles.get(AppDriver.MOBILE).otp, "5678");
        awaitDialog("UPI PIN set successfully");
        tapInDialog("OK");
        AppDriver.tap(row(accounts, R.id.rvLinkedAccounts, 0).findViewById(R.id.ctvChangeUpiPin));
        enterPin("1234", "4321");
        awaitDialog("UPI PIN changed successfully");
        AppDriver.screenshot(accounts, "m24_accounts");
        assertEquals("5678", upi.accounts.get(1).pin);
        assertEquals("4321", upi.accounts.get(0).pin);
        tapInDialog("OK");
        AppDriver.tap(accounts.findViewById(R.id.btnRemoveAccount));
        DeleteUPILinkedBankAccounts remove = AppDriver.next(accounts, DeleteUPILinkedBankAccounts.class);
        // Each card holds its account and the remove link alone (no button that does nothing).
        assertEquals(null, row(remove, R.id.rvLinkedAccounts, 1).findViewById(R.id.btnSetDefault));
        AppDriver.screenshot(remove, "m24_remove_account");
        AppDriver.tap(row(remove, R.id.rvLinkedAccounts, 1).findViewById(R.id.ctvDeleteAccount));
        tapInDialog(R.string.yesDoIt);
        // Removing does not delete the account from the world; it clears its linked flag.
        AppDriver.await("the account removed", () -> !upi.accounts.get(1).linked);
    }

    /**
     * Changing the PIN with a wrong old PIN shows the error and leaves the stored PIN at 1234.
     */
    @Test
    public void m24_wrongOldUpiPinRefused() {
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.tvUpiLinkedBankAccounts));
        ShowUPILinkedBankAccounts accounts = AppDriver.next(home, ShowUPILinkedBankAccounts.class);
        AppDriver.tap(row(accounts, R.id.rvLinkedAccounts, 0).findViewById(R.id.ctvChangeUpiPin));
        enterPin("9999", "4321");
        awaitDialog("Incorrect UPI PIN");
        assertEquals("1234", upi.accounts.get(0).pin);
    }

    /**
     * A seeded payment of 250 appears in the history as Success. Its details share a picture and
     * lead to reporting an issue, which yields query ID Q1001 tied to the payment's reference. A
     * date filter from two months to one month back, before today's payment, shows "No statements
     * found".
     */
    @Test
    public void m25_historyAndDispute() throws Exception {
        // upi.pay records the payment directly in the world before login; the "data" of its reply
        // is the reference number the query must carry.
        String rrn = upi.pay(upi.accounts.get(0), upi.accounts.get(2), "250", "Dinner").getString("data");
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.tvrecentUPIPayments));
        UPITransactionHistory history = AppDriver.next(home, UPITransactionHistory.class);
        View paid = row(history, R.id.recyclerView, 0);
        AppDriver.screenshot(history, "m25_history");
        assertTrue(texts(paid), texts(paid).contains("Success|"));
        AppDriver.tap(paid);
        UpiTransHistoryDetails details = AppDriver.next(history, UpiTransHistoryDetails.class);
        assertEquals("Success", ((android.widget.TextView) details.findViewById(R.id.tvTransStatus)).getText().toString());
        AppDriver.screenshot(details, "m25_details");
        shared(details);
        AppDriver.tap(details.findViewById(R.id.btnReportIssue));
        ReportUPITransactionIssue report = AppDriver.next(details, ReportUPITransactionIssue.class);
        AppDriver.screenshot(report, "m25_report");
        // The help cards: "Write to us" opens an e-mail to the support desk.
        AppDriver.tapText(report.getWindow().getDecorView(), "Write to us");
        android.content.Intent mail = shadowOf(report).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SEND, mail.getAction());
        // The mail intent is ACTION_SEND with a selector whose data uses the mailto scheme, which
        // limits the chooser to mail apps.
        assertEquals("mailto", mail.getSelector().getData().getScheme());
        AppDriver.type(report.findViewById(R.id.etissuemessage), "Money left my account but Ravi did not get it");
        AppDriver.tap(report.findViewById(R.id.btnReportsubmit));
        awaitDialog("Query ID: Q1001");
        screenshotDialog("m25_query");
        // The query the gateway stored refers to the reported payment by its reference number.
        assertEquals(rrn, upi.profiles.get(AppDriver.MOBILE).queries.get(0).getString("refid"));
        // The history screen is still under the report screen, and its View tickets control opens
        // the queries list.
        AppDriver.tap(history.findViewById(R.id.viewTickets));
        UPIQueryList queries = AppDriver.next(history, UPIQueryList.class);
        AppDriver.screenshot(queries, "m25_queries");
        assertEquals(1, ((RecyclerView) queries.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // "Filter by date", a range two months to one month back, before today's payment: no statements.
        shadowOf(history).clickMenuItem(R.id.ministatement);
        UPIDateFilterActivity filter = AppDriver.next(history, UPIDateFilterActivity.class);
        pickDate(filter.findViewById(R.id.etfromdatereports), -2);
        pickDate(filter.findViewById(R.id.ettodatereports), -1);
        AppDriver.tap(filter.findViewById(R.id.btnReport));
        // The filter's result is handed back to the history screen by hand, as in pickDate with a
        // calendar.
        shadowOf(history).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        awaitUpiReplies();
        AppDriver.screenshot(history, "m25_no_statements");
        // With no statements in the range, the list is hidden and the empty message shown in its
        // place.
        assertEquals(View.GONE, history.findViewById(R.id.recyclerView).getVisibility());
        android.widget.TextView none = history.findViewById(R.id.tvnostmts);
        assertTrue(none.isShown());
        assertEquals("No statements found", none.getText().toString());
    }

    /**
     * My UPI QR: the screen gets a signed UPI link for the customer's VPA and name; an amount and
     * remark make a second screen draw a QR image.
     */
    @Test
    public void m26_myUpiQr() {
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.tvshowUPIQrCode));
        GenerateUPIQRCodeActivity qr = AppDriver.next(home, GenerateUPIQRCodeActivity.class);
        String signed = qr.getIntent().getStringExtra("qrCodeString");
        // The link starts with the customer's VPA and URL-encoded name, and the signature is
        // carried as a sign parameter.
        assertTrue(signed, signed.startsWith("upi://pay?pa=9876543210.ta@axis&pn=Asha%20Rao") && signed.contains("&sign="));
        AppDriver.type(qr.findViewById(R.id.etQrAmount), "120");
        AppDriver.type(qr.findViewById(R.id.etQrRemarks), "Tea");
        AppDriver.tap(qr.findViewById(R.id.btnGenerateQr));
        GenerateUPIQRCodeAmountActivity withAmount = AppDriver.next(qr, GenerateUPIQRCodeAmountActivity.class);
        AppDriver.screenshot(withAmount, "m26_qr");
        assertTrue(((android.widget.ImageView) withAmount.findViewById(R.id.imageView1)).getDrawable() != null);
    }

    /**
     * Deregistering after confirmation unlinks every account of the customer and clears the
     * profile's token at the gateway.
     */
    @Test
    public void m27_deregister() throws Exception {
        BHIMUPIActivity home = openUpiHome(app.startAndLogin());
        AppDriver.tap(home.findViewById(R.id.tvDeregisterUpiProfile));
        tapInDialog("Confirm");
        awaitDialog("Your UPI profile has been deregistered");
        screenshotDialog("m27_deregistered");
        assertTrue(upi.accounts.stream().noneMatch(a -> a.mobile.equals(AppDriver.MOBILE) && a.linked));
        assertEquals(null, upi.profiles.get(AppDriver.MOBILE).token);
    }

    /** Route BHIMUPIActivity: the wallet's UPI handle, bound by an SMS from the phone's SIM, and its home. */
    BHIMUPIPPAActivity openWalletHandle(MainActivity home) {
        // One active SIM with subscription ID 1 is set, so the SIM selection screen has a SIM to
        // offer and the SMS goes through that subscription.
        android.telephony.SubscriptionManager sims = RuntimeEnvironment.getApplication().getSystemService(android.telephony.SubscriptionManager.class);
        shadowOf(sims).setActiveSubscriptionInfos(org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("Jio").buildSubscriptionInfo());
        AppDriver.tapTile(home, "Wallet UPI ID");
        UPIPPASIMSelection sim = AppDriver.next(home, UPIPPASIMSelection.class);
        AppDriver.tap(sim.findViewById(R.id.rbSim1));
        AppDriver.tap(sim.findViewById(R.id.buttonSubmit));
        // The network hands the SMS the phone sent to the number it was sent to.
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentTextMessageParams();
        // Each entry is the sender's mobile, the destination and the SMS text; the handlers' world
        // completes the binding only after this entry appears, and then the handle's home opens.
        upi.sms.add(new String[]{AppDriver.MOBILE, sms.getDestinationAddress(), sms.getText()});
        return AppDriver.next(sim, BHIMUPIPPAActivity.class);
    }

    @Test
    public void m28_walletUpiHandleBoundBySms() {
        BHIMUPIPPAActivity handle = openWalletHandle(app.startAndLogin());
        AppDriver.screenshot(handle, "m28_wallet_handle");
        assertEquals("9876543210@tawallet", ((android.widget.TextView) handle.findViewById(R.id.tvBhimUpiID)).getText().toString());
        assertEquals("a1b2c3d4e5f60718", upi.walletHandles.get(AppDriver.MOBILE));
    }

    /**
     * With two SIMs, picking SIM 1 and then SIM 2 must send the binding SMS through subscription
     * 2; the later choice replaces the earlier one.
     */
    @Test
    public void m28_bindingSmsGoesFromTheSimSwitchedTo() {
        MainActivity home = app.startAndLogin();
        android.telephony.SubscriptionManager sims = RuntimeEnvironment.getApplication().getSystemService(android.telephony.SubscriptionManager.class);
        shadowOf(sims).setActiveSubscriptionInfos(
                org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setDisplayName("Jio").setCarrierName("Jio").buildSubscriptionInfo(),
                org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setDisplayName("Airtel").setCarrierName("Airtel").buildSubscriptionInfo());
        AppDriver.tapTile(home, "Wallet UPI ID");
        UPIPPASIMSelection sim = AppDriver.next(home, UPIPPASIMSelection.class);
        // the user picks SIM 1, then changes to SIM 2, the SIM of the wallet's number
        AppDriver.tap(sim.findViewById(R.id.rbSim1));
        AppDriver.tap(sim.findViewById(R.id.rbSim2));
        AppDriver.tap(sim.findViewById(R.id.buttonSubmit));
        // Reading the SmsManager for subscription 2 only: a message sent from SIM 1 would leave
        // this null.
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getSmsManagerForSubscriptionId(2)).getLastSentTextMessageParams();
        assertTrue("the SMS goes out from SIM 2", sms != null);
        upi.sms.add(new String[]{AppDriver.MOBILE, sms.getDestinationAddress(), sms.getText()});
        AppDriver.next(sim, BHIMUPIPPAActivity.class);
    }

    /**
     * From the wallet handle, sending to ravi@axis shows the payee's name in a dialog. On the Scan
     * & Pay tab, a QR read by the camera view opens merchant pay with the QR content. A person's
     * QR names no merchant, so the screen reports an unknown vendor and leaves the merchant field
     * empty and editable.
     */
    @Test
    public void m29_walletHandlePaysUpiIdAndScansQr() throws Exception {
        MainActivity home = app.startAndLogin();
        BHIMUPIPPAActivity handle = openWalletHandle(home);
        AppDriver.tap(handle.findViewById(R.id.btnSendMoney));
        SendMoneyVPAUPIPPA byVpa = AppDriver.next(handle, SendMoneyVPAUPIPPA.class);
        AppDriver.type(byVpa.findViewById(R.id.et_bhim_upi_id), "ravi@axis");
        AppDriver.tap(byVpa.findViewById(R.id.btn_submit));
        awaitDialog("Ravi Kumar");
        screenshotDialog("m29_payee");
        // The scan tab: its camera view reports the QR code it read.
        AppDriver.tapText(home.findViewById(R.id.navigation), "Scan & Pay");
        ScanQrUPIPPA scan = AppDriver.next(home, ScanQrUPIPPA.class);
        // Calls the scanner's callback directly with a decoded ZXing result, as the camera view
        // would.
        scan.onQrCodeScanned(new com.google.zxing.Result("upi://pay?pa=ravi@axis&pn=Ravi%20Kumar", null, null, com.google.zxing.BarcodeFormat.QR_CODE));
        MerchantPay pay = AppDriver.next(scan, MerchantPay.class);
        assertEquals("upi://pay?pa=ravi@axis&pn=Ravi%20Kumar", pay.getIntent().getStringExtra("Content"));
        // A person's QR names no merchant: the screen says so and lets the user type a merchant.
        awaitDialog("Unknown vendor");
        screenshotDialog("m29_not_a_merchant");
        android.widget.EditText merchant = pay.findViewById(R.id.MPetMerchantId);
        assertTrue(merchant.isEnabled() && merchant.length() == 0);
    }

    /**
     * A UPI pay intent from another app opens the external payment page. Without an amount the
     * user types 120, and the caller gets responseCode 00, its txnRef and the gateway's reference:
     * 15000 + 120 = 15120. A second intent with am=80.00 prefills the amount; a wrong PIN returns
     * ZM with the error and leaves the balance at 15120.
     */
    @Test
    public void m19_payUpiIntentFromAnotherApp() {
        // Opening the UPI home first sets up the client and session the external page relies on.
        openUpiHome(app.startAndLogin());
        // An intent without an amount: the user types it.
        android.content.Intent pay = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("upi://pay?pa=ravi@axis&pn=Ravi%20Kumar&tn=Books&tr=ORD123&cu=INR"));
        assertEquals(ExternalIntentUpiPspMoneyTransferPage.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pay, 0).activityInfo.name);
        ExternalIntentUpiPspMoneyTransferPage page = org.robolectric.Robolectric.buildActivity(ExternalIntentUpiPspMoneyTransferPage.class, pay).setup().get();
        awaitUpiReplies();
        AppDriver.type(page.findViewById(R.id.editTextAmount), "120");
        AppDriver.screenshot(page, "m19_intent");
        AppDriver.tap(page.findViewById(R.id.btnSendMoney));
        enterPin("1234");
        // The page answers the calling app by setting its result and finishing, so finishing marks
        // that the answer is set.
        AppDriver.await("the answer to the calling app", page::isFinishing);
        android.content.Intent answer = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("00", answer.getStringExtra("responseCode"));
        assertEquals("ORD123", answer.getStringExtra("txnRef"));
        assertEquals(upi.transactions.get(0).optString("refid"), answer.getStringExtra("ApprovalRefNo"));
        assertEquals(15120, upi.accounts.get(2).balance, 0.001);
        // A wrong UPI PIN: the calling app is told of the failure.
        ExternalIntentUpiPspMoneyTransferPage refused = org.robolectric.Robolectric.buildActivity(ExternalIntentUpiPspMoneyTransferPage.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("upi://pay?pa=ravi@axis&pn=Ravi%20Kumar&am=80.00&tn=Pens&tr=ORD124&cu=INR"))).setup().get();
        android.widget.EditText amount = refused.findViewById(R.id.editTextAmount);
        // am=80.00 from the link fills the amount field, which the test waits for before paying
        // without typing.
        AppDriver.await("the payment request shown", () -> "80.00".equals(amount.getText().toString()));
        awaitUpiReplies();
        AppDriver.tap(refused.findViewById(R.id.btnSendMoney));
        enterPin("9999");
        AppDriver.await("the answer to the calling app", refused::isFinishing);
        android.content.Intent failure = shadowOf(refused).getResultIntent();
        assertEquals("ZM", failure.getStringExtra("responseCode"));
        assertEquals("Incorrect UPI PIN", failure.getStringExtra("Status"));
        assertEquals("ORD124", failure.getStringExtra("txnRef"));
        assertEquals(15120, upi.accounts.get(2).balance, 0.001);
    }

    /**
     * A tid in the link is returned to the caller as TxnID, and a note typed on the page reaches
     * the gateway as the payment's remarks.
     */
    @Test
    public void m19_intentTransactionIdAndTypedNoteReachThePayment() {
        openUpiHome(app.startAndLogin());
        // The calling app names its transaction (tid) and gives no note: the user types one.
        ExternalIntentUpiPspMoneyTransferPage page = org.robolectric.Robolectric.buildActivity(ExternalIntentUpiPspMoneyTransferPage.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("upi://pay?pa=ravi@axis&pn=Ravi%20Kumar&am=40.00&tr=ORD125&tid=TID125&cu=INR"))).setup().get();
        EditText amount = page.findViewById(R.id.editTextAmount);
        // The amount field filled from am=40.00 shows the page has read the link.
        AppDriver.await("the payment request shown", () -> "40.00".equals(amount.getText().toString()));
        awaitUpiReplies();
        AppDriver.type(page.findViewById(R.id.etDescription), "Lunch");
        AppDriver.tap(page.findViewById(R.id.btnSendMoney));
        enterPin("1234");
        AppDriver.await("the answer to the calling app", page::isFinishing);
        assertEquals("TID125", shadowOf(page).getResultIntent().getStringExtra("TxnID"));
        assertEquals("Lunch", upi.transactions.get(0).optString("remarks"));
    }

    /**
     * Scanning a QR whose content is a tel: URI, with no "//", shows an error toast and opens no
     * screen.
     */
    @Test
    public void m18_scanOfAQrCodeThatIsNoUpiLinkIsRefused() {
        UPIPSPFundTransfer send = sendMoney();
        AppDriver.tapText(send.getWindow().getDecorView(), "Scan and pay");
        // A phone number's QR code: the scanner hands back a URI with no "//".
        android.content.Intent scanner = shadowOf(send).getNextStartedActivity();
        // Content and Format extras are what the screen reads from the scanner's reply.
        shadowOf(send).receiveResult(scanner, Activity.RESULT_OK, new android.content.Intent().putExtra("Content", "tel:+919000011111").putExtra("Format", "QR_CODE"));
        assertEquals("Oops..! something went wrong", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(send).getNextStartedActivity());
    }

    /**
     * Paying to an account number and IFSC: the beneficiary details open the payment page, and 300
     * reaches the payee's account (15000 + 300 = 15300).
     */
    @Test
    public void m18_sendToAccountAndIfsc() {
        UPIPSPFundTransfer send = sendMoney();
        AppDriver.tapText(send.getWindow().getDecorView(), "To bank account");
        UpiPspInstantFTUsingAccountIfsc form = AppDriver.next(send, UpiPspInstantFTUsingAccountIfsc.class);
        AppDriver.type(form.findViewById(R.id.etBeneficiaryName), "RAVI KUMAR");
        AppDriver.type(form.findViewById(R.id.etPtoABankAccNo), "50100111222");
        // The account number is typed twice because the form has a confirmation field for it.
        AppDriver.type(form.findViewById(R.id.etPtoABankAccNoConf), "50100111222");
        AppDriver.type(form.findViewById(R.id.etPtoAIFSC), "HDFC0000123");
        AppDriver.tap(form.findViewById(R.id.btnconfirm));
        paid(payPage(form, "300"));
        assertEquals(15300, upi.accounts.get(2).balance, 0.001);
    }

    /**
     * Paying to an Aadhaar number: 400 reaches the payee's account (15000 + 400 = 15400).
     */
    @Test
    public void m18_sendToAadhaar() {
        UPIPSPFundTransfer send = sendMoney();
        AppDriver.tapText(send.getWindow().getDecorView(), "To Aadhaar number");
        UpiPspInstantFTUsingAadhaarIfsc form = AppDriver.next(send, UpiPspInstantFTUsingAadhaarIfsc.class);
        AppDriver.type(form.findViewById(R.id.etBeneficiaryName), "RAVI KUMAR");
        AppDriver.type(form.findViewById(R.id.etPtoABankAadhaarNo), "234567890124");
        AppDriver.tap(form.findViewById(R.id.btnconfirm));
        paid(payPage(form, "400"));
        assertEquals(15400, upi.accounts.get(2).balance, 0.001);
    }

    /**
     * The Aadhaar form fills its static mBankModel with the customer's two linked accounts when it
     * opens.
     */
    @Test
    public void m18_aadhaarFormGetsTheAccountLists() {
        // Replaced with an empty list first, so a size of 2 shows this opening filled it, not an
        // earlier test.
        UpiPspInstantFTUsingAadhaarIfsc.mBankModel = new java.util.ArrayList<>();
        UPIPSPFundTransfer send = sendMoney();
        AppDriver.tapText(send.getWindow().getDecorView(), "To Aadhaar number");
        AppDriver.next(send, UpiPspInstantFTUsingAadhaarIfsc.class);
        assertEquals(2, UpiPspInstantFTUsingAadhaarIfsc.mBankModel.size());
    }

    /**
     * Paying 1000 between the customer's own accounts: the primary goes from 20000 to 19000 and
     * the second from 8000 to 9000.
     */
    @Test
    public void m18_sendToOwnAccount() {
        UPIPSPFundTransfer send = sendMoney();
        AppDriver.tapText(send.getWindow().getDecorView(), "To own account");
        SelfPaySelectAccounts own = AppDriver.next(send, SelfPaySelectAccounts.class);
        // Row 1 is the second linked account, the one paid to.
        View account = row(own, R.id.rv_for_upidellinkedAccs, 1);
        // The card holds its account and the pay link (no button that does nothing).
        assertTrue(!account.findViewById(R.id.btnSetDefault).isShown());
        AppDriver.screenshot(own, "m18_own_accounts");
        AppDriver.tapText(account, "Pay to this account");
        paid(payPage(own, "1000"));
        assertEquals(19000, upi.accounts.get(0).balance, 0.001);
        assertEquals(9000, upi.accounts.get(1).balance, 0.001);
    }

    /**
     * Paying a saved payee 50 from the send money list, then paying 75 by scanning a QR whose am
     * sets the amount: 15000 + 50 + 75 = 15125 on the payee's account.
     */
    @Test
    public void m18_sendToSavedUpiIdAndByScan() throws Exception {
        // The saved payee is added to the profile before login, so row 0 of the send money list is
        // this payee.
        upi.profiles.get(AppDriver.MOBILE).payees.add(new org.json.JSONObject().put("vpa", "ravi@axis").put("name", "Ravi Kumar").put("nickname", "Ravi"));
        UPIPSPFundTransfer send = sendMoney();
        AppDriver.tap(row(send, R.id.recyclerView, 0).findViewById(R.id.btnFundTransfer));
        paid(payPage(send, "50"));
        AppDriver.tapText(send.getWindow().getDecorView(), "Scan and pay");
        // The scanner screen reads the payee's QR with the camera.
        android.content.Intent scanner = shadowOf(send).getNextStartedActivity();
        shadowOf(send).receiveResult(scanner, Activity.RESULT_OK, new android.content.Intent().putExtra("Content", "upi://pay?pa=ravi@axis&pn=Ravi&am=75.00").putExtra("Format", "QR_CODE"));
        // The scan result opens the UPI ID screen, which goes on to the payment page with the QR's
        // amount already filled.
        UpiPspMoneyTransferPage pay = AppDriver.next(AppDriver.next(send, VpaSendMoneyUsingVpa.class), UpiPspMoneyTransferPage.class);
        // No amount is typed: 75.00 comes from the am parameter of the scanned link.
        AppDriver.tap(pay.findViewById(R.id.btnSendMoney));
        paid(pay);
        assertEquals(15125, upi.accounts.get(2).balance, 0.001);
    }

    /**
     * Loading the wallet from the in-app UPI account: the UPI home is opened first so the account
     * is known. The radio button shows the account masked, and loading 500 takes the wallet from
     * 5000 to 5500 and the UPI account from 20000 to 19500.
     */
    @Test
    public void m4_loadMoneyFromInAppUpiAccount() throws Exception {
        MainActivity home = app.startAndLogin();
        // Opening the UPI home sets up the profile and session that the load money screen reads to
        // offer the UPI account.
        openUpiHome(home);
        AppDriver.tapTile(home, "Load money");
        LoadMoney load = AppDriver.next(home, LoadMoney.class);
        android.widget.RadioButton upiAccount = load.findViewById(R.id.radioUPIPSP);
        // The account option appears only once its label is set from the UPI data, so the test
        // waits for the masked label before choosing it.
        AppDriver.await("the UPI account offered", () -> upiAccount.getText().toString().equals("BHIM UPI XXXXXX5678"));
        AppDriver.type(load.findViewById(R.id.etFAMamount), "500");
        AppDriver.tap(upiAccount);
        AppDriver.tap(load.findViewById(R.id.btnFAMAddMoney));
        enterPin("1234");
        awaitDialog("Money loaded successfully");
        screenshotDialog("m4_loaded");
        // The wallet balance is read from the wallet server's customer record, not from the
        // screen.
        assertEquals(5500, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        assertEquals(19500, upi.accounts.get(0).balance, 0.001);
    }
}
