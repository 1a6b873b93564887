/*
 * Binds the shared alert dialog's self type and listener type to AlertPopupDialog, so its setters
 * chain as AlertPopupDialog and its listeners receive it.
 */
package com.ta.wallet.tawallet.agent.Controller.SweetAlert;

import android.content.Context;

public class AlertPopupDialog extends AlertDialogBase<AlertPopupDialog, AlertPopupDialog.OnPopupClickListener> {

    public interface OnPopupClickListener extends AlertDialogBase.ClickListener<AlertPopupDialog> {
    }

    public AlertPopupDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
