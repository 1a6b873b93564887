/*
 * Presents a fingerprint capture screen that drives a scanner object and returns a Base64 string
 * to the calling activity. findViewByIds builds the device object and registers this activity as
 * its listener, so the overridden callbacks receive its events. The capture button runs
 * captureFingerprint on a worker thread. There, a zero result code puts one decoded byte array
 * into the ImageView and puts another, Base64-encoded, into the "param_result" extra with
 * RESULT_OK; any other code is shown as text. Every view update goes through View.post, and onStop
 * and onDestroy call into the device before the activity ends.
 */
package com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class MantraMFS100 extends AgentBaseActivity implements com.mantra.mfs100.d {

    /**
     * Stays null until findViewByIds runs; onDestroy is the only caller that checks it for null.
     */
    com.mantra.mfs100.c fingerDevice = null;

    int deviceType = 31;

    String licenseKey = "";

    /**
     * Passed as the second argument to a in captureFingerprint, with captureTimeoutMillis as the
     * third.
     */
    int timeoutSeconds = 60;

    int captureTimeoutMillis = 10000;

    CustomTextView messageView; // Activity Textview
    CustomAppCompatButton captureButton; // Activity Buttons
    ImageView fingerImage; // Activity ImageView


    //<editor-fold desc="Custom methods">


    private void captureFingerprint() {
        // The device call and the bitmap decoding run off the UI thread; results reach the views
        // only through post calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    com.mantra.mfs100.b fpData = new com.mantra.mfs100.b();
                    int ret = fingerDevice.a(fpData, timeoutSeconds, captureTimeoutMillis, true);

                    // A non-zero code is turned into text by e and shown, and the activity stays
                    // open so capture can be pressed again.
                    if (ret != 0) {
                        showToast(fingerDevice.e(ret));
                    } else {
                        // decodeByteArray returns null for bytes it cannot decode, which leaves
                        // the ImageView empty.
                        final Bitmap finger = BitmapFactory.decodeByteArray(fpData.b(), 0, fpData.b().length);
                        fingerImage.post(new Runnable() {
                            @Override
                            public void run() {
                                fingerImage.setImageBitmap(finger);
                                fingerImage.refreshDrawableState();
                            }
                        });
                        String template = Base64.encodeToString(fpData.d(), Base64.DEFAULT);
                        // returnResult finishes the activity, so a successful capture closes the
                        // screen right after the image is posted.
                        returnResult(template);
                    }

                } catch (Exception e) {
                    // Catching here keeps an exception from escaping the worker thread, where it
                    // would crash the app.
                    showToast(getAppropriateLangText("error") + ":" + e);
                }
            }
        }).start();
    }

    /**
     * Non-zero codes are shown, but exceptions are swallowed so that onStop and the T callback
     * always continue.
     */
    private void stopDevice() {
        try {
            int ret = fingerDevice.l();
            if (ret != 0) {
                showToast(fingerDevice.e(ret));
            }
        } catch (Exception e) {

        }
    }

    private void findViewByIds() {
        // The listener is registered right after construction so that device callbacks such as g0
        // reach this activity.
        fingerDevice = new com.mantra.mfs100.c(this, deviceType, licenseKey);
        fingerDevice.j(this);
        // Initializing the views
        fingerImage = (ImageView) findViewById(R.id.imgFinger);
        messageView = (CustomTextView) findViewById(R.id.lblMessage);
        captureButton = (CustomAppCompatButton) findViewById(R.id.btnSyncCapture);
    }

    /**
     * The caller reads the string under "param_result" from the returned Intent.
     */
    private void returnResult(String message) {
        Bundle data = new Bundle();
        data.putString("param_result", message);
        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }
    //</editor-fold>

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void C0(com.mantra.mfs100.b fingerData) {
        // Decoding runs on whatever thread delivers the callback; only setImageBitmap is posted to
        // the UI thread.
        final Bitmap finger = BitmapFactory.decodeByteArray(fingerData.b(), 0, fingerData.b().length);
        fingerImage.post(new Runnable() {
            @Override
            public void run() {
                fingerImage.setImageBitmap(finger);
                fingerImage.refreshDrawableState();
            }
        });
    }

    @Override
    public void J0(boolean success, int errorCode, String errorMessage, com.mantra.mfs100.b fingerData) {
        if (success) {
            final Bitmap finger = BitmapFactory.decodeByteArray(fingerData.b(), 0, fingerData.b().length);
            fingerImage.post(new Runnable() {
                @Override
                public void run() {
                    fingerImage.setImageBitmap(finger);
                    fingerImage.refreshDrawableState();
                }
            });
            Base64.encodeToString(fingerData.d(), Base64.DEFAULT);
        } else {
            // Code -1140 ends the screen with RESULT_CANCELED and no string; any other code, e.g.
            // -1 with message "x", shows "<error text>:-1(x)".
            if (errorCode != -1140) {
                showToast(getAppropriateLangText("error") + ":" + errorCode + "(" + errorMessage + ")");
            } else {
                cancelAndFinish();
            }
        }
    }

    @Override
    public void g0(final int vid, final int pid, final boolean hasPermission) {
        // With permission and a vid in the listed pair, pid 34323 calls i and pid 4101 calls g;
        // e.g. vid 1204, pid 4101 and a return of 0 shows the "initSuccess" text.
        if (hasPermission) {
            // Only react to the supported scanner ids
            if (vid == 1204 || vid == 11279) {
                // Product ids other than these two values are ignored.
                if (pid == 34323) {
                    int ret = fingerDevice.i();
                    if (ret != 0) {
                        showToast(fingerDevice.e(ret));
                    } else {
                        showToast(getAppropriateLangText("loadFirmwareSuccess"));
                    }
                } else if (pid == 4101) {
                    int ret = fingerDevice.g();
                    if (ret != 0) {
                        showToast(fingerDevice.e(ret));
                    } else {
                        showToast(getAppropriateLangText("initSuccess"));
                    }
                }
            }

        } else {
            // Without permission, only this message appears and no device call is made.
            showToast(getAppropriateLangText("permissionDenied"));
        }
    }

    @Override
    public void H(final String message) {
        try {
            showToast(message);
        } catch (Exception e) {

        }
    }

    @Override
    public void T() {
        // Uses the same stop path as onStop.
        stopDevice();
    }

    @Override
    public void activityLoaded() {
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onControlClicked(view);
            }
        });
    }

    @Override
    protected void onStop() {
        stopDevice();
        view_stopped(this);
        // sa comes from the base activity and is dismissed only when it exists.
        if (sa != null) {
            sa.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The check covers a destroy that happens before findViews has created the device.
        if (fingerDevice != null) {
            fingerDevice.b();
        }
        super.onDestroy();
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public void intializeEditableFields() {
        // captureButton must already be set by findViews, or this throws a NullPointerException.
        captureButton.setText(getAppropriateLangText("captureFinger"));
    }

    @Override
    public int getView() {
        return R.layout.mantra_mfs_100;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mantraMFS100");
    }

    /**
     * Start a thread to capture attached FP
     *
     * @param view -  view
     */
    public void onControlClicked(View view) {
        captureFingerprint();
    }

    @Override
    public void showToast(final String text) {
        // Posting lets this be called from the capture thread and from device callbacks; each
        // message replaces the previous text.
        messageView.post(new Runnable() {
            @Override
            public void run() {
                messageView.setText(text);
            }
        });
    }
}
