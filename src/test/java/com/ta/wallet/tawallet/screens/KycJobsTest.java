/*
 * Robolectric tests that drive the wallet app's screens through KYC jobs: the screens login routes
 * a customer to, wallet upgrades, and the agent's Aadhaar services. Each test seeds customer
 * records on the server that app.server holds, starts the app, then taps and types as a user
 * would. Afterwards it checks the requests the server recorded (app.server.last), the records it
 * changed, and what the screens show. A fresh AppDriver is made before each test and stopped after
 * it, so no test sees another's server state. The static helpers (acceptTerms, pickDate, typeAll,
 * drawnBoxes, screenshot) are package-visible so other test classes can reuse them.
 */
package com.ta.wallet.tawallet.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentConsent;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess.VCIPScheduleActivity;
import com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess.VCIPStatusPage;
import com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess.VideoKYC;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.KycUpgradeSelectionActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.Form60.Form60webviewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarUtility;
import com.ta.wallet.tawallet.agent.View.Activities.AgentAadhaarUpdate;
import com.ta.wallet.tawallet.agent.View.Activities.CaptureAgentUserBiometric;
import com.ta.wallet.tawallet.agent.View.Activities.KYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MobileUpdateOTP;
import com.ta.wallet.tawallet.agent.View.Activities.Registration;
import com.ta.wallet.tawallet.devices.AadhaarJobsTest;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWallet;
import com.ta.wallet.tawallet.agent.View.Activities.UpgradeWalletOTP;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.AccountClosureActivity;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.InactiveCustomersDueDiligenceActivity;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.KycCategorySelectionNew;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.NonOVDCustomerVerification;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateLowKYCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.AadhaarSyntizenWebView2Activity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCListsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers.UpdateKYCMediumActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** KYC jobs of existing customers: where login sends them under the RBI rules, upgrades, agent Aadhaar services (R5-R17). */
@RunWith(RobolectricTestRunner.class)
public class KycJobsTest {
    /**
     * Set by setUp before every test and stopped by tearDown after it. Tests reach both the app
     * and its server records through it.
     */
    AppDriver app;

    /**
     * Runs before each test. Because no AppDriver is shared, seeds written into one test's server
     * cannot reach another test.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    /**
     * Stops the driver even when a test fails, so that test's app and server do not carry into the
     * next one.
     */
    @After
    public void tearDown() {
        app.stop();
    }

