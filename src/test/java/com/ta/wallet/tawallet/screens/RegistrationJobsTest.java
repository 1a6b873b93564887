/*
 * Drives the app's registration routes end to end under Robolectric against the server held by
 * AppDriver. The routes are an agent's registration confirmed by a mobile OTP, the low-KYC form
 * with its PAN dialog, the medium-KYC form filled from an Aadhaar web e-KYC, and full-KYC
 * onboarding from an offline Aadhaar XML through to booking a video KYC. Each test gets its own
 * AppDriver from setUp and stops it in tearDown. The static helpers act as the WebView engine:
 * they fetch pages over HTTP or HTTPS, fire the screen's WebViewClient callbacks and, where the
 * screen loaded its HTMLOUT script, call the bridge's showHTML with the page markup. The
 * DeviceSpinner shadow, registered through Config, applies to every spinner in every test of the
 * class.
 */
package com.ta.wallet.tawallet.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.MobileOTP;
import com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding.NewFullKYCOnboarding;
import com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding.SelectKYCRegistrationScreen;
import com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess.VCIPScheduleActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.AadhaarSyntizenWebViewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.KYCListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationLowKYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities.RegistrationKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Registration;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import walletserver.ScreensHandlers;
import walletserver.Wallet;

/** Registering new wallets (R1-R4): the login screen's register and the agent's registration. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RegistrationJobsTest.DeviceSpinner.class)
public class RegistrationJobsTest {
    /** A spinner as on a device: its listener hears of a selection after the next layout, not within setSelection. */
    @org.robolectric.annotation.Implements(android.widget.AbsSpinner.class)
    public static class DeviceSpinner extends org.robolectric.shadows.ShadowAbsSpinner {
        /**
         * The AbsSpinner this shadow belongs to, filled in by Robolectric, so the call below can
         * reach the framework's own code on it.
         */
        @org.robolectric.annotation.RealObject android.widget.AbsSpinner spinner;

        /**
         * Calls the real AbsSpinner.setSelection through the Direct reflector instead of the
         * shadow's own handling, so the listener is told the framework's way; this is why the
         * tests call setSelection and then idle the main looper before reading the choice.
         */
        @org.robolectric.annotation.Implementation
        protected void setSelection(int position) {
            org.robolectric.util.reflector.Reflector.reflector(Direct.class, spinner).setSelection(position);
        }

        @org.robolectric.util.reflector.ForType(android.widget.AbsSpinner.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            void setSelection(int position);
        }
    }

    /**
     * The registering customer's mobile; tests ask the server for the OTP sent to it and look the
     * new customer up in wallet.customers under it.
     */
    static final String NEW_MOBILE = "9988776655";
    /**
     * Set anew before each test and stopped after it; every test reaches the server only as
     * app.server.
     */
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver per test, so one test's registrations are not looked up through another
        // test's driver.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test even when the test fails, so the driver built in setUp
        // is always stopped.
        app.stop();
    }

    @Test
    public void r4_basicRegistrationWithMobileOtp() {
        // The agent logs in first; this route starts from the agent's home tiles rather than the
        // login screen's register link.
        MainActivity home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "Registration");
        Registration registration = AppDriver.next(home, Registration.class);
        KycJobsTest.typeAll(registration, R.id.regName, "Kiran Kumar", R.id.regEmail, "kiran@example.com", R.id.regMobile, NEW_MOBILE,
                R.id.regPass, "Kiran@123", R.id.regconfirmPass, "Kiran@123");
        AppDriver.tap(registration.findViewById(R.id.btnRegProceed));
        MobileOTP otp = AppDriver.next(registration, MobileOTP.class);
        // The OTP is read from the server's record of SMS sent to NEW_MOBILE, so the test types
        // exactly the code the app requested.
        AppDriver.type(otp.findViewById(R.id.mobOtp), ScreensHandlers.smsOtp(app.server.wallet, NEW_MOBILE));
        // Both parts must hold: the customer saved on the server and the app's latest dialog
        // showing, so the assertions below do not run before the app has reacted to the reply.
        AppDriver.await("registered", () -> app.server.wallet.customers.get(NEW_MOBILE) != null && AppDriver.latestDialog().isShowing());
        Wallet.Customer kiran = app.server.wallet.customers.get(NEW_MOBILE);
        assertEquals("Kiran Kumar", kiran.name);
        // The password typed twice on the form is what the server stores for the customer.
        assertEquals("Kiran@123", kiran.password);
        AppDriver.screenshot(otp, "r4_registered");
    }

    /**
     * Plays the web view's engine for a screen's web view: fetches the page from the stand-in, finishes it and, where
     * the screen injects its page script, hands the script the page's markup.
     */
    static String showPage(WebView view, String url) throws Exception {
        // Opening the connection does not fetch yet; the trust setup below must come before
        // getInputStream.
        java.net.URLConnection connection = new java.net.URL(url).openConnection();
        // A 30-second read limit makes a stalled page fail the test instead of hanging it.
        connection.setReadTimeout(30000);
        // Only HTTPS connections get the custom trust; a plain HTTP page is read as it is.
        if (connection instanceof javax.net.ssl.HttpsURLConnection) trustStandIn((javax.net.ssl.HttpsURLConnection) connection);
        // The whole body is read and decoded as UTF-8 before any callback fires, so the page is
        // complete when the screen reacts.
        String page = new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        org.robolectric.shadows.ShadowWebView web = shadowOf(view);
        // onPageStarted comes before onPageFinished, as with a real engine; the favicon argument
        // is null.
        web.getWebViewClient().onPageStarted(view, url, null);
        web.getWebViewClient().onPageFinished(view, url);
        // The screen's onPageFinished may load a javascript: URL calling HTMLOUT.showHTML; if the
        // last loaded URL is anything else, the bridge is left alone and the page is returned.
        if (!web.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.showHTML")) return page;
        Object bridge = web.getJavascriptInterface("HTMLOUT");
        // The bridge is found under the name the page script uses, and showHTML is looked up by
        // reflection; setAccessible lets the call through whatever access its declaring class has.
        java.lang.reflect.Method showHtml = bridge.getClass().getDeclaredMethod("showHTML", String.class);
        showHtml.setAccessible(true);
        // The markup goes to the bridge wrapped in head tags, on the calling thread, so whatever
        // the screen does with it happens before showPage returns.
        showHtml.invoke(bridge, "<head>" + page + "</head>");
        return page;
    }

    /** The engine's trust for an https page of the stand-in: the certificate of the setting wallet.server.cert, for the loopback host. */
    static void trustStandIn(javax.net.ssl.HttpsURLConnection connection) throws Exception {
        // The system property wallet.server.cert must hold the server certificate in Base64 DER
        // form before any HTTPS page is fetched.
        java.security.cert.Certificate standIn = java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(
                new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(System.getProperty("wallet.server.cert"))));
        // A trust manager that accepts exactly one server certificate and nothing else.
        javax.net.ssl.X509TrustManager trust = new javax.net.ssl.X509TrustManager() {
            @Override
            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                // No client certificate is ever accepted; only server trust is used here.
                throw new java.security.cert.CertificateException("no client certificates");
            }

            @Override
            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                // Only the leaf certificate is compared, and only by equality with the decoded
                // one; any other chain is refused whoever issued it.
                if (!chain[0].equals(standIn)) throw new java.security.cert.CertificateException("not the stand-in's certificate");
            }

            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                // Offers the single decoded certificate as the only accepted issuer.
                return new java.security.cert.X509Certificate[]{(java.security.cert.X509Certificate) standIn};
            }
        };
        // Null key managers and a null random make the context use the defaults; only trust is
        // customised.
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, new javax.net.ssl.TrustManager[]{trust}, null);
        // The factory is set on this one connection, leaving the process-wide HTTPS defaults as
        // they are.
        connection.setSSLSocketFactory(tls.getSocketFactory());
        connection.setHostnameVerifier((host, session) -> host.equals("127.0.0.1"));
    }

    /** The Aadhaar e-KYC page a web view opened: its form, then the form sent back with the resident's Aadhaar number. */
    static void aadhaarWebEkyc(WebView view, String aadhaar) throws Exception {
        // The e-KYC URL the screen loaded; it must carry a query, since indexOf('?') returning -1
        // would make the substring below throw.
        String landing = shadowOf(view).getLastLoadedUrl();
        // The form page comes first, as the resident would see it, so the screen's callbacks run
        // for it before the submission.
        showPage(view, landing);
        // The submission keeps the landing's path and swaps its query; a landing of path?anything
        // becomes path?Entity=77&AadhaarNo=<number>&Consent=Y.
        showPage(view, landing.substring(0, landing.indexOf('?')) + "?Entity=77&AadhaarNo=" + aadhaar + "&Consent=Y");
    }

    @Test
    public void r2_mediumKycRegistrationByAadhaarWebEkyc() throws Exception {
        // Unlike R4 this starts from the login screen's register link, with no one logged in.
        LoginScreen login = app.startToLogin();
        AppDriver.tap(login.findViewById(R.id.register));
        SelectKYCRegistrationScreen choose = AppDriver.next(login, SelectKYCRegistrationScreen.class);
        AppDriver.tap(choose.findViewById(R.id.medkycCard));
        AadhaarSyntizenWebViewActivity ekyc = AppDriver.next(choose, AadhaarSyntizenWebViewActivity.class);
        WebView web = ekyc.findViewById(R.id.webView);
        // The screen must already have loaded the server's landing page, or the helper below would
        // fetch the wrong URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(app.server.url() + "/SyntizenAadhaarMobileLandingPage.aspx"));
        aadhaarWebEkyc(web, "436712345672");
        RegistrationKYCMediumActivity form = AppDriver.next(ekyc, RegistrationKYCMediumActivity.class);
        // The name is filled from the e-KYC reply; the test never types it.
        assertEquals("Kiran Kumar", ((android.widget.TextView) form.findViewById(R.id.Poiname)).getText().toString());
        // each section shows with its step and choice: no countdown before an OTP is sent, the bank fields for the checked IFSC
        assertFalse(form.findViewById(R.id.timerLayout).isShown());
        assertTrue(form.findViewById(R.id.llptoa).isShown() && !form.findViewById(R.id.llptop).isShown());
        AppDriver.screenshot(form, "r2_form_opened");
        AppDriver.type(form.findViewById(R.id.mobile), NEW_MOBILE);
        AppDriver.tap(form.findViewById(R.id.buttonVerify));
        AppDriver.await("OTP", () -> ScreensHandlers.smsOtp(app.server.wallet, NEW_MOBILE) != null);
        AppDriver.await("the countdown", () -> form.findViewById(R.id.timerLayout).isShown());
        AppDriver.type(form.findViewById(R.id.txt_pin_entry), ScreensHandlers.smsOtp(app.server.wallet, NEW_MOBILE));
        // Mobile verification counts as done once the server has a ValidateMobileOTP request and
        // the Verify button is disabled.
        AppDriver.await("mobile verified", () -> app.server.last("ValidateMobileOTP") != null && !form.findViewById(R.id.buttonVerify).isEnabled());
        // the payout goes to a nominee's wallet
        AppDriver.tap(form.findViewById(R.id.radioMMID));
        assertTrue(form.findViewById(R.id.llptop).isShown() && !form.findViewById(R.id.llptoa).isShown());
        KycJobsTest.typeAll(form, R.id.regEmail, "kiran@example.com", R.id.password, "Kiran@123", R.id.confirmPassword, "Kiran@123",
                R.id.etBeneficiaryName, "Asha Rao", R.id.etMMIDMobileNum, AppDriver.MOBILE, R.id.etMMIDMobileNumConf, AppDriver.MOBILE);
        // Date of birth, gender and pin code are never typed on this route, so the enrolment
        // values checked below can only come from the e-KYC data.
        AppDriver.tap(form.findViewById(R.id.buttonSubmit));
        AppDriver.await("registered", () -> app.server.wallet.customers.get(NEW_MOBILE) != null && AppDriver.latestDialog().isShowing());
        assertEquals("Kiran Kumar", app.server.wallet.customers.get(NEW_MOBILE).name);
        // The Aadhaar number given to the e-KYC page is kept on the customer under registration's
        // AadhaarNumber.
        assertEquals("436712345672", ((java.util.Map<?, ?>) app.server.wallet.customers.get(NEW_MOBILE).values.get("registration")).get("AadhaarNumber"));
        walletserver.WalletRequest enrolment = app.server.last("Wallet_Enrolment");
        // Here the date of birth is sent dashed, as 14-05-1992, while the low-KYC route sends a
        // slashed 12/04/1990.
        assertEquals("14-05-1992", enrolment.get("DOB"));
        assertEquals("Kiran@123", enrolment.get("Password"));
        assertEquals("M", enrolment.get("Gender"));
        assertEquals("500034", enrolment.get("PinCode"));
        assertEquals("Asha Rao", enrolment.get("BankAccountHolderName"));
        // The nominee's mobile typed into the MMID fields goes to the server as ReferenceMobile.
        assertEquals(AppDriver.MOBILE, enrolment.get("ReferenceMobile"));
        AppDriver.screenshot(form, "r2_registered");
    }

    /** The Aadhaar web e-KYC sent with a number no resident has; the engine hands the failure outcome to the bridge on its own thread. */
    static void failedEkycFromTheBridgeThread(WebView web) throws Exception {
        // Same landing rules as aadhaarWebEkyc: the URL must contain a query.
        String landing = shadowOf(web).getLastLoadedUrl();
        showPage(web, landing);
        // the form sent with an Aadhaar number no resident has: the outcome page tells of a failure
        String outcome = landing.substring(0, landing.indexOf('?')) + "?Entity=77&AadhaarNo=111122223333&Consent=Y";
        // The outcome page is fetched by hand, with no read limit, rather than through showPage,
        // so its bridge call can be made from another thread.
        java.net.URLConnection connection = new java.net.URL(outcome).openConnection();
        if (connection instanceof javax.net.ssl.HttpsURLConnection) trustStandIn((javax.net.ssl.HttpsURLConnection) connection);
        String page = new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // Only onPageFinished is fired for the outcome page; onPageStarted is skipped here.
        shadowOf(web).getWebViewClient().onPageFinished(web, outcome);
        // the engine calls the page script's bridge on a thread of its own
        Object bridge = shadowOf(web).getJavascriptInterface("HTMLOUT");
        java.lang.reflect.Method showHtml = bridge.getClass().getDeclaredMethod("showHTML", String.class);
        showHtml.setAccessible(true);
        // Reflective failures are rethrown unchecked because the Runnable cannot throw a checked
        // exception; InvocationTargetException is included, being a ReflectiveOperationException.
        Thread engine = new Thread(() -> {
            try {
                showHtml.invoke(bridge, "<head>" + page + "</head>");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        engine.start();
        // Joining waits for the bridge call to finish, so anything it queued on the main looper is
        // pending when this returns.
        engine.join();
    }

    @Test
    public void r2_aFailedAadhaarWebEkycSaysWhy() throws Exception {
        LoginScreen login = app.startToLogin();
        AppDriver.tap(login.findViewById(R.id.register));
        SelectKYCRegistrationScreen choose = AppDriver.next(login, SelectKYCRegistrationScreen.class);
        AppDriver.tap(choose.findViewById(R.id.medkycCard));
        AadhaarSyntizenWebViewActivity ekyc = AppDriver.next(choose, AadhaarSyntizenWebViewActivity.class);
        failedEkycFromTheBridgeThread(ekyc.findViewById(R.id.webView));
        // Runs the work queued on the main looper, where the screen's reaction to the bridge call
        // lands, before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Aadhaar EKYC Verification Failed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void r1_lowKycRegistration() {
        LoginScreen login = app.startToLogin();
        AppDriver.tap(login.findViewById(R.id.register));
        SelectKYCRegistrationScreen choose = AppDriver.next(login, SelectKYCRegistrationScreen.class);
        AppDriver.tap(choose.findViewById(R.id.lowkycCard));
        // The low-KYC card leads first to a list of KYC kinds, not straight to a form.
        KYCListActivity kycList = AppDriver.next(choose, KYCListActivity.class);
        // one choice at a time, its card coloured
        AppDriver.tap(kycList.findViewById(R.id.checkBoxMediumKYC));
        // Checking one option unchecks the other, both ways, as the next tap and assertion show.
        assertFalse(((android.widget.RadioButton) kycList.findViewById(R.id.checkBoxLowKYC)).isChecked());
        AppDriver.screenshot(kycList, "r1_kycListMediumChosen");
        AppDriver.tap(kycList.findViewById(R.id.checkBoxLowKYC));
        assertFalse(((android.widget.RadioButton) kycList.findViewById(R.id.checkBoxMediumKYC)).isChecked());
        // The terms must be accepted before Proceed moves on to the form.
        KycJobsTest.acceptTerms(kycList);
        AppDriver.tap(kycList.findViewById(R.id.buttonProceed));
        RegistrationLowKYCActivity form = AppDriver.next(kycList, RegistrationLowKYCActivity.class);
        AppDriver.type(form.findViewById(R.id.mobile), NEW_MOBILE);
        AppDriver.tap(form.findViewById(R.id.buttonVerify));
        AppDriver.await("OTP", () -> ScreensHandlers.smsOtp(app.server.wallet, NEW_MOBILE) != null);
        AppDriver.type(form.findViewById(R.id.txt_pin_entry), ScreensHandlers.smsOtp(app.server.wallet, NEW_MOBILE));
        // The PIN entry draws six boxes, one per OTP digit.
        assertEquals("a box for each OTP digit", 6, KycJobsTest.drawnBoxes(form.findViewById(R.id.txt_pin_entry)));
        android.widget.Spinner proof = form.findViewById(R.id.updatePOA);
        // The proof spinner gets its adapter only once the mobile is verified, so a non-null
        // adapter is taken as the sign.
        AppDriver.await("mobile verified", () -> proof.getAdapter() != null);
        proof.setSelection(1);
        // With DeviceSpinner the selection reaches the listener only on this idle; without it the
        // form would not yet have handled Aadhaar Card.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Aadhaar Card", proof.getSelectedItem());
        // the PAN, with the name, father's name and date of birth its dialog asks for
        AppDriver.type(form.findViewById(R.id.panNumber), "CKLPK7310D");
        // Typing the PAN on the form opens a dialog; latestDialog is that dialog only because
        // nothing else has opened since.
        Dialog pan = AppDriver.latestDialog();
        AppDriver.type(pan.findViewById(R.id.etPanName), "KIRAN KUMAR");
        AppDriver.type(pan.findViewById(R.id.etPanFatherName), "RAVI KUMAR");
        KycJobsTest.pickDate(form, pan.findViewById(R.id.etPanPanDOB));
        AppDriver.tap(pan.findViewById(R.id.btnPanVerify));
        // PAN verification counts as done once the form's Verify PAN button is disabled.
        AppDriver.await("PAN verified", () -> !form.findViewById(R.id.buttonVerifyPAN).isEnabled());
        walletserver.WalletRequest panCheck = app.server.last("Panverification_V2");
        assertEquals("KIRAN KUMAR", panCheck.get("Name"));
        assertEquals("RAVI KUMAR", panCheck.get("Fathername"));
        assertEquals("12/04/1990", panCheck.get("Dob"));
        // the payout goes to a nominee's wallet
        AppDriver.tap(form.findViewById(R.id.radioMMID));
        assertTrue(form.findViewById(R.id.llptop).isShown() && !form.findViewById(R.id.llptoa).isShown());
        // typeAll takes view-id and text pairs in turn; with MMID chosen the nominee's wallet
        // mobile is entered twice to confirm it.
        KycJobsTest.typeAll(form, R.id.etupdatePOA, "436712345672", R.id.Regname, "Kiran Kumar", R.id.regEmail, "kiran@example.com",
                R.id.password, "Kiran@123", R.id.confirmPassword, "Kiran@123", R.id.Poapc, "500034", R.id.etBeneficiaryName, "Asha Rao",
                R.id.etMMIDMobileNum, AppDriver.MOBILE, R.id.etMMIDMobileNumConf, AppDriver.MOBILE);
        KycJobsTest.pickDate(form, form.findViewById(R.id.etdateofbirth));
        AppDriver.tap(form.findViewById(R.id.radioMale));
        // The declaration must be ticked before Submit; it is tapped here, not typed.
        AppDriver.tap(form.findViewById(R.id.decalarationString));
        AppDriver.tap(form.findViewById(R.id.buttonSubmit));
        AppDriver.await("registered", () -> app.server.wallet.customers.get(NEW_MOBILE) != null && AppDriver.latestDialog().isShowing());
        Wallet.Customer kiran = app.server.wallet.customers.get(NEW_MOBILE);
        assertEquals("Kiran Kumar", kiran.name);
        assertEquals("Kiran@123", kiran.password);
        // Only the prefix of the stored address-proof number is checked, not the Aadhaar digits
        // typed into etupdatePOA.
        assertTrue(((java.util.Map<?, ?>) kiran.values.get("registration")).get("AddressProofNumber").toString().startsWith("AR"));
        walletserver.WalletRequest enrolment = app.server.last("Wallet_Enrolment");
        // The date of birth picked on the form is sent slashed, day first.
        assertEquals("12/04/1990", enrolment.get("DOB"));
        assertEquals("M", enrolment.get("Gender"));
        assertEquals("500034", enrolment.get("PinCode"));
        assertEquals("Asha Rao", enrolment.get("BankAccountHolderName"));
        assertEquals(AppDriver.MOBILE, enrolment.get("ReferenceMobile"));
        AppDriver.screenshot(form, "r1_registered");
    }

    /** A PAN mistyped on the form and corrected in its dialog; payout to a bank account whose IFSC is typed, no bank picked. */
    @Test
    public void r1_lowKycRegistrationWithCorrectedPanAndTypedIfsc() {
        LoginScreen login = app.startToLogin();
        AppDriver.tap(login.findViewById(R.id.register));
        SelectKYCRegistrationScreen choose = AppDriver.next(login, SelectKYCRegistrationScreen.class);
        AppDriver.tap(choose.findViewById(R.id.lowkycCard));
        KYCListActivity kycList = AppDriver.next(choose, KYCListActivity.class);
        // Low KYC is chosen directly here, without first trying the other option.
        AppDriver.tap(kycList.findViewById(R.id.checkBoxLowKYC));
        KycJobsTest.acceptTerms(kycList);
        AppDriver.tap(kycList.findViewById(R.id.buttonProceed));
        RegistrationLowKYCActivity form = AppDriver.next(kycList, RegistrationLowKYCActivity.class);
        AppDriver.type(form.findViewById(R.id.mobile), NEW_MOBILE);
        AppDriver.tap(form.findViewById(R.id.buttonVerify));
        AppDriver.await("OTP", () -> ScreensHandlers.smsOtp(app.server.wallet, NEW_MOBILE) != null);
        AppDriver.type(form.findViewById(R.id.txt_pin_entry), ScreensHandlers.smsOtp(app.server.wallet, NEW_MOBILE));
        android.widget.Spinner proof = form.findViewById(R.id.updatePOA);
        AppDriver.await("mobile verified", () -> proof.getAdapter() != null);
        proof.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last character is typed wrong on purpose; the dialog that opens carries its own copy
        // of the number.
        AppDriver.type(form.findViewById(R.id.panNumber), "CKLPK7310X");
        Dialog pan = AppDriver.latestDialog();
        ((android.widget.EditText) pan.findViewById(R.id.etPannumber)).getText().replace(9, 10, "D");
        AppDriver.type(pan.findViewById(R.id.etPanName), "KIRAN KUMAR");
        AppDriver.type(pan.findViewById(R.id.etPanFatherName), "RAVI KUMAR");
        KycJobsTest.pickDate(form, pan.findViewById(R.id.etPanPanDOB));
        AppDriver.tap(pan.findViewById(R.id.btnPanVerify));
        AppDriver.await("PAN verified", () -> !form.findViewById(R.id.buttonVerifyPAN).isEnabled());
        assertEquals("CKLPK7310D", app.server.last("Panverification_V2").get("PanCard"));
        // radioMMID is never tapped here, so the bank-account section, shown by default as R2
        // asserts, takes the account number twice and a typed IFSC without a bank picked from the
        // list.
        KycJobsTest.typeAll(form, R.id.etupdatePOA, "436712345672", R.id.Regname, "Kiran Kumar", R.id.regEmail, "kiran@example.com",
                R.id.password, "Kiran@123", R.id.confirmPassword, "Kiran@123", R.id.Poapc, "500034", R.id.etBeneficiaryName, "Kiran Kumar",
                R.id.etPtoABankAccNo, "30012345678", R.id.etPtoABankAccNoConf, "30012345678", R.id.etPtoAIFSC, "SBIN0001234");
        KycJobsTest.pickDate(form, form.findViewById(R.id.etdateofbirth));
        AppDriver.tap(form.findViewById(R.id.radioMale));
        AppDriver.tap(form.findViewById(R.id.decalarationString));
        AppDriver.tap(form.findViewById(R.id.buttonSubmit));
        AppDriver.await("registered", () -> app.server.wallet.customers.get(NEW_MOBILE) != null && AppDriver.latestDialog().isShowing());
        // The typed IFSC reaches the enrolment request unchanged.
        assertEquals("SBIN0001234", app.server.last("Wallet_Enrolment").get("IFSCCode"));
    }

    @Test
    public void r3_fullKycOnboarding() throws Exception {
        LoginScreen login = app.startToLogin();
        AppDriver.tap(login.findViewById(R.id.register));
        SelectKYCRegistrationScreen choose = AppDriver.next(login, SelectKYCRegistrationScreen.class);
        AppDriver.tap(choose.findViewById(R.id.fullkycCard));
        NewFullKYCOnboarding form = AppDriver.next(choose, NewFullKYCOnboarding.class);
        // each step shows when the code reaches it: at the start only the mobile number, no Register yet
        View register = form.findViewById(R.id.registerdetails);
        assertFalse(register.isShown());
        assertFalse(form.findViewById(R.id.decalarationString).isShown());
        assertFalse(form.findViewById(R.id.etBeneficiaryName).isShown());
        AppDriver.screenshot(form, "r3_start");
        Button verify = form.findViewById(R.id.buttonVerify);
        AppDriver.type(form.findViewById(R.id.mobile), NEW_MOBILE);
        AppDriver.tap(verify);
        // The Verify button's text is the sign of progress here: OTP Sent after the send, VERIFIED
        // after the code is checked.
        AppDriver.await("OTP sent", () -> "OTP Sent".contentEquals(verify.getText()));
        AppDriver.type(form.findViewById(R.id.txt_pin_entry), ScreensHandlers.smsOtp(app.server.wallet, NEW_MOBILE));
        assertEquals("a box for each OTP digit", 6, KycJobsTest.drawnBoxes(form.findViewById(R.id.txt_pin_entry)));
        AppDriver.await("mobile verified", () -> "VERIFIED".contentEquals(verify.getText()));
        // the offline Aadhaar XML: its zip, picked as a document, opened with the share code
        AppDriver.type(form.findViewById(R.id.aadhaarNumber), "436712345672");
        AppDriver.tap(form.findViewById(R.id.uploadofflineFile));
        // The upload tap starts a chooser; peekNextStartedActivity leaves it queued, and
        // getNextStartedActivity on the next line consumes it.
        AppDriver.await("file chooser", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(form).getNextStartedActivity().getAction());
        // The for-result record is kept because receiveResult must be given the same intent to
        // match the screen's request.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        // The zip is built for the same Aadhaar number with share code 4821, the code typed into
        // the dialog below to open it.
        java.io.File zip = ScreensHandlers.offlineAadhaarZip(form.getCacheDir(), "436712345672", "4821");
        Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/" + zip.getName());
        // The content URI is given the zip's stream in the shadow resolver, so the screen can read
        // the picked document through it.
        shadowOf(form.getContentResolver()).registerInputStream(document, new java.io.FileInputStream(zip));
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        Dialog shareCode = AppDriver.latestDialog();
        // The share-code dialog opens on receiving the file; a different code from the one the zip
        // was built with would not open it.
        AppDriver.type(shareCode.findViewById(R.id.et_tpin_utility_confirmTpin), "4821");
        AppDriver.tap(shareCode.findViewById(R.id.btn_tpin_utility_confirm_button));
        // The name comes from the opened XML, not from typing.
        assertEquals("Kiran Kumar", ((TextView) form.findViewById(R.id.Regname)).getText().toString());
        // personal details, PAN as proof of identity
        AppDriver.type(form.findViewById(R.id.regEmail), "kiran@example.com");
        ((Spinner) form.findViewById(R.id.updatePOI)).setSelection(1);
        // Idling lets the spinner's listener take index 1, the PAN choice, before Submit; see
        // DeviceSpinner.
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.tap(form.findViewById(R.id.buttonSubmit));
        AppDriver.type(form.findViewById(R.id.etupdatePOI), "CKLPK7310D");
        AppDriver.tap(form.findViewById(R.id.panverify));
        Dialog pan = AppDriver.latestDialog();
        AppDriver.type(pan.findViewById(R.id.etPanName), "KIRAN KUMAR");
        AppDriver.type(pan.findViewById(R.id.etPanFatherName), "RAVI KUMAR");
        KycJobsTest.pickDate(form, pan.findViewById(R.id.etPanPanDOB));
        AppDriver.tap(pan.findViewById(R.id.btnPanVerify));
        // The PAN counts as verified once its verify button is disabled.
        AppDriver.await("PAN verified", () -> !form.findViewById(R.id.panverify).isEnabled());
        assertEquals("12/04/1990", app.server.last("Panverification_V2").get("Dob"));
        // bank, password, TPIN, declaration
        AppDriver.type(form.findViewById(R.id.etBeneficiaryName), "Kiran Kumar");
        AppDriver.tap(form.findViewById(R.id.etBankList));
        // The bank list is a dialog fragment tagged fragment; the idle after it lets its dialog
        // and list be built before the list is read.
        AppDriver.await("bank list", () -> form.getSupportFragmentManager().findFragmentByTag("fragment") != null);
        shadowOf(Looper.getMainLooper()).idle();
        ListView banks = ((androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("fragment"))
                .getDialog().findViewById(R.id.listView);
        AppDriver.tapText(banks, "State Bank of India");
        KycJobsTest.typeAll(form, R.id.etPtoABankAccNo, "30012345678", R.id.etPtoABankAccNoConf, "30012345678");
        // Each section has its own submit button, taken in order: bank details, password, TPIN.
        AppDriver.tap(form.findViewById(R.id.buttonSubmitbankdetails));
        KycJobsTest.typeAll(form, R.id.password, "Kiran@123", R.id.confirmPassword, "Kiran@123");
        AppDriver.tap(form.findViewById(R.id.buttonSetpassword));
        // Setting the password is not enough; Register stays hidden until the TPIN is set.
        assertFalse(register.isShown());
        KycJobsTest.typeAll(form, R.id.et_tpin_create_newTpin, "2468", R.id.et_tpin_create_ConfirmNewTpin, "2468",
                R.id.et_tpin_create_security_answer, "Hyderabad");
        ((Spinner) form.findViewById(R.id.spincreateTpinChooseSecurityQuestion)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.tap(form.findViewById(R.id.buttonSetTPIN));
        assertTrue(register.isShown());
        AppDriver.screenshot(form, "r3_preview");
        AppDriver.tap(form.findViewById(R.id.decalarationString));
        AppDriver.tap(form.findViewById(R.id.registerdetails));
        // enrolled, logged in, video KYC requested: the day of the call
        VCIPScheduleActivity videoKyc = AppDriver.next(form, VCIPScheduleActivity.class);
        Wallet.Customer kiran = app.server.wallet.customers.get(NEW_MOBILE);
        assertEquals("Kiran Kumar", kiran.name);
        assertEquals("2468", kiran.tpin);
        java.util.Map<?, ?> registration = (java.util.Map<?, ?>) kiran.values.get("registration");
        assertEquals("CKLPK7310D", registration.get("AccountHolderPAN"));
        // The stored IFSC comes from the bank picked in the list, since none was typed on this
        // route.
        assertEquals("SBIN0000001", registration.get("IFSCCode"));
        assertEquals("Telangana", ((java.util.Map<?, ?>) kiran.values.get("vcipRequest")).get("State"));
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(2);
        // The month is passed less one because the picker counts months from 0; a day in June,
        // month 6, goes in as 5.
        KycJobsTest.pickDate(videoKyc, videoKyc.findViewById(R.id.etSlotDate), day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        AppDriver.tap(videoKyc.findViewById(R.id.buttonSubmit));
        // Booking returns to the login screen.
        AppDriver.next(videoKyc, LoginScreen.class);
        // The booked day is stored in ISO form, yyyy-MM-dd, as LocalDate.toString gives it.
        assertEquals(day.toString(), ((java.util.Map<?, ?>) kiran.values.get("vcip")).get("VCIPDate"));
        AppDriver.screenshot(videoKyc, "r3_videoKycBooked");
    }
}
