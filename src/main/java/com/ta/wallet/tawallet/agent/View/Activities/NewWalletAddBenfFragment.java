/*
 * Hosts AddBeneficiaryWalletFragment as a standalone screen. activityLoaded puts a new instance of
 * the fragment into container_fragment and records a back stack entry. A back press runs the
 * default handling and then finishes, so one press closes the whole screen. Pause and stop also
 * dismiss any dialog held by the base class.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.AddBeneficiaryWalletFragment;

public class NewWalletAddBenfFragment extends BaseActivity {

    @Override
    public int getView() {
        return R.layout.activity_new_wallet_add_benf_fragment;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public void activityLoaded() {

        AddBeneficiaryWalletFragment simpleFragment = AddBeneficiaryWalletFragment.newInstance();
        // The transaction is added to the back stack without a name, so the default back handling
        // can pop it.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.container_fragment, simpleFragment).addToBackStack(null).commit();

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("addbeneffeciary");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed pops the fragment entry first. finish then closes the activity in
        // the same press, rather than leaving the empty container on screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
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
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
