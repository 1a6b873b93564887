/*
 * Lists e-gift card occasions so the user can pick one, and hands the pick back to the calling
 * screen as an activity result. activityLoaded parses the JSON from gv.getEgiftEventsJson into
 * EgiftEventsModel items, shows them in a RecyclerView through EgiftCardAdapter, and then wires
 * the search box. Text typed into the search box runs the adapter's filter. The adapter reports a
 * tapped card through onCardClick, which packs the card's fields into the result and closes the
 * screen. The view fields are filled by EgiftCardSearchActivity_ViewBinding, so findViews has
 * nothing to do.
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
import com.ta.wallet.tawallet.agent.Model.EgiftEventsModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EgiftCardSearchActivity extends AgentBaseActivity implements EgiftCardAdapter.EgiftCardClickListener {

    private EgiftCardAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.searchCardView)
    CardView searchCardView;
    @BindView(R.id.searchView)
    SearchView searchView;
    private ArrayList<EgiftEventsModel> events = new ArrayList<>();

    @Override
    public String pageTitle() {
        return getAppropriateLangText("egiftcard");
    }

    @Override
    public int getView() {
        return R.layout.activity_egift_card_search;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // All steps run in order inside one try. If parsing throws, for example on malformed JSON,
        // the trace is printed and neither the adapter nor the search listeners get set.
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            Gson gson = builder.create();
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds EgiftEventsModel objects for the list.
            Type listType = new TypeToken<ArrayList<EgiftEventsModel>>() {
            }.getType();
            events = gson.fromJson(gv.getEgiftEventsJson(), listType);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(llm);
            adapter = new EgiftCardAdapter(this, events);
            mRecyclerView.setAdapter(adapter);
            set_searchView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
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
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public void onCardClick(String mOccasionID, String mOccasionName, String mDiscription, String mImageURL) {
        // The caller must check result code 200 and read these exact keys, including the spelling
        // "mOccassionID". The keyboard is hidden before finish so it does not stay open after this
        // screen closes.
        Intent intent = new Intent();
        intent.putExtra("mOccassionID", mOccasionID);
        intent.putExtra("mOccasionName", mOccasionName);
        intent.putExtra("mDescription", mDiscription);
        intent.putExtra("mImageURL", mImageURL);
        setResult(200, intent);
        hideKeyboard(EgiftCardSearchActivity.this, mRecyclerView);
        finish();
    }

    /**
     * Resets the search box to empty, collapsed and unfocusable before the query listener is
     * attached, so this initial setQuery does not run the filter.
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
                // Every change, including clearing the text, passes the whole current text to the
                // adapter's filter. Returning false leaves SearchView's own default handling in
                // place.
                adapter.getFilter().filter(newText);
                return false;
            }

        });

        // Tapping anywhere on the card makes the search view focusable again and expands it,
        // undoing the collapsed state set above.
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
