/*
 * Empty final class with no members, fields or methods.
 */
package com.ta.wallet.tawallet.agent.Controller.timessquare;

public final class CalendarDefaults {
}
