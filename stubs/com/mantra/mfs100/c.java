// Stand-in for the Mantra MFS100 reader SDK's device class (MFS100; no registry serves the SDK).
// No reader is attached on this host: every device call answers "device not connected".
package com.mantra.mfs100;

import android.content.Context;

public class c {
    public static final int DEVICE_NOT_CONNECTED = -1307;
    final d listener;
    Context context;

    public c(d listener, int deviceType, String licenseKey) {
        this.listener = listener;
    }

    public void j(Context context) {
        this.context = context;
    }

    public int g() {
        return DEVICE_NOT_CONNECTED;
    }

    public int i() {
        return DEVICE_NOT_CONNECTED;
    }

    public int a(b fingerData, int timeout, int minQuality, boolean detectFinger) {
        return DEVICE_NOT_CONNECTED;
    }

    public int l() {
        return 0;
    }

    public String e(int errorCode) {
        return errorCode == DEVICE_NOT_CONNECTED ? "Device not connected" : "Error " + errorCode;
    }

    public int b() {
        return 0;
    }
}
