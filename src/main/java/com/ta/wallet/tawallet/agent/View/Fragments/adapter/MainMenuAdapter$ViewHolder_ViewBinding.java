/*
 * Binds MainMenuAdapter.ViewHolder's image and text fields to the imageView4 and textView3 views
 * of an item layout. The constructor fails if either view is missing or has the wrong type. unbind
 * nulls both fields and the target, so a second call throws IllegalStateException.
 */
package com.ta.wallet.tawallet.agent.View.Fragments.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class MainMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MainMenuAdapter.ViewHolder target;

    public MainMenuAdapter$ViewHolder_ViewBinding(MainMenuAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        MainMenuAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.textView = null;
    }
}
