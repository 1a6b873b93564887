/*
 * Binds the two text views of DepositSuccessFragment by id, failing with an error that names the
 * field if either is missing or has another type. unbind clears both fields and throws on a second
 * call.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class DepositSuccessFragment_ViewBinding implements Unbinder {
  private DepositSuccessFragment target;

  public DepositSuccessFragment_ViewBinding(DepositSuccessFragment target, View source) {
    this.target = target;

    target.mTextViewAmount = Utils.findRequiredViewAsType(source, R.id.textViewAmount, "field 'mTextViewAmount'", AppCompatTextView.class);
    target.mTextViewRefNo = Utils.findRequiredViewAsType(source, R.id.textViewRefNo, "field 'mTextViewRefNo'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    DepositSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null makes a repeated unbind reach the exception above.
    this.target = null;

    target.mTextViewAmount = null;
    target.mTextViewRefNo = null;
  }
}
