/*
 * Runs when the user confirms the charges dialog and decides what happens next. If the net payable
 * exceeds the wallet balance, it offers a top-up for the shortfall. Otherwise, if TPIN is switched
 * on and the amount is above the TPIN limit, it opens the TPIN dialog and wires its buttons to the
 * TPIN listeners. In all other cases it starts the transfer directly. It holds the values that
 * TpinConfirmListener later reads.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class ConfirmTransferListener implements SweetAlertDialog.OnSweetClickListener{
    final AgentIMPSTransferActivity activity;
    final double netPayable;
    final String accountNumber;
    final String ifsc;
    final double transferAmount;

    ConfirmTransferListener(AgentIMPSTransferActivity activity,final double netPayable, final String accountNumber, final String ifsc, final double amount){
        this.activity=activity;
        this.netPayable=netPayable;
        this.accountNumber = accountNumber;
        this.ifsc =ifsc;
        this.transferAmount=amount;
    }
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        Double currentBalance = activity.gv.getWalletBalance();
        Double requestAmount = Double.parseDouble(String.valueOf(netPayable));

        // Passes only when netPayable is at most the current wallet balance.
        if (!(requestAmount <= currentBalance))  {
            // Example: a payable of 1005.9 against a balance of 800 gives a shortfall of 205.9,
            // which rounds up to a top-up of 206.
            double recharge = Math.ceil(requestAmount-currentBalance);
            activity.pop.showInsufficientBalanceDialog(activity, activity.pop.getLocalizedString("oops", activity) + "\n" + activity.pop.getLocalizedString("insufficientBalance", activity), activity.gv.getTopUpDetails(), (int) recharge);

        } else {
            Double requestCustomerPreTransfer  = Double.parseDouble(String.valueOf(netPayable));
            Double preTransfer = 0.0;
            try {
                // An unparsable TPIN limit becomes 0, so any positive payable amount is over it.
                preTransfer = Double.parseDouble(activity.gv.getTpinLimit());
            } catch (NumberFormatException e) {
                preTransfer = Double.valueOf(0);
            }

            // The TPIN is asked only when it is enabled and the amount is above the TPIN limit
            if(activity.gv.getTpinStatus().equalsIgnoreCase("1") && activity.gv.getTpinRequired().equalsIgnoreCase("true") && requestCustomerPreTransfer > preTransfer) {

                AlertDialog tpinDialog = activity.getTPINFromUser(activity, "Payable Amount: " + "\u20B9" + netPayable);

                // Both dialog buttons are given new listeners on each confirm, so they act on this
                // transfer's values and this dialog.
                activity.btn_tpin_utility_confirm_button.setOnClickListener(new TpinConfirmListener(this,tpinDialog));

                activity.btn_tpin_utility_cancel_button.setOnClickListener(new TpinCancelListener(this,tpinDialog));

                tpinDialog.show();

            } else {
                sweetAlertDialog.dismiss();
                // With no TPIN needed, the transfer is sent with whatever value the activity's
                // tpin field already holds.
                activity.requestTransfer(netPayable, accountNumber, ifsc, transferAmount);
            }
        }
    }
}
