/*
 * Drives the wallet app's bill payment, recharge, FASTag and utility card screens under
 * Robolectric, each test against a fresh AppDriver and its in-process server. A test seeds the
 * logged-in customer's record, opens a screen from the home menu, fills forms, and taps through
 * provider pickers, plan lists and confirmation dialogs. It then checks the requests the server
 * recorded, read back with app.server.last, together with the customer's balance and whatever ends
 * up on screen. Private helpers share the openers, the provider picker, the charges confirmation
 * and the view-text dump, so most tests read as one straight user path. The customer field me and
 * the utility field are the state the helpers and tests share.
 */
package com.ta.wallet.tawallet.bills;

import static com.ta.wallet.tawallet.AppDriver.await;
import static com.ta.wallet.tawallet.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.DTHActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.DatacardActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ElectricityNewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ElectrictyServiceProviderActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.GasBillPaymentActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.GasServiceProviderActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.InsuranceBillPaymentActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.InsuranceServiceProviderActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.InternetPaymentActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.LandlineActivity;
import com.ta.wallet.tawallet.agent.View.Activities.FASTag.FASTagActivity;
import com.ta.wallet.tawallet.agent.View.Activities.FASTag.MyFASTagFullDetails;
import com.ta.wallet.tawallet.agent.View.Activities.FASTag.MyFASTags;
import com.ta.wallet.tawallet.agent.View.Activities.FASTag.UpdateVehicleRegNumberActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UtilityCards.UtilityActivity;
import com.ta.wallet.tawallet.agent.View.Activities.UtilityCards.UtilityCardStatementDetails;
import com.ta.wallet.tawallet.agent.View.Activities.UtilityCards.UtilityCardTransactionStatement;
import com.ta.wallet.tawallet.agent.View.Activities.UtilityCards.UtilityCardtncWebview;
import com.ta.wallet.tawallet.agent.View.Activities.HelpFAQActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NewPaybills;
import com.ta.wallet.tawallet.agent.View.Activities.ReportAnIssue;
import com.ta.wallet.tawallet.agent.View.Activities.ReportFraud;
import com.ta.wallet.tawallet.agent.View.Activities.Recharge;
import com.ta.wallet.tawallet.agent.View.Activities.BrowsePlans;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.Wallet;

/** Part B: bills and recharge, through the screens the home menu opens. */
@RunWith(RobolectricTestRunner.class)
public class BillsJobsTest {
    /**
     * Built anew before each test, so no server records, balances or screens carry over from one
     * test to the next.
     */
    AppDriver app;
    /**
     * The server-side customer the app logs in as; tests change its balance and values map
     * directly to seed data and to read results.
     */
    Wallet.Customer me;

    /**
     * Takes the customer keyed by AppDriver.MOBILE, so every test works on the same account the
     * app signs into.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        me = app.server.wallet.customers.get(AppDriver.MOBILE);
    }

    /**
     * Stops the driver after each test, even a failed one, so the next test starts from a new app
     * and server.
     */
    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * The customer starts at 5000, and 5000 - 199 = 4801, so this recharge is expected to take no
     * charges on top of the amount.
     */
    @Test
    public void b1_mobileRechargePrepaid() {
        Recharge recharge = openRecharge();
        rechargeForm(recharge, "9000012345", "Jio", "199");
        confirmCharges();
        // The payment request is sent asynchronously after the confirmation, so the test waits for
        // it before reading its fields.
        await("payment", () -> app.server.last("Ipay_Payment_New") != null);
        // The provider picked by its display name "Jio" must reach the server as the key JIO.
        assertEquals("JIO", app.server.last("Ipay_Payment_New").get("SpKey"));
        assertEquals("9000012345", app.server.last("Ipay_Payment_New").get("Account_num"));
        await("balance debited", () -> me.balance == 4801);
        await("receipt mailed", () -> app.server.last("eMail_API") != null);
    }

