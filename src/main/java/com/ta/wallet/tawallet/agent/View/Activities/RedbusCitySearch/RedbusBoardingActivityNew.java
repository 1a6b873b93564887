/*
 * Shows the boarding points as a vertical list with dividers and passes row taps to
 * RedbusBoardingAdapter. findViews reads the boarding points as JSON text from gv, turns them into
 * RedbusBoardingPointsmodel objects with Gson, and builds the adapter, which also takes this
 * activity as its BoardingPointListener. The lifecycle overrides forward pause, resume and stop to
 * the base activity and close any open alertDialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.RedbusBoardingPointsmodel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RedbusBoardingActivityNew extends AgentBaseActivity  implements RedbusBoardingAdapter.BoardingPointListener {
    /**
     * Starts empty so the field is non-null until findViews replaces it with the parsed list.
     */
    private ArrayList<RedbusBoardingPointsmodel> boardingPoints = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private RedbusBoardingAdapter adapter;

    @Override
    public void activityLoaded() {
    }

    @Override
    public void findViews() {
        try {
            Gson gson;
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            gson = builder.create();

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // RedbusBoardingPointsmodel objects rather than untyped maps.
            Type fromTypeboardingpoints = new TypeToken<ArrayList<RedbusBoardingPointsmodel>>() {
            }.getType();

            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            // If the text can't be parsed, the exception is caught below, no adapter is set and
            // the list stays empty.
            boardingPoints = gson.fromJson(gv.getRedbusBoardingPoints().toString(), fromTypeboardingpoints);

            adapter = new RedbusBoardingAdapter(this, boardingPoints);
            mRecyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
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
        return R.layout.activity_redbus_boarding_new;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("chooseBoardingPoint");
    }

    @Override
    public void onBoardingPointSelected(RedbusBoardingPointsmodel redbusBoardingPointsmodel) {

    }

    @Override
    protected void onPause() {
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
