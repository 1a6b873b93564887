/*
 * Binds RedbusSearchcity's recyclerView and searchView fields to the views with those ids in
 * source, and clears both on unbind. Both lookups are required, so a layout missing either id, or
 * holding the wrong view type there, throws during construction.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class RedbusSearchcity_ViewBinding implements Unbinder {
  private RedbusSearchcity target;

  public RedbusSearchcity_ViewBinding(RedbusSearchcity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    RedbusSearchcity target = this.target;
    // Clearing target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.searchView = null;
  }
}
