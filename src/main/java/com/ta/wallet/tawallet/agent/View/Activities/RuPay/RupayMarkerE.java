/*
 * Declares an empty final public class with no fields or methods.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

public final class RupayMarkerE {
}
