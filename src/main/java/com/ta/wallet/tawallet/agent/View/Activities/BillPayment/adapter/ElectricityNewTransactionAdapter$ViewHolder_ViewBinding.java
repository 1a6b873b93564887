/*
 * Links the description TextView of an electricity-transaction row holder to its view in the
 * inflated row and clears that link on request. The constructor must run before unbind, and unbind
 * works only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class ElectricityNewTransactionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ElectricityNewTransactionAdapter.ViewHolder target;

  public ElectricityNewTransactionAdapter$ViewHolder_ViewBinding(
      ElectricityNewTransactionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ElectricityNewTransactionAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDescription = null;
  }
}
