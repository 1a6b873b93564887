/*
 * Binds the recycler view, the search view and the search card of a PhysicalGiftCardSearchActivity
 * to its fields by id, and clears those fields again in unbind.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class PhysicalGiftCardSearchActivity_ViewBinding implements Unbinder {
  private PhysicalGiftCardSearchActivity target;

  public PhysicalGiftCardSearchActivity_ViewBinding(PhysicalGiftCardSearchActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view there has a different
    // type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    PhysicalGiftCardSearchActivity target = this.target;
    // unbind works only once: a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.searchView = null;
    target.searchCardView = null;
  }
}
