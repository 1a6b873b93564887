/*
 * Declares an empty final class with no fields, methods or explicit constructors.
 */
package com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations;

public final class ReservedMarkerOne {}
