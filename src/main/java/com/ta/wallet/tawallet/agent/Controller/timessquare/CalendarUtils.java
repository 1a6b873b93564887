/*
 * Empty final class; its annotation silences JavaDoc, unused and access-level warnings.
 */
package com.ta.wallet.tawallet.agent.Controller.timessquare;

@SuppressWarnings({"JavaDoc", "unused", "WeakerAccess"})
public final class CalendarUtils {

}
