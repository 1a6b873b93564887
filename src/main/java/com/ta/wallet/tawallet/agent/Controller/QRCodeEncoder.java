/*
 * Turns a text into a square black-and-white bitmap in the barcode format named in the
 * constructor. encodeAsBitmap adds a UTF-8 hint only when some character lies above 0xFF, asks
 * zxing for a bit matrix of the requested size, and copies each module into an ARGB pixel array.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes text as a square barcode bitmap of the given dimension. Only the "TEXT_TYPE" content
 * type is used, so the bundle is not read.
 */
public class QRCodeEncoder {
    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
        this.contents = data;
        // valueOf needs an exact BarcodeFormat constant name: "QR_CODE" works, "qr" throws
        // IllegalArgumentException here.
        this.format = BarcodeFormat.valueOf(format);
        this.dimension = dimension;
    }

    public Bitmap encode() throws WriterException {
        return encodeAsBitmap();
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        if (contents == null) {
            return null;
        }
        // Stays null for text made only of characters up to 0xFF, which zxing encodes with its
        // default character set; "abc" gets no hint.
        Map<EncodeHintType, Object> hints = null;
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                hints = new EnumMap<>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major layout: pixel (x, y) sits at y * width + x, so (3, 2) in a 100-wide matrix is
        // index 203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
