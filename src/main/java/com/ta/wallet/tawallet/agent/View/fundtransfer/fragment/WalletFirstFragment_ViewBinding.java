/*
 * Connects WalletFirstFragment's annotated fields to views found by id in the inflated layout, and
 * routes clicks on the add-beneficiary button to setButtonAddBeneficiary. The constructor fills
 * the fields; unbind clears them and removes the click listener, and it may run only once.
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

public class WalletFirstFragment_ViewBinding implements Unbinder {
  private WalletFirstFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View buttonAddBeneficiaryView;

  public WalletFirstFragment_ViewBinding(final WalletFirstFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws, and the quoted
    // field name appears in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'mTextViewMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonAddBeneficiary, "field 'buttonAddBeneficiary' and method 'setButtonAddBeneficiary'");
    target.buttonAddBeneficiary = Utils.castView(view, R.id.buttonAddBeneficiary, "field 'buttonAddBeneficiary'", Button.class);
    buttonAddBeneficiaryView = view;
    // A debounced listener, so a quick double tap does not call setButtonAddBeneficiary twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setButtonAddBeneficiary();
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    WalletFirstFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTextViewMessage = null;
    target.buttonAddBeneficiary = null;
    target.searchView = null;
    target.searchCardView = null;

    buttonAddBeneficiaryView.setOnClickListener(null);
    buttonAddBeneficiaryView = null;
  }
}
