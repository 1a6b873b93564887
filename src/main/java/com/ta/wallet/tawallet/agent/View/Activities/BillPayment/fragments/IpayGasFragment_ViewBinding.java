/*
 * Binds IpayGasFragment's views and its next-button click to a given root view, and later releases
 * them. The constructor looks up each required view by id in the source view, casts it to the
 * field's type, stores it on the target, and routes clicks on buttonNext to target.buttonClick().
 * unbind() reverses this: it nulls every bound field, removes the click listener and drops its own
 * references, so it can run only once per binding.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

public class IpayGasFragment_ViewBinding implements Unbinder {
  private IpayGasFragment target;

  private View buttonNextView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes ButterKnife's Utils
   * throw, and the quoted description string names the field in that error message.
   */
  public IpayGasFragment_ViewBinding(IpayGasFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonClick'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    // The button view is kept separately so unbind() can detach the click listener after the
    // target's field has been nulled.
    buttonNextView = view;
    // DebouncingOnClickListener ignores a click that comes before the previously accepted click's
    // posted re-enable step has run on the main thread, so a fast double tap reaches buttonClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonClick();
      }
    });
    target.etFEuniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.etFEuniqueservicenumber, "field 'etFEuniqueservicenumber'", CustomEditTextPaste.class);
    target.editTextOptional1 = Utils.findRequiredViewAsType(source, R.id.editTextOptional1, "field 'editTextOptional1'", CustomEditTextPaste.class);
    target.editTextOptional2 = Utils.findRequiredViewAsType(source, R.id.editTextOptional2, "field 'editTextOptional2'", CustomEditTextPaste.class);
    target.editTextOptional3 = Utils.findRequiredViewAsType(source, R.id.editTextOptional3, "field 'editTextOptional3'", CustomEditTextPaste.class);
    target.editTextOptional4 = Utils.findRequiredViewAsType(source, R.id.editTextOptional4, "field 'editTextOptional4'", CustomEditTextPaste.class);
    target.input_layout_uniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_uniqueservicenumber, "field 'input_layout_uniqueservicenumber'", CustomTextInputLayout.class);
    target.input_layout_optional1 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional1, "field 'input_layout_optional1'", CustomTextInputLayout.class);
    target.input_layout_optional2 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional2, "field 'input_layout_optional2'", CustomTextInputLayout.class);
    target.input_layout_optional3 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional3, "field 'input_layout_optional3'", CustomTextInputLayout.class);
    target.input_layout_optional4 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional4, "field 'input_layout_optional4'", CustomTextInputLayout.class);
    target.relativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", RelativeLayout.class);
    target.relativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
    target.spinner_hint1 = Utils.findRequiredViewAsType(source, R.id.spinner_hint1, "field 'spinner_hint1'", TextView.class);
    target.spinner_hint2 = Utils.findRequiredViewAsType(source, R.id.spinner_hint2, "field 'spinner_hint2'", TextView.class);
    target.bill_note = Utils.findRequiredViewAsType(source, R.id.bill_note, "field 'bill_note'", TextView.class);
    target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", Spinner.class);
    target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", Spinner.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // second unbind() finds null and fails with IllegalStateException instead of touching the
    // fragment again.
    IpayGasFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNext = null;
    target.etFEuniqueservicenumber = null;
    target.editTextOptional1 = null;
    target.editTextOptional2 = null;
    target.editTextOptional3 = null;
    target.editTextOptional4 = null;
    target.input_layout_uniqueservicenumber = null;
    target.input_layout_optional1 = null;
    target.input_layout_optional2 = null;
    target.input_layout_optional3 = null;
    target.input_layout_optional4 = null;
    target.relativeLayout1 = null;
    target.relativeLayout2 = null;
    target.spinner_hint1 = null;
    target.spinner_hint2 = null;
    target.bill_note = null;
    target.spinner1 = null;
    target.spinner2 = null;

    // Removing the listener stops later clicks from calling buttonClick on a fragment whose views
    // are now null.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
