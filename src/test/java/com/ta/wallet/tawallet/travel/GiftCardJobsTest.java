/*
 * Drives the gift card screens from the home tile through to payment, once for an e-gift card and
 * once for a physical card. It checks the payment request the server recorded and the wallet
 * balance or stored coupon that results. giftCards logs in and opens the gift card menu, and fill
 * types values into fields paired by index. tapContactIcon checks the contact button's pick
 * request and removes it from Robolectric's queues of started activities.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.EgiftCardActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.GiftCardMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.GiftCardPreviewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.PhysicalGiftCardActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.PhysicalGiftCardAddressActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.PhysicalGiftCardPreviewActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RuPay gift cards (T9, T10). */
@RunWith(RobolectricTestRunner.class)
public class GiftCardJobsTest {
    /**
     * Created for each test and stopped after it, so recorded requests and balances start fresh.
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

    private GiftCardMainActivity giftCards() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Gift Cards");
        return AppDriver.next(home, GiftCardMainActivity.class);
    }

    @Test
    public void t9_sendEGiftCard() {
        GiftCardMainActivity cards = giftCards();
        AppDriver.tapText(cards.findViewById(R.id.utility_grid), "Send e-Gift Card");
        EgiftCardActivity card = AppDriver.next(cards, EgiftCardActivity.class);
        TravelUi.awaitText(card, "Birthday");
        TravelUi.clickRow(TravelUi.findText(card.getWindow().getDecorView(), "Birthday"));
        // Climbs from the event's name to the frame with id llWholelayout, whose background marks
        // the chosen event.
        android.view.View chosen = TravelUi.findText(card.findViewById(R.id.recyclerview), "Birthday"); // the event's frame holds its picture and name
        while (chosen.getId() != R.id.llWholelayout) chosen = (android.view.View) chosen.getParent();
        // Drawables loaded from the same resource share one ConstantState, so equal states show
        // the frame uses the green thick border.
        assertEquals(card.getDrawable(R.drawable.round_thick_border_green).getConstantState(), chosen.getBackground().getConstantState());
        // Scrolls the chosen frame fully into view before the screenshot is taken.
        chosen.requestRectangleOnScreen(new android.graphics.Rect(0, 0, chosen.getWidth(), chosen.getHeight()), true);
        AppDriver.screenshot(card, "t9_event");
        fill(card, new int[]{R.id.beneficiary_mobile_number, R.id.beneficiary_first_name, R.id.beneficiary_last_name, R.id.beneficiary_email, R.id.txtMessage},
                "9123456780", "Ravi", "Kumar", "ravi@example.com", "Many happy returns");
        tapContactIcon(card);
        AppDriver.screenshot(card, "t9_card");
        AppDriver.tap(card.findViewById(R.id.previewButton));
        GiftCardPreviewActivity preview = AppDriver.next(card, GiftCardPreviewActivity.class);
        AppDriver.screenshot(preview, "t9_preview");
        AppDriver.tap(preview.findViewById(R.id.previewButton));
        TravelUi.confirmOrTpin(preview, "1234");
        // Waits until a payment request has reached the server before its fields are read.
        AppDriver.await("gift card sent", () -> app.server.last("Get_TA_RupayVOUCHER_Payment") != null);
        assertEquals("RPGC01", app.server.last("Get_TA_RupayVOUCHER_Payment").get("SpKey"));
        // The card's 100 and a further 11.80 are taken from the 5000 balance, leaving 4888.20.
        assertEquals(5000 - 100 - 11.80, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
    }

    @Test
    public void t10_sendPhysicalGiftCard() {
        GiftCardMainActivity cards = giftCards();
        AppDriver.tapText(cards.findViewById(R.id.utility_grid), "Send Physical Gift Card");
        PhysicalGiftCardActivity card = AppDriver.next(cards, PhysicalGiftCardActivity.class);
        TravelUi.awaitText(card, "Birthday");
        TravelUi.clickRow(TravelUi.findText(card.getWindow().getDecorView(), "Birthday"));
        fill(card, new int[]{R.id.beneficiary_mobile_number, R.id.beneficiary_first_name, R.id.beneficiary_last_name, R.id.beneficiary_email, R.id.txtMessage},
                "9123456780", "Ravi", "Kumar", "ravi@example.com", "Best wishes");
        tapContactIcon(card);
        AppDriver.tap(card.findViewById(R.id.next));
        PhysicalGiftCardAddressActivity address = AppDriver.next(card, PhysicalGiftCardAddressActivity.class);
        fill(address, new int[]{R.id.address_line1, R.id.address_line2, R.id.city_name, R.id.city_pincode}, "4 Lake Road", "Adyar", "Chennai", "600020");
        AppDriver.tap(address.findViewById(R.id.previewButton));
        PhysicalGiftCardPreviewActivity preview = AppDriver.next(address, PhysicalGiftCardPreviewActivity.class);
        AppDriver.screenshot(preview, "t10_preview");
        // The preview shows the amount as a single text, so the exact string including the rupee
        // sign is looked for.
        TravelUi.findText(preview.getWindow().getDecorView(), "Gift Card Amount ₹100");
        AppDriver.tap(preview.findViewById(R.id.Button5));
        TravelUi.confirmOrTpin(preview, "1234");
        AppDriver.await("gift card sent", () -> app.server.last("Get_TA_RupayVOUCHER_Payment") != null);
        // The address typed on the previous screen is sent along with the payment.
        walletserver.WalletRequest sent = app.server.last("Get_TA_RupayVOUCHER_Payment");
        assertEquals("Chennai", sent.get("City"));
        assertEquals("RPGC02", sent.get("SpKey"));
        assertEquals("1", sent.get("CardType"));
        assertEquals("50.00", sent.get("Charges"));
        assertEquals("9.00", sent.get("GST"));
        // The first stored gift coupon row keeps the first address line.
        assertEquals("4 Lake Road", TravelUi.rows(app.server.wallet.customers.get(AppDriver.MOBILE), "giftCoupons").get(0).optString("Address"));
    }

    /** Taps the contact icon under the receiver's mobile number: it asks for the contact picker (left unanswered here). */
    private static void tapContactIcon(android.app.Activity card) {
        // Taps the contact icon under the receiver's mobile number, then checks and clears the
        // contact picker request it starts.
        AppDriver.tap(card.findViewById(R.id.Imgcontact));
        // The pick request is read from the shadow's queue of starts that await a result.
        assertEquals(android.content.Intent.ACTION_PICK, org.robolectric.Shadows.shadowOf(card).getNextStartedActivityForResult().intent.getAction());
        // The same start is then popped from the plain queue of started activities, so a later
        // look for the next started screen does not find the picker.
        org.robolectric.Shadows.shadowOf(card).getNextStartedActivity();
    }

    private static void fill(android.app.Activity screen, int[] fields, String... values) {
        // Field i receives value i; there must be at least as many values as fields, or the
        // indexing throws.
        for (int i = 0; i < fields.length; i++) AppDriver.type(screen.findViewById(fields[i]), values[i]);
    }
}
