/*
 * Read-only referrer entry whose three text values are the fields TACReferersFilter searches by
 * the typed text.
 */
package com.ta.wallet.tawallet.agent.Model;

public class TACMyReferersListModel {
    private String Mobilenumber;
    private String Name;
    private String TACID;

    public String getMobilenumber() {
        return Mobilenumber;
    }

    public String getName() {
        return Name;
    }

    public String getTACID() {
        return TACID;
    }
}
