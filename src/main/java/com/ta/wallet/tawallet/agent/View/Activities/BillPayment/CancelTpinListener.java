/*
 * Closes the TPIN entry dialog without paying, so no payment upload starts from this path; the
 * PayClickListener passed in is only stored.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.view.View;

class CancelTpinListener implements View.OnClickListener {
    private final PayClickListener payClickListener;
    private final androidx.appcompat.app.AlertDialog dialog;

    CancelTpinListener(PayClickListener payClickListener, androidx.appcompat.app.AlertDialog dialog) {
        this.payClickListener = payClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
