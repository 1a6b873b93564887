/*
 * Declares an empty final class holding no state and no behavior.
 */
package com.ta.wallet.tawallet.agent.View.Activities.GiftCard;

public final class GiftCardHelper {
}
