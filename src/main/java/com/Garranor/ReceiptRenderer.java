/*
 * Builds receipt images from command arrays. textCommand, imageCommand and blankLinesCommand
 * return String arrays tagged "*TXT", "*IMG" and "*BLN". renderBitmap draws a list of these top to
 * bottom on a white 384 by 6000 canvas, moving a y cursor down after each one. It then copies the
 * canvas into a bitmap cut to the final cursor height. Static fields such as typeface and
 * recordedArgs are shared by all callers.
 */
package com.Garranor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Base64;

import com.Utils.ImageAlignment;
import com.Utils.TextAlignment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ReceiptRenderer {
    /**
     * When non-null, replaces the per-line typeface on every text line.
     */
    static Typeface typeface;
    /**
     * Canvas width and height; renderBitmap also uses the literal 384 for the output width.
     */
    static int width = 384;
    static int maxHeight = 6000;

    static int defaultMargin = 30;

    static ArrayList<String> recordedArgs = new ArrayList<String>();
    static ArrayList<String> Cmds = new ArrayList<String>();
    static ArrayList<String> fontStyleNames = new ArrayList<String>();
    static ArrayList<String> fontFamilies = new ArrayList<String>();

    static int count = 0;

    static Bitmap fullBitmap = Bitmap.createBitmap(width, maxHeight, Bitmap.Config.ARGB_8888);

    /**
     * Default Paint, black, used for the top rule, the bottom fill, images and blank-line text.
     */
    static Paint linePaint = new Paint();

    static Bitmap currentImage;

    int flags = 0;
    int spare1 = 0;
    int spare2 = 0;

    public static String[] textCommand(int txtSize, String fontStyle, String fontFamily, String text, String align, Context context) {

        ArrayList<String> argsList = new ArrayList<String>();

        // An unmatched style name passes through unchanged and later reaches Integer.parseInt in
        // renderBitmap, which throws unless the name is already a number.
        if(fontStyle.equals("Normal")) {
             fontStyle = String.valueOf(Typeface.NORMAL);
        } else if(fontStyle.equals("Bold")) {
            fontStyle = String.valueOf(Typeface.BOLD);
        }else if(fontStyle.equals("Italic")) {
            fontStyle = String.valueOf(Typeface.ITALIC);
        }else if(fontStyle.equals("Bold & Italic")) {
            fontStyle = String.valueOf(Typeface.BOLD_ITALIC);
        }


        // Keeps only the arguments of the latest call in the shared static list.
        recordedArgs.clear();
        recordedArgs.add(String.valueOf(txtSize));
        recordedArgs.add(fontStyle);
        recordedArgs.add(fontFamily);
        recordedArgs.add(text);
        recordedArgs.add(align);

        // The order tag, size, style, family, text, align is the index layout renderBitmap reads.
        String[] ar = {"*TXT",String.valueOf(txtSize),fontStyle,fontFamily,text,align};
        String S = String.valueOf(txtSize);
        return ar;
    }

    @SuppressLint("NewApi")
    public static Bitmap renderBitmap(List<String[]> txt) {

        Bitmap bmp = Bitmap.createBitmap(width, maxHeight,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        TextPaint paint = new TextPaint();
        // One-pixel rule across the top of the canvas.
        canvas.drawRect(0, 0, 384, 1, linePaint);
        int ycord = 30;// line space
        int xcord=0;

        for (String[] line: txt
        ) {

            // Tags are compared by reference, so a line is recognised only when its tag is the
            // same literal the command methods use; an equal string built at runtime matches no
            // branch and is skipped.
            if (line[0] == "*TXT") {
                paint.setTextSize(Float.parseFloat(line[1]));//txt size

                Typeface tf = Typeface.create(line[3], Integer.parseInt(line[2]));//Typeface style and type
                paint.setTypeface(tf);

                if (typeface != null) {
                    paint.setTypeface(typeface);//import font
                }
                if (line[5].equals(TextAlignment.center)) {//align
                    xcord = canvas.getWidth()/2;
                    paint.setTextAlign(Paint.Align.CENTER);
                }
                else
                {
                    // Any other alignment, right included, sets neither x nor text alignment, so
                    // the line reuses those left by the previous line.
                    if (line[5].equals(TextAlignment.left)) {//align
                        paint.setTextAlign(Paint.Align.LEFT);
                        xcord = 0;
                    }
                }
                canvas.drawText(line[4],xcord,ycord,paint);//text string
                // Every text line advances at least 20 pixels, or its text size if larger.
                ycord = ycord + Math.max(20, (int) Math.ceil(paint.getTextSize()));
            }
            else if (line[0] == "*IMG"){
                currentImage = decodeBase64Image(line[1]);
                // An image that fails to decode is skipped without moving the cursor.
                if (currentImage == null) {
                    continue;
                }
                int imgsize = currentImage.getHeight();

                // Also compared by reference, against the ImageAlignment constants; other values
                // keep the previous x. Centring a 200-pixel-wide image gives x 92.
                if(line[2] == ImageAlignment.center)
                {
                    xcord = (canvas.getWidth() - currentImage.getWidth())/2;
                }
                else if(line[2] == ImageAlignment.left){
                    xcord = 0;
                }
                canvas.drawBitmap(currentImage, xcord, ycord, linePaint);
                ycord = ycord + imgsize;
                String S = String.valueOf(ycord);
            }
            else if(line[0] == "*BLN") {
                int newlineNum = Integer.parseInt(line[1]);
                String NL = newLines(newlineNum);
                canvas.drawText(NL,0,ycord,linePaint);
                // Each blank line adds 10 pixels, so 3 lines move the cursor down 30.
                ycord = ycord + (newlineNum*10);
            }
        }

        // Fills from the last x to the right edge, starting one row above the cursor; the copy
        // below keeps only rows above ycord, so just that first row survives.
        canvas.drawRect(xcord, ycord - 1, 384, ycord + 500,linePaint);
        // Output height equals the final cursor, so an empty command list gives a 384 by 30
        // bitmap.
        Bitmap p = Bitmap.createBitmap(384, ycord, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(p);

        ByteBuffer beforeBuffer = ByteBuffer.allocate(bmp.getByteCount());
        bmp.copyPixelsToBuffer(beforeBuffer);
        byte[] byteArray = beforeBuffer.array();

        ByteArrayOutputStream stream=new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG,100,stream);

        // Drawing at the origin copies the canvas's top ycord rows into p.
        c.drawBitmap(bmp, 0, 0, null);

        ByteBuffer beforeBuffer1 = ByteBuffer.allocate(p.getByteCount());
        p.copyPixelsToBuffer(beforeBuffer1);
        byte[] byteArray1 = beforeBuffer1.array();

        ByteArrayOutputStream stream1=new ByteArrayOutputStream();
        p.compress(Bitmap.CompressFormat.PNG,100,stream1);

        return p;
    }

    @SuppressLint("NewApi")
    private static Bitmap decodeBase64Image(String base64Image) {//string base64
        byte[] decodedByte;
        Bitmap bm = null;
       // Returns null both when Base64.decode throws on malformed input and when the bytes do not
       // decode as an image.
       try {
            decodedByte = Base64.decode(base64Image, Base64.DEFAULT);
            bm = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
           String e1 = e.getMessage();
        }
        return bm;
    }

    public static String[] blankLinesCommand(int newlinesCount) { //newlines

        String[] ar1 = {"*BLN",String.valueOf(newlinesCount)};
        return ar1;
    }

    public static String[] imageCommand(String imageBase64String, String alignment){ //image

        String[] ar2 = {"*IMG",imageBase64String,alignment};
        return ar2;
    }

   /**
    * A zero or negative count gives an empty string.
    */
   private static String newLines(int newlinesCount){
        String newLines = "";
        for(int i=0; i<newlinesCount; i++){
            newLines = newLines + "\n";
        }
        return newLines;
    }
}
