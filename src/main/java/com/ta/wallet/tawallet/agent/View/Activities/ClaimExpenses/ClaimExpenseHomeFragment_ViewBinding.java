/*
 * Backs ButterKnife's binding for ClaimExpenseHomeFragment. The constructor fills the fragment's
 * recyclerView from the inflated view, and unbind sets it back to null.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class ClaimExpenseHomeFragment_ViewBinding implements Unbinder {
  private ClaimExpenseHomeFragment target;

  @UiThread
  public ClaimExpenseHomeFragment_ViewBinding(ClaimExpenseHomeFragment target, View source) {
    this.target = target;

    // Throws if the view lacks R.id.recyclerView or it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClaimExpenseHomeFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
