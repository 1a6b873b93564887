/*
 * Fills each of a BankListAdapter.ViewHolder's eight view fields by looking up its id in the row
 * view, and unbind nulls the same fields. findRequiredViewAsType throws with the field's name in
 * the message if a view is missing or has the wrong type. A layout change that drops or retypes
 * one of these ids therefore fails as soon as the row is created. No listeners are set here,
 * because the holder attaches its own.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class BankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BankListAdapter.ViewHolder target;

  public BankListAdapter$ViewHolder_ViewBinding(BankListAdapter.ViewHolder target, View source) {
    this.target = target;

    // readioSelected is the selectable radio button; readioSelected1 is an ImageView that the
    // adapter shows in its place for the linked account.
    target.readioSelected = Utils.findRequiredViewAsType(source, R.id.readioSelected, "field 'readioSelected'", AppCompatRadioButton.class);
    target.textViewCustomerID = Utils.findRequiredViewAsType(source, R.id.textViewCustomerID, "field 'textViewCustomerID'", TextView.class);
    target.textViewAccountNo = Utils.findRequiredViewAsType(source, R.id.textViewAccountNo, "field 'textViewAccountNo'", TextView.class);
    target.textViewBalance = Utils.findRequiredViewAsType(source, R.id.textViewBalance, "field 'textViewBalance'", TextView.class);
    target.textViewCustomerName = Utils.findRequiredViewAsType(source, R.id.textViewCustomerName, "field 'textViewCustomerName'", TextView.class);
    target.titleBank = Utils.findRequiredViewAsType(source, R.id.titleBank, "field 'titleBank'", TextView.class);
    target.buttonRequestbalance = Utils.findRequiredViewAsType(source, R.id.buttonRequestbalance, "field 'buttonRequestbalance'", Button.class);
    target.readioSelected1 = Utils.findRequiredViewAsType(source, R.id.readioSelected1, "field 'readioSelected1'", ImageView.class);
  }

  @Override
  public void unbind() {
    BankListAdapter.ViewHolder target = this.target;
    // Unbinding the same binding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readioSelected = null;
    target.textViewCustomerID = null;
    target.textViewAccountNo = null;
    target.textViewBalance = null;
    target.textViewCustomerName = null;
    target.titleBank = null;
    target.buttonRequestbalance = null;
    target.readioSelected1 = null;
  }
}
