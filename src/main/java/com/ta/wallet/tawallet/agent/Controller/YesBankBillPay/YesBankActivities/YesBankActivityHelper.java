/*
 * Declares an empty final class with no fields or methods.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities;

public final class YesBankActivityHelper {
}
