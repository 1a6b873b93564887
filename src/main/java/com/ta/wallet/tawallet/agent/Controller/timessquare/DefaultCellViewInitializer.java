/*
 * Builds each calendar cell's content as one themed TextView, adds it to the cell and registers
 * it, so the cell can later set and style its day text.
 */
package com.ta.wallet.tawallet.agent.Controller.timessquare;

import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.ta.wallet.tawallet.R;

public class DefaultCellViewInitializer implements CellViewInitializer {
    @Override
    public void createView(CalendarCellView cellView) {
        TextView dayOfMonthTextView = new TextView(new ContextThemeWrapper(cellView.getContext(), R.style.CalendarCell_CalendarDate));
        // The TextView takes its drawable state from the cell, so state-dependent styling follows
        // the cell's own state.
        dayOfMonthTextView.setDuplicateParentStateEnabled(true);

        cellView.addView(dayOfMonthTextView);
        // Both steps are needed: addView makes the text visible, and the setter gives the cell a
        // handle for changing it.
        cellView.setDayOfMonthTextView(dayOfMonthTextView);
    }
}
