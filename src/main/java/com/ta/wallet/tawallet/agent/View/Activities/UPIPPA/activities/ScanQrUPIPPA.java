/*
 * Reads a QR code either live from the camera, through a CameraScannerView placed in
 * content_frame, or from an image the user picks, decoded with ZXing. Both paths end in
 * onQrCodeScanned, which opens MerchantPay with the decoded text and barcode format. The camera
 * permission is requested on load; the gallery asks for READ_MEDIA_IMAGES on API 33 and up, or
 * READ_EXTERNAL_STORAGE below. onRequestPermissionsResult routes each answer by its request code,
 * and a storage denial offers the app settings. onResume sets the result handler and starts the
 * camera, and onPause stops it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.core.CameraScannerView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MerchantPay;

import java.io.IOException;

public class ScanQrUPIPPA extends AgentBaseActivity implements CameraScannerView.ResultHandler {
    private CameraScannerView qrScannerView;
    /**
     * Request code for the image chooser; onActivityResult only decodes results that carry it.
     */
    private final int pickRequestCode = 1;
    /**
     * Starts false and flips on each flash tap. The camera is only told through setFlash, so this
     * field is the one record of the flash state.
     */
    private boolean flashOn;
    private final boolean autoFocusEnabled = false;
    ViewGroup contentFrame;
    ImageView flashButton, galleryButton;
    private TextView permissionsText;
    WalletDialogHelper appHelper = new WalletDialogHelper();
    /**
     * The three permission request codes are distinct so that onRequestPermissionsResult can tell
     * camera, media-images and legacy-storage requests apart. They go through a different callback
     * from pickRequestCode.
     */
    private final int cameraPermissionRequest = 1001;
    private final int storagePermissionRequest = 1002;
    private final int legacyStoragePermissionRequest = 1003;
    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = null;
    androidx.appcompat.app.AlertDialog alertDialog = null;

    @Override
    public String pageTitle() {
        return "Scan QR";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_scan_qr_upippa;
    }

    @Override
    public void findViews() {
        contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        permissionsText = (TextView) findViewById(R.id.txtPermissions);
        galleryButton = findViewById(R.id.galleryButton);
        flashButton = findViewById(R.id.flash);
    }

    @Override
    public void intializeEditableFields() {
        // onResume and onRequestPermissionsResult call qrScannerView without a null check, so the
        // view has to be created and attached here before either of them runs.
        qrScannerView = new CameraScannerView(this);
        contentFrame.addView(qrScannerView);
    }

    @Override
    public void activityLoaded() {
        requestCameraPermission();

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFlash();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });

    }

    public void requestCameraPermission() {
        // Asks only when the permission is not yet granted. When it is, nothing happens here and
        // onResume starts the camera.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraPermissionRequest);
        }
    }

    public void openGallery() {
        // SDK_INT above 32 means Android 13 or later, where READ_MEDIA_IMAGES gates reading
        // images; older versions use READ_EXTERNAL_STORAGE. Each branch uses its own request code,
        // so the answer is routed back to the matching case.
        if(Build.VERSION.SDK_INT>32) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, storagePermissionRequest);
            } else {
                pickImageFromGallery();
            }
        }else{
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, legacyStoragePermissionRequest);
            }else{
                pickImageFromGallery();
            }
        }
    }

    public void pickImageFromGallery() {
        // The preview is paused while the chooser is open. onPause then stops the camera, and
        // onResume starts it again on return.
        if (qrScannerView != null) {
            qrScannerView.pausePreview();
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chosen image comes back in onActivityResult under pickRequestCode.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode);
    }

    public void toggleFlash() {
        // Example: the first tap sets true and turns the flash on; the second sets false and turns
        // it off.
        flashOn = !flashOn;
        qrScannerView.setFlash(flashOn);
    }

    @Override
    public void onQrCodeScanned(Result rawResult) {
        // Puts the same decoded text under both the Content and Contents keys, and the format as
        // its enum name, e.g. QR_CODE. This screen is not finished, so going back from MerchantPay
        // returns to the scanner.
        Intent intent = new Intent(ScanQrUPIPPA.this, MerchantPay.class);
        intent.putExtra("Content", rawResult.getText());
        intent.putExtra("Contents", rawResult.getText());
        intent.putExtra("Format", rawResult.getBarcodeFormat().toString());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, a null intent, or an intent without a URI is ignored, and the
        // screen stays as it is.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            try {
                // Loads the whole image at full size; a read failure throws IOException and lands
                // in the outer catch.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Holds one ARGB int per pixel; e.g. a 1080×1920 image needs 2,073,600 ints, about
                // 8 MB. getPixels fills them row by row, with a stride of width.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // RGBLuminanceSource turns the ARGB pixels into brightness values. HybridBinarizer
                // then turns those into black and white using local thresholds, which ZXing needs
                // before decoding.
                LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                // MultiFormatReader with no hints tries every format it supports, so a non-QR
                // barcode in the image can also decode and reach onQrCodeScanned.
                Reader reader = new MultiFormatReader();
                Result result;
                try {
                    result = reader.decode(binaryBitmap);
                    // onActivityResult already runs on the main thread, so posting to the main
                    // looper only delays onQrCodeScanned until this callback has returned.
                    Handler handler = new Handler(getMainLooper());
                    {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onQrCodeScanned(result);
                            }
                        });
                    }
                } catch (NotFoundException e) {
                    // Every decode failure tells the user, and is also logged.
                    Toast.makeText(this, "We Can not scan this QR Code", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (ChecksumException e) {
                    // ChecksumException means a code was found but its error correction failed;
                    // FormatException below means a code was found but could not be parsed.
                    Toast.makeText(this, "We Can not scan this QR Code", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (FormatException e) {
                    Toast.makeText(this, "We Can not scan this QR Code", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } catch (IOException e) {
                // Reached when the picked image cannot be read as a bitmap.
                Toast.makeText(this, "We Can not scan this QR Code", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera while the screen is hidden, including while the chooser is open;
        // onResume restarts it.
        if (qrScannerView != null) {
            qrScannerView.stopCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == cameraPermissionRequest) {
            // An empty grantResults means the request was interrupted, and it counts as not
            // granted. A camera denial is not reported to the user: the camera is simply not
            // started.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                qrScannerView.startCamera();
            }
        } else if (requestCode == legacyStoragePermissionRequest) {
            // The legacy-storage and media-images answers are handled alike: a grant opens the
            // chooser at once, and a denial shows the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            } else {
                showPermissionDeniedDialog();
            }
        }
        else if (requestCode == storagePermissionRequest) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so that scan results reach this activity's onQrCodeScanned.
        // The camera also starts on every return, and onPause undoes it.
        qrScannerView.setResultHandler(this);
        qrScannerView.startCamera();
    }

    private void showPermissionDeniedDialog() {
        // The message names the permission as the settings screen shows it on each version:
        // "Photos and Videos" on API 33 and up, "Storage" below 29, and "Files and media" for 29
        // to 32. Example: API 30 fails the first two tests and takes the last branch, whose test
        // is always true by then.
        if(Build.VERSION.SDK_INT>32) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission Required")
                    .setMessage("Please grant Photos and Videos permission " +
                            "to access external storage in the app settings.")
                    .setPositiveButton("Grant Permission", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAppSettings();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel does nothing itself; AlertDialog closes on any button click, so
                        // the user stays on the scanner.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        }
        else if(Build.VERSION.SDK_INT<29){
            new AlertDialog.Builder(this)
                    .setTitle("Permission Required")
                    .setMessage("Please grant Storage permission " +
                            "to access external storage in the app settings.")
                    .setPositiveButton("Grant Permission", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAppSettings();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        }
        else if(Build.VERSION.SDK_INT>=29){
            new AlertDialog.Builder(this)
                    .setTitle("Permission Required")
                    .setMessage("Please grant Files and media permission " +
                            "to access external storage in the app settings.")
                    .setPositiveButton("Grant Permission", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openAppSettings();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        }
    }

    private void openAppSettings() {
        // Opens this app's details page in system settings, addressed by a package: URI built from
        // getPackageName. There the user can grant the denied permission.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
