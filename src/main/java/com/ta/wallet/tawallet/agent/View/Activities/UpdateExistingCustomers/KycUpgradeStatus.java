/*
 * Declares an empty final class with no members.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

public final class KycUpgradeStatus {
}
