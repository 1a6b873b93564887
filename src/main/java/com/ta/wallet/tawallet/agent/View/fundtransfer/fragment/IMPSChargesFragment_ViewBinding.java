/*
 * Connects IMPSChargesFragment's annotated fields and button handlers to its layout. The
 * constructor finds each view by id in the inflated source and stores it in the fragment, and it
 * wires Proceed and Cancel to setmButtonProceed and setmButtonCancel through debounced listeners.
 * The two button views are also kept here so unbind can remove their listeners before clearing
 * every fragment reference.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class IMPSChargesFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private IMPSChargesFragment target;

  private View viewProceed;

  private View viewCancel;

  /**
   * A missing id or a view of the wrong type throws at once, naming the field in the message, so
   * the layout must contain all eleven views.
   */
  public IMPSChargesFragment_ViewBinding(final IMPSChargesFragment target, View source) {
    this.target = target;

    View view;
    target.mTextViewAmount = Utils.findRequiredViewAsType(source, R.id.textViewAmount, "field 'mTextViewAmount'", TextView.class);
    target.mTextViewCharges = Utils.findRequiredViewAsType(source, R.id.textViewCharges, "field 'mTextViewCharges'", TextView.class);
    target.mTextViewGST = Utils.findRequiredViewAsType(source, R.id.textViewGST, "field 'mTextViewGST'", TextView.class);
    target.mTextViewNetPayableAMout = Utils.findRequiredViewAsType(source, R.id.textViewNetPayableAmount, "field 'mTextViewNetPayableAMout'", TextView.class);
    target.mTextViewAccountNo = Utils.findRequiredViewAsType(source, R.id.textViewAccountNo, "field 'mTextViewAccountNo'", TextView.class);
    target.mTextViewIFSC = Utils.findRequiredViewAsType(source, R.id.textViewIFSC, "field 'mTextViewIFSC'", TextView.class);
    target.textViewIfscMobile = Utils.findRequiredViewAsType(source, R.id.textViewIfscMobile, "field 'textViewIfscMobile'", TextView.class);
    target.textViewAcMMID = Utils.findRequiredViewAsType(source, R.id.textViewAcMMID, "field 'textViewAcMMID'", TextView.class);
    // Proceed is looked up as a plain View to get the click listener, then cast for the fragment's
    // Button field.
    view = Utils.findRequiredView(source, R.id.buttonProceed, "field 'mButtonProceed' and method 'setmButtonProceed'");
    target.mButtonProceed = Utils.castView(view, R.id.buttonProceed, "field 'mButtonProceed'", Button.class);
    viewProceed = view;
    // Routes Proceed clicks to setmButtonProceed, which reads the checkbox, dismisses the sheet
    // and calls the host.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setmButtonProceed();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'mButtonCancel' and method 'setmButtonCancel'");
    target.mButtonCancel = Utils.castView(view, R.id.buttonCancel, "field 'mButtonCancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setmButtonCancel();
      }
    });
    // Checkbox is bound without a listener; the fragment only reads its checked state on proceed
    // or hides it.
    target.mCheckBoxPayType = Utils.findRequiredViewAsType(source, R.id.checkBoxPayType, "field 'mCheckBoxPayType'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    IMPSChargesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewAmount = null;
    target.mTextViewCharges = null;
    target.mTextViewGST = null;
    target.mTextViewNetPayableAMout = null;
    target.mTextViewAccountNo = null;
    target.mTextViewIFSC = null;
    target.textViewIfscMobile = null;
    target.textViewAcMMID = null;
    target.mButtonProceed = null;
    target.mButtonCancel = null;
    target.mCheckBoxPayType = null;

    viewProceed.setOnClickListener(null);
    viewProceed = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
