package com.ta.wallet.tawallet.agent.View.Activities.razorpay.utilities;

import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {
    /**
     * Masking after the shift drops sign extension: byte -91 (0xA5) gives 10 then 5, so "a5".
     * forDigit yields lowercase.
     */
    public static String toHexPair(byte b) {
        final char[] DIGITS =
                {Character.forDigit((b >> 4) & 0x0F, 16),
                        Character.forDigit(b & 0x0F, 16)};

        String s = new String(DIGITS);
        return s;
    }

    /**
     * Returns 64 lowercase hex chars for the 32-byte MAC. Both strings are encoded with the
     * platform default charset. Any failure, including null input, is rethrown as
     * SignatureException carrying only the message.
     */
    public static String hmacSha256Hex(String data, String key) throws SignatureException {
        try {
            // get an HmacSHA256 key from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");

            // get an HmacSHA256 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(data.getBytes());

            // hex-encode the hmac
            String result = HmacSigner.toHex(rawHmac).toLowerCase();
            return result;
        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }

    /**
     * Two chars per byte, high nibble first; an empty array gives an empty string.
     */
    public static String toHex(byte[] a) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < a.length; i++) {
            sb.append(toHexPair(a[i]));
        }

        return sb.toString();
    }
}
