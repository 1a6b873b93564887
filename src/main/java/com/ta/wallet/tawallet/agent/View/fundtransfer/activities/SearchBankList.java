/*
 * Shows a searchable list of banks that the caller supplies in the launching intent, and returns
 * the tapped bank to that caller. findViews reads the parcelable list, attaches a BankModelAdapter
 * and connects the search box to that adapter's filter. A tap on a row comes back through
 * ItemOnClickedBankName, which puts the bank's id and name on a result intent under result code
 * 400 and closes the screen.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.activities;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.adapter.BankModelAdapter;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BankModel;

import java.util.ArrayList;

public class SearchBankList extends BaseActivity implements BankModelAdapter.OnBankModelClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Starts empty and is replaced in findViews by the list found under "mBankModels".
     */
    private ArrayList<BankModel> bankModels = new ArrayList<>();

    /**
     * Set only in findViews; the search listener reads it on every keystroke.
     */
    private BankModelAdapter adapter;
    @BindView(R.id.searchView)
    SearchView searchView;

    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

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
    public int getView() {
        return R.layout.activity_search_bank_list;
    }

    /**
     * Callers read the id from "mText" and the name from "mValue" when the result code is 400.
     */
    @Override
    public void ItemOnClickedBankName(String id, String bank) {
        Intent intent = new Intent();
        intent.putExtra("mText",id);
        intent.putExtra("mValue",bank);
        setResult(400,intent);
        finish();
    }

    @Override
    public void findViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        try {
            Intent intent =  getIntent();
            if (intent != null) {
                // Replaces the empty default list with the caller's list rather than adding to it.
                bankModels = intent.getParcelableArrayListExtra("mBankModels");
                adapter = new BankModelAdapter(this,bankModels);
                mRecyclerView.setAdapter(adapter);
                // The search box is wired only after the adapter exists, because its listener
                // calls adapter.getFilter().
                set_searchViewForBankName();
            } else {
                Toast.makeText(this, "Oops..! something went wrong", Toast.LENGTH_LONG).show();
                finish();
            }

        }catch (Exception e){e.printStackTrace();}
    }
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();

        if(sa!=null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);

        if(sa!=null)
            sa.dismiss();
    }
    public void set_searchViewForBankName()
    {
        searchView.setFocusable(true);
        // Expanding the search view and requesting focus opens the box ready for typing as soon as
        // the list appears.
        searchView.setIconified(false);

        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView carry out its default submit action;
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change in the text re-filters the list, so an empty query is filtered as
                // well.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }
}
