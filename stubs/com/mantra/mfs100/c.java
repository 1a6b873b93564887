// Stand-in for the Mantra MFS100 reader SDK's device class (MFS100; no registry serves the SDK).
// No reader is attached on this host: every device call answers "device not connected", unless a test's own call
// (placeFinger) attaches a reader with a finger on it; a capture then returns that finger.
package com.mantra.mfs100;

import android.content.Context;

public class c {
    public static final int DEVICE_NOT_CONNECTED = -1307;
    /** The finger on the attached reader (image, ISO template); null while no reader is attached. */
    static b finger;
    final d listener;
    Context context;

    public c(d listener, int deviceType, String licenseKey) {
        this.listener = listener;
    }

    /** A test's own call: attaches a reader with a finger on it (its image and ISO template); a null template detaches it. */
    public static void placeFinger(byte[] image, byte[] isoTemplate) {
        finger = null;
        if (isoTemplate == null) return;
        finger = new b();
        finger.fingerImage = image;
        finger.isoTemplate = isoTemplate;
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
        if (finger == null) return DEVICE_NOT_CONNECTED;
        fingerData.fingerImage = finger.fingerImage;
        fingerData.isoTemplate = finger.isoTemplate;
        return 0;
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
