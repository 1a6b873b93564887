/*
 * Drives the wallet app under Robolectric through each way of loading money: PayU checkout, saved
 * cards with the Razorpay options screen, net banking, UPI apps, a linked co-op bank account with
 * OTP, an offline claim with a slip photo, and the deposit portal. Each test gets a fresh
 * AppDriver, often seeds the server's customer record before logging in, then walks the screens by
 * tapping views and waiting for the next activity. The test plays the external gateway's part by
 * marking the order paid on the server before the app's callback runs. Balances are read from the
 * server's customer record, which starts at 5000, so each credit shows as 5000 plus the amount.
 */
package com.ta.wallet.tawallet.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.payu.custombrowser.CBActivity;
import com.payu.india.Model.PayuConfig;
import com.razorpay.Razorpay;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PayUBaseActivity;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Activity.PaymentsActivity;
import com.ta.wallet.tawallet.agent.Controller.PayUGateWay.Adapter.SavedCardsPagerAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.LoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.OfflineLoadMoney;
import com.ta.wallet.tawallet.agent.View.Activities.deposit_module.DepositActivity;
import com.ta.wallet.tawallet.agent.View.Activities.deposit_module.WebViewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.razorpay.Activity.RazorPayBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.MoneyHandlers;
import walletserver.SavedCardHandlers;
import walletserver.Wallet;

