/*
 * Binds a LoanTypeAdapter.ViewHolder's four views from its row; unbind clears all four and refuses
 * a second call. The loan name field is looked up under the id language_name, so the row layout
 * must contain that id.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class LoanTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LoanTypeAdapter.ViewHolder target;

  public LoanTypeAdapter$ViewHolder_ViewBinding(LoanTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    // The id and the field name differ here; the failure message names the field, not the id.
    target.loan_name = Utils.findRequiredViewAsType(source, R.id.language_name, "field 'loan_name'", TextView.class);
    target.icon_text = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'icon_text'", TextView.class);
    target.icon_profile = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'icon_profile'", ImageView.class);
    target.imageViewRightMark = Utils.findRequiredViewAsType(source, R.id.imageViewRightMark, "field 'imageViewRightMark'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoanTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loan_name = null;
    target.icon_text = null;
    target.icon_profile = null;
    target.imageViewRightMark = null;
  }
}
