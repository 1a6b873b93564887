/*
 * Declares a final class with no members at all, so it offers no behaviour and cannot be extended.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

public final class RegistrationUtils {
}
