/*
 * Connects AddBeneficiaryWalletFragment's annotated fields and click methods to its inflated
 * layout. The constructor looks up each required view by id in source and casts it to the field's
 * type. ButterKnife's Utils throws if a view is missing or of the wrong type, and the description
 * string names the field in that error. Save and the contact icon get click listeners that call
 * setmButtonSave and readContacts. unbind clears the fields and listeners and can be called only
 * once.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

public class AddBeneficiaryWalletFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null as its already-unbound
   * marker.
   */
  private AddBeneficiaryWalletFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View buttonSaveView;

  private View imgcontact8View;

  public AddBeneficiaryWalletFragment_ViewBinding(final AddBeneficiaryWalletFragment target,
      View source) {
    this.target = target;

    View view;
    target.layoutIFSC = Utils.findRequiredViewAsType(source, R.id.layoutIFSC, "field 'layoutIFSC'", LinearLayout.class);
    target.mTextInputLayoutName = Utils.findRequiredViewAsType(source, R.id.textInputLayoutName, "field 'mTextInputLayoutName'", CustomTextInputLayout.class);
    target.mTextInputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMobile, "field 'mTextInputLayoutMobile'", CustomTextInputLayout.class);
    target.mTextInputLayoutConfMobile = Utils.findRequiredViewAsType(source, R.id.textInputLayoutConfMobile, "field 'mTextInputLayoutConfMobile'", CustomTextInputLayout.class);
    target.mTextInputLayoutAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'mTextInputLayoutAmount'", CustomTextInputLayout.class);
    target.mEditTextName = Utils.findRequiredViewAsType(source, R.id.editTextName, "field 'mEditTextName'", CustomEditText.class);
    target.mEditTextMobile = Utils.findRequiredViewAsType(source, R.id.editTextMobile, "field 'mEditTextMobile'", CustomEditText.class);
    target.mEditTextConfMobile = Utils.findRequiredViewAsType(source, R.id.editTextConfMobile, "field 'mEditTextConfMobile'", CustomEditText.class);
    target.mEditTextAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEditTextAmount'", CustomEditText.class);
    // Looked up as a plain View first so one lookup serves both the field cast and the click
    // wiring.
    view = Utils.findRequiredView(source, R.id.buttonSave, "field 'mButtonSave' and method 'setmButtonSave'");
    target.mButtonSave = Utils.castView(view, R.id.buttonSave, "field 'mButtonSave'", Button.class);
    buttonSaveView = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so a double tap cannot send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setmButtonSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.Imgcontact8, "field 'Imgcontact8' and method 'readContacts'");
    target.Imgcontact8 = Utils.castView(view, R.id.Imgcontact8, "field 'Imgcontact8'", ImageView.class);
    imgcontact8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.readContacts();
      }
    });
  }

  @Override
  public void unbind() {
    AddBeneficiaryWalletFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutIFSC = null;
    target.mTextInputLayoutName = null;
    target.mTextInputLayoutMobile = null;
    target.mTextInputLayoutConfMobile = null;
    target.mTextInputLayoutAmount = null;
    target.mEditTextName = null;
    target.mEditTextMobile = null;
    target.mEditTextConfMobile = null;
    target.mEditTextAmount = null;
    target.mButtonSave = null;
    target.Imgcontact8 = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;
    imgcontact8View.setOnClickListener(null);
    imgcontact8View = null;
  }
}
