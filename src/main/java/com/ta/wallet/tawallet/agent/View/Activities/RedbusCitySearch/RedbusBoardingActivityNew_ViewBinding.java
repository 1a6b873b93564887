/*
 * Connects RedbusBoardingActivityNew to its layout: the constructor finds the view with id
 * recyclerView in source and stores it in mRecyclerView, and unbind clears that field.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class RedbusBoardingActivityNew_ViewBinding implements Unbinder {
  private RedbusBoardingActivityNew target;

  public RedbusBoardingActivityNew_ViewBinding(RedbusBoardingActivityNew target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RedbusBoardingActivityNew target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
