/*
 * Confirms a payment from the warning dialog: it closes that dialog and calls uploadPayment with
 * the bill fields of the PayClickListener that built it and an empty TPIN, as no TPIN was asked
 * for.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class SweetAlertConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    private final PayClickListener payClickListener;

    SweetAlertConfirmListener(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    @Override
    public void onClick(SweetAlertDialog confirmDialog) {
        confirmDialog.dismiss();
        payClickListener.activity.uploadPayment(payClickListener.scno, payClickListener.amount,
                payClickListener.district, ElectricityActivity.getProviderCode(payClickListener.activity), payClickListener.ero, "");
    }
}
