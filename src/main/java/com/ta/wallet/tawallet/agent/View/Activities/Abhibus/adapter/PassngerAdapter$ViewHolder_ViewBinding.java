/*
 * Binds the six views of a passenger row to PassngerAdapter.ViewHolder and releases them. The
 * constructor looks up each view by id: the name and age inputs, their wrapping layouts, the
 * gender spinner and the type label. unbind nulls the holder reference before the fields, so it
 * throws if called twice.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;

public class PassngerAdapter$ViewHolder_ViewBinding implements Unbinder {

    private PassngerAdapter.ViewHolder target;

    @UiThread
    public PassngerAdapter$ViewHolder_ViewBinding(PassngerAdapter.ViewHolder target, View source) {
        this.target = target;

        // Every lookup throws when the id is missing or the view's type differs from the field.
        // The input layouts are bound separately from their edit texts because errors are shown on
        // the layouts.
        target.mEditTextName = Utils.findRequiredViewAsType(source, R.id.editTextName, "field 'mEditTextName'", TextInputEditText.class);
        target.mEditTextAge = Utils.findRequiredViewAsType(source, R.id.editTextAge, "field 'mEditTextAge'", TextInputEditText.class);
        target.mSpinnerGender = Utils.findRequiredViewAsType(source, R.id.spinnerGender, "field 'mSpinnerGender'", Spinner.class);
        target.textViewPassngerType = Utils.findRequiredViewAsType(source, R.id.textViewPassngerType, "field 'textViewPassngerType'", TextView.class);
        target.textInputLayoutName = Utils.findRequiredViewAsType(source, R.id.textInputLayoutName, "field 'textInputLayoutName'", TextInputLayout.class);
        target.textInputLayoutAge = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAge, "field 'textInputLayoutAge'", TextInputLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PassngerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes the null check above reject any later unbind.
        this.target = null;

        target.mEditTextName = null;
        target.mEditTextAge = null;
        target.mSpinnerGender = null;
        target.textViewPassngerType = null;
        target.textInputLayoutName = null;
        target.textInputLayoutAge = null;
    }
}
