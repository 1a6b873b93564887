/*
 * Robolectric tests of post-office agent jobs: registering a customer, pulling money and a balance
 * enquiry, each reached through the Feature Phone tile and the FPUtility grid by open. In the OTP
 * flows the form starts DoPOTP for a result. otpScreenStarted takes that intent from the form's
 * shadow queue and stores it in the static field started. enterOtp then builds the OTP screen from
 * that intent, types the OTP that the server keeps on the agent's record, and passes the screen's
 * result back to the form. The Aadhaar flows go through a confirm dialog and
 * AadhaarJobsTest.captureFinger instead. Assertions read the server's recorded requests, the
 * customers' balances, the latest dialog's text and the cleared form fields.
 */
package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.DOPBalanceEnquiry;
import com.ta.wallet.tawallet.agent.View.Activities.DoPOTP;
import com.ta.wallet.tawallet.agent.View.Activities.DoPPullMoney;
import com.ta.wallet.tawallet.agent.View.Activities.DoPRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.FPUtility;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;

import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import walletserver.Wallet;

/** Post-office agent jobs (D8-D10) from the FP utility menu; the fingerprint reader stand-in reports no device. */
@RunWith(RobolectricTestRunner.class)
public class DoPJobsTest {
    AppDriver app;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Unlike a plain start-and-login, this logs in explicitly as AppDriver.AGENT, whose
        // customer record holds the pending OTPs and the agent balance.
        home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Opens a fresh FPUtility menu from home each time and taps the grid cell by its label, so
     * every test starts from the same navigation path.
     */
    private <T extends Activity> T open(String cell, Class<T> screen) {
        AppDriver.tapTile(home, "Feature Phone");
        FPUtility menu = AppDriver.next(home, FPUtility.class);
        GridView grid = menu.findViewById(R.id.fp_utility_grid);
        AppDriver.tapText(grid, cell);
        return AppDriver.next(menu, screen);
    }

    /** Types the OTP the server sent the customer (or a wrong one) on the OTP screen the form started, and hands its result back. */
    private void enterOtp(Activity form, String pendingKey, boolean right) throws Exception {
        // No resend: passing null skips the resend branch of the overload below.
        enterOtp(form, pendingKey, right, null);
    }

    /** The same, asking first for the OTP again by "Resend OTP" (the request of that type goes out once more). */
    private void enterOtp(Activity form, String pendingKey, boolean right, String resentType) throws Exception {
        // Must come first: it fills the static started field that the rest of this method and
        // receiveResult use.
        Intent started = awaitStarted(form);
        // Robolectric only records the started intent, so the OTP screen is built and set up by
        // hand from it.
        DoPOTP otpScreen = Robolectric.buildActivity(DoPOTP.class, started).setup().get();
        if (resentType != null) {
            View resend = otpScreen.findViewById(R.id.DOP_OTP_resend_otp_layout);
            // The count of requests of this type before the resend; the wait below expects exactly
            // one more.
            long sent = app.server.received.stream().filter(r -> r.type.equals(resentType)).count();
            // the resend stays off for its first 70 seconds
            AppDriver.tap(resend);
            // Moves the main looper's clock past the 70 seconds, so the second tap finds the
            // resend enabled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
            AppDriver.tap(resend);
            // Exactly one more request: a count of sent + 1, not merely a larger one.
            AppDriver.await("the OTP sent again", () -> app.server.received.stream().filter(r -> r.type.equals(resentType)).count() == sent + 1);
            AppDriver.screenshot(otpScreen, "d8_otp_resent");
        }
        Wallet.Customer agent = app.server.wallet.customers.get(AppDriver.AGENT);
        // The OTP is read from the agent's record under the pending key (for example
        // "dopRegistration" or "dopPull") as the JSON field "OTP".
        String otp = ((JSONObject) agent.values.get(pendingKey)).getString("OTP");
        // The wrong value is always different from the real one: "999999" unless the real OTP is
        // "999999", in which case "111111".
        AppDriver.type(otpScreen.findViewById(R.id.ET_DOP_OTP_mob_otp), right ? otp : otp.equals("999999") ? "111111" : "999999");
        AppDriver.tap(otpScreen.findViewById(R.id.Btn_DOP_OTP));
        // Waits until the OTP screen has finished, so its result code and result intent are set
        // before they are read.
        AppDriver.await("the OTP screen to close", otpScreen::isFinishing);
        // Hands the OTP screen's result to the form as the reply to the captured intent, which
        // runs the form's result handling.
        shadowOf(form).receiveResult(started, shadowOf(otpScreen).getResultCode(), shadowOf(otpScreen).getResultIntent());
    }

    private static Intent awaitStarted(Activity form) {
        AppDriver.await("the OTP screen", () -> otpScreenStarted(form));
        // Returns the intent that otpScreenStarted stored once the wait succeeded.
        return started;
    }

