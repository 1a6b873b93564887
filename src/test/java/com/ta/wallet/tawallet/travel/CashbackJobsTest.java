/*
 * Tests cashback promo codes on a merchant payment, plus the offers popup shown at login.
 * applyPromo logs in, opens MerchantPay, enters merchant M10025 and the amount, and taps Apply
 * Promo Code. It then builds the promo screen by hand from the intent the payment screen started
 * for a result, applies FLAT10 and delivers that screen's result back to the payment screen. The
 * two t15 tests check the campaign request and the cashback shown for an amount above and one
 * below the offer's minimum. t16 seeds the login response, makes the device report a secure lock,
 * and follows the popup's Know more to the offers page.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Cashback.PromoCodesActivity;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.GiftVoucherCategory;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.OffersActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowActivity;

/** Cashback promo codes on a merchant payment (T15). */
@RunWith(RobolectricTestRunner.class)
public class CashbackJobsTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own driver and server, so the campaign requests the asserts read come
        // from that test alone.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the promo codes for a payment of amount and applies the listed code; returns the payment screen. */
    private MerchantPay applyPromo(String amount) {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("MerchantPay");
        MerchantPay pay = AppDriver.next(home, MerchantPay.class);
        AppDriver.type(pay.findViewById(R.id.MPetMerchantId), "M10025");
        AppDriver.type(pay.findViewById(R.id.MPetAmount), amount);
        AppDriver.tap(pay.findViewById(R.id.tvApplyPromoCode));
        // A one-slot array, because the lambda below cannot assign a local variable. It keeps the
        // intent the first time the payment screen has started one.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppDriver.await("promo codes", () -> (started[0] = shadowOf(pay).getNextStartedActivityForResult()) != null);
        // The started activity does not run by itself under Robolectric, so the promo screen is
        // built from the captured intent.
        PromoCodesActivity promos = Robolectric.buildActivity(PromoCodesActivity.class, started[0].intent).setup().get();
        TravelUi.awaitText(promos, "FLAT10");
        // The Apply button is found inside the parent of the FLAT10 text, meaning the button on
        // that code's own row.
        AppDriver.tap(((android.view.View) TravelUi.findText(promos.getWindow().getDecorView(), "FLAT10").getParent()).findViewById(R.id.tvApply));
        AppDriver.await("promo applied", promos::isFinishing);
        // Hands the promo screen's result code and data back to the payment screen, as the system
        // would on return.
        shadowOf(pay).receiveResult(started[0].intent, shadowOf(promos).getResultCode(), shadowOf(promos).getResultIntent());
        return pay;
    }

    @Test
    public void t15_applyPromoCodeToMerchantPayment() {
        MerchantPay pay = applyPromo("300");
        assertEquals("M10025", app.server.last("Merchant_Cashback_Campaigns").get("MerchantID"));
        // The amount typed as 300 reaches the server as 300.0.
        assertEquals("300.0", app.server.last("Merchant_Cashback_Campaigns").get("Amount"));
        // Opened from home, not from a scanned code: no vendor is looked up (its error would wipe the merchant ID).
        assertEquals(null, app.server.last("Get_XOXO_Cafeteria_VendorsDetails"));
        // At 300 the shown cashback ends in 30.00, that is 10% of the amount.
        assertTrue(((TextView) pay.findViewById(R.id.tvCashbackamountdisplay)).getText().toString().endsWith("30.00"));
        // The remove icon beside the applied code takes it off: the code can be applied again.
        AppDriver.tap(pay.findViewById(R.id.ivRemovePromoCode));
        assertTrue(pay.findViewById(R.id.tvApplyPromoCode).isShown());
    }

    @Test
    public void t15_promoBelowMinimumAmountIsRefused() {
        // 50 is under the offer's 100 minimum.
        MerchantPay pay = applyPromo("50");
        assertEquals("GetCashbackAmountValue", app.server.last("Merchant_Cashback_Campaigns").get("Statement"));
        // String.valueOf turns a missing toast into the text null, so the check keeps polling
        // instead of throwing.
        AppDriver.await("refusal", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith(" Minimum payment for this offer is Rs 100"));
        // The refused code leaves no cashback amount ending in 0.00 on the screen.
        assertEquals(false, ((TextView) pay.findViewById(R.id.tvCashbackamountdisplay)).getText().toString().endsWith("0.00"));
    }

    /** A customer who has turned on screen-lock login gets the offer popup at login; Know more opens the offers page. */
    @Test
    public void t16_offersPageFromLoginPopup() throws Exception {
        // The login response for this customer enables the popup and gives its title, text and the
        // page that Know more opens.
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("login", new JSONObject().put("OfferPopUpEnable", "1")
                .put("OfferTitle", "Festive cashback").put("OfferDesc", "Get 5% back").put("OfferPageLink", "https://offers.wallet.example/festive.html"));
        // The shadow keyguard is made to report a secure lock, the screen-lock login state the
        // test needs.
        ShadowKeyguardManager keyguard = shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class));
        keyguard.setIsKeyguardSecure(true);
        keyguard.setIsDeviceSecure(true);
        MainActivity first = app.startAndLogin();
        // Confirms the first dialog after login, then passes the screen lock before using the home
        // screen.
        TravelUi.confirmDialog();
        TravelUi.unlock(first);
        AppDriver.tapTile(first, "Gift vouchers");
        GiftVoucherCategory away = AppDriver.next(first, GiftVoucherCategory.class);
        away.onBackPressed();
        // The popup is awaited on the home screen reached by going back from gift vouchers, not on
        // the first one.
        MainActivity home = AppDriver.next(away, MainActivity.class);
        AppDriver.await("offer popup", () -> "Get 5% back".equals(TravelUi.dialogText()));
        TravelUi.confirmDialog();
        OffersActivity offers = AppDriver.next(home, OffersActivity.class);
        // The offers page loads the OfferPageLink from the seeded login response.
        assertEquals("https://offers.wallet.example/festive.html", shadowOf((WebView) offers.findViewById(R.id.webView)).getLastLoadedUrl());
        AppDriver.screenshot(offers, "t16_offers");
    }
}
