/*
 * Binds a BankListAdapter row holder by finding the account number, customer id and IFSC TextViews
 * in the row view by id. Each lookup fails if the view is absent or has the wrong type.
 * ButterKnife.bind in the holder's constructor locates this class by its name.
 */
package com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class BankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BankListAdapter.ViewHolder target;

  public BankListAdapter$ViewHolder_ViewBinding(BankListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textViewAccountNumber = Utils.findRequiredViewAsType(source, R.id.textViewAccountNumber, "field 'textViewAccountNumber'", TextView.class);
    target.textViewCustomerId = Utils.findRequiredViewAsType(source, R.id.textViewCustomerId, "field 'textViewCustomerId'", TextView.class);
    target.textViewIfsc = Utils.findRequiredViewAsType(source, R.id.textViewIfsc, "field 'textViewIfsc'", TextView.class);
  }

  @Override
  public void unbind() {
    BankListAdapter.ViewHolder target = this.target;
    // The target is cleared after the first unbind, so a repeat call fails here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAccountNumber = null;
    target.textViewCustomerId = null;
    target.textViewIfsc = null;
  }
}
