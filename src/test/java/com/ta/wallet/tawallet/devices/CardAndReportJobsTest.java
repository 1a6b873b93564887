package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.IncomeVerification;
import com.ta.wallet.tawallet.agent.View.Activities.MiniStatementReports;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayConsent;
import com.ta.wallet.tawallet.agent.View.Activities.WalletStatement;
import com.ta.wallet.tawallet.agent.View.navigation.BottomNavigationViewNew;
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
    AppDriver app;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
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
        consent.findViewById(R.id.buttonProceed).performClick();
        assertNull(shadowOf(consent).getNextStartedActivity());
        ((CheckBox) consent.findViewById(R.id.RupayAgreeCheck)).setChecked(true);
        consent.findViewById(R.id.buttonProceed).performClick();
        AppDriver.next(consent, RupayActivity.class);
    }

    /** A tap on the home screen's bottom navigation. */
    private void tab(int itemId) {
        ((BottomNavigationViewNew) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(itemId, 0);
    }

    private static void pickToday(MiniStatementReports reports, int fieldId) {
        long now = SystemClock.uptimeMillis();
        reports.findViewById(fieldId).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppDriver.await("the date picker", () -> reports.getSupportFragmentManager().findFragmentByTag("DatePicker") != null);
        DialogFragment picker = (DialogFragment) reports.getSupportFragmentManager().findFragmentByTag("DatePicker");
        ((DatePickerDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void d42_walletMiniStatementByDate() {
        tab(R.id.ministmt);
        AppDriver.await("the statement tab", () -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.ta.wallet.tawallet.agent.View.Fragments.WalletStatementFragment));
        shadowOf(home).clickMenuItem(R.id.ministatement);
        MiniStatementReports reports = AppDriver.next(home, MiniStatementReports.class);
        pickToday(reports, R.id.etfromdatereports);
        pickToday(reports, R.id.ettodatereports);
        reports.findViewById(R.id.btnReport).performClick();
        AppDriver.next(reports, WalletStatement.class);
        LocalDate today = LocalDate.now();
        String value = today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth();
        assertEquals(value, app.server.last("Statement").get("From_Date"));
        assertEquals(value, app.server.last("Statement").get("To_Date"));
        assertEquals("ALL", app.server.last("Statement").get("Statement_Type"));
    }

    @Test
    public void r16_incomeVerificationFromProfile() throws Exception {
        tab(R.id.account);
        AppDriver.await("the profile", () -> home.findViewById(R.id.btnIncomeverification) != null);
        home.findViewById(R.id.btnIncomeverification).performClick();
        IncomeVerification form = AppDriver.next(home, IncomeVerification.class);
        ((Spinner) form.findViewById(R.id.selectoccupation)).setSelection(1);
        ((Spinner) form.findViewById(R.id.selectincome)).setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        form.findViewById(R.id.submit).performClick();
        AppDriver.latestDialog().findViewById(R.id.confirm_button).performClick();
        AppDriver.await("the reply", () -> app.server.last("SemiC3_User_Income_Details") != null);
        assertEquals("1", app.server.last("SemiC3_User_Income_Details").get("Occupation"));
        assertEquals("2", app.server.last("SemiC3_User_Income_Details").get("Income"));
        AppDriver.await("the income saved", () -> app.server.wallet.customers.get(AppDriver.MOBILE).values.containsKey("income"));
    }
}
