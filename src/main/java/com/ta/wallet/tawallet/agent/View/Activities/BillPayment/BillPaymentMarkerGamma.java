/*
 * Declares an empty final class with no declared fields, methods or constructors.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

public final class BillPaymentMarkerGamma {}
