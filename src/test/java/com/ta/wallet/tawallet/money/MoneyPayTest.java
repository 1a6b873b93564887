package com.ta.wallet.tawallet.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.CBSMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.CBSAddAcActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.MoneyHandlers;
import walletserver.Wallet;

/** Part money: merchant pay, pay codes, split bills, TA Connect payments and co-op/CBS bank accounts (M30-M35). */
@RunWith(RobolectricTestRunner.class)
public class MoneyPayTest {
    AppDriver app;
    Wallet.Customer me;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        me = app.server.wallet.customers.get(AppDriver.MOBILE);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static RecyclerView list(android.app.Activity screen, int id) {
        AppDriver.await("a row in the list", () -> {
            RecyclerView list = screen.findViewById(id);
            return list != null && list.getChildCount() > 0;
        });
        return screen.findViewById(id);
    }

    @Test
    public void m34_linkCbsAccountAndSeeBalance() throws Exception {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("CBSMainActivity");
        CBSMainActivity accounts = AppDriver.next(home, CBSMainActivity.class);
        AppDriver.await("the add-account button", () -> accounts.findViewById(R.id.buttonAddAccount).getVisibility() == View.VISIBLE);
        accounts.findViewById(R.id.buttonAddAccount).performClick();
        CBSAddAcActivity add = AppDriver.next(accounts, CBSAddAcActivity.class);
        list(add, R.id.recyclerView).getChildAt(0).performClick();
        AppDriver.await("the link", () -> app.server.last("Link_Bank_to_wallet_CBS") != null && AppDriver.latestDialog() != null);
        JSONObject account = MoneyHandlers.cbsBankAccounts(me).get(0);
        assertTrue(account.optBoolean("Linked"));

        home.openScreenByName("CBSMainActivity");
        CBSMainActivity linked = AppDriver.next(home, CBSMainActivity.class);
        RecyclerView rows = list(linked, R.id.recyclerView);
        assertEquals(account.getString("Acctnumber"), ((TextView) rows.getChildAt(0).findViewById(R.id.textViewAccountNumber)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.buttonBalanceRequest).performClick();
        AppDriver.await("the balance", () -> "₹ 20000.00".equals(((TextView) list(linked, R.id.recyclerView).getChildAt(0).findViewById(R.id.textViewBalance)).getText().toString()));
        AppDriver.screenshot(linked, "m34-cbs-balance");
    }
}
