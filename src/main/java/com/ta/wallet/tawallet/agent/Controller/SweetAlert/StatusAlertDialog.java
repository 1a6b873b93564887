/*
 * Binds the shared alert dialog's self type and listener type to StatusAlertDialog, so its setters
 * chain as StatusAlertDialog and its listeners receive it.
 */
package com.ta.wallet.tawallet.agent.Controller.SweetAlert;

import android.content.Context;

public class StatusAlertDialog extends AlertDialogBase<StatusAlertDialog, StatusAlertDialog.OnAlertClickListener> {

    public interface OnAlertClickListener extends AlertDialogBase.ClickListener<StatusAlertDialog> {
    }

    public StatusAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
