/*
 * Holds the state of one calendar day cell. Date, month membership, today, selectability and value
 * are fixed at construction. Selection and range state can change through setters without
 * rebuilding the descriptor. toString lists every field for logging.
 */
package com.ta.wallet.tawallet.agent.Controller.timessquare;

import java.util.Date;

class MonthCellDescriptor {
  private final Date date;
  private final boolean isCurrentMonth;
  private final boolean isToday;
  private final int value;
  private boolean isSelected;
  private final boolean isSelectable;
  private boolean isHighlighted;
  private RangeState rangeState;

  /**
   * Several boolean parameters sit side by side, and isSelectable comes before isSelected, so
   * callers must keep this exact order. A swap still compiles but mixes the flags.
   */
  MonthCellDescriptor(Date date, boolean isCurrentMonth, boolean isSelectable, boolean isSelected, boolean isToday, boolean isHighlighted,
                      int value, RangeState rangeState) {
    this.date = date;
    this.isCurrentMonth = isCurrentMonth;
    this.isSelectable = isSelectable;
    this.isSelected = isSelected;
    this.isToday = isToday;
    this.isHighlighted = isHighlighted;
    // Stored exactly as passed; the class does no range check.
    this.value = value;
    this.rangeState = rangeState;
  }


  public Date getDate() {
    return date;
  }

  public RangeState getRangeState() {
    return rangeState;
  }

  public int getValue() {
    return value;
  }

  public boolean isCurrentMonth() {
    return isCurrentMonth;
  }

  /**
   * Package-private, unlike the other getters. The flag is set only through the constructor.
   */
  boolean isHighlighted() {
    return isHighlighted;
  }

  public boolean isSelectable() {
    return isSelectable;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public boolean isToday() {
    return isToday;
  }

  public void setRangeState(RangeState rangeState) {
    this.rangeState = rangeState;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  @Override
  public String toString() {
    return "MonthCellDescriptor{"
        + "date="
        + date
        + ", value="
        + value
        + ", isCurrentMonth="
        + isCurrentMonth
        + ", isSelected="
        + isSelected
        + ", isToday="
        + isToday
        + ", isSelectable="
        + isSelectable
        + ", isHighlighted="
        + isHighlighted
        + ", rangeState="
        + rangeState
        + '}';
  }
}
