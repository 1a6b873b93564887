package com.ta.wallet.tawallet.agent.Controller;

import android.content.Context;

/**
 * SplashScreen's sender: the same request as ServerRequest, whose reply goes to
 * SplashScreen.handleResponse.
 */
public class RequestTask extends ServerRequest {

    public RequestTask(String requestBody, String requestType, Context context) {
        super(requestBody, requestType, context);
    }
}
