package com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling;

/**
 * Same contract as FinalResponseListener: processType 0 for four-character codes, 1 for
 * five-character codes.
 */
public interface ResponseListener extends FinalResponseListener {
}
