/*
 * Sets the search TextView of an UpdateBankDetails activity from its view tree when constructed
 * and clears it on unbind; a second unbind throws IllegalStateException, because the target is
 * nulled the first time.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class UpdateBankDetails_ViewBinding implements Unbinder {
  private UpdateBankDetails target;

  public UpdateBankDetails_ViewBinding(UpdateBankDetails target, View source) {
    this.target = target;

    target.id_search_button = Utils.findRequiredViewAsType(source, R.id.id_search_button, "field 'id_search_button'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateBankDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id_search_button = null;
  }
}
