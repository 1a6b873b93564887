/*
 * Turns a bitmap into a length-prefixed 1-bit raster. toPrintData crops to the box holding pure
 * Color.BLACK pixels via findBounds. It packs each cropped row into 48 bytes at one bit per pixel,
 * leftmost pixel in the high bit, drops the first and last rows, and prefixes a two-byte
 * little-endian length. Intermediate results pass through static fields here and in
 * com.Utils.CropBounds, so every instance shares that state.
 */
package com.Garranor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BitmapPrintActivity extends Activity {

    /**
     * Holds the last crop as bottom, left, right, top, in the order findBounds returns it.
     */
    static int[] cropBounds = new int[4];
    /**
     * Overwritten by every toPrintData and bitmapToBytes call; bitmapToBytes sets the width to 384
     * whatever the bitmap's size.
     */
    static int bitmapWidth,bitmapHeight;

    /**
     * A column is blank unless some pixel equals opaque Color.BLACK exactly, so near-black grey
     * counts as blank.
     */
    private boolean isBlankColumn(Bitmap bmp, int x) {
        for(int y = 0; y < bmp.getHeight(); y++) {
            if(bmp.getPixel(x, y) == Color.BLACK)
                return false;
        }
        return true;
    }

    private boolean isBlankRow(Bitmap bmp, int y) {
        for(int x = 0; x < bmp.getWidth(); x++)
            if(bmp.getPixel(x, y) == Color.BLACK)
                return false;
        return true;
    }

    // Two-byte length header, low byte first
    private byte[] lengthHeader(int lengthData) {
        byte[] sendData = null;
        // Example: 1000 is hex 3e8, padded to 03e8. That gives bytes 03 E8, reversed to E8 03.
        // Only the low 16 bits fit the two-byte header.
        String strLenHex = Integer.toHexString(lengthData & 0xFFFF);
        // Pads to four hex digits so exactly two bytes come out: for 96, "60" becomes "0060",
        // giving bytes 00 60, sent as 60 00.
        while(strLenHex.length() < 4)
        {
            strLenHex = "0" + strLenHex;
        }
        System.out.println(strLenHex);
        String val2 = strLenHex.substring(0,2);
        String val3 = strLenHex.substring(2,4);
        System.out.println("Val2:"+ val2+"\n Val3:"+val3);
        byte[] bytesReverse = hexStringToBytes(strLenHex);
        byte[] bytes = new byte[bytesReverse.length];
        int cnt=0;
        // Reverses the big-endian pair so the low byte goes first.
        for (int i = bytesReverse.length-1; i >= 0; i--) {
            bytes[cnt] = bytesReverse[i];
            cnt++;
        }
        sendData = bytes;
        return sendData;
    }

    //Convert Bitmap to Byte
    private byte[] bitmapToBytes(Bitmap bysptmp) {
        List<String> sptTmp = new ArrayList<>();
        int s;
        bitmapHeight = bysptmp.getHeight();
        // Rows are fixed at 384 pixels, so at 8 pixels per byte each row yields exactly 48
        // entries, the stride packRows reads. Columns past the bitmap's width count as white, and
        // columns beyond 384 are ignored.
        bitmapWidth = 384;
        for (int hight = 0; hight < bitmapHeight; hight++) {
            int M = 0;
            byte m = 0x00;
            for (int width = 0; width < bitmapWidth; width++) {
                int ncPiex = width < bysptmp.getWidth() ? bysptmp.getPixel(width, hight) : Color.WHITE;
                // Only opaque black sets the bit. Any other colour leaves it at 0.
                if (ncPiex == Color.BLACK) {
                    s = 0x01;
                    // The first pixel lands in bit 7: black followed by seven whites gives 0x80,
                    // stored as the string "-128" after the byte cast.
                    m = (byte) (m | (s << (7 - M)));
                }
                M++;
                M = (byte) M;
                if (M == 8) {
                    sptTmp.add(String.valueOf(m));
                    M = 0;
                    m = 0x00;
                }
            }
            // Never true at width 384, which is a multiple of 8.
            if (M != 0) {
                sptTmp.add(String.valueOf(m));
            }

        }
        String[] bizPicture = sptTmp.toArray(new String[sptTmp.size()]);
        byte[] bysptCont = packRows(bitmapWidth, bitmapHeight, bizPicture);
        return bysptCont;
    }

    //Find the bounds of the bitmap for cropping
    private int[] findBounds(Bitmap bmp) {
        int bounds[] = new int[4];

        // Each loop stops at the first non-blank line; on an all-blank bitmap left and top run up
        // to the width and height, while right and bottom end at -1.
        for(com.Utils.CropBounds.left = 0; com.Utils.CropBounds.left < bmp.getWidth(); com.Utils.CropBounds.left++) { // left bound
            if(!isBlankColumn(bmp, com.Utils.CropBounds.left))
                break;
        }

        for(com.Utils.CropBounds.right = bmp.getWidth() - 1; com.Utils.CropBounds.right >= 0; com.Utils.CropBounds.right--) { // right bound
            if(!isBlankColumn(bmp, com.Utils.CropBounds.right))
                break;
        }

        for(com.Utils.CropBounds.top = 0; com.Utils.CropBounds.top < bmp.getHeight(); com.Utils.CropBounds.top++) { // top bound
            if(!isBlankRow(bmp, com.Utils.CropBounds.top))
                break;
        }

        for(com.Utils.CropBounds.bottom = bmp.getHeight() - 1; com.Utils.CropBounds.bottom >= 0; com.Utils.CropBounds.bottom--) { // buttom bound
            if(!isBlankRow(bmp, com.Utils.CropBounds.bottom))
                break;
        }

        // right is -1 only when every column is blank, and toPrintData then returns just the
        // header 00 00.
        if(com.Utils.CropBounds.right == -1) return null; // empty image

        bounds[0] = com.Utils.CropBounds.bottom; // bottom
        bounds[1] = com.Utils.CropBounds.left;  // left
        bounds[2] = com.Utils.CropBounds.right;  // right
        bounds[3] = com.Utils.CropBounds.top;  // top
        return bounds;
    }

    // Packs the row bytes (48 per row) into one array
    private byte[] packRows(int widthpx, int heightpx, String[] bysptCont) {
        String[] bgasd = new String[heightpx];
        byte[] bysptCont1 = new byte[heightpx * 48];
        int n = 0;
        for (int p = 0; p != heightpx; p++) {
            bgasd[p] = "";
            for (int q = 0; q != 48; q++) {
                // Reads entry p*48+q, so the input must hold at least heightpx*48 entries;
                // parseInt turns each signed decimal string back into its byte.
                String byteCon = bysptCont[p * 48 + q];
                byte bytByteCon = (byte) Integer.parseInt(byteCon);
                bysptCont1[n] = bytByteCon;
                n = n + 1;
            }
        }
        return bysptCont1;
    }


    private byte[] hexStringToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Needs an even-length string of hex digits; lengthHeader always passes four.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Writes txt2 first and then txt1; toPrintData passes the header as txt2 so it leads.
     */
    private byte[] concatHeader(byte[] txt1, byte[] txt2){
        byte[] plaintText = new byte[txt1.length+txt2.length];
        int cnt=0;
        for (int i = 0; i < txt2.length; i++) {
            plaintText[i] = txt2[i];
        }
        for (int i = txt2.length; i < plaintText.length; i++) {
            plaintText[i] = txt1[cnt];
            cnt++;
        }
        return plaintText;
    }

    private byte[] trimMargin(byte []bytearray) {
        // Drops the first and last 48-byte rows: 144 bytes keep the middle 48, and fewer than 96
        // give an empty array.
        byte[] encByte1 = new byte[Math.max(0, bytearray.length - 96)];
        for (int i = 48; i < bytearray.length-48; i++) {
            encByte1[i - 48] = bytearray[i];
        }
        return encByte1;
    }

    public byte[] toPrintData(Bitmap tmp) {
        byte[] finalData, header, finalBitmapFile;
        int[] bounds = findBounds(tmp);
        if (bounds == null) return lengthHeader(0);
        cropBounds = bounds;
        bitmapHeight = cropBounds[0] + cropBounds[1];
        bitmapWidth = cropBounds[2];
        // Width and height include both edges: left 10, right 99, top 5, bottom 44 give a 90 by 40
        // bitmap.
        Bitmap croppedImage = Bitmap.createBitmap(tmp, cropBounds[1], cropBounds[3],
                cropBounds[2] - cropBounds[1] + 1, cropBounds[0] - cropBounds[3] + 1);
        //Bitmap to byte(remove margin)
        byte[] byteData = bitmapToBytes(croppedImage);
        byteData = trimMargin(byteData);
        int bitdata_len = byteData.length ;
        System.out.println("Length "+bitdata_len);

        // Continuing that example, 40 rows give 1920 bytes, 1824 after trimming, so the header is
        // 0x0720 sent as 20 07, and the result is 1826 bytes.
        header = lengthHeader(bitdata_len);

        finalData = new byte[bitdata_len+header.length];

        finalBitmapFile = concatHeader(byteData,header);

        return finalBitmapFile;
    }
}
