package com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling;

import android.content.Context;

/**
 * Sends like VolleyCallBackRequest: the encrypted envelope is posted at construction and the
 * reply reaches the listener set afterwards.
 */
public class RequestHandler extends VolleyCallBackRequest {

    public RequestHandler(String encXmlRequest, String xmlRequest, Context context) {
        super(encXmlRequest, xmlRequest, context);
    }
}
