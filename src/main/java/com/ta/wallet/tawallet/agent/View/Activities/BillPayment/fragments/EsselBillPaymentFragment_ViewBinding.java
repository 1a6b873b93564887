/*
 * Connects the fragment's annotated fields to views in the inflated layout and routes the verify
 * button to bill_fetch. The constructor looks up each id in source, casts the view to the field's
 * type and stores it. A missing id or a wrong type fails there, and the error message quotes the
 * field name. unbind reverses this by nulling each field and removing the click listener, and it
 * can run only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

public class EsselBillPaymentFragment_ViewBinding implements Unbinder {
  private EsselBillPaymentFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View viewBtnMNVerifyBill;

  public EsselBillPaymentFragment_ViewBinding(final EsselBillPaymentFragment target, View source) {
    this.target = target;

    View view;
    target.ilMnscnumber = Utils.findRequiredViewAsType(source, R.id.il_mnscnumber, "field 'ilMnscnumber'", CustomTextInputLayout.class);
    target.etMNscnumber = Utils.findRequiredViewAsType(source, R.id.etMNscnumber, "field 'etMNscnumber'", CustomEditTextPaste.class);
    // The button is first looked up as a plain View because the same view gets both the field and
    // the click handler; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.btnMNVerifyBill, "field 'btnMNVerifyBill' and method 'bill_fetch'");
    target.btnMNVerifyBill = Utils.castView(view, R.id.btnMNVerifyBill, "field 'btnMNVerifyBill'", CustomAppCompatButton.class);
    viewBtnMNVerifyBill = view;
    // The debouncing listener filters quick repeat taps before it calls bill_fetch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.bill_fetch();
      }
    });
    // These panel views are required: a layout missing any of these ids fails binding instead of
    // leaving a null field.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.textViewCustomerID = Utils.findRequiredViewAsType(source, R.id.textViewCustomerID, "field 'textViewCustomerID'", TextView.class);
    target.textViewCosumerNumber = Utils.findRequiredViewAsType(source, R.id.textViewCosumerNumber, "field 'textViewCosumerNumber'", TextView.class);
    target.textViewConsumerName = Utils.findRequiredViewAsType(source, R.id.textViewConsumerName, "field 'textViewConsumerName'", TextView.class);
    target.textViewCustomerAddress = Utils.findRequiredViewAsType(source, R.id.textViewCustomerAddress, "field 'textViewCustomerAddress'", TextView.class);
    target.textViewMeterNo = Utils.findRequiredViewAsType(source, R.id.textViewMeterNo, "field 'textViewMeterNo'", TextView.class);
    target.textViewCIS_DIVISION = Utils.findRequiredViewAsType(source, R.id.textViewCIS_DIVISION, "field 'textViewCIS_DIVISION'", TextView.class);
    target.textViewBillID = Utils.findRequiredViewAsType(source, R.id.textViewBillID, "field 'textViewBillID'", TextView.class);
    target.textViewBillDate = Utils.findRequiredViewAsType(source, R.id.textViewBillDate, "field 'textViewBillDate'", TextView.class);
    target.textViewDueDate = Utils.findRequiredViewAsType(source, R.id.textViewDueDate, "field 'textViewDueDate'", TextView.class);
    target.textViewBillDueAmount = Utils.findRequiredViewAsType(source, R.id.textViewBillDueAmount, "field 'textViewBillDueAmount'", TextView.class);
    target.textViewCharges = Utils.findRequiredViewAsType(source, R.id.textViewCharges, "field 'textViewCharges'", TextView.class);
    target.textViewGST = Utils.findRequiredViewAsType(source, R.id.textViewGST, "field 'textViewGST'", TextView.class);
    target.buttonPayBill = Utils.findRequiredViewAsType(source, R.id.buttonPayBill, "field 'buttonPayBill'", Button.class);
  }

  @Override
  public void unbind() {
    EsselBillPaymentFragment target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ilMnscnumber = null;
    target.etMNscnumber = null;
    target.btnMNVerifyBill = null;
    target.linearLayout = null;
    target.textViewCustomerID = null;
    target.textViewCosumerNumber = null;
    target.textViewConsumerName = null;
    target.textViewCustomerAddress = null;
    target.textViewMeterNo = null;
    target.textViewCIS_DIVISION = null;
    target.textViewBillID = null;
    target.textViewBillDate = null;
    target.textViewDueDate = null;
    target.textViewBillDueAmount = null;
    target.textViewCharges = null;
    target.textViewGST = null;
    target.buttonPayBill = null;

    // Removing the listener stops a late tap from calling into a fragment whose fields are now
    // null.
    viewBtnMNVerifyBill.setOnClickListener(null);
    viewBtnMNVerifyBill = null;
  }
}
