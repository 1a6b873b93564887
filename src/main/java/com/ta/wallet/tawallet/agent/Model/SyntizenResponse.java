package com.ta.wallet.tawallet.agent.Model;

/**
 * Result the Aadhaar e-KYC web page hands to the app (Gson): UUID on success, ERRMSG otherwise.
 */
public class SyntizenResponse {

    private String ERRMSG;
    private String UUID;

    public String getERRMSG() { return ERRMSG; }

    public String getUUID() { return UUID; }
}
