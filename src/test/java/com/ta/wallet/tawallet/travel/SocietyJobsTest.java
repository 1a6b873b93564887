/*
 * Exercises the co-op society screens reached from the Co-op Banks tile, against the server
 * AppDriver starts. society() seeds, or leaves out, the linked-account map on the default customer
 * before logging in. It then opens the society's main screen, from whose tiles each test starts a
 * task: balance, OTP linking, deposit, loan, mini statement, IMPS. The pass book tests instead tap
 * a home tile, so society() stores the home screen in a field. Assertions read the requests the
 * server received and the values it keeps on the customer, such as societyBalance, societyOtp and
 * society.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.coop_banks.activities.CoOpMainActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.CalendarPickerActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.CreditAccountActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.IMPS_MainActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.KadambaAddAccountActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.KadambaMainActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.LoanRequestActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.MiniStatementActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.PassBookActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import walletserver.Wallet;

/** Co-op society account (T24-T30). */
@RunWith(RobolectricTestRunner.class)
public class SocietyJobsTest {
    AppDriver app;
    /**
     * The default customer, fetched in setUp so tests seed and read its server-side values.
     */
    Wallet.Customer asha;
    /**
     * Set by society(); the pass book tests tap their tile on it.
     */
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        asha = app.server.wallet.customers.get(AppDriver.MOBILE);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the society from the home menu; linked says whether Asha's account is already linked to the wallet. */
    private KadambaMainActivity society(boolean linked) {
        // The "society" map with bank, account and customer ids is what marks the account as
        // linked; t25 leaves it out and waits for the server to write it.
        if (linked) asha.values.put("society", new HashMap<>(Map.of("bank", "0", "account", "0101043210", "customer", "C43210")));
        home = app.startAndLogin();
        AppDriver.tapTile(home, "Co-op Banks");
        CoOpMainActivity banks = AppDriver.next(home, CoOpMainActivity.class);
        // The bank list loads after the screen starts, so the society's row is awaited before it
        // is tapped.
        TravelUi.awaitText(banks, "Kadamba Co-operative Society");
        TravelUi.clickRow(TravelUi.findText(banks.getWindow().getDecorView(), "Kadamba Co-operative Society"));
        return AppDriver.next(banks, KadambaMainActivity.class);
    }

    @Test
    public void t24_societyAccountBalance() {
        KadambaMainActivity account = society(true);
        AppDriver.tap(account.findViewById(R.id.buttonRequestbalance));
        // The society balance starts at 12000.00 on the server; t26 and t30 count from the same
        // figure.
        AppDriver.await("balance", () -> ((TextView) account.findViewById(R.id.textViewBalance)).getText().toString().endsWith("12000.00"));
        // The balance request must carry the linked account number seeded in society().
        assertEquals("0101043210", app.server.last("Kadamba_Get_Balance").get("Account_Number"));
        AppDriver.screenshot(account, "t24_society");
    }

    @Test
    public void t25_linkSocietyAccountByOtp() {
        KadambaMainActivity account = society(false);
        // An unlinked account first gets a consent dialog fragment tagged "dialog"; its Dialog
        // exists only once shown.
        AppDriver.await("consent", () -> ((DialogFragment) account.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog() != null);
        AppDriver.tap(((DialogFragment) account.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.buttonProceed));
        // Proceeding removes the fragment, which must happen before the add-account button is
        // used.
        AppDriver.await("consent given", () -> account.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        AppDriver.tap(account.findViewById(R.id.buttonAddAccount));
        KadambaAddAccountActivity add = AppDriver.next(account, KadambaAddAccountActivity.class);
        TravelUi.awaitText(add, "0101043210");
        TravelUi.clickRow(TravelUi.findText(add.getWindow().getDecorView(), "0101043210"));
        AppDriver.tap(add.findViewById(R.id.addAccount));
        // The confirmation names the chosen account before any OTP is sent.
        assertEquals("Do you want to link the account 0101043210 with your wallet?", TravelUi.dialogText());
        TravelUi.confirmDialog();
        // Waits for both the server's stored OTP and a shown SweetAlertDialog with an input field,
        // since either can come first.
        AppDriver.await("otp dialog", () -> asha.values.containsKey("societyOtp") && AppDriver.latestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) AppDriver.latestDialog()).inputEditText != null && AppDriver.latestDialog().isShowing());
        // The code typed is the one the server stored under societyOtp, so verification matches.
        AppDriver.type(((SweetAlertDialog) AppDriver.latestDialog()).inputEditText, ((JSONObject) asha.values.get("societyOtp")).optString("OTP"));
        TravelUi.confirmDialog();
        // The server writes the "society" map once the OTP is accepted, which is the proof of
        // linking.
        AppDriver.await("linked", () -> asha.values.get("society") != null);
        assertEquals("0101043210", ((Map<?, ?>) asha.values.get("society")).get("account"));
    }

