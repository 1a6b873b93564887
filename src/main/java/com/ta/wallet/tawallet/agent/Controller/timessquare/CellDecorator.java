package com.ta.wallet.tawallet.agent.Controller.timessquare;

import java.util.Date;

/**
 * Callback used to decorate calendar cells before they are displayed.
 */
public interface CellDecorator {

    /**
     * Invoked before a cell is displayed to allow the cell to be decorated.
     *
     * @param cellView A cell that will be drawn and may need to be decorated
     * @param date     The {@link java.util.Date } represented by this cell
     */
    void decorate(CalendarCellView cellView, Date date);

}
