/*
 * Looks up the view with id recyclerView in the source view and assigns it to the activity's
 * field; the lookup fails if the view is missing or is not a RecyclerView. unbind clears both the
 * field and the target, so a second unbind throws IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Activities.cbsintegration;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class CBSAddAcActivity_ViewBinding implements Unbinder {
  private CBSAddAcActivity target;

  public CBSAddAcActivity_ViewBinding(CBSAddAcActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CBSAddAcActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
