package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.EgiftCardActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.GiftCardMainActivity;
import com.ta.wallet.tawallet.agent.View.Activities.GiftCard.GiftCardPreviewActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RuPay gift cards (T9, T10). */
@RunWith(RobolectricTestRunner.class)
public class GiftCardJobsTest {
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
        home.openScreenByName("GiftCardMainActivity");
        return AppDriver.next(home, GiftCardMainActivity.class);
    }

    @Test
    public void t9_sendEGiftCard() {
        GiftCardMainActivity cards = giftCards();
        ((GridView) cards.findViewById(R.id.utility_grid)).performItemClick(null, 0, 0);
        EgiftCardActivity card = AppDriver.next(cards, EgiftCardActivity.class);
        TravelUi.awaitText(card, "Birthday");
        TravelUi.clickRow(TravelUi.findText(card.getWindow().getDecorView(), "Birthday"));
        int[] fields = {R.id.beneficiary_mobile_number, R.id.beneficiary_first_name, R.id.beneficiary_last_name, R.id.beneficiary_email, R.id.txtMessage};
        String[] values = {"9123456780", "Ravi", "Kumar", "ravi@example.com", "Many happy returns"};
        for (int i = 0; i < fields.length; i++) AppDriver.type(card.findViewById(fields[i]), values[i]);
        card.findViewById(R.id.previewButton).performClick();
        GiftCardPreviewActivity preview = AppDriver.next(card, GiftCardPreviewActivity.class);
        AppDriver.screenshot(preview, "t9_preview");
        preview.findViewById(R.id.previewButton).performClick();
        TravelUi.confirmOrTpin(preview, "1234");
        AppDriver.await("gift card sent", () -> app.server.last("Get_TA_RupayVOUCHER_Payment") != null);
        assertEquals("RPGC01", app.server.last("Get_TA_RupayVOUCHER_Payment").get("SpKey"));
        assertEquals(5000 - 500 - 11.80, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
    }
}
