/*
 * Binds the viewTickets button of RupayCardTransactionHistory from a root view with ButterKnife
 * and clears it on unbind.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;

public class RupayCardTransactionHistory_ViewBinding implements Unbinder {
  private RupayCardTransactionHistory target;

  public RupayCardTransactionHistory_ViewBinding(RupayCardTransactionHistory target) {
    // Without an explicit view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public RupayCardTransactionHistory_ViewBinding(RupayCardTransactionHistory target,
      View source) {
    this.target = target;

    // Throws if R.id.viewTickets is missing or not a CustomAppCompatButton.
    target.viewTickets = Utils.findRequiredViewAsType(source, R.id.viewTickets, "field 'viewTickets'", CustomAppCompatButton.class);
  }

  @Override
  public void unbind() {
    RupayCardTransactionHistory target = this.target;
    // A second unbind throws, since the first clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTickets = null;
  }
}
