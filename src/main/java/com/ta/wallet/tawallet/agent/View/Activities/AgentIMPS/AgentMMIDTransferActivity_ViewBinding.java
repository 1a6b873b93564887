/*
 * Connects the view with id textViewLimits in the given layout to the activity's limits() method
 * through a debounced click listener, and undoes that connection in unbind(). The constructor
 * finds the view and keeps it in limitsView so unbind can detach the listener later. unbind may
 * run only once: it clears target, so a second call throws IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class AgentMMIDTransferActivity_ViewBinding implements Unbinder {
  private AgentMMIDTransferActivity target;

  private View limitsView;

  public AgentMMIDTransferActivity_ViewBinding(final AgentMMIDTransferActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.textViewLimits, "method 'limits'");
    limitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.limits();
      }
    });
  }

  @Override
  public void unbind() {
    AgentMMIDTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    limitsView.setOnClickListener(null);
    limitsView = null;
  }
}
