/*
 * Declares an empty class with no fields, methods or state.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.listeners;

public class AbhibusListeners {

}
