/*
 * Robolectric tests that drive the wallet app through AppDriver as a logged-in user. Each test
 * gets a fresh app started and logged in by setUp, and tearDown stops it afterwards. The tests tap
 * through screens, then check either which activity was started next or what the fake server
 * recorded, read back by request type through app.server.last. The RuPay test checks that the card
 * screen opens only after the terms are accepted. The other two check the fields of the statement
 * request and of the income request.
 */
package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.IncomeVerification;
import com.ta.wallet.tawallet.agent.View.Activities.MiniStatementReports;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayConsent;
import com.ta.wallet.tawallet.agent.View.Activities.WalletStatement;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** RuPay card terms (D16), the wallet mini statement by date (D42) and income verification (R16). */
@RunWith(RobolectricTestRunner.class)
public class CardAndReportJobsTest {
    /**
     * Driver for the app under test; it also gives the tests the fake server (app.server) whose
     * recorded requests and customer records the assertions read.
     */
    AppDriver app;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        // A new driver for every test, so no server records or screens carry over from one test to
        // the next.
        app = new AppDriver();
        home = app.startAndLogin();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void d16_acceptRupayTermsOpensCardScreen() {
        AppDriver.tapTile(home, "RuPay Card");
        RupayConsent consent = AppDriver.next(home, RupayConsent.class);
        AppDriver.tap(consent.findViewById(R.id.buttonProceed));
        // Proceed with the agreement box still unticked must start nothing: the shadow's queue of
        // started activities stays empty.
        assertNull(shadowOf(consent).getNextStartedActivity());
        // Ticking the agreement is what lets the second Proceed open RupayActivity.
        AppDriver.tap(consent.findViewById(R.id.RupayAgreeCheck));
        AppDriver.tap(consent.findViewById(R.id.buttonProceed));
        AppDriver.next(consent, RupayActivity.class);
    }

    /** A tap on the home screen's bottom navigation. */
    private void tab(String label) {
        // The tab is found by its visible label inside the navigation view, not by a menu id.
        AppDriver.tapText(home.findViewById(R.id.navigation), label);
    }

    private static void pickToday(MiniStatementReports reports, int fieldId) {
        AppDriver.tap(reports.findViewById(fieldId));
        // The picker appears as a fragment registered under the tag "DatePicker", so the test
        // waits for that tag before reading it.
        AppDriver.await("the date picker", () -> reports.getSupportFragmentManager().findFragmentByTag("DatePicker") != null);
        DialogFragment picker = (DialogFragment) reports.getSupportFragmentManager().findFragmentByTag("DatePicker");
        // The positive button accepts the date the picker already shows; the later assertions
        // compare against LocalDate.now(), so that date must be today.
        AppDriver.tap(((DatePickerDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs the main-looper tasks the tap queued, so the chosen date reaches the field before
        // the next picker or the report button.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void d42_walletMiniStatementByDate() {
        tab("Statement");
        // The statement fragment must be attached before the mini-statement menu item is clicked.
        AppDriver.await("the statement tab", () -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.ta.wallet.tawallet.agent.View.Fragments.WalletStatementFragment));
        // The shadow delivers the menu item selection directly, without opening an overflow menu.
        shadowOf(home).clickMenuItem(R.id.ministatement);
        MiniStatementReports reports = AppDriver.next(home, MiniStatementReports.class);
        pickToday(reports, R.id.etfromdatereports);
        pickToday(reports, R.id.ettodatereports);
        AppDriver.screenshot(reports, "d42_mini_statement_dates");
        AppDriver.tap(reports.findViewById(R.id.btnReport));
        AppDriver.next(reports, WalletStatement.class);
        LocalDate today = LocalDate.now();
        // The expected text is built without zero padding: month 3 and day 5 give "-3-5", not
        // "-03-05".
        String value = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth();
        // Both date fields were set to today by pickToday, so the request's From_Date and To_Date
        // must be equal.
        assertEquals(value, app.server.last("Statement").get("From_Date"));
        assertEquals(value, app.server.last("Statement").get("To_Date"));
        // No statement type was chosen on the screen, and the request carries "ALL".
        assertEquals("ALL", app.server.last("Statement").get("Statement_Type"));
    }

    @Test
    public void r16_incomeVerificationFromProfile() throws Exception {
        tab("Account");
        // The income-verification button is looked up in home itself, so the test waits until the
        // Account tab has put it there.
        AppDriver.await("the profile", () -> home.findViewById(R.id.btnIncomeverification) != null);
        AppDriver.tap(home.findViewById(R.id.btnIncomeverification));
        IncomeVerification form = AppDriver.next(home, IncomeVerification.class);
        ((Spinner) form.findViewById(R.id.selectoccupation)).setSelection(1);
        ((Spinner) form.findViewById(R.id.selectincome)).setSelection(2);
        // Runs the looper so the spinners' selection callbacks fire before Submit reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppDriver.screenshot(form, "r16_income_verification");
        AppDriver.tap(form.findViewById(R.id.submit));
        // Submit shows a confirmation dialog, and the request goes out only after its confirm
        // button is tapped.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        AppDriver.await("the reply", () -> app.server.last("SemiC3_User_Income_Details") != null);
        // The request carries the spinner positions set above as strings: position 1 gives "1" and
        // position 2 gives "2".
        assertEquals("1", app.server.last("SemiC3_User_Income_Details").get("Occupation"));
        assertEquals("2", app.server.last("SemiC3_User_Income_Details").get("Income"));
        // A separate wait, because the request can be recorded before the server has stored
        // "income" in the logged-in customer's values.
        AppDriver.await("the income saved", () -> app.server.wallet.customers.get(AppDriver.MOBILE).values.containsKey("income"));
    }
}
