/*
 * Connects ImpsBeneficiaryFragment's bound fields to views in the inflated layout by id, and
 * routes add-button clicks to AddBeneficiary; unbind reverses both. The constructor needs a source
 * view containing every bound id, and unbind may run only once.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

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

public class ImpsBeneficiaryFragment_ViewBinding implements Unbinder {
  private ImpsBeneficiaryFragment target;

  private View viewButtonAddBeneficiary;

  public ImpsBeneficiaryFragment_ViewBinding(final ImpsBeneficiaryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or if the view has a
    // different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'mTextViewMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonAddBeneficiary, "field 'buttonAddBeneficiary' and method 'AddBeneficiary'");
    target.buttonAddBeneficiary = Utils.castView(view, R.id.buttonAddBeneficiary, "field 'buttonAddBeneficiary'", Button.class);
    // Kept so that unbind can remove the click listener from this view.
    viewButtonAddBeneficiary = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap calls AddBeneficiary once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.AddBeneficiary();
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    ImpsBeneficiaryFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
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
