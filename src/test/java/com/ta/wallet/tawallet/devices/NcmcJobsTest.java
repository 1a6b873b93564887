/*
 * Robolectric tests drive the app's NCMC card screens through AppDriver against the test wallet
 * server it holds, then check both what the screens show and what the server recorded. Each test
 * gets a fresh AppDriver in setUp and stops it in tearDown. Before opening any screen, each test
 * seeds the customer record for CARD_HOLDER with what the server should report, such as
 * ncmcPassword, card and balances. The helpers build on one another: ncmcMode puts the login
 * screen in NCMC mode, ncmcHome adds a password login to reach the NCMC home, and homeWithCard
 * also seeds a card and waits until its number is shown. Assertions read back holder values and
 * app.server.last(type), the latest request of a given type.
 */
package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.TransactionStatusNew;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PaymentsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCAddMoneyActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCForgotPin;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCPinCreate;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCHelpAndFAQs;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCHomeActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCManageCardActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCProfileActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCTransactionLimitChange;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCStatementActivity;

import androidx.recyclerview.widget.RecyclerView;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities.NCMCOTPPass;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import walletserver.MoneyHandlers;
import walletserver.Wallet;

/** NCMC card jobs (D34-D41), reached from the login screen's NCMC mode. */
@RunWith(RobolectricTestRunner.class)
public class NcmcJobsTest {
    /**
     * Mobile number used twice: to look up the server-side customer, and, after a "+", to type
     * into the NCMC mobile field. The profile and statement checks expect it back unchanged.
     */
    static final String CARD_HOLDER = "9123456780";
    AppDriver app;
    /**
     * Server-side customer record whose values map the tests write to before the app reads them,
     * and read afterwards to see what the server stored.
     */
    Wallet.Customer holder;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Taken from this test's own driver, so whatever one test seeds or changes stays in that
        // test's server.
        holder = app.server.wallet.customers.get(CARD_HOLDER);
    }

    @After
    public void tearDown() {
        // Stopping the driver after every test means the next setUp starts from a newly built app
        // and server.
        app.stop();
    }

    /**
     * Selects the NCMC radio button, types the number and taps login. The returned login screen
     * then moves on either to the OTP step, when no ncmcPassword is seeded, or to a password
     * field.
     */
    private LoginScreen ncmcMode() {
        LoginScreen login = app.startToLogin();
        AppDriver.tap(login.findViewById(R.id.ncmc_rb));
        // The field keeps a "+91" prefix: the first key puts it there, the number follows.
        AppDriver.type(login.findViewById(R.id.mobile_ncmc), "+" + CARD_HOLDER);
        AppDriver.tap(login.findViewById(R.id.login));
        return login;
    }

    @Test
    public void d34_setNcmcPasswordWithOtp() throws Exception {
        // No ncmcPassword is seeded here, so the login leads to NCMCOTPPass rather than to a
        // password field.
        NCMCOTPPass otpScreen = AppDriver.next(ncmcMode(), NCMCOTPPass.class);
        // The OTP is read from the server's stored ncmcOtp JSON, so the test types exactly the
        // value the server will compare against.
        String otp = ((JSONObject) holder.values.get("ncmcOtp")).getString("OTP");
        int[] digits = {R.id.otp_et1, R.id.otp_et2, R.id.otp_et3, R.id.otp_et4, R.id.otp_et5, R.id.otp_et6};
        // the OTP step shows its six boxes under their label, and no password field yet
        assertTrue(otpScreen.findViewById(R.id.otp_et6).isShown() && otpScreen.findViewById(R.id.otpsenttext).isShown());
        assertFalse(otpScreen.findViewById(R.id.password).isShown() || otpScreen.findViewById(R.id.confirmPassword).isShown());
        AppDriver.screenshot(otpScreen, "d34_ncmc_otp_step");
        // Puts one character in each box, using substring(i, i + 1) for i from 0 to 5. For
        // example, an OTP "482913" puts "4" in otp_et1 and "3" in otp_et6. The OTP must therefore
        // have six characters.
        for (int i = 0; i < 6; i++) AppDriver.type(otpScreen.findViewById(digits[i]), otp.substring(i, i + 1));
        // The same button submits both steps: here the OTP, and later the two passwords.
        AppDriver.tap(otpScreen.findViewById(R.id.btnFPOtp));
        // then the two password fields, the new one above its confirmation, and no OTP boxes
        assertFalse(otpScreen.findViewById(R.id.otp_et1).isShown());
        assertTrue(otpScreen.findViewById(R.id.password).isShown() && otpScreen.findViewById(R.id.confirmPassword).isShown());
        // getLocationInWindow fills [x, y]. Only index 1 is compared, and a smaller y means higher
        // on the screen.
        int[] at = new int[2], confirmAt = new int[2];
        otpScreen.findViewById(R.id.password).getLocationInWindow(at);
        otpScreen.findViewById(R.id.confirmPassword).getLocationInWindow(confirmAt);
        assertTrue(at[1] < confirmAt[1]);
        AppDriver.type(otpScreen.findViewById(R.id.password), "Card1234");
        AppDriver.type(otpScreen.findViewById(R.id.confirmPassword), "Card1234");
        AppDriver.screenshot(otpScreen, "d34_ncmc_password_step");
        AppDriver.tap(otpScreen.findViewById(R.id.btnFPOtp));
        // A successful set returns to LoginScreen. Then the server's stored password and the
        // OTPInput of the last NCMC_SetPasswordwithOTP request confirm what the app sent.
        AppDriver.next(otpScreen, LoginScreen.class);
        assertEquals("Card1234", holder.values.get("ncmcPassword"));
        assertEquals(otp, app.server.last("NCMC_SetPasswordwithOTP").get("OTPInput"));
    }

    /** Taps the NCMC home's menu entry that reads the label. */
    private static void menu(NCMCHomeActivity home, String label) {
        // Searching from the window's decor view finds the label wherever the home draws its menu.
        AppDriver.tapText(home.getWindow().getDecorView(), label);
    }

    /**
     * Assumes ncmcPassword is already seeded. The password layout is not shown right after the
     * first login tap, so the test waits for it before typing.
     */
    private NCMCHomeActivity ncmcHome(String password) {
        LoginScreen login = ncmcMode();
        AppDriver.await("the password field", () -> login.findViewById(R.id.input_layout_password).isShown());
        AppDriver.type(login.findViewById(R.id.pass), password);
        // A second tap on the same login button submits the password, and success opens
        // NCMCHomeActivity.
        AppDriver.tap(login.findViewById(R.id.login));
        return AppDriver.next(login, NCMCHomeActivity.class);
    }

    @Test
    public void d35_ncmcHomeShowsWalletAndCardBalance() {
        // The seeded card balance comes back as "₹120.0". The wallet's "₹250.0" is the customer's
        // starting balance, which d38 also checks before topping up.
        holder.values.put("ncmcPassword", "Card1234");
        holder.values.put("ncmcCardBalance", 120.0);
        NCMCHomeActivity home = ncmcHome("Card1234");
        TextView wallet = home.findViewById(R.id.wallet_balance);
        // The text arrives after the server replies, so the test polls for the exact string,
        // including the rupee sign and the single decimal of a double.
        AppDriver.await("the balance", () -> wallet.getText().toString().equals("₹250.0"));
        assertEquals("₹120.0", ((TextView) home.findViewById(R.id.card_balance)).getText().toString());
    }

    @Test
    public void d35_wrongNcmcPasswordIsRefused() {
        holder.values.put("ncmcPassword", "Card1234");
        LoginScreen login = ncmcMode();
        AppDriver.await("the password field", () -> login.findViewById(R.id.input_layout_password).isShown());
        AppDriver.type(login.findViewById(R.id.pass), "Wrong123");
        AppDriver.tap(login.findViewById(R.id.login));
        // The login request must have reached the server and a dialog must be showing before the
        // refusal is checked.
        AppDriver.await("the refusal", () -> app.server.last("NCMC_MTSLogin") != null && AppDriver.latestDialog() != null
                && AppDriver.latestDialog().isShowing());
        // A refused login leaves holder.sessionId null.
        assertFalse(holder.sessionId != null);
    }

    @Test
    public void d40_d41_ncmcProfileHelpAndLogout() {
        holder.values.put("ncmcPassword", "Card1234");
        NCMCHomeActivity home = ncmcHome("Card1234");
        // The help screen opens first. The profile is then reached through the same home's menu.
        menu(home, "Help and FAQ");
        AppDriver.next(home, NCMCHelpAndFAQs.class);
        menu(home, "Profile");
        NCMCProfileActivity profile = AppDriver.next(home, NCMCProfileActivity.class);
        // The profile shows the server's name for the holder and the bare number, without the "+"
        // typed at login.
        assertEquals(holder.name, ((TextView) profile.findViewById(R.id.new_tvprofile_name)).getText().toString());
        assertEquals(CARD_HOLDER, ((TextView) profile.findViewById(R.id.new_tvprofile_mobile)).getText().toString());
        // Logging out from the profile must land on LoginScreen.
        AppDriver.tap(profile.findViewById(R.id.btnLogout));
        AppDriver.next(profile, LoginScreen.class);
    }

    @Test
    public void d39_ncmcStatementListsCardHolderTransactions() throws Exception {
        holder.values.put("ncmcPassword", "Card1234");
        NCMCHomeActivity home = ncmcHome("Card1234");
        // a card holder with no transactions yet is told so
        menu(home, "Mini statement");
        // Waiting for tvnostmts1 to be shown makes sure the Statement reply has been handled
        // before its text is read.
        NCMCStatementActivity empty = AppDriver.next(home, NCMCStatementActivity.class);
        TextView none = empty.findViewById(R.id.tvnostmts1);
        AppDriver.await("the empty statement", none::isShown);
        assertEquals("No statements found", none.getText().toString());
        AppDriver.screenshot(empty, "d39_ncmc_statement_empty");
        // Closing the empty statement means the posted transaction can only appear through a fresh
        // Statement request on the second visit.
        empty.onBackPressed();
        // post returns the stored transaction JSON, and OrderID is added to it so that the details
        // screen's eMail_API request can be checked for ORD7001.
        app.server.wallet.post(holder, 100, "Wallet top-up").put("OrderID", "ORD7001");
        menu(home, "Mini statement");
        NCMCStatementActivity statement = AppDriver.next(home, NCMCStatementActivity.class);
        RecyclerView list = statement.findViewById(R.id.recycler_view_for_walletStatement);
        // The test needs both an adapter count of 1 and one laid-out child, because getChildAt(0)
        // is tapped next.
        AppDriver.await("the statement rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // The statement request is made for the card holder's number.
        assertEquals(CARD_HOLDER, app.server.last("Statement").get("Mobile_num"));
        AppDriver.screenshot(statement, "d39_ncmc_statement");
        AppDriver.tap(list.getChildAt(0));
        TransactionStatusNew details = AppDriver.next(statement, TransactionStatusNew.class);
        assertEquals("ORD7001", app.server.last("eMail_API").get("OrderID"));
        // The details screen gets the transaction's "Transaction ID" as its trxnOrderId extra.
        assertEquals(holder.transactions.get(0).getString("Transaction ID"), details.getIntent().getStringExtra("trxnOrderId"));
        // the time keeps its minutes and seconds ("Date Time: dd/MM/yyyy HH:mm:ss" is split on its first ':')
        String page = shadowOf((android.webkit.WebView) details.findViewById(R.id.transaction_details)).getLastLoadDataWithBaseURL().data;
        // The check needs the whole "Date Time" value immediately followed by "</td>". The page is
        // passed as the failure message, so a failure prints the HTML.
        assertTrue(page, page.contains(holder.transactions.get(0).getString("Date Time") + "</td>"));
        AppDriver.screenshot(details, "d39_ncmc_statement_details");
    }

    @Test
    public void d39_searchInAnEmptyStatementKeepsItsNotice() {
        holder.values.put("ncmcPassword", "Card1234");
        NCMCHomeActivity home = ncmcHome("Card1234");
        menu(home, "Mini statement");
        NCMCStatementActivity empty = AppDriver.next(home, NCMCStatementActivity.class);
        TextView none = empty.findViewById(R.id.tvnostmts1);
        AppDriver.await("the empty statement", none::isShown);
        // the search field stays on the screen: typing in it finds nothing
        android.view.View search = empty.findViewById(R.id.searchView);
        AppDriver.tap(search.findViewById(androidx.appcompat.R.id.search_button));
        AppDriver.type(search.findViewById(androidx.appcompat.R.id.search_src_text), "top");
        // With no rows, the notice must stay shown after the search text changes.
        assertTrue(none.isShown());
    }

    @Test
    public void d38_loadMoneyGoesToPaymentGateway() throws Exception {
        holder.values.put("ncmcPassword", "Card1234");
        NCMCHomeActivity home = ncmcHome("Card1234");
        menu(home, "Load money");
        NCMCAddMoneyActivity load = AppDriver.next(home, NCMCAddMoneyActivity.class);
        // the charges header and the note card open the texts they head
        AppDriver.tap(load.findViewById(R.id.llcharges));
        assertTrue(load.findViewById(R.id.tvchargesdetails).isShown());
        AppDriver.tap(load.findViewById(R.id.cvnote));
        assertTrue(load.findViewById(R.id.tv_impsnote).isShown() && load.findViewById(R.id.tv_lm_charges).isShown());
        AppDriver.screenshot(load, "d38_ncmc_load_money_charges");
        // The payment radio, amount 100 and the add-money button together start the gateway screen
        // for a result.
        AppDriver.tap(load.findViewById(R.id.radioPayment));
        AppDriver.type(load.findViewById(R.id.etFAMamount), "100");
        AppDriver.tap(load.findViewById(R.id.btnFAMAddMoney));
        // A one-element array lets the lambda keep its match across polls, because captured locals
        // must be effectively final.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // the screens started before (for no result) are passed over: the wait ends on the gateway's request 100
        AppDriver.await("the gateway", () -> {
            // Each poll takes the next recorded start from the queue. Starts whose request code is
            // not 100 are dropped and not seen again.
            ShadowActivity.IntentForResult next = shadowOf(load).getNextStartedActivityForResult();
            if (next != null && next.requestCode == 100) started[0] = next;
            return started[0] != null;
        });
        ShadowActivity.IntentForResult gateway = started[0];
        assertEquals(PaymentsActivity.class.getName(), gateway.intent.getComponent().getClassName());
        // Starting the gateway does not credit anything: the balance is still the starting 250.
        assertEquals(250.0, holder.balance, 0.001);
        // The gateway's notice of the paid order and its browser's success callback: back to the NCMC home, balance refreshed.
        PaymentsActivity payment = Robolectric.buildActivity(PaymentsActivity.class, gateway.intent).setup().get();
        // On setup, the payment screen starts the custom browser activity, which is identified by
        // class name.
        assertEquals("com.payu.custombrowser.CBActivity", shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        // The server is told the order was paid, using the Order_Id of the last PayU_PGInsertLog
        // request, and the call must return true.
        assertTrue(MoneyHandlers.gatewayPaid(app.server, app.server.last("PayU_PGInsertLog").get("Order_Id")));
        // The success callback registered with the custom browser is invoked directly with a
        // success JSON, and this leads to the NCMC home.
        com.payu.custombrowser.bean.b.SINGLETON.getPayuCustomBrowserCallback().onPaymentSuccess("{\"status\":\"success\"}", "");
        NCMCHomeActivity back = AppDriver.next(payment, NCMCHomeActivity.class);
        assertEquals("Money loaded successfully", back.getIntent().getStringExtra("PayUTransStatusText"));
        TextView wallet = back.findViewById(R.id.wallet_balance);
        // 250 + 100 = 350. The home shows the refreshed balance once the server's new value
        // arrives, and the server's own balance is checked to match.
        AppDriver.await("the new balance", () -> wallet.getText().toString().equals("₹350.0"));
        assertEquals(350.0, holder.balance, 0.001);
        AppDriver.screenshot(back, "d38_ncmc_load_money_done");
    }

    private NCMCHomeActivity homeWithCard() throws Exception {
        // Status "4" gives the seeded card the PIN "4321".
        return homeWithCard("4");
    }

    private NCMCHomeActivity homeWithCard(String status) throws Exception {
        holder.values.put("ncmcPassword", "Card1234");
        // The card JSON is written into the same map the server reads. With status "3" the PIN is
        // empty, and with any other status it is "4321".
        holder.values.put("card", new JSONObject().put("ReferenceNumber", "RUP1001").put("CardNumber", "6080321234567890")
                .put("ExpDate", "092030").put("CVV", "417").put("CardStatus", status).put("PIN", status.equals("3") ? "" : "4321"));
        NCMCHomeActivity home = ncmcHome("Card1234");
        TextView number = home.findViewById(R.id.card_number_tv);
        // Spaces are removed before the suffix is compared, so a display such as "6080 3212 3456
        // 7890" matches "567890".
        AppDriver.await("the card", () -> number.getText().toString().replace(" ", "").endsWith("567890"));
        return home;
    }

    private static void viewCard(NCMCHomeActivity home, String pin) throws Exception {
        AppDriver.tap(home.findViewById(R.id.viewExpiryCvv));
        // The same layout check and PNG capture as for RuPay, since both card types use the same
        // PIN dialog ids.
        RupayJobsTest.pinAsked("d35_ncmc_pin_asked");
        AppDriver.type(AppDriver.latestDialog().findViewById(R.id.et_confirmRupaypin), pin);
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.btn_utility_confirm_button));
    }

    @Test
    public void d35_viewCardDetailsWithCardPin() throws Exception {
        NCMCHomeActivity home = homeWithCard();
        viewCard(home, "4321");
        TextView cvv = home.findViewById(R.id.card_cvv_date_tv);
        AppDriver.await("the card details", () -> cvv.getText().toString().equals("417"));
        // The seeded expiry "092030" is shown as "09/30", and the seeded CVV "417" appears only
        // after the correct PIN.
        assertEquals("09/30", ((TextView) home.findViewById(R.id.card_exp_date_tv)).getText().toString());
        // Viewing the details sends the card's reference number in ViewOriginalCard.
        assertEquals("RUP1001", app.server.last("ViewOriginalCard").get("ReferenceNumber"));
    }

    @Test
    public void d35_wrongCardPinShowsNoDetails() throws Exception {
        NCMCHomeActivity home = homeWithCard();
        viewCard(home, "1111");
        AppDriver.await("the refusal", () -> app.server.last("ViewOriginalCard") != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.content_text) != null);
        assertEquals("Incorrect card PIN", ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
        // After the refusal the CVV field is still empty.
        assertEquals("", ((TextView) home.findViewById(R.id.card_cvv_date_tv)).getText().toString());
    }

    @Test
    public void d19_setFirstCardPin() throws Exception {
        // Status "3" with an empty PIN makes the view tap open the set-PIN popup instead of asking
        // for a PIN.
        NCMCHomeActivity home = homeWithCard("3");
        AppDriver.tap(home.findViewById(R.id.viewExpiryCvv));
        AppDriver.type(AppDriver.latestDialog().findViewById(R.id.etNewPin), "1357");
        AppDriver.type(AppDriver.latestDialog().findViewById(R.id.etConfirmNewPin), "1357");
        AppDriver.type(AppDriver.latestDialog().findViewById(R.id.swipe_etTrxnLimit), "2500");
        AppDriver.type(AppDriver.latestDialog().findViewById(R.id.atm_etPerday_TrxnLimit), "7000");
        AppDriver.await("the labels over the typed fields", () -> true);
        DialogShot.take("d19_ncmc_pin_popup");
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.btnConfirm));
        // Setting the PIN moves the stored status from "3" to "4". The test polls because the
        // request completes after the tap.
        AppDriver.await("the PIN set", () -> "4".equals(((JSONObject) holder.values.get("card")).optString("CardStatus")));
        assertEquals("1357", ((JSONObject) holder.values.get("card")).getString("PIN"));
        assertEquals("2500", app.server.last("Generate_Card_PIN").get("POSPerTransaction"));
        assertEquals("7000", app.server.last("Generate_Card_PIN").get("ATMPOSPerday"));
        // The app sends "2500" as typed, and the server stores it as "2500.00".
        assertEquals("2500.00", ((JSONObject) holder.values.get("card")).getString("POSPerTransaction"));
        // Exactly two GetCardStatus requests are expected in total, the one made when the home
        // opened plus one after the PIN set, and the dialog must have closed.
        AppDriver.await("the card refreshed", () -> app.server.received.stream().filter(r -> r.type.equals("GetCardStatus")).count() == 2
                && !AppDriver.latestDialog().isShowing());
        AppDriver.screenshot(home, "d19_first_card_pin");
    }

    @Test
    public void d37_forgotNcmcPinWithOtp() throws Exception {
        NCMCHomeActivity home = homeWithCard();
        AppDriver.tap(home.findViewById(R.id.viewExpiryCvv));
        // The "Forgot PIN" link inside the PIN dialog opens NCMCForgotPin, which asks for an OTP
        // by itself. That is why the test waits for both the stored otp and a Generic_Mobile_OTP
        // request.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.forgotRupaypinText));
        NCMCForgotPin forgot = AppDriver.next(home, NCMCForgotPin.class);
        AppDriver.await("the OTP", () -> holder.values.get("otp") != null && app.server.last("Generic_Mobile_OTP") != null);
        AppDriver.screenshot(forgot, "d37_ncmc_forgot_pin_otp");
        // Typing the OTP is enough to move on to NCMCPinCreate; no button is tapped.
        AppDriver.type(forgot.findViewById(R.id.mobOtp), (String) holder.values.get("otp"));
        NCMCPinCreate create = AppDriver.next(forgot, NCMCPinCreate.class);
        AppDriver.type(create.findViewById(R.id.et_create_newRupaypin), "9753");
        AppDriver.type(create.findViewById(R.id.et_create_ConfirmNewRupaypin), "9753");
        AppDriver.tap(create.findViewById(R.id.btnRupayPINProceed));
        // The new PIN must be stored on the server and a result dialog must show before the
        // capture.
        AppDriver.await("the new PIN", () -> "9753".equals(((JSONObject) holder.values.get("card")).optString("PIN"))
                && AppDriver.latestDialog().findViewById(R.id.content_text) != null);
        DialogShot.take("d37_ncmc_forgot_pin");
    }

    /** The manage-card screen, from the NCMC home's menu, once it shows the card. */
    private NCMCManageCardActivity manageCard(NCMCHomeActivity home) {
        menu(home, "Manage Card");
        NCMCManageCardActivity manage = AppDriver.next(home, NCMCManageCardActivity.class);
        TextView number = manage.findViewById(R.id.card_number_tv);
        // The same card-number suffix wait as in homeWithCard, so the limits have loaded before
        // they are read.
        AppDriver.await("the card", () -> number.getText().toString().replace(" ", "").endsWith("567890"));
        return manage;
    }

    /** The tap (NFC) limits the screen shows, label and amount, one line each. */
    private static String tapLimits(NCMCManageCardActivity manage) {
        int[][] rows = {{R.id.card_tap_transaction_per_tran_limit, R.id.card_tap_transaction_per_tran_limit_amount},
                {R.id.card_tap_transaction_per_day_tran_limit, R.id.card_tap_transaction_per_day_tran_limit_amount},
                {R.id.card_tap_transaction_per_month_tran_limit, R.id.card_tap_transaction_per_month_tran_limit_amount}};
        StringBuilder shown = new StringBuilder();
        for (int[] row : rows) {
            // Each amount must actually be shown, not only hold text, before its row is added.
            assertTrue(manage.findViewById(row[1]).isShown());
            shown.append(((TextView) manage.findViewById(row[0])).getText()).append(": ").append(((TextView) manage.findViewById(row[1])).getText()).append('\n');
        }
        return shown.toString();
    }

    @Test
    public void d36_manageCardShowsTapLimitsAndChangesThem() throws Exception {
        NCMCHomeActivity home = homeWithCard();
        JSONObject card = (JSONObject) holder.values.get("card");
        // These limits go into the same JSON object the server serves, so the next GetCardStatus
        // reply carries them.
        card.put("NFCLimitPerTransaction", "1500.00").put("NFCLimitPerDay", "2500.00").put("NFCLimitPermonth", "20000.00");
        NCMCManageCardActivity manage = manageCard(home);
        // Opening manage card asks GetCardStatus for the holder's number.
        assertEquals(CARD_HOLDER, app.server.last("GetCardStatus").get("Mobile_num"));
        assertEquals("Per transaction limit: ₹1500.00\nPer day transaction limit: ₹2500.00\nPer month transaction limit: ₹20000.00\n", tapLimits(manage));
        AppDriver.screenshot(manage, "d36_manage_card");
        AppDriver.tap(manage.findViewById(R.id.card_tap_chane_transaction_limits));
        NCMCTransactionLimitChange change = AppDriver.next(manage, NCMCTransactionLimitChange.class);
        // The tap-limit row opens the change screen with the extra Limittype "2".
        assertEquals("2", change.getIntent().getStringExtra("Limittype"));
        // Each field is cleared before typing, so the new value replaces the prefilled limit
        // instead of being added to it.
        for (int[] f : new int[][]{{R.id.et_Trxn_Limit, 1000}, {R.id.etPerday_Trxn_Limit, 3000}}) {
            ((TextView) change.findViewById(f[0])).setText("");
            AppDriver.type(change.findViewById(f[0]), String.valueOf(f[1]));
        }
        // a tap limit has no month field to show
        assertFalse(change.findViewById(R.id.et_PerMonth_Trxn_Limit).isShown());
        AppDriver.screenshot(change, "d36_change_tap_limits");
        AppDriver.tap(change.findViewById(R.id.upadte_limit_btn));
        AppDriver.await("the change", () -> app.server.last("RuPayTransactionLimitUpdate") != null && AppDriver.latestDialog() != null
                && AppDriver.latestDialog().isShowing() && AppDriver.latestDialog().findViewById(R.id.content_text) != null);
        assertEquals("Card limits updated", ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString());
        // no PIN typed: the block of no PIN, masked with the card's number as GetCardStatus gave it (6080XXXXXX567890)
        assertEquals("00FFFF9F7FA9876F", app.server.last("RupayEncryption3DES").get("Hex_XOR_Value"));
        // The request carries the amounts as typed, while the card keeps them with two decimals,
        // as the next check shows.
        assertEquals("1000", app.server.last("RuPayTransactionLimitUpdate").get("NFCPerTransaction"));
        assertEquals("3000", app.server.last("RuPayTransactionLimitUpdate").get("NFCPOSPerday"));
        assertEquals("1000.00", card.getString("NFCLimitPerTransaction"));
        DialogShot.take("d36_tap_limits_changed");
        // After the dialog is confirmed, manage card is opened again from the menu. It must show
        // the new per-transaction and per-day limits and the month limit still at 20000.00.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        assertEquals("Per transaction limit: ₹1000.00\nPer day transaction limit: ₹3000.00\nPer month transaction limit: ₹20000.00\n",
                tapLimits(manageCard(home)));
    }
}
