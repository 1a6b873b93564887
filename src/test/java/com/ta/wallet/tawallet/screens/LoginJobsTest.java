/*
 * Robolectric tests drive the wallet app from its launcher or login screen through an AppDriver,
 * which runs a server that the app talks to and records each request that server receives. A test
 * may first edit the customer's stored values on that server. It then types and taps through
 * screens, waits on conditions with AppDriver.await and follows started activities with
 * AppDriver.next. Assertions check the screens shown as well as the server's record of requests or
 * its stored password. setUp builds a new AppDriver before each test and tearDown stops it
 * afterwards.
 */
package com.ta.wallet.tawallet.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.ChangePassword;
import com.ta.wallet.tawallet.agent.View.Activities.ForgotPassOtp;
import com.ta.wallet.tawallet.agent.View.Activities.ForgotPasswordReset;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.MerchantHomeActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCHomeActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NoInternetActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplashScreen;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.KycCategorySelectionNew;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs that start on the launcher or the login screen (A2, A3, A4, A5, A6). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Replaced before each test by setUp, so every test reaches the server, its customer records
     * and its request log through a fresh app.server.
     */
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Runs after each test whether it passed or threw, so the driver is stopped even when an
        // assertion fails midway.
        app.stop();
    }

    /**
     * Scans the whole received list on each call and counts requests of the given type. The result
     * is a snapshot: taken before and after a retry, the two counts show how many requests of that
     * type the retry sent.
     */
    private long count(String type) {
        return app.server.received.stream().filter(r -> r.type.equals(type)).count();
    }

    @Test
    public void a2_retryAfterNoNetworkGoesOnToLogin() {
        app.startAndLogin();
        // Points the app at a server where its requests fail, so the splash screen falls through
        // to the no-internet screen. Setting the property back before the tap is what lets the
        // retried request succeed.
        System.setProperty("wallet.server", "http://127.0.0.1:1");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.ensurePhonePermission();
        // the language texts fail first, then the version check: the screen left on shows the version check's failure
        NoInternetActivity offline;
        // The same NoInternetActivity opens for each failure, so the loop skips screens until it
        // reaches one whose xml extra names Version_Check.
        do offline = AppDriver.next(splash, NoInternetActivity.class); while (!offline.getIntent().getStringExtra("xml").contains("Version_Check"));
        // Taken before the retry, so the assertion below counts only the request that the tap
        // sends.
        long before = count("Version_Check");
        System.setProperty("wallet.server", app.server.url());
        AppDriver.tap(offline.findViewById(R.id.NITryAgain));
        // The resent version check's reply goes back to the splash screen, which goes on to the login.
        SplashScreen resumed = AppDriver.next(offline, SplashScreen.class);
        LoginScreen login = AppDriver.next(resumed, LoginScreen.class);
        // Exactly one more Version_Check shows that the tap resent that request once.
        assertEquals(before + 1, count("Version_Check"));
        // Finishing the login shows that the app can still be used after the retry.
        app.login(login, AppDriver.MOBILE, AppDriver.PASSWORD);
    }

    @Test
    public void a3_anOldPasswordAsksForAChange() {
        // the stand-in keeps the day the password was last set; 120 days ago is past the 90-day interval (a type-1
        // wallet: the full-KYC type 4 goes home unasked)
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("passwordSetOn", java.time.LocalDate.now().minusDays(120).toString());
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("WalletTypeID", "1");
        LoginScreen login = app.startToLogin();
        AppDriver.type(login.findViewById(R.id.mobile), AppDriver.MOBILE);
        AppDriver.type(login.findViewById(R.id.pass), AppDriver.PASSWORD);
        AppDriver.tap(login.findViewById(R.id.login));
        // Waits for the dialog's text and not just for any dialog, since an earlier dialog, or one
        // without content_text, would otherwise pass. The exact wording is checked next.
        AppDriver.await("the password-age alert", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.content_text) != null
                && ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString().contains("90 days"));
        Dialog alert = AppDriver.latestDialog();
        assertEquals("Your password has not been changed for more than 90 days. Please change it.",
                ((TextView) alert.findViewById(R.id.content_text)).getText().toString());
        TextView change = alert.findViewById(R.id.confirm_button);
        assertEquals("Change password", change.getText().toString());
        AppDriver.tap(change);
        // The alert belongs to the login screen, so its tap starts ChangePassword from there and
        // next must be given the login screen.
        ChangePassword changePassword = AppDriver.next(login, ChangePassword.class);
        AppDriver.type(changePassword.findViewById(R.id.changepassoldpwd), AppDriver.PASSWORD);
        AppDriver.type(changePassword.findViewById(R.id.changepassnewpwd), "Newpass@456");
        AppDriver.type(changePassword.findViewById(R.id.changepassconfirmpwd), "Newpass@456");
        AppDriver.tap(changePassword.findViewById(R.id.btnChangePassUpdate));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // the change logs out to a login screen, then opens the one that tells of the change (the one shown: started
        // last, it is handed back first)
        LoginScreen again = AppDriver.next(changePassword, LoginScreen.class);
        AppDriver.next(changePassword, LoginScreen.class);
        AppDriver.screenshot(again, "a3_passwordChanged");
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // the changed password sets the day to today: a login with it (the number is filled in) reaches the home with no
        // password-age alert
        AppDriver.type(again.findViewById(R.id.pass), "Newpass@456");
        AppDriver.tap(again.findViewById(R.id.login));
        // Reaching MainActivity after logging in with the new password shows that the age check
        // now passes.
        AppDriver.next(again, MainActivity.class);
    }

    @Test
    public void a3_aMinimumKycWalletUnusedOver28DaysOpensTheKycChoice() {
        // a minimum-KYC wallet whose last login, as the stand-in keeps it, was 30 days ago
        java.util.Map<String, Object> values = app.server.wallet.customers.get(AppDriver.MOBILE).values;
        // RBIStatus 3, WalletTypeID 0 and EKYCStatus 2 together set up the minimum-KYC case
        // described above.
        values.put("RBIStatus", "3");
        values.put("WalletTypeID", "0");
        values.put("EKYCStatus", "2");
        // Thirty days back is over the 28-day limit in the test name, so the check falls on the
        // KYC side at any time of day the test runs.
        values.put("LastSuccessfulLogin", java.time.LocalDateTime.now().minusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")));
        LoginScreen login = app.startToLogin();
        AppDriver.type(login.findViewById(R.id.mobile), AppDriver.MOBILE);
        AppDriver.type(login.findViewById(R.id.pass), AppDriver.PASSWORD);
        AppDriver.tap(login.findViewById(R.id.login));
        AppDriver.screenshot(AppDriver.next(login, KycCategorySelectionNew.class), "a3_kycChoiceAfter30Days");
        // logged in again from the launcher, the last login is today's: the home
        app.startAndLogin();
    }

    @Test
    // Play Core keeps its update manager in a static for the process: a sandbox of this test's own starts it afresh,
    // as a new app process does
    @org.robolectric.annotation.Config(instrumentedPackages = "com.google.android.play.core")
    public void a2_anUpdateInstalledWhileTheLoginShowsSaysSo() {
        LoginScreen login = app.startToLogin();
        // the store reports the flexible update's install as done
        login.sendBroadcast(new android.content.Intent("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
                .putExtra("package.name", login.getPackageName()).putExtra("install.status", 4));
        // Runs the work queued on the main looper, so the broadcast is delivered and its toast is
        // shown before the assertion reads it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("App updated successfully!!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a4_merchantLoginAndConsole() {
        LoginScreen login = app.startToLogin();
        AppDriver.tap(login.findViewById(R.id.merchant_rb));
        // In merchant mode the mobile field takes an id rather than a phone number. The id and
        // password must match a merchant the server knows, or the console never opens.
        AppDriver.type(login.findViewById(R.id.mobile), "MER1001");
        AppDriver.type(login.findViewById(R.id.pass), "Merchant@1");
        AppDriver.tap(login.findViewById(R.id.login));
        MerchantHomeActivity console = AppDriver.next(login, MerchantHomeActivity.class);
        // Waits for two things: the server has received the transactions request, and the list has
        // an adapter. The adapter can be set only after the reply comes back.
        AppDriver.await("merchant transactions", () -> app.server.last("Vendor_Recent_Transactions") != null
                && ((androidx.recyclerview.widget.RecyclerView) console.findViewById(R.id.recyclerview_one)).getAdapter() != null);
        assertEquals("Campus Cafe", ((android.widget.TextView) console.findViewById(R.id.customername_tv)).getText().toString());
        // The item count checks that the list was filled from the reply, not just that an adapter
        // was set.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) console.findViewById(R.id.recyclerview_one)).getAdapter().getItemCount());
        AppDriver.screenshot(console, "merchant-console");
    }

    @Test
    public void a5_ncmcCardHolderLogin() {
        // The card password is stored apart from the wallet password, so this login uses Card@1234
        // and not PASSWORD.
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("ncmcPassword", "Card@1234");
        LoginScreen login = app.startToLogin();
        AppDriver.tap(login.findViewById(R.id.ncmc_rb));
        ((EditText) login.findViewById(R.id.mobile_ncmc)).setText("+91");
        AppDriver.type(login.findViewById(R.id.mobile_ncmc), AppDriver.MOBILE);
        AppDriver.tap(login.findViewById(R.id.login));
        // The first login tap only reveals the password field. The second tap, once the field
        // shows, does the login.
        AppDriver.await("password step", () -> login.findViewById(R.id.input_layout_password).getVisibility() == android.view.View.VISIBLE);
        AppDriver.type(login.findViewById(R.id.pass), "Card@1234");
        AppDriver.tap(login.findViewById(R.id.login));
        AppDriver.next(login, NCMCHomeActivity.class);
        assertEquals(AppDriver.MOBILE, app.server.last("NCMC_MTSLogin").get("Mobile_num"));
    }

    @Test
    public void a6_forgotPasswordWithOtp() {
        LoginScreen login = app.startToLogin();
        AppDriver.type(login.findViewById(R.id.mobile), AppDriver.MOBILE);
        AppDriver.tap(login.findViewById(R.id.forgot_password));
        ForgotPassOtp otp = AppDriver.next(login, ForgotPassOtp.class);
        // Resend OTP, once its 30 s wait is over, asks for the OTP again
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        AppDriver.tap(otp.findViewById(R.id.fp_resend_otp_layout));
        // Both the first OTP request and the resend go out as Generic_Mobile_OTP. Only the
        // Statement value tells them apart.
        AppDriver.await("OTP resent", () -> "ResendOTP".equals(app.server.last("Generic_Mobile_OTP").get("Statement")));
        AppDriver.screenshot(otp, "a6_forgotPasswordOtp");
        // Reads the OTP that the server stored for this customer, so the test does not depend on
        // how the OTP is made.
        AppDriver.type(otp.findViewById(R.id.etForgot_pass_otp), (String) app.server.wallet.customers.get(AppDriver.MOBILE).values.get("otp"));
        AppDriver.tap(otp.findViewById(R.id.btnFPOtp));
        ForgotPasswordReset reset = AppDriver.next(otp, ForgotPasswordReset.class);
        AppDriver.type(reset.findViewById(R.id.etFprNewpass), "Fresh@2024");
        AppDriver.type(reset.findViewById(R.id.etFprConfirmpass), "Fresh@2024");
        AppDriver.tap(reset.findViewById(R.id.btnResetPassword));
        AppDriver.await("reset", () -> app.server.last("Forgot_Password_Reset") != null && AppDriver.latestDialog() != null);
        // The server's stored password, not what the screen shows, proves that the reset was
        // applied.
        assertEquals("Fresh@2024", app.server.wallet.customers.get(AppDriver.MOBILE).password);
    }

    @Test
    public void a6_wrongOtpRefused() {
        LoginScreen login = app.startToLogin();
        AppDriver.type(login.findViewById(R.id.mobile), AppDriver.MOBILE);
        AppDriver.tap(login.findViewById(R.id.forgot_password));
        ForgotPassOtp otp = AppDriver.next(login, ForgotPassOtp.class);
        String right = (String) app.server.wallet.customers.get(AppDriver.MOBILE).values.get("otp");
        // Picks whichever of 000000 and 111111 differs from the stored OTP, so the typed value is
        // always wrong.
        AppDriver.type(otp.findViewById(R.id.etForgot_pass_otp), right.equals("000000") ? "111111" : "000000");
        AppDriver.tap(otp.findViewById(R.id.btnFPOtp));
        // A ValidateOTP request followed by a dialog marks the refusal.
        AppDriver.await("refusal", () -> app.server.last("Generic_Mobile_OTP").get("Statement").equals("ValidateOTP") && AppDriver.latestDialog() != null);
        // No started activity means the reset screen never opened.
        assertTrue(org.robolectric.Shadows.shadowOf(otp).getNextStartedActivity() == null);
        // The stored password is still PASSWORD, so the refused OTP changed nothing.
        assertEquals(AppDriver.PASSWORD, app.server.wallet.customers.get(AppDriver.MOBILE).password);
    }
}
