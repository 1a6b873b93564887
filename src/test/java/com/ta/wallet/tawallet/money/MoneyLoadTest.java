package com.ta.wallet.tawallet.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.payu.india.Model.PayuConfig;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PaymentsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.deposit_module.DepositActivity;
import com.ta.wallet.tawallet.agent.View.Activities.deposit_module.WebViewActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part money: loading money into the wallet (M1-M7). */
@RunWith(RobolectricTestRunner.class)
public class MoneyLoadTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void m1_loadMoneyOpensGatewayWithAmount() {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("LoadMoney");
        LoadMoney screen = AppDriver.next(home, LoadMoney.class);
        AppDriver.type(screen.findViewById(R.id.etFAMamount), "500");
        screen.findViewById(R.id.btnFAMAddMoney).performClick();
        Intent[] started = new Intent[1];
        AppDriver.await("the gateway screen", () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PaymentsActivity.class.getName(), started[0].getComponent().getClassName());
        PayuConfig config = started[0].getParcelableExtra("payuConfig");
        assertTrue(config.getData(), config.getData().contains("&amount=500&"));
        assertEquals(5000, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
    }

    @Test
    public void m7_selfDepositOpensDepositPortal() {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("LoadMoney");
        LoadMoney load = AppDriver.next(home, LoadMoney.class);
        load.findViewById(R.id.btnFAMdepositModule).performClick();
        DepositActivity deposit = AppDriver.next(load, DepositActivity.class);
        ((Spinner) deposit.findViewById(R.id.spinnerDepositType)).setSelection(0);
        AppDriver.type(deposit.findViewById(R.id.editTextAmount), "2500");
        deposit.findViewById(R.id.buttonProceed).performClick();
        WebViewActivity portal = AppDriver.next(deposit, WebViewActivity.class);
        assertEquals("2500", portal.getIntent().getStringExtra("amount"));
        assertEquals("2500", app.server.last("TADeposits_Log").get("Amount"));
        assertEquals(portal.getIntent().getStringExtra("orderid"), app.server.last("TADeposits_Log").get("Order_Id"));
    }
}
