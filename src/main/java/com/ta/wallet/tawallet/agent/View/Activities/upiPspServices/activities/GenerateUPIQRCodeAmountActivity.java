/*
 * Shows the user's UPI QR code, with the amount and remarks from the launching intent when
 * present, and lets the user share it as a PNG image. activityLoaded reads the intent extras and
 * sizes the QR code from the screen. It encodes the code and shows the plain QR in the image view.
 * When gv.getQrImageType() is "1" or "3", it also builds a branded poster through
 * generateFinalBitmapImage, which turns each image into base64 PNG text and feeds an ordered list
 * of render commands to pop.generateBitmap. The share button writes either that poster or the
 * displayed QR bitmap to the app's external pictures folder through getLocalBitmapUri, then offers
 * it in a share chooser.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.Garranor.ReceiptRenderer;
import com.Utils.TextAlignment;
import com.Utils.ImageAlignment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.QRCodeEncoder;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GenerateUPIQRCodeAmountActivity extends AgentBaseActivity {
    ImageView myImage;
    CustomTextView tvUserName, tvAmount, tvRemarks;
    CustomTextViewBold ctUPiId, ctAmount, ctRemarks;
    String terminalName = "";
    ImageButton sharebutton;
    Bitmap bitmap;

    @Override
    public void activityLoaded() {
        tvUserName.setText(gv.getUserName());
        tvAmount.setText(getAppropriateLangText("confAmount"));
        tvRemarks.setText(getAppropriateLangText("remarks"));
        // encrypted keeps its empty default only when there is no intent. getStringExtra returns
        // null for a missing key, so a missing "qrCodeString" extra reaches the encoder as null.
        String encrypted = "", amountEntered = "", remarksEntered = "";
        Bitmap finalBitmap = null, bitmapHeader, bitmapCobranded, bitmapAcceptedHere;
        bitmapHeader = BitmapFactory.decodeResource(getResources(), R.drawable.qrimageheader);
        bitmapCobranded = BitmapFactory.decodeResource(getResources(), R.drawable.cobranded);
        bitmapAcceptedHere = BitmapFactory.decodeResource(getResources(), R.drawable.acceptedhere);
        if (getIntent() != null) {
            encrypted = getIntent().getStringExtra("qrCodeString");
            amountEntered = getIntent().getStringExtra("amountEntered");
            remarksEntered = getIntent().getStringExtra("remarksEntered");
            // A null or empty amount hides both the label and the value, so the layout shows no
            // blank row. The remarks block below follows the same rule.
            if (amountEntered != null && amountEntered.length() > 0) {
                tvAmount.setVisibility(View.VISIBLE);
                ctAmount.setVisibility(View.VISIBLE);
                ctAmount.setText(amountEntered);
            } else {
                tvAmount.setVisibility(View.GONE);
                ctAmount.setVisibility(View.GONE);
            }
            if (remarksEntered != null && remarksEntered.length() > 0) {
                tvRemarks.setVisibility(View.VISIBLE);
                ctRemarks.setVisibility(View.VISIBLE);
                ctRemarks.setText(remarksEntered);
            } else {
                tvRemarks.setVisibility(View.GONE);
                ctRemarks.setVisibility(View.GONE);
            }
        }
        // The full display size is used twice: to derive the QR side and as the canvas size for
        // the branded poster.
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // QR code side is three quarters of the smaller screen dimension
        int smallerDimension = width < height ? width : height;
        // Multiplying before dividing keeps integer precision. A width of 1079 gives 1079*3/4 =
        // 809, where dividing first would give 807.
        smallerDimension = smallerDimension * 3 / 4;
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(encrypted,
                null, "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(),
                smallerDimension);
        // If encoding throws WriterException, finalBitmap stays null and the image view gets no
        // QR. Any image type other than "1" or "3" also leaves finalBitmap null.
        try {
            Bitmap bitmapqr = qrCodeEncoder.encode();
            if (gv.getQrImageType().equalsIgnoreCase("1")) {
                finalBitmap = generateFinalBitmapImage(bitmapHeader, bitmapqr, bitmapCobranded, bitmapAcceptedHere, gv.getUserName(), gv.getMobileNumber(), width, height);
            } else if (gv.getQrImageType().equalsIgnoreCase("3")) {
                finalBitmap = generateFinalBitmapImage(bitmapHeader, bitmapqr, bitmapCobranded, bitmapAcceptedHere, gv.getUserName(), gv.getMobileNumber(), width, height);
            }

            // The screen always shows the bare QR bitmap; the composed poster is only used when
            // sharing.
            myImage.setImageBitmap(bitmapqr);
        } catch (WriterException e) {

        }
        // The anonymous click listener can only capture an effectively final local, hence this
        // copy of finalBitmap.
        Bitmap finalBitmapForShare = finalBitmap;
        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri bitmapUri = null;
                // Types "1" and "3" share the composed poster. Every other type shares whatever
                // bitmap the image view currently holds.
                if (gv.getQrImageType().equalsIgnoreCase("1")) {
                    bitmapUri = getLocalBitmapUri(finalBitmapForShare);
                } else if (gv.getQrImageType().equalsIgnoreCase("3")) {
                    bitmapUri = getLocalBitmapUri(finalBitmapForShare);
                } else {
                    bitmapUri = getLocalBitmapUri(myImage);
                }
                // A null Uri means the image could not be written or turned into a Uri, and the
                // click does nothing.
                if (bitmapUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The caption is a localized template filled with the user name, app name and
                    // UPI id. The image goes as EXTRA_STREAM next to it.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getAppropriateLangText("usersUpiQRCode", gv.getUserName(), getString(R.string.app_name), gv.getUpiId()));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share QR Code via"));
                }
            }
        });

    }

    @Override
    public int getView() {
        return R.layout.generate_upiqrcode_amount;
    }

    @Override
    public void findViews() {
        myImage = (ImageView) findViewById(R.id.imageView1);
        tvUserName = (CustomTextView) findViewById(R.id.tvUserName);
        tvAmount = (CustomTextView) findViewById(R.id.tvAmount);
        tvRemarks = (CustomTextView) findViewById(R.id.tvRemarks);
        ctUPiId = (CustomTextViewBold) findViewById(R.id.ctUPiId);
        ctAmount = (CustomTextViewBold) findViewById(R.id.ctAmount);
        ctRemarks = (CustomTextViewBold) findViewById(R.id.ctRemarks);
        sharebutton = (ImageButton) findViewById(R.id.sharebutton);
    }

    @Override
    public void intializeEditableFields() {
        ctUPiId.setText(gv.getUpiId());
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("showUPIQrCode");
    }

    /**
     * Stacks the header, "accepted here" banner, QR code, merchant name, mobile number and
     * cobranded logo top to bottom, with blank-line gaps between them. Each image is passed as
     * base64 PNG text. If any preparation step throws, the strings not yet filled stay empty and
     * rendering still goes ahead with them.
     */
    public Bitmap generateFinalBitmapImage(Bitmap bitmapHeader, Bitmap bitmapQR,
                                           Bitmap bitmapCobranded, Bitmap bitmapAcceptedHere,
                                           String merchantName, String mobileNumber, int width1, int
                                                   height1) {
        String qrCodeResource = "", cobrandedResource = "",
                acceptedHereResource = "", headerResource = "",
                merchantDetail = "", mobileNoDetail = "";
        ByteArrayOutputStream header = null, qr = null, cobranded = null, acceptedHere = null;
        try {
            qr = new ByteArrayOutputStream();
            // The QR is encoded at its generated size, unlike the three resource images, which are
            // scaled down first.
            bitmapQR.compress(Bitmap.CompressFormat.PNG, 100, qr);
            qrCodeResource = Base64.encodeToString(qr.toByteArray(), Base64.DEFAULT);

            // Scaling to 70% truncates through the int cast, so a 500x201 header becomes 350x140.
            bitmapHeader = Bitmap.createScaledBitmap(bitmapHeader,
                    (int) (bitmapHeader.getWidth() * 0.7),
                    (int) (bitmapHeader.getHeight() * 0.7), true);

            header = new ByteArrayOutputStream();
            bitmapHeader.compress(Bitmap.CompressFormat.PNG, 100, header);
            headerResource = Base64.encodeToString(header.toByteArray(), Base64.DEFAULT);

            // The cobranded asset is shrunk much harder, to 9%; a 1000-pixel side becomes 90.
            bitmapCobranded = Bitmap.createScaledBitmap(bitmapCobranded, (int) (bitmapCobranded
                            .getWidth() * 0.09),
                    (int) (bitmapCobranded.getHeight() * 0.09), true);

            cobranded = new ByteArrayOutputStream();
            bitmapCobranded.compress(Bitmap.CompressFormat.PNG, 100, cobranded);
            cobrandedResource = Base64.encodeToString(cobranded.toByteArray(), Base64.DEFAULT);

            bitmapAcceptedHere = Bitmap.createScaledBitmap(bitmapAcceptedHere,
                    (int) (bitmapAcceptedHere.getWidth() * 0.7),
                    (int) (bitmapAcceptedHere.getHeight() * 0.7), true);

            acceptedHere = new ByteArrayOutputStream();
            bitmapAcceptedHere.compress(Bitmap.CompressFormat.PNG, 100, acceptedHere);
            acceptedHereResource = Base64.encodeToString(acceptedHere.toByteArray(),
                    Base64.DEFAULT);

            merchantDetail = getAppropriateLangText("merchantName") + merchantName;
            // substring(0, 31) keeps 31 characters, so a 40-character label plus name ends up 31
            // characters long.
            if (merchantDetail.length() > 32) {
                merchantDetail = merchantDetail.substring(0, 31);
            }
            mobileNoDetail = getAppropriateLangText("merchantMobile") + mobileNumber;

        } catch (Exception ignored) {
        } finally {
            // The streams are closed one after another in one try. If an earlier step failed
            // before a stream was created, its null close throws and the rest are skipped, which
            // the catch absorbs.
            try {
                qr.close();
                header.close();
                cobranded.close();
                acceptedHere.close();
            } catch (Exception ignored) {
            }
        }
        // The order of these adds is the vertical order of the rendered poster.
        List printerCommandsList = new ArrayList<>();

        printerCommandsList.add(ReceiptRenderer.imageCommand(headerResource,
                ImageAlignment.center));
        printerCommandsList.add(ReceiptRenderer.blankLinesCommand(4));
        printerCommandsList.add(ReceiptRenderer.imageCommand(acceptedHereResource,
                ImageAlignment.center));

        printerCommandsList.add(ReceiptRenderer.imageCommand(qrCodeResource,
                ImageAlignment.center));
        printerCommandsList.add(ReceiptRenderer.blankLinesCommand(4));

        printerCommandsList.add(ReceiptRenderer.textCommand(30,
                "Bold", "Monospace", merchantDetail,
                TextAlignment.center, this));
        printerCommandsList.add(ReceiptRenderer.blankLinesCommand(3));

        printerCommandsList.add(ReceiptRenderer.textCommand(30,
                "Bold", "Monospace", mobileNoDetail,
                TextAlignment.center, this));
        printerCommandsList.add(ReceiptRenderer.blankLinesCommand(4));

        printerCommandsList.add(ReceiptRenderer.imageCommand(cobrandedResource,
                ImageAlignment.center));
        printerCommandsList.add(ReceiptRenderer.blankLinesCommand(4));
        // width1 and height1 come from the screen size read in activityLoaded, so the poster is
        // rendered at display size.
        return pop.generateBitmap(printerCommandsList, width1, height1);
    }


    /**
     * Only a BitmapDrawable can be exported. Any other drawable, or none, returns null. Each call
     * writes a new file, because the name carries the current time in milliseconds. Any write or
     * Uri failure is swallowed and also yields null.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bitmap = bitmapDrawable.getBitmap();
            try {
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "QR_image_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                // From API 24 a content Uri comes from FileProvider, whose authority must match
                // the provider declared for the app. Older versions get a plain file Uri.
                bmpUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this,
                        "com.ta.wallet.tawallet.fileprovider", file)
                        : Uri.fromFile(file);
            } catch (Exception ignored) {
            }
        }
        return bmpUri;
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, and the base class's dialog is dismissed so it
        // does not stay open after the activity leaves the foreground.
        view_paused();
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // view_resumed is called only after the platform has finished resuming the activity.
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed again on stop, which covers one shown after the last pause.
        view_stopped(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Bitmap overload of the export above, used for the composed poster. A null bitmap or a failed
     * write is caught, and the method returns null, so the share click does nothing.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "QR_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this,
                    "com.ta.wallet.tawallet.fileprovider", file)
                    : Uri.fromFile(file);
        } catch (Exception ignored) {
        }
        return bmpUri;
    }
}
