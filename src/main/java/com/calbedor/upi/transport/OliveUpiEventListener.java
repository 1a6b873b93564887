/*
 * Callback pair for a request's success or failure, tagged with an integer request type.
 */
package com.calbedor.upi.transport;

public interface OliveUpiEventListener {
    void onSuccessResponse(int reqType, Object data);

    void onFailureResponse(int reqType, Object data);
}
