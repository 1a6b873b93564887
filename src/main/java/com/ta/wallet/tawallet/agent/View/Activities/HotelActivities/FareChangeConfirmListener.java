/*
 * Confirm handler for the changed-fare dialog. It dismisses the dialog, then passes the handler's
 * activity and hotel JSON, the parsed block result and its updated fare to payAndBookFor for a
 * fresh balance and TPIN check.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Model.Hotel.BlockHotelRoom;

class FareChangeConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    final BookingResponseHandler handler;
    final BlockHotelRoom room;

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        BLockRoomActivity.payAndBookFor(handler.activity, room, handler.hotelDetails,room.getUpdatedFare());
    }

    FareChangeConfirmListener(BookingResponseHandler handler, BlockHotelRoom room) {
        this.handler = handler;
        this.room = room;
    }
}
