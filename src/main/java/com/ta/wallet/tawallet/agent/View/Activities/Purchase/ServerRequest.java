package com.ta.wallet.tawallet.agent.View.Activities.Purchase;

import android.content.Context;

import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.ServerAddress;

import org.json.JSONObject;

/**
 * The purchase (voucher) redirect request: posted like the wallet's ServerRequest, to the
 * purchase endpoint. The reply carries Status (0 = success) and StatusDesc; the listener gets
 * processType 0 for success, 1 otherwise.
 */
public class ServerRequest extends com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest {
    JSONObject plainRequest;
    String entityId;

    public ServerRequest(String encryptedRequest, JSONObject plainRequest, String entityId, Context ctx) {
        super(encryptedRequest, plainRequest.toString(), ctx, Boolean.TRUE);
        this.plainRequest = plainRequest;
        this.entityId = entityId;
    }

    @Override
    public void chooseUrl() {
        url = ServerAddress.resolve("https://payments.example:444/Api/Purchase.aspx");
    }

    @Override
    public void handleResponse(String responseJson) {
        try {
            JSONObject reply;
            try {
                reply = new JSONObject(responseJson);
            } catch (Exception parseError) {
                // An unreadable reply gets the wallet request's own error message.
                super.handleResponse(responseJson);
                return;
            }
            responseListener.processFinalResponse(responseJson, reply.optString("StatusDesc"), reply.optInt("Status", 1) == 0 ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setResponseHandler(FinalResponseListener listener) {
        setResponseListener(listener);
    }
}
