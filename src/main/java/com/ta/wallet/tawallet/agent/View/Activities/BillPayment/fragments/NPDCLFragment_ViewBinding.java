/*
 * Binds NPDCLFragment to the views of its inflated layout and releases them again, following
 * ButterKnife's Unbinder contract. The constructor looks up ten views by id and stores them in the
 * fragment's fields. It also routes clicks on buttonNext to the fragment's buttonNext method.
 * unbind reverses all of this by clearing those fields and the click listener, and it may run only
 * once per binding.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

public class NPDCLFragment_ViewBinding implements Unbinder {
  private NPDCLFragment target;

  /**
   * Kept apart from target.buttonNext so unbind can still detach the click listener after the
   * fragment's fields have been nulled.
   */
  private View buttonNextView;

  public NPDCLFragment_ViewBinding(final NPDCLFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception raised when the layout lacks this id or holds
    // another view type, so a layout change fails here at bind time rather than later as a null
    // field.
    view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonNext'");
    target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonNext();
      }
    });
    target.spinner_hint = Utils.findRequiredViewAsType(source, R.id.spinner_hint, "field 'spinner_hint'", TextView.class);
    target.spinner_hint1 = Utils.findRequiredViewAsType(source, R.id.spinner_hint1, "field 'spinner_hint1'", TextView.class);
    target.textNpdclNote = Utils.findRequiredViewAsType(source, R.id.textNpdclNote, "field 'textNpdclNote'", CustomTextView.class);
    target.etFENservicenumber = Utils.findRequiredViewAsType(source, R.id.etFENservicenumber, "field 'etFENservicenumber'", CustomEditTextPaste.class);
    target.input_layout_nservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_nservicenumber, "field 'input_layout_nservicenumber'", CustomTextInputLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", Spinner.class);
    target.pb_circle = Utils.findRequiredViewAsType(source, R.id.pb_circle, "field 'pb_circle'", ProgressBar.class);
    target.pb_ero = Utils.findRequiredViewAsType(source, R.id.pb_ero, "field 'pb_ero'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NPDCLFragment target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of clearing a
    // fragment this binding no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNext = null;
    target.spinner_hint = null;
    target.spinner_hint1 = null;
    target.textNpdclNote = null;
    target.etFENservicenumber = null;
    target.input_layout_nservicenumber = null;
    target.spinner = null;
    target.spinner2 = null;
    target.pb_circle = null;
    target.pb_ero = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
  }
}
