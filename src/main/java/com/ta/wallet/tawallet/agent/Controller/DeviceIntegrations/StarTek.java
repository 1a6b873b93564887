/*
 * Activity that finds a supported USB fingerprint scanner, gets USB permission, connects the
 * tstlib capture driver and returns a Base64 fingerprint template to its caller. Devices are found
 * in onCreate and onNewIntent, permission and detach events arrive through usbReceiver, and
 * connectCaptureDriver hands the opened connection's file descriptor to the driver. deviceState is
 * shared by all these paths: -1 means no driver connection and 0 (STATE_IDLE) means ready, and
 * captures and serial reads check it before touching the driver. A capture runs on a worker thread
 * that posts codes to MessageHandler on the main looper, which updates the text, the buttons and,
 * through ImageLoadTask, the live image. Success finishes with RESULT_OK and the template under
 * param_result; a failure while still connected finishes with RESULT_CANCELED.
 */
package com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.startek.fm210.tstlib;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

public class StarTek extends androidx.appcompat.app.AppCompatActivity {
    /**
     * MessageHandler masks a capture status with this value and compares the result with the flags
     * below exactly, so each diagonal hint is one fixed combination: for example
     * MOVE_TOP_LEFT_FLAG 1280 is MOVE_UP_FLAG 256 plus MOVE_LEFT_FLAG 1024.
     */
    final int FINGER_STATUS_MASK = 12032; //0x2F00
    final int PLACE_FINGER_FLAG = 8192;
    final int MOVE_UP_FLAG = 256;           //if no other flag
    final int MOVE_DOWN_FLAG = 512;         //if no other flag
    final int MOVE_LEFT_FLAG = 1024;           //if no other flag
    final int MOVE_RIGHT_FLAG = 2048;          //if no other flag
    final int MOVE_TOP_LEFT_FLAG = 1280;       //if no other flag
    final int MOVE_TOP_RIGHT_FLAG = 2304;        //if no other flag
    final int MOVE_BOTTOM_LEFT_FLAG = 1536;     //if no other flag
    final int MOVE_BOTTOM_RIGHT_FLAG = 2560;    //if no other flag
    //pressure related masks
    final int PRESSURE_MASK = 224; //0xE0
    /**
     * Pressure hints come from the status masked with PRESSURE_MASK (bits 5 to 7) and are matched
     * exactly, so 96 selects PRESS_HARD_FLAG rather than the light and moist texts together.
     */
    final int PRESS_LIGHTLY_FLAG = 32; //(1<<5)             //if no other flag
    final int PRESS_HARD_MOIST_FLAG = 64; //(2<<5)
    final int PRESS_HARD_FLAG = 96;
    final int CLEAN_FINGER_FLAG = 128;
    //Device status
    final int STATE_IDLE = 0;
    /**
     * Message codes for MessageHandler. The capture thread also posts raw capture status values in
     * the same what field, and the handler's switch tests these fixed codes before treating any
     * other value as a status hint.
     */
    final int MSG_CAPTURE_SUCCESS = 1;
    final int MSG_CAPTURE_FAIL = 2;
    final int MSG_UPDATE_IMAGE = 3;
    final int MSG_PLACE_FINGER = 5;
    /**
     * FP_GetImageBuffer writes the driver image into this array, and ImageLoadTask decodes the
     * whole array with BitmapFactory, which returns null if the bytes are not in a format it
     * recognizes.
     */
    private final byte[] imageBuffer = new byte[308278];
    /**
     * FP_GetTemplate fills this after a successful capture; the length read from bytes 10 and 11
     * must fit within these 512 bytes, or the capture is reported as failed.
     */
    private final byte[] templateBuffer = new byte[512];
    /**
     * Set in onCreate and used there to build the directory passed to SetFPLibraryPath.
     */
    public static Context appContext = null;
    WalletDialogHelper translator = new WalletDialogHelper();
    private CustomTextView messageView;
    private CustomAppCompatButton connectButton;
    private CustomAppCompatButton serialNoButton;
    private CustomAppCompatButton captureButton;
    private CustomAppCompatButton disconnectButton;
    private ImageView liveImage;
    /**
     * UsbManager.requestPermission fires this broadcast with the permission result; it is made
     * explicit to this package and carries the action that usbReceiver listens for.
     */
    private PendingIntent permissionIntent;
    private UsbDevice usbDevice;
    private UsbManager usbManager;
    private UsbDeviceConnection usbConnection;
    /**
     * Holds the last FP_Capture status, later replaced by the FP_GetTemplate return value; only
     * the capture thread writes it.
     */
    private int captureResult;
    private MessageHandler handler;
    /**
     * Stays -1 until FP_ConnectCaptureDriver returns 0; every connect failure, detach, disconnect
     * and capture attempt while not connected sets it back to -1.
     */
    private int deviceState = -1;
    /**
     * decodeFingerImage sets this to 1 while it copies and decodes the driver image. The capture
     * thread sleeps in 1 ms steps while the value is 1 before it starts the next FP_Capture.
     */
    private int imageBusy = 0;
    /**
     * Counts the capture passes of the current capture thread. It is reset to 0 when the thread
     * starts and checked before each increment, so one capture makes at most 32 FP_Capture calls.
     */
    private int retryCount = 0;
    /**
     * Handles the detach of a supported scanner and the USB permission result. Receivers
     * registered this way run on the main thread, so they update views directly.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A detach disconnects the driver only if it was connected (state 0), then resets the
            // state and disables every button, including connect, until openUsbConnection enables
            // it again.
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                int productId = device.getProductId();
                int vendorId = device.getVendorId();
                // The same handling applies to each of the three accepted vendor and product id
                // pairs; detaching any other device changes nothing.
                if ((productId == 33312) && (vendorId == 3018)) {
                    if (deviceState == STATE_IDLE) {
                        tstlib.FP_DisconnectCaptureDriver();
                    }
                    deviceState = -1;
                    messageView.setText("fm220 removed");
                    connectButton.setEnabled(false);
                    captureButton.setEnabled(false);
                    disconnectButton.setEnabled(false);
                    serialNoButton.setEnabled(false);
                } else if ((productId == 33312) && (vendorId == 2873)) {
                    if (deviceState == STATE_IDLE) {
                        tstlib.FP_DisconnectCaptureDriver();
                    }
                    deviceState = -1;
                    messageView.setText("fm220 removed");
                    connectButton.setEnabled(false);
                    captureButton.setEnabled(false);
                    disconnectButton.setEnabled(false);
                    serialNoButton.setEnabled(false);
                } else {
                    if ((productId == 33296) && (vendorId == 2873)) {
                        if (deviceState == STATE_IDLE) {
                            tstlib.FP_DisconnectCaptureDriver();
                        }
                        deviceState = -1;
                        messageView.setText("fm220 removed");
                        connectButton.setEnabled(false);
                        captureButton.setEnabled(false);
                        disconnectButton.setEnabled(false);
                        serialNoButton.setEnabled(false);
                    }
                }
            }

            // This is the permission result for the device requested in onCreate or onNewIntent.
            // openUsbConnection opens the stored usbDevice field, not the device carried in this
            // intent.
            if ("com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.USB_PERMISSION".equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(
                            UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            int productId = device.getProductId();
                            int vendorId = device.getVendorId();
                            if ((productId == 33312) && (vendorId == 3018)) {
                                messageView.setText("fm220 found");
                                openUsbConnection();
                            } else if ((productId == 33312) && (vendorId == 2873)) {
                                messageView.setText("fm220 found");
                                openUsbConnection();
                            } else
                            if ((productId == 33296) && (vendorId == 2873)) {
                                messageView.setText("fm220 found");
                                openUsbConnection();
                            }
                        }
                    } else {
                        // A denial opens nothing, and connectCaptureDriver keeps failing while
                        // usbConnection is null.
                        messageView.setText("fm220 found but permission denied");
                    }
                }
            }
        }
    };

    /**
     * Opens the stored device and claims interface 0, then enables connect and clicks it so that
     * its listener hands the new file descriptor to the driver. It returns without doing anything
     * when no device is stored or permission is not yet held, which is why onNewIntent can call it
     * right after requesting permission.
     */
    private void openUsbConnection() {
        if (usbDevice == null) {
            return;
        }
        UsbInterface usbInterface = usbDevice.getInterface(0);
        if (!usbManager.hasPermission(usbDevice))
            return;
        usbConnection = usbManager.openDevice(usbDevice);
        usbConnection.getFileDescriptor();
        // Any earlier claim is released before the interface is claimed again with force set to
        // true, which lets Android detach a kernel driver bound to the interface.
        usbConnection.releaseInterface(usbInterface);
        usbConnection.claimInterface(usbInterface, true);
        messageView.setText("fm220 Available");
        connectButton.setEnabled(true);
        connectButton.performClick();
    }

