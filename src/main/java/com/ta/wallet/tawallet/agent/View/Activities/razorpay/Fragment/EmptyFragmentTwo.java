/*
 * Holds no members; an empty final placeholder class, same as EmptyFragmentOne.
 */
package com.ta.wallet.tawallet.agent.View.Activities.razorpay.Fragment;

public final class EmptyFragmentTwo {

}
