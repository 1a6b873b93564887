package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Refer and earn (T17): open only to customers with Aadhaar e-KYC. */
@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest {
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
    public void t17_referAndEarnNeedsAadhaarKyc() {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("TACReferNEarn");
        AppDriver.await("kyc warning", () -> TravelUi.dialogText().equals("Please upgrade to full KYC to use this service"));
        assertEquals(null, app.server.last("TAconnectRefer"));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
