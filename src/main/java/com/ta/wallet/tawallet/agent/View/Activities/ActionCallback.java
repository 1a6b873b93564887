/*
 * Declares a single yes-or-no check that callers consult before going ahead.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

public interface ActionCallback {

    boolean canProceed();
}
