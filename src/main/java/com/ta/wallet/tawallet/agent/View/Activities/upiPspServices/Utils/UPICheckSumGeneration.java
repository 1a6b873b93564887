/*
 * Two static generators: one prefixes a random UUID's hex digits, the other draws each character
 * from a 36-symbol set with a shared SecureRandom.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils;

import java.security.SecureRandom;
import java.util.UUID;

public class UPICheckSumGeneration {
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    // "AXI" and 32 hex digits: 35 characters.
    public static String generate35digitRandomString() {
        return "AXI" + UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
    }

    // Unique mandate number: 32 alphanumeric characters.
    public static String generateUMNIDRandomString() {
        StringBuilder umn = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            // nextInt(36) yields 0 to 35 with equal chance, so any symbol can appear at any
            // position.
            umn.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        }
        return umn.toString();
    }
}
