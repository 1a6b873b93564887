/*
 * Declares an empty final class with no fields or methods.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

public final class AgentIMPSMarkerTwo {}
