/*
 * Binds the recyclerView view in DonationMainActivity's layout to its mRecyclerView field for
 * ButterKnife, and clears that field again on unbind.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class DonationMainActivity_ViewBinding implements Unbinder {
    private DonationMainActivity target;

    public DonationMainActivity_ViewBinding(DonationMainActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DonationMainActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
