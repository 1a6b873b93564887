package com.ta.wallet.tawallet.agent.Controller.CCAvenueUtility;

/**
 * One "name=value&" pair of the gateway's form post; a null value adds nothing.
 */
public class ParamEncoder {

    public static String encode(String name, String value) {
        return value == null ? "" : name + "=" + value + "&";
    }
}
