/*
 * Butter Knife binding for NewFundTransferActivity: the constructor finds the balance TextView and
 * the refresh button in the source view and assigns them to the activity's fields, and unbind sets
 * those fields back to null.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class NewFundTransferActivity_ViewBinding implements Unbinder {
  private NewFundTransferActivity target;

  public NewFundTransferActivity_ViewBinding(NewFundTransferActivity target, View source) {
    this.target = target;

    // The quoted field description names the field in the error raised when the id is missing or
    // the view has another type.
    target.mTextViewWalletbalance = Utils.findRequiredViewAsType(source, R.id.textViewBalance, "field 'mTextViewWalletbalance'", TextView.class);
    target.mButtonRefreshBalance = Utils.findRequiredViewAsType(source, R.id.buttonRefreshBalance, "field 'mButtonRefreshBalance'", AppCompatImageButton.class);
  }

  @Override
  public void unbind() {
    NewFundTransferActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewWalletbalance = null;
    target.mButtonRefreshBalance = null;
  }
}
