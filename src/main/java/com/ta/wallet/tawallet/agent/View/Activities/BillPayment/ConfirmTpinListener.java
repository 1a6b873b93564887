/*
 * Handles the TPIN dialog's confirm button: it checks that exactly four characters were entered,
 * then closes the dialog and starts the payment with the bill data held by the PayClickListener
 * that created it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.view.View;

class ConfirmTpinListener implements View.OnClickListener {
    private final PayClickListener payClickListener;
    private final androidx.appcompat.app.AlertDialog dialog;

    ConfirmTpinListener(PayClickListener payClickListener, androidx.appcompat.app.AlertDialog dialog) {
        this.payClickListener = payClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any length other than four keeps the dialog open, shows the error on the input layout
        // and returns before anything is sent.
        if (payClickListener.activity.pop.getEditTextValue(payClickListener.activity.et_tpin_utility_confirmTpin).length() != 4) {
            payClickListener.activity.input_layout_tpin_utility_confirmTpin.setError(payClickListener.activity.getAppropriateLangText("enterValidTPIN"));
            payClickListener.activity.et_tpin_utility_confirmTpin.requestFocus();
            return;
        }
        dialog.dismiss();

        final String tpin = payClickListener.activity.pop.getEditTextValue(payClickListener.activity.et_tpin_utility_confirmTpin);
        payClickListener.activity.uploadPayment(payClickListener.scno, payClickListener.amount, payClickListener.district, ElectricityActivity.getProviderCode(payClickListener.activity), payClickListener.ero, tpin);
    }
}
