/*
 * Binds the seven views of a bus-service row to BusServiceAdapter.ViewHolder and releases them.
 * The constructor looks up each view by its id and casts it to the field's type. unbind clears the
 * stored holder reference before it nulls the fields, so calling unbind twice throws
 * IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class BusServiceAdapter$ViewHolder_ViewBinding implements Unbinder {

    private BusServiceAdapter.ViewHolder target;

    @UiThread
    public BusServiceAdapter$ViewHolder_ViewBinding(BusServiceAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the row layout or holds a view of another
        // type. The layout must therefore contain all seven ids, including the card that hides
        // inactive services.
        target.textViewServiceName = Utils.findRequiredViewAsType(source, R.id.textViewServiceName, "field 'textViewServiceName'", TextView.class);
        target.textViewServiceType = Utils.findRequiredViewAsType(source, R.id.textViewServiceType, "field 'textViewServiceType'", TextView.class);
        target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textViewPrice, "field 'textViewPrice'", TextView.class);
        target.textViewSeats = Utils.findRequiredViewAsType(source, R.id.textViewSeats, "field 'textViewSeats'", TextView.class);
        target.textViewTiming = Utils.findRequiredViewAsType(source, R.id.textViewTiming, "field 'textViewTiming'", TextView.class);
        target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.textViewDuration, "field 'textViewDuration'", TextView.class);
        target.cardViewBusList = Utils.findRequiredViewAsType(source, R.id.cardViewBusList, "field 'cardViewBusList'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusServiceAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so that the null check above catches any
        // later call.
        this.target = null;

        target.textViewServiceName = null;
        target.textViewServiceType = null;
        target.textViewPrice = null;
        target.textViewSeats = null;
        target.textViewTiming = null;
        target.textViewDuration = null;
        target.cardViewBusList = null;
    }
}
