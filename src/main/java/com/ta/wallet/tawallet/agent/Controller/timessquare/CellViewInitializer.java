package com.ta.wallet.tawallet.agent.Controller.timessquare;

/**
 * Callback used to set up the view of each calendar cell.
 */
public interface CellViewInitializer {

    /**
     * Invoked for every cell in the calendar.
     *
     * @param cellView the view for a cell
     */
    void createView(CalendarCellView cellView);

}
