/*
 * Declares an empty final class, which no class can extend.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

public final class HotelActivityStub {
}
