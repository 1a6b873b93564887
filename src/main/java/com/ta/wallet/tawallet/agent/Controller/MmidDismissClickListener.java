/*
 * Cancel handler for the MMID delete dialog. It closes the dialog without changing app state or
 * navigating.
 */
package com.ta.wallet.tawallet.agent.Controller;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class MmidDismissClickListener implements SweetAlertDialog.OnSweetClickListener
{
    final MmidDeleteClickListener deleteListener;

    MmidDismissClickListener(MmidDeleteClickListener deleteClickListener) {
        this.deleteListener = deleteClickListener;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog)
    {
        sweetAlertDialog.dismiss();
    }
}
