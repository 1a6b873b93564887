/*
 * Cancel handler for the Wallet delete dialog. It closes the dialog and leaves app state and
 * navigation unchanged.
 */
package com.ta.wallet.tawallet.agent.Controller;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class WalletDismissClickListener implements SweetAlertDialog.OnSweetClickListener
{
    final WalletDeleteClickListener deleteListener;

    WalletDismissClickListener(WalletDeleteClickListener deleteClickListener) {
        this.deleteListener = deleteClickListener;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog)
    {
        sweetAlertDialog.dismiss();
    }
}
