/*
 * Connects the limits text view's click to AgentIMPSTransferActivity.limits() and undoes that on
 * unbind.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class AgentIMPSTransferActivity_ViewBinding implements Unbinder {
  private AgentIMPSTransferActivity target;

  private View limitsView;

  public AgentIMPSTransferActivity_ViewBinding(final AgentIMPSTransferActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.textViewLimits, "method 'limits'");
    limitsView = view;
    // The debouncing listener filters rapid repeat taps before calling limits().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.limits();
      }
    });
  }

  @Override
  public void unbind() {
    AgentIMPSTransferActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    limitsView.setOnClickListener(null);
    limitsView = null;
  }
}
