/*
 * Binds the shared alert dialog's self type and listener type to SweetAlertDialog, so its setters
 * chain as SweetAlertDialog and its listeners receive it.
 */
package com.ta.wallet.tawallet.agent.Controller.SweetAlert;

import android.content.Context;

public class SweetAlertDialog extends AlertDialogBase<SweetAlertDialog, SweetAlertDialog.OnSweetClickListener> {

    public interface OnSweetClickListener extends AlertDialogBase.ClickListener<SweetAlertDialog> {
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
