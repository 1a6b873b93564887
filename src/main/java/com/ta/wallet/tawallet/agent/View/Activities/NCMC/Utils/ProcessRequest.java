package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Utils;

import android.content.Context;

import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;

/**
 * NCMC requests go the way of VolleyCallBackRequest: posted at construction, the reply handed to
 * the listener given to sendRequest/execute.
 */
public class ProcessRequest extends VolleyCallBackRequest {

    public ProcessRequest(String encXmlRequest, String xmlRequest, Context context) {
        super(encXmlRequest, xmlRequest, context);
    }
}
