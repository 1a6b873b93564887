/*
 * Binds MCCListActivity's recycler, search view and search card to their layout views by id and
 * clears those fields again on unbind.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class MCCListActivity_ViewBinding implements Unbinder {
    private MCCListActivity target;

    public MCCListActivity_ViewBinding(MCCListActivity target) {
        // With no source view given, the window's decor view is searched, so the activity's layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MCCListActivity_ViewBinding(MCCListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or its view has another type, naming
        // the field in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
        target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
    }

    @Override
    public void unbind() {
        MCCListActivity target = this.target;
        // Target is cleared before the fields, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.searchView = null;
        target.searchCardView = null;
    }
}
