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
            // The typed text replaces the edited range of the existing text. With a range of 1..12 and "1"
            // already present, typing "5" tests 15 and is rejected.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            int input = Integer.parseInt(result);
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
