package com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi;

// Empty marker class for the RBI PPI regulation code.
public final class RbiRegulationMarkerD {
}
