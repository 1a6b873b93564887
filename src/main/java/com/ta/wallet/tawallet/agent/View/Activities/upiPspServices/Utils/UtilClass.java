/*
 * getCheckSumValue joins its inputs, hashes them with SHA-256 and returns lowercase hex, or null
 * when the platform has no SHA-256.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilClass {

    /**
     * Merchant checksum for the server-token request: SHA-256 hex of timestamp, transaction id,
     * e-mail and mobile number joined with "|".
     */
    public String getCheckSumValue(Context context, String timeStamp, String txnId, String emailId, String mobileNumber) {
        // Null arguments join as the text "null": "t1", "x", null, "9" gives "t1|x|null|9".
        String input = timeStamp + "|" + txnId + "|" + emailId + "|" + mobileNumber;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // %02x keeps two digits per byte, e.g. 0x0a as "0a", so the 32-byte digest becomes
                // 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
