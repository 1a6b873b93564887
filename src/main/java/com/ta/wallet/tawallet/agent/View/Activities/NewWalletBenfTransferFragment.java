/*
 * Hosts Wallet_TransferFragment for the beneficiary placed in the static field before launch.
 * NewWalletTransferActivity sets beneficiary and then starts this activity. activityLoaded passes
 * that value to Wallet_TransferFragment.newInstance and puts the fragment in container_fragment
 * with a back stack entry. A back press pops that entry and then finishes.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.fundtransfer.fragment.Wallet_TransferFragment;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.WalletBeneficiaryData;

public class NewWalletBenfTransferFragment extends BaseActivity {
    /**
     * This is a static handoff from the launching screen, read once in activityLoaded. It keeps
     * its last value across launches, and if it was never set the fragment receives null.
     */
    public static WalletBeneficiaryData beneficiary;

    @Override
    public int getView() {
        return R.layout.activity_new_wallet_benf_transfer_fragment;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public void activityLoaded() {
        Wallet_TransferFragment transferFragment = Wallet_TransferFragment.newInstance(beneficiary);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_fragment,transferFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("send_money_to_wallet");
    }

    @Override
    public void onBackPressed() {
        // The default handling pops the fragment entry; finish then closes the activity, so one
        // press leaves the screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
}
