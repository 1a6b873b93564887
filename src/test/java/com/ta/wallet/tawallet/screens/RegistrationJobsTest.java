package com.ta.wallet.tawallet.screens;

import static org.junit.Assert.assertEquals;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.MobileOTP;
import com.ta.wallet.tawallet.agent.View.Activities.Registration;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.ScreensHandlers;
import walletserver.Wallet;

/** Registering new wallets (R1-R4): the login screen's register and the agent's registration. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {
    static final String NEW_MOBILE = "9988776655";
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
    public void r4_basicRegistrationWithMobileOtp() {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("Registration");
        Registration registration = AppDriver.next(home, Registration.class);
        KycJobsTest.typeAll(registration, R.id.regName, "Kiran Kumar", R.id.regEmail, "kiran@example.com", R.id.regMobile, NEW_MOBILE,
                R.id.regPass, "Kiran@123", R.id.regconfirmPass, "Kiran@123");
        registration.findViewById(R.id.btnRegProceed).performClick();
        MobileOTP otp = AppDriver.next(registration, MobileOTP.class);
        AppDriver.type(otp.findViewById(R.id.mobOtp), ScreensHandlers.smsOtp(app.server.wallet, NEW_MOBILE));
        AppDriver.await("registered", () -> app.server.wallet.customers.get(NEW_MOBILE) != null && AppDriver.latestDialog().isShowing());
        Wallet.Customer kiran = app.server.wallet.customers.get(NEW_MOBILE);
        assertEquals("Kiran Kumar", kiran.name);
        assertEquals("Kiran@123", kiran.password);
        AppDriver.screenshot(otp, "r4_registered");
    }
}
