/*
 * Exercises the ledger statement screen, its PDF and Excel exports and its period filter, plus the
 * Reports tile's statement by date range and type, against the server AppDriver holds. setUp posts
 * a credit of 1500 and a debit of 250 to the customer under AppDriver.MOBILE; tests may edit those
 * bookings' JSON before openLedger, and the screen shows the edited values. openLedger logs in,
 * opens the profile on the Account tab, taps the ledger button and waits for rows; exported taps
 * an export button and returns the file named in the VIEW intent the screen starts. The Reports
 * tests post their own agent bookings with back-dated times and pick days through the screen's
 * date picker dialog.
 */
package com.ta.wallet.tawallet.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.LedgerStatementActivityNew;
import com.ta.wallet.tawallet.agent.View.Activities.LedgerStatementFilter;
import com.ta.wallet.tawallet.agent.View.Fragments.ProfileFragment;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.Wallet;

/** Ledger statement by period and its exports (A20); the Reports tile's statement by range and type (A19). */
@RunWith(RobolectricTestRunner.class)
public class StatementJobsTest {
    /**
     * Set anew before each test and stopped after it.
     */
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        Wallet.Customer asha = app.server.wallet.customers.get(AppDriver.MOBILE);
        // Signed amounts: a positive one posts a credit, a negative one a debit, here 1500 in and
        // 250 out.
        app.server.wallet.post(asha, 1500, "Load money");
        app.server.wallet.post(asha, -250, "Mobile recharge");
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so each driver is stopped.
        app.stop();
    }

    private LedgerStatementActivityNew openLedger() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapText(home.findViewById(R.id.navigation), "Account");
        Fragment[] shown = new Fragment[1];
        // The one-element array lets the lambda hand out the fragment it found, since a lambda can
        // only capture effectively final locals.
        AppDriver.await("profile tab", () -> (shown[0] = home.getSupportFragmentManager().findFragmentById(R.id.content)) instanceof ProfileFragment);
        AppDriver.tap(shown[0].getView().findViewById(R.id.btnledgerStatement));
        // The ledger must open from the home screen; next fails otherwise.
        LedgerStatementActivityNew ledger = AppDriver.next(home, LedgerStatementActivityNew.class);
        // header row plus one row per booking
        AppDriver.await("ledger rows", () -> ((TableLayout) ledger.findViewById(R.id.tableInvoices)).getChildCount() >= 3);
        return ledger;
    }

    /**
     * Returns the exported file; the button is the export button's view id.
     */
    private File exported(LedgerStatementActivityNew ledger, int button) {
        // as a person does, after the opening spinner has gone
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppDriver.tap(ledger.findViewById(button));
        // Six more seconds of looper time give the export room to write its file and start the
        // viewer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent view = shadowOf(ledger).getNextStartedActivity();
        // The latest toast is the failure message, so a missing VIEW intent shows what the screen
        // said.
        org.junit.Assert.assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is taken from the path of the intent's data URI.
        return new File(view.getData().getPath());
    }

    @Test
    public void a20_ledgerStatementWithTotals() {
        LedgerStatementActivityNew ledger = openLedger();
        // Either grouping of the 1500 credit is accepted, with or without a thousands separator.
        assertTrue(((android.widget.TextView) ledger.findViewById(R.id.totalcredit)).getText().toString().contains("1,500.00")
                || ((android.widget.TextView) ledger.findViewById(R.id.totalcredit)).getText().toString().contains("1500.00"));
        AppDriver.screenshot(ledger, "ledger");
    }

    @Test
    public void a20_ledgerRowWithAnAmountThatDoesNotParse() throws Exception {
        // the load-money booking's amount comes with a thousands separator; the recharge after it still shows
        app.server.wallet.customers.get(AppDriver.MOBILE).transactions.get(1).put("Amount", "1,500.00");
        LedgerStatementActivityNew ledger = openLedger();
        TableLayout table = ledger.findViewById(R.id.tableInvoices);
        // Five children once both bookings show; the load-money row is child 1 and the recharge
        // child 3.
        AppDriver.await("both bookings' rows", () -> table.getChildCount() == 5);
        // Column 5 holds the credit, which keeps its separator as sent.
        assertEquals("1,500.00", ((android.widget.TextView) ((android.widget.TableRow) table.getChildAt(1)).getChildAt(5)).getText().toString().trim());
        // Column 6 holds the debit; the recharge row shows even though the row before it carried
        // an amount with a separator.
        assertEquals("250.00", ((android.widget.TextView) ((android.widget.TableRow) table.getChildAt(3)).getChildAt(6)).getText().toString().trim());
    }

    @Test
    public void a20_exportPdf() {
        File pdf = exported(openLedger(), R.id.exportpdf);
        // The file must end in .pdf and be non-empty.
        assertTrue(pdf.getName().endsWith(".pdf") && pdf.length() > 0);
    }

    @Test
    public void a20_exportExcel() {
        // a phone's shared storage is mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File xls = exported(openLedger(), R.id.exportexcel);
        // The file must end in .xls and be non-empty.
        assertTrue(xls.getName().endsWith(".xls") && xls.length() > 0);
    }

    /** Taps a date field of the filter and takes the day the picker offers (today). */
    private static void pickToday(LedgerStatementFilter filter, int field) {
        // A raw ACTION_DOWN at (0,0) is sent instead of a tap to open the field's picker.
        filter.findViewById(field).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The positive button is pressed without changing the picker, so the day taken is the one
        // it opened on.
        AppDriver.tap(((android.app.DatePickerDialog) ((androidx.fragment.app.DialogFragment) filter.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void a20_ledgerForChosenPeriod() throws Exception {
        // both bookings were made yesterday: today's ledger has no records, so no credit and no debit
        java.util.List<org.json.JSONObject> booked = app.server.wallet.customers.get(AppDriver.MOBILE).transactions;
        // Yesterday is now less 86,400,000 ms, 24 hours, in the dd/MM/yyyy HH:mm:ss form the
        // bookings use.
        String yesterday = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        booked.get(0).put("Date Time", yesterday);
        booked.get(1).put("Date Time", yesterday);
        LedgerStatementActivityNew ledger = openLedger();
        // The ledgerstatement menu item opens the period filter.
        shadowOf(ledger).clickMenuItem(R.id.ledgerstatement);
        LedgerStatementFilter filter = AppDriver.next(ledger, LedgerStatementFilter.class);
        pickToday(filter, R.id.etfromdatereports);
        pickToday(filter, R.id.ettodatereports);
        AppDriver.tap(filter.findViewById(R.id.btnReport));
        // The filter's result is handed back to the ledger by hand; the intent given only
        // identifies the request for receiveResult.
        shadowOf(ledger).receiveResult(new Intent(ledger, LedgerStatementFilter.class), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        // The server takes dates as yyyy-MM-dd; the wait needs both today's From_Date and a zero
        // credit total ending in 0.00.
        AppDriver.await("ledger for today", () -> today.equals(app.server.last("GetAccount_Statement_Ledger").get("From_Date"))
                && ((android.widget.TextView) ledger.findViewById(R.id.totalcredit)).getText().toString().endsWith(" 0.00"));
        assertEquals(today, app.server.last("GetAccount_Statement_Ledger").get("To_Date"));
        assertTrue(((android.widget.TextView) ledger.findViewById(R.id.totaldebit)).getText().toString().endsWith(" 0.00"));
        AppDriver.screenshot(ledger, "ledger_period");
    }

    /** Takes the day on the date picker the field opens (the picker's own spinners, as a finger turns them). */
    private static void pickDay(androidx.fragment.app.FragmentActivity screen, int field, java.util.Calendar day) {
        AppDriver.tap(screen.findViewById(field));
        AppDriver.await("the date picker", () -> screen.getSupportFragmentManager().findFragmentByTag("DatePicker") != null);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog();
        // Moves the picker's own date before OK, so the chosen day is what the listener receives.
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        AppDriver.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Finishes pending fragment work so a following pickDay does not find the previous picker
        // under the DatePicker tag.
        screen.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * A day this many days before now; a negative count gives a later day, so daysAgo(-1) is
     * tomorrow.
     */
    private static java.util.Calendar daysAgo(int days) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -days);
        return day;
    }

    @Test
    public void a19_reportsTileShowsTheChosenRangeAndType() throws Exception {
        Wallet.Customer agent = app.server.wallet.customers.get(AppDriver.AGENT);
        java.text.SimpleDateFormat stamp = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.US);
        // Ten days back, outside the 3-to-1-day range picked below.
        app.server.wallet.post(agent, -90, "Old recharge").put("Date Time", stamp.format(daysAgo(10).getTime()));
        // Two days back and inside the range, but a credit, so the Debit type leaves it out.
        app.server.wallet.post(agent, 500, "Cash deposit").put("Date Time", stamp.format(daysAgo(2).getTime()));
        app.server.wallet.post(agent, -120, "DTH recharge").put("Date Time", stamp.format(daysAgo(2).getTime()));
        MainActivity home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "Reports");
        com.ta.wallet.tawallet.agent.View.Activities.Reports reports = AppDriver.next(home, com.ta.wallet.tawallet.agent.View.Activities.Reports.class);
        pickDay(reports, R.id.etfromdatereports, daysAgo(3));
        pickDay(reports, R.id.ettodatereports, daysAgo(1));
        ((android.widget.Spinner) reports.findViewById(R.id.spinSelectReportType)).setSelection(3);
        AppDriver.screenshot(reports, "a19_reports_range_and_type");
        AppDriver.tap(reports.findViewById(R.id.btnReport));
        com.ta.wallet.tawallet.agent.View.Activities.WalletStatement statement = AppDriver.next(reports, com.ta.wallet.tawallet.agent.View.Activities.WalletStatement.class);
        assertEquals("Debit", app.server.last("Statement").get("Statement_Type"));
        androidx.recyclerview.widget.RecyclerView rows = statement.findViewById(R.id.recycler_view_for_walletStatement);
        // Exactly one row: of the three bookings, only the 120 debit two days back fits both range
        // and type.
        AppDriver.await("the report's rows", () -> rows.getChildCount() == 1);
        assertEquals("DTH recharge", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tvTrxnDesc)).getText().toString());
        // The debit shows with a leading minus and the rupee sign, two decimals.
        assertEquals("- \u20B9120.00", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tvValueAmount)).getText().toString());
        AppDriver.screenshot(statement, "a19_reports_statement");
    }

    /** A from date re-picked in the future is refused: the earlier to date goes with it, so the report is today's, not an inverted range. */
    @Test
    public void a19_reportsFutureFromDateAfterARange() throws Exception {
        // No time is set, so the booking stands at the moment it is posted, today.
        app.server.wallet.post(app.server.wallet.customers.get(AppDriver.AGENT), -120, "DTH recharge");
        MainActivity home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "Reports");
        com.ta.wallet.tawallet.agent.View.Activities.Reports reports = AppDriver.next(home, com.ta.wallet.tawallet.agent.View.Activities.Reports.class);
        pickDay(reports, R.id.etfromdatereports, daysAgo(3));
        pickDay(reports, R.id.ettodatereports, daysAgo(1));
        // daysAgo(-1) is tomorrow, a from date later than the to date picked just before.
        pickDay(reports, R.id.etfromdatereports, daysAgo(-1));
        ((android.widget.Spinner) reports.findViewById(R.id.spinSelectReportType)).setSelection(3);
        AppDriver.tap(reports.findViewById(R.id.btnReport));
        com.ta.wallet.tawallet.agent.View.Activities.WalletStatement statement = AppDriver.next(reports, com.ta.wallet.tawallet.agent.View.Activities.WalletStatement.class);
        androidx.recyclerview.widget.RecyclerView rows = statement.findViewById(R.id.recycler_view_for_walletStatement);
        // At least one row is awaited; the first must be today's booking.
        AppDriver.await("today's rows", () -> rows.getChildCount() > 0);
        assertEquals("DTH recharge", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tvTrxnDesc)).getText().toString());
    }
}
