/*
 * Connects IMPS_TransferFragment to its layout. The account, bank, IFSC, amount and mobile-number
 * inputs are bound together with their TextInputLayouts, and the limits text, pay button and
 * delete button are wired to limits, sendMoney and setButtonDelete. Each click goes through a
 * debouncing listener. unbind nulls every bound field, removes the three click listeners and may
 * be called only once.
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

public class IMPS_TransferFragment_ViewBinding implements Unbinder {
  private IMPS_TransferFragment target;

  /**
   * The three clickable views are held here so unbind can detach their listeners after the
   * fragment's fields are nulled.
   */
  private View viewTextViewLimits;

  private View viewButtonPay;

  private View viewButtonDelete;

  public IMPS_TransferFragment_ViewBinding(final IMPS_TransferFragment target, View source) {
    this.target = target;

    View view;
    target.textInputLayoutAcNo = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAcNo, "field 'textInputLayoutAcNo'", TextInputLayout.class);
    target.textInputLayoutBank = Utils.findRequiredViewAsType(source, R.id.textInputLayoutBank, "field 'textInputLayoutBank'", TextInputLayout.class);
    target.textInputLayoutIfsc = Utils.findRequiredViewAsType(source, R.id.textInputLayoutIfsc, "field 'textInputLayoutIfsc'", TextInputLayout.class);
    target.textInputLayoutAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'textInputLayoutAmount'", TextInputLayout.class);
    target.editTextAcNo = Utils.findRequiredViewAsType(source, R.id.editTextAcNo, "field 'editTextAcNo'", TextInputEditText.class);
    target.editTextBank = Utils.findRequiredViewAsType(source, R.id.editTextBank, "field 'editTextBank'", TextInputEditText.class);
    target.editTextIFSC = Utils.findRequiredViewAsType(source, R.id.editTextIFSC, "field 'editTextIFSC'", TextInputEditText.class);
    target.editTextAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'editTextAmount'", TextInputEditText.class);
    // The limits text is both a display field and a click target that calls limits.
    view = Utils.findRequiredView(source, R.id.textViewLimits, "field 'textViewLimits' and method 'limits'");
    target.textViewLimits = Utils.castView(view, R.id.textViewLimits, "field 'textViewLimits'", TextView.class);
    viewTextViewLimits = view;
    // The debouncing listener collapses rapid repeated taps into one call, so a fast double tap on
    // Pay or Delete does not run its method twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.limits();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonPay, "field 'buttonPay' and method 'sendMoney'");
    target.buttonPay = Utils.castView(view, R.id.buttonPay, "field 'buttonPay'", Button.class);
    viewButtonPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMoney();
      }
    });
    // Delete follows the same pattern: the one view is stored in the fragment field and in
    // viewButtonDelete, and it is given the click listener.
    view = Utils.findRequiredView(source, R.id.buttonDelete, "field 'buttonDelete' and method 'setButtonDelete'");
    target.buttonDelete = Utils.castView(view, R.id.buttonDelete, "field 'buttonDelete'", Button.class);
    viewButtonDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setButtonDelete();
      }
    });
    // The mobile-number input and its layout are plain fields with no click handling.
    target.editTextMobileNum = Utils.findRequiredViewAsType(source, R.id.editTextMobileNum, "field 'editTextMobileNum'", TextInputEditText.class);
    target.textInputLayoutMobileNum = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMobileNum, "field 'textInputLayoutMobileNum'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    IMPS_TransferFragment target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayoutAcNo = null;
    target.textInputLayoutBank = null;
    target.textInputLayoutIfsc = null;
    target.textInputLayoutAmount = null;
    target.editTextAcNo = null;
    target.editTextBank = null;
    target.editTextIFSC = null;
    target.editTextAmount = null;
    target.textViewLimits = null;
    target.buttonPay = null;
    target.buttonDelete = null;
    target.editTextMobileNum = null;
    target.textInputLayoutMobileNum = null;

    // Listeners are removed through the kept view references, since the fragment's own fields are
    // already null at this point.
    viewTextViewLimits.setOnClickListener(null);
    viewTextViewLimits = null;
    viewButtonPay.setOnClickListener(null);
    viewButtonPay = null;
    viewButtonDelete.setOnClickListener(null);
    viewButtonDelete = null;
  }
}
