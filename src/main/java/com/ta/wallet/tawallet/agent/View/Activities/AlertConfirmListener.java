/*
 * Confirm handler for the warning dialog that ConfirmPaymentListener opens when no TPIN is needed.
 * It closes the dialog and submits the stored bill details for payment.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class AlertConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final ConfirmPaymentListener confirmPaymentListener;
    AlertConfirmListener(ConfirmPaymentListener confirmPaymentListener) {
        this.confirmPaymentListener = confirmPaymentListener;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // The empty last argument becomes the TPIN element of the upload request.
        confirmPaymentListener.favourites.uploadBillPayment(confirmPaymentListener.customerId, confirmPaymentListener.billAmount, confirmPaymentListener.serviceNumber, confirmPaymentListener.eroCode, confirmPaymentListener.consumerName, "");
    }
}
