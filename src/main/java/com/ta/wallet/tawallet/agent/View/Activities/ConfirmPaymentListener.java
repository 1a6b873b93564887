/*
 * Handles the Pay button of the bill dialog built by Favourites.showBillConfirmation. It holds
 * that bill's details so the follow-up listeners can pass them to uploadBillPayment. On click it
 * checks the amount against the balance. If a TPIN is needed, it opens the TPIN dialog wired to
 * TpinConfirmListener and TpinCancelListener; otherwise it opens a warning dialog whose confirm
 * goes to AlertConfirmListener.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class ConfirmPaymentListener implements View.OnClickListener {
    final Favourites favourites;
    final AlertDialog dialog;
    final String billAmount;
    final String customerId;
    final String serviceNumber;
    final String eroCode;
    final String consumerName;

    ConfirmPaymentListener(Favourites favourites, AlertDialog dialog, String billAmount,
                           String customerId, String serviceNumber, String eroCode,
                           String consumerName) {
        this.favourites = favourites;
        this.dialog = dialog;
        this.billAmount = billAmount;
        this.customerId = customerId;
        this.serviceNumber = serviceNumber;
        this.eroCode = eroCode;
        this.consumerName = consumerName;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // billAmount is the raw bill amount string, without charges or GST, so the checks below
        // judge only the bill itself; parseDouble throws NumberFormatException on non-numeric
        // text.
        Double currBal = favourites.gv.getCurrentBalance(),
                netPayable = Double.parseDouble(billAmount);

        // The no-dues check comes before the balance check, so a zero or negative amount reports
        // no dues even when the balance is low.
        if (netPayable <= 0) {
            favourites.pop.showErrorDialog(favourites, favourites.getAppropriateLangText("oops"), favourites.getAppropriateLangText("noDues"));
        } else if (!(netPayable <= currBal)) {
            // The shortfall is rounded up to whole units for the top-up dialog, e.g. 150.40 due
            // with 100.00 held gives ceil(50.40) = 51.
            int deficit = (int) Math.ceil(netPayable - currBal);
            favourites.pop.showInsufficientBalanceDialog(favourites, favourites.getAppropriateLangText("oops") + "\n" + favourites.getAppropriateLangText("insufficientBalance"), favourites.gv.getTopUpDetails(), deficit);
        } else {
            // A TPIN limit that does not parse leaves the limit at 0, so with TPIN enabled every
            // positive amount then needs a TPIN.
            double billPaymentLimit = 0;
            try {
                billPaymentLimit = Double.parseDouble(favourites.gv.getTpinLimit());
            } catch (NumberFormatException e) {
            }
            // All three must hold: flag "1" and status "true", both case-insensitive, and an
            // amount strictly above the limit; an amount equal to the limit skips the TPIN.
            if (favourites.gv.getTpinFlag().equalsIgnoreCase("1") && favourites.gv.getTpinStatus().equalsIgnoreCase("true")
                    && netPayable > billPaymentLimit) {
                AlertDialog tpinDialog;
                tpinDialog = favourites.getTPINFromUser(favourites, favourites.getAppropriateLangText("MNPayConfirmation", "" + netPayable));
                // The TPIN dialog's buttons are fields on favourites, so fresh listeners are bound
                // on every click to carry this bill's details and this dialog.
                favourites.btn_tpin_utility_confirm_button.setOnClickListener(new TpinConfirmListener(this, tpinDialog));
                favourites.btn_tpin_utility_cancel_button.setOnClickListener(new TpinCancelListener(this, tpinDialog));
                tpinDialog.show();
            } else {
                // Cancel has no listener, so it only closes the warning; confirm hands over to
                // AlertConfirmListener, which uploads with an empty TPIN.
                new SweetAlertDialog(favourites, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(favourites.getAppropriateLangText("areYouSure"))
                        .setContentText(favourites.getAppropriateLangText("MNPayConfirmation", "" + netPayable))
                        .setCancelText(favourites.getAppropriateLangText("noCancel"))
                        .setConfirmText(favourites.getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new AlertConfirmListener(this)).show();
            }
        }
    }
}
