/*
 * Checks the TPIN that was entered and, if it is valid, starts the transfer using the values saved
 * by ConfirmTransferListener.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class TpinConfirmListener implements View.OnClickListener{
    final ConfirmTransferListener confirmListener;
    final AlertDialog dialog;

    TpinConfirmListener(ConfirmTransferListener confirmListener,AlertDialog dialog){
        this.confirmListener=confirmListener;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {

        // The trimmed TPIN must be exactly four characters. Otherwise the error is shown on the
        // field and the dialog stays open.
        if (confirmListener.activity.pop.getTrimmedEditText(confirmListener.activity.et_tpin_utility_confirmTpin).length() != 4) {

            confirmListener.activity.input_layout_tpin_utility_confirmTpin.setError(confirmListener.activity.pop.getLocalizedString("enterValidTPIN", confirmListener.activity));
            confirmListener.activity.et_tpin_utility_confirmTpin.requestFocus();
            return;
        } else {
            dialog.dismiss();
            // tpin must be set before requestTransfer runs, because requestTransfer reads this
            // field when it builds the TPIN element.
            confirmListener.activity.tpin = confirmListener.activity.pop.getTrimmedEditText(confirmListener.activity.et_tpin_utility_confirmTpin);
            confirmListener.activity.requestTransfer(confirmListener.netPayable, confirmListener.accountNumber, confirmListener.ifsc, confirmListener.transferAmount);
        }
    }
}
