/*
 * Wires a BeneficiaryAdapter.ViewHolder to its row layout. The constructor looks up five views by
 * id in the source view and stores them in the holder's fields, and unbind releases them.
 * findRequiredViewAsType throws, naming the field, when a view is absent or has the wrong type, so
 * the row layout and the holder fields must stay in step.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class BeneficiaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BeneficiaryAdapter.ViewHolder target;

  public BeneficiaryAdapter$ViewHolder_ViewBinding(BeneficiaryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewAccountNo = Utils.findRequiredViewAsType(source, R.id.textViewAccountNo, "field 'textViewAccountNo'", TextView.class);
    target.textViewBankName = Utils.findRequiredViewAsType(source, R.id.textViewBankName, "field 'textViewBankName'", TextView.class);
    target.textViewIFSC = Utils.findRequiredViewAsType(source, R.id.textViewIFSC, "field 'textViewIFSC'", TextView.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.buttonDelete, "field 'buttonDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    BeneficiaryAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
    target.textViewAccountNo = null;
    target.textViewBankName = null;
    target.textViewIFSC = null;
    target.buttonDelete = null;
  }
}
