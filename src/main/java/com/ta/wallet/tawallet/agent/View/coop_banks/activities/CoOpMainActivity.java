/*
 * Hosts the co-op bank picker: on first creation it places CoOpBankListFragment in the
 * container_fragment frame, and when a bank row is chosen it records the bank if none is recorded
 * yet, closes itself and opens KadambaMainActivity. The other overrides supply the layout, toolbar
 * title and back button, and the lifecycle methods call view_paused, view_resumed and
 * view_stopped.
 */
package com.ta.wallet.tawallet.agent.View.coop_banks.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.coop_banks.adapter.BankListAdapter;
import com.ta.wallet.tawallet.agent.View.coop_banks.fragments.CoOpBankListFragment;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis.KadambaMainActivity;

import java.util.HashMap;

public class CoOpMainActivity extends AgentBaseActivity implements BankListAdapter.OnBankSelectedListener {
    /**
     * Begun when the activity object is built, and committed only in onCreate on first creation.
     */
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    Fragment currentFragment = null;

    FrameLayout container;

    @Override
    public void onBankSelected(HashMap<String, String> bank) {
        Intent intent = new Intent(this, KadambaMainActivity.class);
        if (gv.getSelectedCoOpBank() == null || gv.getSelectedCoOpBank().size() <= 0)
            gv.setSelectedCoOpBank(bank);
        // Calling finish before starting the next screen takes this one off the back stack, so
        // going back from KadambaMainActivity does not return here.
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            currentFragment = CoOpBankListFragment.newInstance();
            fragmentTransaction.add(R.id.container_fragment, currentFragment, "").commit();
        }
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public int getView() {
        return R.layout.activity_co_op_main;
    }

    @Override
    public void findViews() {
        container = (FrameLayout) findViewById(R.id.container_fragment);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getString(R.string.co_op_banks);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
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
        if (sa != null)
            sa.dismiss();
    }
}
