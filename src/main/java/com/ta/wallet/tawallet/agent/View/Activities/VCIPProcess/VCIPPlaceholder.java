/*
 * Declares an empty final class with no fields or methods.
 */
package com.ta.wallet.tawallet.agent.View.Activities.VCIPProcess;

public final class VCIPPlaceholder {
}
