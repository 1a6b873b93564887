/*
 * Shows the user's linked bank account and a grid of banking actions, and fetches the balance when
 * asked. activityLoaded reads the account map from gv, sets up a three-column grid and fills the
 * menu. onResume then switches the screen between an empty link-account state and an account card,
 * depending on whether the account number and the customer ID are blank. The balance request
 * builds an XML document from the same map and updates the card from the JSON reply. Menu taps
 * come back through onMenuItemSelected, which maps each item's identifier to an activity.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.GsonBuilder;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LedgerStatementActivityNew;
import com.ta.wallet.tawallet.agent.View.Fragments.model.MainMenuItems;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter.MenuAdapter;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment.ConsentFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class KadambaMainActivity extends AgentBaseActivity implements MenuAdapter.OnMenuItemClickListener {
    @BindView(R.id.buttonAddAccount)
    TextView buttonAddAccount;

    @BindView(R.id.readioSelected)
    ImageView readioSelected;

    @BindView(R.id.imageView6)
    ImageView imageView6;

    @BindView(R.id.imageView_blank)
    ImageView imageView_blank;

    @BindView(R.id.textViewCustomerID)
    TextView textViewCustomerID;

    @BindView(R.id.textViewAccountNo)
    TextView textViewAccountNo;

    @BindView(R.id.textViewBlank)
    TextView textViewBlank;

    @BindView(R.id.textViewBalance)
    TextView textViewBalance;

    @BindView(R.id.buttonRequestbalance)
    Button buttonRequestbalance;

    @BindView(R.id.cardView)
    CardView cardView;

    @BindView(R.id.appBarlayout)
    AppBarLayout appBarlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.coopBankName)
    TextView coopBankName;


    /**
     * Taken from gv in activityLoaded; requestBalance and onResume read the keys
     * BankCBS_AccountNumber, BankCBS_CustomerID, CustomerGroupID and BankCBS_IFSC from it.
     */
    HashMap<String, String> accountInfo;
    ArrayList<MainMenuItems> menuItems = new ArrayList<>();
    MainMenuItems currentMenuItem;
    /**
     * Stays false until markConsentShown is called, so an unlinked account gets the consent dialog
     * again on every resume until then.
     */
    Boolean consentShown = false;

    @Override
    public void activityLoaded() {
        accountInfo = gv.getBankAccountDetails();
        // With three columns, the five items from setupMenu fill one full row of three and a
        // second row of two.
        RecyclerView.LayoutManager layoutmanager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutmanager);
        coopBankName.setText(gv.getCoopBankName());

        setupMenu();
    }

    /**
     * Sends a balance query for the stored account and shows the amount on the card when the reply
     * comes back. It reads accountInfo, so it must not run before activityLoaded has set that map.
     */
    public void requestBalance() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.create();

        // Each field below becomes a child element appended under TA, whose type attribute is set
        // to Kadamba_Get_Balance.
        Document MS = getFullyFormedDoc();
        TA.setAttribute("type", "Kadamba_Get_Balance");
        Element IMEI = MS.createElement("Machine_Id");
        IMEI.appendChild(MS.createTextNode(gv.getMachineId()));
        TA.appendChild(IMEI);

        Element Mobile_num = MS.createElement("Mobile_num");
        Mobile_num.appendChild(MS.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = MS.createElement("Session_Id");
        Session_Id.appendChild(MS.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = MS.createElement("Order_Id");
        Order_Id.appendChild(MS.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Account_Number = MS.createElement("Account_Number");
        Account_Number.appendChild(MS.createTextNode(accountInfo.get("BankCBS_AccountNumber")));
        TA.appendChild(Account_Number);

        Element Society_Id = MS.createElement("Society_Id");
        Society_Id.appendChild(MS.createTextNode(accountInfo.get("CustomerGroupID")));
        TA.appendChild(Society_Id);

        Element Society_IFSC = MS.createElement("Society_IFSC");
        Society_IFSC.appendChild(MS.createTextNode(accountInfo.get("BankCBS_IFSC")));
        TA.appendChild(Society_IFSC);


        // The request is kept in two forms, the normal one and the final one built from it. Both
        // go to VolleyCallBackRequest with this activity, and the reply comes back through the
        // listener set next.
        final String Req = formNormalRequest(MS);
        final String Final_Req = formFinalRequest(Req);
        final VolleyCallBackRequest sub_reqst = new VolleyCallBackRequest(Final_Req, Req, this);

        sub_reqst.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject result = new JSONObject(response);

                    // The reply is sorted by the length of its response code. A five-character
                    // code shows the server's Message, a four-character code is treated as
                    // success, and any other length gives a generic error.
                    if (responseCode.length() == 5) {
                        pop.showErrorDialog(KadambaMainActivity.this, getAppropriateLangText("oops"), result.get("Message") + "");
                    } else if (responseCode.length() == 4) {
                        String balance = result.getString("BalanceAmount");
                        // For example, a BalanceAmount of 1500.00 appears as the payrupee string
                        // followed by 1500.00, and the button switches to the update_balance
                        // label.
                        textViewBalance.setText(getString(R.string.payrupee) + balance);
                        buttonRequestbalance.setText(R.string.update_balance);
                    } else {
                        pop.showErrorAlert(KadambaMainActivity.this, getAppropriateLangText("oops"), getString(R.string.something_went_wrong), false);
                    }
                } catch (JSONException e1) {

                    // Also reached when response is not JSON or when BalanceAmount or Message is
                    // absent.
                    e1.printStackTrace();
                    pop.showErrorAlert(KadambaMainActivity.this, getAppropriateLangText("oops"), getString(R.string.something_went_wrong), false);

                }
            }
        });
    }

    @OnClick(R.id.buttonAddAccount)
    public void add_acnt() {
        openAddAccount();
    }

    /**
     * A tap on the app bar does the same as the add-account button.
     */
    @OnClick(R.id.appBarlayout)
    public void add_acnt1() {
        openAddAccount();

    }

    @OnClick(R.id.buttonRequestbalance)
    public void getBalance() {
        requestBalance();
    }


    @Override
    public void findViews() {

    }

    @Override
    public String pageTitle() {
        return gv.getCoopBankName();
    }

    /**
     * Stops onResume from showing the consent dialog again.
     */
    public void markConsentShown() {
        consentShown = true;
    }

    public void openAddAccount() {
        Intent add = new Intent(this, KadambaAddAccountActivity.class);
        // The button's current label, set in onResume to link_account or change_account, is passed
        // as the title extra, so the next screen matches the account state.
        add.putExtra("title", buttonAddAccount.getText().toString());
        startActivity(add);
    }

    /**
     * Appends five items in display order. Each identifier string must match a case in
     * openActivityByName, or tapping that item opens nothing. Every call appends again, so this
     * runs once, from activityLoaded.
     */
    public void setupMenu() {
        currentMenuItem = new MainMenuItems("CreditAccountActivity", getString(R.string.deposit), R.drawable.ic_deposit);
        menuItems.add(currentMenuItem);
        currentMenuItem = new MainMenuItems("LedgerStatementActivityNew", getString(R.string.pass_book), R.drawable.ic_bank_passbook);
        menuItems.add(currentMenuItem);
        currentMenuItem = new MainMenuItems("MiniStatementActivity", getString(R.string.miniStmt), R.drawable.ministmt);
        menuItems.add(currentMenuItem);
        currentMenuItem = new MainMenuItems("LoanRequestActivity", getString(R.string.request_loan), R.drawable.ic_loan_request);
        menuItems.add(currentMenuItem);
        currentMenuItem = new MainMenuItems("IMPS_MainActivity", getString(R.string.imps_bank_transfer), R.drawable.ic_bank_transfer);
        menuItems.add(currentMenuItem);


        MenuAdapter menuAdapter = new MenuAdapter(this, menuItems);
        recyclerView.setAdapter(menuAdapter);
    }

    public void showConsentDialog() {
        new ConsentFragment().show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onMenuItemSelected(String ident) {
        openActivityByName(ident);
    }

    /**
     * An identifier with no matching case leaves intent null, so nothing starts. The empty
     * identifier shows a coming-soon toast instead of opening a screen.
     */
    public void openActivityByName(String ident) {
        Intent intent = null;
        switch (ident) {
            case "LedgerStatementActivityNew":
                intent = new Intent(this, LedgerStatementActivityNew.class);
                break;
            case "CreditAccountActivity":
                intent = new Intent(this, CreditAccountActivity.class);
                break;
            case "LoanRequestActivity":
                intent = new Intent(this, LoanRequestActivity.class);
                break;
            case "MiniStatementActivity":
                intent = new Intent(this, MiniStatementActivity.class);
                break;
            case "IMPS_MainActivity":
                intent = new Intent(this, IMPS_MainActivity.class);
                break;
            case "":
                Toast.makeText(this, R.string.coming_soon, Toast.LENGTH_SHORT).show();
                break;
        }
        if (intent != null) startActivity(intent);
    }


    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // Dismisses sa when it is set, after the base pause handling has run.
        if (sa != null) sa.dismiss();
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_kadamba_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The account counts as unlinked only when both the account number and the customer ID
            // are empty strings; if either one is set, the card is shown. A null map or a missing
            // key throws here and is caught below, and the views then stay as they were.
            if (accountInfo.get("BankCBS_AccountNumber").equalsIgnoreCase("") && accountInfo.get("BankCBS_CustomerID").equalsIgnoreCase("")) {
                buttonAddAccount.setText(R.string.link_account);
                cardView.setVisibility(View.GONE);
                imageView6.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // Shown only while markConsentShown has not been called; it is added to the
                // support fragment manager under the tag dialog.
                if (!consentShown) showConsentDialog();

            } else {
                textViewBlank.setVisibility(View.GONE);
                imageView_blank.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                buttonAddAccount.setText(R.string.change_account);
                textViewAccountNo.setText(accountInfo.get("BankCBS_AccountNumber"));
                textViewCustomerID.setText(accountInfo.get("BankCBS_CustomerID"));
                // The balance is reset to a placeholder on every resume, so a balance fetched
                // earlier is replaced until requestBalance runs again.
                textViewBalance.setText(getString(R.string.payrupee) + "..");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the view update, even when the account check above threw.
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) sa.dismiss();
    }
}
