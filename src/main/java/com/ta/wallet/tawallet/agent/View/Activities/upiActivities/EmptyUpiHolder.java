/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiActivities;

public final class EmptyUpiHolder {
}
