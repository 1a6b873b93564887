/*
 * Binds a donation row's view holder to its two text views, the name at textViewName and the
 * description at textViewDescription, when ButterKnife.bind runs in the holder's constructor.
 * unbind nulls both fields and throws if it is called a second time.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class DonationListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DonationListAdapter.ViewHolder target;

  public DonationListAdapter$ViewHolder_ViewBinding(DonationListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'mTextView'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    DonationListAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields, so any later call fails here instead of touching a
    // holder that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.textViewDescription = null;
  }
}
