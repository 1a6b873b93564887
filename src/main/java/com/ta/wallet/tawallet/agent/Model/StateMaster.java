package com.ta.wallet.tawallet.agent.Model;

/**
 * One state of the GetState list (Gson).
 */
public class StateMaster {

    private String State;
    private String StateID;

    public String getState() {
        return State;
    }

    public String getStateID() {
        return StateID;
    }
}
