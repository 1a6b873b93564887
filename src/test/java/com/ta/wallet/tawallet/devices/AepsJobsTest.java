/*
 * Runs the AEPS services from the home menu: balance enquiry, cash withdrawal and deposit,
 * reports, statements with PDF receipts, and status by RRN. For a capture, a test registers an RD
 * service app with the package manager and drives the form to the capture screen. It then types
 * the Aadhaar number and confirms consent, and plays the service through answer: it waits for the
 * screen's started-for-result intent, checks the action and hands back a result. Past transactions
 * are seeded into the agent's wallet by record. Results are checked through the server's latest
 * requests, the agent's balance, the result dialog and the mailed receipt.
 */
package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.lang.reflect.Field;

import androidx.core.content.FileProvider;

import org.json.JSONObject;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.AepsBalanceEnquiryReport;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.AepsCashDeposit;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.AepsCashWithdrawal;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.CashDepositKyc;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.CashWithdrawalKyc;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.CashWithdrawalReports;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.CashWithdrawalStatement;
import com.ta.wallet.tawallet.agent.View.Activities.AEPS.EkycBio;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarEnabledPaymentSystem;
import com.ta.wallet.tawallet.agent.View.Activities.AadharPayBalanceEnquiry;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** AEPS jobs (D1-D7): each test installs a reader's RD service app and plays its answers to the INFO and CAPTURE intents. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class AepsJobsTest {
    AppDriver app;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Every test starts at the home menu logged in as the agent; tearDown stops the app and
        // its server.
        home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Opens the AEPS tile and returns its menu screen.
     */
    private AadhaarEnabledPaymentSystem aeps() {
        AppDriver.tapTile(home, "AEPS");
        return AppDriver.next(home, AadhaarEnabledPaymentSystem.class);
    }

    /** Taps the AEPS menu's cell that reads the label. */
    private static void pick(GridView grid, String label) {
        AppDriver.tapText(grid, label);
    }

    private static void chooseFromList(FragmentActivity activity, String bank) {
        // The bank list opens as a dialog fragment tagged fragment some time after the tap, so the
        // test waits for it before tapping the bank's row.
        AppDriver.await("the list dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("fragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
        AppDriver.tapText(dialog.getDialog().findViewById(R.id.listView), bank);
    }

    /** Fills the AEPS form (bank, optional amount, name, mobile) and submits it. */
    private static void fill(FragmentActivity form, int amountId, String amount) {
        // Tapping the bank field opens the bank list.
        AppDriver.tap(form.findViewById(R.id.etBankList));
        chooseFromList(form, "Bank of Baroda");
        // An amountId of 0 means the form has no amount field, as for balance enquiry, and the
        // amount is skipped.
        if (amountId != 0) AppDriver.type(form.findViewById(amountId), amount);
        AppDriver.type(form.findViewById(R.id.etBeneficiaryName), "Sita Devi");
        AppDriver.type(form.findViewById(R.id.usermobilenumber), "9123456780");
        // Submitting either shows field errors, as in d2_withdrawalOutsideLimitsIsRefused, or
        // opens the device chooser that chooseDevice picks from.
        AppDriver.tap(form.findViewById(R.id.buttonSubmit));
    }

    private static void chooseDevice(String device) {
        // The device chooser is an AppCompat AlertDialog, while the reader choice tapped in the d2
        // tests is a platform AlertDialog.
        AppDriver.tapText(((androidx.appcompat.app.AlertDialog) AppDriver.latestDialog()).getListView(), device);
    }

    /** A record the AEPS host kept of an earlier transaction. */
    private JSONObject record(String type, String rrn, String amount, boolean settled) throws Exception {
        // Builds a host record whose Response is itself a JSON object kept in string form. The
        // list under aeps in the agent's values map is made on first use, so records added in one
        // test share it. The stored object is returned, so later puts on it, as in d7, change the
        // stored record.
        JSONObject r = new JSONObject().put("Trxn_type", type).put("RRN", rrn).put("Amount", amount).put("Status", "Success")
                .put("Customername", "Sita Devi").put("RemitterAADHAAR", "XXXXXXXX1234").put("TransactionDatetime", "2026-12-01T10:15:00")
                .put("Settled", settled).put("Response", new JSONObject().put("Available Balance", "1500.00").put("UIDAI_Auth_Code", "UA1")
                        .put("STAN", "000111").put("Terminal_Id", "T1").toString());
        ((List<JSONObject>) app.server.wallet.customers.get(AppDriver.AGENT).values.computeIfAbsent("aeps", k -> new ArrayList<JSONObject>())).add(r);
        return r;
    }

    /** AEPS Balance Enquiry from the tile, the resident's bank and name filled, Mantra's RD service chosen: its capture screen. */
    private EkycBio balanceCapture() throws Exception {
        // Registered before the form opens, so the capture screen's INFO and CAPTURE intents
        // resolve to an app.
        installRdService("com.mantra.rdservice");
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Balance Enquiry");
        AadharPayBalanceEnquiry form = AppDriver.next(menu, AadharPayBalanceEnquiry.class);
        // A balance enquiry has no amount.
        fill(form, 0, null);
        chooseDevice("Mantra(MFS100)");
        return AppDriver.next(form, EkycBio.class);
    }

    @Test
    public void d1_balanceEnquiryShowsTheResidentsBalance() throws Exception {
        EkycBio capture = balanceCapture();
        // The capture screen receives the chosen bank's code in its Bank extra.
        assertEquals("508505", capture.getIntent().getStringExtra("Bank"));
        consent(capture, RESIDENT);
        // A successful PID answers the capture; the request's PID options must ask for one finger.
        assertTrue(capture(capture, pid("0", "Success")).getStringExtra("PID_OPTIONS").contains("<Opts fCount=\"1\""));
        // 12500 is the resident's balance at the bank; the receipt balances in d2 and d3 follow
        // from it.
        assertEquals("Available Balance is Rs: 12500.00", result());
        assertEquals("BE", app.server.last("Get_AEPS_Request").get("Statement"));
        DialogShot.take("d1_aeps_balance");
    }

    @Test
    public void d2_cashWithdrawalPaysTheResidentThroughTheAgentsWallet() throws Exception {
        installRdService("com.acpl.registersdk");
        // Taken before the withdrawal, so the credit to the agent can be checked as a difference.
        double before = app.server.wallet.customers.get(AppDriver.AGENT).balance;
        CashWithdrawalKyc capture = withdrawalCapture("STARTEK(FM220)");
        // The reader's RD service tells the screen it is ready; the screen then offers it for the capture.
        answer(capture, RD_INFO, "RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"ACPL RD service\"/>",
                "DEVICE_INFO", "<DeviceInfo dpId=\"ACPL\" rdsId=\"ACPL.AND.001\" rdsVer=\"1.0.2\" mi=\"FM220\" mc=\"MIIC\" dc=\"5a1b\"/>");
        consent(capture, RESIDENT);
        DialogShot.take("d2_aeps_reader_choice");
        // With DEVICE_INFO present, the reader is listed by its mi value, FM220; without it, as in
        // the tests further on, it is listed by package name.
        AppDriver.tapText(((android.app.AlertDialog) AppDriver.latestDialog()).getListView(), "FM220");
        // The capture intent is addressed to the chosen service's package.
        assertEquals("com.acpl.registersdk", capture(capture, pid("0", "Success")).getPackage());
        assertEquals("Cash Withdrawal Amount is Rs: 2000.00", result());
        // The withdrawal credits the agent's wallet with the cash handed out: the balance before
        // plus 2000.
        assertEquals(before + 2000, app.server.wallet.customers.get(AppDriver.AGENT).balance, 0.001);
        // The account falls from 12500 to 10500 after the 2000 withdrawal.
        assertReceipt("AEPS cash withdrawal", "Withdrawal Amount is Rs: 2000.00", "A/C Balance: 10500.00");
        DialogShot.take("d2_aeps_withdrawal");
    }

    /** A withdrawal of Rs 2000 from the AEPS menu, up to the capture screen of the chosen reader. */
    private CashWithdrawalKyc withdrawalCapture(String device) {
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Cash Withdrawal");
        AepsCashWithdrawal form = AppDriver.next(menu, AepsCashWithdrawal.class);
        fill(form, R.id.withdrawalAmount, "2000");
        // The chooser label picks which reader's capture screen follows.
        chooseDevice(device);
        return AppDriver.next(form, CashWithdrawalKyc.class);
    }

    @Test
    public void d2_secugenCaptureIsAskedWithThePidOptions() throws Exception {
        installRdService("com.secugen.rdservice");
        CashWithdrawalKyc capture = withdrawalCapture("SECUGEN(HU20)");
        consent(capture, RESIDENT);
        // This reader is picked straight from the device chooser, so no INFO answer is played
        // before the capture.
        assertTrue(capture(capture, pid("0", "Success")).getStringExtra("PID_OPTIONS").contains("<Opts fCount=\"1\""));
        assertEquals("Cash Withdrawal Amount is Rs: 2000.00", result());
    }

    /** A reader ready without DEVICE_INFO is offered for the withdrawal; a capture screen once closed no longer listens for it. */
    @Test
    public void d2_readerReadyWithoutDeviceInfoIsOfferedForTheWithdrawal() throws Exception {
        installRdService("com.acpl.registersdk");
        CashWithdrawalKyc capture = withdrawalCapture("STARTEK(FM220)");
        answer(capture, RD_INFO, "RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"ACPL RD service\"/>");
        consent(capture, RESIDENT);
        AppDriver.tapText(((android.app.AlertDialog) AppDriver.latestDialog()).getListView(), "com.acpl.registersdk");
        assertEquals("com.acpl.registersdk", capture(capture, pid("0", "Success")).getPackage());
        assertEquals("Cash Withdrawal Amount is Rs: 2000.00", result());
        // Counts the receivers registered with the application whose class is nested in the
        // capture screen class.
        java.util.function.LongSupplier listening = () -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver.getClass().getEnclosingClass() == CashWithdrawalKyc.class).count();
        long before = listening.getAsLong();
        // A second screen is built on the same intent and taken through its whole lifecycle; the
        // count must end where it began, so that screen unregisters what it registered.
        org.robolectric.Robolectric.buildActivity(CashWithdrawalKyc.class, capture.getIntent()).setup().pause().stop().destroy();
        assertEquals(before, listening.getAsLong());
    }

    @Test
    public void d2_withdrawalOutsideLimitsIsRefused() {
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Cash Withdrawal");
        AepsCashWithdrawal form = AppDriver.next(menu, AepsCashWithdrawal.class);
        // 12000 is outside the withdrawal limits, so the amount field shows an error.
        fill(form, R.id.withdrawalAmount, "12000");
        assertNotNull(((TextInputLayout) form.findViewById(R.id.input_layout_withdrawal_Amount)).getError());
        // No device chooser opens and no screen starts.
        assertFalse(AppDriver.latestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void d3_cashDepositTakesTheAgentsCashIntoTheResidentsAccount() throws Exception {
        installRdService("com.mantra.rdservice");
        // Taken before the deposit, so the debit can be checked as a difference.
        double before = app.server.wallet.customers.get(AppDriver.AGENT).balance;
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Cash Deposit");
        AepsCashDeposit form = AppDriver.next(menu, AepsCashDeposit.class);
        fill(form, R.id.depositAmount, "1000");
        chooseDevice("Mantra(MFS100)");
        CashDepositKyc capture = AppDriver.next(form, CashDepositKyc.class);
        consent(capture, RESIDENT);
        capture(capture, pid("0", "Success"));
        assertEquals("Cash Deposit Amount is Rs: 1000.00", result());
        DialogShot.take("d3_aeps_deposit");
        // The deposit takes the cash from the agent's wallet, the balance before less 1000; the
        // account goes from 12500 to 13500.
        assertEquals(before - 1000, app.server.wallet.customers.get(AppDriver.AGENT).balance, 0.001);
        assertReceipt("AEPS cash deposit", "Deposit Amount is Rs: 1000.00", "A/C Balance: 13500.00");
    }

    /** A capture the reader refuses shows its error code and sends nothing; a resident with no account at the bank is refused. */
    @Test
    public void d1_refusedCaptureAndAccountShowTheirMessages() throws Exception {
        EkycBio capture = balanceCapture();
        consent(capture, RESIDENT);
        // A non-zero error code: the PID carries no key or data, and the screen shows the code and
        // its text in a platform dialog.
        capture(capture, pid("720", "Device not ready"));
        AppDriver.await("the reader's error", () -> AppDriver.latestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog refused = (android.app.AlertDialog) AppDriver.latestDialog();
        assertEquals("Capture error in authDemo :- 720 , Device not ready",
                ((android.widget.TextView) refused.findViewById(android.R.id.message)).getText().toString());
        DialogShot.take("d1_aeps_capture_refused");
        // The refused capture sent no AEPS request to the server.
        assertNull(app.server.last("Get_AEPS_Request"));
        AppDriver.tap(refused.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        // The three groups are emptied before the second resident's number is typed on the same
        // screen.
        for (int id : new int[]{R.id.edt_aadhaar_number_part1, R.id.edt_aadhaar_number_part2, R.id.edt_aadhaar_number_part3}) {
            ((android.widget.EditText) capture.findViewById(id)).setText("");
        }
        consent(capture, "528198765432");
        capture(capture, pid("0", "Success"));
        // The refusal masks all but the last four digits of the number.
        assertEquals("No account of Aadhaar number XXXXXXXX5432 at the chosen bank", result());
        DialogShot.take("d1_aeps_no_account");
    }

    /** A capture screen once closed no longer listens for the reader being plugged in or out. */
    @Test
    public void d1_closedCaptureScreenStopsListeningForTheReader() throws Exception {
        EkycBio capture = balanceCapture();
        // A second capture screen on the same intent, then closed through its full lifecycle.
        org.robolectric.android.controller.ActivityController<EkycBio> again =
                org.robolectric.Robolectric.buildActivity(EkycBio.class, capture.getIntent()).setup();
        again.pause().stop().destroy();
        // only the capture screen still open listens
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver.getClass().getEnclosingClass() == EkycBio.class).count());
    }

    /** A reader whose RD service reports READY without a DEVICE_INFO extra is offered for the capture. */
    @Test
    public void d1_readerReadyWithoutDeviceInfoIsOffered() throws Exception {
        installRdService("com.acpl.registersdk");
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Balance Enquiry");
        AadharPayBalanceEnquiry form = AppDriver.next(menu, AadharPayBalanceEnquiry.class);
        fill(form, 0, null);
        chooseDevice("STARTEK(FM220)");
        EkycBio capture = AppDriver.next(form, EkycBio.class);
        // Only RD_SERVICE_INFO is given, so the reader is listed by its package name.
        answer(capture, RD_INFO, "RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"ACPL RD service\"/>");
        consent(capture, RESIDENT);
        AppDriver.tapText(((android.app.AlertDialog) AppDriver.latestDialog()).getListView(), "com.acpl.registersdk");
        assertEquals("com.acpl.registersdk", capture(capture, pid("0", "Success")).getPackage());
        assertEquals("Available Balance is Rs: 12500.00", result());
    }

    @Test
    public void d4_cashWithdrawalReportListsPendingSettlements() throws Exception {
        // One unsettled and one settled withdrawal, so the pending report has one row to show.
        record("CW", "RRN1", "2000", false);
        record("CW", "RRN2", "800", true);
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "Cash Withdrawal Reports");
        CashWithdrawalReports report = AppDriver.next(menu, CashWithdrawalReports.class);
        ((Spinner) report.findViewById(R.id.spinWaterServProv)).setSelection(1);
        // Item 1 of the spinner, selected just above, asks for the settlement-pending report, the
        // statement the server is checked to receive.
        AppDriver.tap(report.findViewById(R.id.btnReport));
        RecyclerView list = report.findViewById(R.id.recycler_view_for_CWStatement);
        AppDriver.await("report rows", () -> list.getAdapter() != null);
        assertEquals("CashWithdrawalSettlementPending", app.server.last("Get_AEPS_CWReports").get("Statement"));
        // Of the two records, only the unsettled one is listed.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void d5_balanceEnquiryStatementPrintsPdfReceipt() throws Exception {
        record("BE", "RRN7", "0", false);
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Balance Enquiry");
        AadharPayBalanceEnquiry form = AppDriver.next(menu, AadharPayBalanceEnquiry.class);
        // The statement opens from the form's options menu.
        shadowOf(form).clickMenuItem(R.id.aeps_balance_reports_statement);
        AepsBalanceEnquiryReport report = AppDriver.next(form, AepsBalanceEnquiryReport.class);
        // Run first with the storage permission as the test starts, then again after it is denied.
        assertPdfReceipt(report, R.id.recycler_view_for_BEStatement);
        // from API 33 the storage write permission is never granted; the receipt, kept in the app's own folder, is made all the same
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertPdfReceipt(report, R.id.recycler_view_for_BEStatement);
        assertEquals("AEPSNonFinancial", app.server.last("GetRecentTransactions").get("Statement"));
    }

    @Test
    public void d6_cashWithdrawalStatementPrintsPdfReceipt() throws Exception {
        record("CW", "RRN8", "2500", false);
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Cash Withdrawal");
        AepsCashWithdrawal form = AppDriver.next(menu, AepsCashWithdrawal.class);
        shadowOf(form).clickMenuItem(R.id.aeps_cashwithdrawal_reports_statement);
        CashWithdrawalStatement report = AppDriver.next(form, CashWithdrawalStatement.class);
        assertPdfReceipt(report, R.id.recycler_view_for_CWStatement);
        // from API 33 the storage write permission is never granted; the receipt, kept in the app's own folder, is made all the same
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertPdfReceipt(report, R.id.recycler_view_for_CWStatement);
        assertEquals("AEPSCashWithdrawal", app.server.last("GetRecentTransactions").get("Statement"));
    }

    @Test
    public void d7_pendingWithdrawalStatusByRrn() throws Exception {
        // Puts on the returned record change the stored one, so the status check finds it Pending
        // with a successful host status.
        record("CW", "RRN9", "1200", false).put("Status", "Pending").put("HostStatus", "Success");
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Cash Withdrawal");
        AepsCashWithdrawal form = AppDriver.next(menu, AepsCashWithdrawal.class);
        shadowOf(form).clickMenuItem(R.id.aeps_cashwithdrawal_reports_statement);
        CashWithdrawalStatement report = AppDriver.next(form, CashWithdrawalStatement.class);
        RecyclerView list = report.findViewById(R.id.recycler_view_for_CWStatement);
        AppDriver.await("statement rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The check-status button sits on the single row; the check sent must carry the record's
        // RRN.
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.checkStatusButton));
        AppDriver.await("the status", () -> app.server.last("Get_AEPS_Trxn_StatusCheck") != null && AppDriver.latestDialog() != null
                && AppDriver.latestDialog().findViewById(R.id.content_text) != null);
        assertEquals("RRN9", app.server.last("Get_AEPS_Trxn_StatusCheck").get("RRN"));
        assertEquals("Cash Withdrawal Amount: 1200", ((android.widget.TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
        DialogShot.take("d7_aeps_status_by_rrn");
    }

    /** Kiran Kumar (a resident UIDAI knows), whose bank holds an account for him at Bank of Baroda. */
    static final String RESIDENT = "436712345672";
    /**
     * The actions the capture screens start for reader info and for capture; installRdService
     * registers filters for both, and answer checks the action of each request.
     */
    static final String RD_INFO = "in.gov.uidai.rdservice.fp.INFO", RD_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";

    /** Installs a reader's RD service app (outside the project) that takes the INFO and CAPTURE intents. */
    private static void installRdService(String pkg) throws Exception {
        // Adds an activity component and a default-category filter for each action, so that
        // resolving either action finds the package.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName rd = new ComponentName(pkg, pkg + ".RdServiceActivity");
        pm.addActivityIfNotPresent(rd);
        for (String action : new String[]{RD_INFO, RD_CAPTURE}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(rd, filter);
        }
    }

    /** Plays the RD service: answers the screen's request of the action with the extras (name, value...); returns the request. */
    private static Intent answer(Activity screen, String action, String... extras) {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Waits for the next intent the screen started for result; the array slot lets the lambda
        // keep it.
        AppDriver.await(action, () -> (asked[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(action, asked[0].intent.getAction());
        Intent result = new Intent();
        // Extras come as name, value pairs; an odd count runs past the end of the array.
        for (int i = 0; i < extras.length; i += 2) result.putExtra(extras[i], extras[i + 1]);
        // Delivered as RESULT_OK, matched to the screen's own request intent.
        shadowOf(screen).receiveResult(asked[0].intent, Activity.RESULT_OK, result);
        // Returned so that tests can check what was asked, such as the target package or the PID
        // options.
        return asked[0].intent;
    }

    private static Intent capture(Activity screen, String pidData) {
        // The whole PID block goes back in the PID_DATA extra.
        return answer(screen, RD_CAPTURE, "PID_DATA", pidData);
    }

    /** The PID block a reader gives: its Resp, and the encrypted finger when the capture succeeded. */
    private static String pid(String errCode, String errInfo) {
        // Resp and DeviceInfo are always present; the key, HMAC and data blocks appear only when
        // errCode is 0, so a failed PID carries no finger.
        return "<PidData><Resp errCode=\"" + errCode + "\" errInfo=\"" + errInfo + "\" fCount=\"1\" fType=\"0\" nmPoints=\"38\" qScore=\"72\"/>"
                + "<DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.AND.001\" rdsVer=\"1.0.8\" mi=\"MFS100\" mc=\"MIIEGDCC\" dc=\"8e7f\"/>"
                + (errCode.equals("0") ? "<Skey ci=\"20250923\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">ZmluZ2Vy</Data>" : "") + "</PidData>";
    }

    /** Types the Aadhaar number in its three groups, taps Authenticate and confirms the resident's consent. */
    private static void consent(Activity capture, String aadhaar) {
        // A twelve-digit number splits into three groups of four; with fewer than eight digits,
        // substring throws.
        AppDriver.type(capture.findViewById(R.id.edt_aadhaar_number_part1), aadhaar.substring(0, 4));
        AppDriver.type(capture.findViewById(R.id.edt_aadhaar_number_part2), aadhaar.substring(4, 8));
        AppDriver.type(capture.findViewById(R.id.edt_aadhaar_number_part3), aadhaar.substring(8));
        AppDriver.screenshot(capture, capture.getClass().getSimpleName());
        // Authenticate opens a consent dialog, and its confirm button lets the capture go on.
        AppDriver.tap(capture.findViewById(R.id.btn_authenticatebio));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.btn_aadhaarconsent_confirm_button));
    }

    /** The result dialog's text, once the reply has come. */
    private static String result() {
        // Waits until the latest dialog has a content view, then reads its text.
        AppDriver.await("the result", () -> AppDriver.latestDialog().findViewById(R.id.content_text) != null);
        return ((android.widget.TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString();
    }

    /** The agent's wallet entry and the receipt mailed for it carry the transaction's RRN, amount and the account's balance. */
    private void assertReceipt(String entry, String... lines) throws Exception {
        // Takes the first entry of the agent's transactions as the one just made.
        JSONObject row = app.server.wallet.customers.get(AppDriver.AGENT).transactions.get(0);
        assertTrue(row.getString("Description").startsWith(entry));
        // The mailed receipt is tied to the entry by its OrderID, which the receipt also prints as
        // the RRN.
        assertEquals(row.getString("OrderID"), app.server.last("eMail_API").get("OrderID"));
        // Trxn_Details is decoded with the MIME base64 decoder, which accepts line breaks, then
        // read as UTF-8.
        String receipt = new String(java.util.Base64.getMimeDecoder().decode(app.server.last("eMail_API").get("Trxn_Details")), "UTF-8");
        assertTrue(receipt, receipt.contains("RRN: " + row.getString("OrderID")));
        // Every expected line must appear; on failure, the receipt text is the assertion's
        // message.
        for (String line : lines) assertTrue(receipt, receipt.contains(line));
    }

    private static void assertPdfReceipt(Activity report, int listId) throws Exception {
        // FileProvider caches its roots statically; each Robolectric test has its own files directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        RecyclerView list = report.findViewById(listId);
        // Expects exactly one statement row, the record the test seeded.
        AppDriver.await("statement rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.buttonprint));
        // The print button starts a viewer for the PDF; its type is checked, along with a toast
        // that names the file.
        Intent viewer = shadowOf(report).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(".pdf"));
    }
}
