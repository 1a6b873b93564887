/*
 * Attaches the views of an inflated layout to the fields of an IpayElectricityFragment, wires its
 * Next button to buttonClick, and later undoes all of it. The constructor looks up every view by
 * id in the given root and casts it to the field's type, and it fails at once if any id is missing
 * or has the wrong type. Create the binding after the layout is inflated. Call unbind exactly
 * once, before the views are discarded, so that the fragment stops holding them and the button
 * stops calling back into it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

/**
 * Holds the bound fragment until unbind, plus the Next button view so its click listener can be
 * removed later.
 */
public class IpayElectricityFragment_ViewBinding implements Unbinder {
    private IpayElectricityFragment target;
    /**
     * Kept separately because unbind clears target.buttonNext before it removes the listener from
     * this view.
     */
    private View viewButtonNext;

    /**
     * The description strings name the field or method involved, and ButterKnife puts them in the
     * exception it throws when a required view is absent or of another class.
     */
    public IpayElectricityFragment_ViewBinding(final IpayElectricityFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'buttonClick'");
        target.buttonNext = Utils.castView(view, R.id.buttonNext, "field 'buttonNext'", Button.class);
        viewButtonNext = view;
        // The debouncing listener filters out rapid repeated clicks before it reaches doClick. The
        // anonymous class captures the final target, so it keeps the fragment reachable until
        // unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonClick();
            }
        });
        // Each remaining view is looked up and cast in one step; a layout that lacks any of these
        // ids makes construction fail.
        target.etFEuniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.etFEuniqueservicenumber, "field 'etFEuniqueservicenumber'", CustomEditTextPaste.class);
        target.editTextOptional1 = Utils.findRequiredViewAsType(source, R.id.editTextOptional1, "field 'editTextOptional1'", CustomEditTextPaste.class);
        target.editTextOptional2 = Utils.findRequiredViewAsType(source, R.id.editTextOptional2, "field 'editTextOptional2'", CustomEditTextPaste.class);
        target.editTextOptional3 = Utils.findRequiredViewAsType(source, R.id.editTextOptional3, "field 'editTextOptional3'", CustomEditTextPaste.class);
        target.editTextOptional4 = Utils.findRequiredViewAsType(source, R.id.editTextOptional4, "field 'editTextOptional4'", CustomEditTextPaste.class);
        target.input_layout_uniqueservicenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_uniqueservicenumber, "field 'input_layout_uniqueservicenumber'", CustomTextInputLayout.class);
        target.input_layout_optional1 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional1, "field 'input_layout_optional1'", CustomTextInputLayout.class);
        target.input_layout_optional2 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional2, "field 'input_layout_optional2'", CustomTextInputLayout.class);
        target.input_layout_optional3 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional3, "field 'input_layout_optional3'", CustomTextInputLayout.class);
        target.input_layout_optional4 = Utils.findRequiredViewAsType(source, R.id.input_layout_optional4, "field 'input_layout_optional4'", CustomTextInputLayout.class);
        target.relativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", RelativeLayout.class);
        target.relativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
        target.spinner_hint1 = Utils.findRequiredViewAsType(source, R.id.spinner_hint1, "field 'spinner_hint1'", TextView.class);
        target.spinner_hint2 = Utils.findRequiredViewAsType(source, R.id.spinner_hint2, "field 'spinner_hint2'", TextView.class);
        target.bill_note = Utils.findRequiredViewAsType(source, R.id.bill_note, "field 'bill_note'", TextView.class);
        target.spinner1 = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'spinner1'", Spinner.class);
        target.spinner2 = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'spinner2'", Spinner.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local and clears the field first, so a second unbind finds null and
        // throws instead of silently running twice.
        IpayElectricityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field lets the fragment outlive its view hierarchy without keeping
        // the views in memory.
        target.buttonNext = null;
        target.etFEuniqueservicenumber = null;
        target.editTextOptional1 = null;
        target.editTextOptional2 = null;
        target.editTextOptional3 = null;
        target.editTextOptional4 = null;
        target.input_layout_uniqueservicenumber = null;
        target.input_layout_optional1 = null;
        target.input_layout_optional2 = null;
        target.input_layout_optional3 = null;
        target.input_layout_optional4 = null;
        target.relativeLayout1 = null;
        target.relativeLayout2 = null;
        target.spinner_hint1 = null;
        target.spinner_hint2 = null;
        target.bill_note = null;
        target.spinner1 = null;
        target.spinner2 = null;

        // Removing the listener breaks the link from the button back to the fragment through the
        // captured target.
        viewButtonNext.setOnClickListener(null);
        viewButtonNext = null;
    }
}
