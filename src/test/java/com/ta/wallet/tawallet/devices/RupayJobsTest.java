/*
 * Robolectric tests walk the app's RuPay virtual card screens from a logged-in home. They seed the
 * test wallet server's card record and check screens, dialogs and the requests the server
 * received. withCard writes a card JSON (number, expiry, CVV, status, PIN, three
 * question-and-answer pairs, optional limits) into holder.values, and rupay then opens the RuPay
 * tile, going through the consent screen only when no card is stored. Shared helpers (pin,
 * confirm, awaitDialog, manage, answer, retype) drive the PIN dialog, SweetAlert confirmations and
 * forms; pinAsked is also called by the NCMC tests. Each test builds its own AppDriver in setUp
 * and stops it in tearDown.
 */
package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ReportFraud;
import com.ta.wallet.tawallet.agent.View.Activities.TransactionStatus;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RaiseChargebackActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.GetRuPayPhysicalCardActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.MCCListActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayCardTransactionHistory;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayIssuerTokensActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayUpdateSecurity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.ManageRupayPIN;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.NewChangeRupayTransactionLimit;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.NewRupayTransactionLimitsActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayUnblockCard;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.NewBlockRupayCard;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayBlockCard;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayPINCreate;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayPINForgot;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayConsent;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.Wallet;

/** RuPay virtual card jobs (D17-D33), from the home menu's RuPay entry. */
@RunWith(RobolectricTestRunner.class)
public class RupayJobsTest {
    AppDriver app;
    Wallet.Customer holder;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // The customer keyed by AppDriver.MOBILE, whose values map holds the card the server
        // serves.
        holder = app.server.wallet.customers.get(AppDriver.MOBILE);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads the map on every call, so it sees server-side changes to the card and returns null
     * once the card is removed.
     */
    private JSONObject card() {
        return (JSONObject) holder.values.get("card");
    }

