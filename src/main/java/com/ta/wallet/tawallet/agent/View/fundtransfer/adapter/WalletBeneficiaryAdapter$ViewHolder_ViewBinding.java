/*
 * Wires a WalletBeneficiaryAdapter.ViewHolder to its row layout. The constructor finds three text
 * views and the delete image by id in the source view and stores them in the holder, and unbind
 * sets them back to null. findRequiredViewAsType throws, naming the field, when a view is missing
 * or has the wrong type.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class WalletBeneficiaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletBeneficiaryAdapter.ViewHolder target;

  public WalletBeneficiaryAdapter$ViewHolder_ViewBinding(WalletBeneficiaryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textViewBeneficiaryName = Utils.findRequiredViewAsType(source, R.id.textViewBeneficiaryName, "field 'textViewBeneficiaryName'", TextView.class);
    target.textViewBeneficiaryMobileNumber = Utils.findRequiredViewAsType(source, R.id.textViewBeneficiaryMobileNumber, "field 'textViewBeneficiaryMobileNumber'", TextView.class);
    target.textViewBeneficiaryType = Utils.findRequiredViewAsType(source, R.id.textViewBeneficiaryType, "field 'textViewBeneficiaryType'", TextView.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.buttonDelete, "field 'buttonDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    WalletBeneficiaryAdapter.ViewHolder target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewBeneficiaryName = null;
    target.textViewBeneficiaryMobileNumber = null;
    target.textViewBeneficiaryType = null;
    target.buttonDelete = null;
  }
}
