/*
 * Binds a LinkedBankListAdapter row holder by finding the account number, customer id, IFSC and
 * balance TextViews and the balance request Button by id. Each lookup fails if the view is missing
 * or of the wrong type. unbind nulls all five fields, and a second unbind throws
 * IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class LinkedBankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LinkedBankListAdapter.ViewHolder target;

  public LinkedBankListAdapter$ViewHolder_ViewBinding(LinkedBankListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textViewAccountNumber = Utils.findRequiredViewAsType(source, R.id.textViewAccountNumber, "field 'textViewAccountNumber'", TextView.class);
    target.textViewCustomerId = Utils.findRequiredViewAsType(source, R.id.textViewCustomerId, "field 'textViewCustomerId'", TextView.class);
    target.textViewIfsc = Utils.findRequiredViewAsType(source, R.id.textViewIfsc, "field 'textViewIfsc'", TextView.class);
    target.textViewBalance = Utils.findRequiredViewAsType(source, R.id.textViewBalance, "field 'textViewBalance'", TextView.class);
    // Typed as Button, so the layout's buttonBalanceRequest must be a Button or a subclass of it.
    target.buttonBalanceRequest = Utils.findRequiredViewAsType(source, R.id.buttonBalanceRequest, "field 'buttonBalanceRequest'", Button.class);
  }

  @Override
  public void unbind() {
    LinkedBankListAdapter.ViewHolder target = this.target;
    // Guards against a repeat unbind, because the target reference is dropped after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAccountNumber = null;
    target.textViewCustomerId = null;
    target.textViewIfsc = null;
    target.textViewBalance = null;
    target.buttonBalanceRequest = null;
  }
}
