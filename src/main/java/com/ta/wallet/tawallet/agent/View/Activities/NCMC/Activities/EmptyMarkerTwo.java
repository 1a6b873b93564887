/*
 * Declares an empty, final, public class with no fields or methods.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

public final class EmptyMarkerTwo {
}
