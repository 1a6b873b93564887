/*
 * Handles the pay button of an electricity bill confirmation: it closes the bill dialog, checks
 * the amount against the wallet balance, and then either reports no dues, asks for confirmation or
 * reports the shortfall. Confirmation goes through a TPIN dialog when TPIN is required, or a
 * warning dialog otherwise. Both paths end in the activity's uploadPayment with the bill fields
 * stored here. ConfirmTpinListener, CancelTpinListener and SweetAlertConfirmListener reach those
 * public fields and the activity through this object.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class PayClickListener implements View.OnClickListener {
    public final ElectricityActivity activity;
    private final androidx.appcompat.app.AlertDialog dialog;
    public final String amount;
    public final String scno;
    public final String district;
    public final String ero;

    PayClickListener(ElectricityActivity activity, androidx.appcompat.app.AlertDialog dialog, String amount, String scno, String district, String ero) {
        this.activity = activity;
        this.dialog = dialog;
        this.amount = amount;
        this.scno = scno;
        this.district = district;
        this.ero = ero;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Double currBalance = activity.gv.getWalletBalance();
        // parseDouble throws on a null or non-numeric amount, and by then the bill dialog is
        // already dismissed.
        Double billAmount = Double.parseDouble(amount);

        if (billAmount <= 0) {
            activity.pop.showErrorDialog(activity, activity.getAppropriateLangText("oops"), activity.getAppropriateLangText("noDues"));
        } else if (billAmount <= currBalance) {
            // An unparsable TPIN limit leaves 0, so every positive amount counts as above the
            // limit.
            Double rp = 0.0;
            try {
                rp = Double.parseDouble(activity.gv.getTpinLimit());
            } catch (NumberFormatException ignore) {
            }
            // the TPIN is asked for only when it is enabled and the amount is above the limit
            if (activity.gv.getTpinStatus().equalsIgnoreCase("1") && activity.gv.getTpinEnabled().equalsIgnoreCase("true") && (billAmount > rp)) {
                // The confirm and cancel buttons belong to the activity, so their listeners are
                // replaced each time this runs and are tied to the new dialog.
                final androidx.appcompat.app.AlertDialog tpinDialog = activity.getTPINFromUser(activity, activity.getAppropriateLangText("MNPayConfirmation", billAmount + ""));
                activity.btn_tpin_utility_confirm_button.setOnClickListener(new ConfirmTpinListener(this, tpinDialog));
                activity.btn_tpin_utility_cancel_button.setOnClickListener(new CancelTpinListener(this, tpinDialog));
                tpinDialog.show();
            } else {
                new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(activity.getAppropriateLangText("areYouSure"))
                        .setContentText(activity.getAppropriateLangText("MNPayConfirmation", (billAmount + "")))
                        .setCancelText(activity.getAppropriateLangText("noCancel"))
                        .setConfirmText(activity.getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertConfirmListener(this))
                        .show();
            }
        } else {
            // Shortfall rounded up to whole units: with a balance of 100.0 and a bill of 150.25 it
            // is ceil(50.25) = 51.
            int insufficientAmount = (int) Math.ceil(billAmount - currBalance);
            activity.pop.showInsufficientBalanceDialog(activity, (activity.getAppropriateLangText("oops") + "\n" + activity.getAppropriateLangText("insufficientBalance")),
                    activity.gv.getWalletNumber(), insufficientAmount);
        }
    }
}
