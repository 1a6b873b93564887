/*
 * Connects an APCPDCLFragment to the views of its inflated layout. The constructor finds each
 * required view by id, casts it to the field's type and stores it in the fragment. It also hooks
 * the two buttons to the fragment methods buttonNext and setButtonPayBill. unbind undoes all of
 * this and can succeed only once, so the owner calls the constructor once per view tree and unbind
 * when that tree is discarded.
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

public class APCPDCLFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this object fills. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private APCPDCLFragment target;

  /**
   * Kept as a plain View so unbind can still detach its listener after the typed fragment field
   * has been cleared.
   */
  private View buttonNextView;

  private View buttonPayBillView;

  /**
   * source is the root searched for every id. If an id is missing or a view has the wrong type,
   * Butterknife's Utils throws IllegalStateException quoting the description string, so the layout
   * and these ids must stay in step.
   */
  public APCPDCLFragment_ViewBinding(final APCPDCLFragment target, View source) {
    this.target = target;

    View view;
    target.etFEuniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.etFEuniqueservicenumber, "field 'etFEuniqueservicenumber'", CustomEditTextPaste.class);
    target.editTextAdvance = Utils.findRequiredViewAsType(source, R.id.editTextAdvance, "field 'editTextAdvance'", EditText.class);
    target.input_layout_uniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_uniqueservicenumber, "field 'input_layout_uniqueservicenumber'", CustomTextInputLayout.class);
    target.textInputLayoutAdavance = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAdavance, "field 'textInputLayoutAdavance'", TextInputLayout.class);
    // Looked up as a raw View first because the same view fills a field and also gets a listener.
    // The description names both, so an error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonNext'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    // The debouncing listener ignores further clicks until the first one has been dispatched, so a
    // double tap calls buttonNext once rather than twice.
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
    // Uses the same two steps as buttonNext: the view fills buttonPayBill, and its clicks call
    // setButtonPayBill through a debounced listener.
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
    // Copying to a local and nulling the field before the clearing starts means a repeat call
    // throws right away instead of running again on the fragment.
    APCPDCLFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the old view tree be garbage-collected while the fragment
    // object stays alive. The fragment must not read these fields after unbind.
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

    // Removing the listeners drops the anonymous classes that capture the fragment, so the
    // released views no longer point back to it.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    buttonPayBillView.setOnClickListener(null);
    buttonPayBillView = null;
  }
}
