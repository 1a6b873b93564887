/*
 * Binds the views of an insurance bill-payment fragment's layout to that fragment's fields, and
 * sends taps on the next button to its buttonClick method. The constructor looks up each view by
 * id in the given root view and assigns it. It fails if a required view is missing or has the
 * wrong type. unbind reverses this: it clears each field it set, removes the click listener and
 * forgets the fragment, so it can run only once per binding.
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

public class IpayInsuranceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private IpayInsuranceFragment target;

  /**
   * Kept apart from the fragment's own field, so unbind can still remove the click listener after
   * that field has been cleared.
   */
  private View viewButtonNext;

  /**
   * source must be the inflated root that holds every id used below. Utils.findRequiredView and
   * findRequiredViewAsType throw if an id is absent or the view cannot be cast, so a layout that
   * drops one of these views fails here rather than later.
   */
  public IpayInsuranceFragment_ViewBinding(final IpayInsuranceFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonClick'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    viewButtonNext = view;
    // The debouncing listener ignores repeat clicks delivered before its reset runs on the main
    // thread, so a fast double tap reaches buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    IpayInsuranceFragment target = this.target;
    // A second unbind finds target already null and throws, rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call.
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

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // fragment.
    viewButtonNext.setOnClickListener(null);
    viewButtonNext = null;
  }
}
