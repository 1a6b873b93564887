/*
 * Connects Wallet_TransferFragment's annotated fields and click methods to the inflated layout;
 * ButterKnife.bind creates it, passing the fragment and the root view. The constructor finds each
 * view by id, casts it to the field's type and assigns it. It then attaches debouncing click
 * listeners that call limits, sendMoney and setButtonDelete. unbind reverses this by clearing the
 * fields and listeners, and can run only once.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class Wallet_TransferFragment_ViewBinding implements Unbinder {
  /**
   * A null value marks bindings that are already cleared.
   */
  private Wallet_TransferFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View viewLimits;

  private View viewPay;

  private View viewDelete;

  public Wallet_TransferFragment_ViewBinding(final Wallet_TransferFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception that names the field if the id is missing from
    // the layout or the view has the wrong type.
    target.textInputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMobile, "field 'textInputLayoutMobile'", TextInputLayout.class);
    target.textInputLayoutAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'textInputLayoutAmount'", TextInputLayout.class);
    target.editTextMobile = Utils.findRequiredViewAsType(source, R.id.editTextMobile, "field 'editTextMobile'", TextInputEditText.class);
    target.editTextAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'editTextAmount'", TextInputEditText.class);
    // The view is first found untyped so the same reference can get the click listener after the
    // cast; the description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.textViewLimits, "field 'textViewLimits' and method 'limits'");
    target.textViewLimits = Utils.castView(view, R.id.textViewLimits, "field 'textViewLimits'", TextView.class);
    viewLimits = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one burst of taps calls
    // limits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.limits();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonPay, "field 'buttonPay' and method 'sendMoney'");
    target.buttonPay = Utils.castView(view, R.id.buttonPay, "field 'buttonPay'", Button.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMoney();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDelete, "field 'buttonDelete' and method 'setButtonDelete'");
    target.buttonDelete = Utils.castView(view, R.id.buttonDelete, "field 'buttonDelete'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setButtonDelete();
      }
    });
  }

  @Override
  public void unbind() {
    Wallet_TransferFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayoutMobile = null;
    target.textInputLayoutAmount = null;
    target.editTextMobile = null;
    target.editTextAmount = null;
    target.textViewLimits = null;
    target.buttonPay = null;
    target.buttonDelete = null;

    // Removing the listeners stops the views from keeping references to this binding and, through
    // it, the fragment.
    viewLimits.setOnClickListener(null);
    viewLimits = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
