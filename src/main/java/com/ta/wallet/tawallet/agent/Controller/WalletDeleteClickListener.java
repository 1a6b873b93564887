/*
 * Delete-button handler for Wallet rows. On tap it shows a localized warning SweetAlertDialog.
 * Confirming runs WalletConfirmClickListener with the tapped view, and cancelling runs
 * WalletDismissClickListener. It holds the adapter and the row position fixed when the row was
 * bound.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class WalletDeleteClickListener implements View.OnClickListener {
    final BeneficiaryAdapter2 adapter;
    final int position;

    WalletDeleteClickListener(BeneficiaryAdapter2 adapter, int position) {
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
                .setConfirmClickListener(new WalletConfirmClickListener(this,view))
                .setCancelClickListener(new WalletDismissClickListener(this))
                .show();
    }
}
