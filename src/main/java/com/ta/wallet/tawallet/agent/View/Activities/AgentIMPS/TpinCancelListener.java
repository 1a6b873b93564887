/*
 * Closes the TPIN dialog without sending anything; the confirm listener it holds is not read.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class TpinCancelListener implements View.OnClickListener{
    final ConfirmTransferListener confirmListener;
    final AlertDialog dialog;
    TpinCancelListener(ConfirmTransferListener confirmListener,AlertDialog dialog){
        this.confirmListener=confirmListener;
        this.dialog=dialog;
    }
    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
