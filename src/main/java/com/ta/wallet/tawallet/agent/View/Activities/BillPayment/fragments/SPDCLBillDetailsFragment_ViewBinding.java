/*
 * Attaches SPDCLBillDetailsFragment to the views of its inflated layout and detaches it again,
 * following ButterKnife's Unbinder contract. The constructor fills sixteen display and input
 * fields. It then binds buttonPayBill both as a field and as the trigger for the fragment's
 * pay_Bill method. unbind clears every field it set, removes the click listener and forgets the
 * target, so a repeat call throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class SPDCLBillDetailsFragment_ViewBinding implements Unbinder {
  private SPDCLBillDetailsFragment target;

  /**
   * Holds the raw button view so its listener can be removed in unbind even after the fragment's
   * buttonPayBill field is cleared.
   */
  private View buttonPayBillView;

  public SPDCLBillDetailsFragment_ViewBinding(final SPDCLBillDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent from the layout or the view is not of the requested
    // class, and the message names the field. A missing view therefore fails the whole bind
    // instead of leaving one field null.
    target.textViewAccountNumber = Utils.findRequiredViewAsType(source, R.id.textViewAccountNumber, "field 'textViewAccountNumber'", TextView.class);
    target.textViewCustomername = Utils.findRequiredViewAsType(source, R.id.textViewCustomername, "field 'textViewCustomername'", TextView.class);
    target.textViewCustomerAddress = Utils.findRequiredViewAsType(source, R.id.textViewCustomerAddress, "field 'textViewCustomerAddress'", TextView.class);
    target.textViewEROCode = Utils.findRequiredViewAsType(source, R.id.textViewEROCode, "field 'textViewEROCode'", TextView.class);
    target.textViewBill_date = Utils.findRequiredViewAsType(source, R.id.textViewBill_date, "field 'textViewBill_date'", TextView.class);
    target.textViewBillDueDate = Utils.findRequiredViewAsType(source, R.id.textViewBillDueDate, "field 'textViewBillDueDate'", TextView.class);
    target.textViewBillDueAmount = Utils.findRequiredViewAsType(source, R.id.textViewBillDueAmount, "field 'textViewBillDueAmount'", TextView.class);
    target.textViewAcdAmount = Utils.findRequiredViewAsType(source, R.id.textViewAcdAmount, "field 'textViewAcdAmount'", TextView.class);
    target.textViewTOTALAMT = Utils.findRequiredViewAsType(source, R.id.textViewTOTALAMT, "field 'textViewTOTALAMT'", TextView.class);
    target.textViewCharges = Utils.findRequiredViewAsType(source, R.id.textViewCharges, "field 'textViewCharges'", TextView.class);
    target.textViewStax = Utils.findRequiredViewAsType(source, R.id.textViewStax, "field 'textViewStax'", TextView.class);
    target.textViewAcdAMountTXNNo = Utils.findRequiredViewAsType(source, R.id.textViewAcdAMountTXNNo, "field 'textViewAcdAMountTXNNo'", TextView.class);
    target.textViewPayable = Utils.findRequiredViewAsType(source, R.id.textViewPayable, "field 'textViewPayable'", TextView.class);
    target.textViewadvance_note = Utils.findRequiredViewAsType(source, R.id.textViewadvance_note, "field 'textViewadvance_note'", TextView.class);
    target.textInputLayoutAdavance = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAdavance, "field 'textInputLayoutAdavance'", TextInputLayout.class);
    target.editTextAdvance = Utils.findRequiredViewAsType(source, R.id.editTextAdvance, "field 'editTextAdvance'", EditText.class);
    // Found first as a plain View because it serves two bindings: the cast field on the next line
    // and the click handler below.
    view = Utils.findRequiredView(source, R.id.buttonPayBill, "field 'buttonPayBill' and method 'pay_Bill'");
    target.buttonPayBill = Utils.castView(view, R.id.buttonPayBill, "field 'buttonPayBill'", Button.class);
    buttonPayBillView = view;
    // The anonymous listener captures the final target parameter, so the button keeps the fragment
    // reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pay_Bill();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target before clearing the fields makes a second unbind
    // hit the IllegalStateException instead of repeating the work.
    SPDCLBillDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAccountNumber = null;
    target.textViewCustomername = null;
    target.textViewCustomerAddress = null;
    target.textViewEROCode = null;
    target.textViewBill_date = null;
    target.textViewBillDueDate = null;
    target.textViewBillDueAmount = null;
    target.textViewAcdAmount = null;
    target.textViewTOTALAMT = null;
    target.textViewCharges = null;
    target.textViewStax = null;
    target.textViewAcdAMountTXNNo = null;
    target.textViewPayable = null;
    target.textViewadvance_note = null;
    target.textInputLayoutAdavance = null;
    target.editTextAdvance = null;
    target.buttonPayBill = null;

    // Removing the listener drops the button's reference to the fragment that the anonymous click
    // handler holds.
    buttonPayBillView.setOnClickListener(null);
    buttonPayBillView = null;
  }
}
