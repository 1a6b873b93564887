/*
 * Declares a final class with no members, so it holds no state or behavior.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

public final class BillAvenueActivitiesEmpty {
}
