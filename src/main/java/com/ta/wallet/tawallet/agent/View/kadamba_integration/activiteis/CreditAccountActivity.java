/*
 * Hosts a two-step deposit flow in one fragment container: a deposit form first, then a success
 * screen once the form reports a deposit. The activity acts as the form's listener, and swapping
 * in the success screen is its only navigation.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment.DepositFragment;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment.DepositSuccessFragment;

public class CreditAccountActivity extends BaseActivity implements DepositFragment.DepositActionListener {

    FrameLayout containerFrame;
    FragmentTransaction transaction;
    Fragment currentFragment = null;

    /**
     * This transaction is begun at construction and is the one committed in onCreate for the first
     * fragment.
     */
    public CreditAccountActivity() {
        transaction = getSupportFragmentManager().beginTransaction();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {

            currentFragment = DepositFragment.newInstance();
            transaction.add(R.id.container_fragment, (Fragment) currentFragment, "")
                    .commit();

        }

    }

    @Override
    protected void onPause() {
        // The static view_paused hook runs before super.onPause, the opposite order from onResume,
        // where view_resumed runs after super.
        AgentBaseActivity.view_paused();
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
    public int getView() {
        return R.layout.activity_credit_account;
    }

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
        return getAppropriateLangText("deposit");
    }

    @Override
    public void findViews() {
        containerFrame = findViewById(R.id.container_fragment);
    }

    @Override
    public void onDepositInitiated(String myMobileNumber, String amount) {
        // This uses replace without addToBackStack, so the deposit form is removed rather than
        // kept behind the success screen.
        DepositSuccessFragment depositSuccessFragment = DepositSuccessFragment.newInstance(myMobileNumber, amount);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_fragment, depositSuccessFragment).commit();
    }
}
