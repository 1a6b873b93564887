/*
 * Binds the layout views of an AddBeneficiaryMMIDFragment to its fields by ID, attaches debounced
 * handlers that call validateBeneficiary and setmButtonSave on the two buttons, and undoes all of
 * it in unbind. Several field names differ from their view IDs, for example the etBankList view
 * fills mEditTextBank. unbind may run only once; the next call finds target null and throws.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class AddBeneficiaryMMIDFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    private AddBeneficiaryMMIDFragment target;

    /**
     * Kept only so unbind can reach both buttons and remove their listeners.
     */
    private View validateButton;
    private View saveButton;

    public AddBeneficiaryMMIDFragment_ViewBinding(AddBeneficiaryMMIDFragment target, View source) {
        this.target = target;

        // A required view that is absent or of another class throws at once, using the quoted
        // field description in the message.
        target.input_layout_BankList = Utils.findRequiredViewAsType(source, R.id.input_layout_BankList, "field 'input_layout_BankList'", TextInputLayout.class);
        target.mTextInputLayoutName = Utils.findRequiredViewAsType(source, R.id.textInputLayoutName, "field 'mTextInputLayoutName'", TextInputLayout.class);
        target.mTextInputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMobile, "field 'mTextInputLayoutMobile'", TextInputLayout.class);
        target.mTextInputLayoutConfMobile = Utils.findRequiredViewAsType(source, R.id.textInputLayoutConfMobile, "field 'mTextInputLayoutConfMobile'", TextInputLayout.class);
        target.mTextInputLayoutAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'mTextInputLayoutAmount'", TextInputLayout.class);
        target.textInputLayoutMMID = Utils.findRequiredViewAsType(source, R.id.textInputLayoutMMID, "field 'textInputLayoutMMID'", TextInputLayout.class);
        // The ID etBankList feeds the field mEditTextBank, so renaming either side means updating
        // this lookup.
        target.mEditTextBank = Utils.findRequiredViewAsType(source, R.id.etBankList, "field 'mEditTextBank'", TextInputEditText.class);
        target.mEditTextName = Utils.findRequiredViewAsType(source, R.id.editTextName, "field 'mEditTextName'", TextInputEditText.class);
        target.mEditTextMobile = Utils.findRequiredViewAsType(source, R.id.editTextMobile, "field 'mEditTextMobile'", TextInputEditText.class);
        target.mEditTextConfMobile = Utils.findRequiredViewAsType(source, R.id.editTextConfMobile, "field 'mEditTextConfMobile'", TextInputEditText.class);
        target.mEditTextAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEditTextAmount'", TextInputEditText.class);
        target.mEditTextMMID = Utils.findRequiredViewAsType(source, R.id.editTextMMID, "field 'mEditTextMMID'", TextInputEditText.class);
        View view;
        // The save and validate buttons are looked up as View, then cast for the field, because
        // the same view also receives a listener.
        view = Utils.findRequiredView(source, R.id.buttonValidate, "field 'buttonValidate' and method 'validateBeneficiary'");
        target.buttonValidate = Utils.castView(view, R.id.buttonValidate, "field 'buttonValidate'", Button.class);
        validateButton = view;
        // Rapid repeat clicks are filtered, so validateBeneficiary runs once per deliberate tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.validateBeneficiary();
            }
        });
        // The save button's handler calls setmButtonSave on the fragment.
        view = Utils.findRequiredView(source, R.id.buttonSave, "field 'buttonSave' and method 'setmButtonSave'");
        target.buttonSave = Utils.castView(view, R.id.buttonSave, "field 'buttonSave'", Button.class);
        saveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setmButtonSave();
            }
        });
        target.verifyicon = Utils.findRequiredViewAsType(source, R.id.verifyicon, "field 'verifyicon'", ImageView.class);
        target.acname = Utils.findRequiredViewAsType(source, R.id.acname, "field 'acname'", TextView.class);
        target.llverifyconfirmed = Utils.findRequiredViewAsType(source, R.id.llverifyconfirmed, "field 'llverifyconfirmed'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copying target before nulling this.target lets the fields be cleared while a repeat call
        // is already refused.
        AddBeneficiaryMMIDFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.input_layout_BankList = null;
        target.mTextInputLayoutName = null;
        target.mTextInputLayoutMobile = null;
        target.mTextInputLayoutConfMobile = null;
        target.mTextInputLayoutAmount = null;
        target.textInputLayoutMMID = null;
        target.mEditTextBank = null;
        target.mEditTextName = null;
        target.mEditTextMobile = null;
        target.mEditTextConfMobile = null;
        target.mEditTextAmount = null;
        target.mEditTextMMID = null;
        target.buttonValidate = null;
        target.buttonSave = null;
        target.verifyicon = null;
        target.acname = null;
        target.llverifyconfirmed = null;

        // Removing the listeners stops the button views from holding the fragment after unbinding.
        validateButton.setOnClickListener(null);
        validateButton = null;
        saveButton.setOnClickListener(null);
        saveButton = null;
    }
}
