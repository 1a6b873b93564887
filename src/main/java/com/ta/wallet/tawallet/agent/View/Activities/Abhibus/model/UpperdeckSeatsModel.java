package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model;

/** An upper-deck seat: the same Gson fields as a lower-deck seat. */
public class UpperdeckSeatsModel extends LowerdeckSeatsModel {
}
