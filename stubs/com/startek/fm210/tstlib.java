// Stand-in for the StarTek FM210/FM220 reader library (com.startek.fm210.tstlib; no registry serves it).
// No reader or native driver exists on this host: connecting the capture driver fails and every capture fails.
package com.startek.fm210;

public class tstlib {
    public static final int FAIL = -2;
    static String libraryPath;

    public static void SetFPLibraryPath(String path) {
        libraryPath = path;
    }

    public static void InitialSDK() {
    }

    public static int FP_ConnectCaptureDriver(int fileDescriptor) {
        return -1;
    }

    public static void FP_DisconnectCaptureDriver() {
    }

    public static void FP_GetSerialNumber(byte[] serialNo) {
    }

    public static int FP_Capture() {
        return FAIL;
    }

    public static int FP_GetTemplate(byte[] template) {
        return FAIL;
    }

    public static int FP_GetNFIQ() {
        return FAIL;
    }

    public static void FP_GetImageBuffer(byte[] image) {
    }
}
