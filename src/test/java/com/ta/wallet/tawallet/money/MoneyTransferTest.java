/*
 * Drives the wallet app under Robolectric through its bank, wallet and agent transfer screens, and
 * checks both what the screens show and what reached the in-process wallet server. Each test
 * starts from a fresh AppDriver. It seeds the logged-in customer's beneficiaries, balance or
 * values straight onto the server's customer record, walks the screens with the tap-and-type
 * helpers below, and then asserts on the server's last recorded request of a given type and on the
 * resulting balances. The helpers wait for dialogs, fragments and list rows to appear. They also
 * hand a picker screen's result back to the screen that opened it through Robolectric's shadows,
 * which Robolectric does not do by itself when the picker finishes.
 */
package com.ta.wallet.tawallet.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.AppDriver;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.View.Activities.AddBenefeciaryIMPS;
import com.ta.wallet.tawallet.agent.View.Activities.Favourites;
import com.ta.wallet.tawallet.agent.View.Activities.FundTransferNew;
import com.ta.wallet.tawallet.agent.View.Activities.GetBeneficiaryIMPS;
import com.ta.wallet.tawallet.agent.View.Activities.PtoAActivity;
import com.ta.wallet.tawallet.agent.View.Activities.PtoPActivity;
import com.ta.wallet.tawallet.agent.View.Activities.SendMoney;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.AddBenefeciaryAgentIMPS;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.AgentIMPSActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.AgentIMPSTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.AgentMMIDTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.SenderDetailsStatusActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Imps_new;
import com.ta.wallet.tawallet.agent.View.Activities.NewFundTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NewWalletAddBenfFragment;
import com.ta.wallet.tawallet.agent.View.Activities.NewWalletBenfTransferFragment;
import com.ta.wallet.tawallet.agent.View.Activities.NewWalletTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RemoveBeneficiaryIMPS;
import com.ta.wallet.tawallet.agent.View.Activities.RequestMoney;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.FindIFSCCode;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.SearchIFSCActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.SearchBankList;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.AddBeneficiaryIMPSFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.AddBeneficiaryMMIDFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.IMPSChargesFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.ToMMIDFragment;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import walletserver.ScreensHandlers;
import walletserver.Wallet;

