/*
 * Wires a SelectionDialogFragment to its layout. The constructor finds the two transfer-type
 * cards, stores them in the fragment's fields and routes their debounced clicks to
 * setCardViewToBankAc() and setCardViewToMMid(). The card views are held so unbind() can remove
 * those listeners. unbind() clears the fragment's fields and may be called only once.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class SelectionDialogFragment_ViewBinding implements Unbinder {
  /**
   * Null once the binding is cleared, which unbind() checks before doing anything.
   */
  private SelectionDialogFragment target;

  private View viewSource;

  private View viewSource2;

  @UiThread
  public SelectionDialogFragment_ViewBinding(final SelectionDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this ID or the view is not a CardView; the description string
    // names both the field and the click method in that error.
    view = Utils.findRequiredView(source, R.id.cardViewToBankAc, "field 'cardViewToBankAc' and method 'setCardViewToBankAc'");
    target.cardViewToBankAc = Utils.castView(view, R.id.cardViewToBankAc, "field 'cardViewToBankAc'", CardView.class);
    viewSource = view;
    // Debounced, so a rapid double tap on a card does not report the choice twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCardViewToBankAc();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardViewToMMid, "field 'cardViewToMMid' and method 'setCardViewToMMid'");
    target.cardViewToMMid = Utils.castView(view, R.id.cardViewToMMid, "field 'cardViewToMMid'", CardView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCardViewToMMid();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectionDialogFragment target = this.target;
    // A second call throws here rather than reaching the already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardViewToBankAc = null;
    target.cardViewToMMid = null;

    // Clearing the listeners stops the cards from calling back into a fragment that is no longer
    // bound.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
  }
}
