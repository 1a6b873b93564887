package com.ta.wallet.tawallet.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayActivity;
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
