/*
 * Binds five views of MenuMainFragment from the source view: four RecyclerViews and the brand
 * ImageView, and releases all five on unbind. Each lookup is required, so a layout that is missing
 * any of these ids, or holds the wrong view type, throws during construction.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class MenuMainFragment_ViewBinding implements Unbinder {
  private MenuMainFragment target;

  public MenuMainFragment_ViewBinding(MenuMainFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recyclerView3, "field 'recyclerView3'", RecyclerView.class);
    target.imgbrandlogo = Utils.findRequiredViewAsType(source, R.id.imgbrandlogo, "field 'imgbrandlogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind throws instead of touching the
    // fragment again.
    this.target = null;

    // Each field set in the constructor is reset here, so a binding added above needs its matching
    // reset in this method.
    target.recyclerView = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.recyclerView3 = null;
    target.imgbrandlogo = null;
  }
}
