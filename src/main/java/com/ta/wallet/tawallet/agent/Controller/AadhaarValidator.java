/*
 * isValid holds the whole check. The five methods after it are aliases that return its result
 * unchanged, so every name gives the same answer for the same input.
 */
package com.ta.wallet.tawallet.agent.Controller;

/**
 * Verhoeff check-digit test of an Aadhaar number: true when the digits, check digit last, give a
 * checksum of 0. Any non-digit character fails.
 */
public class AadhaarValidator {

    /**
     * This is the Verhoeff multiplication table: d[c][x] combines the running check value c with a
     * permuted digit x.
     */
    private static final int[][] d = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6}, {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4}, {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};

    /**
     * These are eight permutation rows. The digit at position i, counted from the right, goes
     * through row i % 8, so the pattern repeats every eight digits.
     */
    private static final int[][] p = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2}, {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

    public static boolean isValid(String number) {
        // null or empty input returns false before the loop. Length is not checked, so a digit
        // string of any length runs through the same loop.
        if (number == null || number.isEmpty()) return false;
        int c = 0;
        for (int i = 0; i < number.length(); i++) {
            // Digits are read from the right, with position 0 the check digit. For "2363", c goes
            // 3, 1, 4, 0, so it passes.
            char ch = number.charAt(number.length() - 1 - i);
            if (ch < '0' || ch > '9') return false;
            c = d[c][p[i % 8][ch - '0']];
        }
        return c == 0;
    }

    public static boolean isValidAadhaar(String number) {
        return isValid(number);
    }

    public static boolean isValidChecksum(String number) {
        return isValid(number);
    }

    public static boolean isValidVerhoeff(String number) {
        return isValid(number);
    }

    public static boolean isVerhoeffValid(String number) {
        return isValid(number);
    }

    public static boolean validateVerhoeff(String number) {
        return isValid(number);
    }
}
