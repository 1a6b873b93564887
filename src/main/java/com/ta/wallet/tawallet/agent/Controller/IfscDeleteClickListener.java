/*
 * Delete-button handler for IFSC rows. On tap it shows a warning SweetAlertDialog whose title,
 * message and button texts come from localized keys. Confirming runs IfscConfirmClickListener and
 * cancelling runs DismissClickListener. Both get this listener, and with it the adapter and the
 * row position captured at bind time.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class IfscDeleteClickListener implements View.OnClickListener
{
    final BeneficiaryAdapter2 adapter;
    final int position;

    IfscDeleteClickListener(BeneficiaryAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String message = adapter.languageHelper.getLocalizedString("areYouSure", adapter.context);

        SweetAlertDialog alertDialog = new SweetAlertDialog(adapter.context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(message);

        alertDialog.setContentText(adapter.languageHelper.getLocalizedString("confirmRemoveBeneficiary", adapter.context))
                .setCancelText(adapter.languageHelper.getLocalizedString("noCancel", adapter.context))
                .setConfirmText(adapter.languageHelper.getLocalizedString("yesDoIt", adapter.context))
                .setConfirmClickListener(new IfscConfirmClickListener(this,view))
                .setCancelClickListener(new DismissClickListener(this))
                .show();
    }
}
