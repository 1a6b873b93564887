package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.agent.View.Activities.RuPay.MCCListActivity;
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
        holder = app.server.wallet.customers.get(AppDriver.MOBILE);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private JSONObject card() {
        return (JSONObject) holder.values.get("card");
    }

    /** The RuPay entry of the home menu: the consent first when there is no card. */
    private RupayActivity rupay() {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("RupayActivity");
        if (card() != null) return AppDriver.next(home, RupayActivity.class);
        RupayConsent consent = AppDriver.next(home, RupayConsent.class);
        ((CheckBox) consent.findViewById(R.id.RupayAgreeCheck)).setChecked(true);
        consent.findViewById(R.id.buttonProceed).performClick();
        return AppDriver.next(consent, RupayActivity.class);
    }

    /** A card the holder already has (status 3: PIN not set, 4: active, 5: blocked), shown on the RuPay screen. */
    private RupayActivity withCard(String status) throws Exception {
        JSONArray questions = new JSONArray();
        for (String[] qa : new String[][]{{"What is your pet's name?", "Tommy"}, {"In which city were you born?", "Guntur"}, {"What was your first school?", "Zilla"}}) {
            questions.put(new JSONObject().put("Q", qa[0]).put("A", qa[1]));
        }
        holder.values.put("card", new JSONObject().put("ReferenceNumber", "RUP1001").put("CardNumber", "6080321234567890").put("ExpDate", "092030")
                .put("CVV", "417").put("CardStatus", status).put("PIN", "4321").put("Questions", questions));
        RupayActivity screen = rupay();
        AppDriver.await("the card", () -> screen.findViewById(R.id.cvRupayCard).isShown());
        return screen;
    }

    /** Types the card PIN into the PIN dialog and confirms. */
    private static void pin(String pin) {
        AppDriver.type(AppDriver.latestDialog().findViewById(R.id.et_confirmRupaypin), pin);
        AppDriver.latestDialog().findViewById(R.id.btn_utility_confirm_button).performClick();
    }

    private static void answer(RupayActivity screen, int spinner, int position, int field, String text) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        AppDriver.type(screen.findViewById(field), text);
    }

    @Test
    public void d17_generateVirtualCard() throws Exception {
        RupayActivity screen = rupay();
        answer(screen, R.id.spinChangeRupaypinChooseSecurityQuestion, 1, R.id.et_Rupay_pin_change_security_answer_confirm, "Tommy");
        screen.findViewById(R.id.buttonNextQ2).performClick();
        answer(screen, R.id.spinChangeRupaypinChooseSecurityQuestion2, 2, R.id.et_Rupay_pin_change_security_answer_confirm2, "Guntur");
        screen.findViewById(R.id.buttonNextQ3).performClick();
        answer(screen, R.id.spinChangeRupaypinChooseSecurityQuestion3, 3, R.id.et_Rupay_pin_change_security_answer_confirm3, "Zilla School");
        screen.findViewById(R.id.buttonSubmitQuestions).performClick();
        RupayActivity card = AppDriver.next(screen, RupayActivity.class);
        TextView number = card.findViewById(R.id.cardNumber);
        AppDriver.await("the card", () -> number.getText().toString().replace(" ", "").endsWith(card().optString("CardNumber").substring(10)));
        assertEquals("Guntur", card().getJSONArray("Questions").getJSONObject(1).getString("A"));
        AppDriver.screenshot(card, "d17_virtual_card");
    }

    /** The card screen's "manage card" popup, then one of its two buttons. */
    private <T extends android.app.Activity> T manage(RupayActivity screen, int button, Class<T> next) {
        screen.findViewById(R.id.manageCard).performClick();
        AppDriver.latestDialog().findViewById(button).performClick();
        return AppDriver.next(screen, next);
    }

    /** Waits for a SweetAlert confirmation and answers yes. */
    private static void confirm() {
        AppDriver.await("the confirmation", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.confirm_button) != null);
        AppDriver.latestDialog().findViewById(R.id.confirm_button).performClick();
    }

    private static String dialogText() {
        android.app.Dialog d = AppDriver.latestDialog();
        TextView title = d.findViewById(R.id.title_text), content = d.findViewById(R.id.content_text);
        return (title == null ? "" : title.getText() + " ") + (content == null ? "" : content.getText());
    }

    private void awaitDialog(String type, String text) {
        AppDriver.await(text, () -> app.server.last(type) != null && AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && dialogText().contains(text));
    }

    @Test
    public void d20_changePin() throws Exception {
        ManageRupayPIN pins = manage(withCard("4"), R.id.btn_reset_cardPin, ManageRupayPIN.class);
        AppDriver.type(pins.findViewById(R.id.et_enter_old_pin), "4321");
        AppDriver.type(pins.findViewById(R.id.et_enter_new_pin), "8642");
        AppDriver.type(pins.findViewById(R.id.et_confirm_new_pin), "8642");
        pins.findViewById(R.id.btn_change_pin).performClick();
        confirm();
        awaitDialog("RuPay_Change_PIN", "Your card PIN is changed");
        assertEquals("8642", card().getString("PIN"));
        DialogShot.take("d20_change_pin");
    }

    @Test
    public void d21_forgotPinWithSecurityAnswerAndOtp() throws Exception {
        RupayActivity screen = withCard("4");
        screen.findViewById(R.id.tvViewExpiryCvv).performClick();
        AppDriver.latestDialog().findViewById(R.id.forgotRupaypinText).performClick();
        RupayPINForgot forgot = AppDriver.next(screen, RupayPINForgot.class);
        ((Spinner) forgot.findViewById(R.id.spinChangeRupaypinChooseSecurityQuestion)).setSelection(2);
        AppDriver.type(forgot.findViewById(R.id.et_Rupay_pin_change_security_answer), "guntur");
        forgot.findViewById(R.id.buttonVerify).performClick();
        AppDriver.await("the OTP", () -> forgot.findViewById(R.id.layout_otp_update).isShown() && holder.values.get("otp") != null
                && app.server.last("Generic_Mobile_OTP") != null && app.server.last("Generic_Mobile_OTP").get("Statement").equals("GenerateOTP"));
        AppDriver.type(forgot.findViewById(R.id.mobOtp), (String) holder.values.get("otp"));
        RupayPINCreate create = AppDriver.next(forgot, RupayPINCreate.class);
        AppDriver.type(create.findViewById(R.id.et_create_newRupaypin), "2468");
        AppDriver.type(create.findViewById(R.id.et_create_ConfirmNewRupaypin), "2468");
        create.findViewById(R.id.btnRupayPINProceed).performClick();
        awaitDialog("RuPay_Forgot_PIN", "Your new card PIN is set");
        assertEquals("2468", card().getString("PIN"));
        DialogShot.take("d21_forgot_pin");
    }

    @Test
    public void d22_blockCardWithReason() throws Exception {
        RupayActivity screen = withCard("4");
        screen.findViewById(R.id.blockCard).performClick();
        NewBlockRupayCard channels = AppDriver.next(screen, NewBlockRupayCard.class);
        channels.findViewById(R.id.llpermanentblock).performClick();
        RupayBlockCard block = AppDriver.next(channels, RupayBlockCard.class);
        ((Spinner) block.findViewById(R.id.blockReason)).setSelection(1);
        AppDriver.type(block.findViewById(R.id.et_enter_pin), "4321");
        block.findViewById(R.id.btnSubmit).performClick();
        confirm();
        awaitDialog("RuPay_Block_Card", "Your RuPay card is blocked");
        assertEquals("5", card().getString("CardStatus"));
        assertEquals("Card lost", app.server.last("RuPay_Block_Card").get("ReasonToBlock"));
        DialogShot.take("d22_block_card");
    }

    @Test
    public void d23_turnOnlineChannelOff() throws Exception {
        RupayActivity screen = withCard("4");
        screen.findViewById(R.id.blockCard).performClick();
        NewBlockRupayCard channels = AppDriver.next(screen, NewBlockRupayCard.class);
        channels.findViewById(R.id.switch_online_block).performClick();
        confirm();
        AppDriver.await("the channel", () -> "False".equals(card().optString("Online")));
        AppDriver.screenshot(channels, "d23_channels");
    }

    @Test
    public void d24_unblockBlockedCardWithOtpAndPin() throws Exception {
        RupayActivity screen = withCard("5");
        confirm();
        RupayUnblockCard unblock = AppDriver.next(screen, RupayUnblockCard.class);
        AppDriver.await("the OTP", () -> holder.values.get("otp") != null && app.server.last("Generic_Mobile_OTP") != null);
        AppDriver.type(unblock.findViewById(R.id.mobOtp), (String) holder.values.get("otp"));
        AppDriver.await("the PIN dialog", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.et_confirmRupaypin) != null);
        pin("4321");
        awaitDialog("RuPayUnblockRequest", "Your RuPay card is unblocked");
        assertEquals("4", card().getString("CardStatus"));
        DialogShot.take("d24_unblock_card");
    }

    @Test
    public void d25_changeOnlineLimits() throws Exception {
        NewRupayTransactionLimitsActivity limits = manage(withCard("4"), R.id.btn_viewtrxnLimits, NewRupayTransactionLimitsActivity.class);
        AppDriver.await("the card's limits", () -> app.server.received.stream().filter(r -> r.type.equals("GetCardStatus")).count() == 2
                && !AppDriver.latestDialog().isShowing());
        limits.findViewById(R.id.ecommerce_chane_transaction_limits).performClick();
        NewChangeRupayTransactionLimit change = AppDriver.next(limits, NewChangeRupayTransactionLimit.class);
        for (int[] f : new int[][]{{R.id.et_Trxn_Limit, 2000}, {R.id.etPerday_Trxn_Limit, 8000}, {R.id.et_PerMonth_Trxn_Limit, 40000}}) {
            ((TextView) change.findViewById(f[0])).setText("");
            AppDriver.type(change.findViewById(f[0]), String.valueOf(f[1]));
        }
        AppDriver.type(change.findViewById(R.id.et_Pin), "4321");
        change.findViewById(R.id.btn_Confirm).performClick();
        awaitDialog("RuPayTransactionLimitUpdate", "Card limits updated");
        assertEquals("8000.00", card().getString("PerDayLimit"));
        assertEquals("2000.00", card().getString("PerTrxnLimit"));
        DialogShot.take("d25_change_limits");
    }

    @Test
    public void d26_blockMerchantCategory() throws Exception {
        RupayActivity screen = withCard("4");
        screen.findViewById(R.id.txtmerchant_customization).performClick();
        MCCListActivity mcc = AppDriver.next(screen, MCCListActivity.class);
        RecyclerView list = mcc.findViewById(R.id.recyclerView);
        AppDriver.await("the categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.getChildAt(0).performClick();
        confirm();
        AppDriver.await("the PIN dialog", () -> AppDriver.latestDialog().findViewById(R.id.et_confirmRupaypin) != null);
        pin("4321");
        awaitDialog("RuPayMerchantCustomization", "Merchant categories blocked");
        assertEquals("7995", card().getJSONArray("BlockedMCC").getString(0));
        DialogShot.take("d26_block_merchant_category");
    }

    @Test
    public void d18_showCardDetailsWithPin() throws Exception {
        RupayActivity screen = withCard("4");
        screen.findViewById(R.id.tvViewExpiryCvv).performClick();
        pin("4321");
        TextView cvv = screen.findViewById(R.id.tvCvvValue);
        AppDriver.await("the card details", () -> cvv.getText().toString().equals("417") && cvv.isShown());
        assertEquals("09/30", ((TextView) screen.findViewById(R.id.tvExpiryDateValue)).getText().toString());
        assertEquals("6080 3212 3456 7890", ((TextView) screen.findViewById(R.id.cardNumber)).getText().toString());
        AppDriver.screenshot(screen, "d18_card_details");
    }
}
