/*
 * Shows the camera preview full screen and tries to read a barcode from every preview frame,
 * returning the first text read to the caller. The surface callbacks own the camera: it is opened
 * and started once the surface exists and released when the surface goes. The preview callback
 * decodes each frame until one succeeds, which releases the camera and finishes the activity with
 * the result.
 */
package com.ta.wallet.tawallet.agent.Controller.ScanStuff;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Full-screen camera preview that decodes each frame with zxing. The first code read is returned
 * to the caller as RESULT_OK with its text under "Content" and "Contents" and its format under
 * "Format".
 */
public class SimpleScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * One reader for all frames; the reset after each attempt clears the state that
     * decodeWithState keeps.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        // The camera is opened in surfaceCreated, so nothing starts before there is a surface to
        // draw on.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Turns only the on-screen preview for portrait; the frames handed to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a camera already in use, releases whatever was opened and
            // returns RESULT_CANCELED.
            releaseCamera();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // Uses the whole frame as the crop, without mirroring; the luminance source reads the
        // first width * height bytes as grey levels.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            handleResult(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
        } catch (ReaderException e) {
            // No code in this frame: wait for the next one.
        } finally {
            // Runs after a success and after a miss alike, so the next frame starts with a clean
            // reader.
            reader.reset();
        }
    }

    private void handleResult(Result result) {
        // Released before the result is set, so no further frame arrives while the activity
        // finishes.
        releaseCamera();
        Intent data = new Intent();
        // The same text goes under two keys, so callers that read either name get it.
        data.putExtra("Content", result.getText());
        data.putExtra("Contents", result.getText());
        data.putExtra("Format", result.getBarcodeFormat().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before the preview stops, so no frame reaches a released
            // camera. Setting the field to null makes a second call do nothing, as when
            // handleResult and surfaceDestroyed both run.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
