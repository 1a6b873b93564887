/*
 * Binds the five view fields of UPITransactionHistory to views found by id under a source view,
 * and sets them back to null on unbind.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class UPITransactionHistory_ViewBinding implements Unbinder {
  private UPITransactionHistory target;

  public UPITransactionHistory_ViewBinding(UPITransactionHistory target) {
    // With only the activity given, the window's decor view is the root, so the lookup covers the
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public UPITransactionHistory_ViewBinding(UPITransactionHistory target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.btnSeeMoreTrans = Utils.findRequiredViewAsType(source, R.id.btnSeeMoreTrans, "field 'btnSeeMoreTrans'", CustomAppCompatButton.class);
    target.viewTickets = Utils.findRequiredViewAsType(source, R.id.viewTickets, "field 'viewTickets'", CustomAppCompatButton.class);
    target.tvnostmts = Utils.findRequiredViewAsType(source, R.id.tvnostmts, "field 'tvnostmts'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    UPITransactionHistory target = this.target;
    // unbind works once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.searchView = null;
    target.btnSeeMoreTrans = null;
    target.viewTickets = null;
    target.tvnostmts = null;
  }
}
