/*
 * Looks up the provider row's name text, initial text and two image views in the inflated row and
 * assigns them to the MasterModelAdapter holder. It nulls all four when unbind runs. Unbind may
 * run only once: target is cleared before the fields, so a second call throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class MasterModelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MasterModelAdapter.ViewHolder target;

  public MasterModelAdapter$ViewHolder_ViewBinding(MasterModelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.institute_name = Utils.findRequiredViewAsType(source, R.id.institute_name, "field 'institute_name'", TextView.class);
    target.icon_text = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'icon_text'", TextView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    // The adapter sets a circle drawable and tint on icon_profile at every bind, so
    // institution_list must contain this id.
    target.icon_profile = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'icon_profile'", ImageView.class);
  }

  @Override
  public void unbind() {
    MasterModelAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.institute_name = null;
    target.icon_text = null;
    target.imageView3 = null;
    target.icon_profile = null;
  }
}
