package com.ta.wallet.tawallet.agent.Controller.timessquare;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One day cell of the calendar. A CellViewInitializer fills it and names its day-of-month text.
 */
public class CalendarCellView extends FrameLayout {
    private TextView dayOfMonthTextView;

    public CalendarCellView(Context context) {
        super(context);
    }

    public void setDayOfMonthTextView(TextView textView) {
        dayOfMonthTextView = textView;
    }

    public TextView getDayOfMonthTextView() {
        return dayOfMonthTextView;
    }
}
