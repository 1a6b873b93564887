/*
 * Assigns WalletStatementFragment's searchView and searchCardView from a given layout, failing if
 * either id is missing or has the wrong type; unbind clears both fields and the link to the
 * fragment.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class WalletStatementFragment_ViewBinding implements Unbinder {
  private WalletStatementFragment target;

  public WalletStatementFragment_ViewBinding(WalletStatementFragment target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletStatementFragment target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.searchCardView = null;
  }
}
