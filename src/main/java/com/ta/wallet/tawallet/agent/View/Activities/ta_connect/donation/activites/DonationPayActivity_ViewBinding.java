/*
 * Connects a DonationPayActivity to its layout: the constructor looks up each required view in the
 * source view by id, casts it to the field's type and assigns it to the activity, and sends taps
 * on the pay button to the activity's setButtonPay method. ButterKnife's required-view lookups
 * fail at once if an id is missing or has the wrong type, so the layout and these fields must stay
 * in step. unbind reverses the work by nulling the activity's fields and detaching the click
 * listener, and it may be called only once per binding.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class DonationPayActivity_ViewBinding implements Unbinder {
  private DonationPayActivity target;

  /**
   * Holds the pay button separately from the activity's field so unbind can still remove its click
   * listener after the activity's fields have been nulled.
   */
  private View buttonPayView;

  public DonationPayActivity_ViewBinding(final DonationPayActivity target, View source) {
    this.target = target;

    View view;
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.inputLayoutName, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputLayoutAmout = Utils.findRequiredViewAsType(source, R.id.inputLayoutAmout, "field 'inputLayoutAmout'", TextInputLayout.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.inputLayoutEmail, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.textInputName = Utils.findRequiredViewAsType(source, R.id.textInputName, "field 'textInputName'", TextInputEditText.class);
    target.textInputAmout = Utils.findRequiredViewAsType(source, R.id.textInputAmout, "field 'textInputAmout'", TextInputEditText.class);
    target.textInputEmail = Utils.findRequiredViewAsType(source, R.id.textInputEmail, "field 'textInputEmail'", TextInputEditText.class);
    // The button is looked up once and then used both as the buttonPay field and as the click
    // source, so the description names the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.buttonPay, "field 'buttonPay' and method 'setButtonPay'");
    target.buttonPay = Utils.castView(view, R.id.buttonPay, "field 'buttonPay'", Button.class);
    buttonPayView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // which keeps one tap from starting two payments through setButtonPay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setButtonPay();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.imageViewDescr = Utils.findRequiredViewAsType(source, R.id.imageViewDescr, "field 'imageViewDescr'", ImageView.class);
  }

  @Override
  public void unbind() {
    DonationPayActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before the work below is what lets the check above catch a
    // repeated call.
    this.target = null;

    target.inputLayoutName = null;
    target.inputLayoutAmout = null;
    target.inputLayoutEmail = null;
    target.textInputName = null;
    target.textInputAmout = null;
    target.textInputEmail = null;
    target.buttonPay = null;
    target.recyclerView = null;
    target.imageViewDescr = null;

    // The anonymous listener holds the activity, so it is detached here to stop the button from
    // keeping that activity reachable.
    buttonPayView.setOnClickListener(null);
    buttonPayView = null;
  }
}
