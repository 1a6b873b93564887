/*
 * Declares a final class in this package that has no members.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay.RupayFragments;

public final class RupayFragmentUtils {
}
