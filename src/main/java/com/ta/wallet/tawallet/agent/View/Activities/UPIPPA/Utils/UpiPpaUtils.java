package com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.Utils;

import org.json.JSONObject;

public class UpiPpaUtils {

    // The device-binding JSON as one line of text.
    public static String serialize(JSONObject jsonObject) {
        return jsonObject != null ? jsonObject.toString() : null;
    }
}