    /** Title and text of the latest dialog. */
    private static String dialogText() {
        // Reads title_text and content_text of the latest dialog and joins them with a space, so
        // the contains checks can match either part.
        return ((TextView) AppDriver.latestDialog().findViewById(R.id.title_text)).getText() + " "
                + ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText();
    }

    private static boolean otpScreenStarted(Activity form) {
        ShadowActivity.IntentForResult next;
        // Drains the form's queue of activities started for a result; entries that are not DoPOTP
        // are discarded for good.
        while ((next = shadowOf(form).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent().getClassName().equals(DoPOTP.class.getName())) {
                started = next.intent;
                return true;
            }
        }
        return false;
    }

    /**
     * Static so that the static helpers can share it; it is written only by otpScreenStarted.
     */
    static Intent started;

    private static void fillRegistration(DoPRegistration form, String mobile) {
        AppDriver.type(form.findViewById(R.id.ET_dopr_name), "Lakshmi Devi");
        AppDriver.type(form.findViewById(R.id.ET_dopr_mobile), mobile);
        AppDriver.type(form.findViewById(R.id.ET_dopr_address), "Main Road, Guntur");
        AppDriver.type(form.findViewById(R.id.ET_dopr_age), "34");
        // the gender, under its caption, is chosen before "Create wallet"
        RadioGroup gender = form.findViewById(R.id.RG_dopr_genderSelection);
        // The caption is taken as the sibling just before the radio group in its parent; the next
        // line checks that it reads "Gender".
        View caption = ((ViewGroup) gender.getParent()).getChildAt(((ViewGroup) gender.getParent()).indexOfChild(gender) - 1);
        assertEquals("Gender", ((TextView) caption).getText().toString());
        AppDriver.tap(form.findViewById(R.id.RB_dopr_female));
        // Compares window y-coordinates: the female option must sit above the Create wallet button
        // while its caption is shown.
        assertTrue(caption.isShown() && top(form.findViewById(R.id.RB_dopr_female)) < top(form.findViewById(R.id.btn_dopr_createAccount)));
        AppDriver.screenshot(form, "d8_registration_gender");
        AppDriver.tap(form.findViewById(R.id.btn_dopr_createAccount));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Index 1 of getLocationInWindow is the top edge in window pixels.
        return at[1];
    }

    @Test
    public void d8_registerCustomerWithOtp() throws Exception {
        DoPRegistration form = open("User registration", DoPRegistration.class);
        fillRegistration(form, "9000054321");
        // Goes through the resend path, which sends a second DoP_Registration request before the
        // right OTP is typed.
        enterOtp(form, "dopRegistration", true, "DoP_Registration");
        assertEquals("9000054321", app.server.last("DoP_Registration").get("Mobile"));
        assertEquals("Female", app.server.last("DoP_Registration").get("Gender"));
        // The wallet exists on the server only after the right OTP, with the name typed in
        // fillRegistration.
        assertEquals("Lakshmi Devi", app.server.wallet.customers.get("9000054321").name);
        assertTrue(dialogText().contains("Wallet created"));
        // Email and Aadhaar were never typed, yet they are checked too, so the whole form must be
        // empty afterwards.
        assertCleared(form, R.id.ET_dopr_name, R.id.ET_dopr_mobile, R.id.ET_dopr_email, R.id.ET_dopr_address, R.id.ET_dopr_age, R.id.et_CD_dopr_Aadhaar);
    }

    /** The form is empty again, ready for the next customer. */
    private static void assertCleared(Activity form, int... fields) {
        // Each listed field must read exactly "", and the screenshot is named after the form's
        // class plus "_cleared".
        for (int field : fields) assertEquals("", ((TextView) form.findViewById(field)).getText().toString());
        AppDriver.screenshot(form, form.getClass().getSimpleName() + "_cleared");
    }

    @Test
    public void d8_wrongOtpCreatesNoWallet() throws Exception {
        DoPRegistration form = open("User registration", DoPRegistration.class);
        fillRegistration(form, "9000054321");
        enterOtp(form, "dopRegistration", false);
        // With the wrong OTP the server creates no customer record for the mobile number.
        assertFalse(app.server.wallet.customers.containsKey("9000054321"));
        assertTrue(dialogText().contains("Invalid OTP"));
    }

    private DoPPullMoney pull(String mobile, String amount) {
        DoPPullMoney form = open("Pull Money", DoPPullMoney.class);
        AppDriver.type(form.findViewById(R.id.ET_doppm_mobile), mobile);
        AppDriver.type(form.findViewById(R.id.ET_doppm_amount), amount);
        // Proceed is tapped here, so the caller either waits for the OTP screen or for a refusal
        // dialog.
        AppDriver.tap(form.findViewById(R.id.btn_doppm_proceed));
        return form;
    }

