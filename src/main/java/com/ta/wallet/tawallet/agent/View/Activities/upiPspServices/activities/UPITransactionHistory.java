/*
 * Shows the UPI transaction history in a searchable list and asks OliveUpiManager for history or
 * for a query list, with this activity registered as the listener each time. Replies come back
 * through onSuccessResponse or onFailureResponse and are told apart by request id. History replies
 * replace the static list and rebuild the adapter. Query-list replies are stored in UPIQueryList's
 * static field before that screen starts. A menu item opens a date filter whose chosen range
 * reloads the history, and tapping a row hands that transaction to UpiTransHistoryDetails through
 * a static field. Because the list field is static, it outlives this activity, so on opening the
 * screen shows whatever list was last stored.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.TranHistory;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiTransactionHistoryAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class UPITransactionHistory extends AgentBaseActivity implements UpiTransactionHistoryAdapter.ItemOnCLickListener,
        OliveUpiEventListener {

    private UpiTransactionHistoryAdapter mUpiTransactionHistoryAdapter;
    /**
     * Static and starts as an empty list. handleTransHistoryData shows its current contents when
     * the screen opens, and each successful history reply replaces the whole list rather than
     * adding to it.
     */
    public static ArrayList<TranHistory> mUpiTransactionHistoryModel = new ArrayList<>();
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.searchView) SearchView searchView;
    @BindView(R.id.btnSeeMoreTrans) CustomAppCompatButton btnSeeMoreTrans;
    @BindView(R.id.viewTickets) CustomAppCompatButton viewTickets;
    @BindView(R.id.tvnostmts)
    CustomTextView tvnostmts;
    Toolbar toolbarTop;
    TextView mTitle;

    @Override
    public int getView() {
        return R.layout.upi_transaction_history_content_search;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("recentUPIPayments");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        // The button starts hidden, and the search listener hides it again on every text change;
        // its click loads the last 365 days of history.
        btnSeeMoreTrans.setVisibility(View.GONE);
        btnSeeMoreTrans.setOnClickListener(v -> {
            callTransactionHistoryMethod();
        });

        viewTickets.setOnClickListener(v -> {
            callQueryListMethod(v);
        });
    }

    @Override
    public void findViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        handleTransHistoryData();
    }

    @Override
    public void intializeEditableFields() {}

    /**
     * Hides the keyboard and shows the progress dialog, which the response callbacks hide. It then
     * registers this activity as the listener before asking for the query list, so the reply
     * reaches this activity's callbacks.
     */
    private void callQueryListMethod(View view) {
        pop.hideKeyboard(this, view);
        String curDate = getDateByCount(0);
        String prevDate = getDateByCount(365);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(UPITransactionHistory.this).setListener(this);
        OliveUpiManager.getInstance(UPITransactionHistory.this).queryList();
    }

    /**
     * Requests history for the last 365 days, with prevDate as the start and curDate as the end,
     * both as dd/MM/yyyy strings.
     */
    private void callTransactionHistoryMethod() {
        String curDate = getDateByCount(0);
        String prevDate = getDateByCount(365);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(UPITransactionHistory.this).setListener(this);
        OliveUpiManager.getInstance(UPITransactionHistory.this).tranHistory(prevDate, curDate);
    }

    /**
     * Returns the date count days before now as dd/MM/yyyy, with day and month padded to two
     * digits. Calendar.add rolls back across month and year boundaries. A count of 0 gives today,
     * and 365 gives the day 365 days earlier, which falls one day-of-month later than the same
     * date a year back when a leap day lies in between.
     */
    private String getDateByCount(int count) {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -count);
        return dateFormat.format(cal.getTime());
    }

    /**
     * By using this method can handle transaction list data.
     */
    private void handleTransHistoryData() {

        // The adapter is built on the static list as it stands now; later history replies create a
        // new adapter instead of updating this one.
        mUpiTransactionHistoryAdapter = new UpiTransactionHistoryAdapter(this, mUpiTransactionHistoryModel);
        mRecyclerView.setAdapter(mUpiTransactionHistoryAdapter);
        // The search listener reads the adapter field on each text change, so it always filters
        // whichever adapter is current.
        set_searchView();

    }

    @Override
    public void onFailureResponse(int requestId, Object response) {
        // On a session timeout, handling stops here for every request id once the dialog is
        // hidden.
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }

        // Request id 19 expects a Result whose data is a String; that string fills both the
        // balance message and the failure text. A failed cast or any other exception ends in the
        // generic unavailable alert.
        if (requestId == 19) {
            hideProgressDialog();
            Result<String> result;
            try {
                result = new Result<>();
                result = (Result) response;

                String code;
                String data;
                code = result.getCode();
                data = (String) result.getData();

                handleUPIResponseByCode(this, code, getAppropriateLangText("bankBalance"),
                        getAppropriateLangText("availableBal", data),
                        getAppropriateLangText("oops"), data, false, false);
            } catch (Exception e) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        } else if (requestId == 49 || requestId == 39) {
            hideProgressDialog();
            Toast.makeText(UPITransactionHistory.this, "Deregistration Failure..Please try after some time", Toast.LENGTH_SHORT).show();

        } else if (requestId == 54) {
            hideProgressDialog();
        } else if (requestId == 73) {
            hideProgressDialog();
            Toast.makeText(UPITransactionHistory.this, "Account not linked to vpa", Toast.LENGTH_SHORT).show();
        } else if (requestId == 10) {
            hideProgressDialog();
            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));

        } else if (requestId == 34 || requestId == 48) {
            hideProgressDialog();

            try {
                final Result<ArrayList<TranHistory>> result = new Result<>();
                String code;
                String data;

                Result result2 = (Result) response;
                code = result2.getCode();
                data = String.valueOf(result2.getData());
                String resultInfo = (String) result2.getResult();
                // A code of 00 hands the returned list to UPIQueryList; any other code shows the
                // reply's result text in an alert.
                if (code.equalsIgnoreCase("00")) {
                    ArrayList<TranHistory> list = (ArrayList<TranHistory>) result2.getData();
                    Intent intent = new Intent(UPITransactionHistory.this, UPIQueryList.class);
                    // The static field is set before startActivity so that the list is in place
                    // when UPIQueryList starts.
                    UPIQueryList.mUpiTransactionHistoryModel = list;
                    startActivity(intent);

                } else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), resultInfo);
                }


            } catch (Exception e) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (requestId == 45 || requestId == 26) {

            hideProgressDialog();

            try {
                final Result<ArrayList<TranHistory>> result = new Result<>();
                String code;
                String result1;

                Result result2 = (Result) response;
                code = result2.getCode();
                result1 = String.valueOf(result2.getData());
                String resultInfo = (String) result2.getResult();
                if (code.equalsIgnoreCase("00")) {
                    // The reply's list replaces the static list, and an empty list swaps the list
                    // view for the no-statements text.
                    mUpiTransactionHistoryModel = (ArrayList<TranHistory>) result2.getData();
                    if (mUpiTransactionHistoryModel != null && mUpiTransactionHistoryModel.size() == 0) {
                        tvnostmts.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvnostmts.setVisibility(View.GONE);
                        // A new adapter is needed because the static field now points at a
                        // different list object than the one the old adapter was built on.
                        mUpiTransactionHistoryAdapter = new UpiTransactionHistoryAdapter(this, mUpiTransactionHistoryModel);
                        mRecyclerView.setAdapter(mUpiTransactionHistoryAdapter);
                        mUpiTransactionHistoryAdapter.notifyDataSetChanged();
                    }
                } else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), resultInfo);
                }


            } catch (Exception e) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else {
            hideProgressDialog();
        }

    }

    @Override
    public void onSuccessResponse(int requestId, Object response) {
        if (checkSessionTimeOut(response, this)) {
            hideProgressDialog();
            return;
        }

        if (requestId == 45 || requestId == 26) {
            hideProgressDialog();

            try {
                final Result<ArrayList<TranHistory>> result;
                ArrayList<TranHistory> resultData;
                String code;

                result = new Result<>();
                final Result result1 = (Result) response;
                code = result1.getCode();
                // Here a code other than 00 shows the generic unavailable text, whereas the 34/48
                // branch below shows the reply's own result text.
                if (code.equalsIgnoreCase("00")) {
                    resultData = (ArrayList<TranHistory>) result1.getData();
                    mUpiTransactionHistoryModel = resultData;
                    if (mUpiTransactionHistoryModel != null && mUpiTransactionHistoryModel.size() == 0) {
                        tvnostmts.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tvnostmts.setVisibility(View.GONE);
                        mUpiTransactionHistoryAdapter = new UpiTransactionHistoryAdapter(this, mUpiTransactionHistoryModel);
                        mRecyclerView.setAdapter(mUpiTransactionHistoryAdapter);
                        mUpiTransactionHistoryAdapter.notifyDataSetChanged();
                    }

                } else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));}

            } catch (Exception e) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }

        }
        else if (requestId == 34 || requestId == 48) {
            hideProgressDialog();

            try {
                final Result<ArrayList<TranHistory>> result = new Result<>();
                String code;
                final Result result2 = (Result) response;
                code = result2.getCode();
                String result3 = (String) result2.getResult();
                if (code.equalsIgnoreCase("00")) {
                    // The raw list is passed on to UPIQueryList through its static field, just as
                    // in the failure callback.
                    final ArrayList resultData2 = (ArrayList<TranHistory>) result2.getData();
                    Intent intent = new Intent(UPITransactionHistory.this, UPIQueryList.class);
                    UPIQueryList.mUpiTransactionHistoryModel = resultData2;
                    startActivity(intent);
                } else {
                    pop.showAlertDialog(this, getAppropriateLangText("oops"), result3);
                }


            } catch (Exception e) {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        }else {
            hideProgressDialog();
        }
    }

    @Override
    public void ItemOnClicked(TranHistory selectedTrans) {
        // The tapped transaction is stored in UpiTransHistoryDetails' static field before the
        // screen starts, instead of being sent as an Intent extra.
        Intent intent = new Intent(this, UpiTransHistoryDetails.class);
        UpiTransHistoryDetails.selectedTrans = selectedTrans;
        startActivity(intent);
    }

    public void set_searchView(){

        /* Filters the transaction list as the query text changes. */
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchView.setFocusable(false);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit (String s){
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange (String s){

                        // Non-empty text is used as the filter; null or empty text passes "" to
                        // the filter. Both paths keep the see-more button hidden. Returning false
                        // leaves the SearchView's default handling in place.
                        if (s != null && s.length() > 0) {
                            mUpiTransactionHistoryAdapter.getFilter().filter(s);
                            btnSeeMoreTrans.setVisibility(View.GONE);
                        }
                        else {
                            mUpiTransactionHistoryAdapter.getFilter().filter("");
                            btnSeeMoreTrans.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.upihistory_reports, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.ministatement: {
                Intent intent = new Intent(this, UPIDateFilterActivity.class);
                // Request code 100 ties this launch to the check in onActivityResult.
                startActivityForResult(intent, 100);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    // Reloads the history for the dates chosen in the date filter screen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and a non-null Intent are checked, not resultCode. The FromDate
        // and ToDate extras go to the history call unchanged, in whatever format the filter screen
        // wrote them.
        if (requestCode == 100 && data != null) {
            Bundle extras = data.getExtras();
            String fromdate = extras.getString("FromDate");
            String todate = extras.getString("ToDate");
            callTransactionHistoryMethod(fromdate, todate);
        }
    }

    /**
     * This overload takes the range from the caller instead of computing the last 365 days, and
     * replies are handled by the same 45/26 branches.
     */
    private void callTransactionHistoryMethod(String date1, String date2) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(UPITransactionHistory.this).setListener(this);
        OliveUpiManager.getInstance(UPITransactionHistory.this).tranHistory(date1, date2);
    }

}
