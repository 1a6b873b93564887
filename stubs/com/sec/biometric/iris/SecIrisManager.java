// Stand-in for the Samsung iris SDK manager (com.sec.biometric.iris; no registry serves the SDK).
// This host has no iris camera: a capture ends at once as failed and nothing is encrypted.
package com.sec.biometric.iris;

import java.security.cert.X509Certificate;

public class SecIrisManager {
    public static final int CAPTURE_FAILED_NO_DEVICE = -1;
    private static SecIrisManager instance;
    private SecIrisCallback callback;

    public static synchronized SecIrisManager getInstance() {
        if (instance == null) instance = new SecIrisManager();
        return instance;
    }

    public void registerCallback(SecIrisCallback callback) {
        this.callback = callback;
    }

    public void startCapture(int mode) {
        if (callback != null) callback.onCaptureFailed(CAPTURE_FAILED_NO_DEVICE);
    }

    public void stopCapture() {
    }

    public byte[] getEncryptedPid(byte[] pidXml, int format, int captureMode, X509Certificate[] certs) {
        return null;
    }

    public byte[] getEncryptedHMAC() {
        return null;
    }

    public byte[] getEncryptedSessionKey() {
        return null;
    }
}
