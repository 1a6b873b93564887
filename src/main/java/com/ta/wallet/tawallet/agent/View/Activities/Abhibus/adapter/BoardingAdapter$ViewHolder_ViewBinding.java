/*
 * Wires the three views of a boarding-point row into the fields of BoardingAdapter.ViewHolder and
 * releases them again. The constructor finds each view by id in the row and stores it on the
 * holder. unbind drops the holder reference first and then nulls the fields, so a second unbind
 * call throws.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class BoardingAdapter$ViewHolder_ViewBinding implements Unbinder {

    private BoardingAdapter.ViewHolder target;

    @UiThread
    public BoardingAdapter$ViewHolder_ViewBinding(BoardingAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the row layout or the view has another
        // type, so building the holder fails on such a layout.
        target.mRadioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'mRadioButton'", RadioButton.class);
        target.mTextViewPlace = Utils.findRequiredViewAsType(source, R.id.textViewPlace, "field 'mTextViewPlace'", TextView.class);
        target.mTextViewLandMark = Utils.findRequiredViewAsType(source, R.id.textViewLandMark, "field 'mTextViewLandMark'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoardingAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioButton = null;
        target.mTextViewPlace = null;
        target.mTextViewLandMark = null;
    }
}
