/*
 * For each month from minDate's month through the month holding the last instant before maxDate,
 * builds a grid of day descriptors, and shows each month as one list row built fresh in
 * MonthAdapter.getView. The descriptors are shared state: a tap goes through onCellClicked to
 * doSelectDate, which sets their selected and range flags and keeps selectedCells in step, and
 * notifyDataSetChanged then redraws from them. init must run before any selection or display,
 * since it sets the bounds and today that getMonthCells reads, and it discards earlier selections.
 */
package com.ta.wallet.tawallet.agent.Controller.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Scrolling list of months between a minimum date (selectable) and a maximum date (not
 * selectable). Days are picked one at a time (SINGLE), toggled (MULTIPLE) or as a range (RANGE),
 * where the second tap selects every day from the first to the second.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {SINGLE, MULTIPLE, RANGE}

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /**
     * Month grids keyed "year-month", kept in insertion order. The adapter reads them by position,
     * so entry i matches months.get(i).
     */
    private final IndexedLinkedHashMap<String, List<List<MonthCellDescriptor>>> cells = new IndexedLinkedHashMap<>();
    private final List<MonthDescriptor> months = new ArrayList<>();
    /**
     * Selected descriptors in the order they were added. In RANGE mode, index 0 is the start,
     * index 1 is the end, and the middle days follow.
     */
    private final List<MonthCellDescriptor> selectedCells = new ArrayList<>();
    private final MonthAdapter adapter = new MonthAdapter();
    private final DateFormat monthNameFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private final DateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    /**
     * Set by init: minCal and maxCal at midnight of the given dates, and today at the moment init
     * ran.
     */
    private Calendar minCal, maxCal, today;
    private OnDateSelectedListener dateListener;
    private CellViewInitializer dayViewAdapter = new DefaultCellViewInitializer();
    private List<CellDecorator> decorators;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
        setAdapter(adapter);
    }

    /**
     * Returned by init so that the mode and any preselected dates can be chained right after the
     * months are built.
     */
    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            adapter.notifyDataSetChanged();
            return this;
        }

        public FluentInitializer withSelectedDates(Collection<Date> selectedDates) {
            for (Date date : selectedDates) {
                MonthCellDescriptor cell = findCell(date);
                // Dates outside the built months, or not selectable, are skipped without notice.
                // The others are selected as if tapped under the current mode, but no
                // onDateSelected is fired.
                if (cell != null && cell.isSelectable()) doSelectDate(cell);
            }
            adapter.notifyDataSetChanged();
            return this;
        }
    }

    public FluentInitializer init(Date minDate, Date maxDate) {
        // init always resets to SINGLE, so inMode has to be chained after every init.
        selectionMode = SelectionMode.SINGLE;
        selectedCells.clear();
        cells.clear();
        months.clear();
        today = Calendar.getInstance();
        minCal = midnight(minDate);
        maxCal = midnight(maxDate);
        // Walks month by month, starting from the 1st of minDate's month.
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = (Calendar) maxCal.clone();
        // One millisecond before maxCal, so a maxDate on the 1st of a month adds no row for that
        // month: a maximum of 1 March makes February the last month.
        last.add(Calendar.MILLISECOND, -1);
        // Months are compared as year * 12 + month, so the loop crosses year ends: December of
        // year Y gives 12Y + 11 and the next January gives 12Y + 12.
        while (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) <= last.get(Calendar.YEAR) * 12 + last.get(Calendar.MONTH)) {
            MonthDescriptor descriptor = new MonthDescriptor(month.get(Calendar.MONTH), month.get(Calendar.YEAR), month.getTime(), monthNameFormat.format(month.getTime()));
            // The month part of the key is the 0-based Calendar month, so January is 0.
            cells.put(descriptor.getYear() + "-" + descriptor.getMonth(), getMonthCells(descriptor, month));
            months.add(descriptor);
            month.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setCustomDayView(CellViewInitializer cellViewInitializer) {
        dayViewAdapter = cellViewInitializer;
        adapter.notifyDataSetChanged();
    }

    public void setDecorators(List<CellDecorator> decorators) {
        this.decorators = decorators;
        adapter.notifyDataSetChanged();
    }

    public Date getSelectedDate() {
        return selectedCells.isEmpty() ? null : selectedCells.get(0).getDate();
    }

    public List<Date> getSelectedDates() {
        List<Date> selectedDates = new ArrayList<>();
        for (MonthCellDescriptor cell : selectedCells) selectedDates.add(cell.getDate());
        Collections.sort(selectedDates);
        return selectedDates;
    }

    public void clearSelectedDates() {
        clearOldSelections();
        adapter.notifyDataSetChanged();
    }

    private static Calendar midnight(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Builds whole weeks of seven cells. The first week starts on the locale's first day of the
     * week on or before the 1st, and weeks continue until one would start outside the month.
     */
    private List<List<MonthCellDescriptor>> getMonthCells(MonthDescriptor month, Calendar startCal) {
        Calendar cal = (Calendar) startCal.clone();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int offset = cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek();
        // Steps back to the start of the week. If the 1st is a Wednesday (4) and weeks start on
        // Sunday (1), the offset of 3 moves back three days. A negative offset, as for a Sunday
        // 1st with Monday-first weeks (1 - 2 = -1), becomes 6.
        cal.add(Calendar.DATE, -(offset < 0 ? offset + 7 : offset));
        List<List<MonthCellDescriptor>> weeks = new ArrayList<>();
        // The first week is always built, even though it may begin in the previous month. Later
        // weeks are added only while their first day is in this month, and trailing days from the
        // next month fill out the last row.
        while (weeks.isEmpty() || cal.get(Calendar.MONTH) == month.getMonth()) {
            List<MonthCellDescriptor> week = new ArrayList<>();
            for (int c = 0; c < 7; c++) {
                boolean isCurrentMonth = cal.get(Calendar.MONTH) == month.getMonth();
                // Padding days from neighbouring months are never selectable here, even inside the
                // bounds; their own month's grid holds the selectable copy.
                boolean isSelectable = isCurrentMonth && !cal.before(minCal) && cal.before(maxCal);
                // Compares year and day of year only, so the time of day does not matter.
                boolean isToday = cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
                week.add(new MonthCellDescriptor(cal.getTime(), isCurrentMonth, isSelectable, false, isToday, false, cal.get(Calendar.DAY_OF_MONTH), RangeState.NONE));
                cal.add(Calendar.DATE, 1);
            }
            weeks.add(week);
        }
        return weeks;
    }

    /**
     * Matches exact midnight milliseconds against in-month cells only, so the padding copies of a
     * day in neighbouring grids are never returned.
     */
    private MonthCellDescriptor findCell(Date date) {
        Calendar target = midnight(date);
        for (List<List<MonthCellDescriptor>> month : cells.values())
            for (List<MonthCellDescriptor> week : month)
                for (MonthCellDescriptor cell : week)
                    if (cell.isCurrentMonth() && cell.getDate().getTime() == target.getTimeInMillis()) return cell;
        return null;
    }

    private void clearOldSelections() {
        for (MonthCellDescriptor cell : selectedCells) {
            cell.setSelected(false);
            cell.setRangeState(RangeState.NONE);
            // The listener hears about every cleared day, including the middle days of a range.
            if (dateListener != null) dateListener.onDateUnselected(cell.getDate());
        }
        selectedCells.clear();
    }

    /** Returns false when the tap unselected the day (MULTIPLE mode). */
    private boolean doSelectDate(MonthCellDescriptor cell) {
        switch (selectionMode) {
            case RANGE:
                // A range restarts when one is already complete, or when the second tap falls
                // before the first; otherwise the tap becomes the end. For example, tapping the
                // 10th and then the 5th makes the 5th the new start.
                if (selectedCells.size() > 1 || (selectedCells.size() == 1 && cell.getDate().before(selectedCells.get(0).getDate())))
                    clearOldSelections();
                break;
            case MULTIPLE:
                // Tapping a selected day in MULTIPLE mode unselects only that day; onCellClicked
                // reports it through onDateUnselected.
                if (cell.isSelected()) {
                    cell.setSelected(false);
                    selectedCells.remove(cell);
                    return false;
                }
                break;
            case SINGLE:
                clearOldSelections();
                break;
        }
        // Guards against a repeat tap on the same day, which would otherwise list it twice. In
        // RANGE mode, tapping the start again leaves a single selected cell.
        if (!selectedCells.contains(cell)) {
            cell.setSelected(true);
            selectedCells.add(cell);
        }
        // Once a start and an end exist, every selectable day strictly between them is marked
        // MIDDLE. For example, a start on the 3rd and an end on the 7th add the 4th, 5th and 6th,
        // for five selected cells. Every grid is scanned, so ranges can span months.
        if (selectionMode == SelectionMode.RANGE && selectedCells.size() > 1) {
            Date start = selectedCells.get(0).getDate();
            Date end = selectedCells.get(1).getDate();
            selectedCells.get(0).setRangeState(RangeState.FIRST);
            selectedCells.get(1).setRangeState(RangeState.LAST);
            for (List<List<MonthCellDescriptor>> month : cells.values())
                for (List<MonthCellDescriptor> week : month)
                    for (MonthCellDescriptor c : week)
                        if (c.isSelectable() && c.getDate().after(start) && c.getDate().before(end)) {
                            c.setSelected(true);
                            c.setRangeState(RangeState.MIDDLE);
                            selectedCells.add(c);
                        }
        }
        return true;
    }

    private void onCellClicked(MonthCellDescriptor cell) {
        // Days that are not selectable ignore taps.
        if (!cell.isSelectable()) return;
        boolean selected = doSelectDate(cell);
        adapter.notifyDataSetChanged();
        if (dateListener != null) {
            // Only the tapped date is reported. In RANGE mode, the middle days filled in by
            // doSelectDate get no onDateSelected.
            if (selected) dateListener.onDateSelected(cell.getDate());
            else dateListener.onDateUnselected(cell.getDate());
        }
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new month view is built on every call because convertView is not reused, so each
            // bind runs the CellViewInitializer and decorators again.
            Context context = getContext();
            float density = getResources().getDisplayMetrics().density;
            LinearLayout monthView = new LinearLayout(context);
            monthView.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText(months.get(position).getLabel());
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, (int) (12 * density), 0, (int) (8 * density));
            monthView.addView(title);
            // Relies on cells and months sharing the same order, since init fills both in one
            // loop.
            List<List<MonthCellDescriptor>> weeks = cells.getByIndex(position);
            LinearLayout header = new LinearLayout(context);
            // Weekday names come from the first week's seven dates, so the header follows the same
            // first day of the week as the grid.
            for (MonthCellDescriptor cell : weeks.get(0)) {
                TextView weekday = new TextView(context);
                weekday.setText(weekdayNameFormat.format(cell.getDate()));
                weekday.setGravity(Gravity.CENTER);
                header.addView(weekday, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            monthView.addView(header);
            for (List<MonthCellDescriptor> week : weeks) {
                LinearLayout row = new LinearLayout(context);
                for (final MonthCellDescriptor cell : week) {
                    CalendarCellView cellView = new CalendarCellView(context);
                    // The initializer has to call setDayOfMonthTextView on the cell, or dayText
                    // below is null.
                    dayViewAdapter.createView(cellView);
                    TextView dayText = cellView.getDayOfMonthTextView();
                    dayText.setGravity(Gravity.CENTER);
                    dayText.setText(cell.isCurrentMonth() ? String.valueOf(cell.getValue()) : "");
                    // White for selected days, dark grey for selectable ones, and light grey for
                    // the rest, including out-of-bounds days and padding days, whose text is
                    // blank.
                    dayText.setTextColor(cell.isSelected() ? Color.WHITE : cell.isSelectable() ? Color.DKGRAY : Color.LTGRAY);
                    if (cell.isToday()) dayText.setTypeface(Typeface.DEFAULT_BOLD);
                    // Middle days of a range get the lighter blue; range ends and single
                    // selections get the darker blue.
                    cellView.setBackgroundColor(cell.isSelected() ? (cell.getRangeState() == RangeState.MIDDLE ? 0xFF64B5F6 : 0xFF1976D2) : Color.TRANSPARENT);
                    cellView.setSelected(cell.isSelected());
                    cellView.setEnabled(cell.isSelectable());
                    cellView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCellClicked(cell);
                        }
                    });
                    // Decorators run last, so they can override any of the styling above.
                    if (decorators != null)
                        for (CellDecorator decorator : decorators) decorator.decorate(cellView, cell.getDate());
                    // Fixed 44 dp row height, with each cell taking an equal share of the width.
                    row.addView(cellView, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
                }
                monthView.addView(row);
            }
            return monthView;
        }
    }
}
