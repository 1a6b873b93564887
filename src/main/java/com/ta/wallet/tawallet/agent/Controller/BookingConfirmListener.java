/*
 * Confirm-button handler for the next-day booking warning. It dismisses the dialog, then passes
 * the bus details saved in the owning click listener into the adapter's booking flow.
 */
package com.ta.wallet.tawallet.agent.Controller;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class BookingConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final BusItemClickListener listener;
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // The service id is passed twice, filling both the id and the idAgain parameters of
        // openBooking.
        listener.adapter.openBooking(listener.adapter.context, listener.availableSeats, listener.id, listener.travels, listener.busType, listener.arrivalTime, listener.departureTime, listener.id);
    }

    /**
     * @param busItemClickListener The object of the corresponding outer class
     */
    BookingConfirmListener(BusItemClickListener busItemClickListener) {
        this.listener = busItemClickListener;
    }

}
