/*
 * Hosts the money-transfer screen. It places an IMPS_Fragment over the window content on first
 * creation and leaves layout, toolbar and title to the base activity hooks below. Pause, resume
 * and stop are reported to the shared agent hooks, and sa is dismissed on pause and stop whenever
 * it is set.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.activities;

import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.IMPS_Fragment;

public class SendMoneyActivity extends BaseActivity {

    /**
     * The transaction is begun when the field is initialised, before onCreate runs, and is
     * committed only on a fresh start.
     */
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    Fragment fragment = null;

    @Override
    public int getView() {
        return R.layout.activity_send_money;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.title_activity_send_money);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again here would stack a second copy on top.
        if (savedInstanceState == null) {
            fragment = IMPS_Fragment.newInstance();
            // The fragment goes into android.R.id.content, the window's root view, not into a view
            // from activity_send_money.
            fragmentTransaction.add(android.R.id.content, fragment, "").commit();
        }
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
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