    /** The RuPay tile of the home menu: the consent first when there is no card. */
    private RupayActivity rupay() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "RuPay Card");
        // With a stored card the tile goes straight to RupayActivity. Without one, the consent
        // must be ticked and accepted first.
        if (card() != null) return AppDriver.next(home, RupayActivity.class);
        RupayConsent consent = AppDriver.next(home, RupayConsent.class);
        AppDriver.tap(consent.findViewById(R.id.RupayAgreeCheck));
        AppDriver.tap(consent.findViewById(R.id.buttonProceed));
        return AppDriver.next(consent, RupayActivity.class);
    }

    /** A card the holder already has (status 3: PIN not set, 4: active, 5: blocked, 13: hot-listed), with its limits (name, value), shown on the RuPay screen. */
    private RupayActivity withCard(String status, String... limits) throws Exception {
        JSONArray questions = new JSONArray();
        // Three fixed question and answer pairs; answerQuestions and the forgot-PIN test type
        // these same answers.
        for (String[] qa : new String[][]{{"Your first school?", "Zilla School"}, {"Your mother's maiden name?", "Devi"}, {"Your first pet's name?", "Tommy"}}) {
            questions.put(new JSONObject().put("Q", qa[0]).put("A", qa[1]));
        }
        holder.values.put("card", new JSONObject().put("ReferenceNumber", "RUP1001").put("CardNumber", "6080321234567890").put("ExpDate", "092030")
                .put("CVV", "417").put("CardStatus", status).put("PIN", "4321").put("Questions", questions));
        // Limits are read in pairs, name then value: ("PerTrxnLimit", "1000.00") fills card().put
        // at i = 0 and 1. An odd number of arguments makes limits[i + 1] throw.
        for (int i = 0; i < limits.length; i += 2) card().put(limits[i], limits[i + 1]);
        RupayActivity screen = rupay();
        // The card view appears only after the server's card reply has been handled.
        AppDriver.await("the card", () -> screen.findViewById(R.id.cvRupayCard).isShown());
        return screen;
    }

    /** Types the card PIN into the PIN dialog and confirms. */
    private static void pin(String pin) throws Exception {
        // Every PIN entry also checks the dialog's layout and rewrites the same PNG.
        pinAsked("d_rupay_pin_asked");
        AppDriver.type(AppDriver.latestDialog().findViewById(R.id.et_confirmRupaypin), pin);
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.btn_utility_confirm_button));
    }

    /** Writes a PNG of the card PIN dialog (RuPay and NCMC) and checks its order: the title and its text, then the PIN field, then the buttons, the "Forgot PIN" link last. */
    static void pinAsked(String name) throws Exception {
        // The PNG is taken before any checks, so it exists even when the order check fails.
        DialogShot.take(name);
        android.app.Dialog dialog = AppDriver.latestDialog();
        int[] order = {R.id.title_text, R.id.content_text, R.id.input_layout_utility_confirmRupaypin,
                R.id.btn_utility_cancel_button, R.id.btn_utility_confirm_button, R.id.forgotRupaypinText};
        for (int i = 0; i < order.length; i++) {
            android.view.View view = dialog.findViewById(order[i]);
            // A height above zero shows the view has been laid out, not just attached.
            assertTrue("shown: " + view, view.isShown() && view.getHeight() > 0);
            // Each view is compared only with the one before it, so six ids give five checks. Any
            // overlap or swap fails.
            if (i > 0) assertTrue("below the one before: " + view, dialog.findViewById(order[i - 1]).getBottom() <= view.getTop());
        }
    }

    private static void answer(android.app.Activity screen, int spinner, int position, int field, String text) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        AppDriver.type(screen.findViewById(field), text);
    }

    /** Answers the card form's three security questions and submits them. */
    private static void answerQuestions(RupayActivity screen) {
        // Questions are picked at positions 1, 2 and 3, each followed by a tap that moves to the
        // next pair, and the last tap submits all three.
        answer(screen, R.id.spinChangeRupaypinChooseSecurityQuestion, 1, R.id.et_Rupay_pin_change_security_answer_confirm, "Zilla School");
        AppDriver.tap(screen.findViewById(R.id.buttonNextQ2));
        answer(screen, R.id.spinChangeRupaypinChooseSecurityQuestion2, 2, R.id.et_Rupay_pin_change_security_answer_confirm2, "Devi");
        AppDriver.tap(screen.findViewById(R.id.buttonNextQ3));
        answer(screen, R.id.spinChangeRupaypinChooseSecurityQuestion3, 3, R.id.et_Rupay_pin_change_security_answer_confirm3, "Tommy");
        AppDriver.tap(screen.findViewById(R.id.buttonSubmitQuestions));
    }

    /** Answers the card form's three security questions and asks for the card (a holder whose email is verified). */
    private static RupayActivity requestCard(RupayActivity screen) {
        answerQuestions(screen);
        // Submitting from the form opens a new RupayActivity, which is then the screen for the
        // card.
        return AppDriver.next(screen, RupayActivity.class);
    }

    @Test
    public void d17_generateVirtualCardWithEmailOtp() throws Exception {
        // With EMailStatus "0", submitting the form leads to an email OTP entry (txt_pin_entry)
        // instead of a card.
        holder.values.put("EMailStatus", "0");
        RupayActivity card = rupay();
        // The email field is cleared first so the typed address replaces any prefilled one.
        retype(card.findViewById(R.id.etemail), "sita.devi@example.in");
        answerQuestions(card);
        AppDriver.await("the email OTP", () -> holder.values.get("emailOtp") != null && card.findViewById(R.id.txt_pin_entry).isShown());
        // the first request carries the three questions and answers as chosen
        walletserver.WalletRequest sent = app.server.last("RupayCard");
        assertEquals("RupayCardRequest", sent.get("Statement"));
        assertEquals(((Spinner) card.findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion)).getSelectedItem().toString(), sent.get("SecurityQuestion"));
        assertEquals("Zilla School", sent.get("SecurityAnswer"));
        assertEquals("Devi", sent.get("SecurityAnswer2"));
        AppDriver.screenshot(card, "d17_email_otp");
        // Typing the OTP triggers the verification by itself; no button is tapped.
        AppDriver.type(card.findViewById(R.id.txt_pin_entry), ((JSONObject) holder.values.get("emailOtp")).getString("OTP"));
        TextView number = card.findViewById(R.id.cardNumber);
        // substring(10) of a sixteen-digit number gives its last six digits, for example "567890"
        // from "6080321234567890", matched against the shown number without spaces.
        AppDriver.await("the card", () -> card() != null && number.getText().toString().replace(" ", "").endsWith(card().optString("CardNumber").substring(10)));
        // The last RupayCard request is now the email OTP check.
        assertEquals("VerifyEmailOTP", app.server.last("RupayCard").get("Statement"));
        // The stored card keeps the answers in the order they were submitted.
        assertEquals("Zilla School", card().getJSONArray("Questions").getJSONObject(0).getString("A"));
        AppDriver.screenshot(card, "d17_virtual_card");
    }

    /** The card screen's "manage card" popup, then one of its two buttons. */
    private <T extends android.app.Activity> T manage(RupayActivity screen, int button, Class<T> next) {
        AppDriver.tap(screen.findViewById(R.id.manageCard));
        // The popup is the latest dialog, and the button id chooses which screen opens.
        AppDriver.tap(AppDriver.latestDialog().findViewById(button));
        return AppDriver.next(screen, next);
    }

    /** Waits for a SweetAlert confirmation and answers yes. */
    private static void confirm() {
        // The test waits until the dialog has a confirm_button, since other dialogs may be showing
        // first.
        AppDriver.await("the confirmation", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.confirm_button) != null);
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
    }

    private static String dialogText() {
        android.app.Dialog d = AppDriver.latestDialog();
        // Joins the title and content with one space, and a missing view counts as "". For
        // example, title "T" and content "C" give "T C", and no title gives "C".
        TextView title = d.findViewById(R.id.title_text), content = d.findViewById(R.id.content_text);
        return (title == null ? "" : title.getText() + " ") + (content == null ? "" : content.getText());
    }

    private void awaitDialog(String type, String text) {
        // The request must have reached the server and a showing dialog must contain the text.
        // Because contains is used, any title in front of the message is ignored.
        AppDriver.await(text, () -> app.server.last(type) != null && AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && dialogText().contains(text));
    }

    @Test
    public void d19_setFirstPinAndLimitsFromCardScreen() throws Exception {
        // With status "3", tvViewExpiryCvv opens the set-PIN popup instead of the PIN prompt.
        RupayActivity screen = withCard("3");
        AppDriver.tap(screen.findViewById(R.id.tvViewExpiryCvv));
        android.app.Dialog popup = AppDriver.latestDialog();
        AppDriver.type(popup.findViewById(R.id.etNewPin), "1357");
        AppDriver.type(popup.findViewById(R.id.etConfirmNewPin), "1357");
        // Each limit section is expanded before its field is edited.
        AppDriver.tap(popup.findViewById(R.id.swipeexpand));
        retype(popup.findViewById(R.id.swipe_etTrxnLimit), "3000");
        AppDriver.tap(popup.findViewById(R.id.atmexpand));
        retype(popup.findViewById(R.id.atm_etPerday_TrxnLimit), "8000");
        AppDriver.await("the labels over the typed fields", () -> true);
        DialogShot.take("d19_set_pin_popup");
        AppDriver.tap(popup.findViewById(R.id.btnConfirm));
        AppDriver.await("the PIN set", () -> "4".equals(card().optString("CardStatus"))
                && screen.findViewById(R.id.blockCard).isShown());
        assertEquals("1357", card().getString("PIN"));
        walletserver.WalletRequest sent = app.server.last("Generate_Card_PIN");
        // Limits left untouched are sent with the defaults "5000.00" and "10000.00", while edited
        // ones are sent as typed, without decimals.
        assertEquals("5000.00", sent.get("PerTrxnLimit"));
        assertEquals("3000", sent.get("POSPerTransaction"));
        assertEquals("8000", sent.get("ATMPOSPerday"));
        assertEquals("10000.00", sent.get("NFCPOSPerday"));
        // The server stores the typed "3000" as "3000.00".
        assertEquals("3000.00", card().getString("POSPerTransaction"));
        AppDriver.screenshot(screen, "d19_card_pin_set");
    }

    private static void retype(android.view.View field, String text) {
        ((TextView) field).setText("");
        AppDriver.type(field, text);
    }

    @Test
    public void d22_newCardAfterHotListing() throws Exception {
        String old = "6080321234567890";
        // A card with status "13" opens with a confirmation, and accepting it leads to the consent
        // screen for a new card.
        RupayActivity screen = withCard("13");
        confirm();
        RupayConsent consent = AppDriver.next(screen, RupayConsent.class);
        AppDriver.tap(consent.findViewById(R.id.RupayAgreeCheck));
        AppDriver.tap(consent.findViewById(R.id.buttonProceed));
        RupayActivity form = AppDriver.next(consent, RupayActivity.class);
        // The new form asks for email verification and no longer shows the old card.
        AppDriver.await("the card form", () -> form.findViewById(R.id.layout_emailverification).isShown()
                && !form.findViewById(R.id.cvRupayCard).isShown());
        AppDriver.screenshot(form, "d22_new_card_form");
        RupayActivity card = requestCard(form);
        AppDriver.await("the new card", () -> ((TextView) card.findViewById(R.id.cardNumber)).getText().toString().replace(" ", "")
                .endsWith(card().optString("CardNumber").substring(10)));
        // A generation request was sent and the stored number differs from the old one.
        assertTrue(app.server.last("RuPayCardGenerationRequest") != null && !old.equals(card().getString("CardNumber")));
        // The new card starts at status "3", so its PIN must be set next.
        assertEquals("3", card().getString("CardStatus"));
    }

    @Test
    public void d20_changePin() throws Exception {
        // The manage popup's reset button opens ManageRupayPIN on an active card.
        ManageRupayPIN pins = manage(withCard("4"), R.id.btn_reset_cardPin, ManageRupayPIN.class);
        AppDriver.type(pins.findViewById(R.id.et_enter_old_pin), "4321");
        AppDriver.type(pins.findViewById(R.id.et_enter_new_pin), "8642");
        AppDriver.type(pins.findViewById(R.id.et_confirm_new_pin), "8642");
        AppDriver.tap(pins.findViewById(R.id.btn_change_pin));
        // The change request is sent only after the confirmation is accepted.
        confirm();
        awaitDialog("RuPay_Change_PIN", "Your card PIN is changed");
        assertEquals("8642", card().getString("PIN"));
        DialogShot.take("d20_change_pin");
    }

    @Test
    public void d21_forgotPinWithSecurityAnswerAndOtp() throws Exception {
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.tvViewExpiryCvv));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.forgotRupaypinText));
        RupayPINForgot forgot = AppDriver.next(screen, RupayPINForgot.class);
        ((Spinner) forgot.findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion)).setSelection(2);
        AppDriver.type(forgot.findViewById(R.id.et_Rupay_pin_change_security_answer), "devi");
        AppDriver.tap(forgot.findViewById(R.id.buttonVerify));
        // The OTP layout, the stored otp and a Generic_Mobile_OTP request with Statement
        // GenerateOTP must all be present before the OTP is typed.
        AppDriver.await("the OTP", () -> forgot.findViewById(R.id.layout_otp_update).isShown() && holder.values.get("otp") != null
                && app.server.last("Generic_Mobile_OTP") != null && app.server.last("Generic_Mobile_OTP").get("Statement").equals("GenerateOTP"));
        AppDriver.screenshot(forgot, "d21_forgot_pin_otp");
        // Typing the OTP alone moves on to RupayPINCreate.
        AppDriver.type(forgot.findViewById(R.id.mobOtp), (String) holder.values.get("otp"));
        RupayPINCreate create = AppDriver.next(forgot, RupayPINCreate.class);
        AppDriver.type(create.findViewById(R.id.et_create_newRupaypin), "2468");
        AppDriver.type(create.findViewById(R.id.et_create_ConfirmNewRupaypin), "2468");
        AppDriver.tap(create.findViewById(R.id.btnRupayPINProceed));
        awaitDialog("RuPay_Forgot_PIN", "Your new card PIN is set");
        assertEquals("2468", card().getString("PIN"));
        DialogShot.take("d21_forgot_pin");
    }

    @Test
    public void d21_resendWaitsAfterTheFirstOtpOfASlowAnswer() throws Exception {
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.tvViewExpiryCvv));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.forgotRupaypinText));
        RupayPINForgot forgot = AppDriver.next(screen, RupayPINForgot.class);
        // the holder takes more than a minute to recall the answer
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(75));
        ((Spinner) forgot.findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion)).setSelection(2);
        AppDriver.type(forgot.findViewById(R.id.et_Rupay_pin_change_security_answer), "devi");
        AppDriver.tap(forgot.findViewById(R.id.buttonVerify));
        AppDriver.await("the OTP", () -> forgot.findViewById(R.id.layout_otp_update).isShown() && app.server.last("Generic_Mobile_OTP") != null);
        // a resend waits its 70 seconds from the OTP just sent
        assertTrue(!forgot.findViewById(R.id.mob_otp_resend_otp_layout).isEnabled());
    }

    @Test
    public void d22_blockCardWithReason() throws Exception {
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.blockCard));
        NewBlockRupayCard channels = AppDriver.next(screen, NewBlockRupayCard.class);
        // The permanent block row leads to the reason-and-PIN form.
        AppDriver.tap(channels.findViewById(R.id.llpermanentblock));
        RupayBlockCard block = AppDriver.next(channels, RupayBlockCard.class);
        ((Spinner) block.findViewById(R.id.blockReason)).setSelection(1);
        AppDriver.type(block.findViewById(R.id.et_enter_pin), "4321");
        AppDriver.tap(block.findViewById(R.id.btnSubmit));
        confirm();
        awaitDialog("RuPay_Block_Card", "Your RuPay card is blocked");
        // Blocking stores status "5".
        assertEquals("5", card().getString("CardStatus"));
        assertEquals("Card lost", app.server.last("RuPay_Block_Card").get("ReasonToBlock"));
        DialogShot.take("d22_block_card");
    }

    @Test
    public void d23_turnOnlineChannelOff() throws Exception {
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.blockCard));
        NewBlockRupayCard channels = AppDriver.next(screen, NewBlockRupayCard.class);
        // Turning the online switch off needs a confirmation, and the server then stores Online as
        // "False".
        AppDriver.tap(channels.findViewById(R.id.switch_online_block));
        confirm();
        AppDriver.await("the channel", () -> "False".equals(card().optString("Online")));
        AppDriver.screenshot(channels, "d23_channels");
    }

    @Test
    public void d24_unblockBlockedCardWithOtpAndPin() throws Exception {
        // A card with status "5" opens with a confirmation leading to RupayUnblockCard, which asks
        // for an OTP by itself.
        RupayActivity screen = withCard("5");
        confirm();
        RupayUnblockCard unblock = AppDriver.next(screen, RupayUnblockCard.class);
        AppDriver.await("the OTP", () -> holder.values.get("otp") != null && app.server.last("Generic_Mobile_OTP") != null);
        AppDriver.screenshot(unblock, "d24_unblock_otp");
        AppDriver.type(unblock.findViewById(R.id.mobOtp), (String) holder.values.get("otp"));
        // Typing the OTP brings up the PIN dialog. The unblock is sent with the PIN and sets the
        // status back to "4".
        AppDriver.await("the PIN dialog", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.et_confirmRupaypin) != null);
        pin("4321");
        awaitDialog("RuPayUnblockRequest", "Your RuPay card is unblocked");
        assertEquals("4", card().getString("CardStatus"));
        DialogShot.take("d24_unblock_card");
    }

    @Test
    public void d25_changeOnlineLimits() throws Exception {
        String[] keys = {"PerTrxnLimit", "PerDayLimit", "PerMonthLimit", "POSPerTransaction", "POSLimitPerDay", "POSLimitPermonth",
                "NFCLimitPerTransaction", "NFCLimitPerDay", "NFCLimitPermonth", "ATMLimitPerTransaction", "ATMLimitPerDay", "ATMLimitPermonth"};
        String[] held = new String[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            held[2 * i] = keys[i];
            // Each group of three keys (per transaction, per day, per month) gets 1000, 4000 and
            // 20000 times its group number. For example, i = 0 gives "1000.00", i = 3 gives
            // "2000.00" and i = 11 gives 4 × 20000 = "80000.00", so no two channels show the same
            // amounts.
            held[2 * i + 1] = (i / 3 + 1) * new int[]{1000, 4000, 20000}[i % 3] + ".00";
        }
        NewRupayTransactionLimitsActivity limits = manage(withCard("4", held), R.id.btn_viewtrxnLimits, NewRupayTransactionLimitsActivity.class);
        // Two GetCardStatus requests are expected: one from the card screen and one from the
        // limits screen, and the loading dialog must have closed.
        AppDriver.await("the card's limits", () -> app.server.received.stream().filter(r -> r.type.equals("GetCardStatus")).count() == 2
                && !AppDriver.latestDialog().isShowing());
        int[] shown = {R.id.eCommerce_transaction_per_tran_limit_amount, R.id.eCommerce_transaction_per_day_tran_limit_amount,
                R.id.eCommerce_transaction_per_month_tran_limit_amount, R.id.card_swipe_transaction_per_tran_limit_amount,
                R.id.card_swipe_transaction_per_day_tran_limit_amount, R.id.card_swipe_transaction_per_month_tran_limit_amount,
                R.id.card_tap_transaction_per_tran_limit_amount, R.id.card_tap_transaction_per_day_tran_limit_amount,
                R.id.card_tap_transaction_per_month_tran_limit_amount, R.id.atm_withdrawal_transaction_per_tran_limit_amount,
                R.id.atm_withdrawal_transaction_per_day_tran_limit_amount, R.id.atm_withdrawal_transaction_per_month_tran_limit_amount};
        for (int i = 0; i < keys.length; i++) {
            // Each key's shown amount must be "₹" followed by the stored string, and the key is
            // the failure message.
            assertEquals(keys[i], "₹" + card().getString(keys[i]), ((TextView) limits.findViewById(shown[i])).getText().toString());
        }
        AppDriver.screenshot(limits, "d25_current_limits");
        AppDriver.tap(limits.findViewById(R.id.ecommerce_chane_transaction_limits));
        NewChangeRupayTransactionLimit change = AppDriver.next(limits, NewChangeRupayTransactionLimit.class);
        // Both online fields are cleared and retyped; the month field is checked next.
        for (int[] f : new int[][]{{R.id.et_Trxn_Limit, 2000}, {R.id.etPerday_Trxn_Limit, 8000}}) {
            ((TextView) change.findViewById(f[0])).setText("");
            AppDriver.type(change.findViewById(f[0]), String.valueOf(f[1]));
        }
        // an online limit has no month row to show
        assertTrue(!change.findViewById(R.id.et_PerMonth_Trxn_Limit).isShown() && !change.findViewById(R.id.Seekbar_PerMonth_Limit).isShown());
        AppDriver.screenshot(change, "d25_change_online_limits");
        // The change needs the card PIN typed on the same screen.
        AppDriver.type(change.findViewById(R.id.et_Pin), "4321");
        AppDriver.tap(change.findViewById(R.id.btn_Confirm));
        awaitDialog("RuPayTransactionLimitUpdate", "Card limits updated");
        // Typed values come back stored with two decimals.
        assertEquals("8000.00", card().getString("PerDayLimit"));
        assertEquals("2000.00", card().getString("PerTrxnLimit"));
        DialogShot.take("d25_change_limits");
    }

    @Test
    public void d26_blockMerchantCategory() throws Exception {
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.txtmerchant_customization));
        MCCListActivity mcc = AppDriver.next(screen, MCCListActivity.class);
        RecyclerView list = mcc.findViewById(R.id.recyclerView);
        // The server offers three categories, and the first row is tapped.
        AppDriver.await("the categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        AppDriver.tap(list.getChildAt(0));
        confirm();
        // After the confirmation the PIN dialog appears; the block is sent only after the PIN.
        AppDriver.await("the PIN dialog", () -> AppDriver.latestDialog().findViewById(R.id.et_confirmRupaypin) != null);
        pin("4321");
        awaitDialog("RuPayMerchantCustomization", "Merchant categories blocked");
        // The first row's category code is the first entry of BlockedMCC.
        assertEquals("7995", card().getJSONArray("BlockedMCC").getString(0));
        DialogShot.take("d26_block_merchant_category");
    }

    @Test
    public void d27_cardHistoryPdfReceiptAndFraudReport() throws Exception {
        // A debit of 150 posted before the screen opens is the single card transaction listed.
        app.server.wallet.post(holder, -150, "Cafe Coffee Day");
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.rupayTrxnhistory));
        RupayCardTransactionHistory history = AppDriver.next(screen, RupayCardTransactionHistory.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        AppDriver.await("the card transactions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // no category total band before a category is chosen
        assertTrue(!history.findViewById(R.id.lla).isShown());
        AppDriver.screenshot(history, "d27_card_history");
        // The menu item opens the filter screen.
        shadowOf(history).clickMenuItem(R.id.trips_filter);
        com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayTransactionHistoryFilter filter =
                AppDriver.next(history, com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayTransactionHistoryFilter.class);
        ((Spinner) filter.findViewById(R.id.categoryList)).setSelection(2);
        assertEquals("Debit", ((Spinner) filter.findViewById(R.id.categoryList)).getSelectedItem());
        AppDriver.tap(filter.findViewById(R.id.btnReport));
        // Robolectric does not pass results between activities by itself, so the filter's result
        // code and intent are handed to the history screen here.
        shadowOf(history).receiveResult(new android.content.Intent(history, filter.getClass()), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        TextView total = history.findViewById(R.id.txtView_total_used_amount_category);
        AppDriver.await("the category total", () -> total.isShown());
        // The debit of 150 is shown as "₹ 150.00" for the chosen category.
        assertEquals("Amount spent on Debit: ₹ 150.00", total.getText().toString());
        AppDriver.screenshot(history, "d27_card_history_category");
        // Cleared just before the receipt tap, because the PDF is shared through FileProvider.
        resetFileProvider();
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.tv_printreceipt));
        // peek leaves the start in the queue, and getNextStartedActivity then takes it to check
        // its PDF type.
        AppDriver.await("the receipt", () -> shadowOf(history).peekNextStartedActivity() != null);
        assertEquals("application/pdf", shadowOf(history).getNextStartedActivity().getType());
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.tv_reportfraud));
        String order = holder.transactions.get(0).getString("Transaction ID");
        // Report fraud gets the transaction's "Transaction ID" as trxnOrderId.
        assertEquals(order, AppDriver.next(history, ReportFraud.class).getIntent().getStringExtra("trxnOrderId"));
        // the fraud form loads its list of frauds: the test ends once the app has handled that reply
        AppDriver.await("the fraud form's list", () -> app.server.last("ReportCPFIR") != null);
    }

    @Test
    public void d27_cardHistorySearchByMonth() throws Exception {
        app.server.wallet.post(holder, -150, "Cafe Coffee Day");
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.rupayTrxnhistory));
        RupayCardTransactionHistory history = AppDriver.next(screen, RupayCardTransactionHistory.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        AppDriver.await("the card transactions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayTransactionHistoryAdapter rows =
                (com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayTransactionHistoryAdapter) list.getAdapter();
        // Keeps the adapter's current list reference. The search puts in a new list, so a changed
        // reference shows the filter ran.
        Object all = rows.mRupayTransactionModel;
        // the month of the payment, typed in lower case (e.g. "dec")
        String month = java.time.Month.of(Integer.parseInt(holder.transactions.get(0).getString("Date Time").substring(3, 5)))
                .getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH).toLowerCase();
        AppDriver.tap(history.findViewById(R.id.searchCardView));
        ((androidx.appcompat.widget.SearchView) history.findViewById(R.id.searchView)).setQuery(month, false);
        AppDriver.await("the search", () -> rows.mRupayTransactionModel != all);
        // The one payment still matches its own month.
        assertEquals(1, rows.getItemCount());
    }

    /** All categories up to a day picked in the past: the history is asked up to that day. */
    @Test
    public void d27_cardHistoryAllCategoriesUpToAPickedDay() throws Exception {
        app.server.wallet.post(holder, -150, "Cafe Coffee Day");
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.rupayTrxnhistory));
        RupayCardTransactionHistory history = AppDriver.next(screen, RupayCardTransactionHistory.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        AppDriver.await("the card transactions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        shadowOf(history).clickMenuItem(R.id.trips_filter);
        com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayTransactionHistoryFilter filter =
                AppDriver.next(history, com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayTransactionHistoryFilter.class);
        AppDriver.tap(filter.findViewById(R.id.ettodatereports));
        // The date picker is a dialog fragment tagged "DatePicker", which appears after the tap is
        // handled.
        AppDriver.await("the date picker", () -> filter.getSupportFragmentManager().findFragmentByTag("DatePicker") != null);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((androidx.fragment.app.DialogFragment)
                filter.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog();
        java.time.LocalDate day = java.time.LocalDate.now().minusDays(10);
        // DatePickerDialog counts months from zero, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        AppDriver.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        ((Spinner) filter.findViewById(R.id.categoryList)).setSelection(1);
        AppDriver.tap(filter.findViewById(R.id.btnReport));
        // The last request before the result is kept, so that a different reference afterwards
        // proves a new request was made.
        Object before = app.server.last("Get_Rupay_Payment_Details_Report");
        shadowOf(history).receiveResult(new android.content.Intent(history, filter.getClass()), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppDriver.await("the history asked again", () -> app.server.last("Get_Rupay_Payment_Details_Report") != before);
        // To_Date has no zero padding: month 3 and day 5 are sent as "-3-5" after the year.
        assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(), app.server.last("Get_Rupay_Payment_Details_Report").get("To_Date"));
    }

    /** FileProvider caches its roots statically; each Robolectric test has its own files directory. */
    static void resetFileProvider() throws Exception {
        // Reflection is used because sCache is a private static field. Clearing it makes
        // FileProvider read its roots again from the current test's context.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void d28_suspendCardToken() throws Exception {
        RupayActivity screen = withCard("4");
        // The token is added after the card screen opened. The list is fetched when the tokens
        // screen opens after the PIN.
        card().put("Tokens", new JSONArray().put(new JSONObject().put("RupayRefNo", "RUP1001").put("TokenReferenceId", "TKN1")
                .put("TokenState", "ACTIVE").put("MerchantName", "ShopKart")));
        AppDriver.tap(screen.findViewById(R.id.rupaytokens));
        pin("4321");
        RupayIssuerTokensActivity tokens = AppDriver.next(screen, RupayIssuerTokensActivity.class);
        RecyclerView list = tokens.findViewById(R.id.recyclerview_rit);
        // The row's button on an ACTIVE token sends LCMAction SUSPEND_TOKEN, and the server stores
        // SUSPENDED, shown as "Inactive".
        AppDriver.tap(list.getChildAt(0).findViewById(R.id.activate_token_btn));
        confirm();
        AppDriver.await("the token list", () -> app.server.last("LCMforIssuer") != null && list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.merchant_status)).getText().toString().equals("Inactive"));
        assertEquals("SUSPEND_TOKEN", app.server.last("LCMforIssuer").get("LCMAction"));
        assertEquals("SUSPENDED", card().getJSONArray("Tokens").getJSONObject(0).getString("TokenState"));
        AppDriver.screenshot(tokens, "d28_card_token");
    }

    @Test
    public void d29_requestPhysicalCardToRegisteredAddress() throws Exception {
        // The registered address is stored before the screen opens and must be sent unchanged.
        holder.values.put("CurrentAddress", "12-4, Main Road, Brodipet, Guntur 522002");
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.applyrupayPhyscialCard));
        GetRuPayPhysicalCardActivity request = AppDriver.next(screen, GetRuPayPhysicalCardActivity.class);
        AppDriver.screenshot(request, "d29_physical_card_address");
        AppDriver.tap(request.findViewById(R.id.btnRuPayPhysicalcardinsert));
        pin("4321");
        awaitDialog("RequestPhysicalCard", "Your physical card request is placed");
        // The physical card state becomes "Requested".
        assertEquals("Requested", card().getString("Physical"));
        assertEquals("12-4, Main Road, Brodipet, Guntur 522002", app.server.last("RequestPhysicalCard").get("Address"));
        DialogShot.take("d29_physical_card_request");
    }

    @Test
    public void d30_activatePhysicalCardWithOtpAndPin() throws Exception {
        RupayActivity screen = withCard("4");
        // With Physical "Dispatched", the same button asks for activation instead of a new
        // request.
        card().put("Physical", "Dispatched");
        AppDriver.tap(screen.findViewById(R.id.applyrupayPhyscialCard));
        confirm();
        // The OTP goes into the SweetAlert's input field, and confirming it leads to the PIN
        // dialog.
        AppDriver.await("the OTP", () -> holder.values.get("otp") != null && AppDriver.latestDialog().findViewById(R.id.sweet_input) != null);
        AppDriver.type(AppDriver.latestDialog().findViewById(R.id.sweet_input), (String) holder.values.get("otp"));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        AppDriver.await("the PIN dialog", () -> AppDriver.latestDialog().findViewById(R.id.et_confirmRupaypin) != null);
        pin("4321");
        awaitDialog("ActivatePhysicalCard", "Your physical card is activated");
        // Activation moves the physical card state to "Active".
        assertEquals("Active", card().getString("Physical"));
        DialogShot.take("d30_physical_card_activated");
    }

    @Test
    public void d31_updateSecurityQuestions() throws Exception {
        // A card with status "12" opens with a confirmation leading to RupayUpdateSecurity.
        RupayActivity screen = withCard("12");
        confirm();
        RupayUpdateSecurity update = AppDriver.next(screen, RupayUpdateSecurity.class);
        AppDriver.screenshot(update, "d31_question_one");
        // The spinner positions are 3, 1 and 2, a different order from the card form.
        answer(update, R.id.spinChangeRupaypinChooseSecurityQuestion, 3, R.id.et_Rupay_pin_change_security_answer_confirm, "Rocky");
        AppDriver.tap(update.findViewById(R.id.buttonNextQ2));
        answer(update, R.id.spinChangeRupaypinChooseSecurityQuestion2, 1, R.id.et_Rupay_pin_change_security_answer_confirm2, "Hill School");
        AppDriver.tap(update.findViewById(R.id.buttonNextQ3));
        answer(update, R.id.spinChangeRupaypinChooseSecurityQuestion3, 2, R.id.et_Rupay_pin_change_security_answer_confirm3, "Lakshmi");
        AppDriver.tap(update.findViewById(R.id.buttonSubmitQuestions));
        awaitDialog("UpdateSecurity", "Your security questions are updated");
        // The first stored answer becomes the new one.
        assertEquals("Rocky", card().getJSONArray("Questions").getJSONObject(0).getString("A"));
        DialogShot.take("d31_security_questions");
    }

    @Test
    public void d31_refusedSecurityUpdateIsNotShownAsSuccess() throws Exception {
        RupayActivity screen = withCard("12");
        confirm();
        RupayUpdateSecurity update = AppDriver.next(screen, RupayUpdateSecurity.class);
        answer(update, R.id.spinChangeRupaypinChooseSecurityQuestion, 3, R.id.et_Rupay_pin_change_security_answer_confirm, "Rocky");
        AppDriver.tap(update.findViewById(R.id.buttonNextQ2));
        answer(update, R.id.spinChangeRupaypinChooseSecurityQuestion2, 1, R.id.et_Rupay_pin_change_security_answer_confirm2, "Hill School");
        AppDriver.tap(update.findViewById(R.id.buttonNextQ3));
        answer(update, R.id.spinChangeRupaypinChooseSecurityQuestion3, 2, R.id.et_Rupay_pin_change_security_answer_confirm3, "Lakshmi");
        // the card is withdrawn meanwhile: the server refuses the update
        holder.values.remove("card");
        AppDriver.tap(update.findViewById(R.id.buttonSubmitQuestions));
        awaitDialog("UpdateSecurity", "No card found");
        // The whole text is the localized "oops" title, a space, then the server's message, as
        // dialogText joins them.
        assertEquals(update.getAppropriateLangText("oops") + " No card found", dialogText());
    }

    @Test
    public void d33_rupayOffersAndFaq() throws Exception {
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.rupayoffers));
        // The offers row starts an activity for a web address; its data string is checked instead
        // of an app screen.
        assertEquals("https://www.rupay.co.in/rupay-offers", shadowOf(screen).getNextStartedActivity().getDataString());
        AppDriver.tap(screen.findViewById(R.id.rupayfaq));
        // The FAQ row opens the app's own help screen.
        AppDriver.screenshot(AppDriver.next(screen, HelpFAQActivity.class), "d33_rupay_faq");
    }

    @Test
    public void d32_raiseChargebackOnCardPayment() throws Exception {
        // The payment is tagged Integration "Rupay" before the statement loads. ChargebackFlag is
        // then checked on this same JSON.
        JSONObject payment = app.server.wallet.post(holder, -300, "RuPay card payment at ShopKart").put("Integration", "Rupay");
        MainActivity home = app.startAndLogin();
        AppDriver.tapText(home.findViewById(R.id.navigation), "Statement");
        // The Statement tab is picked by its text in the bottom navigation, and the test waits
        // until its one row is laid out.
        AppDriver.await("the statement", () -> home.findViewById(R.id.recycler_view_for_walletStatement) != null
                && ((RecyclerView) home.findViewById(R.id.recycler_view_for_walletStatement)).getChildCount() == 1);
        AppDriver.tap(((RecyclerView) home.findViewById(R.id.recycler_view_for_walletStatement)).getChildAt(0).findViewById(R.id.cvWalletStatement));
        TransactionStatus details = AppDriver.next(home, TransactionStatus.class);
        AppDriver.tap(details.findViewById(R.id.raisechargebackbtn));
        RaiseChargebackActivity form = AppDriver.next(details, RaiseChargebackActivity.class);
        AppDriver.type(form.findViewById(R.id.etcomplaintmessage), "Goods not delivered");
        AppDriver.tap(form.findViewById(R.id.btnchargebacksubmit));
        awaitDialog("RuPayChargebackDetails", "Chargeback submitted successfully");
        // Submitting the chargeback sets ChargebackFlag to "1" on the stored payment.
        assertEquals("1", payment.getString("ChargebackFlag"));
        DialogShot.take("d32_chargeback");
    }

    @Test
    public void d18_showCardDetailsWithPin() throws Exception {
        RupayActivity screen = withCard("4");
        AppDriver.tap(screen.findViewById(R.id.tvViewExpiryCvv));
        pin("4321");
        TextView cvv = screen.findViewById(R.id.tvCvvValue);
        // The CVV must be both set and shown before the other fields are compared.
        AppDriver.await("the card details", () -> cvv.getText().toString().equals("417") && cvv.isShown());
        assertEquals("09/30", ((TextView) screen.findViewById(R.id.tvExpiryDateValue)).getText().toString());
        // The number is shown in groups of four.
        assertEquals("6080 3212 3456 7890", ((TextView) screen.findViewById(R.id.cardNumber)).getText().toString());
        assertEquals("RuPay Card", screen.getTitle().toString());
        AppDriver.screenshot(screen, "d18_card_details");
        AppDriver.tap(screen.findViewById(R.id.copyIcon));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copy icon puts the same spaced number on the clipboard.
        assertEquals("6080 3212 3456 7890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
