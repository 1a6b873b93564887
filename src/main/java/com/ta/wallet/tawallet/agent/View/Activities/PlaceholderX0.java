/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

public final class PlaceholderX0 {
}
