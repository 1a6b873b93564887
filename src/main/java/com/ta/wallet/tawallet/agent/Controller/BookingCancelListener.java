/*
 * Cancel-button handler for the next-day booking warning: it only dismisses the dialog, so no
 * booking is opened and neither the adapter nor the global state changes.
 */
package com.ta.wallet.tawallet.agent.Controller;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class BookingCancelListener implements SweetAlertDialog.OnSweetClickListener {
    final BusItemClickListener listener;


    BookingCancelListener(BusItemClickListener busItemClickListener) {
        this.listener = busItemClickListener;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
