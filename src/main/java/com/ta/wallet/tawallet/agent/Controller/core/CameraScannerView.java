/*
 * Opens the device camera and feeds its preview frames into a zxing reader. startCamera and the
 * SurfaceHolder callbacks may arrive in either order, so the preview starts on whichever comes
 * second: startCamera starts it if the surface already exists, and surfaceCreated starts it if the
 * camera is already open. Results are posted through a Handler on the main looper, so the
 * ResultHandler runs on the main thread whatever thread delivered the frame. A destroyed surface
 * releases the camera entirely.
 */
package com.ta.wallet.tawallet.agent.Controller.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;

/**
 * Camera preview that decodes each frame with zxing and hands the first code read to the
 * ResultHandler on the main thread; the preview then stops until startCamera is called again.
 */
public class CameraScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface ResultHandler {
        void onQrCodeScanned(Result result);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private ResultHandler resultHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed. setPreviewDisplay needs a live surface, so
     * startCamera defers the preview until this is true.
     */
    private boolean surfaceReady;
    private boolean flash;

    public CameraScannerView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        // A second call while a camera is held keeps the existing one instead of opening another.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Only the on-screen preview is rotated; the bytes passed to onPreviewFrame keep the
            // sensor's orientation and are decoded as delivered.
            camera.setDisplayOrientation(90);
            applyFlash();
            if (surfaceReady) {
                startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, such as Camera.open returning null or throwing, whatever was opened
            // is released. The next startCamera then starts again from a null camera.
            stopCamera();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            // Clearing the callback first stops frames from being delivered to a camera that is
            // about to be released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Keeps the camera open. Because startCamera returns early while a camera is held, the preview
     * runs again only after stopCamera has released the camera and startCamera has opened it
     * again.
     */
    public void pausePreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void setFlash(boolean flash) {
        this.flash = flash;
        applyFlash();
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // A device without the requested mode reports a list without it, or null, and the request
        // is then ignored. The flash field stays set and is applied again whenever startCamera
        // opens a camera.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If startCamera ran first, the camera is already waiting for this surface.
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The preview needs the surface, so losing it releases the camera; a later startCamera
        // opens it again.
        stopCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The preview size is read for every frame. The source takes the frame's leading luminance
        // plane, cropped to the full width and height and not mirrored.
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            final Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Pausing before posting stops further frames, so a code is reported once rather than
            // once for every frame it stays in view.
            pausePreview();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultHandler != null) {
                        resultHandler.onQrCodeScanned(result);
                    }
                }
            });
        } catch (ReaderException e) {
            // No code in this frame: wait for the next one.
        } finally {
            // Clears the state that decodeWithState keeps between calls, after success and failure
            // alike.
            reader.reset();
        }
    }
}
