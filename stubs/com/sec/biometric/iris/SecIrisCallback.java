// Stand-in for the Samsung iris SDK callback (com.sec.biometric.iris; no registry serves the SDK).
package com.sec.biometric.iris;

public interface SecIrisCallback {
    void onEyeInfoUiHints(String faceId, String faceIdDetails);

    void showPreviewFrame(byte[] previewData, int previewWidth, int previewHeight, int rotation);

    void onCaptureFailed(int error);

    void onCaptureSuccess();

    void onTimeOut();
}
