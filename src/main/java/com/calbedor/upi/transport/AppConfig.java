package com.calbedor.upi.transport;

import org.npci.upi.security.services.CLServices;

public class AppConfig {
    public static CLServices clServices;
    public static String payChanValue = "|";
    // Hex AES key for the X-Check header; null sends no X-Check header.
    public static String checkKeyHex;
}
