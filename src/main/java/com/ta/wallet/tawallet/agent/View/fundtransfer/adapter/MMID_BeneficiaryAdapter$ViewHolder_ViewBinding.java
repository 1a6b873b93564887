/*
 * Wires a MMID_BeneficiaryAdapter.ViewHolder to its row layout. The constructor finds four text
 * views and one image view by id in the source view and stores them in the holder. unbind clears
 * those fields. findRequiredViewAsType throws, naming the field, if a view is missing or has the
 * wrong type, so any id dropped from the row layout surfaces as soon as a holder is created.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class MMID_BeneficiaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MMID_BeneficiaryAdapter.ViewHolder target;

  public MMID_BeneficiaryAdapter$ViewHolder_ViewBinding(MMID_BeneficiaryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textViewBeneficiaryName = Utils.findRequiredViewAsType(source, R.id.textViewBeneficiaryName, "field 'textViewBeneficiaryName'", TextView.class);
    target.textViewBeneficiaryMobileNumber = Utils.findRequiredViewAsType(source, R.id.textViewBeneficiaryMobileNumber, "field 'textViewBeneficiaryMobileNumber'", TextView.class);
    target.textViewBeneficiaryType = Utils.findRequiredViewAsType(source, R.id.textViewBeneficiaryType, "field 'textViewBeneficiaryType'", TextView.class);
    target.textViewMMID = Utils.findRequiredViewAsType(source, R.id.textViewMMID, "field 'textViewMMID'", TextView.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.buttonDelete, "field 'buttonDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    MMID_BeneficiaryAdapter.ViewHolder target = this.target;
    // target is cleared on the first unbind, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewBeneficiaryName = null;
    target.textViewBeneficiaryMobileNumber = null;
    target.textViewBeneficiaryType = null;
    target.textViewMMID = null;
    target.buttonDelete = null;
  }
}
