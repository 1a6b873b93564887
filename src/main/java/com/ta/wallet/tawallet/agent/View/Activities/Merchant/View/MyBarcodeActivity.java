/*
 * Shows a merchant's name, ID and a PDF417 barcode, all taken from the launching intent's
 * "merchantname", "merchantid" and "barcode" extras. activityLoaded fills the text views bound in
 * findViews. It then calls showBarcode, which uses generateBarcodeBitmap to encode with ZXing and
 * copy each matrix cell into an ARGB bitmap as a black or white pixel.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Merchant.View;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

public class MyBarcodeActivity extends AgentBaseActivity {
    ImageView barcodeImage;
    AppCompatTextView merchantNameText, merchantIdText;

    /**
     * Returns null when ZXing cannot encode the data. showBarcode treats null as leaving the image
     * view unchanged.
     */
    private Bitmap generateBarcodeBitmap(String data) {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix;
        try {
            // 400 and 150 are only size hints to the writer, so the width and height actually used
            // are read back from the matrix below.
            matrix = writer.encode(data, BarcodeFormat.PDF_417, 400, 150);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so cell (x, y) lands at y * width + x. For width 400,
            // cell (3, 2) goes to index 803.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y)
                        ? Color.BLACK
                        : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width because the rows were packed with no padding between them.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    private void showBarcode(ImageView target, String data) {
        Bitmap bitmap = generateBarcodeBitmap(data);
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }


    @Override
    public void activityLoaded() {
        String merchantname = this.getIntent().getStringExtra("merchantname");
        String barcode = this.getIntent().getStringExtra("barcode");
        String merchantid = this.getIntent().getStringExtra("merchantid");
        merchantIdText.setText(merchantid);
        merchantNameText.setText(merchantname);
        showBarcode(barcodeImage, barcode);
    }

    @Override
    public void findViews() {
        barcodeImage = findViewById(R.id.evd_barcode_iv);
        merchantIdText = findViewById(R.id.scheme_value_tv);
        merchantNameText = findViewById(R.id.dept_value_tv);
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public int getView() {
        return R.layout.activity_my_barcode;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "My Barcode";
    }

}
