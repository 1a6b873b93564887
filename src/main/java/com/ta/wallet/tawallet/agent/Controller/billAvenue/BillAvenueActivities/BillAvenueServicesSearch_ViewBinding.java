/*
 * Binds the searchView field of a BillAvenueServicesSearch to the view with id searchView when
 * constructed, and clears it on unbind. findRequiredViewAsType throws if that view is absent or
 * has another type, and a second unbind throws IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class BillAvenueServicesSearch_ViewBinding implements Unbinder {
  private BillAvenueServicesSearch target;

  public BillAvenueServicesSearch_ViewBinding(BillAvenueServicesSearch target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    BillAvenueServicesSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
  }
}
