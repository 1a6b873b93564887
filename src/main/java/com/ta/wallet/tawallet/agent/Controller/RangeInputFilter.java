package com.ta.wallet.tawallet.agent.Controller;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {

    private final int minValue;
    private final int maxValue;

    public RangeInputFilter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The typed text is appended to the existing text. With a range of 1..12 and "1"
            // already present, typing "5" tests 15 and is rejected.
            int input = Integer.parseInt(dest.toString() + source.toString());
            if (isInRange(minValue, maxValue, input)) {
                return null;
            }
        } catch (NumberFormatException ignored) { }
        // An empty string drops the edit, while null above keeps it. Unparsable input, such as an
        // emptied field, also ends up here.
        return "";
    }

    // The bounds may be given in either order.
    private boolean isInRange(int first, int second, int value) {
        return second > first ? value >= first && value <= second : value >= second && value <= first;
    }
}
