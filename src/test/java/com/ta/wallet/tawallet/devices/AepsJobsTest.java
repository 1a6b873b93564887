package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

/** AEPS jobs (D1-D7): the fingerprint RD service is not on this host, so captures end at "no device". */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class AepsJobsTest {
    AppDriver app;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private AadhaarEnabledPaymentSystem aeps() {
        AppDriver.tapTile(home, "AEPS");
        return AppDriver.next(home, AadhaarEnabledPaymentSystem.class);
    }

    /** Taps the AEPS menu's cell that reads the label. */
    private static void pick(GridView grid, String label) {
        AppDriver.tapText(grid, label);
    }

    private static void chooseFromList(FragmentActivity activity, String bank) {
        AppDriver.await("the list dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("fragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
        AppDriver.tapText(dialog.getDialog().findViewById(R.id.listView), bank);
    }

    /** Fills the AEPS form (bank, optional amount, name, mobile) and submits it. */
    private static void fill(FragmentActivity form, int amountId, String amount) {
        AppDriver.tap(form.findViewById(R.id.etBankList));
        chooseFromList(form, "Bank of Baroda");
        if (amountId != 0) AppDriver.type(form.findViewById(amountId), amount);
        AppDriver.type(form.findViewById(R.id.etBeneficiaryName), "Sita Devi");
        AppDriver.type(form.findViewById(R.id.usermobilenumber), "9123456780");
        AppDriver.tap(form.findViewById(R.id.buttonSubmit));
    }

    private static void chooseDevice(String device) {
        AppDriver.tapText(((androidx.appcompat.app.AlertDialog) AppDriver.latestDialog()).getListView(), device);
    }

    /** A record the AEPS host kept of an earlier transaction. */
    private JSONObject record(String type, String rrn, String amount, boolean settled) throws Exception {
        JSONObject r = new JSONObject().put("Trxn_type", type).put("RRN", rrn).put("Amount", amount).put("Status", "Success")
                .put("Customername", "Sita Devi").put("RemitterAADHAAR", "XXXXXXXX1234").put("TransactionDatetime", "2026-12-01T10:15:00")
                .put("Settled", settled).put("Response", new JSONObject().put("Available Balance", "1500.00").put("UIDAI_Auth_Code", "UA1")
                        .put("STAN", "000111").put("Terminal_Id", "T1").toString());
        ((List<JSONObject>) app.server.wallet.customers.get(AppDriver.AGENT).values.computeIfAbsent("aeps", k -> new ArrayList<JSONObject>())).add(r);
        return r;
    }

    @Test
    public void d1_balanceEnquiryReachesFingerprintCapture() {
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Balance Enquiry");
        AadharPayBalanceEnquiry form = AppDriver.next(menu, AadharPayBalanceEnquiry.class);
        fill(form, 0, null);
        chooseDevice("Mantra(MFS100)");
        EkycBio capture = AppDriver.next(form, EkycBio.class);
        assertEquals("01", capture.getIntent().getStringExtra("DeviceId"));
        assertEquals("508505", capture.getIntent().getStringExtra("Bank"));
        assertEquals("No Finger Scanner Support available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void d2_cashWithdrawalReachesFingerprintCapture() {
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Cash Withdrawal");
        AepsCashWithdrawal form = AppDriver.next(menu, AepsCashWithdrawal.class);
        fill(form, R.id.withdrawalAmount, "2000");
        chooseDevice("STARTEK(FM220)");
        CashWithdrawalKyc capture = AppDriver.next(form, CashWithdrawalKyc.class);
        assertEquals("02", capture.getIntent().getStringExtra("DeviceId"));
        assertEquals("2000", capture.getIntent().getStringExtra("cashwithdrawalamount"));
        assertEquals("No Finger Scanner Support available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void d2_withdrawalOutsideLimitsIsRefused() {
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Cash Withdrawal");
        AepsCashWithdrawal form = AppDriver.next(menu, AepsCashWithdrawal.class);
        fill(form, R.id.withdrawalAmount, "12000");
        assertNotNull(((TextInputLayout) form.findViewById(R.id.input_layout_withdrawal_Amount)).getError());
        assertFalse(AppDriver.latestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void d3_cashDepositReachesFingerprintCapture() {
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Cash Deposit");
        AepsCashDeposit form = AppDriver.next(menu, AepsCashDeposit.class);
        fill(form, R.id.depositAmount, "1000");
        chooseDevice("Mantra(MFS100)");
        CashDepositKyc capture = AppDriver.next(form, CashDepositKyc.class);
        assertEquals("1000", capture.getIntent().getStringExtra("depositamount"));
        assertEquals("No Finger Scanner Support available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void d4_cashWithdrawalReportListsPendingSettlements() throws Exception {
        record("CW", "RRN1", "2000", false);
        record("CW", "RRN2", "800", true);
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "Cash Withdrawal Reports");
        CashWithdrawalReports report = AppDriver.next(menu, CashWithdrawalReports.class);
        ((Spinner) report.findViewById(R.id.spinWaterServProv)).setSelection(1);
        AppDriver.tap(report.findViewById(R.id.btnReport));
        RecyclerView list = report.findViewById(R.id.recycler_view_for_CWStatement);
        AppDriver.await("report rows", () -> list.getAdapter() != null);
        assertEquals("CashWithdrawalSettlementPending", app.server.last("Get_AEPS_CWReports").get("Statement"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void d5_balanceEnquiryStatementPrintsPdfReceipt() throws Exception {
        record("BE", "RRN7", "0", false);
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Balance Enquiry");
        AadharPayBalanceEnquiry form = AppDriver.next(menu, AadharPayBalanceEnquiry.class);
        shadowOf(form).clickMenuItem(R.id.aeps_balance_reports_statement);
        AepsBalanceEnquiryReport report = AppDriver.next(form, AepsBalanceEnquiryReport.class);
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
        assertEquals("AEPSCashWithdrawal", app.server.last("GetRecentTransactions").get("Statement"));
    }

    @Test
    public void d7_pendingWithdrawalStatusByRrn() throws Exception {
        record("CW", "RRN9", "1200", false).put("Status", "Pending").put("HostStatus", "Success");
        AadhaarEnabledPaymentSystem menu = aeps();
        pick(menu.findViewById(R.id.aadhaar_enable_grid), "AEPS Cash Withdrawal");
        AepsCashWithdrawal form = AppDriver.next(menu, AepsCashWithdrawal.class);
        shadowOf(form).clickMenuItem(R.id.aeps_cashwithdrawal_reports_statement);
        CashWithdrawalStatement report = AppDriver.next(form, CashWithdrawalStatement.class);
        RecyclerView list = report.findViewById(R.id.recycler_view_for_CWStatement);
        AppDriver.await("statement rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.checkStatusButton));
        AppDriver.await("the status", () -> app.server.last("Get_AEPS_Trxn_StatusCheck") != null && AppDriver.latestDialog() != null
                && AppDriver.latestDialog().findViewById(R.id.content_text) != null);
        assertEquals("RRN9", app.server.last("Get_AEPS_Trxn_StatusCheck").get("RRN"));
        assertEquals("Cash Withdrawal Amount: 1200", ((android.widget.TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
        DialogShot.take("d7_aeps_status_by_rrn");
    }

    private static void assertPdfReceipt(Activity report, int listId) throws Exception {
        // FileProvider caches its roots statically; each Robolectric test has its own files directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        RecyclerView list = report.findViewById(listId);
        AppDriver.await("statement rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.buttonprint));
        Intent viewer = shadowOf(report).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(".pdf"));
    }
}
