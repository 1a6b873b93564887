package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Suggestion field that shows its whole list no matter what text has been typed.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {
    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Always filters with an empty string, so every suggestion is shown
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = "";
        // The typed text never narrows the list; only keyCode is passed on from the caller.
        super.performFiltering(filterText, keyCode);
    }
}
