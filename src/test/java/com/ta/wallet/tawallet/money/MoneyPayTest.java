/*
 * Drives the wallet app's money screens end to end under Robolectric: merchant payment by QR scan,
 * the pull-money pay code, split bills, TA Connect donations and school fees, a core-banking
 * account link and co-op bank choice. Each test starts a fresh AppDriver, logs in, taps through
 * activities with AppDriver.tap, type and next, then waits with AppDriver.await until both the
 * fake server has recorded the expected request and the screen shows the outcome. Assertions then
 * check the request fields and the balances held by the server's in-memory wallet. The private
 * helpers share navigation that several tests repeat: reaching the donation form, the school fee
 * screen, the split members screen, and paying a split share with a TPIN.
 */
package com.ta.wallet.tawallet.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.CBSMainActivity;
import com.ta.wallet.tawallet.agent.View.coop_banks.activities.CoOpMainActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.KadambaMainActivity;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantShowCode;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantConfirmation;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;
import com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities.ScanQrUPIPPA;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ta.wallet.tawallet.agent.View.Activities.FeeDetailsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.InstitutionActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TAConnectActivity;
import com.ta.wallet.tawallet.agent.View.Activities.TAConnectGenericListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SplitBill.ContactsList;
import com.ta.wallet.tawallet.agent.View.Activities.SplitBill.SentSplitBillRequest;
import com.ta.wallet.tawallet.agent.View.Activities.SplitBill.SplitBillRequest;
import com.ta.wallet.tawallet.agent.View.Activities.SplitBill.SplitbillMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.DonationMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.DonationPayActivity;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.CBSAddAcActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.MoneyHandlers;
import walletserver.Wallet;

