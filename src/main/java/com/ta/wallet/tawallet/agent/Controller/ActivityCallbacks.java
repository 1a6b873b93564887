package com.ta.wallet.tawallet.agent.Controller;

/**
 * Host of DateRangePickerFragment / CurrentDateRangePickerFragment: receives the picked date,
 * month 1 to 12.
 */
public interface ActivityCallbacks extends DateSetReceiver {
    void populateSetDate(int year, int month, int day);
}
