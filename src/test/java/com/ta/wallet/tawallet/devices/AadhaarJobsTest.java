/*
 * Drives the Aadhaar screens from the logged-in home menu to the test server, playing the
 * fingerprint reader's part itself. A capture helper picks a reader in the device chooser, waits
 * for the intent the form started for result, builds the reader screen from that intent, puts a
 * template on the reader library, taps capture, and hands the reader's result back to the form.
 * Each test gets a fresh AppDriver logged in as the agent and stopped in tearDown. Each test then
 * checks what the screens show, the requests the server recorded under their names, and the wallet
 * balances the server keeps.
 */
package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.widget.GridView;
import android.widget.TextView;

import android.app.AlertDialog;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.MantraMFS100;
import com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.StarTek;
import com.ta.wallet.tawallet.agent.Controller.IrisEverything.Activation;
import com.ta.wallet.tawallet.agent.Controller.IrisEverything.IrisAuthentication;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarBasicRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarUserRegistration;
import com.ta.wallet.tawallet.agent.View.Activities.AadhaarUtility;
import com.ta.wallet.tawallet.agent.View.Activities.DoPCashDisbursement;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;


/** Aadhaar services (D11, D13-D15; D12 is KycJobsTest.r14), joined to the home menu: a test's finger on the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AadhaarJobsTest {
    /** A resident the Aadhaar stand-in knows (Kiran Kumar, mobile 9988776655). */
    static final String RESIDENT_AADHAAR = "436712345672";
    /** Ravi Kumar's Aadhaar number: UIDAI knows him, and his wallet (9123456780, Rs 250) holds the number. */
    static final String RAVI_AADHAAR = "812345670981";
    /**
     * Its server keeps wallets whose balances tests set and check, and answers last(name) with the
     * latest request of that name.
     */
    AppDriver app;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Every test starts from the home menu, logged in as the agent, so tiles can be tapped
        // straight away.
        home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Taps a home tile and returns the screen it opened, typed to the class the caller expects.
     */
    private <T extends Activity> T open(String tile, Class<T> screen) {
        AppDriver.tapTile(home, tile);
        return AppDriver.next(home, screen);
    }

    /**
     * Leads from the Aadhaar Utility hub to the disbursement form, types the number, proceeds and
     * confirms; whatever the form does next, such as the reader chooser, is left to the caller.
     */
    private DoPCashDisbursement disbursement(String aadhaar) {
        AadhaarUtility hub = open("Aadhaar Utility", AadhaarUtility.class);
        GridView grid = hub.findViewById(R.id.aadhaar_utility_grid);
        AppDriver.tapText(grid, "Cash Disbursement");
        DoPCashDisbursement form = AppDriver.next(hub, DoPCashDisbursement.class);
        AppDriver.type(form.findViewById(R.id.et_DOP_CD_Aadhaar), aadhaar);
        AppDriver.screenshot(form, "d11_disbursement_capture_step");
        AppDriver.tap(form.findViewById(R.id.btnDOP_CD_Proceed));
        // Proceeding raises a confirmation dialog, and the form goes on once its confirm button is
        // tapped.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        return form;
    }

    /** An ISO fingerprint template, as a reader gives it (its length in bytes 8-11). */
    static final byte[] FINGER = {'F', 'M', 'R', 0, ' ', '2', '0', 0, 0, 0, 0, 20, 1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Picks the Mantra reader in the device chooser; the test attaches a reader with a finger on it (the reader
     * stand-in has no device otherwise) and taps capture, and the reader's result goes back to the screen.
     */
    public static void captureFinger(Activity screen) {
        AppDriver.tapText(((AlertDialog) AppDriver.latestDialog()).getListView(), "Mantra MFS100");
        // A one-slot array lets the polling lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] capture = new ShadowActivity.IntentForResult[1];
        // Polls the form's started-for-result intents until one with request code 90 appears; the
        // reader screen is built from that intent, and the result is later matched back to it.
        AppDriver.await("the reader", () -> (capture[0] = shadowOf(screen).getNextStartedActivityForResult()) != null && capture[0].requestCode == 90);
        MantraMFS100 reader = Robolectric.buildActivity(MantraMFS100.class, capture[0].intent).setup().get();
        // The template is placed before capture is tapped, so the capture finds a finger on the
        // reader.
        com.mantra.mfs100.c.placeFinger(new byte[0], FINGER);
        try {
            AppDriver.tap(reader.findViewById(R.id.btnSyncCapture));
            AppDriver.await("the capture", reader::isFinishing);
        } finally {
            // Cleared in finally, so a failing capture never leaves a finger on the reader for the
            // next test.
            com.mantra.mfs100.c.placeFinger(null, null);
        }
        // Hands the reader screen's result code and intent back to the form as the answer to its
        // own request, as the system does when a started-for-result screen finishes.
        shadowOf(screen).receiveResult(capture[0].intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
    }

    /**
     * Picks the StarTek reader in the device chooser. The test plugs an FM220 into the USB port (ShadowUsbManager) with
     * a finger on it (the tstlib stand-in has no reader otherwise), allows the app to use it as the user would, and taps
     * capture; the reader's result goes back to the screen.
     */
    static void captureFingerOnStarTek(Activity screen) {
        AppDriver.tapText(((AlertDialog) AppDriver.latestDialog()).getListView(), "StarTek FM220");
        ShadowActivity.IntentForResult[] capture = new ShadowActivity.IntentForResult[1];
        // Same wait as in captureFinger: the reader screen is built from the request with code 90.
        AppDriver.await("the reader", () -> (capture[0] = shadowOf(screen).getNextStartedActivityForResult()) != null && capture[0].requestCode == 90);
        // A USB device with one configuration and one interface; its serial number matches the one
        // given to the reader library below and checked after the serial tap.
        UsbConfiguration configuration = new UsbConfiguration(1, "FM220", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{new UsbInterface(0, 0, "FM220", 255, 0, 0)});
        UsbDevice fm220 = new UsbDevice.Builder("/dev/bus/usb/001/002", 2873, 33312, 0, 0, 0, "StarTek", "FM220", "1.0",
                new UsbConfiguration[]{configuration}, "FM220SN0042", false, false, false, false, false).build(new IUsbSerialReader.Default());
        UsbManager usb = screen.getSystemService(UsbManager.class);
        // Plugged in without permission first, so the reader screen finds the device when it is
        // set up but must still wait for the grant.
        shadowOf(usb).addOrUpdateUsbDevice(fm220, false);
        // A small dark-grey image, PNG-encoded, goes to the reader library together with the
        // template, so the capture can return both an image and a template.
        Bitmap image = Bitmap.createBitmap(64, 80, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        com.startek.fm210.tstlib.placeFinger(FINGER, png.toByteArray(), 2, "FM220SN0042");
        StarTek reader;
        try {
            reader = Robolectric.buildActivity(StarTek.class, capture[0].intent).setup().get();
            // The user allows the app to use the reader: the system records the grant and answers the app's request.
            shadowOf(usb).addOrUpdateUsbDevice(fm220, true);
            // The broadcast is limited to the app's package and carries the device and the granted
            // flag, the extras a permission answer carries.
            reader.sendBroadcast(new Intent("com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.USB_PERMISSION")
                    .setPackage(reader.getPackageName()).putExtra(UsbManager.EXTRA_DEVICE, fm220).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
            // The test waits until the capture button is enabled before reading the serial or
            // capturing.
            AppDriver.await("the reader's driver", () -> reader.findViewById(R.id.btnCapture).isEnabled());
            AppDriver.tap(reader.findViewById(R.id.btnSerialNo));
            // The serial tap writes to the message view, and its text must begin with the serial
            // given to the device and the library.
            assertTrue(((TextView) reader.findViewById(R.id.theMessage)).getText().toString().startsWith("FM220SN0042"));
            AppDriver.tap(reader.findViewById(R.id.btnCapture));
            AppDriver.await("the capture", reader::isFinishing);
            AppDriver.screenshot(reader, "startek_captured");
        } finally {
            // Cleared in finally with nulls and zero, so no finger stays on the reader after a
            // failure.
            com.startek.fm210.tstlib.placeFinger(null, null, 0, null);
        }
        shadowOf(screen).receiveResult(capture[0].intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
    }

    /** A USB connection as the platform keeps it: releasing an interface not claimed answers false (Robolectric's throws). */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowUsbConnection extends ShadowUsbDeviceConnection {
        /**
         * One flag for the whole connection, set from the answer of the latest claim.
         */
        boolean claimed;

        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            // Keeps what the parent answered, so a claim that fails leaves the connection
            // unclaimed.
            return claimed = super.claimInterface(usbInterface, force);
        }

        @Implementation
        protected boolean releaseInterface(UsbInterface usbInterface) {
            // Releasing with nothing claimed answers false without reaching the parent; a release
            // clears the flag, so a second release in a row also answers false.
            if (!claimed) return false;
            claimed = false;
            return super.releaseInterface(usbInterface);
        }
    }

    /** Title and text of the latest dialog. */
    static String dialogText() {
        // Joins the latest dialog's title and content with a space; both views must be in that
        // dialog, or reading their text fails.
        return ((TextView) AppDriver.latestDialog().findViewById(R.id.title_text)).getText() + " "
                + ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText();
    }

    @Test
    public void d11_aadhaarCashDisbursementAfterAuthentication() throws Exception {
        // The capture below answers the reader chooser that the confirmation left open.
        DoPCashDisbursement form = disbursement(RAVI_AADHAAR);
        captureFinger(form);
        // The test waits for the amount section, which appears after the server has answered the
        // authentication.
        AppDriver.await("the authentication", () -> form.findViewById(R.id.llAmount).isShown());
        assertEquals(RAVI_AADHAAR, app.server.last("AadharAuthentication").get("UID"));
        assertEquals("Authenticated successfully", ((TextView) form.findViewById(R.id.tv_DOP_AuthStatus)).getText().toString());
        // Once authenticated, the number field is hidden while the amount section shows.
        assertFalse(form.findViewById(R.id.et_DOP_CD_Aadhaar).isShown());
        // the agent's own mobile as the customer's is refused, and the message says so
        AppDriver.type(form.findViewById(R.id.et_DOP_CD_MobileNum), AppDriver.AGENT);
        AppDriver.type(form.findViewById(R.id.et_DOP_CD_Amount), "120");
        AppDriver.tap(form.findViewById(R.id.btnDOP_CD_Proceed));
        assertEquals("The customer's mobile number must not be the agent's own",
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.TIL_DOP_CD_MobileNum)).getError()));
        AppDriver.screenshot(form, "d11_agents_own_mobile");
        ((TextView) form.findViewById(R.id.et_DOP_CD_MobileNum)).setText("");
        // The refused number was cleared first, so only the customer's mobile is in the field.
        AppDriver.type(form.findViewById(R.id.et_DOP_CD_MobileNum), "9123456780");
        AppDriver.screenshot(form, "d11_disbursement_step");
        AppDriver.tap(form.findViewById(R.id.btnDOP_CD_Proceed));
        // Waits until the server has the disbursement request and a dialog with a content view is
        // showing.
        AppDriver.await("the disbursement", () -> app.server.last("DoP_CashDisbursement") != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.content_text) != null);
        assertTrue(dialogText().contains("Rs 120.00 disbursed to 9123456780"));
        // The customer's wallet held 250; less the 120 disbursed, that leaves 130.
        assertEquals(130.0, app.server.wallet.customers.get("9123456780").balance, 0.001);
        assertEquals(20120.0, app.server.wallet.customers.get(AppDriver.AGENT).balance, 0.001);
        DialogShot.take("d11_disbursed");
    }

    @Test
    public void d11_unknownAadhaarNumberIsRefused() {
        // A number the server's Aadhaar service does not know: authentication fails, and no
        // disbursement request is ever sent.
        DoPCashDisbursement form = disbursement("998877665548");
        captureFinger(form);
        TextView status = form.findViewById(R.id.tv_DOP_AuthStatus);
        // Waits for the refusal text; the amount section stays hidden and the number field stays
        // shown for another try.
        AppDriver.await("the refusal", () -> status.isShown() && status.getText().toString().contains("not found"));
        assertEquals("Aadhaar authentication failed: Aadhaar number not found", status.getText().toString());
        assertFalse(form.findViewById(R.id.llAmount).isShown());
        assertTrue(form.findViewById(R.id.et_DOP_CD_Aadhaar).isShown());
        AppDriver.screenshot(form, "d11_unknown_aadhaar");
        assertNull(app.server.last("DoP_CashDisbursement"));
    }

    /**
     * The Config swaps in the connection shadow above, so releasing an unclaimed interface answers
     * false instead of throwing during the USB capture.
     */
    @Test
    @Config(shadows = ShadowUsbConnection.class)
    public void d13_walletByBiometricEkycOnStarTek() throws Exception {
        AadhaarUserRegistration form = open("Aadhaar User Registration", AadhaarUserRegistration.class);
        AppDriver.type(form.findViewById(R.id.et_AUR_Aadhaar), "528198765432");
        AppDriver.tap(form.findViewById(R.id.btn_AUR_Proceed));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        captureFingerOnStarTek(form);
        // Waits for the registration request and its result dialog, then checks that the server
        // opened the wallet under the mobile named in the dialog.
        AppDriver.await("the wallet", () -> app.server.last("AadhaarWalletRegistration") != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.content_text) != null);
        assertEquals("528198765432", app.server.last("AadhaarWalletRegistration").get("UID"));
        assertTrue(dialogText().contains("Wallet opened for Lata Devi on 9876501234"));
        assertEquals("Lata Devi", app.server.wallet.customers.get("9876501234").name);
        DialogShot.take("d13_wallet_opened");
    }

    @Test
    public void d14_aadhaarOtpEkyc() throws Exception {
        AadhaarBasicRegistration form = open("Aadhaar Basic Registration", AadhaarBasicRegistration.class);
        AppDriver.type(form.findViewById(R.id.et_CD_RegAadhaar), RESIDENT_AADHAAR);
        AppDriver.tap(form.findViewById(R.id.btnReg_CD_RegProceed));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // The test waits for the OTP section to show, after the server has answered the number.
        AppDriver.await("the OTP step", () -> form.findViewById(R.id.llbasicregOtp).isShown());
        AppDriver.screenshot(form, "d14_otp_step");
        // The OTP is read back from the server's wallet for the resident's mobile, as the SMS
        // would carry it.
        AppDriver.type(form.findViewById(R.id.ET_Reg_OTP_mob_otp), walletserver.ScreensHandlers.smsOtp(app.server.wallet, "9988776655"));
        AppDriver.tap(form.findViewById(R.id.btnReg_CD_OtpProceed));
        // The wait also requires the content to name the resident, so a dialog shown earlier
        // cannot satisfy it.
        AppDriver.await("the e-KYC result", () -> app.server.last("AadharCardPrinting") != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.content_text) != null
                && ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString().contains("Kiran Kumar"));
        assertEquals(RESIDENT_AADHAAR, app.server.last("AadharCardPrinting").get("UID"));
        DialogShot.take("d14_aadhaar_otp_ekyc");
    }

    @Test
    public void d15_irisLicenceActivationIsRefused() {
        // Make and model are set before the form opens; proceeding then starts a request with code
        // 100, which the test answers by building that screen.
        ShadowBuild.setManufacturer("Samsung");
        ShadowBuild.setModel("SM-T116IR");
        DoPCashDisbursement form = disbursement(RESIDENT_AADHAAR);
        ShadowActivity.IntentForResult iris = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(100, iris.requestCode);
        IrisAuthentication capture = Robolectric.buildActivity(IrisAuthentication.class, iris.intent).setup().get();
        // The iris screen in turn starts a licence activation with request code 999, built the
        // same way.
        ShadowActivity.IntentForResult licence = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(999, licence.requestCode);
        Activation activation = Robolectric.buildActivity(Activation.class, licence.intent).setup().get();
        AppDriver.tap(activation.findViewById(R.id.activate_license));
        // The refusal comes back as a toast; the activate button stays enabled afterwards.
        AppDriver.await("the licence answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("status = fail , error code = -1", ShadowToast.getTextOfLatestToast());
        assertTrue(activation.findViewById(R.id.activate_license).isEnabled());
        AppDriver.screenshot(activation, "d15_iris_licence_refused");
    }
}
