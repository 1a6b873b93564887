/*
 * Closes the TPIN dialog when its cancel button is pressed, without sending any settlement.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class TpinCancelClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final ConfirmPayClickListener confirmListener;
    TpinCancelClickListener(ConfirmPayClickListener confirmListener, AlertDialog dialog){
        this.confirmListener = confirmListener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // The consent text already stored on the adapter stays until the next Settle click
        // replaces it.
        dialog.dismiss();
    }
}