    @Test
    public void t26_depositFromWallet() {
        KadambaMainActivity account = society(true);
        TravelUi.tile(account, "Deposit");
        CreditAccountActivity deposit = AppDriver.next(account, CreditAccountActivity.class);
        // Waits until the screen's wallet balance request has reached the server before typing the
        // amount.
        AppDriver.await("wallet balance", () -> app.server.last("Balance_Enquiry") != null);
        AppDriver.type(deposit.findViewById(R.id.editTextAmount), "1000");
        // Counts dialogs shown so far, so the check below looks only at dialogs opened from
        // Proceed onward.
        int before = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        AppDriver.tap(deposit.findViewById(R.id.buttonProceed));
        TravelUi.awaitShown("confirmation", () -> TravelUi.dialogText().startsWith("Amount") && AppDriver.latestDialog().isShowing());
        TravelUi.confirmDialog();
        // Depositing 1000 leaves the wallet at 4000 and raises the society balance from 12000 to
        // 13000.
        AppDriver.await("deposited", () -> asha.balance == 4000);
        assertEquals(13000.0, (Double) asha.values.get("societyBalance"), 0.001);
        // The Order_Id sent with the credit request is the reference the success screen must show.
        String reference = app.server.last("Kadamba_Credit_TAwallet_to_Kadamba").get("Order_Id");
        TravelUi.awaitText(deposit, reference);
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Any dialog opened during the deposit that is still showing would cover the success
        // screen, so it fails the test.
        for (android.app.Dialog d : shown.subList(before, shown.size())) {
            if (d.isShowing()) throw new AssertionError("a dialog stays over the success screen: " + TravelUi.dialogText());
        }
        AppDriver.screenshot(deposit, "t26_deposit");
    }

    @Test
    public void t27_requestALoan() {
        KadambaMainActivity account = society(true);
        TravelUi.tile(account, "Request Loan");
        LoanRequestActivity loan = AppDriver.next(account, LoanRequestActivity.class);
        // Loan types arrive from the server; the "Gold loan" row is picked by its text.
        TravelUi.awaitText(loan, "Gold loan");
        TravelUi.clickRow(TravelUi.findText(loan.getWindow().getDecorView(), "Gold loan"));
        AppDriver.tap(loan.findViewById(R.id.buttonProceed));
        AppDriver.await("loan requested", () -> app.server.last("Kadamba_LoanRequest") != null && TravelUi.dialogText().equals("Your loan request has been submitted"));
        // Choosing the gold loan sends idType "1".
        assertEquals("1", app.server.last("Kadamba_LoanRequest").get("idType"));
    }

