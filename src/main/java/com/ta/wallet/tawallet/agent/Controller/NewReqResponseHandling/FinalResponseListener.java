/*
 * Callback that receives a decrypted server reply, its Response_Code and a process type.
 */
package com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling;

import org.json.JSONException;

public interface FinalResponseListener {
    void processFinalResponse(String response, String responseCode, int processType) throws JSONException;
}
