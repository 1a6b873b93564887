/*
 * Connects an MMID_TransferFragment to its inflated layout. The constructor looks up eleven views
 * by resource ID and stores them in the fragment's fields. It also attaches click handlers that
 * forward taps on the limits text, the pay button and the delete button to limits(), sendMoney()
 * and setButtonDelete(). The three clicked views are kept so unbind() can detach their listeners.
 * unbind() may run only once per binding, and after it the fragment's view fields are null.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class MMID_TransferFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; it is null after unbind(), which is how a second unbind()
   * call is detected.
   */
  private MMID_TransferFragment target;

  /**
   * Views that carry click listeners, kept only so unbind() can clear them: viewSource is the
   * limits text, viewSource2 the pay button and viewSource3 the delete button.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  @UiThread
  public MMID_TransferFragment_ViewBinding(final MMID_TransferFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout has no view with that ID or the view is of another type,
    // and the quoted string names the field in that error, so a layout change fails here at bind
    // time rather than later through a null field.
    target.mTextInputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMobile, "field 'mTextInputLayoutMobile'", TextInputLayout.class);
    target.mTextInputLayoutAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'mTextInputLayoutAmount'", TextInputLayout.class);
    target.textInputLayoutMMID = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMMID, "field 'textInputLayoutMMID'", TextInputLayout.class);
    target.textInputLayoutcustomermobilenum = Utils.findRequiredViewAsType(source, R.id.textInputLayoutcustomermobilenum, "field 'textInputLayoutcustomermobilenum'", TextInputLayout.class);
    target.mEditTextMobile = Utils.findRequiredViewAsType(source, R.id.editTextMobile, "field 'mEditTextMobile'", TextInputEditText.class);
    target.mEditTextAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEditTextAmount'", TextInputEditText.class);
    target.mEditTextMMID = Utils.findRequiredViewAsType(source, R.id.editTextMMID, "field 'mEditTextMMID'", TextInputEditText.class);
    // For views that also get a click handler, the plain view is fetched first so one reference
    // can be cast into the field, remembered for unbind() and given the listener.
    view = Utils.findRequiredView(source, R.id.textViewLimits, "field 'textViewLimits' and method 'limits'");
    target.textViewLimits = Utils.castView(view, R.id.textViewLimits, "field 'textViewLimits'", TextView.class);
    viewSource = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap on pay calls sendMoney() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.limits();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonPay, "field 'buttonPay' and method 'sendMoney'");
    target.buttonPay = Utils.castView(view, R.id.buttonPay, "field 'buttonPay'", Button.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMoney();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDelete, "field 'buttonDelete' and method 'setButtonDelete'");
    target.buttonDelete = Utils.castView(view, R.id.buttonDelete, "field 'buttonDelete'", Button.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setButtonDelete();
      }
    });
    // Bound after the click wiring; the order of lookups does not matter, since each one reads the
    // same source view.
    target.editTextcustomermobilenum = Utils.findRequiredViewAsType(source, R.id.editTextcustomermobilenum, "field 'editTextcustomermobilenum'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MMID_TransferFragment target = this.target;
    // A second call throws here instead of failing later on the already-nulled viewSource fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextInputLayoutMobile = null;
    target.mTextInputLayoutAmount = null;
    target.textInputLayoutMMID = null;
    target.textInputLayoutcustomermobilenum = null;
    target.mEditTextMobile = null;
    target.mEditTextAmount = null;
    target.mEditTextMMID = null;
    target.textViewLimits = null;
    target.buttonPay = null;
    target.buttonDelete = null;
    target.editTextcustomermobilenum = null;

    // Listeners are removed so the views stop routing clicks into a fragment that is no longer
    // bound.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
  }
}
