/*
 * Binds a LoanRequestActivity's recycler view and proceed button from a source view, and sends the
 * button's clicks to the activity's onButtonCLicked. unbind reverses each step, and a given
 * binding can be unbound only once.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class LoanRequestActivity_ViewBinding implements Unbinder {
  private LoanRequestActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view that received it in the
   * constructor.
   */
  private View buttonProceedView;

  public LoanRequestActivity_ViewBinding(final LoanRequestActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonProceed, "field 'mButtonProceed' and method 'onButtonCLicked'");
    target.mButtonProceed = Utils.castView(view, R.id.buttonProceed, "field 'mButtonProceed'", Button.class);
    buttonProceedView = view;
    // The debouncing base class filters rapid repeat clicks before doClick forwards one to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCLicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoanRequestActivity target = this.target;
    // A second call finds target already null and fails here, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mButtonProceed = null;

    buttonProceedView.setOnClickListener(null);
    buttonProceedView = null;
  }
}
