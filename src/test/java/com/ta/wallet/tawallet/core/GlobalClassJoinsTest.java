/*
 * Checks that values the login answer brings back reach later screens: the login screen's text and
 * its language request, the home balance, and the co-op society list. Each test starts a fresh
 * AppDriver, which owns the app and the server it talks to, and stops it afterwards.
 */
package com.ta.wallet.tawallet.core;

import static com.ta.wallet.tawallet.core.CoreJobsTest.holds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.coop_banks.activities.CoOpMainActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Values one screen stores in GlobalClass under one name and the next screen reads under another. */
@RunWith(RobolectricTestRunner.class)
public class GlobalClassJoinsTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver for each test, so server state such as the balance set in a8 never carries
        // into another test.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void a1_loginShowsTheServersKeywordText() {
        LoginScreen login = app.startToLogin();
        assertEquals("en", app.server.last("MobileApp_LanguageDetails").get("LanguageCode"));
        assertTrue(holds(login.getWindow().getDecorView(), "Login to your wallet"));
    }

    @Test
    public void a8_homeShowsTheBalanceTheLoginGave() {
        // Set before login so that the login answer carries it; 4321.5 is shown with the rupee
        // sign and two decimals, as ₹ 4321.50.
        app.server.wallet.customers.get(AppDriver.MOBILE).balance = 4321.5;
        MainActivity home = app.startAndLogin();
        assertEquals("₹ 4321.50", ((TextView) home.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void m35_coOpBanksListTheSocietiesTheLoginGave() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Co-op Banks");
        CoOpMainActivity banks = AppDriver.next(home, CoOpMainActivity.class);
        RecyclerView list = banks.findViewById(R.id.recyclerView);
        // The list fills after the screen opens, so the test waits for a first row before the
        // screenshot and the check.
        AppDriver.await("the society list", () -> list.getChildCount() > 0);
        AppDriver.screenshot(banks, "coop_banks");
        assertTrue(holds(list, "Kadamba Co-operative Society"));
    }
}
