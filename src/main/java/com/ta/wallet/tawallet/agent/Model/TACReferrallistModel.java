/*
 * Holds one referral entry (mobile number, ID and registration status), readable only through
 * getters.
 */
package com.ta.wallet.tawallet.agent.Model;

public class TACReferrallistModel {
    /**
     * Nothing here assigns these private fields, so they stay null unless something fills them by
     * reflection.
     */
    private String MobileNumber;
    private String TACID;
    private String TACResitrationStatus;

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getTACID() {
        return TACID;
    }

    public String getTACResitrationStatus() {
        return TACResitrationStatus;
    }
}
