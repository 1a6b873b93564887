/*
 * Connects DepositActivity's annotated fields and its Proceed click to the inflated layout. The
 * constructor looks up each view by id and stores it in the target, failing at once if a view is
 * missing or of the wrong type. It also wires the button's click to setButtonProceed. unbind
 * reverses all of this and may run only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities.deposit_module;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class DepositActivity_ViewBinding implements Unbinder {
  private DepositActivity target;

  private View buttonView;

  public DepositActivity_ViewBinding(final DepositActivity target, View source) {
    this.target = target;

    target.mSpinnerDepositType = Utils.findRequiredViewAsType(source, R.id.spinnerDepositType, "field 'mSpinnerDepositType'", AppCompatSpinner.class);
    target.mTextInputLayoutAmount  = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'mTextInputLayoutAmount'", TextInputLayout.class);
    target.mEditTextAmount  = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEditTextAmount'", TextInputEditText.class);

    // Looked up once and kept in buttonView, so unbind can remove the listener from the same view
    // after the target's fields are nulled.
    View view =
        Utils.findRequiredView(source, R.id.buttonProceed, "field 'buttonProceed' and method 'setButtonProceed'");
    target.buttonProceed = Utils.castView(view, R.id.buttonProceed, "field 'buttonProceed'", Button.class);
    buttonView = view;
    // The debouncing listener drops clicks repeated within the same frame, so a double tap does
    // not call setButtonProceed twice.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.setButtonProceed(p0);
          }
        });
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind hits the check and throws instead of touching
    // fields that are already cleared.
    DepositActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSpinnerDepositType = null;
    target.mTextInputLayoutAmount = null;
    target.mEditTextAmount = null;
    target.buttonProceed = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
