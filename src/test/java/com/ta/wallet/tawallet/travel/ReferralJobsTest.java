/*
 * Checks how the Refer & Earn tile routes a customer, going by the login values and referral rows
 * seeded on the server. With no EKYCStatus the tile only shows a KYC warning and starts nothing.
 * With EKYCStatus "1" it opens the dashboard, from which a referral is sent. With an empty TACID
 * it opens registration, or the list of referrers when another customer has a pending referral
 * naming this mobile. Accepting registers the member and updates the referrer's row.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities.TACReferNEarn;
import com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities.TACReferUser;
import com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities.TACReferersList;
import com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities.TACRegistration;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import walletserver.Wallet;

/** Refer and earn (T17-T19): open only to customers with Aadhaar e-KYC. */
@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest {
    /**
     * A fresh driver per test, so login values seeded in one test never reach another.
     */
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
        AppDriver.tapTile(home, "Refer & Earn");
        AppDriver.await("kyc warning", () -> TravelUi.dialogText().equals("Please upgrade to full KYC to use this service"));
        // server.last gives null when no request of that name arrived, so the warning must come
        // without any referral call.
        assertEquals(null, app.server.last("TAconnectRefer"));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void t18_referACustomer() throws Exception {
        Wallet.Customer asha = app.server.wallet.customers.get(AppDriver.MOBILE);
        // The login reply's EKYCStatus of "1" is what lets the tile open the dashboard instead of
        // the KYC warning.
        asha.values.put("login", new JSONObject().put("EKYCStatus", "1"));
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Refer & Earn");
        TACReferNEarn dashboard = AppDriver.next(home, TACReferNEarn.class);
        AppDriver.tap(dashboard.findViewById(R.id.llreferMainlayout));
        TACReferUser refer = AppDriver.next(dashboard, TACReferUser.class);
        AppDriver.type(refer.findViewById(R.id.mobile), "9123456780");
        AppDriver.tap(refer.findViewById(R.id.referbutton));
        // Sending the referral first asks for confirmation; the success message only follows the
        // confirm.
        TravelUi.confirmDialog();
        AppDriver.await("referred", () -> TravelUi.dialogText().equals("Your referral has been sent successfully"));
        // The server appends each sent referral to the referrer's "referrals" rows.
        assertEquals("9123456780", TravelUi.rows(asha, "referrals").get(0).getString("MobileNumber"));
    }

    /** A member-to-be nobody referred reaches registration: the terms open and close from their arrow. */
    @Test
    public void t19_registrationTermsOpenFromTheirArrow() throws Exception {
        Wallet.Customer ravi = app.server.wallet.customers.get("9123456780");
        // An empty TACID marks a customer who is not yet a member, so the tile leads to
        // registration.
        ravi.values.put("login", new JSONObject().put("EKYCStatus", "1").put("TACID", ""));
        // Logs in with the second customer's mobile through the login screen, since startAndLogin
        // uses AppDriver.MOBILE.
        MainActivity home = app.login(app.startToLogin(), ravi.mobile, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "Refer & Earn");
        TACRegistration register = AppDriver.next(home, TACRegistration.class);
        // The terms start hidden; each arrow tap toggles them, checked both ways below.
        assertEquals(false, register.findViewById(R.id.tacTCDesc).isShown());
        AppDriver.tap(register.findViewById(R.id.imglimitsView));
        assertEquals(true, register.findViewById(R.id.tacTCDesc).isShown());
        AppDriver.screenshot(register, "t19_terms");
        AppDriver.tap(register.findViewById(R.id.imglimitsView));
        assertEquals(false, register.findViewById(R.id.tacTCDesc).isShown());
    }

    /** Ravi, referred by Asha, accepts and becomes a member; Asha's referral shows him registered. */
    @Test
    public void t19_acceptReferralAndRegister() throws Exception {
        Wallet.Customer asha = app.server.wallet.customers.get(AppDriver.MOBILE), ravi = app.server.wallet.customers.get("9123456780");
        // A pending referral from the default customer naming the second mobile is what sends the
        // tile to the referrers list.
        asha.values.put("referrals", new ArrayList<>(List.of(new JSONObject().put("MobileNumber", ravi.mobile).put("TACID", "").put("TACResitrationStatus", "Pending"))));
        ravi.values.put("login", new JSONObject().put("EKYCStatus", "1").put("TACID", ""));
        MainActivity home = app.login(app.startToLogin(), ravi.mobile, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "Refer & Earn");
        TACReferersList referrers = AppDriver.next(home, TACReferersList.class);
        TravelUi.awaitText(referrers, "Asha Rao");
        AppDriver.tap(referrers.findViewById(R.id.tv_approve_request));
        TravelUi.confirmDialog();
        // The member's new TAC ID is "TAC" followed by the member's mobile.
        AppDriver.await("registered", () -> TravelUi.dialogText().equals("You are now registered as a member. Your TAC ID is TAC" + ravi.mobile));
        // The registration request names the referrer by TAC ID, built the same way from the
        // referrer's mobile.
        assertEquals("TAC" + AppDriver.MOBILE, app.server.last("TAconnectRefer").get("ReferenceTACID"));
        // The server marks the referrer's matching row Registered on acceptance.
        assertEquals("Registered", TravelUi.rows(asha, "referrals").get(0).getString("TACResitrationStatus"));
        AppDriver.screenshot(referrers, "t19_registered");
    }
}
