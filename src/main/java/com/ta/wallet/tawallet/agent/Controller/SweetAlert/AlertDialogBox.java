/*
 * Binds the shared alert dialog's self type and listener type to AlertDialogBox, so its setters
 * chain as AlertDialogBox and its listeners receive it.
 */
package com.ta.wallet.tawallet.agent.Controller.SweetAlert;

import android.content.Context;

public class AlertDialogBox extends AlertDialogBase<AlertDialogBox, AlertDialogBox.OnButtonClickListener> {

    public interface OnButtonClickListener extends AlertDialogBase.ClickListener<AlertDialogBox> {
    }

    public AlertDialogBox(Context context, int alertType) {
        super(context, alertType);
    }
}
