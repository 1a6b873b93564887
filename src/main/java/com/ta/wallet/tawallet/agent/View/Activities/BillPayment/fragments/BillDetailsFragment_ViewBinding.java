/*
 * Binds a BillDetailsFragment to eight views of its layout and routes the pay button's debounced
 * clicks to pay_Bill. unbind, allowed once, clears every field and the listener.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class BillDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind nulls it to mark the bindings as cleared.
   */
  private BillDetailsFragment target;

  private View buttonPayBillView;

  /**
   * Any missing id or mismatched view type under source throws IllegalStateException with the
   * quoted field name.
   */
  public BillDetailsFragment_ViewBinding(final BillDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.textViewAccountNumber = Utils.findRequiredViewAsType(source, R.id.textViewAccountNumber, "field 'textViewAccountNumber'", TextView.class);
    target.textViewCustomername = Utils.findRequiredViewAsType(source, R.id.textViewCustomername, "field 'textViewCustomername'", TextView.class);
    target.textViewBillid_Number = Utils.findRequiredViewAsType(source, R.id.textViewBillid_Number, "field 'textViewBillid_Number'", TextView.class);
    target.textViewBill_date = Utils.findRequiredViewAsType(source, R.id.textViewBill_date, "field 'textViewBill_date'", TextView.class);
    target.textViewBillDueDate = Utils.findRequiredViewAsType(source, R.id.textViewBillDueDate, "field 'textViewBillDueDate'", TextView.class);
    target.textViewBillDueAmount = Utils.findRequiredViewAsType(source, R.id.textViewBillDueAmount, "field 'textViewBillDueAmount'", TextView.class);
    target.textViewCharges = Utils.findRequiredViewAsType(source, R.id.textViewCharges, "field 'textViewCharges'", TextView.class);
    target.textViewPayable = Utils.findRequiredViewAsType(source, R.id.textViewPayable, "field 'textViewPayable'", TextView.class);
    // The view is fetched raw because it both fills buttonPayBill and receives the click listener.
    view = Utils.findRequiredView(source, R.id.buttonPayBill, "field 'buttonPayBill' and method 'pay_Bill'");
    target.buttonPayBill = Utils.castView(view, R.id.buttonPayBill, "field 'buttonPayBill'", Button.class);
    buttonPayBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pay_Bill();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the target first makes a second unbind call fail with an exception.
    BillDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAccountNumber = null;
    target.textViewCustomername = null;
    target.textViewBillid_Number = null;
    target.textViewBill_date = null;
    target.textViewBillDueDate = null;
    target.textViewBillDueAmount = null;
    target.textViewCharges = null;
    target.textViewPayable = null;
    target.buttonPayBill = null;

    // Clearing the listener stops the view from holding the fragment through the anonymous class.
    buttonPayBillView.setOnClickListener(null);
    buttonPayBillView = null;
  }
}
