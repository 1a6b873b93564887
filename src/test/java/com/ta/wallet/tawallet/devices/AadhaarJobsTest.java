package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import android.app.AlertDialog;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;


/** Aadhaar services (D11, D13-D15; D12 is KycJobsTest.r14), joined to the home menu: captures end at the reader's "no device". */
@RunWith(RobolectricTestRunner.class)
public class AadhaarJobsTest {
    /** A resident the Aadhaar stand-in knows (Kiran Kumar, mobile 9988776655). */
    static final String RESIDENT_AADHAAR = "436712345672";
    AppDriver app;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private <T extends Activity> T open(String tile, Class<T> screen) {
        AppDriver.tapTile(home, tile);
        return AppDriver.next(home, screen);
    }

    private DoPCashDisbursement disbursement() {
        AadhaarUtility hub = open("Aadhaar Utility", AadhaarUtility.class);
        GridView grid = hub.findViewById(R.id.aadhaar_utility_grid);
        AppDriver.tapText(grid, "Cash Disbursement");
        DoPCashDisbursement form = AppDriver.next(hub, DoPCashDisbursement.class);
        AppDriver.type(form.findViewById(R.id.et_DOP_CD_Aadhaar), RESIDENT_AADHAAR);
        AppDriver.screenshot(form, "d11_disbursement_capture_step");
        AppDriver.tap(form.findViewById(R.id.btnDOP_CD_Proceed));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        return form;
    }

    /** Picks the first fingerprint reader from the chooser; it finds no device, so no capture is offered. */
    private static void readerFindsNoDevice(Activity form, String shot) {
        AppDriver.tapText(((AlertDialog) AppDriver.latestDialog()).getListView(), "StarTek FM220");
        // a list row's click runs once the press shows (the latest screen started comes first)
        ShadowActivity.IntentForResult[] capture = new ShadowActivity.IntentForResult[1];
        AppDriver.await("the reader", () -> (capture[0] = shadowOf(form).getNextStartedActivityForResult()) != null && capture[0].requestCode == 90);
        StarTek reader = Robolectric.buildActivity(StarTek.class, capture[0].intent).setup().get();
        AppDriver.tap(reader.findViewById(R.id.btnConnect));
        assertTrue(reader.findViewById(R.id.btnConnect).isEnabled());
        assertFalse(reader.findViewById(R.id.btnCapture).isEnabled());
        AppDriver.screenshot(reader, shot);
    }

    @Test
    public void d11_aadhaarCashDisbursementEndsAtFingerprintReaderWithNoDevice() {
        readerFindsNoDevice(disbursement(), "d11_reader_no_device");
    }

    @Test
    public void d13_walletByBiometricEkycEndsAtFingerprintReader() {
        AadhaarUserRegistration form = open("Aadhaar User Registration", AadhaarUserRegistration.class);
        AppDriver.type(form.findViewById(R.id.et_AUR_Aadhaar), RESIDENT_AADHAAR);
        AppDriver.tap(form.findViewById(R.id.btn_AUR_Proceed));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        readerFindsNoDevice(form, "d13_reader_no_device");
    }

    @Test
    public void d14_aadhaarOtpEkyc() throws Exception {
        AadhaarBasicRegistration form = open("Aadhaar Basic Registration", AadhaarBasicRegistration.class);
        AppDriver.type(form.findViewById(R.id.et_CD_RegAadhaar), RESIDENT_AADHAAR);
        AppDriver.tap(form.findViewById(R.id.btnReg_CD_RegProceed));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        AppDriver.await("the OTP step", () -> form.findViewById(R.id.llbasicregOtp).isShown());
        AppDriver.screenshot(form, "d14_otp_step");
        AppDriver.type(form.findViewById(R.id.ET_Reg_OTP_mob_otp), walletserver.ScreensHandlers.smsOtp(app.server.wallet, "9988776655"));
        AppDriver.tap(form.findViewById(R.id.btnReg_CD_OtpProceed));
        AppDriver.await("the e-KYC result", () -> app.server.last("AadharCardPrinting") != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.content_text) != null
                && ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString().contains("Kiran Kumar"));
        assertEquals(RESIDENT_AADHAAR, app.server.last("AadharCardPrinting").get("UID"));
        DialogShot.take("d14_aadhaar_otp_ekyc");
    }

    @Test
    public void d15_irisLicenceActivationIsRefused() {
        ShadowBuild.setManufacturer("Samsung");
        ShadowBuild.setModel("SM-T116IR");
        DoPCashDisbursement form = disbursement();
        ShadowActivity.IntentForResult iris = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(100, iris.requestCode);
        IrisAuthentication capture = Robolectric.buildActivity(IrisAuthentication.class, iris.intent).setup().get();
        ShadowActivity.IntentForResult licence = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(999, licence.requestCode);
        Activation activation = Robolectric.buildActivity(Activation.class, licence.intent).setup().get();
        AppDriver.tap(activation.findViewById(R.id.activate_license));
        AppDriver.await("the licence answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("status = fail , error code = -1", ShadowToast.getTextOfLatestToast());
        assertTrue(activation.findViewById(R.id.activate_license).isEnabled());
        AppDriver.screenshot(activation, "d15_iris_licence_refused");
    }
}
