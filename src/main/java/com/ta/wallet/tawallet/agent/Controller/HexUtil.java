package com.ta.wallet.tawallet.agent.Controller;

import android.util.Base64;

public class HexUtil {

    static char hexDigits[] = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    // Packs hex digit pairs into bytes, encodes them as Base64 and drops the trailing line break.
    public static String hexToBase64(String hex) {
        // The array is sized to the hex length, twice the bytes needed, so only the filled
        // part of it is encoded below.
        byte[] bytes = new byte[hex.length()];
        int i = 0;
        for (int j = 0; j < hex.length(); j = j + 2) {
            char c1 = hex.charAt(j);
            // Odd-length input throws StringIndexOutOfBoundsException here.
            char c2 = hex.charAt(j + 1);
            int n1 = digitValue(c1);
            int n2 = digitValue(c2);
            bytes[i] = 0;
            bytes[i] |= (n1 & 0xf) << 4;
            bytes[i] |= (n2 & 0xf);
            i++;
        }
        String base64 = Base64.encodeToString(bytes, 0, i, Base64.DEFAULT);
        base64 = base64.trim();
        return base64;
    }

    private static int digitValue(char c) {
        c = Character.toLowerCase(c);
        for (int i = 0; i < hexDigits.length; i++) {
            if (c == hexDigits[i]) {
                return i;
            }
        }
        // Non-hex characters count as 0 instead of failing.
        return 0;
    }

}
