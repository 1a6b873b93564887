/*
 * Looks up the seat layout activity's book button and its total fare, total tax and seats text
 * views in the source view, failing at once if any id is missing or has the wrong type. Debounced
 * taps on the button go to the activity's setButtonBook. The constructor does all the binding;
 * unbind clears those four fields and the click listener, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class AbhiBusSeatLayoutActivity_ViewBinding implements Unbinder {
  private AbhiBusSeatLayoutActivity target;

  private View buttonBookView;

  public AbhiBusSeatLayoutActivity_ViewBinding(AbhiBusSeatLayoutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonBook, "field 'buttonBook' and method 'setButtonBook'");
    target.buttonBook = Utils.castView(view, R.id.buttonBook, "field 'buttonBook'", Button.class);
    // Kept only so that unbind can detach the click listener after the target reference is
    // cleared.
    buttonBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setButtonBook();
      }
    });
    target.textViewTotalFare = Utils.findRequiredViewAsType(source, R.id.textViewTotalFare, "field 'textViewTotalFare'", TextView.class);
    target.textViewTotalTax = Utils.findRequiredViewAsType(source, R.id.textViewTotalTax, "field 'textViewTotalTax'", TextView.class);
    target.textViewSeats = Utils.findRequiredViewAsType(source, R.id.textViewSeats, "field 'textViewSeats'", TextView.class);
  }

  @Override
  public void unbind() {
    AbhiBusSeatLayoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBook = null;
    target.textViewTotalFare = null;
    target.textViewTotalTax = null;
    target.textViewSeats = null;

    buttonBookView.setOnClickListener(null);
    buttonBookView = null;
  }
}
