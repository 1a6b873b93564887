/*
 * Binds BoardingFragment's recyclerView field to the layout view and clears it again in unbind,
 * which may run only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class BoardingFragment_ViewBinding implements Unbinder {
    private BoardingFragment target;

    public BoardingFragment_ViewBinding(BoardingFragment target, View source) {
        this.target = target;
        // Throws if the layout has no recyclerView ID or if that view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BoardingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
        }
    }
}