    @Test
    public void d9_pullMoneyFromCustomerWithOtp() throws Exception {
        DoPPullMoney form = pull("9123456780", "200");
        enterOtp(form, "dopPull", true);
        // The customer starts at 250 (see the refusal test), so a pull of 200 leaves 50, and the
        // agent goes from 20000 to 20200.
        assertEquals(50.0, app.server.wallet.customers.get("9123456780").balance, 0.001);
        assertEquals(20200.0, app.server.wallet.customers.get(AppDriver.AGENT).balance, 0.001);
        assertTrue(dialogText().contains("withdrawn from 9123456780"));
        assertCleared(form, R.id.ET_doppm_mobile, R.id.ET_doppm_amount);
    }

    @Test
    public void d9_pullMoneyBeyondCustomerBalanceIsRefused() {
        DoPPullMoney form = pull("9123456780", "300");
        // The dialog and its content view are checked before dialogText reads them, so polling
        // never dereferences a missing dialog.
        AppDriver.await("the refusal", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.content_text) != null
                && dialogText().contains("Insufficient"));
        // No DoPOTP intent is in the queue after the refusal; the queue is drained by this check.
        assertFalse(otpScreenStarted(form));
        // A pull of 300 is more than the 250 balance, so the pull is refused and the balance is
        // unchanged.
        assertEquals(250.0, app.server.wallet.customers.get("9123456780").balance, 0.001);
    }

    @Test
    public void d9_pullMoneyFromCustomerByAadhaar() {
        DoPPullMoney form = open("Pull Money", DoPPullMoney.class);
        AppDriver.tap(form.findViewById(R.id.radioAadhaarUser));
        // The Aadhaar option must lie above the Proceed button in the window.
        assertTrue(top(form.findViewById(R.id.radioAadhaarUser)) < top(form.findViewById(R.id.btn_doppm_proceed)));
        AppDriver.screenshot(form, "d9_pull_money_by_aadhaar");
        AppDriver.type(form.findViewById(R.id.ET_doppm_aadhaar), AadhaarJobsTest.RAVI_AADHAAR);
        AppDriver.type(form.findViewById(R.id.ET_doppm_amount), "100");
        AppDriver.tap(form.findViewById(R.id.btn_doppm_proceed));
        // The Aadhaar route asks for confirmation before the fingerprint is captured.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        AadhaarJobsTest.captureFinger(form);
        AppDriver.await("the pull", () -> app.server.last("PullMoneyAadhaarAuthentication") != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.content_text) != null);
        // The amount typed as "100" reaches the server as "100.0".
        assertEquals("100.0", app.server.last("PullMoneyAadhaarAuthentication").get("Amount"));
        assertTrue(dialogText().contains("Rs 100.00 withdrawn from 9123456780"));
        // 250 less 100 leaves 150 for the customer, and the agent goes from 20000 to 20100.
        assertEquals(150.0, app.server.wallet.customers.get("9123456780").balance, 0.001);
        assertEquals(20100.0, app.server.wallet.customers.get(AppDriver.AGENT).balance, 0.001);
    }

    @Test
    public void d10_customerBalanceEnquiryWithOtp() throws Exception {
        // The enquiry form uses the same field and button ids as Pull Money.
        DOPBalanceEnquiry form = open("Balance Enquiry", DOPBalanceEnquiry.class);
        AppDriver.type(form.findViewById(R.id.ET_doppm_mobile), "9123456780");
        AppDriver.tap(form.findViewById(R.id.btn_doppm_proceed));
        enterOtp(form, "dopPull", true);
        // The enquiry is sent as a DoP_PullMoney request with amount "0.0", and its OTP is kept
        // under "dopPull".
        assertEquals("0.0", app.server.last("DoP_PullMoney").get("Amount"));
        assertTrue(dialogText().contains("Available balance of 9123456780: Rs 250.00"));
        // An enquiry moves no money, so the customer's balance stays 250.
        assertEquals(250.0, app.server.wallet.customers.get("9123456780").balance, 0.001);
        assertCleared(form, R.id.ET_doppm_mobile);
    }

    @Test
    public void d10_customerBalanceEnquiryByAadhaar() {
        DOPBalanceEnquiry form = open("Balance Enquiry", DOPBalanceEnquiry.class);
        AppDriver.tap(form.findViewById(R.id.radioAadhaarUser));
        AppDriver.type(form.findViewById(R.id.ET_doppm_aadhaar), AadhaarJobsTest.RAVI_AADHAAR);
        AppDriver.tap(form.findViewById(R.id.btn_doppm_proceed));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        AadhaarJobsTest.captureFinger(form);
        AppDriver.await("the balance", () -> app.server.last("PullMoneyAadhaarAuthentication") != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.content_text) != null);
        // The Aadhaar number typed on the form is sent as the request's UID.
        assertEquals(AadhaarJobsTest.RAVI_AADHAAR, app.server.last("PullMoneyAadhaarAuthentication").get("UID"));
        assertTrue(dialogText().contains("Available balance of 9123456780: Rs 250.00"));
        assertEquals(250.0, app.server.wallet.customers.get("9123456780").balance, 0.001);
    }
}
