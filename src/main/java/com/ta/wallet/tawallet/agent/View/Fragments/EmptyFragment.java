/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

public final class EmptyFragment {
}