    /**
     * When connected, reads the 16-byte serial from the driver and decodes all 16 bytes as UTF-8
     * with no trimming; otherwise returns "--".
     */
    private String readSerialNumber() {
        byte[] fpSerialNo = new byte[16];
        if (deviceState == STATE_IDLE) {
            tstlib.FP_GetSerialNumber(fpSerialNo);
            String serialNo = new String(fpSerialNo, StandardCharsets.UTF_8);
            return serialNo;
        } else {
            return "--";
        }
    }

    /**
     * Passes the connection's file descriptor to FP_ConnectCaptureDriver and stores the returned
     * status in deviceState; it returns true only when the driver returned 0. A descriptor of -1
     * makes it call openUsbConnection first, and on success that branch falls through to the final
     * return true.
     */
    private boolean connectCaptureDriver() {
        try {
            if (usbConnection == null) {
                deviceState = -1;
                messageView.setText("FM 220 not found");
                return false;
            } else {
                if (usbConnection.getFileDescriptor() == -1) {
                    openUsbConnection();
                    deviceState = tstlib.FP_ConnectCaptureDriver(usbConnection.getFileDescriptor());
                    if (deviceState == 0) {
                        messageView.setText("Device ready");
                    } else {
                        deviceState = -1;
                        messageView.setText("Device connect failed");
                        return false;
                    }
                } else {
                    deviceState = tstlib.FP_ConnectCaptureDriver(usbConnection.getFileDescriptor());
                    if (deviceState == 0) {
                        messageView.setText("Device ready");
                        return true;
                    } else {
                        deviceState = -1;
                        messageView.setText("Device connect failed");
                        return false;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception from the driver or the connection leaves the device disconnected and
            // returns false.
            e.printStackTrace();
            messageView.setText("Device connect error");
            deviceState = -1;
            return false;
        }
        return true;
    }

    /**
     * Starts a worker thread that captures until the driver has returned 0 three times, the retry
     * limit is passed, or a status of -2 or a lost connection ends the loop; it then extracts the
     * template and returns it to the caller. It runs only when connected; otherwise it shows a
     * prompt and disconnects the driver again.
     */
    private void startCaptureThread() {
        try {
            if (deviceState == STATE_IDLE) {
                // The handler is bound to the main looper so every message posted from the worker
                // updates views on the UI thread.
                handler = new MessageHandler(Looper.getMainLooper());
                Thread captThread = new Thread() {
                    public void run() {
                        super.run();
                        retryCount = 0;
                        System.gc();
                        Message msg0 = new Message();
                        msg0.what = MSG_PLACE_FINGER;
                        // MSG_PLACE_FINGER is posted once, before the first capture, to prompt the
                        // user.
                        handler.sendMessage(msg0);
                        for (int i = 0; ; ) {
                            captureResult = tstlib.FP_Capture();
                            // i counts results of 0, so the loop ends on the third 0; passes that
                            // return 0 while i is 0 or 1 only increment i.
                            if (captureResult == 0 && i >= 2)  //count for re-capturing
                            {
                                break;
                            }
                            // Every pass that does not end at the check above asks for the live
                            // image to be refreshed.
                            Message msg1 = new Message();
                            msg1.what = MSG_UPDATE_IMAGE;
                            handler.sendMessage(msg1);

                            // The check comes before the increment: passes with retryCount 0 to 30
                            // go on, and the 32nd pass breaks with whatever status its FP_Capture
                            // returned.
                            if (retryCount > 30) {
                                break;
                            }
                            retryCount++;
                            // Any status other than -2 is posted as a message code while the
                            // device stays connected; -2, or a detach during the capture, ends the
                            // loop.
                            if ((captureResult != -2) && (deviceState == STATE_IDLE)) {
                                Message msg = new Message();
                                msg.what = captureResult;
                                handler.sendMessage(msg);
                                // wait until the image loader has read the buffer
                                while (imageBusy == 1) {
                                    try {
                                        Thread.sleep(1);
                                    } catch (InterruptedException e) {
                                    }
                                }
                                // Worked example: statuses 1056, 0, 0, 0 first post a hint, then
                                // raise i to 1 and then 2, and the fourth call returns 0 with i at
                                // 2 and breaks.
                                if (captureResult == 0)   //count for re-capturing
                                {
                                    i++;
                                    continue;
                                } else {
                                    // A non-zero status is a placement or pressure hint: capture
                                    // again until retryCount passes 30.
                                    continue;
                                }
                            } else {  //capture failed
                                break;
                            }
                        }
                        // Stays null unless a template is extracted; only the success path uses
                        // it.
                        String templateData = null;
                        //get captured fingerprint's template
                        if (captureResult == 0) {
                            captureResult = tstlib.FP_GetTemplate(templateBuffer);
                            // template length is stored in bytes 10 and 11
                            byte lenHigh = templateBuffer[10];
                            int lenLow = templateBuffer[11];
                            if (lenLow < 0) {
                                lenLow += 256;
                            }
                            int tmpLen = lenHigh * 256 + (lenHigh < 0 ? lenLow + 256 : lenLow);
                            // A length outside 0 to 512 reports capture failure instead of
                            // copying. Otherwise the first tmpLen bytes, counted from byte 0 and
                            // so including the length bytes, are Base64 encoded with line breaks
                            // (Base64.DEFAULT).
                            if (tmpLen >= 0 && tmpLen <= templateBuffer.length) {
                                byte[] outTmptlBt = new byte[tmpLen];
                                System.arraycopy(templateBuffer, 0, outTmptlBt, 0, tmpLen);
                                templateData = Base64.encodeToString(outTmptlBt, Base64.DEFAULT);
                                tstlib.FP_GetNFIQ();
                                Message msg2 = new Message();
                                msg2.what = MSG_CAPTURE_SUCCESS;
                                handler.sendMessage(msg2);
                                Message msg1 = new Message();
                                msg1.what = MSG_UPDATE_IMAGE;
                                handler.sendMessage(msg1);
                                // Called from the worker thread; it returns the template to the
                                // caller and finishes the activity.
                                setResultAndFinish(templateData);
                            } else {
                                Message msg4 = new Message();
                                msg4.what = MSG_CAPTURE_FAIL;
                                handler.sendMessage(msg4);
                            }
                        } else {
                            // Any nonzero final status, including -2 or a retry limit that ended
                            // on a hint, is reported as failure, which cancels the activity if the
                            // device is still connected.
                            Message msg4 = new Message();
                            msg4.what = MSG_CAPTURE_FAIL;
                            handler.sendMessage(msg4);
                        }
                        System.gc();
                    }
                };
                captThread.start();
            } else {
                // Reached when not connected: it shows a prompt, still calls the driver
                // disconnect, and keeps the state at -1.
                messageView.setText("Pl connect FM220");
                messageView.postInvalidate();
                tstlib.FP_DisconnectCaptureDriver();
                deviceState = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Base64 template to the calling activity as the string extra param_result with
     * RESULT_OK, then closes this activity.
     */
    private void setResultAndFinish(String templateData) {
        // Prepare data intent
        Bundle bundle = new Bundle();
        bundle.putString("param_result", templateData);
        Intent returnIntent = new Intent();
        returnIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Closes the USB connection and the driver session. usbConnection is non-null here because
     * disconnect is enabled only after a successful connectCaptureDriver, and that needs a
     * connection.
     */
    private void closeScanner() {
        usbConnection.close();
        tstlib.FP_DisconnectCaptureDriver();
        deviceState = -1;
    }

    @Override
    protected void onCreate(Bundle onSaveState) {
        super.onCreate(onSaveState);
        setContentView(R.layout.startek);
        appContext = getApplicationContext();
        // Points the native library at the lib directory beside the app's files directory, then
        // initialises the SDK before any other tstlib call in this activity.
        tstlib.SetFPLibraryPath(appContext.getFilesDir().getParentFile().getPath() + "/lib/");
        tstlib.InitialSDK();
        messageView = ((CustomTextView) findViewById(R.id.theMessage));
        connectButton = ((CustomAppCompatButton) findViewById(R.id.btnConnect));
        serialNoButton = ((CustomAppCompatButton) findViewById(R.id.btnSerialNo));
        captureButton = ((CustomAppCompatButton) findViewById(R.id.btnCapture));
        disconnectButton = ((CustomAppCompatButton) findViewById(R.id.btnDisconnect));
        liveImage = ((ImageView) findViewById(R.id.LiveImg));
        messageView.setText("Waiting..");
        connectButton.setText(translator.getLocalizedString("connect", this));
        disconnectButton.setText(translator.getLocalizedString("disconnect", this));
        captureButton.setText(translator.getLocalizedString("capture", this));

        // get service
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // The permission broadcast is made explicit to this package, which matches the
        // not-exported receiver registration on API 33 and later.
        permissionIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.USB_PERMISSION")
                        .setPackage(getPackageName()), 0);

        IntentFilter filter = new IntentFilter("com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.USB_PERMISSION");

        filter.addAction("com.ta.wallet.tawallet.agent.Controller.DeviceIntegrations.USB_PERMISSION");
        // onReceive acts on the detach and permission actions only; attach intents delivered to
        // the activity are handled in onNewIntent.
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        if (Build.VERSION.SDK_INT >= 33)
            registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(usbReceiver, filter);
        // Takes the first connected device that matches any of the three accepted vendor and
        // product id pairs and requests permission for it. The grant arrives asynchronously in
        // usbReceiver, which then opens the connection.
        HashMap<String, UsbDevice> deviceList = usbManager
                .getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        while (iterator.hasNext()) {
            UsbDevice device = iterator.next();
            int productId = device.getProductId();
            int vendorId = device.getVendorId();
            if ((productId == 33312) && (vendorId == 3018)) {
                messageView.setText("fm220 found");
                usbDevice = device;
                usbManager.requestPermission(device, permissionIntent);
                break;
            } else if ((productId == 33312) && (vendorId == 2873)) {
                messageView.setText("fm220 found");
                usbDevice = device;
                usbManager.requestPermission(device, permissionIntent);
                break;
            } else
            if ((productId == 33296) && (vendorId == 2873)) {
                messageView.setText("fm220 found");
                usbDevice = device;
                usbManager.requestPermission(device, permissionIntent);
                break;
            }
        }
        // When a device is found, connect is enabled at once; the connection itself exists only
        // after permission is granted and openUsbConnection has run.
        if (usbDevice == null) {
            messageView.setText("fm220 not found. Pl connect sensor.");
        } else {
            connectButton.setEnabled(true);
            connectButton.performClick();
        }
        // Connect enables serial, capture and disconnect only when the driver connects; on failure
        // only connect stays enabled so the user can retry.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectCaptureDriver()) {
                    connectButton.setEnabled(false);
                    serialNoButton.setEnabled(true);
                    captureButton.setEnabled(true);
                    disconnectButton.setEnabled(true);
                } else {
                    connectButton.setEnabled(true);
                    serialNoButton.setEnabled(false);
                    captureButton.setEnabled(false);
                    disconnectButton.setEnabled(false);
                }

            }
        });

        // After closing the connection and the driver, the buttons return to the layout used when
        // no device is connected.
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScanner();
                connectButton.setEnabled(true);
                serialNoButton.setEnabled(false);
                captureButton.setEnabled(false);
                disconnectButton.setEnabled(false);
            }
        });