    /** Logs in a customer whose standing the server reports with these login fields, up to the screen login opens. */
    private <T extends android.app.Activity> T loginTo(Class<T> expected, String... fields) {
        // The fields come as key, value pairs. For example ("RBIStatus", "5", "WalletTypeID", "0")
        // becomes {RBIStatus=5, WalletTypeID=0}. A repeated key keeps its last value, and an odd
        // count throws ArrayIndexOutOfBoundsException on fields[i + 1].
        Map<String, String> kyc = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) kyc.put(fields[i], fields[i + 1]);
        // The seed goes under "kyc" on the standard customer's record before the app starts, so
        // the login reply is built from it.
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("kyc", kyc);
        LoginScreen login = app.startToLogin();
        AppDriver.type(login.findViewById(R.id.mobile), AppDriver.MOBILE);
        AppDriver.type(login.findViewById(R.id.pass), AppDriver.PASSWORD);
        AppDriver.tap(login.findViewById(R.id.login));
        // Passes the screen login opened to AppDriver.next, typed as the class the caller expects.
        return AppDriver.next(login, expected);
    }

    /** The agent's home, whose wallet menu holds the agent's tiles. */
    private MainActivity agentHome() {
        // Logs in with the agent's number rather than the customer's, so the menu holds agent
        // tiles.
        return app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
    }

    @Test
    public void r5_kycCategoryAfterRbiMigration() {
        // RBIStatus 5 with WalletTypeID 0 and EKYCStatus 2 is the standing that routes login to
        // the category choice. r5, r6 and the cancelled-date test all reuse this triple.
        KycCategorySelectionNew choose = loginTo(KycCategorySelectionNew.class, "RBIStatus", "5", "WalletTypeID", "0", "EKYCStatus", "2");
        AppDriver.screenshot(choose, "r5_kycCategory");
        AppDriver.tap(choose.findViewById(R.id.checkBoxClosureAcc));
        AppDriver.tap(choose.findViewById(R.id.buttonProceed));
        // With the closure box ticked but the terms unticked, Proceed must start nothing. This
        // checks that the terms gate comes before the choice is acted on.
        assertNull("terms not accepted", shadowOf(choose).getNextStartedActivity());
        acceptTerms(choose);
        AppDriver.tap(choose.findViewById(R.id.buttonProceed));
        // Reads the intent Proceed started rather than running the closure screen; the test checks
        // only where it leads and what extra it carries.
        Intent closure = shadowOf(choose).getNextStartedActivity();
        assertEquals(AccountClosureActivity.class.getName(), closure.getComponent().getClassName());
        // The reqFrom extra tells the closure screen which screen sent the customer.
        assertEquals("KycCategorySelection", closure.getStringExtra("reqFrom"));
    }

    @Test
    public void r5_theMediumKycChoiceOpensTheAadhaarWebEkyc() throws Exception {
        KycCategorySelectionNew choose = loginTo(KycCategorySelectionNew.class, "RBIStatus", "5", "WalletTypeID", "0", "EKYCStatus", "2");
        // This time the medium KYC box is ticked, so Proceed opens the web e-KYC screen instead of
        // closure.
        AppDriver.tap(choose.findViewById(R.id.checkBoxMedKYC));
        acceptTerms(choose);
        AppDriver.tap(choose.findViewById(R.id.buttonProceed));
        AadhaarSyntizenWebView2Activity ekyc = AppDriver.next(choose, AadhaarSyntizenWebView2Activity.class);
        // an Aadhaar number no resident has: the failure is told
        RegistrationJobsTest.failedEkycFromTheBridgeThread(ekyc.findViewById(R.id.webView));
        // The failure is reported from the bridge thread, so the main looper is idled to run the
        // posted toast before the test reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Aadhaar EKYC Verification Failed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void r17_agentConsent() {
        // AgentConsent "1" alone in the seed routes login to the consent screen.
        AgentConsent consent = loginTo(AgentConsent.class, "AgentConsent", "1");
        AppDriver.tap(consent.findViewById(R.id.btnConfirmButton));
        // Confirming carries on to home.
        AppDriver.next(consent, MainActivity.class);
    }

    @Test
    public void r17_declinedConsentLogsOut() {
        AgentConsent consent = loginTo(AgentConsent.class, "AgentConsent", "1");
        AppDriver.tap(consent.findViewById(R.id.btnCancelButton));
        // declining ends the session here and returns to the login screen, not home
        AppDriver.next(consent, LoginScreen.class);
    }

    @Test
    public void r8_upgradeToFullKycByVideo() {
        // startAndLogin logs in the standard customer, whose wallet menu holds the "Upgrade
        // wallet" tile.
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Upgrade wallet");
        KycUpgradeSelectionActivity upgrade = AppDriver.next(home, KycUpgradeSelectionActivity.class);
        // the card with the wallet's KYC status tells its limits
        String status = ((android.widget.TextView) upgrade.findViewById(R.id.tvUserCurrentKycStatus)).getText().toString();
        AppDriver.screenshot(upgrade, "r8_upgradeChoice");
        AppDriver.tap(upgrade.findViewById(R.id.userKycStatusCard));
        // Tapping the status card opens a SweetAlertDialog whose title must match the status text
        // on the card.
        SweetAlertDialog limits = (SweetAlertDialog) AppDriver.latestDialog();
        assertEquals(status, ((android.widget.TextView) limits.findViewById(R.id.title_text)).getText().toString());
        AppDriver.tap(limits.findViewById(R.id.confirm_button));
        AppDriver.tap(upgrade.findViewById(R.id.buttonProceed));
        // A second confirm dialog follows Proceed and must be accepted before VideoKYC starts.
        AppDriver.tap(((SweetAlertDialog) AppDriver.latestDialog()).findViewById(R.id.confirm_button));
        VideoKYC video = AppDriver.next(upgrade, VideoKYC.class);
        AppDriver.tap(video.findViewById(R.id.buttonSubmit));
        VCIPScheduleActivity slot = AppDriver.next(video, VCIPScheduleActivity.class);
        // The schedule screen opening is not enough, so the request GetVCIPProcess sent is read
        // back. Its Aadhaar, PAN and session fields must match the customer's record.
        walletserver.WalletRequest insert = app.server.last("GetVCIPProcess");
        assertEquals("612398745121", insert.get("AADHAAR"));
        assertEquals("ABCDE1234F", insert.get("PanCard"));
        walletserver.Wallet.Customer asha = app.server.wallet.customers.get(AppDriver.MOBILE);
        // Session_Id must equal the session the server holds for this customer, so the request
        // came from the logged-in session.
        assertEquals(asha.sessionId, insert.get("Session_Id"));
        // The server also keeps the request under vcipRequest, and its Aadhaar must match the one
        // sent.
        assertEquals("612398745121", ((Map<?, ?>) asha.values.get("vcipRequest")).get("AADHAAR"));
        AppDriver.screenshot(slot, "r8_videoKycSlot");
    }

    @Test
    public void r8_bookedVideoKycShowsRescheduleStatus() {
        // Seeding a booked slot under "vcip" makes the same tile open the status page instead of
        // the upgrade choice.
        Map<String, String> slot = new HashMap<>();
        slot.put("VCIPDate", "2031-01-15T00:00:00");
        slot.put("VCIPSlot", "10:00-10:30");
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("vcip", slot);
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Upgrade wallet");
        VCIPStatusPage status = AppDriver.next(home, VCIPStatusPage.class);
        String shown = ((android.widget.TextView) status.findViewById(R.id.activity_info)).getText().toString();
        // Passing the shown text as the message puts the actual page text in the failure report.
        org.junit.Assert.assertTrue(shown, shown.contains("2031-01-15"));
        AppDriver.screenshot(status, "r8_rescheduleStatus");
        AppDriver.tap(status.findViewById(R.id.buttonSubmit));
        VCIPScheduleActivity reschedule = AppDriver.next(status, VCIPScheduleActivity.class);
        // Month 0 is the picker's first month, so this picks day 20 of the booked slot's month and
        // year.
        pickDate(reschedule, reschedule.findViewById(R.id.etSlotDate), 2031, 0, 20);
        AppDriver.tap(reschedule.findViewById(R.id.buttonSubmit));
        AppDriver.next(reschedule, MainActivity.class);
        // The reschedule request must carry the old booked day as RescheduledOldDate. The server's
        // stored VCIPDate must then read day 20.
        assertEquals("2031-01-15", app.server.last("GetVCIPProcess").get("RescheduledOldDate"));
        assertEquals("2031-01-20", ((Map<?, ?>) app.server.wallet.customers.get(AppDriver.MOBILE).values.get("vcip")).get("VCIPDate"));
    }

    /** The due-diligence screen of an inactive wallet whose address proof on record is a voter id, once its proof types are in. */
    private InactiveCustomersDueDiligenceActivity dueDiligence() {
        InactiveCustomersDueDiligenceActivity cdd = loginTo(InactiveCustomersDueDiligenceActivity.class,
                "IsActiveWallet", "false", "EKYCStatus", "2", "POA", "VTR1234567", "POAType", "Voters Identity");
        // The proof types arrive from the server after the screen opens, so the spinner has no
        // adapter at first.
        android.widget.Spinner proof = cdd.findViewById(R.id.updatePOA);
        AppDriver.await("proof types", () -> proof.getAdapter() != null);
        // Idling runs the work the main thread posted once the adapter was set, so the spinner's
        // selection is settled before callers read it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return cdd;
    }

    @Test
    public void r12_inactiveCustomerDueDiligence() {
        InactiveCustomersDueDiligenceActivity cdd = dueDiligence();
        // The spinner preselects the proof type on record, and the input's hint follows it.
        assertEquals("Voters Identity", ((android.widget.Spinner) cdd.findViewById(R.id.updatePOA)).getSelectedItem());
        assertEquals("Enter Voters Identity", ((com.google.android.material.textfield.TextInputLayout) cdd.findViewById(R.id.input_layout_updatePOA)).getHint().toString());
        AppDriver.screenshot(cdd, "r12_dueDiligence");
        AppDriver.type(cdd.findViewById(R.id.etupdatePOA), "VTR1234567");
        AppDriver.tap(cdd.findViewById(R.id.buttonValidate));
        Map<String, Object> values = app.server.wallet.customers.get(AppDriver.MOBILE).values;
        // The OTP is read from the server's record, which it writes only after Validate sends one.
        AppDriver.await("OTP", () -> values.get("otp") != null);
        AppDriver.type(cdd.findViewById(R.id.txt_pin_entry), (String) values.get("otp"));
        // Six separate underlines must be drawn, not one long box. drawnBoxes counts them from a
        // drawing of the field.
        assertEquals("a box for each OTP digit", 6, drawnBoxes(cdd.findViewById(R.id.txt_pin_entry)));
        // Both conditions are needed. Submit becoming visible alone would not show that the server
        // recorded the mobile as validated.
        AppDriver.await("mobile verified", () -> cdd.findViewById(R.id.buttonSubmit).getVisibility() == android.view.View.VISIBLE
                && "Validate Mobile".equals(values.get("otpVerified")));
        AppDriver.tap(cdd.findViewById(R.id.buttonSubmit));
        AppDriver.next(cdd, MainActivity.class);
        // Submitting must flip the seeded IsActiveWallet from false to true.
        assertEquals("true", ((Map<?, ?>) values.get("kyc")).get("IsActiveWallet"));
    }

    @Test
    public void r12_mismatchedAddressProofSendsNoOtp() {
        InactiveCustomersDueDiligenceActivity cdd = dueDiligence();
        // This number differs from the seeded address proof, so Validate must refuse before asking
        // the server for an OTP.
        AppDriver.type(cdd.findViewById(R.id.etupdatePOA), "VTR7654321");
        AppDriver.tap(cdd.findViewById(R.id.buttonValidate));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Neither an OTP request nor a stored OTP may exist.
        assertNull(app.server.last("Generic_Mobile_OTP"));
        assertEquals(null, app.server.wallet.customers.get(AppDriver.MOBILE).values.get("otp"));
    }

    /** Touches a date field, as a person does, and takes the date the picker offers. */
    static void pickDate(androidx.fragment.app.FragmentActivity screen, android.view.View field) {
        // Months count from 0, so month 3 shows as 04 in forms that pad it.
        pickDate(screen, field, 1990, 3, 12);
    }

    /** The same, taking the given day (month from 0, as the picker counts). */
    static void pickDate(androidx.fragment.app.FragmentActivity screen, android.view.View field, int year, int month, int day) {
        // at the field's end, where some fields keep their calendar icon
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, field.getRight(), 0, 0));
        field.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, field.getRight(), 0, 0));
        // The touch opens the picker through posted work, so the looper is idled before the picker
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // findFragmentByTag returns null when no picker with the "DatePicker" tag was shown. The
        // chained cast then throws, failing the caller at this point.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog();
        // updateDate only moves the picker; the date reaches the field when the positive button is
        // tapped.
        picker.updateDate(year, month, day);
        AppDriver.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Idling lets the form's date listener run before the caller reads the field.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Writes a PNG of what a dialog shows to target/screens/NAME.png. */
    static void screenshot(android.app.Dialog dialog, String name) throws Exception {
        // A dialog's decor view has no size of its own here, so it is measured and laid out by
        // hand before drawing.
        android.view.View root = dialog.getWindow().getDecorView();
        // The width is fixed at 480 pixels, and the height grows with the content up to 800.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.AT_MOST));
        // Without layout, the measured size would not be applied and the draw would produce
        // nothing.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        // Gray shows through wherever the dialog is transparent, so its edges are visible in the
        // PNG.
        bitmap.eraseColor(android.graphics.Color.GRAY);
        root.draw(new android.graphics.Canvas(bitmap));
        // Creates the folder if needed so the stream can open. A failure to write surfaces as an
        // exception from the test.
        new java.io.File("target/screens").mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality of 100 has no effect; the try block closes the file
            // even if compress throws.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Ticks the terms box as a person does: on the box at the start of its row. The middle of the row, where
     * AppDriver.tap touches, is its label's link to the terms page, and a tap there opens the page instead.
     */
    static void acceptTerms(android.app.Activity screen) {
        android.widget.CheckBox terms = screen.findViewById(R.id.checkBoxInstr);
        // The box may be scrolled out of sight; asking for its whole rectangle scrolls it in
        // before the test reads its screen position.
        terms.requestRectangleOnScreen(new android.graphics.Rect(0, 0, terms.getWidth(), terms.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect fills shown with the box's on-screen bounds, which the touch
        // coordinates are built from. It returns false if none of the box is visible.
        assertTrue("the terms box is in sight", terms.isShown() && terms.getGlobalVisibleRect(shown));
        // The x lands halfway across the left compound padding, where the check mark is drawn. For
        // example, a left edge of 16 and padding of 48 give x = 40. y is the row's vertical
        // middle.
        int x = shown.left + terms.getCompoundPaddingLeft() / 2, y = shown.centerY();
        long now = android.os.SystemClock.uptimeMillis();
        // Events go to the root view in screen coordinates, so the view hierarchy itself decides
        // which child the point hits, as a real touch would.
        terms.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, which the box takes as a tap.
        terms.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Fails if the touch hit the label's link instead and the box stayed unticked.
        assertTrue("terms accepted", terms.isChecked());
    }

    /** How many character boxes a PIN field draws: the dark underlines along its bottom in a drawing of it (over its light box). */
    static int drawnBoxes(android.view.View pin) {
        // Assumes the field is already laid out; a width or height of 0 makes createBitmap throw.
        android.graphics.Bitmap drawing = android.graphics.Bitmap.createBitmap(pin.getWidth(), pin.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        pin.draw(new android.graphics.Canvas(drawing));
        // y is the last pixel row above the bottom padding, where the underlines run.
        int boxes = 0, y = pin.getHeight() - pin.getPaddingBottom() - 1;
        boolean inLine = false;
        for (int x = 0; x < pin.getWidth(); x++) {
            int pixel = drawing.getPixel(x, y);
            // A pixel counts as dark when its red, green and blue sum to less than 384. For
            // example, (20, 20, 20) sums to 60 and is dark, while (200, 200, 200) sums to 600 and
            // is not.
            boolean drawn = android.graphics.Color.red(pixel) + android.graphics.Color.green(pixel) + android.graphics.Color.blue(pixel) < 3 * 128;
            // Only the start of each dark run is counted. A row reading light, dark, dark, light,
            // dark gives 2.
            if (drawn && !inLine) boxes++;
            inLine = drawn;
        }
        return boxes;
    }

    /**
     * Types texts into fields given as id, text pairs, such as (R.id.mobile, "...", R.id.pass,
     * "..."). An id and a text out of order fail on the cast.
     */
    static void typeAll(android.app.Activity screen, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) AppDriver.type(screen.findViewById((Integer) idsAndTexts[i]), (String) idsAndTexts[i + 1]);
    }

    @Test
    public void r11_nonOvdCustomerVerification() {
        NonOVDCustomerVerification verify = loginTo(NonOVDCustomerVerification.class, "RBIStatus", "6");
        android.widget.Spinner proof = verify.findViewById(R.id.updatePOA);
        // As in dueDiligence, the proof types load from the server, so the test waits for the
        // adapter and then idles.
        AppDriver.await("proof types", () -> proof.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // For RBIStatus 6 the spinner starts on Aadhaar Card.
        assertEquals("Aadhaar Card", proof.getSelectedItem());
        typeAll(verify, R.id.etupdatePOA, "436712345672", R.id.Poahouse, "12-4 Temple Street", R.id.Poalm, "Near the metro",
                R.id.Poavtc, "Hyderabad", R.id.Poapc, "500016");
        // The default day is picked. This screen sends DOB without zero-padding the month, unlike
        // the low KYC form in r6.
        pickDate(verify, verify.findViewById(R.id.etdateofbirth));
        AppDriver.tap(verify.findViewById(R.id.radioFemale));
        AppDriver.tap(verify.findViewById(R.id.decalarationString));
        AppDriver.tap(verify.findViewById(R.id.buttonSubmit));
        AppDriver.next(verify, LoginScreen.class);
        Map<String, Object> values = app.server.wallet.customers.get(AppDriver.MOBILE).values;
        assertEquals(app.server.last("InsertAADHAAR").get("AadhaarNumber"), "436712345672");
        walletserver.WalletRequest upgrade = app.server.last("Upgrade_Customer_KYC");
        assertEquals("Aadhaar Card", upgrade.get("IdProofType"));
        // The ID proof number sent starts with "AR" rather than being the typed Aadhaar number.
        assertTrue(upgrade.get("IdProofNumber").startsWith("AR"));
        assertEquals("12/4/1990", upgrade.get("DOB"));
        assertEquals("F", upgrade.get("Gender"));
        assertEquals("12-4 Temple Street", upgrade.get("House"));
        assertEquals("Hyderabad", upgrade.get("Village"));
        assertEquals("500016", upgrade.get("PinCode"));
        // After the upgrade, the server record's RBIStatus reads 1, and the app goes back to
        // login.
        assertEquals("1", ((Map<?, ?>) values.get("kyc")).get("RBIStatus"));
    }

    @Test
    public void r6_upgradeToLowKyc() {
        KycCategorySelectionNew choose = loginTo(KycCategorySelectionNew.class, "RBIStatus", "5", "WalletTypeID", "0", "EKYCStatus", "2");
        AppDriver.tap(choose.findViewById(R.id.checkBoxNewMinKYC));
        acceptTerms(choose);
        AppDriver.tap(choose.findViewById(R.id.buttonProceed));
        UpdateLowKYCActivity form = AppDriver.next(choose, UpdateLowKYCActivity.class);
        // The state list must hold more than 31 entries before index 31 can be selected.
        AppDriver.await("lists", () -> ((android.widget.Spinner) form.findViewById(R.id.spinnerState)).getCount() > 31);
        ((android.widget.Spinner) form.findViewById(R.id.spinnerState)).setSelection(31);
        // Choosing a state loads its districts; the test waits for the three the server returns.
        AppDriver.await("districts", () -> ((android.widget.AutoCompleteTextView) form.findViewById(R.id.Poadist)).getAdapter().getCount() == 3);
        typeAll(form, R.id.etupdatePOI, "BQRPK4821M", R.id.panNumber, "BQRPK4821M", R.id.etupdatePOA, "436712345672", R.id.Poahouse, "12-4",
                R.id.Poalm, "Near the metro", R.id.Poavtc, "Hyderabad", R.id.Poadist, "Hyderabad", R.id.Poapc, "500016");
        pickDate(form, form.findViewById(R.id.etdateofbirth));
        AppDriver.tap(form.findViewById(R.id.radioFemale));
        AppDriver.tap(form.findViewById(R.id.decalarationString));
        AppDriver.screenshot(form, "r6_lowKycForm");
        AppDriver.tap(form.findViewById(R.id.buttonSubmit));
        AppDriver.next(form, LoginScreen.class);
        Map<String, Object> values = app.server.wallet.customers.get(AppDriver.MOBILE).values;
        walletserver.WalletRequest upgrade = app.server.last("Upgrade_Customer_KYC");
        assertEquals("PAN Card", upgrade.get("IdProofType"));
        assertEquals("BQRPK4821M", upgrade.get("IdProofNumber"));
        assertEquals("BQRPK4821M", upgrade.get("PanCard"));
        assertEquals("Aadhaar Card", upgrade.get("AddressProofType"));
        assertEquals("436712345672", upgrade.get("AddressProofNumber"));
        // The same default pick as in r11, but this form sends the month zero-padded.
        assertEquals("12/04/1990", upgrade.get("DOB"));
        assertEquals("F", upgrade.get("Gender"));
        assertEquals("12-4", upgrade.get("House"));
        // The state name sent comes from the spinner entry selected above.
        assertEquals("Telangana", upgrade.get("state"));
        assertEquals("500016", upgrade.get("PinCode"));
        assertEquals("1", ((Map<?, ?>) values.get("kyc")).get("RBIStatus"));
    }

    @Test
    public void r6_birthDateGoesToTheFormAfterACancelledPanDatePick() {
        KycCategorySelectionNew choose = loginTo(KycCategorySelectionNew.class, "RBIStatus", "5", "WalletTypeID", "0", "EKYCStatus", "2");
        AppDriver.tap(choose.findViewById(R.id.checkBoxNewMinKYC));
        acceptTerms(choose);
        AppDriver.tap(choose.findViewById(R.id.buttonProceed));
        UpdateLowKYCActivity form = AppDriver.next(choose, UpdateLowKYCActivity.class);
        // Typing a PAN opens a dialog asking for the PAN holder's birth date.
        AppDriver.type(form.findViewById(R.id.panNumber), "BQRPK4821M");
        // the PAN dialog's date field opens a picker; the user cancels it and closes the dialog
        android.app.Dialog pan = AppDriver.latestDialog();
        // A touch down alone opens the picker here, unlike pickDate, which also sends an up at the
        // field's end.
        pan.findViewById(R.id.etPanPanDOB).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The PAN picker uses the same "DatePicker" tag as the form's own, so cancelling it must
        // leave that tag free for the next pick.
        AppDriver.tap(((android.app.DatePickerDialog) ((androidx.fragment.app.DialogFragment)
                form.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        // cancel dismisses the PAN dialog the way back or an outside tap would.
        pan.cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickDate(form, form.findViewById(R.id.etdateofbirth));
        // The picked date must land in the form's birth date field, not in the closed PAN dialog's
        // field.
        assertEquals("12/04/1990", ((android.widget.TextView) form.findViewById(R.id.etdateofbirth)).getText().toString());
    }

    @Test
    public void r10_aadhaarOtpWalletUpgrade() {
        Map<String, Object> values = app.server.wallet.customers.get(AppDriver.AGENT).values;
        MainActivity home = agentHome();
        AppDriver.tapTile(home, "Upgrade wallet by Aadhaar OTP");
        // Waits until home has started the next screen, which the test then builds itself.
        AppDriver.await("UpgradeWallet", () -> shadowOf(home).peekNextStartedActivity() != null);
        // Building the screen from its intent keeps an ActivityController, so the test can later
        // hand it a new intent as the system would.
        org.robolectric.android.controller.ActivityController<UpgradeWallet> screen =
                org.robolectric.Robolectric.buildActivity(UpgradeWallet.class, shadowOf(home).getNextStartedActivity()).setup();
        UpgradeWallet upgrade = screen.get();
        // before an upgrade: the form and why to upgrade, no word of an upgrade done
        assertTrue(upgrade.findViewById(R.id.walletupgradeq1).isShown());
        for (int done : new int[]{R.id.tvekycdone, R.id.your_wallet_is_upgraded, R.id.already_upgrade_wallet}) {
            assertFalse(upgrade.findViewById(done).isShown());
        }
        AppDriver.screenshot(upgrade, "r10_beforeUpgrade");
        AppDriver.type(upgrade.findViewById(R.id.etaadhaar), "436712345672");
        AppDriver.tap(upgrade.findViewById(R.id.btnUpgradeWallet));
        AppDriver.tap(((SweetAlertDialog) AppDriver.latestDialog()).findViewById(R.id.confirm_button));
        UpgradeWalletOTP otp = AppDriver.next(upgrade, UpgradeWalletOTP.class);
        // The server keeps the Aadhaar OTP data as a string array; the test types element 1 as the
        // OTP.
        AppDriver.type(otp.findViewById(R.id.ET_MU_OTP_mob_otp), ((String[]) values.get("aadhaarOtp"))[1]);
        AppDriver.tap(otp.findViewById(R.id.Btn_MU_OTP));
        // Waits for the server to record the upgrade and for the result dialog to be on screen.
        AppDriver.await("upgraded", () -> values.get("walletUpgrade") != null && AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        assertEquals("436712345672", app.server.last("AadhaarOTPAuthentication").get("UID"));
        AppDriver.screenshot(otp, "r10_walletUpgrade");
        // OK brings the upgrade screen back (clear top, single top): the system hands it the intent, and it shows the upgrade
        AppDriver.tap(((SweetAlertDialog) AppDriver.latestDialog()).findViewById(R.id.confirm_button));
        // Confirming starts UpgradeWallet again, read here as an intent rather than a new screen.
        Intent back = shadowOf(otp).getNextStartedActivity();
        assertEquals(UpgradeWallet.class.getName(), back.getComponent().getClassName());
        // newIntent delivers the intent to the existing instance, which must switch from the form
        // to the upgraded message.
        screen.newIntent(back);
        assertTrue(upgrade.findViewById(R.id.your_wallet_is_upgraded).isShown());
        assertFalse(upgrade.findViewById(R.id.walletupgradeq1).isShown());
        AppDriver.screenshot(upgrade, "r10_upgraded");
        // and so it does when the tile is opened again
        AppDriver.tapTile(home, "Upgrade wallet by Aadhaar OTP");
        // A fresh UpgradeWallet must show the upgraded state and hide the upgrade button.
        UpgradeWallet again = AppDriver.next(home, UpgradeWallet.class);
        assertTrue(again.findViewById(R.id.your_wallet_is_upgraded).isShown());
        assertFalse(again.findViewById(R.id.btnUpgradeWallet).isShown());
    }

    @Test
    public void r13_agentAadhaarBiometricKyc() {
        MainActivity home = agentHome();
        AppDriver.tapTile(home, "Aadhaar Utility");
        AadhaarUtility hub = AppDriver.next(home, AadhaarUtility.class);
        AppDriver.tapText(hub.findViewById(R.id.aadhaar_utility_grid), "KYC authentication");
        KYCActivity kyc = AppDriver.next(hub, KYCActivity.class);
        // The resident's mobile and Aadhaar number are typed; Aadhaar OTP is not used on this
        // screen, only a finger capture.
        typeAll(kyc, R.id.KYCUserMobilenum, "9988776655", R.id.KYCAadhaarNum, "436712345672");
        AppDriver.tap(kyc.findViewById(R.id.btnKYC_CD_Proceed));
        AppDriver.tap(((SweetAlertDialog) AppDriver.latestDialog()).findViewById(R.id.confirm_button));
        AadhaarJobsTest.captureFinger(kyc);
        // the e-KYC reply fills the registration form
        Registration form = AppDriver.next(kyc, Registration.class);
        // AadharCardPrinting carries the typed number as UID.
        assertEquals("436712345672", app.server.last("AadharCardPrinting").get("UID"));
        assertEquals("Kiran Kumar", ((android.widget.TextView) form.findViewById(R.id.regName)).getText().toString());
        assertEquals("9988776655", ((android.widget.TextView) form.findViewById(R.id.regMobile)).getText().toString());
        // The mobile number comes from the KYC screen and is shown locked.
        assertFalse(form.findViewById(R.id.regMobile).isEnabled());
        AppDriver.screenshot(form, "r13_form_from_ekyc");
    }

    @Test
    public void r14_agentAadhaarMobileUpdate() {
        MainActivity home = agentHome();
        AppDriver.tapTile(home, "Mobile Number Update");
        AgentAadhaarUpdate update = AppDriver.next(home, AgentAadhaarUpdate.class);
        typeAll(update, R.id.et_AAU_Aadhaar, "436712345672", R.id.et_AGU_Aadhaar, "528198765432", R.id.et_AAU_Mobile, "9876012345",
                R.id.et_AAU_Email, "lakshmi.r@example.in");
        AppDriver.tap(update.findViewById(R.id.btnAAUProceed));
        AppDriver.tap(((SweetAlertDialog) AppDriver.latestDialog()).findViewById(R.id.confirm_button));
        MobileUpdateOTP otp = AppDriver.next(update, MobileUpdateOTP.class);
        assertEquals("436712345672", app.server.last("AadhaarOTPReq").get("UID"));
        // Resend OTP (after its 70 seconds): the answer leaves the OTP page open; the code goes to the agent's number
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(70));
        AppDriver.tap(otp.findViewById(R.id.MU_OTP_resend_otp_layout));
        AppDriver.await("the OTP sent again", () -> AppDriver.AGENT.equals(app.server.last("AadhaarOTPReq").get("MobileNumber"))
                && AppDriver.latestDialog().isShowing());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // The resend answer must neither close the OTP page nor start another screen.
        assertFalse(otp.isFinishing());
        assertNull(shadowOf(otp).getNextStartedActivity());
        AppDriver.screenshot(otp, "r14_otp_resent");
        AppDriver.type(otp.findViewById(R.id.ET_MU_OTP_mob_otp), walletserver.ScreensHandlers.smsOtp(app.server.wallet, AppDriver.AGENT));
        AppDriver.tap(otp.findViewById(R.id.Btn_MU_OTP));
        CaptureAgentUserBiometric capture = AppDriver.next(otp, CaptureAgentUserBiometric.class);
        AppDriver.tap(capture.findViewById(R.id.btnAgentBiometric));
        AadhaarJobsTest.captureFinger(capture);
        AppDriver.tap(capture.findViewById(R.id.btnResidentBiometric));
        AadhaarJobsTest.captureFinger(capture);
        AppDriver.screenshot(capture, "r14_both_captured");
        AppDriver.tap(capture.findViewById(R.id.btnMobileUpdate));
        // the charges, then the update
        AppDriver.await("the charges", () -> AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button) != null);
        // UMU is the transaction code the charges lookup must be made with.
        assertEquals("UMU", app.server.last("GetTrxnTypesCharges").get("Transactioncode"));
        // The charges are shown as HTML in a WebView, read here from its last loaded data.
        String page = shadowOf((android.webkit.WebView) AppDriver.latestDialog().findViewById(R.id.imps_charges_details)).getLastLoadData().data;
        assertTrue(page, page.contains(">9876012345</td>"));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button));
        AgentAadhaarUpdate done = AppDriver.next(capture, AgentAadhaarUpdate.class);
        // The update request's XML must carry the typed email as its nem attribute.
        assertTrue(app.server.last("AadharMobileUpdate").xml.contains("nem=\"lakshmi.r@example.in\""));
        AppDriver.await("the outcome", () -> AppDriver.latestDialog().isShowing() && AppDriver.latestDialog().findViewById(R.id.title_text) != null);
        // The outcome shows the Aadhaar masked to its last four digits.
        assertEquals("Mobile 9876012345 is linked to Aadhaar XXXXXXXX5672. Your request will be processed within 72 hours",
                ((android.widget.TextView) AppDriver.latestDialog().findViewById(R.id.title_text)).getText().toString());
        assertEquals("9876012345", walletserver.ScreensHandlers.residentMobile(app.server.wallet, "436712345672"));
        // The balance is a double, so the comparison allows 0.001 of rounding.
        assertEquals(20000 - 29.5, app.server.wallet.customers.get(AppDriver.AGENT).balance, 0.001);
        AppDriver.screenshot(done, "r14_mobile_updated");
    }

    @Test
    public void r7_mediumKycUpgradeByAadhaarWebEkyc() throws Exception {
        MainActivity home = agentHome();
        AppDriver.tapTile(home, "RBI guidelines");
        UpdateKYCListsActivity choose = AppDriver.next(home, UpdateKYCListsActivity.class);
        assertEquals("Medium KYC: for help call 1800 000 0000 or write to help@wallet.example",
                ((android.widget.TextView) choose.findViewById(R.id.textViewMediumKYC)).getText().toString());
        // Ticking medium after low must untick low, so only one KYC level is ever chosen.
        AppDriver.tap(choose.findViewById(R.id.checkBoxLowKYC));
        AppDriver.tap(choose.findViewById(R.id.checkBoxMediumKYC));
        assertFalse(((android.widget.RadioButton) choose.findViewById(R.id.checkBoxLowKYC)).isChecked());
        AppDriver.screenshot(choose, "r7_kycChoice");
        AppDriver.tap(choose.findViewById(R.id.buttonProceed));
        AadhaarSyntizenWebView2Activity ekyc = AppDriver.next(choose, AadhaarSyntizenWebView2Activity.class);
        // Completes the web e-KYC with this Aadhaar number before the medium form opens.
        RegistrationJobsTest.aadhaarWebEkyc(ekyc.findViewById(R.id.webView), "528198765432");
        UpdateKYCMediumActivity form = AppDriver.next(ekyc, UpdateKYCMediumActivity.class);
        AppDriver.type(form.findViewById(R.id.mobile), AppDriver.AGENT);
        AppDriver.tap(form.findViewById(R.id.buttonVerify));
        // The SMS OTP is read from the server once the Verify request has stored one.
        AppDriver.await("OTP", () -> walletserver.ScreensHandlers.smsOtp(app.server.wallet, AppDriver.AGENT) != null);
        AppDriver.type(form.findViewById(R.id.txt_pin_entry), walletserver.ScreensHandlers.smsOtp(app.server.wallet, AppDriver.AGENT));
        // Verify is disabled once the mobile is verified; the test waits for that before filling
        // the rest.
        AppDriver.await("mobile verified", () -> !form.findViewById(R.id.buttonVerify).isEnabled());
        AppDriver.tap(form.findViewById(R.id.radioMMID));
        typeAll(form, R.id.password, "Wallet@123", R.id.confirmPassword, "Wallet@123", R.id.etBeneficiaryName, "Ravi Kumar",
                R.id.etMMIDMobileNum, "9123456780", R.id.etMMIDMobileNumConf, "9123456780");
        AppDriver.tap(form.findViewById(R.id.buttonSubmit));
        Map<String, Object> values = app.server.wallet.customers.get(AppDriver.AGENT).values;
        // Waits for the registration record on the server and the result dialog.
        AppDriver.await("KYC updated", () -> values.get("registration") != null && AppDriver.latestDialog().isShowing());
        assertEquals("528198765432", ((Map<?, ?>) values.get("registration")).get("AadhaarNumber"));
        // RegistrationType 2 is what this path sends.
        assertEquals("2", ((Map<?, ?>) values.get("registration")).get("RegistrationType"));
        assertEquals("02-11-1985", ((Map<?, ?>) values.get("registration")).get("DOB"));
        assertEquals("F", ((Map<?, ?>) values.get("registration")).get("Gender"));
        assertEquals("Your KYC details are updated", ((android.widget.TextView) AppDriver.latestDialog().findViewById(R.id.title_text)).getText().toString());
        AppDriver.screenshot(form, "r7_mediumKycUpgrade");
        // The result dialog is saved with this class's own screenshot, which draws dialogs.
        screenshot(AppDriver.latestDialog(), "r7_kycUpdated");
    }

    @Test
    public void r15_form60InPlaceOfPan() throws Exception {
        // Login here stops at a PAN prompt dialog that must be confirmed before
        // Form60webviewActivity opens. The steps of loginTo are therefore written out.
        Map<String, String> kyc = new HashMap<>();
        kyc.put("IsPanVerified", "0");
        kyc.put("Form60", "0");
        kyc.put("WalletTypeID", "1");
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("kyc", kyc);
        LoginScreen login = app.startToLogin();
        AppDriver.type(login.findViewById(R.id.mobile), AppDriver.MOBILE);
        AppDriver.type(login.findViewById(R.id.pass), AppDriver.PASSWORD);
        AppDriver.tap(login.findViewById(R.id.login));
        // IsPanVerified 0 with Form60 0 makes login prompt before going on.
        AppDriver.await("PAN prompt", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        Form60webviewActivity form60 = AppDriver.next(login, Form60webviewActivity.class);
        android.webkit.WebView web = form60.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page URL must point at the server's Form-60 page for this mobile number.
        assertTrue(page, page.startsWith(app.server.url() + "/Form60/main/RedirectMain?Mobile=" + AppDriver.MOBILE));
        String shownForm = RegistrationJobsTest.showPage(web, page);
        // the customer fills the declaration in the form the page shows and sends it
        java.util.regex.Matcher action = java.util.regex.Pattern.compile("<form action=\"([^\"]+)\"").matcher(shownForm);
        assertTrue(shownForm, action.find());
        // The query is built as the action, then a ?, then name=value& for each input. For
        // example, an action /save with Name=X gives /save?Name=X&.
        StringBuilder sent = new StringBuilder(action.group(1)).append('?');
        // Matches inputs, hidden or not; group 1 is the name, and group 2 is the value if the tag
        // has one.
        java.util.regex.Matcher input = java.util.regex.Pattern.compile("<input (?:type=\"hidden\" )?name=\"(\\w+)\"(?: value=\"([^\"]*)\")?").matcher(shownForm);
        while (input.find()) {
            // The two income fields get the test's answers, 0 and 180000. Every other field keeps
            // the value the page gave it.
            String value = input.group(1).equals("AgriculturalIncome") ? "0" : input.group(1).equals("OtherIncome") ? "180000" : input.group(2);
            // Values are URI-encoded so spaces and commas in names and addresses survive in the
            // query.
            sent.append(input.group(1)).append('=').append(android.net.Uri.encode(value)).append('&');
        }
        // Loading the built URL submits the form as a GET, and the server files the declaration.
        RegistrationJobsTest.showPage(web, sent.toString());
        Map<String, Object> values = app.server.wallet.customers.get(AppDriver.MOBILE).values;
        // The server's reference starts with F60, and the dialog must show that same reference.
        assertTrue(((String) values.get("form60")).startsWith("F60"));
        Map<?, ?> declaration = (Map<?, ?>) values.get("form60Declaration");
        assertEquals("Asha Rao", declaration.get("Name"));
        assertEquals("12-4 Temple Street, Ameerpet, Hyderabad 500016", declaration.get("Address"));
        AppDriver.await("filed", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        String shown = ((android.widget.TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString();
        assertEquals("Form-60 Reference Id: " + values.get("form60"), shown);
        screenshot(AppDriver.latestDialog(), "r15_form60Filed");
    }
}
