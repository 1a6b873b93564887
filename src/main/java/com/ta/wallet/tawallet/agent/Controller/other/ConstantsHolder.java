/*
 * Empty final class with no members.
 */
package com.ta.wallet.tawallet.agent.Controller.other;

public final class ConstantsHolder {
}
