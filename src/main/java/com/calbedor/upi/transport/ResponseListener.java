/*
 * Same success and failure callback shape as OliveUpiEventListener: an integer request type plus
 * untyped data.
 */
package com.calbedor.upi.transport;

public interface ResponseListener {
    void onSuccessResponse(int reqType, Object data);

    void onFailureResponse(int reqType, Object data);
}
