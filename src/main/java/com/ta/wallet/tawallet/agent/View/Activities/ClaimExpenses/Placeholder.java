/*
 * Declares an empty final class with no members in this package.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

public final class Placeholder {
}
