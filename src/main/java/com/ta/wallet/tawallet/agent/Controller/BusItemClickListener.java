/*
 * Click handler for one bus result card. It holds a snapshot of that card's bus details and the
 * adapter that created it. On a tap it either opens booking at once or, for a service marked
 * next-day, first shows a confirm/cancel warning. The warning's two buttons are separate listener
 * objects that read these fields back through this instance.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.view.View;

import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;

class BusItemClickListener implements View.OnClickListener {
    final BusSearchAdapter adapter;
    final String nextDay;
    final String previousDay;
    final String today;
    final String availableSeats;
    final String id;
    final String travels;
    final String busType;
    final String arrivalTime;
    final String departureTime;

    @Override
    public void onClick(View view) {
        // The next-day flag is a string compared case-insensitively to "true". Any other value,
        // such as "false" or an empty string, goes straight to booking; a null flag makes this
        // call throw a NullPointerException.
        if (nextDay.equalsIgnoreCase("true")) {

            new SweetAlertDialog(adapter.context, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(adapter.strings.getLocalizedString("alert",adapter.context))
                    .setContentText(adapter.strings.getFormattedStringWithTwoArgs("nextdaybusbookalert",adapter.context,previousDay, today))
                    .setCancelText(adapter.strings.getLocalizedString("noCancel",adapter.context))
                    .setConfirmText(adapter.strings.getLocalizedString("proceed",adapter.context))
                    .showCancelButton(true)
                    .setCancelClickListener(null)
                    .setCancelClickListener(new BookingCancelListener(this))
                    .setConfirmClickListener(new BookingConfirmListener(this))
                    .show();
        } else {
            adapter.openBooking(adapter.context, availableSeats, id, travels, busType, arrivalTime, departureTime, id);
        }
    }

    BusItemClickListener(BusSearchAdapter adapter, String nextDay, String previousDay, String today, String availableSeats, String id, String travels, String busType, String arrivalTime, String departureTime) {
        this.adapter = adapter;
        this.nextDay = nextDay;
        this.previousDay = previousDay;
        this.today = today;
        this.availableSeats = availableSeats;
        this.id = id;
        this.travels = travels;
        this.busType = busType;
        this.arrivalTime = arrivalTime;
        this.departureTime = departureTime;
    }

}