    @Test
    public void b1_browsePlansPickedAndRecharged() {
        // The plan list needs a number and a provider before it opens, so both are filled in
        // before tvbrowsePlans is tapped.
        Recharge recharge = openRecharge();
        type(recharge.findViewById(R.id.rechMobile), "9000012345");
        AppDriver.tap(recharge.findViewById(R.id.etServiceProvider));
        pick(recharge, "Jio");
        AppDriver.tap(recharge.findViewById(R.id.tvbrowsePlans));
        // AppDriver.next returns the screen that recharge started, which here is the plans screen.
        BrowsePlans plans = AppDriver.next(recharge, BrowsePlans.class);
        await("plans", () -> ((androidx.viewpager.widget.ViewPager) plans.findViewById(R.id.viewPager)).getAdapter() != null);
        // The plans request carries the provider key in lowercase spkey, unlike the SpKey field of
        // the payment request.
        assertEquals("JIO", app.server.last("BA_browsing_Plans").get("spkey"));
        androidx.recyclerview.widget.RecyclerView cards = plans.findViewById(R.id.recycler_view_for_bp);
        await("plan cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        AppDriver.screenshot(plans, "b1_browse_plans");
        // Tapping the card whose text holds "₹239" chooses that plan, and the plans screen sets
        // its result with that amount.
        AppDriver.tapText(cards, "\u20B9239");
        // The result has to be handed back by hand; the amount field is only filled once the
        // recharge screen has received it.
        handBack(plans, recharge);
        assertEquals("239", ((android.widget.EditText) recharge.findViewById(R.id.rechAmount)).getText().toString());
        AppDriver.tap(recharge.findViewById(R.id.btnRechProceed));
        confirmCharges();
        // 5000 - 239 = 4761, so the plan's amount is charged exactly.
        await("recharged with the plan's amount", () -> me.balance == 4761);
        assertEquals(239, Double.parseDouble(app.server.last("Ipay_Payment_New").get("Amount")), 0.001);
    }

    @Test
    public void b5_repeatPastRecharge() {
        Recharge recharge = openRecharge();
        // The first payment leaves 5000 - 149 = 4851 and puts one entry in the recent list used
        // below.
        rechargeForm(recharge, "9000012345", "Airtel", "149");
        confirmCharges();
        await("first payment", () -> me.balance == 4851);
        // The screen is reopened so it fetches the recent transactions again, now including the
        // first recharge.
        recharge = openRecharge();
        // An effectively final copy, since the lambda below cannot capture recharge after its
        // reassignment.
        Recharge screen = recharge;
        androidx.recyclerview.widget.RecyclerView recent = screen.findViewById(R.id.recyclerView);
        // Exactly one recent row is expected, the Airtel recharge; position 0 below assumes that
        // row is laid out.
        await("recent recharges", () -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 1);
        AppDriver.tap(recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonRepeat));
        confirmCharges();
        // The repeat pays the same 149 again: 4851 - 149 = 4702.
        await("repeated payment", () -> me.balance == 4702);
        // Airtel is sent as the key AT.
        assertEquals("AT", app.server.last("Ipay_Payment_New").get("SpKey"));
    }

    @Test
    public void b1_rechargeRefusedOnShortBalance() {
        // A balance of 150 is below the 199 asked for, so the app must stop before any payment
        // request is sent.
        me.balance = 150;
        Recharge recharge = openRecharge();
        rechargeForm(recharge, "9000012345", "Airtel", "199");
        confirmCharges();
        // The refusal shows in a dialog, and the balance must stay at exactly 150.
        await("insufficient balance shown", () -> shown("Insufficient balance"));
        assertNull(app.server.last("Ipay_Payment_New"));
        assertEquals(150, me.balance, 0);
    }

    @Test
    public void b1_rechargeRefusesInvalidMobile() {
        Recharge recharge = openRecharge();
        // A number starting with 5 is expected to fail the mobile check on the form itself.
        rechargeForm(recharge, "5000012345", "Airtel", "199");
        // No charges request at all proves the form stopped before reaching the server.
        assertNull(app.server.last("GetTrxnTypesCharges"));
        assertTrue(((com.google.android.material.textfield.TextInputLayout) recharge.findViewById(R.id.input_layout_rechMobile)).getError() != null);
    }

