// Stand-in for the StarTek FM210/FM220 reader library (com.startek.fm210.tstlib; no registry serves it).
// No reader or native driver exists on this host: connecting the capture driver fails and every capture fails, unless
// a test's own call (placeFinger) puts a reader with a finger on it behind the USB device the test attaches; then the
// driver connects and a capture gives that finger's template, image and quality, and the reader's serial number.
package com.startek.fm210;

public class tstlib {
    public static final int FAIL = -2;
    static String libraryPath;
    /** The finger on the reader (its template as the reader writes it, its image, its NFIQ) and the reader's serial. */
    static byte[] template, image, serialNo;
    static int nfiq;
    static boolean connected;

    /** A test's own call: a reader with this serial number and a finger on it; a null template takes it away. */
    public static void placeFinger(byte[] template, byte[] image, int nfiq, String serialNo) {
        tstlib.template = template;
        tstlib.image = image;
        tstlib.nfiq = nfiq;
        tstlib.serialNo = serialNo == null ? null : serialNo.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        connected = false;
    }

    public static void SetFPLibraryPath(String path) {
        libraryPath = path;
    }

    public static void InitialSDK() {
    }

    public static int FP_ConnectCaptureDriver(int fileDescriptor) {
        connected = template != null;
        return connected ? 0 : -1;
    }

    public static void FP_DisconnectCaptureDriver() {
        connected = false;
    }

    public static void FP_GetSerialNumber(byte[] serialNo) {
        if (connected && tstlib.serialNo != null) System.arraycopy(tstlib.serialNo, 0, serialNo, 0, Math.min(serialNo.length, tstlib.serialNo.length));
    }

    public static int FP_Capture() {
        return connected ? 0 : FAIL;
    }

    public static int FP_GetTemplate(byte[] template) {
        if (!connected) return FAIL;
        System.arraycopy(tstlib.template, 0, template, 0, Math.min(template.length, tstlib.template.length));
        return 0;
    }

    public static int FP_GetNFIQ() {
        return connected ? nfiq : FAIL;
    }

    public static void FP_GetImageBuffer(byte[] image) {
        if (connected) System.arraycopy(tstlib.image, 0, image, 0, Math.min(image.length, tstlib.image.length));
    }
}