/** Part money: bank and wallet transfers and their beneficiaries (M8-M15). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {
    /**
     * Per-test driver that owns the app under test and its wallet server; it is rebuilt in setUp
     * and stopped in tearDown, so no state carries between tests.
     */
    AppDriver app;
    /**
     * Server-side record of the customer the tests log in as. Tests seed it before login and read
     * its balance, beneficiaries and values afterwards. The assertions below imply it starts at a
     * balance of 5000 (m10 ends at 4700 after paying 300).
     */
    Wallet.Customer me;

    /**
     * Runs before every test, so each test gets its own driver and a customer record looked up
     * fresh from that driver's server.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Looked up by AppDriver.MOBILE, the same number startAndLogin logs in with, so changes
        // made to me are what the app sees after login.
        me = app.server.wallet.customers.get(AppDriver.MOBILE);
    }

    /**
     * Stops the driver after every test, pass or fail, so nothing it started leaks into the next
     * test.
     */
    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Seeds a saved beneficiary directly on the server record without going through any screen.
     * The one value `account` fills both the account-number and mobile keys, and `ifsc` fills both
     * the IFSC and MMID keys, so one helper covers every kind: an MMID beneficiary passes its
     * mobile as `account` and its MMID as `ifsc`. A Wallet beneficiary passes an empty `ifsc`.
     */
    private void addBeneficiary(String type, String name, String account, String ifsc) throws Exception {
        // The list is appended in call order, so tests that seed two beneficiaries and then add
        // one through a screen find the new one at index 2.
        me.beneficiaries.add(new JSONObject().put("BeneficiaryType", type).put("BeneficiaryName", name).put("BeneficiaryBank", "State Bank")
                .put("BeneficiaryAccountNumber", account).put("BeneficiaryIFSC", ifsc).put("UserDefinedLimit", "50000")
                .put("BeneficiaryMobileNumber", account).put("BeneficiaryMMID", ifsc));
    }

    /**
     * Logs in and opens the Bank transfer tile; the returned screen is the NewFundTransferActivity
     * started from home, which payImps and addIfscBeneficiary then drive.
     */
    private NewFundTransferActivity openBankTransfer() {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Bank transfer");
        return AppDriver.next(home, NewFundTransferActivity.class);
    }

    /** Waits for the app's dialog showing the text and taps its confirm button. */
    private static void confirm(String text) {
        // The match is made on title and message together (see awaitDialog), so the confirm button
        // tapped belongs to the dialog that was awaited and not to an earlier one.
        awaitDialog(text);
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
    }

    /** Waits for the app's dialog showing the text (its title and message). */
    private static void awaitDialog(String text) {
        // Matches when the latest dialog is a showing SweetAlertDialog and its title, a space and
        // its message together contain the text. For example, a title "Confirmation" with a
        // message starting "Add beneficiary" matches "Confirmation Add beneficiary", so one string
        // can pin down both parts. A substring such as "987654321098" also matches.
        AppDriver.await("a dialog with " + text, () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing()
                && (((TextView) AppDriver.latestDialog().findViewById(R.id.title_text)).getText() + " " + ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText()).contains(text));
    }

    /** Types the TPIN into the screen's TPIN prompt and confirms it. */
    private static void enterTpin(AgentBaseActivity screen, String tpin) {
        // The TPIN field lives on the screen itself, not in a dialog, and may not exist yet when
        // the prompt is triggered, so the null check comes before isShown.
        AppDriver.await("the TPIN prompt", () -> screen.et_tpin_utility_confirmTpin != null && screen.et_tpin_utility_confirmTpin.isShown());
        AppDriver.type(screen.et_tpin_utility_confirmTpin, tpin);
        AppDriver.tap(screen.btn_tpin_utility_confirm_button);
    }

    /** Taps the bank field of a beneficiary form, picks the bank in the list it opens and hands it back, as Android would. */
    private static void pickBank(FragmentActivity screen, View bankField, String bank) {
        // The tap starts a SearchBankList screen, and the next line picks up that screen as it was
        // started from `screen`.
        AppDriver.tap(bankField);
        SearchBankList banks = AppDriver.next(screen, SearchBankList.class);
        // Waits until the first row shows the wanted bank name, not just until rows exist, so the
        // tap below does not hit a list still being filled or filtered.
        AppDriver.await("the bank " + bank, () -> {
            RecyclerView list = banks.findViewById(R.id.recyclerView);
            return list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.bankName)).getText().toString().equals(bank);
        });
        AppDriver.tapText(banks.findViewById(R.id.recyclerView), bank);
        // Passes the bank list's own result code and result intent to the form's activity as if
        // the list had returned, which is how the chosen bank reaches the form.
        shadowOf(screen).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    /** Adds a beneficiary by account and IFSC as a user does: the form, the bank's validation of the account, then the TPIN. */
    private void addIfscBeneficiary(NewFundTransferActivity screen, String account, String ifsc) {
        // Adds the beneficiary through the whole validation path. The validation dialogs come
        // before the add dialog, and the TPIN comes last; m11 shows the validation takes 1 off the
        // balance (5000 becomes 4999).
        AppDriver.await("the add button", () -> screen.findViewById(R.id.buttonAddBeneficiary) != null);
        AppDriver.tap(screen.findViewById(R.id.buttonAddBeneficiary));
        // The form is a fragment hosted by the transfer screen, so every field is found through
        // inDialogFragment rather than screen.findViewById.
        Class<AddBeneficiaryIMPSFragment> form = AddBeneficiaryIMPSFragment.class;
        AppDriver.type(inDialogFragment(screen, form, R.id.etBeneficiaryName), "KIRAN");
        pickBank(screen, inDialogFragment(screen, form, R.id.etBankList), "State Bank Of India");
        AppDriver.type(inDialogFragment(screen, form, R.id.etPtoABankAccNo), account);
        AppDriver.type(inDialogFragment(screen, form, R.id.etPtoABankAccNoConf), account);
        AppDriver.type(inDialogFragment(screen, form, R.id.etFAMamount), "50000");
        ((TextView) inDialogFragment(screen, form, R.id.etPtoAIFSC)).setText("");
        // The IFSC box is cleared first so it holds only the code typed next and not one filled in
        // earlier; elsewhere a bank pick alone fills SBIN0000001.
        AppDriver.type(inDialogFragment(screen, form, R.id.etPtoAIFSC), ifsc);
        AppDriver.tap(inDialogFragment(screen, form, R.id.buttonValidate));
        // Two dialogs in a row: first the charge for validating the account is accepted, then the
        // name the bank returned for the account is confirmed.
        confirm("Validation charges");
        confirm("KIRAN DAS");
        AppDriver.tap(inDialogFragment(screen, form, R.id.buttonAddBeneficiary));
        confirm("Add beneficiary");
        enterTpin(screen, me.tpin);
        // Waits for both the server to have seen the add request and the form fragment to be gone,
        // so callers can use the refreshed beneficiary list right away.
        AppDriver.await("the beneficiary added", () -> app.server.last("IMPS_AddBeneficiary") != null && !shows(screen, form));
    }

    /**
     * True when any attached fragment of the given type is still added to the activity. It is used
     * to tell that a form has been dismissed.
     */
    private static boolean shows(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.isAdded()) return true;
        return false;
    }

    /** One tap on the field opens the saved beneficiaries; the row of that name picked is handed back, as Android would. */
    private static void pickBeneficiary(Activity screen, int fieldId, String name) {
        // The picker's rows load asynchronously: clickFirstRow is used here only for its wait, and
        // its tap on the first row is followed by a tap on the row with the wanted name.
        AppDriver.tap(screen.findViewById(fieldId));
        GetBeneficiaryIMPS picker = AppDriver.next(screen, GetBeneficiaryIMPS.class);
        clickFirstRow(picker, R.id.recycleBeneficiary);  // waits for the rows
        AppDriver.tapText(picker.findViewById(R.id.recycleBeneficiary), name);
        // Same hand-back as in pickBank: the picked row's result intent reaches `screen`, which
        // fills its fields from it.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Waits until the list exists and has at least one laid-out child, then taps child 0. It is
     * the first visible row, which is the first item while the list is scrolled to the top.
     */
    private static void clickFirstRow(Activity screen, int listId) {
        AppDriver.await("a row in the list", () -> {
            RecyclerView list = screen.findViewById(listId);
            return list != null && list.getChildCount() > 0;
        });
        AppDriver.tap(((RecyclerView) screen.findViewById(listId)).getChildAt(0));
    }

    /**
     * Scans every fragment of the activity and keeps the view with `id` from the last fragment of
     * the type that has a view. It retries through AppDriver.await until that lookup finds the
     * view.
     */
    private static View inDialogFragment(FragmentActivity screen, Class<? extends Fragment> type, int id) {
        // A one-element array so the lambda, which may only capture effectively final locals, can
        // store the view it found.
        View[] found = new View[1];
        AppDriver.await(type.getSimpleName(), () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f.getView().findViewById(id);
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The IMPS screens' charges confirmation (its title above the charges, the pay-from-customer-account
     * option for a wallet of type 1 only): sends, then answers the TPIN prompt, which has its field.
     */
    private void confirmCharges(String tpin) throws Exception {
        // Waits for a showing dialog that has the custom confirm button, which separates the
        // charges popup from the SweetAlert dialogs around it.
        AppDriver.await("the charges confirmation", () -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button) != null);
        android.app.Dialog popup = AppDriver.latestDialog();
        // The popup's layout is checked before anything is tapped: the title must be
        // "Confirmation", and it must come earlier among its parent's children than the charges
        // details.
        assertEquals("Confirmation", ((TextView) popup.findViewById(R.id.title_text)).getText().toString());
        android.view.ViewGroup form = (android.view.ViewGroup) popup.findViewById(R.id.title_text).getParent();
        assertTrue(form.indexOfChild(popup.findViewById(R.id.title_text)) < form.indexOfChild(popup.findViewById(R.id.imps_charges_details)));
        // The pay-from-customer-account box is expected to be shown exactly when the customer
        // record has a WalletTypeID key at all, whatever its value. The m8 menu test sets it, and
        // the m9 menu test does not.
        assertEquals(me.values.containsKey("WalletTypeID"), popup.findViewById(R.id.cbPayUsingCustomerAcc).isShown());
        View send = popup.findViewById(R.id.custom_popup_confirm_button);
        // Send is a whole button, as tall as Cancel, where the screen is too short for the popup too.
        assertEquals(popup.findViewById(R.id.custom_popup_cancel_button).getHeight(), send.getHeight());
        UpiJobsTest.screenshotDialog("imps-confirmation");
        popup.getWindow().getDecorView().requestLayout();  // the finger taps the popup at the window's own size
        AppDriver.tap(send);
        awaitDialog("Enter your 4 digit TPIN to proceed");
        // The TPIN prompt is a SweetAlertDialog with its own input field, and that field must be
        // visible before confirmWithTpin types into it.
        assertTrue(((SweetAlertDialog) AppDriver.latestDialog()).inputEditText.isShown());
        UpiJobsTest.screenshotDialog("imps-tpin-prompt");
        confirmWithTpin(tpin);
    }

    /**
     * Serves every SweetAlert confirmation, with or without a TPIN field. Callers whose dialog has
     * no field pass "" (request money, remove beneficiary), and the typing is skipped when the
     * field is not visible.
     */
    private static void confirmWithTpin(String tpin) {
        AppDriver.await("the confirmation dialog", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        SweetAlertDialog dialog = (SweetAlertDialog) AppDriver.latestDialog();
        if (dialog.inputEditText.getVisibility() == View.VISIBLE) AppDriver.type(dialog.inputEditText, tpin);
        AppDriver.tap(dialog.findViewById(R.id.confirm_button));
    }

    /**
     * Pays the first listed beneficiary from the bank transfer screen. A fresh screen lists the
     * seeded or just-added beneficiary first.
     */
    private void payImps(NewFundTransferActivity screen, String amount, String tpin) {
        clickFirstRow(screen, R.id.recyclerView);
        AppDriver.await("the transfer form", () -> screen.findViewById(R.id.editTextAmount) != null);
        // The amount is typed only after the server has recorded the limits request, so the form
        // has asked for the limits before the amount goes in.
        AppDriver.await("the limits", () -> app.server.last("Get_Account_holder_TransactionLimit") != null);
        AppDriver.type(screen.findViewById(R.id.editTextAmount), amount);
        AppDriver.tap(screen.findViewById(R.id.buttonPay));
        // Pay opens an IMPSChargesFragment, and Proceed on it leads to the SweetAlert TPIN
        // confirmation handled next.
        AppDriver.tap(inDialogFragment(screen, IMPSChargesFragment.class, R.id.buttonProceed));
        confirmWithTpin(tpin);
    }

    /**
     * Adds a validated IFSC beneficiary, then pays it 1000. Balance trace: 5000 − 1 (validation) −
     * 1000 − 5 − 0.9 (transfer charges) = 3993.1.
     */
    @Test
    public void m8_bankTransferByIfsc() throws Exception {
        NewFundTransferActivity screen = openBankTransfer();
        addIfscBeneficiary(screen, "123456789012", "SBIN0001234");
        payImps(screen, "1000", me.tpin);
        AppDriver.await("the transfer", () -> app.server.last("IMPS_Transfer") != null);
        // The request's XML is the failure message, so a mismatch shows the whole request sent.
        // The amount arrives formatted as a decimal, "1000.0".
        assertEquals(app.server.last("IMPS_Transfer").xml, "1000.0", app.server.last("IMPS_Transfer").get("Amount"));
        // The debit is applied after the request is recorded, so the exact balance is checked only
        // once it has dropped below the starting 5000.
        AppDriver.await("the debit", () -> me.balance < 5000);
        assertEquals("123456789012", app.server.last("IMPS_Transfer").get("Account_Number"));
        assertEquals("SBIN0001234", app.server.last("IMPS_Transfer").get("IFSC_Code"));
        assertEquals(5000 - 1 - 1000 - 5 - 0.9, me.balance, 0.001);
        AppDriver.screenshot(screen, "m8-transfer-done");
    }

    /**
     * Adds an MMID beneficiary through the To MMID tab with validation and TPIN, then pays it 700
     * and checks that both wallets moved.
     */
    @Test
    public void m9_bankTransferByMobileAndMmid() throws Exception {
        NewFundTransferActivity screen = openBankTransfer();
        AppDriver.tapText(screen.findViewById(R.id.tabs_fundtransfer), "To MMID");
        // The page slides in as the screen is drawn.
        AppDriver.screenshot(screen, "m9-to-mmid");
        // Ravi's MMID, as Retrieve MMID shows it to him (m15), starts with the code of the bank that issued it.
        AppDriver.tap(inDialogFragment(screen, ToMMIDFragment.class, R.id.buttonAddBeneficiary));
        // Same add flow as addIfscBeneficiary, but with the MMID form's own fields and its Save
        // button instead of Add.
        Class<AddBeneficiaryMMIDFragment> form = AddBeneficiaryMMIDFragment.class;
        AppDriver.type(inDialogFragment(screen, form, R.id.editTextName), "RAVI");
        pickBank(screen, inDialogFragment(screen, form, R.id.etBankList), "Ta Wallet");
        AppDriver.type(inDialogFragment(screen, form, R.id.editTextMobile), "9123456780");
        AppDriver.type(inDialogFragment(screen, form, R.id.editTextConfMobile), "9123456780");
        AppDriver.type(inDialogFragment(screen, form, R.id.editTextMMID), "234");
        AppDriver.type(inDialogFragment(screen, form, R.id.editTextAmount), "20000");
        AppDriver.tap(inDialogFragment(screen, form, R.id.buttonValidate));
        confirm("Validation charges");
        confirm("RAVI KUMAR");
        AppDriver.tap(inDialogFragment(screen, form, R.id.buttonSave));
        confirm("Add beneficiary");
        enterTpin(screen, me.tpin);
        AppDriver.await("the beneficiary added", () -> app.server.last("IMPS_AddBeneficiary") != null && !shows(screen, form));
        // Only "234" was typed into the MMID box, yet the validation request carries "9001234",
        // the same full MMID m15 shows.
        assertEquals("9001234", app.server.last("IMPS_Account_Validation").get("Rec_MMID"));
        // The tabs are built anew with the beneficiary lists: back to the MMID tab.
        AppDriver.tapText(screen.findViewById(R.id.tabs_fundtransfer), "To MMID");
        AppDriver.screenshot(screen, "m9-mmid-beneficiary");
        RecyclerView list = (RecyclerView) inDialogFragment(screen, ToMMIDFragment.class, R.id.recyclerView);
        // The MMID tab's list is reached through its fragment, and the test waits for the new
        // beneficiary to be laid out before tapping it.
        AppDriver.await("an MMID beneficiary", () -> list.getChildCount() > 0);
        AppDriver.tap(list.getChildAt(0));
        AppDriver.await("the MMID form", () -> screen.findViewById(R.id.editTextMMID) != null);
        AppDriver.type(screen.findViewById(R.id.editTextAmount), "700");
        AppDriver.tap(screen.findViewById(R.id.buttonPay));
        AppDriver.tap(inDialogFragment(screen, IMPSChargesFragment.class, R.id.buttonProceed));
        confirmWithTpin(me.tpin);
        // Both conditions are awaited together, because the transfer request and the debit land
        // separately.
        AppDriver.await("the debit", () -> app.server.last("IMPS_Transfer") != null && me.balance < 5000);
        assertEquals("9123456780", app.server.last("IMPS_Transfer").get("Rec_Mobile_Num"));
        assertEquals("9001234", app.server.last("IMPS_Transfer").get("Rec_MMID"));
        // 5000 − 1 (validation) − 700 − 5 − 0.9 = 4293.1, the same charges as the 1000 transfer in
        // m8.
        assertEquals(5000 - 1 - 700 - 5 - 0.9, me.balance, 0.001);
        // The recipient is also a customer of the in-process wallet and starts at 250, so the
        // credit of 700 gives 950.
        assertEquals(250 + 700, app.server.wallet.customers.get("9123456780").balance, 0.001);
        AppDriver.screenshot(screen, "m9-mmid-transfer-done");
    }

    /**
     * Overload for tests that need a fresh login; the static one is reused when a test is already
     * on the home screen.
     */
    private FundTransferNew openMoneyTransfer() {
        return openMoneyTransfer(app.startAndLogin());
    }

    private static FundTransferNew openMoneyTransfer(MainActivity home) {
        AppDriver.tapTile(home, "Money transfer");
        return AppDriver.next(home, FundTransferNew.class);
    }

    /**
     * Money transfer grid, then its IMPS cell, which opens the Imps_new menu of IMPS actions used
     * by several tests.
     */
    private static Imps_new openImpsMenu(MainActivity home) {
        FundTransferNew grid = openMoneyTransfer(home);
        AppDriver.tapText(grid.findViewById(R.id.imps_grid), "IMPS");
        return AppDriver.next(grid, Imps_new.class);
    }

    /** Money transfer > IMPS > To bank account: Kiran Das's saved account picked, the amount typed, sent; back home after. */
    private MainActivity payKiranByAccount(MainActivity home, String amount) throws Exception {
        // Expects the customer to already hold the IFSC beneficiary with account 123456789012 and
        // IFSC SBIN0001234, seeded through addBeneficiary. No validation runs on this path, so no
        // 1 is taken off the balance.
        Imps_new imps = openImpsMenu(home);
        AppDriver.tapText(imps.findViewById(R.id.imps_grid), "To bank account");
        PtoAActivity screen = AppDriver.next(imps, PtoAActivity.class);
        AppDriver.screenshot(screen, "m8-imps-to-bank-account");
        // The bank field opens the bank list at the first tap; the bank picked brings its IFSC.
        AppDriver.tap(screen.findViewById(R.id.etBankList));
        AppDriver.tapText(inDialogFragment(screen, SearchableListDialog.class, R.id.listView), "State Bank of India");
        // Picking the bank alone fills a default IFSC; the next step checks that the picked
        // beneficiary then replaces it.
        AppDriver.await("the bank's IFSC", () -> "SBIN0000001".contentEquals(((TextView) screen.findViewById(R.id.etPtoAIFSC)).getText()));
        // One tap on the account field opens the saved beneficiaries; the picked one fills account, bank and IFSC.
        pickBeneficiary(screen, R.id.etPtoABankAccNo, "Kiran Das");
        // The beneficiary's IFSC has replaced the bank's default, so the transfer below is
        // expected to carry it.
        assertEquals("SBIN0001234", ((TextView) screen.findViewById(R.id.etPtoAIFSC)).getText().toString());
        AppDriver.type(screen.findViewById(R.id.etPtoAAmount), amount);
        AppDriver.screenshot(screen, "m8-imps-to-bank-account-filled");
        AppDriver.tap(screen.findViewById(R.id.btnPtoASendMoney));
        confirmCharges(me.tpin);
        // The success text shows the amount with two decimals, so "1000" is awaited as
        // "Rs.1000.00".
        awaitDialog("Transfer of Rs." + amount + ".00 successful");
        // The charges request and the transfer both carry the typed amount as a decimal string,
        // e.g. "1260" becomes "1260.0".
        assertEquals(amount + ".0", app.server.last("Get_IMPS_Charges").get("Amount"));
        assertEquals("123456789012", app.server.last("IMPS_Transfer").get("Account_Number"));
        assertEquals("SBIN0001234", app.server.last("IMPS_Transfer").get("IFSC_Code"));
        assertEquals(amount + ".0", app.server.last("IMPS_Transfer").get("Amount"));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // Accepting the success dialog returns the app to the home screen; that MainActivity is
        // returned so callers can keep going in the same login.
        return AppDriver.next(screen, MainActivity.class);
    }

    /**
     * The legacy IMPS menu (Money transfer > IMPS > To bank account) of a type-1 wallet on a small screen: a saved beneficiary
     * picked, the amount typed, sent; then Favourites repeats an IMPS transfer to another account.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void m8_bankTransferFromTheImpsMenu() throws Exception {
        // WalletTypeID is set so confirmCharges expects the pay-from-customer-account box to be
        // shown.
        me.values.put("WalletTypeID", "1");
        addBeneficiary("IFSC", "Kiran Das", "123456789012", "SBIN0001234");
        // Seeds one favourite that replays an IMPS transfer of 700 to a second account. Its
        // request tag is a JSON list of the fields the repeat sends.
        me.values.put("favourites", new java.util.ArrayList<>(java.util.Arrays.asList(new JSONObject().put("RequestID", "8002")
                .put("Title", "IMPS to 987654321098/HDFC0000456").put("Description", "IMPS to 987654321098/HDFC0000456").put("Amount", "700")
                .put("CreatedDateTime", "14/12/2026 09:00:00").put("XMLRequestType", "IMPS_Transfer")
                .put("XMLRequestTag", "[{\"Amount\":\"700\"},{\"Account_Number\":\"987654321098\"},{\"IFSC_Code\":\"HDFC0000456\"}]"))));
        // Charges for 1000 here are 5 and 0.9, and no validation fee applies, so the balance
        // becomes 5000 − 1005.9 = 3994.1.
        MainActivity home = payKiranByAccount(app.startAndLogin(), "1000");
        // The To bank account picker asked the server for the IFSC kind of beneficiary; the end of
        // this test checks that Send money asks for a different kind.
        assertEquals("IFSC", app.server.last("IMPS_GetBeneficiaries").get("Statement_Type"));
        assertEquals(5000 - 1000 - 5 - 0.9, me.balance, 0.001);
        // In the same login, Favourites > Repeat of an IMPS transfer to another account: its own charges confirmation, then that account paid.
        AppDriver.tapTile(home, "Favorites");
        Favourites favourites = AppDriver.next(home, Favourites.class);
        RecyclerView rows = favourites.findViewById(R.id.recycler_view_for_favourites);
        // Exactly one row is expected, the seeded favourite.
        AppDriver.await("the favourite row", () -> rows.getChildCount() == 1);
        AppDriver.tap(rows.getChildAt(0).findViewById(R.id.BtnRepeat));
        confirm("987654321098");
        AppDriver.await("the favourite's confirmation", () -> AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button) != null);
        // The charges details are a WebView, and its HTML is read through Robolectric's shadow of
        // the last data loaded.
        String page = shadowOf((android.webkit.WebView) AppDriver.latestDialog().findViewById(R.id.imps_charges_details)).getLastLoadData().data;
        // The page must name the favourite's account and IFSC and show the total 700 + 5 + 0.9 =
        // ₹705.90. The page is the failure message.
        assertTrue(page, page.contains(">987654321098</td>") && page.contains(">HDFC0000456</td>") && page.contains(">\u20B9705.90</td>"));
        UpiJobsTest.screenshotDialog("m8-favourite-imps-confirmation");
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.custom_popup_confirm_button));
        confirmWithTpin(me.tpin);
        awaitDialog("Transfer of Rs.700.00 successful");
        assertEquals("987654321098", app.server.last("IMPS_Transfer").get("Account_Number"));
        assertEquals("HDFC0000456", app.server.last("IMPS_Transfer").get("IFSC_Code"));
        // Second debit of 705.9 on top of the first: 3994.1 − 705.9 = 3288.2.
        assertEquals(5000 - 1000 - 5 - 0.9 - 700 - 5 - 0.9, me.balance, 0.001);
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // After the favourite's success dialog the home screen is started from the Favourites
        // screen, not from the earlier transfer screen.
        home = AppDriver.next(favourites, MainActivity.class);
        // Back home, Send money's picker asks for wallet beneficiaries, not the IFSC ones asked for above.
        FundTransferNew grid = openMoneyTransfer(home);
        AppDriver.tapText(grid.findViewById(R.id.imps_grid), "Send money");
        AppDriver.tap(AppDriver.next(grid, SendMoney.class).findViewById(R.id.etFSMmobile));
        // Only the kind asked for is checked: the last beneficiaries request must now ask for
        // "Wallet".
        AppDriver.await("the wallet beneficiaries", () -> "Wallet".equals(app.server.last("IMPS_GetBeneficiaries").get("Statement_Type")));
    }

    /**
     * Money transfer > IMPS > To mobile (MMID), in the login that has just paid a bank account by IFSC: the mobile
     * field opens the saved beneficiaries at the first tap, and the money goes to that mobile's MMID account alone.
     */
    @Test
    public void m9_mobileAndMmidTransferFromTheImpsMenu() throws Exception {
        // Seeds both kinds, so the IMPS-to-mobile picker has an MMID row next to the IFSC one paid
        // first.
        addBeneficiary("IFSC", "Kiran Das", "123456789012", "SBIN0001234");
        addBeneficiary("MMID", "Ravi Kumar", "9123456780", "9001234");
        // 1260 is charged 10 and 1.8, unlike the 5 and 0.9 on 700 to 1000, so the opening payment
        // leaves 5000 − 1271.8 = 3728.2.
        MainActivity home = payKiranByAccount(app.startAndLogin(), "1260");
        Imps_new imps = openImpsMenu(home);
        AppDriver.tapText(imps.findViewById(R.id.imps_grid), "To mobile (MMID)");
        PtoPActivity screen = AppDriver.next(imps, PtoPActivity.class);
        AppDriver.screenshot(screen, "m9-imps-to-mobile");
        pickBeneficiary(screen, R.id.etPtoPMobileNumber, "Ravi Kumar");
        // Picking the MMID beneficiary by mobile fills the MMID field from the saved record, the
        // value addBeneficiary stored under BeneficiaryMMID.
        assertEquals("9001234", ((TextView) screen.findViewById(R.id.etPtoPMMID)).getText().toString());
        AppDriver.type(screen.findViewById(R.id.etPtoPAmount), "730");
        AppDriver.screenshot(screen, "m9-imps-to-mobile-filled");
        AppDriver.tap(screen.findViewById(R.id.btnPtoPSendMoney));
        confirmCharges(me.tpin);
        awaitDialog("Transfer of Rs.730.00 successful");
        // The mobile transfer sends an empty account number, so this payment cannot fall back on
        // the account of the IFSC payment made just before in the same login.
        assertEquals("", app.server.last("IMPS_Transfer").get("Account_Number"));
        assertEquals("9123456780", app.server.last("IMPS_Transfer").get("Rec_Mobile_Num"));
        assertEquals("9001234", app.server.last("IMPS_Transfer").get("Rec_MMID"));
        // The newest transaction sits at index 0, and its description joins mobile and MMID with a
        // slash.
        assertEquals("IMPS to 9123456780/9001234", me.transactions.get(0).getString("Description"));
        // 3728.2 − 730 − 5 − 0.9 = 2992.3 after both payments.
        assertEquals(5000 - 1260 - 10 - 1.8 - 730 - 5 - 0.9, me.balance, 0.001);
        // The MMID account holder, starting at 250, is credited the 730 alone.
        assertEquals(250 + 730, app.server.wallet.customers.get("9123456780").balance, 0.001);
    }

    /**
     * Rs 415 by the Wallet transfer tile, then Money transfer > Send money in the same login: the mobile field opens
     * the saved wallet beneficiaries at the first tap, and the one picked there is paid.
     */
    @Test
    public void m13_sendMoneyToASavedWalletBeneficiary() throws Exception {
        // Seeds two wallet beneficiaries in order; the wallet transfer list's first row is
        // expected to be the first one seeded, as the number awaited below checks.
        addBeneficiary("Wallet", "Ravi Kumar", "9123456780", "");
        addBeneficiary("Wallet", "Kiran Naik", AppDriver.AGENT, "");
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Wallet transfer");
        NewWalletTransferActivity list = AppDriver.next(home, NewWalletTransferActivity.class);
        // The transfer form opens from the first row, and the await below checks it holds that
        // beneficiary's number before an amount is typed.
        clickFirstRow(list, R.id.recyclerView);
        NewWalletBenfTransferFragment form = AppDriver.next(list, NewWalletBenfTransferFragment.class);
        AppDriver.await("Ravi's number", () -> form.findViewById(R.id.editTextMobile) != null
                && "9123456780".equals(((TextView) form.findViewById(R.id.editTextMobile)).getText().toString()));
        AppDriver.type(form.findViewById(R.id.editTextAmount), "415");
        AppDriver.tap(form.findViewById(R.id.buttonPay));
        // The wallet transfer confirmation takes a TPIN; no charges step comes between Pay and
        // TPIN here.
        confirmWithTpin(me.tpin);
        awaitDialog("Rs.415.00 sent to Ravi Kumar");
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // The success dialog's confirm leads back home, and from there the same login goes on to
        // Money transfer > Send money.
        FundTransferNew grid = openMoneyTransfer(AppDriver.next(form, MainActivity.class));
        AppDriver.tapText(grid.findViewById(R.id.imps_grid), "Send money");
        SendMoney screen = AppDriver.next(grid, SendMoney.class);
        // The second payee is the agent's wallet; the picker is the same saved-beneficiary screen
        // the IMPS fields use.
        pickBeneficiary(screen, R.id.etFSMmobile, "Kiran Naik");
        AppDriver.type(screen.findViewById(R.id.etFSMamount), "275");
        AppDriver.screenshot(screen, "m13-send-money-filled");
        AppDriver.tap(screen.findViewById(R.id.btnFSMSend));
        confirmWithTpin(me.tpin);
        awaitDialog("Rs.275.00 sent to Kiran Naik");
        assertEquals(AppDriver.AGENT, app.server.last("Wallet_Transfer").get("Rec_Mobile_Num"));
        // Wallet transfers here carry no charges: 5000 − 415 − 275 = 4310.
        assertEquals(5000 - 415 - 275, me.balance, 0.001);
        assertEquals(250 + 415, app.server.wallet.customers.get("9123456780").balance, 0.001);
        // The agent's wallet starts at 20000, as in the agent tests, and receives the 275.
        assertEquals(20000 + 275, app.server.wallet.customers.get(AppDriver.AGENT).balance, 0.001);
    }

    /** IMPS to mobile: an amount of ten digits, past an int, is taken on to its charges, not a crash. */
    @Test
    public void m9_tenDigitAmountToMobileGoesOnToCharges() throws Exception {
        // Only the MMID beneficiary is needed, because the test stops once the charges are asked
        // for.
        addBeneficiary("MMID", "Ravi Kumar", "9123456780", "9001234");
        Imps_new imps = openImpsMenu(app.startAndLogin());
        AppDriver.tapText(imps.findViewById(R.id.imps_grid), "To mobile (MMID)");
        PtoPActivity screen = AppDriver.next(imps, PtoPActivity.class);
        pickBeneficiary(screen, R.id.etPtoPMobileNumber, "Ravi Kumar");
        // 3000000000 is larger than Integer.MAX_VALUE (2147483647), so an int parse of it would
        // throw.
        AppDriver.type(screen.findViewById(R.id.etPtoPAmount), "3000000000");
        AppDriver.tap(screen.findViewById(R.id.btnPtoPSendMoney));
        AppDriver.await("the charges", () -> app.server.last("Get_IMPS_Charges") != null);
        // The value is compared as a double rather than as a string, so any decimal formatting the
        // app gives 3e9 passes.
        assertEquals(3e9, Double.parseDouble(app.server.last("Get_IMPS_Charges").get("Amount")), 0.001);
    }

    @Test
    public void m8_wrongTpinRefusedAboveTpinLimit() throws Exception {
        // A balance of 20000 covers the 6000 payment and its charges, so the refusal can only come
        // from the TPIN.
        me.balance = 20000;
        addBeneficiary("IFSC", "Kiran Das", "123456789012", "SBIN0001234");
        NewFundTransferActivity screen = openBankTransfer();
        // "9999" is passed as the TPIN; the customer's real TPIN is me.tpin, as the other tests
        // use.
        payImps(screen, "6000", "9999");
        AppDriver.await("the transfer", () -> app.server.last("IMPS_Transfer") != null);
        // The typed TPIN is what the request carries, so the server, not the app, is what refuses
        // it.
        assertEquals("9999", app.server.last("IMPS_Transfer").get("TPIN"));
        AppDriver.await("the refusal", () -> AppDriver.latestDialog() instanceof SweetAlertDialog
                && "Invalid TPIN".equals(((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString()));
        // No money moved: the balance is still the 20000 set above.
        assertEquals(20000, me.balance, 0.001);
    }

    /** Picks the first row the IFSC search shows and hands its result back to the finder, as Android would. */
    private static void pickFirst(FindIFSCCode finder) {
        // Each pick opens a fresh SearchIFSCActivity from the finder; the first row is tapped, and
        // its result is delivered back to the finder.
        SearchIFSCActivity search = AppDriver.next(finder, SearchIFSCActivity.class);
        clickFirstRow(search, R.id.recyclerView);
        shadowOf(finder).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void m12_findIfscForNewBeneficiary() throws Exception {
        NewFundTransferActivity screen = openBankTransfer();
        AppDriver.await("the add button", () -> screen.findViewById(R.id.buttonAddBeneficiary) != null);
        AppDriver.tap(screen.findViewById(R.id.buttonAddBeneficiary));
        AppDriver.await("the beneficiary form", () -> screen.findViewById(R.id.id_search_button) != null);
        AppDriver.tap(screen.findViewById(R.id.id_search_button));
        FindIFSCCode finder = AppDriver.next(screen, FindIFSCCode.class);
        // Four rounds of search screens, each started by the finder after the previous result.
        for (int i = 0; i < 4; i++) pickFirst(finder);  // bank, state, district, branch
        assertEquals("Verified IFSC Code: CNRB0000123", ((TextView) finder.findViewById(R.id.ifscCodeFetched)).getText().toString());
        AppDriver.tap(finder.findViewById(R.id.continuefinish));
        // Hands the finder's verified code back to the transfer screen, which puts it into the
        // beneficiary form's IFSC box.
        shadowOf(screen).receiveResult(finder.getIntent(), shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());
        AppDriver.await("the IFSC in the form", () -> "CNRB0000123".equals(((TextView) screen.findViewById(R.id.etPtoAIFSC)).getText().toString()));
        AppDriver.screenshot(screen, "m12-ifsc-found");
    }

    /** On the agent IMPS screen: the sender's mobile typed and verified. */
    private static void verifySender(AgentIMPSActivity agent, String mobile) {
        // Typing the mobile and tapping Verify leads either to the enrolment dialogs for an
        // unknown sender or straight to the sender's status screen for one already on the agent's
        // dmtSenders.
        AppDriver.type(agent.findViewById(R.id.mobile), mobile);
        AppDriver.tap(agent.findViewById(R.id.buttonVerify));
    }

    @Test
    public void m14_agentEnrolsWalkInSenderAndSendsAboveTpinLimit() throws Exception {
        // The agent's record is kept to check the sender it enrols, the TPIN it uses and its
        // balance, which starts at 20000.
        Wallet.Customer agent = app.server.wallet.customers.get(AppDriver.AGENT);
        MainActivity home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "Agent IMPS");
        AgentIMPSActivity enrol = AppDriver.next(home, AgentIMPSActivity.class);
        verifySender(enrol, "9988001122");
        // The sender's number is seeded nowhere, so the server reports no such customer, and
        // accepting that dialog starts the OTP enrolment.
        confirm("Customer Does Not Exist");
        // The sender reads out the OTP the wallet server sent to the sender's mobile.
        AppDriver.await("the OTP sent", () -> ScreensHandlers.smsOtp(app.server.wallet, "9988001122") != null && enrol.findViewById(R.id.timerLayout).isShown());
        // The OTP is read back from the wallet server's own record of the SMS it sent, and typed
        // as the sender would read it out.
        AppDriver.type(enrol.findViewById(R.id.txt_pin_entry), ScreensHandlers.smsOtp(app.server.wallet, "9988001122"));
        android.widget.Spinner proof = enrol.findViewById(R.id.updatePOI);
        // The details form counts as ready only when it is visible and its proof-of-identity
        // spinner holds three entries, so selection index 1 exists.
        AppDriver.await("the sender's details form", () -> enrol.findViewById(R.id.layoutMain).isShown() && proof.getCount() == 3);
        proof.setSelection(1);
        AppDriver.type(enrol.findViewById(R.id.etupdatePOI), "BQRPK4821M");
        AppDriver.type(enrol.findViewById(R.id.Regname), "Lata Devi");
        View dob = enrol.findViewById(R.id.etdateofbirth);
        AppDriver.tap(dob);
        AppDriver.await("the date picker", () -> AppDriver.latestDialog() instanceof android.app.DatePickerDialog);
        ((android.app.DatePickerDialog) AppDriver.latestDialog()).updateDate(1985, 10, 2);
        AppDriver.tap(((android.app.DatePickerDialog) AppDriver.latestDialog()).getButton(android.app.DatePickerDialog.BUTTON_POSITIVE));
        // The date field is filled by the picker's positive button, and is checked non-empty
        // before submitting.
        AppDriver.await("the date of birth", () -> ((TextView) dob).length() > 0);
        AppDriver.screenshot(enrol, "m14-sender-form");
        AppDriver.tap(enrol.findViewById(R.id.buttonSubmit));
        SenderDetailsStatusActivity sender = AppDriver.next(enrol, SenderDetailsStatusActivity.class);
        // Submitting stores the sender on the agent's record under dmtSenders, keyed by the
        // sender's mobile.
        assertEquals("Lata Devi", ((JSONObject) agent.values.get("dmtSenders")).getJSONObject("9988001122").getString("Name"));

        AppDriver.tap(sender.findViewById(R.id.buttonAddBeneficiary));
        AddBenefeciaryAgentIMPS add = AppDriver.next(sender, AddBenefeciaryAgentIMPS.class);
        AppDriver.type(add.findViewById(R.id.etBeneficiaryName), "Kiran Das");
        AppDriver.tap(add.findViewById(R.id.etBankList));
        // The bank list here is a SearchableListDialog fragment over the activity, not a separate
        // screen, so no result has to be handed back.
        android.widget.ListView banks = (android.widget.ListView) inDialogFragment(add, SearchableListDialog.class, R.id.listView);
        AppDriver.tapText(banks, "State Bank of India");
        AppDriver.await("the bank chosen", () -> "State Bank of India".contentEquals(((TextView) add.findViewById(R.id.etBankList)).getText()));
        AppDriver.type(add.findViewById(R.id.etPtoABankAccNo), "123456789012");
        AppDriver.type(add.findViewById(R.id.etPtoABankAccNoConf), "123456789012");
        AppDriver.type(add.findViewById(R.id.etFAMamount), "25000");
        ((TextView) add.findViewById(R.id.etPtoAIFSC)).setText("");
        // The IFSC box is cleared first so it holds only the code typed next and not one the bank
        // pick put in.
        AppDriver.type(add.findViewById(R.id.etPtoAIFSC), "SBIN0001234");
        AppDriver.await("the form filled", () -> "SBIN0001234".contentEquals(((TextView) add.findViewById(R.id.etPtoAIFSC)).getText()));
        AppDriver.screenshot(add, "m14-add-beneficiary");
        // Validation goes through two dialogs, accepting the validation and then the validated
        // name; the request carries the typed account number.
        AppDriver.tap(add.findViewById(R.id.validateButton));
        confirm("Validate account");
        confirm("Account validated: KIRAN DAS");
        assertEquals("123456789012", app.server.last("SemiC3_TA_Partner_ValidateIMPS_Requests").get("Accountnumber"));
        AppDriver.tap(add.findViewById(R.id.btnAddBeneficiary));
        // Adding the beneficiary shows a confirmation and then a message, and both are accepted.
        confirm("Confirmation Add beneficiary");
        confirm("Message Add beneficiary");

        // After adding, the app returns to a new AgentIMPSActivity, where the sender is verified
        // again and this time reaches the status screen directly.
        AgentIMPSActivity again = AppDriver.next(add, AgentIMPSActivity.class);
        verifySender(again, "9988001122");
        SenderDetailsStatusActivity known = AppDriver.next(again, SenderDetailsStatusActivity.class);
        AppDriver.await("the beneficiary", () -> ((RecyclerView) known.findViewById(R.id.recyclerView)).getChildCount() > 0);
        AppDriver.screenshot(known, "m14-sender-beneficiaries");
        AppDriver.tap(((RecyclerView) known.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.transferButton));
        AgentIMPSTransferActivity transfer = AppDriver.next(known, AgentIMPSTransferActivity.class);
        AppDriver.type(transfer.findViewById(R.id.editTextAmount), "6000");
        AppDriver.tap(transfer.findViewById(R.id.buttonPay));
        // The agent transfer's confirmation shows the net payable amount, then asks for the TPIN
        // on the screen's own prompt.
        confirm("Net Payable Amount");
        enterTpin(transfer, agent.tpin);
        awaitDialog("Transfer of Rs.6000.00 successful");
        assertEquals(agent.tpin, app.server.last("IMPS_Transfer").get("TPIN"));
        assertEquals("123456789012", app.server.last("IMPS_Transfer").get("Account_Number"));
        // 20000 − 1 (validation) − 6000 − 10 − 1.8 = 13987.2, with the same 10 and 1.8 charges as
        // the 1260 payment.
        assertEquals(20000 - 1 - 6000 - 10 - 1.8, agent.balance, 0.001);
        AppDriver.screenshot(transfer, "m14-agent-imps-done");
    }

    /** Agent IMPS for a sender the agent enrolled before: the sender verified, then the beneficiary form. */
    private AddBenefeciaryAgentIMPS agentAddBeneficiaryForm() throws Exception {
        // Seeds the sender on the agent's dmtSenders with no beneficiaries, so verification skips
        // enrolment and leads to the sender's status screen.
        app.server.wallet.customers.get(AppDriver.AGENT).values.put("dmtSenders", new JSONObject().put("9988001122", new JSONObject()
                .put("Name", "Lata Devi").put("ID", "S501").put("Beneficiaries", new org.json.JSONArray())));
        MainActivity home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "Agent IMPS");
        AgentIMPSActivity agent = AppDriver.next(home, AgentIMPSActivity.class);
        verifySender(agent, "9988001122");
        SenderDetailsStatusActivity sender = AppDriver.next(agent, SenderDetailsStatusActivity.class);
        AppDriver.tap(sender.findViewById(R.id.buttonAddBeneficiary));
        return AppDriver.next(sender, AddBenefeciaryAgentIMPS.class);
    }

    /** A transfer limit with paise (the field takes a decimal point) is accepted, and the beneficiary is added. */
    @Test
    public void m14_agentBeneficiaryLimitWithPaise() throws Exception {
        AddBenefeciaryAgentIMPS add = agentAddBeneficiaryForm();
        AppDriver.type(add.findViewById(R.id.etBeneficiaryName), "Kiran Das");
        AppDriver.tap(add.findViewById(R.id.etBankList));
        AppDriver.tapText(inDialogFragment(add, SearchableListDialog.class, R.id.listView), "State Bank of India");
        AppDriver.await("the bank chosen", () -> "State Bank of India".contentEquals(((TextView) add.findViewById(R.id.etBankList)).getText()));
        AppDriver.type(add.findViewById(R.id.etPtoABankAccNo), "123456789012");
        AppDriver.type(add.findViewById(R.id.etPtoABankAccNoConf), "123456789012");
        // The limit carries two decimal places, which the field accepts.
        AppDriver.type(add.findViewById(R.id.etFAMamount), "25000.50");
        ((TextView) add.findViewById(R.id.etPtoAIFSC)).setText("");
        AppDriver.type(add.findViewById(R.id.etPtoAIFSC), "SBIN0001234");
        AppDriver.tap(add.findViewById(R.id.btnAddBeneficiary));
        confirm("Confirmation Add beneficiary");
        awaitDialog("Message Add beneficiary");
        // No validation step runs before the add here; the add request reaching the server with
        // the IFSC shows the limit did not stop the form.
        assertEquals("SBIN0001234", app.server.last("SemiC3_DMT_Beneficiary_Details").get("IFSC"));
    }

    /** The MMID radio button brings the mobile and MMID form, and the beneficiary is added by MMID. */
    @Test
    public void m14_agentBeneficiaryByMmidRadio() throws Exception {
        AddBenefeciaryAgentIMPS add = agentAddBeneficiaryForm();
        // Switching to MMID shows the mobile, confirm-mobile, MMID and MMID-limit fields used
        // below.
        AppDriver.tap(add.findViewById(R.id.radioMMID));
        AppDriver.type(add.findViewById(R.id.etBeneficiaryName), "Ravi Kumar");
        AppDriver.tap(add.findViewById(R.id.etBankList));
        AppDriver.tapText(inDialogFragment(add, SearchableListDialog.class, R.id.listView), "TA Wallet");
        AppDriver.await("the bank chosen", () -> "TA Wallet".contentEquals(((TextView) add.findViewById(R.id.etBankList)).getText()));
        AppDriver.type(add.findViewById(R.id.etMMIDMobileNum), "9123456780");
        AppDriver.type(add.findViewById(R.id.etMMIDMobileNumConf), "9123456780");
        AppDriver.type(add.findViewById(R.id.etmmidmaxlimit), "5000");
        ((TextView) add.findViewById(R.id.etMMID)).setText("");
        // The MMID box is cleared first so it holds only the MMID typed next.
        AppDriver.type(add.findViewById(R.id.etMMID), "9001234");
        AppDriver.tap(add.findViewById(R.id.btnAddBeneficiary));
        confirm("Confirmation Add beneficiary");
        awaitDialog("Message Add beneficiary");
        // The add request names the kind as "MMID" and carries the MMID in its own key.
        assertEquals("MMID", app.server.last("SemiC3_DMT_Beneficiary_Details").get("Type"));
        assertEquals("9001234", app.server.last("SemiC3_DMT_Beneficiary_Details").get("MMID"));
    }

    /** An agent pays a sender's MMID beneficiary above the TPIN limit: the TPIN typed in the prompt is the one sent, so a wrong one is refused. */
    @Test
    public void m14_agentMmidTransferSendsTheTypedTpin() throws Exception {
        // Seeds a sender with one MMID beneficiary, so the status screen lists it and its transfer
        // button opens the MMID transfer screen.
        Wallet.Customer agent = app.server.wallet.customers.get(AppDriver.AGENT);
        agent.values.put("dmtSenders", new JSONObject().put("9988001122", new JSONObject().put("Name", "Lata Devi").put("ID", "S501")
                .put("Beneficiaries", new org.json.JSONArray().put(new JSONObject().put("Type", "MMID").put("Name", "Ravi Kumar").put("BankName", "TA Wallet")
                        .put("AccountNumber", "9123456780").put("IFSC", "9001234").put("Usage", "0").put("Amount", "0").put("InsertDatetime", "01-12-2026 10:00:00")))));
        MainActivity home = app.login(app.startToLogin(), AppDriver.AGENT, AppDriver.PASSWORD);
        AppDriver.tapTile(home, "Agent IMPS");
        AgentIMPSActivity enrol = AppDriver.next(home, AgentIMPSActivity.class);
        verifySender(enrol, "9988001122");
        SenderDetailsStatusActivity sender = AppDriver.next(enrol, SenderDetailsStatusActivity.class);
        AppDriver.await("the beneficiary", () -> ((RecyclerView) sender.findViewById(R.id.recyclerView)).getChildCount() > 0);
        AppDriver.tap(((RecyclerView) sender.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.transferButton));
        AgentMMIDTransferActivity transfer = AppDriver.next(sender, AgentMMIDTransferActivity.class);
        AppDriver.type(transfer.findViewById(R.id.editTextAmount), "6000");
        AppDriver.tap(transfer.findViewById(R.id.buttonPay));
        confirm("Net Payable Amount");
        // "9999" is typed in place of agent.tpin, and the refusal proves the typed value is the
        // one sent.
        enterTpin(transfer, "9999");
        awaitDialog("Invalid TPIN");
        assertEquals("9999", app.server.last("IMPS_Transfer").get("TPIN"));
        // The agent's 20000 is untouched after the refusal.
        assertEquals(20000, agent.balance, 0.001);
    }

    /** The wallet transfer's add-beneficiary form, with Ravi's name and number typed. */
    private NewWalletAddBenfFragment walletBeneficiaryForm(MainActivity home) {
        // Shared by two m10 tests: it opens the add form from the wallet transfer list and fills
        // everything except the limit, which each caller types and checks differently.
        AppDriver.tapTile(home, "Wallet transfer");
        NewWalletTransferActivity list = AppDriver.next(home, NewWalletTransferActivity.class);
        AppDriver.await("the add button", () -> list.findViewById(R.id.buttonAddBeneficiary) != null);
        AppDriver.tap(list.findViewById(R.id.buttonAddBeneficiary));
        NewWalletAddBenfFragment add = AppDriver.next(list, NewWalletAddBenfFragment.class);
        AppDriver.await("the beneficiary form", () -> add.findViewById(R.id.editTextName) != null);
        AppDriver.type(add.findViewById(R.id.editTextName), "Ravi Kumar");
        AppDriver.type(add.findViewById(R.id.editTextMobile), "9123456780");
        AppDriver.type(add.findViewById(R.id.editTextConfMobile), "9123456780");
        return add;
    }

    @Test
    public void m10_walletToWalletTransfer() throws Exception {
        MainActivity home = app.startAndLogin();
        NewWalletAddBenfFragment add = walletBeneficiaryForm(home);
        // 10000 is typed into the form's amount box as the beneficiary's limit; the transfer below
        // is 300.
        AppDriver.type(add.findViewById(R.id.editTextAmount), "10000");
        AppDriver.screenshot(add, "m10-add-beneficiary");
        AppDriver.tap(add.findViewById(R.id.buttonSave));
        confirm("Add beneficiary");
        enterTpin(add, me.tpin);
        // The form screen finishing is the sign the add completed, together with the server having
        // seen the add request.
        AppDriver.await("the beneficiary added", () -> app.server.last("IMPS_AddBeneficiary") != null && add.isFinishing());
        // Adding through the screen puts the mobile under BeneficiaryAccountNumber, the same key
        // addBeneficiary fills.
        assertEquals("9123456780", me.beneficiaries.get(0).getString("BeneficiaryAccountNumber"));
        // Back on the home screen, the wallet transfer list holds Ravi.
        AppDriver.tapTile(home, "Wallet transfer");
        NewWalletTransferActivity again = AppDriver.next(home, NewWalletTransferActivity.class);
        clickFirstRow(again, R.id.recyclerView);
        NewWalletBenfTransferFragment form = AppDriver.next(again, NewWalletBenfTransferFragment.class);
        AppDriver.await("the form", () -> form.findViewById(R.id.editTextMobile) != null);
        AppDriver.await("the beneficiary's number", () -> "9123456780".equals(((TextView) form.findViewById(R.id.editTextMobile)).getText().toString()));
        AppDriver.type(form.findViewById(R.id.editTextAmount), "300");
        AppDriver.tap(form.findViewById(R.id.buttonPay));
        // The confirmation names the amount with a rupee sign and two decimals, and the
        // recipient's number.
        awaitDialog("Transfer amount: ₹300.00 to 9123456780");
        UpiJobsTest.screenshotDialog("m10-wallet-transfer-confirmation");
        confirmWithTpin(me.tpin);
        AppDriver.await("the transfer", () -> app.server.last("Wallet_Transfer") != null && me.balance < 5000);
        // No charges on wallet transfers: 5000 − 300 = 4700.
        assertEquals(4700, me.balance, 0.001);
        // 250 + 300 = 550 for the recipient.
        assertEquals(550, app.server.wallet.customers.get("9123456780").balance, 0.001);
    }

    /** A grouped limit ("1,000") on the wallet beneficiary form asks for a valid amount; the beneficiary is then added. */
    @Test
    public void m10_walletBeneficiaryGroupedLimitAsksForAValidAmount() throws Exception {
        MainActivity home = app.startAndLogin();
        NewWalletAddBenfFragment add = walletBeneficiaryForm(home);
        // A grouped amount with a comma is refused with an error on the amount's input layout, not
        // with a dialog.
        AppDriver.type(add.findViewById(R.id.editTextAmount), "1,000");
        AppDriver.tap(add.findViewById(R.id.buttonSave));
        assertEquals("Please enter a valid amount", String.valueOf(((com.google.android.material.textfield.TextInputLayout) add.findViewById(R.id.textInputLayoutAmount)).getError()));
        ((TextView) add.findViewById(R.id.editTextAmount)).setText("");
        // The refused text is cleared first so the field holds only "1000".
        AppDriver.type(add.findViewById(R.id.editTextAmount), "1000");
        AppDriver.tap(add.findViewById(R.id.buttonSave));
        confirm("Add beneficiary");
        enterTpin(add, me.tpin);
        AppDriver.await("the beneficiary added", () -> app.server.last("IMPS_AddBeneficiary") != null);
        // The accepted limit reaches the server as "1000.0".
        assertEquals("1000.0", app.server.last("IMPS_AddBeneficiary").get("Amount"));
    }

    /** The wallet transfer list is put on the screen once; back from another screen it is kept and lists a beneficiary added meanwhile. */
    @Test
    public void m10_walletListShownOnceAndReloadedOnReturn() throws Exception {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Wallet transfer");
        android.content.Intent[] started = new android.content.Intent[1];
        // The tile's Intent is captured rather than letting the driver run the screen, so the test
        // holds its own ActivityController and can drive the lifecycle by hand.
        AppDriver.await("the wallet list", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        // setup() runs the screen through create, start and resume; the await below then lets its
        // beneficiary request reach the server.
        org.robolectric.android.controller.ActivityController<NewWalletTransferActivity> list =
                org.robolectric.Robolectric.buildActivity(NewWalletTransferActivity.class, started[0]).setup();
        AppDriver.await("the beneficiaries", () -> app.server.last("IMPS_GetBeneficiaries") != null);
        // One back-stack entry means the list fragment was put on the screen once.
        assertEquals(1, list.get().getSupportFragmentManager().getBackStackEntryCount());
        addBeneficiary("Wallet", "Ravi Kumar", "9123456780", "");
        // The beneficiary is seeded while the screen is already up; stopping and restarting mimics
        // a return from another screen, and the list must reload to show it.
        list.pause().stop().restart().resume(); // as back from the add screen
        RecyclerView rows = list.get().findViewById(R.id.recyclerView);
        AppDriver.await("Ravi listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // Still one back-stack entry after the return, so the reload refreshed the list without
        // stacking the fragment again.
        assertEquals(1, list.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void m13_requestMoneyFromWalletUser() throws Exception {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Money transfer");
        FundTransferNew grid = AppDriver.next(home, FundTransferNew.class);
        // The grid's cells are matched by their visible text, not by position.
        GridView cells = grid.findViewById(R.id.imps_grid);
        AppDriver.tapText(cells, "Request money");
        RequestMoney screen = AppDriver.next(grid, RequestMoney.class);
        AppDriver.type(screen.findViewById(R.id.etFRMmobile), "9123456780");
        AppDriver.type(screen.findViewById(R.id.etFRMamount), "150");
        AppDriver.tap(screen.findViewById(R.id.btnFRMRequestMoney));
        // The request confirmation has no TPIN field, so "" is passed and nothing is typed.
        confirmWithTpin("");
        AppDriver.await("the request", () -> app.server.last("Request_Money") != null);
        assertEquals("9123456780", app.server.last("Request_Money").get("Rec_Mobile_Num"));
        // The server adds the request to the recipient's moneyRequests array; exactly one entry
        // shows it was recorded once.
        assertEquals(1, ((org.json.JSONArray) app.server.wallet.customers.get("9123456780").values.get("moneyRequests")).length());
    }

    @Test
    public void m11_addValidatedBeneficiaryAndRemoveIt() throws Exception {
        NewFundTransferActivity screen = openBankTransfer();
        // The validated add takes 1 from the balance; no transfer is made.
        addIfscBeneficiary(screen, "123456789012", "SBIN0001234");
        assertEquals("KIRAN DAS", me.beneficiaries.get(0).getString("BeneficiaryName"));
        // 5000 − 1 = 4999 after validation.
        assertEquals(4999, me.balance, 0.001);
        AppDriver.await("the beneficiary listed", () -> ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildCount() == 1);
        View row = ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("A/c No: 123456789012", ((TextView) row.findViewById(R.id.textViewAccountNo)).getText().toString());
        AppDriver.screenshot(screen, "m11-beneficiary-added");
        // Tapping the row opens the transfer form, which also carries the Delete button.
        clickFirstRow(screen, R.id.recyclerView);
        AppDriver.await("the transfer form", () -> screen.findViewById(R.id.buttonDelete) != null);
        AppDriver.tap(screen.findViewById(R.id.buttonDelete));
        // The delete confirmation has no TPIN field, so "" is passed.
        confirmWithTpin("");
        AppDriver.await("the removal", () -> app.server.last("IMPS_RemoveBeneficiary") != null);
        assertEquals("123456789012", app.server.last("IMPS_RemoveBeneficiary").get("AccountNumber"));
        // Removal empties the server's list of the only beneficiary.
        assertTrue(me.beneficiaries.isEmpty());
    }

    /**
     * Money transfer > Add beneficiary adds an account by IFSC; Remove beneficiary lists every kind and removes the one
     * tapped; bank transfers after it (the Bank transfer tile, then To bank account) go to the account and IFSC their
     * own screen chose, not the removed one's.
     */
    @Test
    public void m11_addAndRemoveFromTheMoneyTransferMenu() throws Exception {
        addBeneficiary("MMID", "Ravi Kumar", "9123456780", "9001234");
        addBeneficiary("IFSC", "Kiran Das", "123456789012", "SBIN0001234");
        MainActivity home = app.startAndLogin();
        FundTransferNew grid = openMoneyTransfer(home);
        AppDriver.tapText(grid.findViewById(R.id.imps_grid), "Add beneficiary");
        AddBenefeciaryIMPS add = AppDriver.next(grid, AddBenefeciaryIMPS.class);
        // The Wallet kind drops the shared name and bank boxes (not left empty on the form); IFSC brings them back.
        android.widget.Spinner kind = add.findViewById(R.id.spinChangeBenfType);
        // Index 2 is the Wallet kind and index 0 the IFSC kind; these are the positions the checks
        // below depend on.
        kind.setSelection(2);
        AppDriver.await("the wallet form", () -> !add.findViewById(R.id.input_layout_BankList).isShown() && !add.findViewById(R.id.input_layout_BeneficiaryName).isShown());
        kind.setSelection(0);
        AppDriver.await("the IFSC form", () -> add.findViewById(R.id.input_layout_BankList).isShown());
        AppDriver.type(add.findViewById(R.id.etBeneficiaryName), "Asha Rao");
        AppDriver.tap(add.findViewById(R.id.etBankList));
        AppDriver.tapText(inDialogFragment(add, SearchableListDialog.class, R.id.listView), "State Bank of India");
        TextView ifsc = add.findViewById(R.id.etPtoAIFSC);
        AppDriver.await("the bank's IFSC", () -> "SBIN0000001".contentEquals(ifsc.getText()));
        AppDriver.type(add.findViewById(R.id.etPtoABankAccNo), "998877665544");
        AppDriver.type(add.findViewById(R.id.etPtoABankAccNoConf), "998877665544");
        ifsc.setText("");
        AppDriver.type(ifsc, "SBIN0009999");
        AppDriver.type(add.findViewById(R.id.etFAMamount), "25000");
        AppDriver.screenshot(add, "m11-add-beneficiary");
        AppDriver.tap(add.findViewById(R.id.btnAddBeneficiary));
        confirm("Add beneficiary");
        enterTpin(add, me.tpin);
        awaitDialog("Beneficiary Asha Rao added");
        assertEquals("IFSC", app.server.last("IMPS_AddBeneficiary").get("Statement_Type"));
        // The two seeded beneficiaries stay at indexes 0 and 1, so the one added through the
        // screen is at index 2.
        assertEquals("SBIN0009999", me.beneficiaries.get(2).getString("BeneficiaryIFSC"));
        assertEquals("998877665544", me.beneficiaries.get(2).getString("BeneficiaryAccountNumber"));
        // The add screen is finished by hand so the next tap on the grid starts the remove screen
        // from the grid.
        add.finish();
        AppDriver.tapText(grid.findViewById(R.id.imps_grid), "Remove beneficiary");
        RemoveBeneficiaryIMPS remove = AppDriver.next(grid, RemoveBeneficiaryIMPS.class);
        // Remove beneficiary asks the server for every kind ("ALL") rather than for a single kind.
        assertEquals("ALL", app.server.last("IMPS_GetBeneficiaries").get("Statement_Type"));
        RecyclerView list = remove.findViewById(R.id.recycleBeneficiary);
        // Three rows: the two seeded beneficiaries and the one just added.
        AppDriver.await("every beneficiary", () -> list.getChildCount() == 3);
        AppDriver.screenshot(remove, "m11-remove-beneficiary");
        // Row index 2 is the beneficiary just added, as the name check confirms.
        View asha = list.getChildAt(2);
        assertEquals("Asha Rao", ((TextView) asha.findViewById(R.id.name)).getText().toString());
        AppDriver.tap(asha.findViewById(R.id.button_delete));
        awaitDialog("Do you want to remove this beneficiary?");
        UpiJobsTest.screenshotDialog("m11-remove-question");
        // Cancelling must leave everything as it was: dialog closed, no removal request, three
        // rows and three beneficiaries.
        UpiJobsTest.tapInDialog("No, cancel");
        assertFalse(AppDriver.latestDialog().isShowing());
        assertEquals(null, app.server.last("IMPS_RemoveBeneficiary"));
        assertEquals(3, list.getChildCount());
        assertEquals(3, me.beneficiaries.size());
        AppDriver.tap(asha.findViewById(R.id.button_delete));
        // The second attempt confirms the same question, and the list then drops to two rows.
        confirm("Do you want to remove this beneficiary?");
        AppDriver.await("the list without Asha Rao", () -> app.server.last("IMPS_RemoveBeneficiary") != null && list.getChildCount() == 2);
        assertEquals("998877665544", app.server.last("IMPS_RemoveBeneficiary").get("AccountNumber"));
        // Both lists are asked again: the remove list (ALL), and the IFSC list the account picker offers.
        AppDriver.await("the lists asked again", () -> {
            // Holds the server's received list's own lock while scanning it, so the loop reads it
            // only while no other code that holds that lock is changing it.
            synchronized (app.server.received) {
                java.util.List<String> after = new java.util.ArrayList<>();
                // Scans from the removal request to the end of the received list and collects the
                // Statement_Type of each beneficiaries request sent after it.
                for (int i = app.server.received.indexOf(app.server.last("IMPS_RemoveBeneficiary")); i < app.server.received.size(); i++) {
                    if (app.server.received.get(i).type.equals("IMPS_GetBeneficiaries")) after.add(app.server.received.get(i).get("Statement_Type"));
                }
                // Both kinds must appear after the removal: "ALL" for the remove list and "IFSC"
                // for the account picker.
                return after.contains("ALL") && after.contains("IFSC");
            }
        });
        // The server keeps the two seeded beneficiaries.
        assertEquals(2, me.beneficiaries.size());
        assertEquals("Ravi Kumar", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        AppDriver.screenshot(remove, "m11-beneficiary-removed");
        remove.finish();
        grid.finish();
        AppDriver.tapTile(home, "Bank transfer");
        NewFundTransferActivity tile = AppDriver.next(home, NewFundTransferActivity.class);
        // The bank transfer tile pays its first listed beneficiary; the check below shows it is
        // still the seeded IFSC one and not the one just removed.
        payImps(tile, "100", me.tpin);
        awaitDialog("Transfer of Rs.100.00 successful");
        assertEquals("SBIN0001234", app.server.last("IMPS_Transfer").get("IFSC_Code"));
        AppDriver.tap(AppDriver.latestDialog().findViewById(R.id.confirm_button));
        // The success dialog leads home, and the same login pays again through IMPS > To bank
        // account, where payKiranByAccount checks account and IFSC on its own.
        payKiranByAccount(AppDriver.next(tile, MainActivity.class), "100");
    }

    @Test
    public void m15_retrieveMmid() throws Exception {
        MainActivity home = app.startAndLogin();
        AppDriver.tapTile(home, "Money transfer");
        FundTransferNew grid = AppDriver.next(home, FundTransferNew.class);
        AppDriver.tapText(grid.findViewById(R.id.imps_grid), "IMPS");
        Imps_new imps = AppDriver.next(grid, Imps_new.class);
        AppDriver.tapText(imps.findViewById(R.id.imps_grid), "Retrieve MMID");
        // Retrieve MMID needs no form: the MMID comes back straight into a SweetAlert message.
        AppDriver.await("the MMID", () -> AppDriver.latestDialog() instanceof SweetAlertDialog
                && ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString().equals("Your MMID is 9001234"));
        // The newest request the server received is Retrieve_MMID, so nothing else was sent after
        // it.
        assertEquals("Retrieve_MMID", app.server.received.get(app.server.received.size() - 1).type);
    }
}
