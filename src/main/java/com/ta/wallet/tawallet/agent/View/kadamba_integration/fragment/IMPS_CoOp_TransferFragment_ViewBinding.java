/*
 * Connects the transfer fragment to its inflated layout and undoes that connection. The
 * constructor finds each required view by id, casts it to the field's type and stores it in the
 * fragment. For the limits text, pay button and delete button it also keeps the view and sets a
 * debouncing click listener that calls limits, sendMoney or setButtonDelete. unbind clears the
 * fragment's fields and removes those listeners; a second call throws IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class IMPS_CoOp_TransferFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null in unbind, which is how a repeat unbind is detected.
   */
  private IMPS_CoOp_TransferFragment target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View viewLimits;

  private View viewPay;

  private View viewDelete;

  public IMPS_CoOp_TransferFragment_ViewBinding(final IMPS_CoOp_TransferFragment target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the view is missing or of the wrong
    // type.
    target.textInputLayoutAcNo = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAcNo, "field 'textInputLayoutAcNo'", TextInputLayout.class);
    target.textInputLayoutBank = Utils.findRequiredViewAsType(source, R.id.textInputLayoutBank, "field 'textInputLayoutBank'", TextInputLayout.class);
    target.textInputLayoutIfsc = Utils.findRequiredViewAsType(source, R.id.textInputLayoutIfsc, "field 'textInputLayoutIfsc'", TextInputLayout.class);
    target.textInputLayoutAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'textInputLayoutAmount'", TextInputLayout.class);
    target.editTextAcNo = Utils.findRequiredViewAsType(source, R.id.editTextAcNo, "field 'editTextAcNo'", TextInputEditText.class);
    target.editTextBank = Utils.findRequiredViewAsType(source, R.id.editTextBank, "field 'editTextBank'", TextInputEditText.class);
    target.editTextIFSC = Utils.findRequiredViewAsType(source, R.id.editTextIFSC, "field 'editTextIFSC'", TextInputEditText.class);
    target.editTextAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'editTextAmount'", TextInputEditText.class);
    // The same view is found once, then used both for the field cast and for the click listener.
    view = Utils.findRequiredView(source, R.id.textViewLimits, "field 'textViewLimits' and method 'limits'");
    target.textViewLimits = Utils.castView(view, R.id.textViewLimits, "field 'textViewLimits'", TextView.class);
    viewLimits = view;
    // The debouncing listener drops a repeat click that comes before the previous one has been let
    // through, so one double tap does not call the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.limits();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonPay, "field 'buttonPay' and method 'sendMoney'");
    target.buttonPay = Utils.castView(view, R.id.buttonPay, "field 'buttonPay'", Button.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMoney();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDelete, "field 'buttonDelete' and method 'setButtonDelete'");
    target.buttonDelete = Utils.castView(view, R.id.buttonDelete, "field 'buttonDelete'", Button.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setButtonDelete();
      }
    });
  }

  @Override
  public void unbind() {
    IMPS_CoOp_TransferFragment target = this.target;
    // Guards against a second unbind after the target has already been cleared.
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

    // Listeners are removed so the views no longer call back into the fragment after unbinding.
    viewLimits.setOnClickListener(null);
    viewLimits = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
