/*
 * Cancel handler for the IFSC delete dialog. It only closes the dialog, leaving app state and
 * navigation untouched.
 */
package com.ta.wallet.tawallet.agent.Controller;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class DismissClickListener implements SweetAlertDialog.OnSweetClickListener
{
    final IfscDeleteClickListener deleteListener;

    DismissClickListener(IfscDeleteClickListener deleteClickListener) {
        this.deleteListener = deleteClickListener;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
