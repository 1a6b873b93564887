/*
 * Declares an empty final class that has no members and no behaviour.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

public final class FragmentsUtil {
}
