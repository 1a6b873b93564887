/*
 * Connects CoOpBankListFragment to its layout. The constructor looks up the R.id.recyclerView view
 * inside the given root and stores it in the fragment's mRecyclerView. unbind then drops both that
 * field and the held fragment.
 */
package com.ta.wallet.tawallet.agent.View.coop_banks.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class CoOpBankListFragment_ViewBinding implements Unbinder {
  private CoOpBankListFragment target;

  public CoOpBankListFragment_ViewBinding(CoOpBankListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CoOpBankListFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
