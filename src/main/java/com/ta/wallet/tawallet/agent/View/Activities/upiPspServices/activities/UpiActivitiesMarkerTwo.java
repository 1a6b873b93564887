/*
 * Declares an empty, final class with no fields or methods, so it holds no state or behaviour.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

public final class UpiActivitiesMarkerTwo {

}
