/*
 * Wraps one Context, fixed at construction in a final field.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Context;

public class ContextHolder {
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
