/*
 * Runs the pass book flow in a single fragment container. A date range screen is shown first. When
 * that screen reports a range, the activity swaps in a PassBookFragment for those dates and keeps
 * the range screen on the back stack. Lifecycle hooks call the base class's paused, resumed and
 * stopped helpers and dismiss any open dialog.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment.DateRangeFragment;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment.PassBookFragment;

public class PassBookActivity extends AgentBaseActivity implements DateRangeFragment.OnDateRangeListener {

    /**
     * Begun when the instance is created, but committed only in onCreate on a fresh start; on a
     * restored start it is left unused.
     */
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    Fragment currentFragment = null;

    @Override
    public int getView() {
        return R.layout.activity_pass_book;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return "Pass Book";
    }

    @Override
    public void findViews() {

    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onDateRangeSelected(String fromDate, String toDate) {
        PassBookFragment fragment = PassBookFragment.newInstance(fromDate, toDate);

        // Because of addToBackStack, back and the toolbar home item (which calls onBackPressed)
        // return to the date range screen instead of closing the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when state is restored, because the fragment manager re-adds its saved fragments
        // and adding here would stack a second DateRangeFragment.
        if (savedInstanceState == null) {
            currentFragment = DateRangeFragment.newInstance();
            fragmentTransaction.add(R.id.container_fragment, currentFragment, "");
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, including items other than home.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        // The active dialog is dismissed on both pause and stop, so none stays up once the screen
        // leaves the foreground.
        if (activeDialog != null)
            activeDialog.dismiss();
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
        if (activeDialog != null)
            activeDialog.dismiss();
    }
}
