/*
 * Binds a MenuAdapter.ViewHolder's icon and label from the ids imageView4 and textView3 in its
 * row. unbind nulls both and throws if called twice.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class MenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.ViewHolder target;

  public MenuAdapter$ViewHolder_ViewBinding(MenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // If the row layout lacks either id, this constructor throws with the missing field's name in
    // the message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
