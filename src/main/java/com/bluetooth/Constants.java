/*
 * Holds a single shared int constant for a connected state.
 */
package com.bluetooth;

public class Constants {
    public static final int STATE_CONNECTED = 3;
}
