/*
 * Shows UPI transaction history in a searchable RecyclerView and opens a detail screen for a
 * tapped row. The @BindView fields are filled by UPIQueryList_ViewBinding; findViews then wraps
 * the static mUpiTransactionHistoryModel in an adapter, so the screen first shows whatever that
 * static list already holds. The see-more button, hidden on load, requests the last 365 days
 * through tranHistory, and replies with id 45 or 26 and code "00" replace both the static list and
 * the adapter. Typing in the search view filters the current adapter, and a tapped row is handed
 * to UpiTransHistoryDetails through its static selectedTrans field.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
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
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.adapter.UpiQueryListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class UPIQueryList extends AgentBaseActivity
        implements UpiQueryListAdapter.ItemOnCLickListener, OliveUpiEventListener {

    TextView mTitle;
    Toolbar toolbarTop;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.searchView) SearchView searchView;

    /**
     * Public and static, so another screen can fill it before starting this one, and it keeps the
     * last loaded history across instances of this screen.
     */
    public static ArrayList<TranHistory> mUpiTransactionHistoryModel = new ArrayList<>();
    private UpiQueryListAdapter mUpiTransactionHistoryAdapter;
    @BindView(R.id.btnSeeMoreTrans) CustomAppCompatButton btnSeeMoreTrans;

    @Override public int getView() {
        return R.layout.upi_querylist_content_search;
    }

    /**
     * Depends on the bound views already being assigned when the base class calls findViews.
     */
    @Override public void findViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        handleTransHistoryData();
    }

    @Override public boolean isToolBarBackButton() {
        return true;
    }

    @Override public void intializeEditableFields() {

    }

    @Override public void activityLoaded() {

        //hide the see more history button and set its click handler
        btnSeeMoreTrans.setVisibility(View.GONE);
        btnSeeMoreTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches history for the window ending today and starting 365 days earlier.
                callTransactionHistoryMethod();
            }
        });

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("recentUPIPayments");
    }

    /**
     * The adapter wraps the static list reference as it stands now; later responses build a new
     * adapter rather than changing this one.
     */
    private void handleTransHistoryData() {

        mUpiTransactionHistoryAdapter = new UpiQueryListAdapter(this, mUpiTransactionHistoryModel);
        mRecyclerView.setAdapter(mUpiTransactionHistoryAdapter);
        // Must run after the adapter is set, since the search listener filters
        // mUpiTransactionHistoryAdapter.
        set_searchView();

    }

    /**
     * The selected row travels through a static field, not the intent, so it must be assigned
     * before startActivity; the extra turns off the report-status button on the details screen.
     */
    @Override public void ItemOnClicked(TranHistory upiTransactionModel) {

        Intent intent = new Intent(this, UpiTransHistoryDetails.class);
        intent.putExtra("isReportStatusBtnNeeded", false);
        UpiTransHistoryDetails.selectedTrans = upiTransactionModel;
        startActivity(intent);
    }

    private void callQueryListMethod(View v) {
        // Hides the keyboard tied to the given view before the progress dialog appears.
        pop.hideKeyboard(this, v);
        String endDate = getDateByCount(0);
        String startDate = getDateByCount(365);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).queryList();
    }


    /**
     * getDateByCount(365) gives the day 365 days before today and getDateByCount(0) gives today,
     * both as dd/MM/yyyy; tranHistory takes the start date first, then the end date.
     */
    private void callTransactionHistoryMethod() {
        String endDate = getDateByCount(0);
        String startDate = getDateByCount(365);
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).tranHistory(startDate, endDate);
    }

    /**
     * Ids 45 and 26 share one handler; every other id only hides the progress dialog.
     */
    @Override public void onSuccessResponse(int transaction_id, Object callback) {
        if (checkSessionTimeOut(callback, this)) {
            hideProgressDialog();
        } else {
            switch (transaction_id) {
                case 45:
                case 26:
                    hideProgressDialog();
                    try {
                        Result tranhist = new Result();
                        tranhist = (Result) callback;
                        String code = tranhist.getCode();
                        if (code.equalsIgnoreCase("00")) {
                            // Replaces the static list with the server's list itself; the
                            // unchecked cast only checks for ArrayList, so a wrong element type
                            // shows up later in the adapter.
                            mUpiTransactionHistoryModel = (ArrayList<TranHistory>) tranhist.getData();
                            // A new adapter is assigned to the field, so the search listener,
                            // which reads the field on each keystroke, filters the new data.
                            mUpiTransactionHistoryAdapter = new UpiQueryListAdapter(this,
                                    mUpiTransactionHistoryModel);
                            mRecyclerView.setAdapter(mUpiTransactionHistoryAdapter);
                        } else {
                            pop.showAlertDialog(this, getAppropriateLangText("oops"),
                                    getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    } catch (Exception e) {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                    break;
                default:
                    hideProgressDialog();
                    break;
            }

        }

    }

    /**
     * Handles more ids than onSuccessResponse: 45 and 26, 19, 34 and 48, 49 and 39, 73, and 10;
     * any other id only hides the progress dialog.
     */
    @Override public void onFailureResponse(int transaction_id, Object callback) {
        if (checkSessionTimeOut(callback, this)) {

            hideProgressDialog();
        } else {
            Result cjlist;
            switch (transaction_id) {
                case 45:
                case 26:
                    hideProgressDialog();
                    try {
                        Result itemlist = new Result();
                        itemlist = (Result) callback;
                        String codetranspin = itemlist.getCode();
                        // getData is cast to String here, so data of another type throws
                        // ClassCastException and falls to the catch block's generic alert.
                        String msg = (String) itemlist.getData();
                        String availablbal = itemlist.getResult();

                        if (codetranspin.equalsIgnoreCase("00")) {
                            ArrayList<TranHistory> list = (ArrayList<TranHistory>) callback;
                        } else {
                            // The alert body is the server's result text, not a translated string.
                            pop.showAlertDialog(this, getAppropriateLangText("oops"), availablbal);
                        }
                    } catch (Exception e) {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                    break;
                case 19:
                    hideProgressDialog();
                    try {
                        Result getacctdetail = new Result();
                        getacctdetail = (Result) callback;
                        String codeofacctblc = getacctdetail.getCode();
                        String acctbalnc = (String) getacctdetail.getData();
                        // For id 19 the data is the balance text; handleUPIResponseByCode gets the
                        // code, the "bankBalance" title, the "availableBal" message filled with
                        // that balance, the "oops" title and the raw balance.
                        handleUPIResponseByCode(this,
                                codeofacctblc, getAppropriateLangText("bankBalance"),
                                getAppropriateLangText("availableBal", acctbalnc),
                                getAppropriateLangText("oops"), acctbalnc, false, false);
                    } catch (Exception e) {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                    break;
                case 34:
                case 48:
                    hideProgressDialog();
                    try {
                        cjlist = new Result();
                        cjlist = (Result) callback;
                        String cjcode = cjlist.getCode();
                        String cjmessage = (String) cjlist.getData();
                        String cjresult = cjlist.getResult();

                        if (cjcode.equalsIgnoreCase("00")) {
                            ArrayList<TranHistory> list = (ArrayList<TranHistory>) callback;
                        } else {
                            pop.showAlertDialog(this, getAppropriateLangText("oops"), cjresult);
                        }
                    } catch (Exception e) {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"),
                                getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                    break;
                case 49:
                case 39:
                    hideProgressDialog();
                    // Ids 49 and 39 show a short toast with fixed English text.
                    Toast.makeText(this,
                            "Deregistration Failure..Please try after some time",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 73:
                    hideProgressDialog();
                    // Id 73 shows a short fixed toast instead of a dialog.
                    Toast.makeText(this, "Account not linked to vpa", Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    hideProgressDialog();
                    // Id 10 shows the generic alert without reading the callback.
                    pop.showAlertDialog(this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                    break;

                default:
                    hideProgressDialog();
                    break;
            }

        }
    }

    /**
     * Subtracts count days from the current device time, so count 0 gives today and count 365
     * gives the same day 365 days earlier, with Calendar handling month and year roll-over; the
     * format uses the device's default locale and time zone.
     */
    private String getDateByCount(int count) {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -count);
        return df.format(calendar.getTime());
    }


    @Override protected void onResume() {
        super.onResume();
        view_resumed(this);
    }


    @Override protected void onPause() {
        view_paused();
        super.onPause();
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    /**
     * The text listener is only installed inside the click handler, so filtering starts after the
     * search view has been clicked once; each later click replaces it with an equivalent listener.
     */
    public void set_searchView() {
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Expands the search field out of its icon state and moves focus into it.
                searchView.setFocusable(false);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override public boolean onQueryTextSubmit(String query) {
                        // Returning false lets the SearchView carry out its default submit
                        // handling.
                        return false;
                    }

                    @Override public boolean onQueryTextChange(String newText) {

                        // Non-empty text filters the rows; null or empty text filters with "" to
                        // show every row again. The see-more button is hidden in both cases.
                        if (newText != null && newText.length() > 0) {
                            mUpiTransactionHistoryAdapter.getFilter().filter(newText);
                            btnSeeMoreTrans.setVisibility(View.GONE);
                        } else {
                            mUpiTransactionHistoryAdapter.getFilter().filter("");
                            btnSeeMoreTrans.setVisibility(View.GONE);
                        }

                        // Returning false leaves the SearchView's default handling, such as
                        // showing suggestions, in place.
                        return false;
                    }
                });

            }
        });

    }
}
