/*
 * Fills a LanguageAdapter.ViewHolder's four view fields from its row view and clears them again on
 * unbind. Each lookup is required, so a row layout missing any of the four ids fails when the
 * holder is built, not later through a null field.
 */
package com.ta.wallet.tawallet.agent.View.language_utility;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class LanguageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LanguageAdapter.ViewHolder target;

  public LanguageAdapter$ViewHolder_ViewBinding(LanguageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.language_name = Utils.findRequiredViewAsType(source, R.id.language_name, "field 'language_name'", TextView.class);
    target.icon_text = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'icon_text'", TextView.class);
    target.icon_profile = Utils.findRequiredViewAsType(source, R.id.icon_profile, "field 'icon_profile'", ImageView.class);
    target.imageViewRightMark = Utils.findRequiredViewAsType(source, R.id.imageViewRightMark, "field 'imageViewRightMark'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanguageAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeat unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.language_name = null;
    target.icon_text = null;
    target.icon_profile = null;
    target.imageViewRightMark = null;
  }
}
