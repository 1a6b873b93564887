/*
 * Checks the PIN typed in the TPIN dialog and, when it has exactly four characters, closes the
 * dialog and sends the settlement for the row held by the confirming listener.
 */
package com.ta.wallet.tawallet.agent.Controller.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

class TpinConfirmClickListener implements View.OnClickListener {
    final ConfirmPayClickListener confirmListener;
    final AlertDialog dialog;

    TpinConfirmClickListener(ConfirmPayClickListener confirmListener, AlertDialog dialog){
        this.confirmListener = confirmListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any length other than four, including empty input, puts an error on the PIN field,
        // focuses it and keeps the dialog open for another try.
        if(((AgentBaseActivity)confirmListener.adapter.activity).pop.getEditTextValue(((AgentBaseActivity)confirmListener.adapter.activity).et_tpin_utility_confirmTpin).length()!=4) {
            ((AgentBaseActivity)confirmListener.adapter.activity).input_layout_tpin_utility_confirmTpin
                    .setError("Enter valid 4 digit PIN");
            (((AgentBaseActivity)confirmListener.adapter.activity)).et_tpin_utility_confirmTpin.requestFocus();
            return;
        }else{
            dialog.dismiss();
            String activationPin= ((AgentBaseActivity)confirmListener.adapter.activity).pop.getEditTextValue(((AgentBaseActivity) confirmListener.adapter.activity).et_tpin_utility_confirmTpin);
            // The RRN comes from the ConfirmPayClickListener that opened this dialog, so the
            // request always targets the clicked row.
            confirmListener.adapter.submitCashWithdrawalSettlement(confirmListener.rrn,activationPin);

        }
    }
}