/** Part money: merchant pay, pay codes, split bills, TA Connect payments and co-op/CBS bank accounts (M30-M35). */
@RunWith(RobolectricTestRunner.class)
public class MoneyPayTest {
    /**
     * The app plus its fake server, rebuilt for every test so balances and stored values never
     * carry over from one test to the next.
     */
    AppDriver app;
    /**
     * The logged-in customer's server-side record; tests read its balance and values map directly
     * to check what a request changed.
     */
    Wallet.Customer me;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // The customer is looked up under AppDriver.MOBILE, the number that startAndLogin signs in
        // with, so `me` and the app's session refer to the same account.
        me = app.server.wallet.customers.get(AppDriver.MOBILE);
    }

    @After
    public void tearDown() {
        // Stops the app and server after each test, pass or fail, so a later test never sees a
        // server still running.
        app.stop();
    }

    /**
     * Waits until the RecyclerView exists and has bound at least one row, then returns it; callers
     * index rows with getChildAt, which returns null on a list that is still empty.
     */
    private static RecyclerView list(android.app.Activity screen, int id) {
        AppDriver.await("a row in the list", () -> {
            RecyclerView list = screen.findViewById(id);
            return list != null && list.getChildCount() > 0;
        });
        // The view is looked up again here because the lambda's local variable cannot be handed
        // out of await.
        return screen.findViewById(id);
    }

    @Test
    public void m34_linkCbsAccountAndSeeBalance() throws Exception {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "CBS Account");
        CBSMainActivity accounts = AppDriver.next(home, CBSMainActivity.class);
        // The add button only counts as ready once it is VISIBLE; tapping it earlier could miss
        // the click.
        AppDriver.await("the add-account button", () -> accounts.findViewById(R.id.buttonAddAccount).getVisibility() == View.VISIBLE);
        AppDriver.tap(accounts.findViewById(R.id.buttonAddAccount));
        CBSAddAcActivity add = AppDriver.next(accounts, CBSAddAcActivity.class);
        // Picks the first bank offered, which the test expects to start the link request.
        AppDriver.tap(list(add, R.id.recyclerView).getChildAt(0));
        // Both conditions are needed: the link request must have reached the server, and the app
        // must have shown its answer dialog, before the server's account list is read.
        AppDriver.await("the link", () -> app.server.last("Link_Bank_to_wallet_CBS") != null && AppDriver.latestDialog() != null);
        // The linked account is read from the server's handler data rather than from the screen,
        // so the next steps can compare the screen against it.
        JSONObject account = MoneyHandlers.cbsBankAccounts(me).get(0);
        assertTrue(account.optBoolean("Linked"));

        // The accounts screen is opened again from home so that it loads the list that now holds
        // the linked account.
        AppDriver.tapTile(home, "CBS Account");
        CBSMainActivity linked = AppDriver.next(home, CBSMainActivity.class);
        RecyclerView rows = list(linked, R.id.recyclerView);
        // The first row must show the same account number the server stores for the linked
        // account.
        assertEquals(account.getString("Acctnumber"), ((TextView) rows.getChildAt(0).findViewById(R.id.textViewAccountNumber)).getText().toString());
        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.buttonBalanceRequest));
        // The list is looked up again on every poll instead of keeping the earlier row, so the
        // check reads whatever row is bound once the balance answer arrives.
        AppDriver.await("the balance", () -> "₹ 20000.00".equals(((TextView) list(linked, R.id.recyclerView).getChildAt(0).findViewById(R.id.textViewBalance)).getText().toString()));
        AppDriver.screenshot(linked, "m34-cbs-balance");
    }

    @Test
    public void m31_showPayCode() throws Exception {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Pull Money");
        MerchantShowCode code = AppDriver.next(home, MerchantShowCode.class);
        // Waits for the server to store the generated codes and for the six-character code to
        // appear on screen; the exact length keeps a partly set field from passing.
        AppDriver.await("the pay codes", () -> me.values.containsKey("payCodes")
                && ((TextView) code.findViewById(R.id.merchantetotp)).getText().length() == 6);
        // The code shown must be the OTPID the server produced, so the screen is proved to be
        // showing the server's code and not one made up on the device.
        assertEquals(((JSONObject) me.values.get("payCodes")).getString("OTPID"), ((TextView) code.findViewById(R.id.merchantetotp)).getText().toString());
        AppDriver.screenshot(code, "m31-pay-code");
    }

    /** The first trust's donation form in TA Connect, with the donor's name and email typed. */
    private DonationPayActivity donationForm() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "TA Connect");
        TAConnectActivity connect = AppDriver.next(home, TAConnectActivity.class);
        // The first TA Connect entry leads to the donation flow, and the second (used in
        // schoolFees) to the institution flow.
        AppDriver.tap(list(connect, R.id.recyclerView).getChildAt(0));
        DonationMainActivity trusts = AppDriver.next(connect, DonationMainActivity.class);
        AppDriver.tap(list(trusts, R.id.recyclerView).getChildAt(0));
        DonationPayActivity pay = AppDriver.next(trusts, DonationPayActivity.class);
        ((TextView) pay.findViewById(R.id.textInputName)).setText("");
        // The field is emptied just above, so after typing it holds only this name; the same is
        // done for the email below.
        AppDriver.type(pay.findViewById(R.id.textInputName), "Asha Rao");
        ((TextView) pay.findViewById(R.id.textInputEmail)).setText("");
        AppDriver.type(pay.findViewById(R.id.textInputEmail), "asha@example.com");
        return pay;
    }

    @Test
    public void m33_taConnectDonation() throws Exception {
        DonationPayActivity pay = donationForm();
        // Amount 250 against a starting balance the later assertions show to be 5000.
        AppDriver.type(pay.findViewById(R.id.textInputAmout), "250");
        AppDriver.tap(pay.findViewById(R.id.buttonPay));
        // The confirmation is a SweetAlertDialog; the tap on its confirm button below is what
        // sends the payment.
        AppDriver.await("the confirmation", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // Waiting on the balance as well as the request makes sure the server has finished posting
        // before the exact amounts are checked.
        AppDriver.await("the donation", () -> app.server.last("GetTAConnect_Payment") != null && me.balance < 5000);
        // 5000 − 250 = 4750 for the donor, and the same 250 is credited to the trust's account
        // below.
        assertEquals(4750, me.balance, 0.001);
        assertEquals(250, app.server.wallet.customers.get("TAC601").balance, 0.001);
        AppDriver.screenshot(pay, "m33-donation-done");
    }

    @Test
    public void m33_donationAmountLeftAsALoneDecimalPointIsRefused() throws Exception {
        DonationPayActivity pay = donationForm();
        // "5." typed and the 5 deleted again: only the decimal point is left.
        android.widget.EditText amount = pay.findViewById(R.id.textInputAmout);
        // Types "5." and then deletes the 5, leaving a lone ".", which is not a number but is also
        // not an empty field.
        AppDriver.type(amount, "5.");
        amount.getText().delete(0, 1);
        assertEquals(".", amount.getText().toString());
        AppDriver.tap(pay.findViewById(R.id.buttonPay));
        // The refusal shows up as an error on the amount's TextInputLayout rather than in a
        // dialog.
        assertTrue(((com.google.android.material.textfield.TextInputLayout) pay.findViewById(R.id.inputLayoutAmout)).getError() != null);
        // No payment request may reach the server for the refused amount.
        assertEquals(null, app.server.last("GetTAConnect_Payment"));
    }

    /** The fees student S1001 of the school owes, as TA Connect shows them. */
    private FeeDetailsActivity schoolFees() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "TA Connect");
        TAConnectActivity connect = AppDriver.next(home, TAConnectActivity.class);
        // The second TA Connect entry opens the institution form.
        AppDriver.tap(list(connect, R.id.recyclerView).getChildAt(1));
        InstitutionActivity school = AppDriver.next(connect, InstitutionActivity.class);
        // Tapping the institute field opens a separate list screen to pick from instead of taking
        // typed text.
        AppDriver.tap(school.findViewById(R.id.editTextInstitute));
        TAConnectGenericListActivity schools = AppDriver.next(school, TAConnectGenericListActivity.class);
        AppDriver.tap(list(schools, R.id.city_list).getChildAt(0));
        // Robolectric does not deliver the picker's result on its own, so the chooser's result
        // code and intent are handed back to the school screen by hand, as the real system would
        // do when the picker finishes.
        shadowOf(school).receiveResult(schools.getIntent(), shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        // The field shows the picked school only after that result has been delivered.
        assertEquals("Sunrise Public School", ((TextView) school.findViewById(R.id.editTextInstitute)).getText().toString());
        AppDriver.type(school.findViewById(R.id.editTextEnrollmentNo), "S1001");
        AppDriver.tap(school.findViewById(R.id.buttonContinue));
        // Continue with the enrollment number opens the fee details that this helper returns.
        return AppDriver.next(school, FeeDetailsActivity.class);
    }

    @Test
    public void m33_taConnectSchoolFee() throws Exception {
        FeeDetailsActivity fees = schoolFees();
        // The student's name is filled in from the enrollment number entered in schoolFees.
        assertEquals("Priya Rao", ((TextView) fees.findViewById(R.id.editTextStudentName)).getText().toString());
        // The tuition fee of Rs 12500 may be paid in part: Rs 5000, the TPIN limit itself, is paid without a TPIN.
        assertEquals("Tuition fee", ((android.widget.Spinner) fees.findViewById(R.id.spinner2)).getSelectedItem());
        // Choosing partial payment is what makes the payable amount editable, so 5000 can be typed
        // in place of the full fee.
        AppDriver.tap(fees.findViewById(R.id.radioPartialButton));
        AppDriver.type(fees.findViewById(R.id.editTextTotalPayable), "5000");
        AppDriver.screenshot(fees, "m33-school-fee");
        // 5000 equals the TPIN limit, and the flow goes straight from confirmation to the success
        // dialog with no TPIN prompt in between.
        AppDriver.tap(fees.findViewById(R.id.buttonPay));
        AppDriver.await("the confirmation", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // The success dialog is told apart from the confirmation by its text, since both are
        // SweetAlertDialogs that are showing.
        AppDriver.await("the fee paid", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing()
                && ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString().startsWith("Rs.5000.00 paid to Sunrise Public School for Priya Rao"));
        // 5000 − 5000 = 0, so the payer's whole balance went to the school.
        assertEquals(0, me.balance, 0.001);
        assertEquals(5000, app.server.wallet.customers.get("TAC101").balance, 0.001);
        // The tuition fee, the default spinner item, is sent as PaymentTypeID "1".
        assertEquals("1", app.server.last("GetTAConnect_Payment").get("PaymentTypeID"));
    }

    /** Pay-in-part chosen for the tuition fee, then the transport fee, which the school takes only whole: its due is paid. */
    @Test
    public void m33_feeTakenOnlyWholeGoesBackToItsDue() throws Exception {
        // Partial payment with 1000 typed is set first so the test can check that switching fees
        // discards it.
        FeeDetailsActivity fees = schoolFees();
        AppDriver.tap(fees.findViewById(R.id.radioPartialButton));
        AppDriver.type(fees.findViewById(R.id.editTextTotalPayable), "1000");
        ((android.widget.Spinner) fees.findViewById(R.id.spinner2)).setSelection(1);
        // Selecting the transport fee (spinner index 1) hides the due/partial radio group, which
        // is the sign that this fee takes no part payment.
        AppDriver.await("the transport fee", () -> fees.findViewById(R.id.radioGroup2).getVisibility() == View.GONE);
        // The due option is checked again even though partial was chosen before.
        assertTrue(((android.widget.RadioButton) fees.findViewById(R.id.radioDueButton)).isChecked());
        // The payable field is no longer focusable, so the 1000 typed earlier cannot stay and the
        // full due is paid.
        assertTrue(!fees.findViewById(R.id.editTextTotalPayable).isFocusable());
        AppDriver.tap(fees.findViewById(R.id.buttonPay));
        AppDriver.await("the confirmation", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // Waiting for the balance to drop below 5000 makes sure the posting is done before the
        // exact amount is checked.
        AppDriver.await("the fee paid", () -> app.server.last("GetTAConnect_Payment") != null && me.balance < 5000);
        // 5000 − 2000 = 3000 paid, the whole transport due and not the 1000 typed for tuition.
        assertEquals(2000, me.balance, 0.001);
        // The transport fee, spinner index 1, goes out as PaymentTypeID "2".
        assertEquals("2", app.server.last("GetTAConnect_Payment").get("PaymentTypeID"));
    }

    @Test
    public void m30_payMerchantByScan() throws Exception {
        // The app takes 4-character merchant ids (or 10-digit mobiles).
        Wallet.Customer cafe = MoneyHandlers.merchant(app.server);
        // A four-character Merchant_ID, the form the comment above says the app accepts.
        cafe.values.put("Merchant_ID", "4521");
        MainActivity home = app.startAndLogin();
        // Scan & Pay is reached through the bottom navigation, not a home tile.
        AppDriver.tapText(home.findViewById(R.id.navigation), "Scan & Pay");
        ScanQrUPIPPA scanner = AppDriver.next(home, ScanQrUPIPPA.class);
        // Where the camera ends here: the scanner's callback with the decoded text of the merchant's code.
        scanner.onQrCodeScanned(new Result("BC1001", null, null, BarcodeFormat.QR_CODE));
        // The decoded text alone, with no image, is enough to open the merchant payment screen.
        MerchantPay pay = AppDriver.next(scanner, MerchantPay.class);
        // The merchant's name is filled in by a server lookup, so the amount is only typed after
        // it shows.
        AppDriver.await("the merchant", () -> "Campus Cafe".equals(((TextView) pay.findViewById(R.id.MPetNameAndAddress)).getText().toString()));
        AppDriver.type(pay.findViewById(R.id.MPetAmount), "120");
        AppDriver.tap(pay.findViewById(R.id.pay));
        MerchantConfirmation done = AppDriver.next(pay, MerchantConfirmation.class);
        // Payer 5000 − 120 = 4880; the merchant goes from 150 to 270.
        assertEquals(4880, me.balance, 0.001);
        assertEquals(270, cafe.balance, 0.001);
        AppDriver.screenshot(done, "m30-merchant-paid");
    }

    @Test
    public void a4_merchantConsoleRefreshShowsNewPayment() throws Exception {
        Wallet.Customer cafe = MoneyHandlers.merchant(app.server);
        // Stops at the login screen without signing in, so the merchant login type can be chosen.
        com.ta.wallet.tawallet.agent.View.Activities.LoginScreen login = app.startToLogin();
        // Selecting the merchant radio button makes the login take a merchant id instead of a
        // mobile number.
        AppDriver.tap(login.findViewById(R.id.merchant_rb));
        AppDriver.type(login.findViewById(R.id.mobile), "MER1001");
        AppDriver.type(login.findViewById(R.id.pass), "Merchant@1");
        AppDriver.tap(login.findViewById(R.id.login));
        com.ta.wallet.tawallet.agent.View.Activities.Merchant.MerchantHomeActivity console =
                AppDriver.next(login, com.ta.wallet.tawallet.agent.View.Activities.Merchant.MerchantHomeActivity.class);
        RecyclerView payments = console.findViewById(R.id.recyclerview_one);
        // The console starts with exactly one payment; the refresh below must raise the count to
        // two.
        AppDriver.await("the merchant's payments", () -> payments.getAdapter() != null && payments.getAdapter().getItemCount() == 1);
        // A customer pays the merchant meanwhile; the refresh shows the payment and what it brought.
        synchronized (app.server.wallet) {
            // The payment is posted straight into the server's wallet while holding its monitor,
            // so code that also synchronizes on the wallet cannot run in the middle of the update;
            // the app is not told about it until refresh.
            app.server.wallet.post(cafe, 120, "Payment from Ravi Kumar").put("Payer", "Ravi Kumar").put("PayerMobile", "9123456780");
        }
        // 150 + 120 = 270, showing the payment is on the server before the console is refreshed.
        assertEquals(270, cafe.balance, 0.001);
        // Tapping the refresh-balance card reloads the payment list as well as the balance.
        AppDriver.tap(console.findViewById(R.id.card_refreshbalance));
        AppDriver.await("the new payment", () -> payments.getAdapter().getItemCount() == 2);
        AppDriver.screenshot(console, "a4-merchant-refreshed");
        String shown = "";
        // Joins the texts of each bound row through UpiJobsTest.texts, whose output the check
        // below expects to separate values with "|".
        for (int i = 0; i < payments.getChildCount(); i++) shown += UpiJobsTest.texts(payments.getChildAt(i));
        // The joined text is the failure message, so a failed run shows what the rows actually
        // held.
        assertTrue(shown, shown.contains("Ravi Kumar|") && shown.contains("\u20B9 120.0|"));
    }

    @Test
    public void m32_splitBillSentReceivedAndPaid() throws Exception {
        // EKYCStatus "1" is set for both requester and member before the app starts, so neither is
        // stopped before the split flow.
        me.values.put("EKYCStatus", "1");
        app.server.wallet.customers.get("9123456780").values.put("EKYCStatus", "1");
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Split Bills");
        SplitbillMainActivity split = AppDriver.next(home, SplitbillMainActivity.class);
        AppDriver.type(split.findViewById(R.id.et_amount), "300");
        AppDriver.type(split.findViewById(R.id.et_billname), "Dinner");
        AppDriver.type(split.findViewById(R.id.et_billnumber), "B12");
        // One group member besides the requester, so an equal split of 300 gives each a share of
        // 150.
        AppDriver.type(split.findViewById(R.id.et_group_members), "1");
        AppDriver.tap(split.findViewById(R.id.et_button_next));
        // Next opens a dialog that asks for the split type; equal is chosen below.
        AppDriver.await("the split type", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.btnEqual));
        ContactsList members = AppDriver.next(split, ContactsList.class);
        AppDriver.type(members.findViewById(R.id.et_contact_one2), "9123456780");
        AppDriver.screenshot(members, "m32-split-members");
        // Sends the split request to the server, which answers with a SweetAlertDialog.
        AppDriver.tap(members.findViewById(R.id.btn_split_request));
        AppDriver.await("the request", () -> app.server.last("SplitBillRequest") != null && AppDriver.latestDialog() instanceof SweetAlertDialog);
        // The sent and received lists sit behind options menu items, clicked here through
        // Robolectric's activity shadow.
        shadowOf(split).clickMenuItem(R.id.sent);
        SentSplitBillRequest sent = AppDriver.next(split, SentSplitBillRequest.class);
        // Only waits for the sent request to show as a row; the returned list is not needed.
        list(sent, R.id.recycler_view_for_sent_split_bill_request);

        // Ravi, the other member, finds the request among those received and pays his share.
        MainActivity ravi = app.login(app.startToLogin(), "9123456780", AppDriver.PASSWORD);
        AppDriver.tapTile(ravi, "Split Bills");
        SplitbillMainActivity his = AppDriver.next(ravi, SplitbillMainActivity.class);
        shadowOf(his).clickMenuItem(R.id.received);
        SplitBillRequest received = AppDriver.next(his, SplitBillRequest.class);
        // Pays from the first received request, the one just sent.
        AppDriver.tap(list(received, R.id.recycler_view_for_sent_split_request).getChildAt(0).findViewById(R.id.pay));
        AppDriver.await("the confirmation", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // Waiting for the requester's balance to rise shows that the share has been posted.
        AppDriver.await("the payment", () -> me.balance > 5000);
        // Requester 5000 + 150 = 5150; the member ends at 100 after paying a share of 150.
        assertEquals(5150, me.balance, 0.001);
        assertEquals(100, app.server.wallet.customers.get("9123456780").balance, 0.001);
        AppDriver.screenshot(received, "m32-split-paid");
    }

    @Test
    public void m32_splitShareAboveTheTpinLimitIsPaidOnlyWithTheRightTpin() throws Exception {
        me.values.put("EKYCStatus", "1");
        Wallet.Customer ravi = app.server.wallet.customers.get("9123456780");
        ravi.values.put("EKYCStatus", "1");
        // A balance of 10000 lets the member afford a share of 6000, so only the TPIN decides the
        // result.
        ravi.balance = 10000;
        // 12000 split equally between two people gives a share of 6000, above the limit.
        ContactsList members = splitWithOneMember(app.startAndLogin(), "12000");
        AppDriver.type(members.findViewById(R.id.et_contact_one2), "9123456780");
        AppDriver.tap(members.findViewById(R.id.btn_split_request));
        AppDriver.await("the request", () -> app.server.last("SplitBillRequest") != null && AppDriver.latestDialog() instanceof SweetAlertDialog);
        MainActivity home = app.login(app.startToLogin(), "9123456780", AppDriver.PASSWORD);
        AppDriver.tapTile(home, "Split Bills");
        SplitbillMainActivity his = AppDriver.next(home, SplitbillMainActivity.class);
        shadowOf(his).clickMenuItem(R.id.received);
        SplitBillRequest received = AppDriver.next(his, SplitBillRequest.class);
        // The 6000 share is above the 5000 TPIN limit: a wrong TPIN is refused, the right one pays.
        payShareWithTpin(received, "9999");
        // A wrong TPIN is checked with a Validate_TPIN request, and the refusal comes back in a
        // dialog.
        AppDriver.await("the refusal", () -> app.server.last("Validate_TPIN") != null && AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        // No SplitBillPayment is sent, and the member's balance stays the same.
        assertEquals(null, app.server.last("SplitBillPayment"));
        assertEquals(10000, ravi.balance, 0.001);
        // The refusal dialog is dismissed before trying again, so the next pay tap opens a new
        // confirmation.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // The member's real TPIN, read from the server record so the test never hard-codes it.
        payShareWithTpin(received, ravi.tpin);
        AppDriver.await("the payment", () -> me.balance > 5000);
        // Requester 5000 + 6000 = 11000; member 10000 − 6000 = 4000.
        assertEquals(11000, me.balance, 0.001);
        assertEquals(4000, ravi.balance, 0.001);
    }

    /**
     * Pays the first received share: tap pay, confirm, then type the TPIN into the prompt and
     * submit; callers decide what outcome to wait for.
     */
    private static void payShareWithTpin(SplitBillRequest received, String tpin) {
        AppDriver.tap(list(received, R.id.recycler_view_for_sent_split_request).getChildAt(0).findViewById(R.id.pay));
        AppDriver.await("the confirmation", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // The TPIN field is a public field of the activity that may still be null until the prompt
        // is built, so both null and shown are checked.
        AppDriver.await("the TPIN prompt", () -> received.et_tpin_utility_confirmTpin != null && received.et_tpin_utility_confirmTpin.isShown());
        AppDriver.type(received.et_tpin_utility_confirmTpin, tpin);
        AppDriver.tap(received.btn_tpin_utility_confirm_button);
    }

    /** Opens the members screen for a split of the amount with one member, as m32 does. */
    private ContactsList splitWithOneMember(MainActivity home, String amount) {
        // Does the same steps as m32_splitBillSentReceivedAndPaid with a chosen amount; the caller
        // fills in the member's number.
        AppDriver.tapTile(home, "Split Bills");
        SplitbillMainActivity split = AppDriver.next(home, SplitbillMainActivity.class);
        AppDriver.type(split.findViewById(R.id.et_amount), amount);
        AppDriver.type(split.findViewById(R.id.et_billname), "Dinner");
        AppDriver.type(split.findViewById(R.id.et_billnumber), "B12");
        // A single member, so the ContactsList returned has one number field to fill,
        // et_contact_one2.
        AppDriver.type(split.findViewById(R.id.et_group_members), "1");
        AppDriver.tap(split.findViewById(R.id.et_button_next));
        // The split type dialog must be showing before btnEqual can be found in it.
        AppDriver.await("the split type", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing());
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.btnEqual));
        return AppDriver.next(split, ContactsList.class);
    }

    @Test
    public void m32_splitBillSentAgainAfterARefusalCarriesEachMemberOnce() throws Exception {
        me.values.put("EKYCStatus", "1");
        ContactsList members = splitWithOneMember(app.startAndLogin(), "300");
        // a number with no wallet: the server refuses, the user corrects the number and sends again
        AppDriver.type(members.findViewById(R.id.et_contact_one2), "9000000001");
        AppDriver.tap(members.findViewById(R.id.btn_split_request));
        // The refusal is recorded as a SplitBillRequest, so a later last() lookup would already be
        // non-null; that is why the second send is counted below.
        AppDriver.await("the refusal", () -> app.server.last("SplitBillRequest") != null && AppDriver.latestDialog() instanceof SweetAlertDialog);
        // The refusal is dismissed, and the number field is then emptied and filled again with a
        // member that exists.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        ((TextView) members.findViewById(R.id.et_contact_one2)).setText("");
        AppDriver.type(members.findViewById(R.id.et_contact_one2), "9123456780");
        AppDriver.tap(members.findViewById(R.id.btn_split_request));
        // Counts the SplitBillRequest entries the server has received and waits for exactly two:
        // the refused one and the resend.
        AppDriver.await("the second request", () -> app.server.received.stream().filter(r -> r.type.equals("SplitBillRequest")).count() == 2);
        // The resend lists two entries, the requester and the one member, so the number from the
        // refused attempt is not added again.
        assertEquals(2, new org.json.JSONArray(app.server.last("SplitBillRequest").get("MembersDetails")).length());
        // The server keeps only the accepted request in the requester's sent splits.
        assertEquals(1, ((org.json.JSONArray) me.values.get("splitsSent")).length());
    }

    @Test
    public void m32_equalSplitOfATotalWithPaiseIsSent() throws Exception {
        me.values.put("EKYCStatus", "1");
        // 100.50 between the requester and one member: the member pays 50, the requester's share keeps the rest
        ContactsList members = splitWithOneMember(app.startAndLogin(), "100.50");
        AppDriver.type(members.findViewById(R.id.et_contact_one2), "9123456780");
        AppDriver.tap(members.findViewById(R.id.btn_split_request));
        // Waits for any answer dialog, success or refusal, and then asserts that the request was
        // sent, so a request that never went out fails with a clear message instead of a timeout.
        AppDriver.await("the answer", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        assertTrue("no split request was sent", app.server.last("SplitBillRequest") != null);
        org.json.JSONArray sent = new org.json.JSONArray(app.server.last("SplitBillRequest").get("MembersDetails"));
        // The first entry is the requester: 100.50 − 50 = 50.50.
        assertEquals(50.5, sent.getJSONObject(0).getDouble("Amount"), 0.001);
        // The second entry is the member's share of 50.
        assertEquals(50, sent.getJSONObject(1).getDouble("Amount"), 0.001);
    }

    @Test
    public void m35_chooseCoopBank() throws Exception {
        // Gives the customer one co-op bank with group id "7" for the app to load; the empty
        // strings mean the bank has no account number or customer id yet.
        me.values.put("coOpBanks", new org.json.JSONArray().put(new JSONObject().put("CustomerGroupID", "7").put("CustomerGroup", "Kadamba Co-op Bank")
                .put("Logo", "").put("BankCBS_AccountNumber", "").put("BankCBS_CustomerID", "").put("BankCBS_IFSC", "KDCB0000101").put("BankCBS_AccountType", "SB")));
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Co-op Banks");
        CoOpMainActivity coop = AppDriver.next(home, CoOpMainActivity.class);
        RecyclerView banks = list(coop, R.id.recyclerView);
        // The bank name in the row comes from the stored CustomerGroup value.
        assertEquals("Kadamba Co-op Bank", ((TextView) banks.getChildAt(0).findViewById(R.id.textViewBankName)).getText().toString());
        AppDriver.screenshot(coop, "m35-coop-banks");
        AppDriver.tap(banks.getChildAt(0));
        // Choosing the bank opens the Kadamba flow screen.
        AppDriver.next(coop, KadambaMainActivity.class);
        // The choice is kept on the application-wide GlobalClass, so later screens can read the
        // selected bank's CustomerGroupID.
        assertEquals("7", ((GlobalClass) home.getApplicationContext()).getSelectedCoOpBank().get("CustomerGroupID"));
    }
}
