/*
 * Declares a final helper class that has no fields or methods.
 */
package com.ta.wallet.tawallet.agent.View.Activities.TACReferprogram.TACActivities;

public final class TACReferralHelper {
}
