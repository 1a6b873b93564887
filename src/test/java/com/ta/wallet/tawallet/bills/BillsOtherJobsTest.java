package com.ta.wallet.tawallet.bills;

import static com.ta.wallet.tawallet.AppDriver.await;
import static com.ta.wallet.tawallet.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.GHMCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.PropertyTaxActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.PropertyTaxDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.TradeLicenseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.TradeLicenseDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.WaterBillActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NewPaybills;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.Wallet;

/** Part B: water, school fees, auto-pay, GHMC and FASTag purchase, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BillsOtherJobsTest {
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

    @Test
    public void b16_waterBill() {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("NewPaybills");
        NewPaybills bills = AppDriver.next(home, NewPaybills.class);
        WaterBillActivity water = tapGrid(bills, R.id.paybill_utility_grid, 3, WaterBillActivity.class);
        type(water.findViewById(R.id.etFWaterBillCAN), "123456789");
        water.findViewById(R.id.btnFWBpaynow).performClick();
        await("bill shown", () -> dialogWith(R.id.custom_popup_confirm_button));
        AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button).performClick();
        await("payment confirmation", () -> dialogWith(R.id.confirm_button));
        AppDriver.latestDialog().findViewById(R.id.confirm_button).performClick();
        await("receipt mailed", () -> app.server.last("eMail_API") != null);
        double due = 100 + Math.abs("123456789".hashCode() % 900);
        assertEquals(5000 - due, me.balance, 0.001);
        assertEquals("123456789", app.server.last("PayHMWSSBBill").get("CAN"));
        assertTrue(shown("Water bill paid"));
        AppDriver.screenshot(water, "b16_water_paid");
    }

    @Test
    public void b20_ghmcPropertyTax() {
        GHMCActivity ghmc = openGhmc();
        PropertyTaxActivity tax = tapGrid(ghmc, R.id.paybill_utility_grid, 0, PropertyTaxActivity.class);
        type(tax.findViewById(R.id.etPtinNum), "1120345678");
        tax.findViewById(R.id.btnPtinSubmit).performClick();
        PropertyTaxDetails details = AppDriver.next(tax, PropertyTaxDetails.class);
        AppDriver.screenshot(details, "b20_property_tax");
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnProceed).getVisibility());
    }

    @Test
    public void b21_ghmcTradeLicence() {
        GHMCActivity ghmc = openGhmc();
        TradeLicenseActivity licence = tapGrid(ghmc, R.id.paybill_utility_grid, 1, TradeLicenseActivity.class);
        type(licence.findViewById(R.id.ettinNum), "TL2024001");
        licence.findViewById(R.id.btntinSubmit).performClick();
        TradeLicenseDetails details = AppDriver.next(licence, TradeLicenseDetails.class);
        AppDriver.screenshot(details, "b21_trade_licence");
        assertTrue(BillsJobsTest.dump(details.findViewById(R.id.tlTradeDetails)).contains("[Khairatabad 7B ]"));
        assertEquals(10, ((TableLayout) details.findViewById(R.id.tlTradeDues)).getChildCount());
    }

    /** The GHMC tile of the home screen's bill menu. */
    private GHMCActivity openGhmc() {
        MainActivity home = app.startAndLogin();
        RecyclerView menu = home.findViewById(R.id.recyclerView);
        layout(home);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (BillsJobsTest.dump(menu.getChildAt(i)).contains("[GHMC]")) menu.getChildAt(i).performClick();
        }
        return AppDriver.next(home, GHMCActivity.class);
    }

    private static <T extends Activity> T tapGrid(Activity screen, int gridId, int position, Class<T> next) {
        GridView grid = screen.findViewById(gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return AppDriver.next(screen, next);
    }

    private static boolean dialogWith(int id) {
        Dialog d = AppDriver.latestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null;
    }

    private static boolean shown(String text) {
        Dialog d = AppDriver.latestDialog();
        return d != null && d.isShowing() && BillsJobsTest.dump(d.getWindow().getDecorView()).contains(text);
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
