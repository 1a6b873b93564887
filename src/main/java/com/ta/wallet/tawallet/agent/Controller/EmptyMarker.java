/*
 * Declares a final class with no fields or methods, which cannot be subclassed.
 */
package com.ta.wallet.tawallet.agent.Controller;

public final class EmptyMarker {
}
