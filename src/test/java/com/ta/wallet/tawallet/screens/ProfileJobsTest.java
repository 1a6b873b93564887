/*
 * Drives the wallet app under Robolectric through the Account tab of the home screen and checks
 * each profile job from the tap to what the server keeps. Each test gets a newly built AppDriver
 * in setUp, which tearDown stops, so seeded customer data is set per test. A typical test seeds
 * the server-side customer, logs in, opens the profile fragment through profile(), and taps a
 * button. It then uses AppDriver.await to wait until the expected request has reached app.server
 * and a dialog is showing. Finally it asserts on the recorded request or on the server's customer
 * record. The helpers confirm, pickQuestion, tpinMenuEntry and fillBank hold the steps that
 * several tests repeat.
 */
package com.ta.wallet.tawallet.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.ChangePassword;
import com.ta.wallet.tawallet.agent.View.Activities.EditProfile;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.AccountClosureActivity;
import com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi.FullKycRequestSubmission;
import com.ta.wallet.tawallet.agent.View.Activities.ChangeCurrentAddressActivity;
import android.content.Intent;
import java.util.Map;
import com.ta.wallet.tawallet.agent.View.Activities.UpdateBankDetails;
import com.ta.wallet.tawallet.agent.View.Activities.VerifyPAN;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.TPINChange;
import com.ta.wallet.tawallet.agent.View.Activities.TPINCreate;
import com.ta.wallet.tawallet.agent.View.Activities.TPINForgot;
import com.ta.wallet.tawallet.agent.View.Activities.TPINUtility;
import com.ta.wallet.tawallet.agent.View.Activities.QRCodeGenerationActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UserInfo;
import com.ta.wallet.tawallet.agent.View.Fragments.ProfileFragment;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile, credentials and settings jobs (A7, A13 ..., R9) through the profile tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Rebuilt before every test. Its server field is where the tests seed customer values before
     * login and read them back afterwards. The same field also records the requests the app sends,
     * which last(name) looks up by request name.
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

    /** The profile tab of the bottom navigation, as a person taps it. */
    private ProfileFragment profile(MainActivity home) {
        // Taps the navigation item by its visible text, Account, so a renamed label breaks every
        // test that opens the profile.
        AppDriver.tapText(home.findViewById(R.id.navigation), "Account");
        // A one-element array, because the lambda below can only capture effectively final locals
        // but must hand the found fragment back out.
        Fragment[] shown = new Fragment[1];
        // Keeps polling until the fragment in the content container is a ProfileFragment. A
        // fragment left from the home tab fails the instanceof check, so the wait goes on.
        AppDriver.await("profile tab", () -> (shown[0] = home.getSupportFragmentManager().findFragmentById(R.id.content)) instanceof ProfileFragment);
        // shown[0] holds the fragment the last check looked at, which is the ProfileFragment once
        // the condition has held.
        return (ProfileFragment) shown[0];
    }

    /**
     * Presses the confirm button of the most recent dialog. That dialog must be a
     * SweetAlertDialog, or the cast throws ClassCastException, so custom dialogs are tapped
     * directly instead.
     */
    private static void confirm() {
        SweetAlertDialog dialog = (SweetAlertDialog) AppDriver.latestDialog();
        AppDriver.tap(dialog.findViewById(R.id.confirm_button));
    }

    /**
     * Checks the user-information table after one refused login, including its row widths and
     * scrolling. It then edits the email and checks that the server stores it.
     */
    @Test
    public void a13_profileUserInfoAndEditEmail() {
        // one wrong password first: the next login's User information counts it
        LoginScreen login = app.startToLogin();
        AppDriver.type(login.findViewById(R.id.mobile), AppDriver.MOBILE);
        AppDriver.type(login.findViewById(R.id.pass), "Wrong@123");
        AppDriver.tap(login.findViewById(R.id.login));
        // The refusal dialog appears only after the server has answered. The wait therefore needs
        // both the recorded Login_Request and a showing dialog before confirm() can press it.
        AppDriver.await("the refusal", () -> app.server.last("Login_Request") != null && AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing());
        confirm();
        ((android.widget.EditText) login.findViewById(R.id.mobile)).setText("");
        ((android.widget.EditText) login.findViewById(R.id.pass)).setText("");
        // The mobile and password fields were emptied just above, so this login starts from blank
        // inputs rather than from the text left by the refused attempt.
        MainActivity home = app.login(login, AppDriver.MOBILE, AppDriver.PASSWORD);
        ProfileFragment profile = profile(home);
        AppDriver.tap(profile.getView().findViewById(R.id.newbtnUserInfo));
        UserInfo info = AppDriver.next(home, UserInfo.class);
        android.widget.TableLayout table = info.findViewById(R.id.tableLayout);
        // Guards the loop below: with no rows, none of the three values would be found.
        assertTrue(table.getChildCount() > 0);
        // the first login's last login (as the stand-in sends it, now) shows as a day and time
        String lastLogin = null, registered = null, failures = null;
        // Kept so that the scroll check further down can test that this row stays fully visible.
        android.widget.TableRow lastLoginRow = null;
        // Every row holds a label in child 0 and a value in child 1. The loop also asserts that
        // each value cell ends within the table's width, so an overflowing value fails with its
        // row index.
        for (int i = 0; i < table.getChildCount(); i++) {
            android.widget.TableRow row = (android.widget.TableRow) table.getChildAt(i);
            assertTrue("row " + i + " runs past the right edge", row.getChildAt(1).getRight() <= table.getWidth());
            String label = ((android.widget.TextView) row.getChildAt(0)).getText().toString().trim();
            String value = ((android.widget.TextView) row.getChildAt(1)).getText().toString().trim();
            // Unlike the other two values, this text is taken untrimmed, and the row itself is
            // remembered.
            if (label.equals("Last Login Date and Time")) lastLogin = ((android.widget.TextView) (lastLoginRow = row).getChildAt(1)).getText().toString();
            if (label.equals("Registration Date and Time")) registered = value;
            // Matched by prefix because the label continues past these words.
            if (label.startsWith("No. of failure login")) failures = value;
        }
        // The expected form is two digits, dash, two digits, dash, four digits, a space, then
        // hh:mm:ss. A null value fails the assert rather than throwing, and the message is the
        // value itself.
        assertTrue(lastLogin, lastLogin != null && lastLogin.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(registered, registered != null && registered.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // Exactly one failure, the refused attempt at the start of this test. If no row starts
        // with that label, failures stays null and the assert fails.
        assertEquals("1", failures);
        AppDriver.screenshot(info, "a13_userInfo");
        // the rows below the fold scroll into sight, down to the last one, whole
        View lastRow = table.getChildAt(table.getChildCount() - 1);
        // Asks the row's scrolling parents to bring the row's own full bounds on screen at once;
        // immediate is true, so the scroll is not animated.
        lastRow.requestRectangleOnScreen(new android.graphics.Rect(0, 0, lastRow.getWidth(), lastRow.getHeight()), true);
        // Runs the pending main-looper work so the scroll and relayout have happened before
        // visibility is measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.graphics.Rect shown = new android.graphics.Rect();
        // The visible rect's height equals the row's height only when no part of the row is
        // clipped. Even after the scroll, the last-login row must still be whole.
        assertTrue(lastLoginRow.getGlobalVisibleRect(shown) && shown.height() == lastLoginRow.getHeight());
        // The bottom row must now be whole as well, which shows that the table scrolls far enough.
        assertTrue(lastRow.getGlobalVisibleRect(shown) && shown.height() == lastRow.getHeight());
        AppDriver.screenshot(info, "a13_userInfoScrolled");

        AppDriver.screenshot(home, "a13_profile");
        AppDriver.tap(profile.getView().findViewById(R.id.ivEdit));
        EditProfile edit = AppDriver.next(home, EditProfile.class);
        ((android.widget.EditText) edit.findViewById(R.id.editprofileregEmail)).setText("");
        // The field was cleared just above, so the new address replaces the seeded one instead of
        // being added to it.
        AppDriver.type(edit.findViewById(R.id.editprofileregEmail), "asha.rao@example.com");
        AppDriver.tap(edit.findViewById(R.id.btnEditProfileUpdate));
        // The wait ends only when the update request has been recorded and the app has shown its
        // result dialog.
        AppDriver.await("Update_Profile", () -> app.server.last("Update_Profile") != null && AppDriver.latestDialog() != null);
        // The server's customer record, not just the screen, now holds the new email.
        assertEquals("asha.rao@example.com", app.server.wallet.customers.get(AppDriver.MOBILE).email);
    }

    @Test
    public void a13_myProfileQr() {
        // the profile QR is for full-KYC customers (KYC status "1"); others are asked to upgrade
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("EKYCStatus", "1");
        // The EKYCStatus value is seeded above before startAndLogin, so the session begins with a
        // full-KYC status and the QR screen opens instead of the upgrade prompt.
        MainActivity home = app.startAndLogin();
        AppDriver.tap(profile(home).getView().findViewById(R.id.btnUserQRCode));
        QRCodeGenerationActivity qr = AppDriver.next(home, QRCodeGenerationActivity.class);
        // A rendered QR shows up as a non-null drawable on the image view.
        assertNotNull(((android.widget.ImageView) qr.findViewById(R.id.imageView1)).getDrawable());
        AppDriver.screenshot(qr, "a13_myProfileQr");
    }

    @Test
    public void a7_changePassword() {
        MainActivity home = app.startAndLogin();
        AppDriver.tap(profile(home).getView().findViewById(R.id.newbtnChangepassword));
        ChangePassword change = AppDriver.next(home, ChangePassword.class);
        AppDriver.type(change.findViewById(R.id.changepassoldpwd), AppDriver.PASSWORD);
        AppDriver.type(change.findViewById(R.id.changepassnewpwd), "Newpass@456");
        AppDriver.type(change.findViewById(R.id.changepassconfirmpwd), "Newpass@456");
        AppDriver.tap(change.findViewById(R.id.btnChangePassUpdate));
        // Confirms the alert raised by the update before expecting the screen change.
        confirm();
        // After a successful change the app leaves ChangePassword for the login screen.
        AppDriver.next(change, LoginScreen.class);
        assertEquals("Newpass@456", app.server.wallet.customers.get(AppDriver.MOBILE).password);
    }

    /**
     * setSelection changes the chosen item by adapter position without any click, so 2 picks the
     * third entry in the spinner's list.
     */
    private static void pickQuestion(Activity screen, int spinner, int position) {
        ((android.widget.Spinner) screen.findViewById(spinner)).setSelection(position);
    }

    /** Profile -> TPIN -> the TPIN menu (a TPIN exists) -> the entry that reads the label. */
    private Activity tpinMenuEntry(MainActivity home, String label, Class<? extends Activity> expected) {
        // Assumes the customer already has a TPIN, so the button opens the TPIN menu rather than
        // TPIN creation.
        AppDriver.tap(profile(home).getView().findViewById(R.id.newbtnTPIN));
        TPINUtility menu = AppDriver.next(home, TPINUtility.class);
        // The entry is found by its visible label, so the label must match the list text exactly,
        // including any question mark.
        AppDriver.tapText(menu.findViewById(R.id.lv_tpin_utility), label);
        // next is given the expected activity class, and callers cast the result to that same
        // class.
        return AppDriver.next(menu, expected);
    }

    @Test
    public void a16_changeTpin() {
        MainActivity home = app.startAndLogin();
        TPINChange change = (TPINChange) tpinMenuEntry(home, "Change TPIN", TPINChange.class);
        // 1234 is the TPIN the seeded customer starts with. The refused-change test finds it
        // unchanged after a wrong attempt.
        AppDriver.type(change.findViewById(R.id.et_tpin_change_oldTpin), "1234");
        AppDriver.type(change.findViewById(R.id.et_tpin_change_newTpin), "4826");
        AppDriver.type(change.findViewById(R.id.et_tpin_change_ConfirmNewTpin), "4826");
        pickQuestion(change, R.id.spinChangeTpinChooseSecurityQuestion, 2);
        AppDriver.type(change.findViewById(R.id.et_tpin_change_security_answer), "Hill School");
        AppDriver.tap(change.findViewById(R.id.btnChangeTPINProceed));
        // Waits for the server reply and the result dialog before checking what the server stored.
        AppDriver.await("Change_TPIN", () -> app.server.last("Change_TPIN") != null && AppDriver.latestDialog() != null);
        assertEquals("4826", app.server.wallet.customers.get(AppDriver.MOBILE).tpin);
    }

    @Test
    public void a16_changeTpinRefusesWrongOldTpin() {
        MainActivity home = app.startAndLogin();
        TPINChange change = (TPINChange) tpinMenuEntry(home, "Change TPIN", TPINChange.class);
        // 9999 differs from the seeded 1234, while every other field is valid, so only the old
        // TPIN is wrong.
        AppDriver.type(change.findViewById(R.id.et_tpin_change_oldTpin), "9999");
        AppDriver.type(change.findViewById(R.id.et_tpin_change_newTpin), "4826");
        AppDriver.type(change.findViewById(R.id.et_tpin_change_ConfirmNewTpin), "4826");
        pickQuestion(change, R.id.spinChangeTpinChooseSecurityQuestion, 2);
        AppDriver.type(change.findViewById(R.id.et_tpin_change_security_answer), "Hill School");
        AppDriver.tap(change.findViewById(R.id.btnChangeTPINProceed));
        // The request still reaches the server and a dialog still appears. What differs from the
        // successful change is what the server stores.
        AppDriver.await("Change_TPIN", () -> app.server.last("Change_TPIN") != null && AppDriver.latestDialog() != null);
        // The refused change leaves the TPIN at 1234.
        assertEquals("1234", app.server.wallet.customers.get(AppDriver.MOBILE).tpin);
    }

    @Test
    public void a16_forgotTpinThenCreate() {
        MainActivity home = app.startAndLogin();
        TPINForgot forgot = (TPINForgot) tpinMenuEntry(home, "Forgot TPIN?", TPINForgot.class);
        // Opening the forgot screen makes the app request an OTP. The server keeps it in the
        // customer's values under otp, and the wait lasts until it is there.
        AppDriver.await("OTP", () -> app.server.wallet.customers.get(AppDriver.MOBILE).values.get("otp") != null);
        // Types the OTP the server generated, so the verification matches whatever value it chose.
        AppDriver.type(forgot.findViewById(R.id.mobOtp), (String) app.server.wallet.customers.get(AppDriver.MOBILE).values.get("otp"));
        AppDriver.screenshot(forgot, "a16_forgotTpin");
        AppDriver.tap(forgot.findViewById(R.id.btnSubmitOtp));
        TPINCreate create = AppDriver.next(forgot, TPINCreate.class);
        AppDriver.type(create.findViewById(R.id.et_tpin_create_newTpin), "7391");
        AppDriver.type(create.findViewById(R.id.et_tpin_create_ConfirmNewTpin), "7391");
        // Position 1 picks the second question; the create screen has its own spinner.
        pickQuestion(create, R.id.spincreateTpinChooseSecurityQuestion, 1);
        AppDriver.type(create.findViewById(R.id.et_tpin_create_security_answer), "Lakshmi");
        AppDriver.tap(create.findViewById(R.id.btncreateTPINProceed));
        AppDriver.await("Create_TPIN", () -> app.server.last("Create_TPIN") != null && AppDriver.latestDialog() != null);
        assertEquals("7391", app.server.wallet.customers.get(AppDriver.MOBILE).tpin);
        // The OTP request's SMSType records which flow asked for it.
        assertEquals("Forgot TPIN", app.server.last("Generic_Mobile_OTP").get("SMSType"));
    }

    @Test
    public void a17_verifyAndLinkPan() {
        MainActivity home = app.startAndLogin();
        // A customer who has not linked a PAN yet.
        ((GlobalClass) home.getApplication()).getAppData().setIsPanVerified("0");
        // setIsPanVerified("0") above changes the app's data after login. That makes this button
        // open VerifyPAN instead of the already-linked message the next test expects.
        AppDriver.tap(profile(home).getView().findViewById(R.id.newbtnLinkPan));
        VerifyPAN verify = AppDriver.next(home, VerifyPAN.class);
        AppDriver.type(verify.findViewById(R.id.panNumber), "BQRPK4821M");
        AppDriver.tap(verify.findViewById(R.id.btnVerifyPan));
        // Tapping verify shows a details dialog; the name, father's name and birth date are filled
        // there.
        android.app.Dialog details = AppDriver.latestDialog();
        AppDriver.type(details.findViewById(R.id.etPanName), "ASHA RAO");
        AppDriver.type(details.findViewById(R.id.etPanFatherName), "MOHAN RAO");
        // Only an ACTION_DOWN touch is sent, and that is enough for the DOB field to show its date
        // picker.
        details.findViewById(R.id.etPanPanDOB).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Runs the pending fragment transaction so the picker's DialogFragment exists before it is
        // looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picker is a DialogFragment in VerifyPAN's fragment manager under the tag DatePicker.
        // Its dialog is cast to the platform DatePickerDialog.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((androidx.fragment.app.DialogFragment)
                verify.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog();
        // DatePicker months count from zero, so month index 3 is the fourth month. The Dob checked
        // below therefore carries 04, in day/month/year order.
        picker.updateDate(1990, 3, 12);
        AppDriver.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Lets the date-set callback run so the chosen date is written into the DOB field before
        // submitting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppDriver.tap(details.findViewById(R.id.btnPanVerify));
        // The result SweetAlertDialog appears only after the server has answered the link request.
        AppDriver.await("LinkPantoWallet_V2", () -> app.server.last("LinkPantoWallet_V2") != null && AppDriver.latestDialog() instanceof SweetAlertDialog);
        assertEquals("12/04/1990", app.server.last("LinkPantoWallet_V2").get("Dob"));
        assertEquals("BQRPK4821M", app.server.wallet.customers.get(AppDriver.MOBILE).values.get("PAN"));
        // Besides the server record, the app's own flag has flipped from 0 to 1.
        assertEquals("1", ((GlobalClass) home.getApplication()).getAppData().getIsPanVerified());
    }

    @Test
    public void a17_linkedPanIsNotAskedAgain() {
        MainActivity home = app.startAndLogin();
        AppDriver.tap(profile(home).getView().findViewById(R.id.newbtnLinkPan));
        // The seeded customer's PAN counts as verified here, so the tap only shows a message
        // dialog.
        AppDriver.await("already linked message", () -> AppDriver.latestDialog() != null);
        // Robolectric's getNextStartedActivity returns null when no activity start was recorded,
        // which shows that VerifyPAN never opened.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Opens Update Bank Details, fills every field with the given IFSC and submits. Callers then
     * check what the submit sent or held back.
     */
    private UpdateBankDetails fillBank(MainActivity home, String ifsc) {
        AppDriver.tap(profile(home).getView().findViewById(R.id.newbtnUpdateBankDetails));
        UpdateBankDetails bank = AppDriver.next(home, UpdateBankDetails.class);
        // Waits for the master-table request whose reply feeds the bank list, before any field is
        // typed.
        AppDriver.await("bank list", () -> app.server.last("Get_MasterTableData") != null);
        AppDriver.type(bank.findViewById(R.id.etBeneficiaryName), "Asha Rao");
        AppDriver.type(bank.findViewById(R.id.etBankList), "State Bank of India");
        AppDriver.type(bank.findViewById(R.id.etPtoABankAccNo), "30212345678");
        // The confirmation matches the account number, so only the IFSC decides between the two
        // tests.
        AppDriver.type(bank.findViewById(R.id.etPtoABankAccNoConf), "30212345678");
        AppDriver.type(bank.findViewById(R.id.etPtoAIFSC), ifsc);
        AppDriver.tap(bank.findViewById(R.id.buttonSubmit));
        return bank;
    }

    @Test
    public void a15_updateLinkedBankAccount() {
        MainActivity home = app.startAndLogin();
        fillBank(home, "SBIN0001234");
        // The fetch when the screen opens and the submit share the request name
        // Update_Account_Details. Only Statement tells them apart: Get on load, UpdateBankDetails
        // on submit.
        AppDriver.await("Update_Account_Details", () -> app.server.last("Update_Account_Details").get("Statement").equals("UpdateBankDetails")
                && AppDriver.latestDialog() != null);
        // The IFSC from the form is now stored on the server under PDBankIFSC.
        assertEquals("SBIN0001234", app.server.wallet.customers.get(AppDriver.MOBILE).values.get("PDBankIFSC"));
    }

    @Test
    public void a15_invalidIfscIsNotSent() {
        MainActivity home = app.startAndLogin();
        fillBank(home, "SBIN1001234");
        // Runs any queued main-thread work so that an update, if one were sent, would already be
        // recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The latest Update_Account_Details is still the Get sent when the screen opened, so the
        // submit stopped before reaching the server.
        assertEquals("Get", app.server.last("Update_Account_Details").get("Statement"));
        // Nothing was stored, so the seeded customer still has no PDBankIFSC.
        assertEquals(null, app.server.wallet.customers.get(AppDriver.MOBILE).values.get("PDBankIFSC"));
    }

    @Test
    public void a14_changeCurrentAddressWithProof() {
        MainActivity home = app.startAndLogin();
        AppDriver.tap(profile(home).getView().findViewById(R.id.btnchangecurrentaddress));
        ChangeCurrentAddressActivity address = AppDriver.next(home, ChangeCurrentAddressActivity.class);
        // The proof-type spinner gets its adapter only when the server's list has arrived; typing
        // starts after that.
        AppDriver.await("proof types", () -> ((android.widget.Spinner) address.findViewById(R.id.spinnerPOAType)).getAdapter() != null);
        AppDriver.type(address.findViewById(R.id.doornumber), "12-4");
        AppDriver.type(address.findViewById(R.id.street), "Temple Street");
        AppDriver.type(address.findViewById(R.id.Locality), "Ameerpet");
        AppDriver.type(address.findViewById(R.id.Landmark), "Near the metro");
        AppDriver.type(address.findViewById(R.id.City), "Hyderabad");
        AppDriver.type(address.findViewById(R.id.Pincode), "500016");
        // After the pincode, the test waits for the district spinner's adapter. The state and
        // district it carries are what the saved address holds below.
        AppDriver.await("state and district", () -> ((android.widget.Spinner) address.findViewById(R.id.spinnerDistrict)).getAdapter() != null);
        // The proof: the camera app returns a photo.
        AppDriver.tap(address.findViewById(R.id.UploadPOA));
        // The proof source is chosen from the AlertDialog's list by the entry's visible text.
        AppDriver.tapText(((android.app.AlertDialog) AppDriver.latestDialog()).getListView(), "Take Photo");
        // peek leaves the recorded intent in place, so the next line can still take it.
        AppDriver.await("camera", () -> shadowOf(address).peekNextStartedActivity() != null);
        Intent capture = shadowOf(address).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Delivers a successful camera result as if the camera app returned. With
        // ACTION_IMAGE_CAPTURE and no output Uri, the photo comes back as a small Bitmap under the
        // data extra, here 40 by 30 pixels.
        shadowOf(address).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)));
        // The checkbox is ticked before submitting.
        AppDriver.tap(address.findViewById(R.id.addresscheckbox));
        AppDriver.tap(address.findViewById(R.id.btnSubmit));
        // Update_Current_Address is also sent when the screen loads, so the wait needs the
        // submit's UpdateCurrentAddress statement and not just any such request.
        AppDriver.await("Update_Current_Address", () -> "UpdateCurrentAddress".equals(app.server.last("Update_Current_Address").get("Statement"))
                && AppDriver.latestDialog() != null);
        Map<?, ?> saved = (Map<?, ?>) app.server.wallet.customers.get(AppDriver.MOBILE).values.get("currentAddress");
        assertEquals("Telangana", saved.get("CurrAddState"));
        assertEquals("Hyderabad", saved.get("CurrAddDistrict"));
        // A length over 100 shows only that image data went with the address, not its exact form.
        assertTrue(((String) saved.get("POAImage")).length() > 100);
    }

    /** A proof picked from the gallery is the one the update sends. */
    @Test
    public void a14_changeCurrentAddressWithGalleryProof() {
        MainActivity home = app.startAndLogin();
        AppDriver.tap(profile(home).getView().findViewById(R.id.btnchangecurrentaddress));
        ChangeCurrentAddressActivity address = AppDriver.next(home, ChangeCurrentAddressActivity.class);
        AppDriver.await("proof types", () -> ((android.widget.Spinner) address.findViewById(R.id.spinnerPOAType)).getAdapter() != null);
        // The same text fills all five address fields, since this test checks the proof and not
        // the address.
        for (int id : new int[]{R.id.doornumber, R.id.street, R.id.Locality, R.id.Landmark, R.id.City}) AppDriver.type(address.findViewById(id), "Ameerpet");
        AppDriver.type(address.findViewById(R.id.Pincode), "500016");
        AppDriver.await("state and district", () -> ((android.widget.Spinner) address.findViewById(R.id.spinnerDistrict)).getAdapter() != null);
        AppDriver.tap(address.findViewById(R.id.UploadPOA));
        AppDriver.tapText(((android.app.AlertDialog) AppDriver.latestDialog()).getListView(), "Choose from Gallery");
        android.net.Uri picked = android.net.Uri.parse("content://com.ta.wallet.tawallet.fileprovider/files/proof.png");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // Encodes a 40 by 30 bitmap as PNG bytes, so the picked file decodes as a real image.
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Registers those bytes with the shadow content resolver before the result is delivered,
        // so opening the picked Uri yields the PNG.
        shadowOf(address.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        AppDriver.await("gallery", () -> shadowOf(address).peekNextStartedActivity() != null);
        // A gallery result carries only the picked Uri as its data, unlike the camera's Bitmap
        // extra.
        shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        AppDriver.tap(address.findViewById(R.id.addresscheckbox));
        AppDriver.tap(address.findViewById(R.id.btnSubmit));
        AppDriver.await("Update_Current_Address", () -> app.server.last("Update_Current_Address") != null && AppDriver.latestDialog() != null);
        // The proof read from the picked Uri travels in the request's Proof field.
        assertTrue(app.server.last("Update_Current_Address").get("Proof").length() > 100);
    }

    @Test
    public void a18_closeEmptyWallet() throws Exception {
        walletserver.Wallet.Customer asha = app.server.wallet.customers.get(AppDriver.MOBILE);
        // Posts minus the whole balance, so the balance is zero before login. The next test shows
        // that a wallet with a balance is refused.
        app.server.wallet.post(asha, -asha.balance, "Transfer to bank");
        MainActivity home = app.startAndLogin();
        AppDriver.tap(profile(home).getView().findViewById(R.id.newClosureAcc));
        AccountClosureActivity closure = AppDriver.next(home, AccountClosureActivity.class);
        // Waits for the account-details request the closure screen sends, before the form is
        // filled.
        AppDriver.await("account details", () -> app.server.last("GetUserAccountDetails") != null);
        ((android.widget.Spinner) closure.findViewById(R.id.spinnerReasonForClosing)).setSelection(1);
        AppDriver.type(closure.findViewById(R.id.etEmailToVerify), "asha@example.com");
        AppDriver.tap(closure.findViewById(R.id.buttonSubmit));
        // btnConfirmButton belongs to a custom dialog rather than a SweetAlertDialog, so it is
        // tapped directly instead of through confirm().
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.btnConfirmButton));
        confirm();
        // The OTP prompt is a SweetAlertDialog whose input field is visible. The wait also needs
        // the server to have stored closureOtp, since that value is typed next.
        AppDriver.await("closure OTP", () -> asha.values.get("closureOtp") != null && AppDriver.latestDialog() instanceof SweetAlertDialog
                && AppDriver.latestDialog().isShowing() && ((SweetAlertDialog) AppDriver.latestDialog()).inputEditText.getVisibility() == View.VISIBLE);
        ((SweetAlertDialog) AppDriver.latestDialog()).inputEditText.setText((String) asha.values.get("closureOtp"));
        // Submits the OTP through the same dialog's confirm button.
        confirm();
        // The server marks the closure as Pending once the OTP is accepted.
        AppDriver.await("closure filed", () -> "Pending".equals(asha.values.get("closure")) && AppDriver.latestDialog().isShowing());
        // Spinner position 1 above sends this reason text.
        assertEquals("Not using the wallet any more", app.server.last("SemiC3_AccountClosure_Requests").get("Reasonforclosing"));
        // the OTP went to the email typed on the screen
        assertEquals("asha@example.com", app.server.received.stream().filter(r -> "ZeroBal_Insert".equals(r.get("Statement"))).findFirst().get().get("EmailID"));
        confirm(); // the success dialog's OK opens the login screen
        LoginScreen login = AppDriver.next(closure, LoginScreen.class);
        AppDriver.screenshot(login, "a18_login_after_closure");
        // the closed wallet's screens are cleared from under the login screen: its back key leaves the app
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(cleared, login.getIntent().getFlags() & cleared);
        login.onBackPressed();
        // With the task cleared, back finishes the login screen, and the closure screen beneath it
        // is finishing too.
        assertTrue(login.isFinishing() && closure.isFinishing());
    }

    @Test
    public void a18_walletWithBalanceIsNotClosed() {
        MainActivity home = app.startAndLogin();
        AppDriver.tap(profile(home).getView().findViewById(R.id.newClosureAcc));
        AccountClosureActivity closure = AppDriver.next(home, AccountClosureActivity.class);
        AppDriver.await("account details", () -> app.server.last("GetUserAccountDetails") != null);
        ((android.widget.Spinner) closure.findViewById(R.id.spinnerReasonForClosing)).setSelection(1);
        AppDriver.type(closure.findViewById(R.id.etEmailToVerify), "asha@example.com");
        AppDriver.tap(closure.findViewById(R.id.buttonSubmit));
        // These are the same steps as the empty-wallet test, but no balance is posted beforehand.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.btnConfirmButton));
        confirm();
        // The closure request is still sent; the refusal comes back from the server as a dialog.
        AppDriver.await("refusal", () -> app.server.last("SemiC3_AccountClosure_Requests") != null && AppDriver.latestDialog().isShowing());
        // No closure state is stored for the customer.
        assertEquals(null, app.server.wallet.customers.get(AppDriver.MOBILE).values.get("closure"));
        // The starting balance of 5000 is left untouched.
        assertEquals(5000.0, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
    }

    @Test
    public void a16_enableTpinForPayments() {
        // a customer who has TPIN checks switched off
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("kyc", java.util.Collections.singletonMap("IsTPINEnabled", "0"));
        // The kyc map with IsTPINEnabled set to 0 is seeded above before login, so the menu's
        // switch starts off.
        MainActivity home = app.startAndLogin();
        AppDriver.tap(profile(home).getView().findViewById(R.id.newbtnTPIN));
        TPINUtility menu = AppDriver.next(home, TPINUtility.class);
        // Turning the switch on opens a dialog that asks for the current TPIN.
        AppDriver.tap(menu.findViewById(R.id.switch1));
        android.app.Dialog confirmTpin = AppDriver.latestDialog();
        // 1234 is the customer's seeded TPIN.
        AppDriver.type(confirmTpin.findViewById(R.id.et_tpin_utility_confirmTpin), "1234");
        AppDriver.tap(confirmTpin.findViewById(R.id.btn_tpin_utility_confirm_button));
        AppDriver.await("TPIN_Enable", () -> app.server.last("TPIN_Enable") != null && AppDriver.latestDialog() instanceof SweetAlertDialog);
        // The server stores the switch state as the string true.
        assertEquals("true", app.server.wallet.customers.get(AppDriver.MOBILE).values.get("tpinEnabled"));
    }

    @Test
    public void r9_fullKycRequest() {
        MainActivity home = app.startAndLogin();
        AppDriver.tap(profile(home).getView().findViewById(R.id.btnRequestForFullKyc));
        FullKycRequestSubmission form = AppDriver.next(home, FullKycRequestSubmission.class);
        // POI and POA are the proof-type spinners, whose preselected entries are checked below.
        android.widget.Spinner poi = form.findViewById(R.id.updatePOI), poa = form.findViewById(R.id.updatePOA);
        // proof types and states come back to back; then the preselected state's districts
        AppDriver.await("lists", () -> poi.getAdapter() != null && ((android.widget.AutoCompleteTextView) form.findViewById(R.id.Poadist)).getAdapter() != null);
        // The state spinner holds StateMaster items, and its preselected item is Telangana.
        assertEquals("Telangana", ((com.ta.wallet.tawallet.agent.Model.StateMaster) ((android.widget.Spinner) form.findViewById(R.id.spinnerState)).getSelectedItem()).getState());
        assertEquals("PAN Card", poi.getSelectedItem());
        assertEquals("Aadhaar Card", poa.getSelectedItem());
        // typeAll is given alternating view ids and texts and types each text into its view.
        KycJobsTest.typeAll(form, R.id.etupdatePOI, "BQRPK4821M", R.id.etupdatePOA, "436712345672", R.id.Poaco, "Mohan Rao", R.id.Poahouse, "12-4",
                R.id.PoaStreet, "Temple Street", R.id.Poaloc, "Ameerpet", R.id.Poalm, "Near the metro", R.id.Poavtc, "Hyderabad",
                R.id.Poadist, "Hyderabad", R.id.Poapc, "500016", R.id.SkypeId, "asha.rao.kyc");
        KycJobsTest.pickDate(form, form.findViewById(R.id.etdateofbirth));
        // The female radio button is what later appears as F in Poigender.
        AppDriver.tap(form.findViewById(R.id.radioFemale));
        AppDriver.tap(form.findViewById(R.id.decalarationString));
        AppDriver.tap(form.findViewById(R.id.buttonSubmit));
        // Confirms the alert that follows submit; only then does the FullKYC_Requests wait below
        // succeed.
        confirm();
        AppDriver.await("FullKYC_Requests", () -> app.server.last("FullKYC_Requests") != null && AppDriver.latestDialog().isShowing());
        // The server keeps the whole submitted form as a map under fullKycRequest.
        Map<?, ?> request = (Map<?, ?>) app.server.wallet.customers.get(AppDriver.MOBILE).values.get("fullKycRequest");
        assertEquals("PAN Card", request.get("POIType"));
        assertEquals("F", request.get("Poigender"));
        // The state comes from the preselected spinner item, since the test never picks one.
        assertEquals("Telangana", request.get("Poastate"));
        assertEquals("asha.rao.kyc", request.get("SkypeID"));
        AppDriver.screenshot(form, "r9_fullKycRequest");
    }
}
