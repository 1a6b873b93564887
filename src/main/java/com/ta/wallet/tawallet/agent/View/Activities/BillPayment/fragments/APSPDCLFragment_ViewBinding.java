/*
 * Binds an APSPDCLFragment to its layout's views. The constructor resolves each required id, casts
 * the view to the field's declared type and assigns it to the fragment. It also connects the Next
 * and Pay Bill buttons to fragment methods through debounced click listeners. unbind clears those
 * fields and listeners, and it is valid only once for each binding created.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

public class APSPDCLFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment. It is nulled by unbind, so a non-null value means the bindings are still live.
   */
  private APSPDCLFragment target;

  /**
   * Raw button view, held so its listener can be detached during unbind.
   */
  private View buttonNextView;

  private View buttonPayBillView;

  /**
   * Every lookup searches the descendants of source. If an id is absent or a view's class differs
   * from the field type, an IllegalStateException naming that field stops construction partway
   * through.
   */
  public APSPDCLFragment_ViewBinding(final APSPDCLFragment target, View source) {
    this.target = target;

    View view;
    target.etFEuniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.etFEuniqueservicenumber, "field 'etFEuniqueservicenumber'", CustomEditTextPaste.class);
    target.editTextAdvance = Utils.findRequiredViewAsType(source, R.id.editTextAdvance, "field 'editTextAdvance'", EditText.class);
    target.input_layout_uniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_uniqueservicenumber, "field 'input_layout_uniqueservicenumber'", CustomTextInputLayout.class);
    target.textInputLayoutAdavance = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAdavance, "field 'textInputLayoutAdavance'", TextInputLayout.class);
    // A single view serves both as the buttonNext field and as the click source, so it is fetched
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonNext'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    // The debouncing wrapper stops rapid repeated taps from calling buttonNext more than once
    // before the first click is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonNext();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.textViewAccountNumber = Utils.findRequiredViewAsType(source, R.id.textViewAccountNumber, "field 'textViewAccountNumber'", TextView.class);
    target.textViewCustomername = Utils.findRequiredViewAsType(source, R.id.textViewCustomername, "field 'textViewCustomername'", TextView.class);
    target.textViewCustomerAddress = Utils.findRequiredViewAsType(source, R.id.textViewCustomerAddress, "field 'textViewCustomerAddress'", TextView.class);
    target.textViewEROCode = Utils.findRequiredViewAsType(source, R.id.textViewEROCode, "field 'textViewEROCode'", TextView.class);
    target.textViewBill_date = Utils.findRequiredViewAsType(source, R.id.textViewBill_date, "field 'textViewBill_date'", TextView.class);
    target.textViewBillDueDate = Utils.findRequiredViewAsType(source, R.id.textViewBillDueDate, "field 'textViewBillDueDate'", TextView.class);
    target.textViewBillArrears = Utils.findRequiredViewAsType(source, R.id.textViewBillArrears, "field 'textViewBillArrears'", TextView.class);
    target.textViewBillCurrentDemand = Utils.findRequiredViewAsType(source, R.id.textViewBillCurrentDemand, "field 'textViewBillCurrentDemand'", TextView.class);
    target.textViewAcdAmount = Utils.findRequiredViewAsType(source, R.id.textViewAcdAmount, "field 'textViewAcdAmount'", TextView.class);
    target.textViewTOTALAMT = Utils.findRequiredViewAsType(source, R.id.textViewTOTALAMT, "field 'textViewTOTALAMT'", TextView.class);
    target.textViewCharges = Utils.findRequiredViewAsType(source, R.id.textViewCharges, "field 'textViewCharges'", TextView.class);
    target.textViewStax = Utils.findRequiredViewAsType(source, R.id.textViewStax, "field 'textViewStax'", TextView.class);
    target.textViewPayable = Utils.findRequiredViewAsType(source, R.id.textViewPayable, "field 'textViewPayable'", TextView.class);
    // The pay button follows the same pattern, and its debounced clicks call setButtonPayBill.
    view = Utils.findRequiredView(source, R.id.buttonPayBill, "field 'buttonPayBill' and method 'setButtonPayBill'");
    target.buttonPayBill = Utils.castView(view, R.id.buttonPayBill, "field 'buttonPayBill'", Button.class);
    buttonPayBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setButtonPayBill();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so calling unbind twice throws "Bindings already
    // cleared." instead of silently repeating.
    APSPDCLFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the fragment no longer keeps a discarded layout alive.
    // Any later access to these fields sees null.
    target.etFEuniqueservicenumber = null;
    target.editTextAdvance = null;
    target.input_layout_uniqueservicenumber = null;
    target.textInputLayoutAdavance = null;
    target.buttonNext = null;
    target.scrollView = null;
    target.textViewAccountNumber = null;
    target.textViewCustomername = null;
    target.textViewCustomerAddress = null;
    target.textViewEROCode = null;
    target.textViewBill_date = null;
    target.textViewBillDueDate = null;
    target.textViewBillArrears = null;
    target.textViewBillCurrentDemand = null;
    target.textViewAcdAmount = null;
    target.textViewTOTALAMT = null;
    target.textViewCharges = null;
    target.textViewStax = null;
    target.textViewPayable = null;
    target.buttonPayBill = null;

    // Detaching the listeners removes their captured reference to the fragment from the views.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    buttonPayBillView.setOnClickListener(null);
    buttonPayBillView = null;
  }
}
