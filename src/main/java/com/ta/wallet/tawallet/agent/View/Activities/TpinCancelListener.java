/*
 * Cancel handler for the TPIN dialog opened by ConfirmPaymentListener. It only dismisses that
 * dialog, so no payment request is sent.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class TpinCancelListener implements View.OnClickListener {
    final ConfirmPaymentListener confirmPaymentListener;
    final AlertDialog dialog;
    TpinCancelListener(ConfirmPaymentListener confirmPaymentListener, AlertDialog dialog) {
        this.confirmPaymentListener = confirmPaymentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
