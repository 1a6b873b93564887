package com.ta.wallet.tawallet.agent.Controller;

public class DateDialog {

    public interface dateSetListener {
        void populateSetDate(int year, int month, int day);
    }
}
