/*
 * Shared constants for the send-money and request-money fragments: an action code, a ten-digit
 * mobile-number pattern and one Aadhaar value that is refused.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

public final class FragmentsConstants {

    /*Action Constants*/
    public static final int SEND_MONEY = 7;

    /*Mobile number validation*/
    public static final String MOBILENUMBERREGEX = "^[6789]\\d{9}$";

    public static final String AADHARNUM="999999999999";
}
