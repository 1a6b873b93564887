/*
 * Binds the two views of an ExpenseMenuAdapter row holder to their ids and clears them again on
 * unbind. The constructor fails if either view is missing or is of another type. unbind may run
 * only once, since a second call finds no target and throws.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class ExpenseMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExpenseMenuAdapter.ViewHolder target;

    public ExpenseMenuAdapter$ViewHolder_ViewBinding(ExpenseMenuAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        ExpenseMenuAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.textView = null;
    }
}
