/*
 * Binds AbhiTimeFilterFragment's mRecyclerView from a root view by the recyclerView id and clears
 * it on unbind, which can succeed once only.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment.BusFilterFragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class AbhiTimeFilterFragment_ViewBinding implements Unbinder {
  private AbhiTimeFilterFragment target;

  public AbhiTimeFilterFragment_ViewBinding(AbhiTimeFilterFragment target, View source) {
    this.target = target;

    // Finds the view with that id and casts it to RecyclerView. Butter Knife throws, citing the
    // field, if it is absent.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbhiTimeFilterFragment target = this.target;
    // unbind nulls target, so repeating it reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
