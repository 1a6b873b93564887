package com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling;

import android.content.Context;

/**
 * Sends like ServerRequest (showProgress chooses the dialog); the reply reaches the listener set
 * afterwards.
 */
public class TransactionCallBackRequest extends ServerRequest {

    public TransactionCallBackRequest(String encryptedXml, String xml, Context ctx, Boolean showProgress) {
        super(encryptedXml, xml, ctx, showProgress);
    }
}
