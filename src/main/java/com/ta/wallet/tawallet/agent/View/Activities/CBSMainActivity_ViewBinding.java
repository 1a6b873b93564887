/*
 * Connects CBSMainActivity's views to its fields and its add button to add_account, and undoes
 * that on unbind. The constructor looks up buttonAddAccount and recyclerView in the source view
 * and fails if either is absent or of the wrong type. unbind nulls both fields and the stored
 * click target.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class CBSMainActivity_ViewBinding implements Unbinder {
  private CBSMainActivity target;

  private View buttonAddAccountView;

  public CBSMainActivity_ViewBinding(final CBSMainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonAddAccount, "field 'buttonAddAccount' and method 'add_account'");
    target.buttonAddAccount = Utils.castView(view, R.id.buttonAddAccount, "field 'buttonAddAccount'", Button.class);
    buttonAddAccountView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one double tap does
    // not start add_account twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add_account();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CBSMainActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonAddAccount = null;
    target.recyclerView = null;

    buttonAddAccountView.setOnClickListener(null);
    buttonAddAccountView = null;
  }
}
