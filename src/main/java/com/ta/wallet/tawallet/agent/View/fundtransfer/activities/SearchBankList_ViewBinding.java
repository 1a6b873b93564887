/*
 * Binds SearchBankList's list and search box to views in the inflated layout by id, failing when a
 * required view is absent or of another type. unbind clears both fields and may run only once; a
 * second call throws IllegalStateException because the target has already been cleared.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.activities;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class SearchBankList_ViewBinding implements Unbinder {
  private SearchBankList target;

  public SearchBankList_ViewBinding(SearchBankList target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    SearchBankList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.searchView = null;
  }
}
