/*
 * Declares an empty final class with no fields or methods; being final, it cannot be subclassed.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

public final class RegistrationConstants {
}
