/*
 * Declares an empty final class, which has no fields or methods.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

public final class ExpenseClaimHelper {
}
