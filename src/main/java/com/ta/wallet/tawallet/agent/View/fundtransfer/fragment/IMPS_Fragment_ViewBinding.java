/*
 * Connects IMPS_Fragment to its inflated layout: each required view is looked up by id and stored
 * in the matching fragment field, and clicks on the add button go through a debouncing listener to
 * AddBeneficiary. unbind reverses this by clearing the fields and the click listener, and it may
 * run only once.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class IMPS_Fragment_ViewBinding implements Unbinder {
  private IMPS_Fragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment field is cleared.
   */
  private View viewButtonAddBeneficiary;

  public IMPS_Fragment_ViewBinding(final IMPS_Fragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'mTextViewMessage'", TextView.class);
    // A missing view makes this lookup throw, with a message naming both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.buttonAddBeneficiary, "field 'buttonAddBeneficiary' and method 'AddBeneficiary'");
    target.buttonAddBeneficiary = Utils.castView(view, R.id.buttonAddBeneficiary, "field 'buttonAddBeneficiary'", Button.class);
    viewButtonAddBeneficiary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AddBeneficiary();
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    IMPS_Fragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTextViewMessage = null;
    target.buttonAddBeneficiary = null;
    target.searchView = null;
    target.searchCardView = null;

    viewButtonAddBeneficiary.setOnClickListener(null);
    viewButtonAddBeneficiary = null;
  }
}
