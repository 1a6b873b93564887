/*
 * Binds the fields of BankListAdapter.ViewHolder: the constructor looks up textViewBankName and
 * imageView5 in the row view by id and type, throwing if either is missing, and unbind sets them
 * back to null.
 */
package com.ta.wallet.tawallet.agent.View.coop_banks.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class BankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BankListAdapter.ViewHolder target;

  public BankListAdapter$ViewHolder_ViewBinding(BankListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textViewBankName = Utils.findRequiredViewAsType(source, R.id.textViewBankName, "field 'textViewBankName'", TextView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
  }

  @Override
  public void unbind() {
    BankListAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewBankName = null;
    target.imageView5 = null;
  }
}
