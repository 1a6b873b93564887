// Stand-in for the Bluetooth terminal SDK's NFC authentication reply parser (com.NFC; no registry serves the SDK).
// A "#NFCI" reply carries a status byte (0x01 = success) followed by the card data: returns {status, data as hex}.
package com.NFC;

public class NfcAuthParser {
    public static String[] parseAuthResponse(String resp, byte[] raw) {
        int i = resp.indexOf("#NFCI") + 5;
        if (i < 5 || i >= raw.length) return new String[]{"FAILED", ""};
        StringBuilder data = new StringBuilder();
        for (int j = i + 1; j < raw.length; j++) data.append(String.format("%02X", raw[j]));
        return new String[]{raw[i] == 0x01 ? "SUCCESS" : "FAILED", data.toString()};
    }
}
