/*
 * Binds a photo row's view holder to its single ImageView, imageViewDescr, when ButterKnife.bind
 * runs in the holder's constructor. unbind nulls that field and throws if it is called again.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class PhotosAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhotosAdapter.ViewHolder target;

  public PhotosAdapter$ViewHolder_ViewBinding(PhotosAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageViewDescr = Utils.findRequiredViewAsType(source, R.id.imageViewDescr, "field 'imageViewDescr'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotosAdapter.ViewHolder target = this.target;
    // A repeated unbind fails here because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewDescr = null;
  }
}
