package com.ta.wallet.tawallet.agent.Controller;

/**
 * Host of BirthDatePickerFragment / MinorDatePickerFragment: receives the picked date, month 1
 * to 12.
 */
public interface DateSetReceiver {
    void populateSetDate(int year, int month, int day);
}
