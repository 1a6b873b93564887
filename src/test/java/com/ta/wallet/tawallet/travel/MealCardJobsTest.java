/*
 * Runs the meal card screens end to end under Robolectric against the server that AppDriver
 * starts. Each test seeds the logged-in customer's values with meal cards, and in the first test
 * also card transactions, before logging in and tapping the Meal Card tile. It then follows each
 * started screen with AppDriver.next. The first test checks the statement request, the receipt PDF
 * and the terms dialog and page; the second checks that one row's buttons act on that row's card.
 * A fresh AppDriver per test, stopped in tearDown, keeps seeded values from carrying between
 * tests.
 */
package com.ta.wallet.tawallet.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.ReportFraud;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.Mealcard.MealCardTransactionStatement;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.Mealcard.MealCardtncWebview;
import com.ta.wallet.tawallet.agent.View.Activities.giftvouchers.Mealcard.TAMealCard;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import walletserver.Wallet;

/** Meal card (T14). */
@RunWith(RobolectricTestRunner.class)
public class MealCardJobsTest {
    /**
     * Rebuilt for every test; its server holds the customer data that the screens load.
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

    @Test
    public void t14_mealCardStatementAndReceipt() throws Exception {
        Wallet.Customer customer = app.server.wallet.customers.get(AppDriver.MOBILE);
        // The card list shown is read from the customer's "mealCards" value; wrapping List.of in
        // an ArrayList gives a modifiable list.
        customer.values.put("mealCards", new ArrayList<>(List.of(new JSONObject().put("service_type", "MEALCARD").put("service_provider", "Food Card")
                .put("Service_Desc", "Meal card").put("Provider_key", "MC01").put("CardNo", "6080001111").put("ReceiverName", "Asha Rao")
                .put("ReceiverMobile", AppDriver.MOBILE).put("Amount", "2000.00").put("GiftCardBalance", "1650.00")
                .put("InsertDatetime", "2026-12-01T09:00:00").put("Flag", "Received").put("URL", ""))));
        // The row's CardNo matches the card seeded above, so that card's statement has exactly
        // this one transaction.
        customer.values.put("cardTransactions", new ArrayList<>(List.of(new JSONObject().put("CardNo", "6080001111").put("Transaction ID", "300101")
                .put("Date Time", "05/12/2026 13:10:00").put("Description", "Canteen lunch").put("Trxn Type", "Debit").put("Amount", "350.00")
                .put("Trxn Status", "Success").put("OrderID", "MC300101"))));
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Meal Card");
        TAMealCard cards = AppDriver.next(home, TAMealCard.class);
        // The card list arrives after the screen starts, so the statement link is awaited; layout
        // idles the main looper first so pending posts run.
        AppDriver.await("cards", () -> TravelUi.layout(cards.getWindow().getDecorView()).findViewById(R.id.tvCouponStatement) != null);
        AppDriver.tap(cards.findViewById(R.id.tvCouponStatement));
        MealCardTransactionStatement statement = AppDriver.next(cards, MealCardTransactionStatement.class);
        TravelUi.awaitText(statement, "Description: Canteen lunch");
        // The statement request carries the card number in its Mobile_num field, not the
        // customer's mobile.
        assertEquals("6080001111", app.server.last("Statement").get("Mobile_num"));
        AppDriver.tap(statement.findViewById(R.id.btnReceipt));
        // The receipt is expected as the only file in the app's external pictures folder, so one
        // tap must write exactly one file.
        File pictures = statement.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // File.list returns null until the folder exists, hence the null check before counting.
        AppDriver.await("receipt", () -> pictures.list() != null && pictures.list().length == 1);
        assertTrue(pictures.listFiles()[0].getName().endsWith(".pdf"));
        AppDriver.screenshot(statement, "t14_statement");
        // The terms: "know more" offers them (its close button shuts it); they open the page the stand-in serves.
        AppDriver.tap(cards.findViewById(R.id.tvKnowMore));
        // latestDialog is the "know more" dialog just opened by the tap.
        android.app.Dialog knowMore = AppDriver.latestDialog();
        AppDriver.tap(knowMore.findViewById(R.id.btnCanceldialog));
        // Closing must only dismiss the dialog; the terms are then reached by opening it again and
        // confirming.
        assertEquals(false, knowMore.isShowing());
        AppDriver.tap(cards.findViewById(R.id.tvKnowMore));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.btnConfirm));
        MealCardtncWebview terms = AppDriver.next(cards, MealCardtncWebview.class);
        // The expected address is the server's base URL plus the terms path, checked through the
        // WebView shadow's last loaded URL.
        assertEquals(app.server.url() + "/FoodCard/TermsAndConditions.html",
                org.robolectric.Shadows.shadowOf(terms.<android.webkit.WebView>findViewById(R.id.tnc_webview)).getLastLoadedUrl());
    }

    @Test
    public void t14_cardRowButtonsUseTheirOwnCard() throws Exception {
        Wallet.Customer customer = app.server.wallet.customers.get(AppDriver.MOBILE);
        // The two cards differ in number, flag, balance and date, so a button bound to the wrong
        // card shows up in the intent extras and the PDF.
        customer.values.put("mealCards", new ArrayList<>(List.of(new JSONObject().put("service_type", "MEALCARD").put("service_provider", "Food Card")
                .put("Service_Desc", "Meal card").put("Provider_key", "MC01").put("CardNo", "6080001111").put("ReceiverName", "Asha Rao")
                .put("ReceiverMobile", AppDriver.MOBILE).put("Amount", "2000.00").put("GiftCardBalance", "1650.00")
                .put("InsertDatetime", "2026-12-01T09:00:00").put("Flag", "Received").put("URL", ""),
                new JSONObject().put("service_type", "MEALCARD").put("service_provider", "Food Card")
                .put("Service_Desc", "Meal card").put("Provider_key", "MC01").put("CardNo", "6080002222").put("ReceiverName", "Ravi Kumar")
                .put("ReceiverMobile", "9123456780").put("Amount", "800.00").put("GiftCardBalance", "800.00")
                .put("InsertDatetime", "2026-12-03T10:30:00").put("Flag", "Sent").put("URL", ""))));
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Meal Card");
        TAMealCard cards = AppDriver.next(home, TAMealCard.class);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        // Waiting for position 1 ensures the second row has been bound after the first, which is
        // the case the row buttons must survive.
        AppDriver.await("both cards", () -> TravelUi.layout(list).isShown() && list.findViewHolderForAdapterPosition(1) != null);
        android.view.View first = list.findViewHolderForAdapterPosition(0).itemView;
        // A card whose Flag is "Sent" is labelled "Sent Meal Card" in its row.
        assertEquals("Sent Meal Card", ((android.widget.TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTrxnStatus)).getText().toString());
        // The first card's buttons report and print the first card, though the second was bound last.
        AppDriver.tap(first.findViewById(R.id.tvReportfraud));
        ReportFraud fraud = AppDriver.next(cards, ReportFraud.class);
        // The card number travels in the trxnOrderId extra, and trxnDate carries the date part of
        // the first card's InsertDatetime, the text before the "T".
        assertEquals("6080001111", fraud.getIntent().getStringExtra("trxnOrderId"));
        assertEquals("2026-12-01", fraud.getIntent().getStringExtra("trxnDate"));
        AppDriver.tap(first.findViewById(R.id.tvDownload));
        // The download from the list writes to the list screen's own pictures folder.
        File pictures = cards.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        AppDriver.await("the card's PDF", () -> pictures.list() != null && pictures.list().length == 1);
        // Page 1 of the only PDF is turned back into text with the lowagie PDF parser.
        String pdf = new com.lowagie.text.pdf.parser.PdfTextExtractor(new com.lowagie.text.pdf.PdfReader(pictures.listFiles()[0].getPath())).getTextFromPage(1);
        // The extracted text is the failure message; it must hold the first card's number and its
        // balance of 1650.00, not the second card's 800.00.
        assertTrue(pdf, pdf.contains("Card No: 6080001111") && pdf.contains("1650.00"));
    }
}
