/*
 * Lets the user pick an origin or destination city from a searchable list and returns the choice
 * to the calling activity as a result. findViews reads the isSource extra, loads the matching city
 * list from gv as JSON through Gson, builds RedbusCitySearchAdapter for that mode and wires the
 * SearchView to its filter. A tap comes back through ItemOnClicked, which sets the result and
 * finishes.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.RedbusDestinationmodel;
import com.ta.wallet.tawallet.agent.Model.RedbusSourcemodel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RedbusSearchcity extends AgentBaseActivity implements RedbusCitySearchAdapter.CityItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.searchView)
    SearchView searchView;
    /**
     * False unless the launching intent carries isSource=true, so a missing extra opens the
     * destination list.
     */
    boolean isSource = false;
    private RedbusCitySearchAdapter adapter;
    /**
     * Both lists start empty; only the one for the current mode is replaced, and the other is
     * passed to the adapter as an empty, non-null list.
     */
    private ArrayList<RedbusSourcemodel> sources = new ArrayList<>();
    private ArrayList<RedbusDestinationmodel> destinations = new ArrayList<>();

    @Override
    public void findViews() {
        try {
            isSource = getIntent().getBooleanExtra("isSource", false);
            if (isSource) {
                setTitle(getAppropriateLangText("origin_"));
            } else {
                setTitle(getAppropriateLangText("destination_"));
            }

            Gson gson;
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            gson = builder.create();

            Type fromTypesourcelist = new TypeToken<ArrayList<RedbusSourcemodel>>() {
            }.getType();
            Type fromTypedestinationlist = new TypeToken<ArrayList<RedbusDestinationmodel>>() {
            }.getType();

            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            // set_searchView is called only after adapter is assigned, because its query listener
            // calls adapter.getFilter(). Any exception earlier in this block skips the search
            // wiring entirely.
            if (isSource) {
                sources = gson.fromJson(gv.getRedbusSourceCities().toString(), fromTypesourcelist);
                adapter = new RedbusCitySearchAdapter(this, sources, destinations, true);
                mRecyclerView.setAdapter(adapter);
                set_searchView();

            } else {
                destinations = gson.fromJson(gv.getRedbusDestinationCities().toString(), fromTypedestinationlist);
                adapter = new RedbusCitySearchAdapter(this, sources, destinations, false);
                mRecyclerView.setAdapter(adapter);
                set_searchView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void intializeEditableFields() {
    }

    public void set_searchView() {
        searchView.setFocusable(true);
        // Expanding the view and requesting focus lets the user type straight away without tapping
        // the search icon first.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every text change, including clearing the box, re-runs the filter with the whole
                // current query.
                adapter.getFilter().filter(query);
                return false;
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_redbus_searchcity;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_search_city");
    }

    // Result code 200 returns a source city, 100 a destination city.
    @Override
    public void ItemOnClicked(String mID, String mStationName) {
        // Both branches send the same extras under mID and mStationName and differ only in result
        // code; the keyboard is hidden before finish.
        if (isSource) {
            Intent intent = new Intent();
            intent.putExtra("mID", mID);
            intent.putExtra("mStationName", mStationName);
            setResult(200, intent);
            hideKeyboard(this, mRecyclerView);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("mID", mID);
            intent.putExtra("mStationName", mStationName);
            setResult(100, intent);
            hideKeyboard(this, mRecyclerView);
            finish();
        }
    }

    @Override
    public void activityLoaded() {
    }

    @Override
    protected void onPause() {
        // view_paused runs before the framework pause and the dialog is dismissed afterwards;
        // onStop repeats the dismissal after view_stopped.
        view_paused();
        super.onPause();
        if (alertDialog != null)
            alertDialog.dismiss();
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
        if (alertDialog != null)
            alertDialog.dismiss();
    }
}
