/*
 * Binds GrievanceClosed.mRecyclerView to the R.id.recyclerView view inside the given source view,
 * and clears it again on unbind.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class GrievanceClosed_ViewBinding implements Unbinder {
    private GrievanceClosed target;

    public GrievanceClosed_ViewBinding(GrievanceClosed target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws if the source has no such view or if it is not a
        // RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GrievanceClosed target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
