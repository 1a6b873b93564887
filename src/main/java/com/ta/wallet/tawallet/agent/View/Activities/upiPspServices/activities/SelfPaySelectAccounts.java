/*
 * Lists the user's UPI-linked bank accounts for a self-pay transfer and opens the money transfer
 * page for the chosen one. activityLoaded sorts the static mBankModel, which must be filled before
 * launch, and builds the adapter. removeAccount and fetchAllAccounts send requests through the UPI
 * manager with this activity as listener, and the replies in onSuccessResponse and
 * onFailureResponse refresh the list. callMoneyTransferPage hands the shared lists and the chosen
 * account to the next screen through static fields and global state.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankAccountSelfPayListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelfPaySelectAccounts extends AgentBaseActivity implements OliveUpiEventListener {
  UpiPspBankAccountSelfPayListAdapter mBankNameAdapter;
  private RecyclerView rvForUpilinkedAccs;
  private SearchView searchView;

  /**
   * Static and shared across screens; callMoneyTransferPage passes this same reference on to
   * UpiPspMoneyTransferPage.
   */
  public static ArrayList<Bank> banksList = new ArrayList<>();

  /**
   * Static account list shown by the adapter; it is read at load and refilled in place when the
   * accounts are fetched again.
   */
  protected static ArrayList<Account> mBankModel = new ArrayList<>();

  @Override
  public void findViews() {
    this.rvForUpilinkedAccs = (RecyclerView) findViewById(R.id.rv_for_upidellinkedAccs);
    this.searchView = (SearchView) findViewById(R.id.searchView);
  }

  @Override
  public boolean isToolBarBackButton() {
    return true;
  }

  @Override
  public String pageTitle() {
    return getAppropriateLangText("upiLinkedBankAccounts");
  }

  @Override
  public int getView() {
    return R.layout.selfpay_upi_linked_bank_accounts;
  }

  @Override
  public void intializeEditableFields() {
    // The layout manager and divider are set here so the RecyclerView is ready when
    // handleBankAccountList attaches the adapter.
    this.rvForUpilinkedAccs.setLayoutManager(new LinearLayoutManager(this));
    this.rvForUpilinkedAccs.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
  }

  @Override
  public void activityLoaded() {
    handleBankAccountList(mBankModel);
  }

  private void handleBankAccountList(ArrayList<Account> bankList) {
    // An empty list or any exception while sorting or binding shows a toast and closes the screen,
    // so the user never sees a blank list.
    try {
      if (bankList.size() > 0) {
        mBankModel = bankList;
        // longest VPA first
        Collections.sort(mBankModel, new Comparator<Account>() {
          @Override
          public int compare(Account resultp1, Account resultp2) {
            if (resultp1.getVpa().length() > resultp2.getVpa().length())
              return -1;
            if (resultp1.getVpa().length() < resultp2.getVpa().length())
              return 1;
            return 0;
          }
        });
        mBankNameAdapter = new UpiPspBankAccountSelfPayListAdapter(this, mBankModel);
        rvForUpilinkedAccs.setAdapter(mBankNameAdapter);
      } else {
        Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
        finish();
      }
    } catch (Exception e) {
      Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
      finish();
    }
  }

  @Override
  public void onSuccessResponse(int callbackId, Object result) {
    if (checkSessionTimeOut(result, this)) {
      hideProgressDialog();
      return;
    }
    switch (callbackId) {
      // Id 54 carries the fetched accounts, grouped by customer bank; they are flattened into the
      // one shared list.
      case 54:
        hideProgressDialog();
        ArrayList<CustomerBankAccounts> customerList = (ArrayList<CustomerBankAccounts>) result;
        // Clearing first keeps accounts from an earlier fetch from appearing twice.
        mBankModel.clear();
        for (CustomerBankAccounts cAccs : customerList) {
          mBankModel.addAll(cAccs.getAccounts());
        }
        handleLinkedBankAccountsForSelectedBank(mBankModel);
        break;
      case 56:
      case 31:
        Toast.makeText(this, "Delete Bank Account Successful!", Toast.LENGTH_LONG).show();
        hideProgressDialog();
        // Fetches the accounts again after a removal so the list shows what the server now holds.
        fetchAllAccounts();
        break;
      default:
        hideProgressDialog();
    }
  }

  @Override
  public void onFailureResponse(int callbackId, Object result) {
    if (checkSessionTimeOut(result, this)) {
      hideProgressDialog();
      return;
    }
    switch (callbackId) {
      case 54:
        hideProgressDialog();
        break;
      case 56:
      case 31:
        hideProgressDialog();
        // The list is fetched again even after a failed removal, so the screen still reflects the
        // server's state.
        fetchAllAccounts();
        break;
      default:
        hideProgressDialog();
    }
  }

  public void removeAccount(Account accBank) {
    // Sets the listener before the call so the reply for the removal reaches this activity.
    OliveUpiManager.getInstance(this).setListener(this);
    showProgressDialog(getAppropriateLangText("LOADING"));
    OliveUpiManager.getInstance(this).accountRemove(accBank);
  }

  private void fetchAllAccounts() {
    OliveUpiManager.getInstance(this).setListener(this);
    showProgressDialog(getAppropriateLangText("fetchingLinkedBankAccDetails"));
    OliveUpiManager.getInstance(this).fetchMyAccounts();
  }

  private void handleLinkedBankAccountsForSelectedBank(ArrayList<Account> linkedAccsList) {
    // With no accounts left, the emptied list on screen is refreshed and an alert is shown.
    if (linkedAccsList.size() == 0) {
      mBankNameAdapter.notifyDataSetChanged();
      pop.showAlert(this, getAppropriateLangText("oops"),
              getAppropriateLangText("noAccountLinkedForTheSelectedBank"));
    } else if (linkedAccsList.size() >= 1) {
      // Also publishes the refreshed list to ShowUPILinkedBankAccounts' shared field, then redraws
      // this screen's list.
      ShowUPILinkedBankAccounts.mBankModel = linkedAccsList;
      mBankNameAdapter.notifyDataSetChanged();
    } else {
      Toast.makeText(this, "There are more than two accounts to select", Toast.LENGTH_LONG).show();
    }
  }

  public void callMoneyTransferPage(Account userAccount) {
    // Passes the shared bank and account lists by static fields and the chosen account through
    // global state; the isSelfPay extra tells the next page that this is a self-pay transfer.
    Intent moneyTransferPage = new Intent(this, UpiPspMoneyTransferPage.class);
    UpiPspMoneyTransferPage.banksList = banksList;
    UpiPspMoneyTransferPage.mBankModel = mBankModel;
    gv.setSelectedAccount(userAccount);
    moneyTransferPage.putExtra("isSelfPay",true);
    startActivity(moneyTransferPage);
  }
}
