package com.ta.wallet.tawallet.agent.Controller.timessquare;

/**
 * Various states of each cell when dealing with range selection.
 */
public enum RangeState {
  /**
   * None.
   */
  NONE,

  /**
   * First date in range.
   */
  FIRST,

  /**
   * Middle date(s) in range.
   */
  MIDDLE,

  /**
   * Last date in range.
   */
  LAST,
}
