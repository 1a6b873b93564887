/*
 * Downloads an image from the first URL passed to execute on a background thread, decodes it into
 * a Bitmap, and then sets it on the given ImageView on the UI thread.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    ImageView imageView;

    public ImageLoadTask(ImageView imageView){
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        String url = strings[0];
        Bitmap logo = null;
        try {
            try (InputStream in = new URL(url).openStream()) {
                logo = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when opening, reading or decoding fails, so the ImageView is then set to show
        // no image.
        return logo;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