    @Test
    public void b9_dthRecharge() {
        NewPaybills bills = openPaybills();
        // The DTH screen is reached through the Pay Bills grid tile labelled "DTH".
        DTHActivity dth = openTile(bills, "DTH", DTHActivity.class);
        type(dth.findViewById(R.id.etFDsubid), "3001234567");
        AppDriver.tap(dth.findViewById(R.id.etServiceProvider));
        pick(dth, "Tata Play");
        AppDriver.tap(dth.findViewById(R.id.tvbrowsePlans));
        BrowsePlans plans = AppDriver.next(dth, BrowsePlans.class);
        await("plans", () -> ((androidx.viewpager.widget.ViewPager) plans.findViewById(R.id.viewPager)).getAdapter() != null);
        androidx.recyclerview.widget.RecyclerView cards = plans.findViewById(R.id.recycler_view_for_bp);
        await("plan cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        // Tata Play is sent to the plans request as TTV.
        assertEquals("TTV", app.server.last("BA_browsing_Plans").get("spkey"));
        AppDriver.screenshot(plans, "b9_dth_plans");
        // The plan cards are read through dump, so the bracketed description must match a single
        // TextView's text exactly.
        assertTrue(dump(cards).contains("[Telugu smart pack, 210 channels (Telangana)]"));
        AppDriver.tapText(cards, "\u20B9349");
        // As with mobile recharge, the chosen plan only reaches the DTH form after the result is
        // handed back.
        handBack(plans, dth);
        assertEquals("349", ((android.widget.EditText) dth.findViewById(R.id.etFDamount)).getText().toString());
        AppDriver.tap(dth.findViewById(R.id.btnFDpaynow));
        confirmCharges();
        // 5000 - 349 = 4651, and the subscriber id is sent as Account_num.
        await("payment", () -> me.balance == 4651);
        assertEquals("3001234567", app.server.last("Ipay_Payment_New").get("Account_num"));
    }

    @Test
    public void b1_postpaidBillFetchedAndPaid() {
        Recharge recharge = openRecharge();
        // Switching to postpaid turns the plans link into a bill fetch, which fills the amount
        // below with the due.
        AppDriver.tap(recharge.findViewById(R.id.radioPostpaid));
        type(recharge.findViewById(R.id.rechMobile), "9000054321");
        AppDriver.tap(recharge.findViewById(R.id.etServiceProvider));
        pick(recharge, "Airtel Postpaid");
        AppDriver.tap(recharge.findViewById(R.id.tvbrowsePlans));
        android.widget.EditText amount = recharge.findViewById(R.id.rechAmount);
        // The due comes from the server, so its value is read from the field rather than fixed in
        // the test.
        await("bill due filled in", () -> amount.getText().length() > 0);
        double due = Double.parseDouble(amount.getText().toString());
        AppDriver.tap(recharge.findViewById(R.id.btnRechProceed));
        confirmCharges();
        // The balance must drop by exactly the fetched due, so the bill is expected to carry no
        // charges.
        await("bill paid", () -> me.balance == 5000 - due);
        assertEquals("transaction", app.server.last("Ipay_Payment_New").get("RequestType"));
    }

    @Test
    public void b10_datacardRecharge() {
        // Raised to 10000 so a 6250 payment and its charges fit.
        me.balance = 10000;
        DatacardActivity datacard = openTile(openPaybills(), "Data card", DatacardActivity.class);
        // BillsUi.label is expected to return the hint shown for the card number field.
        assertEquals("Enter data card number", BillsUi.label(datacard.findViewById(R.id.etFDAdatacardnumber)));
        type(datacard.findViewById(R.id.etFDAdatacardnumber), "7000011111");
        AppDriver.tap(datacard.findViewById(R.id.etServiceProvider));
        pick(datacard, "Jio Datacard");
        // Above the TPIN limit the screen asks no TPIN and sends none; the server takes the payment.
        type(datacard.findViewById(R.id.etFDAamount), "6250");
        AppDriver.tap(datacard.findViewById(R.id.btnFDApaynow));
        confirmCharges();
        // 62.5 is 1% of 6250 and 11.25 is 18% of 62.5, so the balance falls by the amount, a
        // charge and GST on that charge.
        await("payment, charges and GST", () -> me.balance == 10000 - 6250 - 62.5 - 11.25);
        assertEquals("JDC", app.server.last("Ipay_Payment_New").get("SpKey"));
        // An empty TPIN field confirms that no TPIN was collected for this amount.
        assertEquals("", app.server.last("Ipay_Payment_New").get("TPIN"));
    }

    @Test
    public void b14_landlineBillFetchedAndPaid() {
        LandlineActivity landline = openTile(openPaybills(), "Landline", LandlineActivity.class);
        // The reward points label is checked as the screen first shows it, before anything is
        // typed.
        assertEquals("Value of your reward points in \u20B9", ((android.widget.TextView) landline.findViewById(R.id.tvPayBillsLandlineRewardPointsAmount)).getText().toString());
        // STD code and number go into separate fields; the account number field is only checked
        // for its hint.
        type(landline.findViewById(R.id.etFLlandlineStd), "040");
        type(landline.findViewById(R.id.etFLlandline), "23456789");
        assertEquals("Landline account number", BillsUi.label(landline.findViewById(R.id.etFLaccnumber)));
        AppDriver.tap(landline.findViewById(R.id.etServiceProvider));
        pick(landline, "Airtel Landline");
        // On this screen the plans link fetches the landline bill, and the due then appears in the
        // amount field.
        AppDriver.tap(landline.findViewById(R.id.tvbrowsePlans));
        android.widget.EditText amount = landline.findViewById(R.id.etFLamount);
        await("bill due filled in", () -> amount.getText().length() > 0);
        double due = Double.parseDouble(amount.getText().toString());
        AppDriver.tap(landline.findViewById(R.id.btnFLpaynow));
        confirmCharges();
        // As with postpaid, the balance must drop by exactly the fetched due; Airtel Landline is
        // sent as ATL.
        await("bill paid", () -> me.balance == 5000 - due);
        assertEquals("ATL", app.server.last("Ipay_Payment_New").get("SpKey"));
    }

    @Test
    public void b15_internetBill() {
        InternetPaymentActivity internet = openTile(openPaybills(), "Internet", InternetPaymentActivity.class);
        // Internet bills take a user id rather than a number, and it is sent as Account_num.
        type(internet.findViewById(R.id.etFINuserid), "actuser01");
        AppDriver.tap(internet.findViewById(R.id.etServiceProvider));
        pick(internet, "ACT Fibernet");
        type(internet.findViewById(R.id.etFINamount), "799");
        AppDriver.tap(internet.findViewById(R.id.btnFINpaynow));
        confirmCharges();
        // 5000 - 799 = 4201.
        await("payment", () -> me.balance == 4201);
        assertEquals("actuser01", app.server.last("Ipay_Payment_New").get("Account_num"));
    }

    @Test
    public void b11_electricityBillFetchedAndPaid() {
        // The electricity board list is shown on ElectricityNewActivity and drives the whole
        // BillsUi.payIpayBill flow with the key TTE.
        ElectricityNewActivity boards = openTile(openPaybills(), "Electricity", ElectricityNewActivity.class);
        BillsUi.payIpayBill(app, me, boards, R.id.recyclerViewElectricty, "Tripura Electricity", ElectrictyServiceProviderActivity.class, "TTE");
    }

    @Test
    public void b11_tsspdclBillFetchedAndPaid() {
        ElectricityNewActivity boards = openTile(openPaybills(), "Electricity", ElectricityNewActivity.class);
        // TSSPDCL takes its own path, with a service number, BillEnquiry and PayBill, instead of
        // the payment flow the other boards use.
        androidx.recyclerview.widget.RecyclerView list = boards.findViewById(R.id.recyclerViewElectricty);
        await("boards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppDriver.tapText(list, "TSSPDCL");
        ElectrictyServiceProviderActivity board = AppDriver.next(boards, ElectrictyServiceProviderActivity.class);
        await("service number form", () -> board.findViewById(R.id.etFEuniqueservicenumber) != null);
        type(board.findViewById(R.id.etFEuniqueservicenumber), "112233445");
        AppDriver.tap(board.findViewById(R.id.buttonNext));
        // The fetched bill is shown in a fragment tagged "SPDCLBillFragm", so the test waits for
        // the fragment and for its total row.
        await("bill fetched", () -> board.getSupportFragmentManager().findFragmentByTag("SPDCLBillFragm") != null
                && board.findViewById(R.id.textViewTOTALAMT) != null);
        AppDriver.screenshot(board, "b11_tsspdcl_bill");
        // The expected due is worked out from the service number's hash: hashCode % 900 lies in
        // -899..899, its absolute value in 0..899, so the due is 100 to 999.
        double due = 100 + Math.abs("112233445".hashCode() % 900);
        assertEquals("112233445", app.server.last("BillEnquiry").get("USCNO"));
        // The parent of the total holds a label TextView and a value TextView, so dump yields
        // "[Total amount: ][<due to two places>]".
        assertEquals("[Total amount: ][" + String.format("%.2f", due) + "]", dump((View) board.findViewById(R.id.textViewTOTALAMT).getParent()));
        AppDriver.tap(board.findViewById(R.id.buttonPayBill));
        // Paying asks for confirmation in a dialog, so the test waits until that dialog has its
        // confirm button.
        await("confirmation", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().findViewById(R.id.confirm_button) != null);
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        await("bill paid", () -> shown("Electricity bill paid"));
        assertEquals("112233445", app.server.last("PayBill").get("USCNO"));
        // A tolerance of 0.001 covers the double due, which is a whole number that is subtracted
        // from 5000.
        assertEquals(5000 - due, me.balance, 0.001);
    }

    @Test
    public void b12_gasBillFetchedAndPaid() {
        GasBillPaymentActivity gas = openTile(openPaybills(), "Gas", GasBillPaymentActivity.class);
        // Gas shares its provider list id, recyclerViewElectricty, with the electricity screen;
        // Mahanagar Gas goes out as MNG.
        BillsUi.payIpayBill(app, me, gas, R.id.recyclerViewElectricty, "Mahanagar Gas", GasServiceProviderActivity.class, "MNG");
    }

    /** A recent gas payment tapped on the gas screen opens the gas bill screen. */
    @Test
    public void b12_recentGasPaymentOpensTheGasBillScreen() throws Exception {
        // The recent gas bill is seeded into the customer's "bills" list before the screen opens,
        // so the screen's first fetch already returns it.
        BillsUi.list(me, "bills").add(new JSONObject().put("SNo", "1").put("SPKEY", "MNG").put("ServiceProvider", "MNG").put("Category", "GAS")
                .put("Mobile", "110022334455").put("TO_MOBILE_NUMBER", "110022334455").put("Description", "Mahanagar Gas 110022334455").put("Amount", 450));
        GasBillPaymentActivity gas = openTile(openPaybills(), "Gas", GasBillPaymentActivity.class);
        androidx.recyclerview.widget.RecyclerView providers = gas.findViewById(R.id.recyclerViewElectricty);
        // The test waits for the provider list before tapping, so the recent entry has been loaded
        // along with it.
        await("providers", () -> providers.getAdapter() != null && providers.getAdapter().getItemCount() > 0);
        AppDriver.tap(BillsUi.recentBill(gas));
        GasServiceProviderActivity bill = AppDriver.next(gas, GasServiceProviderActivity.class);
        await("bill form", () -> bill.findViewById(R.id.etFEuniqueservicenumber) != null);
    }

    @Test
    public void b13_insurancePremiumFetchedAndPaid() {
        InsuranceBillPaymentActivity insurance = openTile(openPaybills(), "Insurance", InsuranceBillPaymentActivity.class);
        BillsUi.payIpayBill(app, me, insurance, R.id.recyclerViewElectricty, "Tata AIA Life", InsuranceServiceProviderActivity.class, "TAI");
        // Besides paying, the flow must not raise the generic failure toast.
        assertTrue(!org.robolectric.shadows.ShadowToast.showedToast("Something went wrong, please try again"));
    }

    /** Ticking the reward points box pays the bill with reward points. */
    @Test
    public void b15_internetBillPaidWithRewardPoints() {
        InternetPaymentActivity internet = openTile(openPaybills(), "Internet", InternetPaymentActivity.class);
        type(internet.findViewById(R.id.etFINuserid), "actuser01");
        AppDriver.tap(internet.findViewById(R.id.etServiceProvider));
        pick(internet, "ACT Fibernet");
        // A small amount of 5 is paid so the reward points can cover it.
        type(internet.findViewById(R.id.etFINamount), "5");
        AppDriver.tap(internet.findViewById(R.id.cbPayBillsInternetUseRewards));
        AppDriver.tap(internet.findViewById(R.id.btnFINpaynow));
        confirmCharges();
        await("payment", () -> app.server.last("Ipay_Payment_New") != null);
        // With the box ticked, the payment request has to name reward points as its Paytype.
        assertEquals("Reward points", app.server.last("Ipay_Payment_New").get("Paytype"));
    }

    @Test
    public void b9_dthRefusesAmountBelowProviderMinimum() {
        DTHActivity dth = openTile(openPaybills(), "DTH", DTHActivity.class);
        type(dth.findViewById(R.id.etFDsubid), "3001234567");
        AppDriver.tap(dth.findViewById(R.id.etServiceProvider));
        pick(dth, "Airtel Digital TV");
        // 99 is expected to fall below Airtel Digital TV's minimum, so the pay button shows an
        // error instead of moving on.
        type(dth.findViewById(R.id.etFDamount), "99");
        AppDriver.tap(dth.findViewById(R.id.btnFDpaynow));
        AppDriver.await("error shown", () -> ((TextInputLayout) dth.findViewById(R.id.input_layout_DTHamount)).getError() != null);
        // The charges request never goes out, so validation happens before any server call.
        assertNull(app.server.last("GetTrxnTypesCharges"));
    }

    @Test
    public void b23_b24_myFastagsAndBlock() throws Exception {
        MyFASTagFullDetails details = openFastagDetails();
        AppDriver.screenshot(details, "b23_fastag_details");
        // Two levels up from the vehicle number is the details block; its label and value pairs
        // come out in layout order, so this prefix fixes both the text and the order.
        assertTrue(dump((View) details.findViewById(R.id.vehicleRegNumber).getParent().getParent()).startsWith("[Vehicle number: ][TS09AB1234]"
                + "[FASTag ID: ][34161FA820328E4000000001][Status: ][Success][Vehicle class: ][VC4][Barcode: ][608268-001]"));
        AppDriver.tap(details.findViewById(R.id.BtnBlockFastag));
        // Blocking asks for confirmation in the latest dialog before any request is sent.
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // The first seeded tag's Status in the customer's fastags list must change to Blocked.
        await("blocked", () -> "Blocked".equals(fastags().get(0).optString("Status")));
        await("success shown", () -> shown("FASTag blocked"));
    }

    @Test
    public void b23_noFastagsShowsServerMessage() {
        // Set the same way as in openFastagDetails, but no tag is seeded, so the list request
        // finds nothing.
        me.values.put("EKYCStatus", "1");
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "FASTag");
        FASTagActivity fastag = AppDriver.next(home, FASTagActivity.class);
        AppDriver.tapText(fastag.findViewById(R.id.utility_grid), "My FASTags");
        AppDriver.next(fastag, MyFASTags.class);
        // The empty case is reported in a dialog showing the server's message.
        await("server message shown", () -> shown("No FASTags found"));
    }

    @Test
    public void b25_updateFastagVehicleNumber() throws Exception {
        MyFASTagFullDetails details = openFastagDetails();
        AppDriver.tap(details.findViewById(R.id.BtnUpdateVehicleRegNo));
        UpdateVehicleRegNumberActivity update = AppDriver.next(details, UpdateVehicleRegNumberActivity.class);
        // Typed in lowercase; the stored registration below is uppercase, so the value is
        // uppercased somewhere on its way to the record.
        type(update.findViewById(R.id.etVehicleNo), "ts09cd5678");
        AppDriver.tap(update.findViewById(R.id.btnProceed));
        await("vehicle number updated", () -> "TS09CD5678".equals(fastags().get(0).optString("VehicleReg")));
        await("success shown", () -> shown("Vehicle number updated"));
    }

    @Test
    public void b26_b27_utilityCardBalanceAndStatement() throws Exception {
        mealCard();
        MainActivity home = app.startAndLogin();
        // openUtilityCard is given the provider name set by mealCard.
        home.openUtilityCard("FoodCard");
        UtilityActivity utility = AppDriver.next(home, UtilityActivity.class);
        androidx.recyclerview.widget.RecyclerView cardsList = utility.findViewById(R.id.recycler_view_for_receivedsentgiftStatement);
        // The first card row, holding the seeded card with balance 750.00.
        View row = cardsList.findViewHolderForAdapterPosition(0).itemView;
        AppDriver.tap(row.findViewById(R.id.new_refreshbalance));
        android.widget.TextView balance = row.findViewById(R.id.giftBalance);
        await("card balance", () -> balance.getText().toString().contains("750"));
        // The balance enquiry sends the card number in the Mobile_num field.
        assertEquals("6070001234567890", app.server.last("Balance_Enquiry").get("Mobile_num"));
        AppDriver.tap(row.findViewById(R.id.tvViewstatement));
        UtilityCardTransactionStatement statement = AppDriver.next(utility, UtilityCardTransactionStatement.class);
        androidx.recyclerview.widget.RecyclerView rows = statement.findViewById(R.id.recycler_view_for_vouchers);
        // Two rows, one for each of the T1 and T2 transactions seeded by mealCard.
        await("card statement", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void b28_cardReceiptPdf() throws Exception {
        UtilityCardTransactionStatement statement = openCardStatement();
        View row = row(statement, R.id.recycler_view_for_vouchers, 0);
        AppDriver.tap(row.findViewById(R.id.tv_printreceipt));
        await("receipt saved", () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("is saved to"));
        // The toast reads "...is saved to" followed by a newline and then the file path, so the
        // second part of the split is the path.
        String path = org.robolectric.shadows.ShadowToast.getTextOfLatestToast().split("is saved to\n")[1];
        java.io.File pdf = new java.io.File(path);
        assertTrue(pdf.length() > 0);
        // After saving, the app starts a viewer for the file, captured here as the next started
        // activity.
        android.content.Intent viewer = org.robolectric.Shadows.shadowOf(statement).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void b28_cardReceiptPdfWhereStorageCannotBeGranted() throws Exception {
        // From API 33 the shared-storage permission is never granted; the receipt goes to the app's own folder.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider caches its roots statically; each Robolectric test has its own files directory.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The permission is denied and the cache cleared before the statement opens, so both
        // receipt paths below run under those conditions.
        UtilityCardTransactionStatement statement = openCardStatement();
        View row = row(statement, R.id.recycler_view_for_vouchers, 0);
        AppDriver.tap(row.findViewById(R.id.tv_printreceipt));
        await("receipt saved from the list", () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("is saved to"));
        assertEquals("application/pdf", org.robolectric.Shadows.shadowOf(statement).getNextStartedActivity().getType());
        // Cleared so the await below sees the toast from the details screen and not the one left
        // by the list.
        org.robolectric.shadows.ShadowToast.reset();
        // Tapping the row itself, not its print link, opens the statement details screen.
        AppDriver.tap(row);
        UtilityCardStatementDetails details = AppDriver.next(statement, UtilityCardStatementDetails.class);
        AppDriver.tap(details.findViewById(R.id.acbBtnPrintReceipt));
        await("receipt saved from the details", () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("is saved to"));
        String path = org.robolectric.shadows.ShadowToast.getTextOfLatestToast().split("is saved to\n")[1];
        assertTrue(new java.io.File(path).length() > 0);
    }

    @Test
    public void b29_b30_cardFraudGrievanceTermsAndFaq() throws Exception {
        UtilityCardTransactionStatement statement = openCardStatement();
        View row = row(statement, R.id.recycler_view_for_vouchers, 0);
        AppDriver.tap(row.findViewById(R.id.tv_reportfraud));
        // Started activities are queued; each getNextStartedActivity call takes the next one in
        // the order they were started.
        android.content.Intent fraud = org.robolectric.Shadows.shadowOf(statement).getNextStartedActivity();
        assertEquals(ReportFraud.class.getName(), fraud.getComponent().getClassName());
        // "OT1" is "O" plus the first transaction id, as built by cardRow.
        assertEquals("OT1", fraud.getStringExtra("trxnOrderId"));
        AppDriver.tap(row.findViewById(R.id.tv_loggrievance));
        assertEquals(ReportAnIssue.class.getName(), org.robolectric.Shadows.shadowOf(statement).getNextStartedActivity().getComponent().getClassName());
        // utility was set by openCardStatement above; the card row there carries the FAQ and terms
        // links.
        View card = row(utility, R.id.recycler_view_for_receivedsentgiftStatement, 0);
        AppDriver.tap(card.findViewById(R.id.tvfaqs));
        assertEquals(HelpFAQActivity.class.getName(), org.robolectric.Shadows.shadowOf(utility).getNextStartedActivity().getComponent().getClassName());
        AppDriver.tap(card.findViewById(R.id.tvtnc));
        UtilityCardtncWebview terms = AppDriver.next(utility, UtilityCardtncWebview.class);
        String page = org.robolectric.Shadows.shadowOf(terms.<android.webkit.WebView>findViewById(R.id.tnc_webview)).getLastLoadedUrl();
        // The terms page is served by the test server under the provider name FoodCard.
        assertEquals(app.server.url() + "/FoodCard/TermsAndConditions.html", page);
        // The page is fetched for real from the server's URL to check its content, not just its
        // address.
        try (java.io.InputStream in = new java.net.URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Meal card terms and conditions"));
        }
    }

    /**
     * Set only by openCardStatement; tests reading it must call that helper first, or it stays
     * null.
     */
    UtilityActivity utility;

    /**
     * Seeds the meal card, logs in, opens its row's statement, and waits for both seeded
     * transactions before handing back the screen.
     */
    private UtilityCardTransactionStatement openCardStatement() throws Exception {
        mealCard();
        MainActivity home = app.startAndLogin();
        home.openUtilityCard("FoodCard");
        utility = AppDriver.next(home, UtilityActivity.class);
        AppDriver.tap(row(utility, R.id.recycler_view_for_receivedsentgiftStatement, 0).findViewById(R.id.tvViewstatement));
        UtilityCardTransactionStatement statement = AppDriver.next(utility, UtilityCardTransactionStatement.class);
        androidx.recyclerview.widget.RecyclerView rows = statement.findViewById(R.id.recycler_view_for_vouchers);
        await("card statement", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        return statement;
    }

    /**
     * Returns the item view at position in the RecyclerView with id list;
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this needs a
     * populated, laid-out list.
     */
    private static View row(Activity screen, int list, int position) {
        return ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Appends to the customer's cards list a meal card with balance 750.00 and two transactions,
     * T1 for 150.00 debit and T2 for 900.00 credit, before the app logs in.
     */
    private void mealCard() throws Exception {
        JSONObject card = new JSONObject().put("service_type", "Meal").put("service_provider", "FoodCard").put("Service_Desc", "Meal card")
                .put("Provider_key", "FC").put("MerchantsUnderthisCategory", "").put("CardNo", "6070001234567890").put("CardAccountNo", "FCA1")
                .put("ReceiverName", me.name).put("ReceiverMobile", me.mobile).put("ReceiverEmail", me.email).put("Amount", "1000")
                .put("GiftCardBalance", "750.00").put("InsertDatetime", "2026-12-01T10:15:30.000").put("Flag", "1").put("URL", "").put("PurchaserName", "Employer")
                .put("transactions", new org.json.JSONArray()
                        .put(cardRow("T1", "Canteen lunch", "Debit", "150.00")).put(cardRow("T2", "Monthly credit", "Credit", "900.00")));
        cards().add(card);
    }

    /**
     * Builds one statement row in the format the card screens read; the order id is "O" plus the
     * id, so "T1" gives "OT1".
     */
    private static JSONObject cardRow(String id, String description, String type, String amount) throws Exception {
        return new JSONObject().put("Transaction ID", id).put("Date Time", "01/12/2026 12:00:00").put("Description", description)
                .put("Trxn Type", type).put("Amount", amount).put("Trxn Status", "Success").put("OrderID", "O" + id);
    }

    /**
     * Seeds one FASTag, walks from the home tile to My FASTags and opens that tag's detail screen.
     */
    private MyFASTagFullDetails openFastagDetails() throws Exception {
        fastags().add(new JSONObject().put("ID", "1").put("Mobilenumber", me.mobile).put("VehicleReg", "TS09AB1234")
                .put("VehicleClass", "VC4").put("OrderID", "ORD1").put("Status", "Success").put("Barcode", "608268-001").put("FASTAGID", "34161FA820328E4000000001"));
        // Put in place before startAndLogin, so it is already in the customer record when the app
        // starts.
        me.values.put("EKYCStatus", "1");
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "FASTag");
        FASTagActivity fastag = AppDriver.next(home, FASTagActivity.class);
        AppDriver.tapText(fastag.findViewById(R.id.utility_grid), "My FASTags");
        MyFASTags mine = AppDriver.next(fastag, MyFASTags.class);
        androidx.recyclerview.widget.RecyclerView list = mine.findViewById(R.id.recycler_view_for_vouchers);
        // Exactly one tag is expected, the one seeded above.
        await("my FASTags", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        AppDriver.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvWalletStatement));
        return AppDriver.next(mine, MyFASTagFullDetails.class);
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> cards() {
        // computeIfAbsent stores the new list in the values map on first use, so later calls and
        // the server's changes share that same list.
        return (List<JSONObject>) me.values.computeIfAbsent("cards", k -> new ArrayList<JSONObject>());
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> fastags() {
        // Shared the same way as cards; tests read the first tag back to see the server's updates.
        return (List<JSONObject>) me.values.computeIfAbsent("fastags", k -> new ArrayList<JSONObject>());
    }

    private boolean shown(String text) {
        // Only the most recent dialog is checked; the text must appear in a TextView somewhere in
        // its window while it is showing.
        Dialog d = AppDriver.latestDialog();
        return d != null && d.isShowing() && dump(d.getWindow().getDecorView()).contains(text);
    }

    private Recharge openRecharge() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Recharge");
        Recharge recharge = AppDriver.next(home, Recharge.class);
        // The screen has finished loading once the recent transactions request has reached the
        // server.
        await("providers and recent list", () -> app.server.last("GetRecentTransactions") != null);
        return recharge;
    }

    private NewPaybills openPaybills() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Pay Bills");
        return AppDriver.next(home, NewPaybills.class);
    }

    /**
     * Taps the grid tile whose text is label and returns the activity of type screen that Pay
     * Bills started.
     */
    private <T extends Activity> T openTile(NewPaybills bills, String label, Class<T> screen) {
        AppDriver.tapText(bills.findViewById(R.id.paybill_utility_grid), label);
        return AppDriver.next(bills, screen);
    }

    /**
     * Fills the fields in this order because the provider picker is opened by tapping its field,
     * after the number and before the amount.
     */
    private void rechargeForm(Recharge recharge, String mobile, String provider, String amount) {
        type(recharge.findViewById(R.id.rechMobile), mobile);
        AppDriver.tap(recharge.findViewById(R.id.etServiceProvider));
        pick(recharge, provider);
        type(recharge.findViewById(R.id.rechAmount), amount);
        AppDriver.tap(recharge.findViewById(R.id.btnRechProceed));
    }

    /** Picks an entry of the searchable list dialog the screen shows. */
    private static void pick(AppCompatActivity screen, String text) {
        // The picker is a DialogFragment added under the tag "fragment"; its view only exists
        // after it has been shown.
        await("provider list", () -> screen.getSupportFragmentManager().findFragmentByTag("fragment") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment");
        await("list shown", () -> dialog.getView() != null);
        AppDriver.tapText(dialog.getView().findViewById(R.id.listView), text);
        // The pick counts as done once the dialog is gone or hidden, so the chosen provider has
        // reached the form before the next step.
        await(text + " picked", () -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    /** Waits for the charges confirmation and pays. */
    private void confirmCharges() {
        // Both the charges request and the confirm button must exist; a dialog left over from
        // earlier has no custom_popup_confirm_button.
        await("charges confirmation", () -> app.server.last("GetTrxnTypesCharges") != null && AppDriver.latestDialog() != null
                && AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button) != null);
        Dialog dialog = AppDriver.latestDialog();
        BillsUi.checkChargesPopup(dialog);
        AppDriver.tap(dialog.findViewById(R.id.custom_popup_confirm_button));
    }

    /**
     * Concatenates the text of every TextView under v in child order, each inside brackets; a
     * TextView's own children are not visited, and any other non-group view adds nothing.
     */
    static String dump(View v) {
        if (v instanceof android.widget.TextView) return "[" + ((android.widget.TextView) v).getText() + "]";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The plans screen hands the chosen plan back to the screen that opened it. */
    private static void handBack(android.app.Activity plans, android.app.Activity opener) {
        // Robolectric does not deliver activity results by itself, so the result the plans screen
        // set is passed on by hand.
        org.robolectric.shadows.ShadowActivity shadowPlans = org.robolectric.Shadows.shadowOf(plans);
        // Uses the intent the opener started for a result together with the plans screen's result
        // code and intent; it must run after a plan is picked, or there is no result to pass.
        org.robolectric.Shadows.shadowOf(opener).receiveResult(org.robolectric.Shadows.shadowOf(opener).getNextStartedActivityForResult().intent,
                shadowPlans.getResultCode(), shadowPlans.getResultIntent());
    }
}
