/*
 * Confirm handler for the TPIN dialog opened by ConfirmPaymentListener. It reads the TPIN from the
 * Favourites input field and keeps the dialog open with an error unless the entry has exactly four
 * characters. Otherwise it dismisses the dialog and uploads the stored bill with that TPIN.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class TpinConfirmListener implements View.OnClickListener {
    final ConfirmPaymentListener confirmPaymentListener;
    final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        final Favourites favs = confirmPaymentListener.favourites;
        // Example: "123" sets the error and returns focus to the field, while "1234" passes.
        if (favs.pop.getEditTextValue(favs.et_tpin_utility_confirmTpin).length() != 4) {
            favs.input_layout_tpin_utility_confirmTpin.setError(favs.getAppropriateLangText("enterValidTPIN"));
            favs.et_tpin_utility_confirmTpin.requestFocus();
            return;
        }
        dialog.dismiss();
        // The field is read again after the length check and passed as the TPIN element of the
        // upload.
        String tpin = favs.pop.getEditTextValue(favs.et_tpin_utility_confirmTpin);
        confirmPaymentListener.favourites.uploadBillPayment(confirmPaymentListener.customerId, confirmPaymentListener.billAmount, confirmPaymentListener.serviceNumber, confirmPaymentListener.eroCode, confirmPaymentListener.consumerName, tpin);
    }

    TpinConfirmListener(ConfirmPaymentListener confirmPaymentListener, AlertDialog dialog) {
        this.confirmPaymentListener = confirmPaymentListener;
        this.dialog = dialog;
    }
}
