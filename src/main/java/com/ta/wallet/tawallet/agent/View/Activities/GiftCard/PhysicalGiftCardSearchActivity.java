/*
 * Lists physical gift card events for selection and returns the chosen one to the caller.
 * activityLoaded parses the event list from gv.getPhysicalGiftEvents() with Gson, hands it to a
 * PhysicalGiftCardAdapter, and wires the search box so that every text change runs the adapter's
 * filter. onCardClick packs the chosen event into an intent, sets it as the result with code 200
 * and finishes. The views are bound through annotated fields, so findViews and
 * intializeEditableFields are left empty.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.PhysicalGiftEventsModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PhysicalGiftCardSearchActivity extends AgentBaseActivity implements PhysicalGiftCardAdapter.PhysicalGiftCardClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private ArrayList <PhysicalGiftEventsModel> events = new ArrayList<>();
    private PhysicalGiftCardAdapter adapter;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.searchCardView)
    CardView searchCardView;

    @Override
    public void findViews() {
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() { return getAppropriateLangText("physicalgiftcard"); }

    @Override
    public int getView() {
        return R.layout.activity_physical_gift_card_search;
    }

    /**
     * Any exception during parsing or setup is printed and otherwise ignored. If the exception
     * comes before set_searchView, the search box is left without its listeners.
     */
    @Override
    public void activityLoaded() {
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            Gson gson = builder.create();
            Type listtype = new TypeToken<ArrayList<PhysicalGiftEventsModel>>() {
            }.getType();
            events = gson.fromJson(gv.getPhysicalGiftEvents(), listtype);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new PhysicalGiftCardAdapter(PhysicalGiftCardSearchActivity.this, events);
            mRecyclerView.setAdapter(adapter);
            set_searchView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) sa.dismiss();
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
        if (sa != null) sa.dismiss();
    }

    /**
     * The result code is 200, not RESULT_OK, so the caller must check for 200 before it reads the
     * extras mOccassionID, mOccasionName, mDescription and mImageURL. The keyboard is hidden
     * before the activity finishes.
     */
    @Override
    public void onCardClick(String mOccassionID, String mOccasionName,String mDescription, String mImageURL) {
        Intent intent = new Intent();
        intent.putExtra("mOccassionID",mOccassionID);
        intent.putExtra("mOccasionName", mOccasionName);
        intent.putExtra("mDescription", mDescription);
        intent.putExtra("mImageURL", mImageURL);
        setResult(200, intent);
        hideKeyboard(this,mRecyclerView);
        finish();
    }

    /**
     * The search box starts empty, collapsed and not focusable. Tapping the surrounding card makes
     * it focusable and expands it.
     */
    public void set_searchView() {
        searchView.setQuery("", false);
        searchView.setFocusable(false);
        searchView.setIconified(true);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                 // Filters on every text change. Both callbacks return false, which leaves
                 // SearchView's own handling in place.
                 adapter.getFilter().filter(newText);
                return false;
            }
        });
        searchCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.requestFocusFromTouch();
                searchView.setFocusable(true);
                searchView.setIconified(false);
            }
        });
    }
}