/** Part money: loading money into the wallet (M1-M7). */
@RunWith(RobolectricTestRunner.class)
public class MoneyLoadTest {
    /**
     * Reached by every test; its server field is the in-process wallet server whose call log and
     * customer records the assertions read.
     */
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver before each test, so each test starts from the state AppDriver's
        // constructor builds rather than what an earlier test left.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Clears the payment id and signature m2 sets, so a later Razorpay checkout is not handed
        // another order's signature.
        Razorpay.setTestPayment(null, null);
        app.stop();
    }

    @Test
    public void m1_loadMoneyByPayU() throws Exception {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Load money");
        LoadMoney screen = AppDriver.next(home, LoadMoney.class);
        // No payment option is tapped, so the default route is taken, which here leads to PayU's
        // PaymentsActivity.
        AppDriver.type(screen.findViewById(R.id.etFAMamount), "500");
        AppDriver.tap(screen.findViewById(R.id.btnFAMAddMoney));
        PaymentsActivity gateway = AppDriver.next(screen, PaymentsActivity.class);
        PayuConfig config = gateway.getIntent().getParcelableExtra("payuConfig");
        String orderId = app.server.last("PayU_PGInsertLog").get("Order_Id");
        // The txnid must equal the Order_Id the app logged through PayU_PGInsertLog, so the order
        // PayU pays is one the server knows; the trailing "&" keeps an amount of 5000 from
        // matching "amount=500".
        assertTrue(config.getData(), config.getData().contains("key=tawStandIn&txnid=" + orderId + "&amount=500&") && config.getData().contains("&hash="));
        // Opening the gateway credits nothing; the balance is still the starting 5000.
        assertEquals(5000, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        // The gateway screen hands straight off to PayU's custom browser activity.
        assertEquals(CBActivity.class.getName(), shadowOf(gateway).getNextStartedActivity().getComponent().getClassName());
        // The test in PayU's place: its server's notice of the paid order, then its browser's success callback.
        assertTrue(MoneyHandlers.gatewayPaid(app.server, orderId));
        // The success callback gets a minimal JSON body whose status is success, and an empty
        // second argument.
        com.payu.custombrowser.bean.b.SINGLETON.getPayuCustomBrowserCallback().onPaymentSuccess("{\"status\":\"success\"}", "");
        // The gateway returns to the home screen that load money was opened from, with the result and the new balance.
        MainActivity back = AppDriver.next(gateway, MainActivity.class);
        TextView balance = back.findViewById(R.id.tv_balance);
        // The dialog and the refreshed balance text (5000 + 500 = 5500.00) can arrive in either
        // order, so the wait checks both.
        AppDriver.await("the result and the balance", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && balance.getText().toString().equals("₹ 5500.00"));
        assertEquals("Money loaded successfully", dialogText());
        assertEquals(5500, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        AppDriver.screenshot(back, "m1-load-money-done");
    }

    @Test
    public void m2_removeSavedCardAndPayWithAnother() throws Exception {
        Wallet.Customer me = app.server.wallet.customers.get(AppDriver.MOBILE);
        // The customer's gateway (the login's PaymentGateway) opens the saved cards before the payment options.
        me.values.put("PaymentGateway", "2");
        // C1 is added first, so the pager opens on it; the masked form keeps the first six and
        // last four digits, giving 512345XXXXXX2346.
        SavedCardHandlers.savedCards(me).add(new JSONObject().put("CardInfoID", "C1").put("CardNumber", "5123456789012346").put("NameOnCard", "ASHA RAO")
                .put("BankName", "HDFC").put("CardType", "MAST").put("CardCategory", "CC").put("ExpMonth", "05").put("ExpYear", "2030"));
        SavedCardHandlers.savedCards(me).add(new JSONObject().put("CardInfoID", "C2").put("CardNumber", "4111111111111111").put("NameOnCard", "ASHA RAO")
                .put("BankName", "SBI").put("CardType", "VISA").put("CardCategory", "DC").put("ExpMonth", "11").put("ExpYear", "2029"));
        LoadMoney screen = openLoadMoney("500");
        AppDriver.tap(screen.findViewById(R.id.btnFAMAddMoney));
        PayUBaseActivity saved = AppDriver.next(screen, PayUBaseActivity.class);
        // A one-element array lets the lambda below store the pager it finds.
        ViewPager[] cards = new ViewPager[1];
        // Waits until the pager exists and both seeded cards have been loaded into it.
        AppDriver.await("the saved cards", () -> (cards[0] = saved.findViewById(R.id.pager_saved_card)) != null && cards[0].getAdapter().getCount() == 2);
        assertEquals("512345XXXXXX2346", shownCard(cards[0]));
        AppDriver.screenshot(saved, "m2-saved-cards");
        AppDriver.tap(saved.findViewById(R.id.button_delete));
        // Delete asks for confirmation in an AlertDialog; only the positive button sends
        // Remove_Card_Details for the card on screen.
        AppDriver.tap(((android.app.AlertDialog) AppDriver.latestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Waits for both the server call and the pager shrinking to one card, since the assertions
        // below need both.
        AppDriver.await("the removal", () -> app.server.last("Remove_Card_Details") != null && cards[0].getAdapter().getCount() == 1);
        assertEquals("C1", app.server.last("Remove_Card_Details").get("CardID"));
        assertEquals(1, SavedCardHandlers.savedCards(me).size());
        assertEquals("C2", SavedCardHandlers.savedCards(me).get(0).getString("CardInfoID"));
        assertEquals("411111XXXXXX1111", shownCard(cards[0]));
        AppDriver.screenshot(saved, "m2-saved-card-removed");
        // The options screen: the wallet's order with the gateway, and the saved card paid with its CVV.
        AppDriver.type(((SavedCardsPagerAdapter) cards[0].getAdapter()).getCachedFragment(cards[0].getCurrentItem()).getView().findViewById(R.id.edit_text_cvv), "123");
        AppDriver.tap(saved.findViewById(R.id.button_pay_now));
        // Paying from the saved-cards screen leads to RazorPayBaseActivity, where the app
        // registers the order with the server.
        RazorPayBaseActivity options = AppDriver.next(saved, RazorPayBaseActivity.class);
        AppDriver.await("the order and the options", () -> app.server.last("RazorPay_PGInsertLog") != null && options.findViewById(R.id.edit_text_cvv) != null);
        assertEquals("500", app.server.last("RazorPay_PGInsertLog").get("Amount"));
        String orderId = app.server.last("RazorPay_PGInsertLog").get("Order_Id");
        // The options screen has its own CVV field, which is filled as well before paying.
        AppDriver.type(options.findViewById(R.id.edit_text_cvv), "123");
        AppDriver.screenshot(options, "m2-payment-options");
        // The test in the gateway's place: it takes the payment (its notice to the server) and signs it for the checkout.
        assertTrue(MoneyHandlers.gatewayPaid(app.server, orderId));
        // The signature is built by the server's handler from the order id and payment id, the
        // pair Razorpay's checkout hands back to the app.
        Razorpay.setTestPayment("pay_M2", MoneyHandlers.gatewaySignature(orderId, "pay_M2"));
        AppDriver.tap(options.findViewById(R.id.button_pay_now));
        MainActivity back = AppDriver.next(options, MainActivity.class);
        // The app fetches the full details of C2, the one card left after the removal.
        assertEquals("C2", app.server.last("Get_ActualCard_Details").get("CardID"));
        TextView balance = back.findViewById(R.id.tv_balance);
        AppDriver.await("the result and the balance", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && balance.getText().toString().equals("₹ 5500.00"));
        assertEquals("Money loaded successfully", dialogText());
        // me is the server's own customer record, so its balance shows the credit directly.
        assertEquals(5500, me.balance, 0.001);
        AppDriver.screenshot(back, "m2-saved-card-paid");
    }

    @Test
    public void m1_netBankingTabShowsEachBank() throws Exception {
        // PaymentGateway "2" sends Add Money to the saved-cards screen first.
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("PaymentGateway", "2");
        LoadMoney screen = openLoadMoney("700");
        AppDriver.tap(screen.findViewById(R.id.btnFAMAddMoney));
        PayUBaseActivity saved = AppDriver.next(screen, PayUBaseActivity.class);
        // Waits until the app has asked the server for the saved cards, so Pay Now acts on a
        // loaded screen.
        AppDriver.await("the saved cards", () -> app.server.last("Get_AllCard_Details") != null);
        AppDriver.tap(saved.findViewById(R.id.button_pay_now));
        RazorPayBaseActivity options = AppDriver.next(saved, RazorPayBaseActivity.class);
        // The tabs can only be switched once the pager has its adapter.
        AppDriver.await("the payment options", () -> ((ViewPager) options.findViewById(R.id.pager)).getAdapter() != null);
        AppDriver.tapText(options.findViewById(R.id.sliding_tab_layout), "Net Banking");
        android.widget.ImageButton sbi = options.findViewById(R.id.image_button_sbi);
        AppDriver.await("the net banking tab", () -> sbi.isShown());
        AppDriver.screenshot(options, "m1-net-banking");
        // Each bank shows a picture and its name; a tap on SBI opens the gateway's net-banking checkout for that bank.
        TextView caption = (TextView) ((android.view.ViewGroup) sbi.getParent()).getChildAt(1);
        assertTrue(sbi.getDrawable() != null && caption.isShown() && caption.getText().toString().equals("State Bank of India"));
        AppDriver.tap(sbi);
        PaymentsActivity gateway = AppDriver.next(options, PaymentsActivity.class);
        String data = ((PayuConfig) gateway.getIntent().getParcelableExtra("payuConfig")).getData();
        // Tapping SBI starts a PayU checkout with pg=NB, bankcode SBIB and the typed amount of
        // 700.
        assertTrue(data, data.contains("&pg=NB&") && data.contains("&bankcode=SBIB") && data.contains("&amount=700&"));
        // Nothing is credited until the gateway reports the order paid.
        assertEquals(5000, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
    }

    private static String shownCard(ViewPager cards) {
        // Works only once the current page's fragment has been built and cached by the adapter.
        View page = ((SavedCardsPagerAdapter) cards.getAdapter()).getCachedFragment(cards.getCurrentItem()).getView();
        return ((TextView) page.findViewById(R.id.text_view_masked_card_number)).getText().toString();
    }

    /**
     * Logs in, opens Load money and types the amount, but leaves the payment option and the Add
     * Money tap to the caller.
     */
    private LoadMoney openLoadMoney(String amount) {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Load money");
        LoadMoney screen = AppDriver.next(home, LoadMoney.class);
        AppDriver.type(screen.findViewById(R.id.etFAMamount), amount);
        return screen;
    }

    private static String dialogText() {
        // Expects the latest dialog to have a content_text view, as the SweetAlertDialog the
        // callers wait for does.
        return ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString();
    }

    @Test
    public void m3_loadMoneyFromAnyUpiApp() throws Exception {
        LoadMoney screen = openLoadMoney("800");
        // Choosing UPI makes Add Money start an app chooser rather than a gateway screen.
        AppDriver.tap(screen.findViewById(R.id.radioUPI));
        AppDriver.tap(screen.findViewById(R.id.btnFAMAddMoney));
        Intent[] chooser = new Intent[1];
        // The chooser is started asynchronously, so the wait captures it into the array once it
        // appears.
        AppDriver.await("the UPI app chooser", () -> (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The chooser wraps the real UPI intent under EXTRA_INTENT.
        Intent upi = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        String orderId = app.server.last("UPI_LoadMoney_SharedIntent").get("Order_Id");
        assertTrue(upi.getDataString(), upi.getDataString().startsWith("upi://pay?") && upi.getDataString().contains("tr=" + orderId + "&am=800"));
        // The UPI app pays (its bank's notice reaches the server) and returns to the wallet as such apps do.
        assertTrue(MoneyHandlers.gatewayPaid(app.server, orderId));
        // The reply mimics a UPI app's response string, with the order id as txnId and
        // Status=SUCCESS.
        shadowOf(screen).receiveResult(chooser[0], Activity.RESULT_OK, new Intent().putExtra("response", "txnId=" + orderId + "&Status=SUCCESS"));
        // On that reply the app asks the server for the order's status, and only then shows its
        // dialog.
        AppDriver.await("the order status", () -> app.server.last("Get_UPI_Orderstatus") != null && AppDriver.latestDialog() instanceof SweetAlertDialog);
        assertEquals("Success", dialogText());
        // 5000 + 800 = 5800.
        assertEquals(5800, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        AppDriver.screenshot(screen, "m3-upi-load-done");
    }

    @Test
    public void m5_loadMoneyFromLinkedCoopBankWithOtp() throws Exception {
        Wallet.Customer me = app.server.wallet.customers.get(AppDriver.MOBILE);
        // put returns the same JSONObject, so account is the server's stored account and shows
        // later changes to it.
        JSONObject account = MoneyHandlers.cbsBankAccounts(me).get(0).put("Linked", true);
        LoadMoney screen = openLoadMoney("1500");
        RadioButton cbs = screen.findViewById(R.id.radioCBS);
        // The co-op bank option becomes visible only after the linked account has been loaded from
        // the server.
        AppDriver.await("the linked account", () -> cbs.getVisibility() == View.VISIBLE);
        assertTrue(cbs.getText().toString().contains(account.getString("Acctnumber")));
        AppDriver.tap(cbs);
        AppDriver.tap(screen.findViewById(R.id.btnFAMAddMoney));
        AppDriver.await("the OTP dialog", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        SweetAlertDialog otp = (SweetAlertDialog) AppDriver.latestDialog();
        // The OTP is taken from the customer record's cbsOtp entry, which the test reads after Add
        // Money has been tapped.
        AppDriver.type(otp.inputEditText, ((JSONObject) me.values.get("cbsOtp")).getString("OTP"));
        AppDriver.tap(otp.findViewById(R.id.confirm_button));
        // Waits for the credit and for the OTP dialog to be replaced.
        AppDriver.await("the load", () -> me.balance > 5000 && AppDriver.latestDialog() != otp);
        // 5000 + 1500 = 6500 in the wallet, and the bank account's stored balance is checked too,
        // since the load draws on that account.
        assertEquals(6500, me.balance, 0.001);
        assertEquals("18500.00", account.getString("Balance"));
        AppDriver.screenshot(screen, "m5-cbs-load-done");
    }

    @Test
    public void m6_offlineLoadWithSlipPhoto() throws Exception {
        // Offline load is offered to wallets of type 1 (the login's WalletTypeID).
        app.server.wallet.customers.get(AppDriver.MOBILE).values.put("kyc", java.util.Map.of("WalletTypeID", "1"));
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Load money");
        LoadMoney load = AppDriver.next(home, LoadMoney.class);
        AppDriver.screenshot(load, "m6-load-money");
        AppDriver.tap(load.findViewById(R.id.btnFAMOfflineAddMoney));
        OfflineLoadMoney form = AppDriver.next(load, OfflineLoadMoney.class);
        AppDriver.type(form.findViewById(R.id.et_OLM_Sender_Acc_No), "30012345678");
        AppDriver.type(form.findViewById(R.id.et_OLM_Sender_Bank_Addr), "SBI Ameerpet SBIN0001234");
        ((Spinner) form.findViewById(R.id.spin_SelectBankDetails)).setSelection(1);
        AppDriver.type(form.findViewById(R.id.et_OLM_Amount), "1200");
        View date = form.findViewById(R.id.etdateoftransfer);
        AppDriver.tap(date);
        AppDriver.await("the date picker", () -> AppDriver.latestDialog() instanceof android.app.DatePickerDialog);
        // Confirming the picker accepts its default date.
        AppDriver.tap(((android.app.DatePickerDialog) AppDriver.latestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Submission needs the date field filled, so the wait checks for its text.
        AppDriver.await("the date", () -> ((TextView) date).getText().length() > 0);
        AppDriver.type(form.findViewById(R.id.et_OLM_ReferenceOrUTR), "UTR778899");
        ((Spinner) form.findViewById(R.id.spin_OLM_modeOfPayment)).setSelection(1);
        AppDriver.tap(form.findViewById(R.id.imgDocument));
        AppDriver.await("the photo source", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing());
        // The image tap offers a choice of source; "Take photo" starts the camera activity.
        AppDriver.tapText(((android.app.AlertDialog) AppDriver.latestDialog()).getListView(), "Take photo");
        Intent[] camera = new Intent[1];
        AppDriver.await("the camera", () -> (camera[0] = shadowOf(form).getNextStartedActivity()) != null);
        // The camera's result as Android gives it: a thumbnail under "data".
        shadowOf(form).receiveResult(camera[0], Activity.RESULT_OK, new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888)));
        AppDriver.tap(form.findViewById(R.id.btn_OLM_Submit));
        AppDriver.await("the claim", () -> app.server.last("Offline_LoadMoney") != null && AppDriver.latestDialog() instanceof SweetAlertDialog);
        assertEquals("UTR778899", app.server.last("Offline_LoadMoney").get("ReferenceNumber"));
        // A DocumentImage longer than 100 characters shows the photo's encoded data was sent with
        // the claim.
        assertTrue(app.server.last("Offline_LoadMoney").get("DocumentImage").length() > 100);
        // The server records exactly one offline load for the customer.
        assertEquals(1, ((org.json.JSONArray) app.server.wallet.customers.get(AppDriver.MOBILE).values.get("offlineLoads")).length());
        // An offline claim credits nothing on submission; the balance stays 5000.
        assertEquals(5000, app.server.wallet.customers.get(AppDriver.MOBILE).balance, 0.001);
        AppDriver.screenshot(form, "m6-offline-load-claimed");
    }

    @Test
    public void m7_selfDepositOpensDepositPortal() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Load money");
        LoadMoney load = AppDriver.next(home, LoadMoney.class);
        AppDriver.tap(load.findViewById(R.id.btnFAMdepositModule));
        DepositActivity deposit = AppDriver.next(load, DepositActivity.class);
        ((Spinner) deposit.findViewById(R.id.spinnerDepositType)).setSelection(0);
        AppDriver.type(deposit.findViewById(R.id.editTextAmount), "2500");
        AppDriver.tap(deposit.findViewById(R.id.buttonProceed));
        WebViewActivity portal = AppDriver.next(deposit, WebViewActivity.class);
        assertEquals("2500", portal.getIntent().getStringExtra("amount"));
        assertEquals("2500", app.server.last("TADeposits_Log").get("Amount"));
        // The portal gets the same order id the server logged through TADeposits_Log, tying the
        // deposit to that order.
        assertEquals(portal.getIntent().getStringExtra("orderid"), app.server.last("TADeposits_Log").get("Order_Id"));
    }
}