    /** The society ledger holds one deposit made today. */
    private void depositToday() throws Exception {
        // A single ledger row dated today, in the dd.MM.yyyy form the server rows use, so it falls
        // within the screens' ranges ending today.
        asha.values.put("societyTransactions", new ArrayList<>(List.of(new JSONObject().put("Number", "1").put("Particulars", "Cash deposit")
                .put("CreditAmount", "2500.00").put("DebitAmount", "0.00").put("BalanceAmount", "14500.00")
                .put("Date", new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date())))));
    }

    @Test
    public void t28_miniStatement() throws Exception {
        depositToday();
        KadambaMainActivity account = society(true);
        TravelUi.tile(account, "Mini statement");
        MiniStatementActivity statement = AppDriver.next(account, MiniStatementActivity.class);
        TravelUi.awaitText(statement, "Cash deposit");
        AppDriver.screenshot(statement, "t28_ministatement");
    }

    @Test
    public void t29_passbookForDates() throws Exception {
        depositToday();
        society(true);
        // Pass Book is a home tile rather than a society tile, hence the home field that society()
        // set.
        AppDriver.tapTile(home, "Pass Book");
        PassBookActivity passbook = AppDriver.next(home, PassBookActivity.class);
        AppDriver.await("dates", () -> TravelUi.layout(passbook.getWindow().getDecorView()).findViewById(R.id.buttonStatement) != null);
        AppDriver.tap(passbook.findViewById(R.id.buttonStatement));
        TravelUi.awaitText(passbook, "Cash deposit");
        assertEquals("0101043210", app.server.last("Kadamba_Passbook").get("Account_Number"));
        AppDriver.screenshot(passbook, "t29_passbook");
    }

    /** A range picked on the calendar is asked for up to its last day, so a deposit inside it is listed. */
    @Test
    public void t29_passbookForAPickedRange() throws Exception {
        // The range runs from the 10th to the 20th of the month three months back, with the
        // deposit on the 15th; if today is in month 7, the range is days 10 to 20 of month 4.
        java.util.Calendar from = TravelUi.daysFromToday(0), to;
        // Calendar.add rolls the year back when needed, so month 1 minus three gives month 10 of
        // the previous year.
        from.add(java.util.Calendar.MONTH, -3);
        from.set(java.util.Calendar.DAY_OF_MONTH, 10);
        to = (java.util.Calendar) from.clone();
        to.set(java.util.Calendar.DAY_OF_MONTH, 20);
        asha.values.put("societyTransactions", new ArrayList<>(List.of(new JSONObject().put("Number", "1").put("Particulars", "Cash deposit")
                .put("CreditAmount", "2500.00").put("DebitAmount", "0.00").put("BalanceAmount", "14500.00")
                .put("Date", String.format(Locale.US, "15.%02d.%d", from.get(java.util.Calendar.MONTH) + 1, from.get(java.util.Calendar.YEAR))))));
        society(true);
        AppDriver.tapTile(home, "Pass Book");
        PassBookActivity passbook = AppDriver.next(home, PassBookActivity.class);
        AppDriver.await("dates", () -> TravelUi.layout(passbook.getWindow().getDecorView()).findViewById(R.id.buttonFromDate) != null);
        AppDriver.tap(passbook.findViewById(R.id.buttonFromDate));
        CalendarPickerActivity calendar = TravelUi.startedForResult(passbook, CalendarPickerActivity.class);
        ((android.widget.ListView) calendar.findViewById(R.id.calendar_view)).setSelection(3); // scrolled to the month three months back
        // The first tap sets the start of the range and the second its end.
        TravelUi.tapDay(calendar, from);
        TravelUi.tapDay(calendar, to);
        // Waits for the picker to finish and delivers its result to the pass book screen.
        TravelUi.handBack(passbook, calendar);
        AppDriver.tap(passbook.findViewById(R.id.buttonStatement));
        AppDriver.await("the pass book request", () -> app.server.last("Kadamba_Passbook") != null);
        // To_Date arrives in Date.toString form, so it is parsed and reduced to yyyy-MM-dd; it
        // must equal the 20th, the range's last day.
        assertEquals(TravelUi.ymd(to), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
                new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(app.server.last("Kadamba_Passbook").get("To_Date"))));
        TravelUi.awaitText(passbook, "Cash deposit");
    }

    /** The money comes from the society account (by OTP) to the wallet and goes on by IMPS to a saved beneficiary. */
    @Test
    public void t30_impsToSavedBeneficiary() throws Exception {
        // A saved IFSC beneficiary, so the IMPS screen lists it by name to pick.
        asha.beneficiaries.add(new JSONObject().put("BeneficiaryType", "IFSC").put("BeneficiaryName", "Ravi Kumar").put("BeneficiaryBank", "State Bank")
                .put("BeneficiaryAccountNumber", "30012345678").put("BeneficiaryIFSC", "SBIN0001234").put("UserDefinedLimit", "50000")
                .put("BeneficiaryMobileNumber", "9123456780").put("BeneficiaryMMID", ""));
        KadambaMainActivity account = society(true);
        TravelUi.tile(account, "IMPS Bank Transfer");
        IMPS_MainActivity imps = AppDriver.next(account, IMPS_MainActivity.class);
        TravelUi.awaitText(imps, "Ravi Kumar");
        TravelUi.clickRow(TravelUi.findText(imps.getWindow().getDecorView(), "Ravi Kumar"));
        AppDriver.await("transfer form", () -> TravelUi.layout(imps.getWindow().getDecorView()).findViewById(R.id.buttonPay) != null);
        AppDriver.type(imps.findViewById(R.id.editTextAmount), "1000");
        AppDriver.tap(imps.findViewById(R.id.buttonPay));
        // Pay first shows a charges dialog fragment; its Dialog exists only once shown.
        AppDriver.await("charges", () -> imps.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null));
        // The Proceed button lives in that fragment's view.
        AppDriver.tap(imps.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).findFirst().get().getView().findViewById(R.id.buttonProceed));
        // The load request moves money from the society account into the wallet before the
        // transfer.
        AppDriver.await("load", () -> app.server.last("Kadamba_Loadmoneyrequest") != null);
        AppDriver.await("otp", () -> asha.values.containsKey("societyOtp") && AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        AppDriver.type(((SweetAlertDialog) AppDriver.latestDialog()).inputEditText, ((JSONObject) asha.values.get("societyOtp")).optString("OTP"));
        TravelUi.confirmDialog();
        // The server drops societyOtp once the OTP is accepted, so the next shown SweetAlertDialog
        // is the transfer confirmation.
        AppDriver.await("tpin", () -> !asha.values.containsKey("societyOtp") && AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        SweetAlertDialog confirm = (SweetAlertDialog) AppDriver.latestDialog();
        // The confirmation may or may not show a TPIN field; 1234 is typed only when it does.
        if (confirm.inputEditText != null && confirm.inputEditText.isShown()) AppDriver.type(confirm.inputEditText, "1234");
        TravelUi.confirmDialog();
        AppDriver.await("sent", () -> app.server.last("IMPS_Transfer") != null);
        assertEquals("30012345678", app.server.last("IMPS_Transfer").get("Account_Number"));
        // The society balance drops from 12000 by the Amount in the load request, read from that
        // request rather than the 1000 typed.
        assertEquals(12000 - Double.parseDouble(app.server.last("Kadamba_Loadmoneyrequest").get("Amount")), (Double) asha.values.get("societyBalance"), 0.001);
    }
}