        // Shows the serial number, or "--" when not connected.
        serialNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serialNo = readSerialNumber();
                messageView.setText(serialNo);
            }
        });

        // A capture disables every button for the run. MessageHandler re-enables capture, serial
        // and disconnect on success or on a failure while connected, and enables connect if the
        // device was lost.
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceState == STATE_IDLE) {
                    connectButton.setEnabled(false);
                    serialNoButton.setEnabled(false);
                    captureButton.setEnabled(false);
                    disconnectButton.setEnabled(false);
                    messageView.setText("Capturing..");
                    startCaptureThread();
                } else {
                    messageView.setText("Pl connect FM220.");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(usbReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An attach intent delivered to this running activity stores a supported device in
        // usbDevice and requests permission for it. openUsbConnection is then called at once, and
        // it opens the connection only if permission is already held.
        if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
            UsbDevice attachedDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (attachedDevice != null) {
                int pid = attachedDevice.getProductId();
                int vid = attachedDevice.getVendorId();
                if ((pid == 33312) && (vid == 3018)) {
                    messageView.setText("fm220 found");
                    usbDevice = attachedDevice;
                    usbManager.requestPermission(usbDevice, permissionIntent);
                    messageView.setText("fm220 found");
                    openUsbConnection();
                } else if ((pid == 33312) && (vid == 2873)) {
                    messageView.setText("fm220 found");
                    usbDevice = attachedDevice;
                    usbManager.requestPermission(usbDevice, permissionIntent);
                    messageView.setText("fm220 found");
                    openUsbConnection();
                } else
                if ((pid == 33296) && (vid == 2873)) {
                    messageView.setText("fm220 found");
                    usbDevice = attachedDevice;
                    usbManager.requestPermission(usbDevice, permissionIntent);
                    messageView.setText("fm220 found");
                    openUsbConnection();
                }
            } else {
                // A null device in the attach intent only updates the message.
                messageView.setText("fm220 found");
            }
        }
    }

    /**
     * Runs on the main looper and turns worker messages into view changes. Codes 1, 2, 3 and 5
     * mean success, failure, image refresh and the finger prompt, and any other value is decoded
     * as a capture status into position and pressure hints.
     */
    private class MessageHandler extends Handler {

        private MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CAPTURE_SUCCESS:
                    // Success re-enables capture, serial and disconnect; the worker calls
                    // setResultAndFinish right after posting this message.
                    captureButton.setEnabled(true);
                    serialNoButton.setEnabled(true);
                    disconnectButton.setEnabled(true);
                    messageView.setText("Capture success.");
                    break;
                case MSG_CAPTURE_FAIL:
                    // A failure while still connected returns RESULT_CANCELED and closes the
                    // activity. If the device was lost, only connect stays enabled.
                    if (deviceState == STATE_IDLE) {
                        captureButton.setEnabled(true);
                        serialNoButton.setEnabled(true);
                        disconnectButton.setEnabled(true);
                        messageView.setText("Capture fail or Timeout.");
                        //////Return result//////////
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    } else {
                        captureButton.setEnabled(false);
                        serialNoButton.setEnabled(false);
                        disconnectButton.setEnabled(false);
                        connectButton.setEnabled(true);
                        messageView.setText("Pl check device");
                    }
                    break;
                case MSG_UPDATE_IMAGE:
                    // Each refresh starts a new ImageLoadTask, which reads the driver image off
                    // the UI thread.
                    ImageLoadTask imgloader = new ImageLoadTask();
                    imgloader.execute("");
                    break;
                case MSG_PLACE_FINGER:
                    messageView.setText("Place Finger.");
                    break;
                default:
                    String msgstr = "";
                    // Worked example: status 1056 masks to 1024 here, giving the left-move hint,
                    // and to 32 with PRESSURE_MASK, which appends the light-press hint. A status
                    // of 0 matches no flag and sets an empty message.
                    switch (msg.what & FINGER_STATUS_MASK) {
                        case PLACE_FINGER_FLAG: {
                            msgstr = "Pl place Finger";
                            break;
                        }
                        case MOVE_UP_FLAG: {
                            msgstr = "Move UP..  Too down";
                            break;
                        }
                        case MOVE_DOWN_FLAG: {
                            msgstr = "Move down..  Too Up";
                            break;
                        }
                        case MOVE_LEFT_FLAG: {
                            msgstr = "Move finger to Left";
                            break;
                        }
                        case MOVE_RIGHT_FLAG: {
                            msgstr = "Move Finger to Right";
                            break;
                        }

                        case MOVE_TOP_LEFT_FLAG: {
                            msgstr = "Move finger to Top-Left";
                            break;
                        }

                        case MOVE_TOP_RIGHT_FLAG: {
                            msgstr = "Move Finger to Top-Right";
                            break;
                        }
                        case MOVE_BOTTOM_LEFT_FLAG: {
                            msgstr = "Move finger to Bottom-Left";
                            break;
                        }
                        case MOVE_BOTTOM_RIGHT_FLAG: {
                            msgstr = "Move Finger to Bottom-Right";
                            break;
                        }
                        default:
                            break;
                    }

                    //Pressure
                    switch (msg.what & PRESSURE_MASK) {        //for any pressure related mask
                        // At most one pressure text is appended, because the masked value must
                        // equal a single flag exactly.
                        case PRESS_LIGHTLY_FLAG: {
                            msgstr += " \n Press Lightly or wipe finger";
                            break;
                        }
                        case PRESS_HARD_MOIST_FLAG: {
                            msgstr += " \n Press Hard or Moist finger";
                            break;
                        }
                        case PRESS_HARD_FLAG: {
                            msgstr += " \n Press Hard ";
                            break;
                        }
                        case CLEAN_FINGER_FLAG: {
                            msgstr += " \n Clean Finger ";
                            break;
                        }
                        default:
                            break;
                    }
                    messageView.setText(msgstr);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Copies the current driver image into imageBuffer and decodes it in the background, then
     * shows the bitmap in liveImage on the UI thread.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, String> {
        private Bitmap bitmap = null;

        private ImageLoadTask() {
        }

        @Override
        protected String doInBackground(String... urls) {
            // decodeFingerImage runs off the UI thread; publishProgress then makes
            // onProgressUpdate invalidate liveImage on the UI thread.
            decodeFingerImage();
            publishProgress();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null bitmap, from a failed decode or an exception, leaves the previous image in
            // place; the reference is cleared after use.
            if (bitmap != null) {
                if (!(messageView.getText() == "Failure.")) {
                    liveImage.setImageBitmap(bitmap);
                }
                bitmap = null;
            }
            System.gc();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            liveImage.postInvalidate();
        }

        /**
         * Holds imageBusy at 1 while the driver copies its image and BitmapFactory decodes it. It
         * sets imageBusy back to 0 on success or on exception, which ends the capture thread's
         * wait.
         */
        private void decodeFingerImage() {
            try {
                imageBusy = 1;
                tstlib.FP_GetImageBuffer(imageBuffer);
                //---Convert raw image to BitMap---
                bitmap = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length);
                imageBusy = 0;
            } catch (Exception e) {
                imageBusy = 0;
            }
        }
    }

}
