package com.ta.wallet.tawallet.agent.Controller.other;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/*
    Limits the number of digits before and after the decimal point
 */
public class DecimalDigitsKeyListener extends DigitsKeyListener {
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalDigitsKeyListener(int integerDigits, int decimalDigits) {
        // No sign, and a decimal point is allowed. Character checks are left to the superclass
        // once the length rules pass.
        super(false, true);
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        /* Create a new string with the inserted char */
        StringBuilder builder = new StringBuilder(dest);
        // The source range replaces dstart..dend, so selected text being
        // replaced does not count toward the limits.
        builder.replace(dstart, dend, source.subSequence(start, end).toString());
        String newString = builder.toString();
        /* Determine whether the text has a decimal point */
        boolean isIntegerSide = newString.indexOf('.') == -1;

        // A result that is only "." or only "0" is dropped; returning "" rejects the input.
        if (newString.equals(".")) {
            return "";
        }

        if (newString.equals("0")) {
            return "";
        }

        if (isIntegerSide) {
            if (newString.length() > integerDigits) {
                /* Integer side max size has been exceeded. */
                return "";
            }
        } else {
            // With limits 5 and 2, 12345.67 passes, while 12345.678 and 123456.1 are dropped.
            int centsSize = newString.substring(0, newString.indexOf('.')).length();
            int subStringLength = newString.substring(newString.indexOf('.') + 1).length();
            if (centsSize > integerDigits || subStringLength > decimalDigits) {
                /* Decimal digits of either side max size has been exceeded. */
                return "";
            }
        }

        return super.filter(source, start, end, dest, dstart, dend);
    }
}
