/*
 * Read-only record of a saved passenger; age is held as text, so callers parse it before any
 * numeric use.
 */
package com.ta.wallet.tawallet.agent.Model;

public class SavedBusPassengerModel {
    private String NAME;
    private String AGE;
    private String GENDER;

    public String getNAME() {
        return NAME;
    }

    public String getAGE() {
        return AGE;
    }

    public String getGENDER() {
        return GENDER;
    }
}
