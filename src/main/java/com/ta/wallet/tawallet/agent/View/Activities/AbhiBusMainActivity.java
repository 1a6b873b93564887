/*
 * Hosts the bus-booking screens in container_fragment and shows AbhiBusHomeFragment on first
 * creation. When a bus service is chosen through BusServiceAdapter's listener, it opens
 * AbhiBusSeatLayoutActivity and passes the chosen model as the "mBusServicesModel" extra. The
 * fragment currently in the container can veto a back press by implementing ActionCallback.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.AbhiBusHomeFragment;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBusSeatLayoutActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.BusServiceAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.BusServicesModel;

import java.text.SimpleDateFormat;

public class AbhiBusMainActivity extends BaseActivity implements AbhiBusHomeFragment.InteractionListener, BusServiceAdapter.BusServiceListener {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    FragmentTransaction fragmentTransaction;
    Fragment fragment;

    public AbhiBusMainActivity() {
        // The transaction is begun at construction and committed once in onCreate, and only when
        // there is no saved state.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = null;
    }

    @Override
    public void onBackPressed() {
        boolean shouldStopFurtherNavigations = false;
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        // canProceed returning true means the fragment consumed the back press, so the activity
        // neither pops nor finishes. A fragment that does not implement ActionCallback always lets
        // the back press through.
        if (f instanceof ActionCallback) {
            ActionCallback callback = (ActionCallback) f;
            shouldStopFurtherNavigations = callback.canProceed();
        }
        if (shouldStopFurtherNavigations) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragments it had, so the home fragment
        // is added only once, on first creation.
        if (savedInstanceState == null) {
            fragment = AbhiBusHomeFragment.newInstance("", "");
            fragmentTransaction.add(R.id.container_fragment, fragment, "");
            fragmentTransaction.commit();
        }
    }

    @Override
    public void activityLoaded() {

    }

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
    public String pageTitle() {
        return getString(R.string.title_activity_abhi_bus_main);
    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_main;
    }

    @Override
    public void onServiceSelected(BusServicesModel model) {
        Intent intent = new Intent(this, AbhiBusSeatLayoutActivity.class);
        intent.putExtra("mBusServicesModel", model);
        startActivity(intent);
    }

    @Override
    public void onBookingRequested(String source, String destination, String selectedDate) {

    }
}
