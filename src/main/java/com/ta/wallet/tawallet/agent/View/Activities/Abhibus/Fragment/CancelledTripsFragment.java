package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment;

/**
 * The cancelled page of AbhiBusMyTrips; it lists the customer's bus trips as the upcoming page does.
 */
public class CancelledTripsFragment extends UpcomingTripsFragment {
}
