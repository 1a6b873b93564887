/*
 * Assigns UPIQueryList's three @BindView fields from a view tree and clears them again. The
 * constructor looks each view up by id under the given root (by default the window's decor view)
 * and stores it on the target; unbind sets the same fields to null and refuses to run a second
 * time.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;

public class UPIQueryList_ViewBinding implements Unbinder {
  private UPIQueryList target;

  public UPIQueryList_ViewBinding(UPIQueryList target) {
    // The decor view is the window's root, so every view in the activity's layout is found below
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public UPIQueryList_ViewBinding(UPIQueryList target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, using the
    // quoted field name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.btnSeeMoreTrans = Utils.findRequiredViewAsType(source, R.id.btnSeeMoreTrans, "field 'btnSeeMoreTrans'", CustomAppCompatButton.class);
  }

  @Override
  public void unbind() {
    UPIQueryList target = this.target;
    // target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.searchView = null;
    target.btnSeeMoreTrans = null;
  }
}
