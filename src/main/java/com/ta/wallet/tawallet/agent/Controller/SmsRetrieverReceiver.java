/*
 * Receives the SMS Retriever broadcast and forwards its outcome to the listener. A success passes
 * on the consent intent carried in the broadcast, a timeout reports failure, and other statuses or
 * actions are ignored.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsRetrieverReceiver extends BroadcastReceiver {

    /**
     * Must be set before a matching broadcast arrives, because onReceive calls it without a null
     * check.
     */
    public SmsRetrieverListener listener;

    public SmsRetrieverReceiver() { }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

            switch(status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Started for a result, this intent asks the user to let the app read the
                    // message, and the text comes back in that result.
                    Intent messageIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    this.listener.onSuccess(messageIntent);
                    break;
                case CommonStatusCodes.TIMEOUT:
                    this.listener.onFailure();
                    break;
            }
        }
    }

    public interface SmsRetrieverListener {
        void onSuccess(Intent intent);
        void onFailure();
    }

}
