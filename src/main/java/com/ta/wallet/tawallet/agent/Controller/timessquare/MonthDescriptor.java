/*
 * Describes one calendar month by month number, year, a Date and a display label. Only the label
 * can change, through the package-private setLabel.
 */
package com.ta.wallet.tawallet.agent.Controller.timessquare;

import java.util.Date;

class MonthDescriptor {
  private final int month;
  private final int year;
  private final Date date;
  private String label;

  MonthDescriptor(int month, int year, Date date, String label) {
    // Stored as given, with no range check or conversion.
    this.month = month;
    this.year = year;
    this.date = date;
    this.label = label;
  }

  public Date getDate() {
    return date;
  }

  public String getLabel() {
    return label;
  }

  public int getMonth() {
    return month;
  }

  public int getYear() {
    return year;
  }

  void setLabel(String newLabel) {
    label = newLabel;
  }

  @Override
  public String toString() {
    // The Date is left out of this text, so two months with equal label, month and year print the
    // same.
    return "MonthDescriptor{"
        + "label='"
        + label
        + '\''
        + ", month="
        + month
        + ", year="
        + year
        + '}';
  }
}
