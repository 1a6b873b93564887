/*
 * Binds a ToMMIDFragment to its layout. The constructor finds the list, message text, add button,
 * search view and search card by ID and stores them in the fragment's fields. It routes debounced
 * taps on the add button to setButtonAddBeneficiary(). Only the add button gets a listener here;
 * the fragment sets the search card's listener itself. unbind() nulls the fields, detaches the
 * button listener and throws if called twice.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class ToMMIDFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which serves as the guard against a second call.
   */
  private ToMMIDFragment target;

  /**
   * The add button, kept only so unbind() can remove its listener.
   */
  private View viewSource;

  @UiThread
  public ToMMIDFragment_ViewBinding(final ToMMIDFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing or the view is of another type, naming the
    // field in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'mTextViewMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonAddBeneficiary, "field 'buttonAddBeneficiary' and method 'setButtonAddBeneficiary'");
    target.buttonAddBeneficiary = Utils.castView(view, R.id.buttonAddBeneficiary, "field 'buttonAddBeneficiary'", Button.class);
    viewSource = view;
    // Debouncing keeps a quick double tap from asking the host twice to add a beneficiary.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setButtonAddBeneficiary();
      }
    });
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.searchCardView = Utils.findRequiredViewAsType(source, R.id.searchCardView, "field 'searchCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToMMIDFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTextViewMessage = null;
    target.buttonAddBeneficiary = null;
    target.searchView = null;
    target.searchCardView = null;

    // Removes the click route back into the fragment once the binding is cleared.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
