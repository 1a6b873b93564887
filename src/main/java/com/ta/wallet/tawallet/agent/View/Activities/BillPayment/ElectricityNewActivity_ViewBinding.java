/*
 * Binds an ElectricityNewActivity's view fields to views found under a given root view, and clears
 * them again on unbind. The constructor looks up each id under source and casts it to the field's
 * type; unbind nulls the same fields so the activity no longer holds them, and it may run only
 * once per binding object.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class ElectricityNewActivity_ViewBinding implements Unbinder {
    private ElectricityNewActivity target;

    public ElectricityNewActivity_ViewBinding(ElectricityNewActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes the Butterknife
        // utility throw, with the quoted field name in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'textViewHeader'", TextView.class);
        target.relativeElectricity = Utils.findRequiredViewAsType(source, R.id.relativeElectricity, "field 'relativeElectricity'", RelativeLayout.class);
        target.recyclerViewElectricty = Utils.findRequiredViewAsType(source, R.id.recyclerViewElectricty, "field 'recyclerViewElectricty'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
        target.lla = Utils.findRequiredViewAsType(source, R.id.lla, "field 'lla'", CardView.class);
        target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
    }

    @Override
    public void unbind() {
        ElectricityNewActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.textViewHeader = null;
        target.relativeElectricity = null;
        target.recyclerViewElectricty = null;
        target.searchView = null;
        target.lla = null;
        target.searchCardView = null;
    }
}
