/*
 * Lists the banks held in the static mBankModel with a search filter. When the user picks one, it
 * asks OliveUpiManager for the accounts at that bank's IIN. The caller must fill mBankModel before
 * starting this activity; an empty list makes it show an error toast and finish. Replies arrive
 * through onSuccessResponse and onFailureResponse, keyed by request id. Account lists are handed
 * on to ShowUPILinkedBankAccounts through its static fields, or, when the intent sets
 * isFinishNeeded, the activity reports the result and finishes.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiPspBankNameListAdapter;

import java.util.ArrayList;

public class UpiPSPSelectBankList extends AgentBaseActivity  implements OliveUpiEventListener, UpiPspBankNameListAdapter.ItemOnCLickListener{


    /**
     * Assigned by UpiPSPSelectBankList_ViewBinding; both fields stay null until that binding runs.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.searchView)
    SearchView searchView;
    private UpiPspBankNameListAdapter  mBankNameAdapter;

    /**
     * Static, so it outlives this activity and is shared with whatever filled it. handleBankList
     * only reads it, and it is also passed on as ShowUPILinkedBankAccounts.banksList.
     */
    public static ArrayList<Bank> mBankModel = new ArrayList<>();

    /**
     * Counts request-73 replies, both success and failure. Each toast shows the value before it is
     * incremented, so the first reply reports 0.
     */
    int count = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getView() {
        return R.layout.upipsp_search_bank_list;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "Select Bank";
    }

    @Override
    public void activityLoaded() {
        if(getIntent() != null){
            // isFinishNeeded switches reply handling to report-and-finish instead of opening the
            // linked-accounts screen. It defaults to false when the extra is absent.
            isFinishNeeded = getIntent().getBooleanExtra("isFinishNeeded",false);
        }
    }

    @Override
    public void findViews() {
        // REFERENCING RECYCLERVIEW
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        // The bank list is built here, not in activityLoaded; building it does not depend on
        // isFinishNeeded.
        handleBankList();
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    //Get all Banks for adding account
    private void handleBankList() {
        try {
            // The adapter and the search listener are created only for a non-empty list, so
            // set_searchViewForBankName never filters a null adapter.
            if (mBankModel.size() > 0) {
                mBankNameAdapter = new UpiPspBankNameListAdapter(UpiPSPSelectBankList.this, mBankModel);
                mRecyclerView.setAdapter(mBankNameAdapter);
                set_searchViewForBankName();

            } else {
                Toast.makeText(UpiPSPSelectBankList.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            // Any error while building the adapter is treated like an empty list: toast and
            // finish.
            Toast.makeText(UpiPSPSelectBankList.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();

            finish();
        }
    }

    @Override
    public void ItemOnClickedBankName(final String bankName, final String iinNumber) {
        // Hides the keyboard left open by the search box. The listener is set before the request
        // so that the reply with the accounts reaches this activity, and the progress dialog stays
        // up until a response method hides it.
        pop.hideKeyboard(this, mRecyclerView);
        OliveUpiManager.getInstance(UpiPSPSelectBankList.this).setListener(UpiPSPSelectBankList.this);
        showProgressDialog(getAppropriateLangText("fetchingLinkedBankAccDetails"));
        OliveUpiManager.getInstance(UpiPSPSelectBankList.this).FetchAccountonIIN(iinNumber);
    }




    // Search view for search bank names
    public void set_searchViewForBankName() {
        searchView.setFocusable(true);
        // setIconified(false) expands the search box and requestFocusFromTouch gives it focus, so
        // the user can type at once.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change refilters the adapter; returning false leaves the default
                // SearchView handling in place.
                mBankNameAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }


    /**
     * obj holds the last account list received, kept so that a later request-55 reply can pass it
     * on.
     */
    ArrayList<Account> obj;
    boolean isFinishNeeded = false;

    @Override
    public void onSuccessResponse(int RequestId, final Object data) {
        new StringBuilder("Hello").append(RequestId);
        if (checkSessionTimeOut(data, UpiPSPSelectBankList.this)) {
            hideProgressDialog();
        } else {
            // Replies for id 43 and for ids not listed below only dismiss the progress dialog.
            if (RequestId == 43) {
                hideProgressDialog();
            } else if(RequestId == 50){
                hideProgressDialog();
                try {
                    Result<ArrayList<Account>> result = new Result<>();
                    @SuppressWarnings("unchecked")
                    Result<ArrayList<Account>> arrayListResult = (Result<ArrayList<Account>>) data;
                    obj = arrayListResult.getData();
                    String code = arrayListResult.getCode();

                    if (code.equalsIgnoreCase("00")) {

                      // In report-and-finish mode an empty list gives the no-accounts toast, while
                      // any other list, including null, gives the success toast. Both cases then
                      // finish.
                      if(isFinishNeeded){

                          if(obj!=null && obj.size()==0){
                              Toast.makeText(UpiPSPSelectBankList.this,"No Accounts fetched for the selected bank",Toast.LENGTH_SHORT).show();
                          }else {
                              Toast.makeText(UpiPSPSelectBankList.this,"Account added successfully",Toast.LENGTH_SHORT).show();
                          }
                          finish();
                        }else {
                          // Otherwise the list goes to handleLinkedBankAccountsForSelectedBank,
                          // which opens the accounts screen only when the list holds at least one
                          // account.
                          handleLinkedBankAccountsForSelectedBank(obj);

                      }
                    } else {
                        // A code other than "00" shows the no-accounts alert, using the variant
                        // with an option flag in report-and-finish mode.
                        if(isFinishNeeded){
                            pop.showAlertDialogWithOption(UpiPSPSelectBankList.this, getAppropriateLangText("oops"), "No Accounts fetched for the selected bank",false);

                        }else {
                            pop.showAlertDialog(UpiPSPSelectBankList.this, getAppropriateLangText("oops"), "No Accounts fetched for the selected bank");

                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(UpiPSPSelectBankList.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                }
            } else if (RequestId == 54) {
                hideProgressDialog();
                // For id 54 the payload is a list of CustomerBankAccounts, and their accounts are
                // flattened into obj. For example, entries holding 2 and 1 accounts give a list of
                // 3.
                ArrayList<CustomerBankAccounts> customAccList = (ArrayList<CustomerBankAccounts>) data;
                //adding all accs in one array list
                obj = new ArrayList<>();
                for(CustomerBankAccounts customAccs:customAccList){
                    ArrayList<Account> accounts = customAccs.getAccounts();
                    obj.addAll(accounts);
                }

               handleLinkedBankAccountsForSelectedBank(obj);

            } else if (RequestId == 55) {
                hideProgressDialog();
                Intent intent = new Intent(UpiPSPSelectBankList.this, ShowUPILinkedBankAccounts.class);
                // Reuses obj from an earlier reply; if no list has arrived yet, null is passed.
                ShowUPILinkedBankAccounts.mBankModel = obj;
                startActivity(intent);
            } else if(RequestId == 73){
                hideProgressDialog();
                Toast.makeText(this,"Account "+count+" linked to vpa",Toast.LENGTH_SHORT).show();
                count++;
            } else {
                hideProgressDialog();
            }
        }
    }

    @Override
    public void onFailureResponse(int RequestId, final Object data) {
        new StringBuilder("Hello").append(RequestId);

        if (checkSessionTimeOut(data, UpiPSPSelectBankList.this)) {
            hideProgressDialog();
        } else {
            // A failure on id 21 ends the activity. A failure on id 50 shows the same no-accounts
            // alert as a success reply with a code other than "00".
            if (RequestId == 21) {
                hideProgressDialog();
                Toast.makeText(UpiPSPSelectBankList.this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            } else if(RequestId == 50){
                hideProgressDialog();
                if(isFinishNeeded){
                    pop.showAlertDialogWithOption(UpiPSPSelectBankList.this, getAppropriateLangText("oops"), "No Accounts fetched for the selected bank",false);
                }else {
                    pop.showAlertDialog(UpiPSPSelectBankList.this, getAppropriateLangText("oops"), "No Accounts fetched for the selected bank");
                }

            } else if(RequestId == 73) {
                hideProgressDialog();
                Toast.makeText(this, "Error Account " + count + " linked to vpa", Toast.LENGTH_SHORT).show();
                count++;
            } else {
                hideProgressDialog();
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    private void handleLinkedBankAccountsForSelectedBank(ArrayList<Account> obj){
        // Three cases: an empty list shows an alert, one or more accounts opens
        // ShowUPILinkedBankAccounts, and null falls through to the final toast.
        if (obj != null && obj.size()==0) {
            // No accouts linked with the selected bank
            pop.showAlertDialog(UpiPSPSelectBankList.this, getAppropriateLangText("oops"),getAppropriateLangText("noAccountLinkedForTheSelectedBank"));

        } else if (obj != null && obj.size()>=1) {
            Intent intent = new Intent(UpiPSPSelectBankList.this, ShowUPILinkedBankAccounts.class);
            // The lists go through static fields of ShowUPILinkedBankAccounts rather than the
            // intent, so they must be set before startActivity. The "activity" extra carries this
            // activity's toString text.
            ShowUPILinkedBankAccounts.mBankModel = obj;
            ShowUPILinkedBankAccounts.banksList=mBankModel;
            intent.putExtra("activity",""+UpiPSPSelectBankList.this);
            startActivity(intent);
        } else {
            Toast.makeText(UpiPSPSelectBankList.this, "There are more than two accounts to select", Toast.LENGTH_LONG).show();
        }

    }



}
