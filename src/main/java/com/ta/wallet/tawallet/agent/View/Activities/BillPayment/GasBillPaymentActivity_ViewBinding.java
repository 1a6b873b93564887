/*
 * Wires GasBillPaymentActivity's seven view fields to views found by id in a source view, and
 * clears them on unbind. The constructor fails if any id is missing or has the wrong view type;
 * unbind nulls every field and throws if called twice.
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

public class GasBillPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private GasBillPaymentActivity target;

  public GasBillPaymentActivity_ViewBinding(GasBillPaymentActivity target, View source) {
    this.target = target;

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
    GasBillPaymentActivity target = this.target;
    // A repeated unbind throws instead of silently clearing the fields again.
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
