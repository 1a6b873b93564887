/*
 * Connects SearchCityActivity's RecyclerView and SearchView fields to the views with ids
 * recyclerView and searchView under the given root view, and clears them again in unbind. The
 * constructor throws if either view is missing or has the wrong type. A second unbind throws
 * because target is already null.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

@SuppressWarnings("UnusedDeclaration")
public class SearchCityActivity_ViewBinding implements Unbinder {
  private SearchCityActivity target;

  public SearchCityActivity_ViewBinding(SearchCityActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    SearchCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.searchView = null;
  }
}
