package com.ta.wallet.tawallet.money;

import static org.junit.Assert.assertEquals;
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
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import android.widget.GridView;

import com.ta.wallet.tawallet.agent.View.Activities.FundTransferNew;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.AgentIMPSActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.AgentIMPSTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS.SenderDetailsStatusActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Imps_new;
import com.ta.wallet.tawallet.agent.View.Activities.NewFundTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NewWalletBenfTransferFragment;
import com.ta.wallet.tawallet.agent.View.Activities.NewWalletTransferActivity;
import com.ta.wallet.tawallet.agent.View.Activities.RequestMoney;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.FindIFSCCode;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.SearchIFSCActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.IMPSChargesFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.ToMMIDFragment;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.Wallet;

/** Part money: bank and wallet transfers and their beneficiaries (M8-M15). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {
    AppDriver app;
    Wallet.Customer me;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        me = app.server.wallet.customers.get(AppDriver.MOBILE);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void addBeneficiary(String type, String name, String account, String ifsc) throws Exception {
        me.beneficiaries.add(new JSONObject().put("BeneficiaryType", type).put("BeneficiaryName", name).put("BeneficiaryBank", "State Bank")
                .put("BeneficiaryAccountNumber", account).put("BeneficiaryIFSC", ifsc).put("UserDefinedLimit", "50000")
                .put("BeneficiaryMobileNumber", account).put("BeneficiaryMMID", ifsc));
    }

    private NewFundTransferActivity openBankTransfer() {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("BankTransfer");
        return AppDriver.next(home, NewFundTransferActivity.class);
    }

    private static void clickFirstRow(Activity screen, int listId) {
        AppDriver.await("a row in the list", () -> {
            RecyclerView list = screen.findViewById(listId);
            return list != null && list.getChildCount() > 0;
        });
        ((RecyclerView) screen.findViewById(listId)).getChildAt(0).performClick();
    }

    private static View inDialogFragment(FragmentActivity screen, Class<? extends Fragment> type, int id) {
        View[] found = new View[1];
        AppDriver.await(type.getSimpleName(), () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f.getView().findViewById(id);
            return found[0] != null;
        });
        return found[0];
    }

    private static void confirmWithTpin(String tpin) {
        AppDriver.await("the confirmation dialog", () -> AppDriver.latestDialog() instanceof SweetAlertDialog && AppDriver.latestDialog().isShowing());
        SweetAlertDialog dialog = (SweetAlertDialog) AppDriver.latestDialog();
        if (dialog.inputEditText.getVisibility() == View.VISIBLE) AppDriver.type(dialog.inputEditText, tpin);
        dialog.findViewById(R.id.confirm_button).performClick();
    }

    private void payImps(NewFundTransferActivity screen, String amount, String tpin) {
        clickFirstRow(screen, R.id.recyclerView);
        AppDriver.await("the transfer form", () -> screen.findViewById(R.id.editTextAmount) != null);
        AppDriver.await("the limits", () -> app.server.last("Get_Account_holder_TransactionLimit") != null);
        AppDriver.type(screen.findViewById(R.id.editTextAmount), amount);
        screen.findViewById(R.id.buttonPay).performClick();
        inDialogFragment(screen, IMPSChargesFragment.class, R.id.buttonProceed).performClick();
        confirmWithTpin(tpin);
    }

    @Test
    public void m8_bankTransferByIfsc() throws Exception {
        addBeneficiary("IFSC", "Kiran Das", "123456789012", "SBIN0001234");
        NewFundTransferActivity screen = openBankTransfer();
        payImps(screen, "1000", me.tpin);
        AppDriver.await("the transfer", () -> app.server.last("IMPS_Transfer") != null);
        assertEquals(app.server.last("IMPS_Transfer").xml, "1000.0", app.server.last("IMPS_Transfer").get("Amount"));
        AppDriver.await("the debit", () -> me.balance < 5000);
        assertEquals("123456789012", app.server.last("IMPS_Transfer").get("Account_Number"));
        assertEquals("SBIN0001234", app.server.last("IMPS_Transfer").get("IFSC_Code"));
        assertEquals(5000 - 1000 - 5 - 0.9, me.balance, 0.001);
        AppDriver.screenshot(screen, "m8-transfer-done");
    }

    @Test
    public void m9_bankTransferByMobileAndMmid() throws Exception {
        addBeneficiary("MMID", "Meena Iyer", "9988776655", "9000123");
        NewFundTransferActivity screen = openBankTransfer();
        screen.viewPager.setCurrentItem(1);
        RecyclerView list = (RecyclerView) inDialogFragment(screen, ToMMIDFragment.class, R.id.recyclerView);
        AppDriver.await("an MMID beneficiary", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        AppDriver.await("the MMID form", () -> screen.findViewById(R.id.editTextMMID) != null);
        AppDriver.type(screen.findViewById(R.id.editTextAmount), "700");
        screen.findViewById(R.id.buttonPay).performClick();
        inDialogFragment(screen, IMPSChargesFragment.class, R.id.buttonProceed).performClick();
        confirmWithTpin(me.tpin);
        AppDriver.await("the debit", () -> app.server.last("IMPS_Transfer") != null && me.balance < 5000);
        assertEquals("9988776655", app.server.last("IMPS_Transfer").get("Rec_Mobile_Num"));
        assertEquals("9000123", app.server.last("IMPS_Transfer").get("Rec_MMID"));
        assertEquals(5000 - 700 - 5 - 0.9, me.balance, 0.001);
        AppDriver.screenshot(screen, "m9-mmid-transfer-done");
    }

    @Test
    public void m8_wrongTpinRefusedAboveTpinLimit() throws Exception {
        me.balance = 20000;
        addBeneficiary("IFSC", "Kiran Das", "123456789012", "SBIN0001234");
        NewFundTransferActivity screen = openBankTransfer();
        payImps(screen, "6000", "9999");
        AppDriver.await("the transfer", () -> app.server.last("IMPS_Transfer") != null);
        assertEquals("9999", app.server.last("IMPS_Transfer").get("TPIN"));
        AppDriver.await("the refusal", () -> AppDriver.latestDialog() instanceof SweetAlertDialog
                && "Invalid TPIN".equals(((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString()));
        assertEquals(20000, me.balance, 0.001);
    }

    /** Picks the first row the IFSC search shows and hands its result back to the finder, as Android would. */
    private static void pickFirst(FindIFSCCode finder) {
        SearchIFSCActivity search = AppDriver.next(finder, SearchIFSCActivity.class);
        clickFirstRow(search, R.id.recyclerView);
        shadowOf(finder).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void m12_findIfscForNewBeneficiary() throws Exception {
        NewFundTransferActivity screen = openBankTransfer();
        AppDriver.await("the add button", () -> screen.findViewById(R.id.buttonAddBeneficiary) != null);
        screen.findViewById(R.id.buttonAddBeneficiary).performClick();
        AppDriver.await("the beneficiary form", () -> screen.findViewById(R.id.id_search_button) != null);
        screen.findViewById(R.id.id_search_button).performClick();
        FindIFSCCode finder = AppDriver.next(screen, FindIFSCCode.class);
        for (int i = 0; i < 4; i++) pickFirst(finder);  // bank, state, district, branch
        assertEquals("Verified IFSC Code: CNRB0000123", ((TextView) finder.findViewById(R.id.ifscCodeFetched)).getText().toString());
        finder.findViewById(R.id.continuefinish).performClick();
        shadowOf(screen).receiveResult(finder.getIntent(), shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());
        AppDriver.await("the IFSC in the form", () -> "CNRB0000123".equals(((TextView) screen.findViewById(R.id.etPtoAIFSC)).getText().toString()));
        AppDriver.screenshot(screen, "m12-ifsc-found");
    }

    @Test
    public void m14_agentImpsForWalkInSender() throws Exception {
        me.values.put("dmtSenders", new JSONObject().put("9988001122", new JSONObject().put("Name", "Walk-in Sender").put("ID", "S501")
                .put("Beneficiaries", new org.json.JSONArray().put(new JSONObject().put("Type", "IFSC").put("Name", "Lakshmi N").put("BankName", "Canara Bank")
                        .put("AccountNumber", "223344556677").put("IFSC", "CNRB0000123").put("Usage", "0").put("Amount", "0").put("InsertDatetime", "2026-01-01T10:00:00")))));
        MainActivity home = app.startAndLogin();
        home.openScreenByName("AgentIMPSActivity");
        AgentIMPSActivity agent = AppDriver.next(home, AgentIMPSActivity.class);
        AppDriver.type(agent.findViewById(R.id.mobile), "9988001122");
        agent.findViewById(R.id.buttonVerify).performClick();
        SenderDetailsStatusActivity sender = AppDriver.next(agent, SenderDetailsStatusActivity.class);
        AppDriver.await("the beneficiaries", () -> ((RecyclerView) sender.findViewById(R.id.recyclerView)).getChildCount() > 0);
        ((RecyclerView) sender.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.transferButton).performClick();
        AgentIMPSTransferActivity transfer = AppDriver.next(sender, AgentIMPSTransferActivity.class);
        AppDriver.type(transfer.findViewById(R.id.editTextAmount), "2000");
        transfer.findViewById(R.id.buttonPay).performClick();
        confirmWithTpin(me.tpin);
        AppDriver.await("the transfer", () -> app.server.last("IMPS_Transfer") != null && me.balance < 5000);
        assertEquals("223344556677", app.server.last("IMPS_Transfer").get("Account_Number"));
        assertEquals(5000 - 2000 - 10 - 1.8, me.balance, 0.001);
        AppDriver.screenshot(transfer, "m14-agent-imps-done");
    }

    @Test
    public void m10_walletToWalletTransfer() throws Exception {
        addBeneficiary("Wallet", "Ravi Kumar", "9123456780", "");
        MainActivity home = app.startAndLogin();
        home.openScreenByName("WalletTransfer");
        NewWalletTransferActivity list = AppDriver.next(home, NewWalletTransferActivity.class);
        clickFirstRow(list, R.id.recyclerView);
        NewWalletBenfTransferFragment form = AppDriver.next(list, NewWalletBenfTransferFragment.class);
        AppDriver.await("the form", () -> form.findViewById(R.id.editTextMobile) != null);
        AppDriver.await("the beneficiary's number", () -> "9123456780".equals(((TextView) form.findViewById(R.id.editTextMobile)).getText().toString()));
        AppDriver.type(form.findViewById(R.id.editTextAmount), "300");
        form.findViewById(R.id.buttonPay).performClick();
        confirmWithTpin(me.tpin);
        AppDriver.await("the transfer", () -> app.server.last("Wallet_Transfer") != null && me.balance < 5000);
        assertEquals(4700, me.balance, 0.001);
        assertEquals(550, app.server.wallet.customers.get("9123456780").balance, 0.001);
    }

    @Test
    public void m13_requestMoneyFromWalletUser() throws Exception {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("FundTransferNew");
        FundTransferNew grid = AppDriver.next(home, FundTransferNew.class);
        GridView cells = grid.findViewById(R.id.imps_grid);
        cells.performItemClick(null, 1, 1);
        RequestMoney screen = AppDriver.next(grid, RequestMoney.class);
        AppDriver.type(screen.findViewById(R.id.etFRMmobile), "9123456780");
        AppDriver.type(screen.findViewById(R.id.etFRMamount), "150");
        screen.findViewById(R.id.btnFRMRequestMoney).performClick();
        confirmWithTpin("");
        AppDriver.await("the request", () -> app.server.last("Request_Money") != null);
        assertEquals("9123456780", app.server.last("Request_Money").get("Rec_Mobile_Num"));
        assertEquals(1, ((org.json.JSONArray) app.server.wallet.customers.get("9123456780").values.get("moneyRequests")).length());
    }

    @Test
    public void m11_removeBeneficiary() throws Exception {
        addBeneficiary("IFSC", "Kiran Das", "123456789012", "SBIN0001234");
        NewFundTransferActivity screen = openBankTransfer();
        clickFirstRow(screen, R.id.recyclerView);
        AppDriver.await("the transfer form", () -> screen.findViewById(R.id.buttonDelete) != null);
        screen.findViewById(R.id.buttonDelete).performClick();
        confirmWithTpin("");
        AppDriver.await("the removal", () -> app.server.last("IMPS_RemoveBeneficiary") != null);
        assertEquals("123456789012", app.server.last("IMPS_RemoveBeneficiary").get("AccountNumber"));
        assertTrue(me.beneficiaries.isEmpty());
    }

    @Test
    public void m15_retrieveMmid() throws Exception {
        MainActivity home = app.startAndLogin();
        home.openScreenByName("FundTransferNew");
        FundTransferNew grid = AppDriver.next(home, FundTransferNew.class);
        ((GridView) grid.findViewById(R.id.imps_grid)).performItemClick(null, 2, 2);
        Imps_new imps = AppDriver.next(grid, Imps_new.class);
        ((GridView) imps.findViewById(R.id.imps_grid)).performItemClick(null, 2, 2);
        AppDriver.await("the MMID", () -> AppDriver.latestDialog() instanceof SweetAlertDialog
                && ((TextView) AppDriver.latestDialog().findViewById(R.id.content_text)).getText().toString().equals("Your MMID is 9001234"));
        assertEquals("Retrieve_MMID", app.server.received.get(app.server.received.size() - 1).type);
    }
}
