/*
 * Butter Knife binding for NewWalletTransferActivity. The constructor looks up the balance label
 * and the refresh button in source and assigns them to the activity's fields; the lookup fails if
 * either view is missing or has the wrong type. unbind nulls those fields and the stored target,
 * and can succeed only once.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ta.wallet.tawallet.R;

public class NewWalletTransferActivity_ViewBinding implements Unbinder {
    private NewWalletTransferActivity target;

    public NewWalletTransferActivity_ViewBinding(NewWalletTransferActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.mTextViewWalletbalance = Utils.findRequiredViewAsType(source, R.id.textViewBalance, "field 'mTextViewWalletbalance'", TextView.class);
        target.mButtonRefreshBalance = Utils.findRequiredViewAsType(source, R.id.buttonRefreshBalance, "field 'mButtonRefreshBalance'", AppCompatImageButton.class);
    }

    @Override
    public void unbind() {
        NewWalletTransferActivity target = this.target;
        // target is nulled just below, so a second unbind call always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextViewWalletbalance = null;
        target.mButtonRefreshBalance = null;
    }
}
