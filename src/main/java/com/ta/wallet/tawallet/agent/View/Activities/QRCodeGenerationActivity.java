/*
 * Encodes the user's id, mobile number and name into a QR code, shows it and lets the user share
 * it as a PNG image. activityLoaded joins the three values with commas and Base64-encodes the
 * UTF-8 bytes. It sizes the code from the screen, hands both to QRCodeEncoder and puts the
 * resulting bitmap into qrImageView. The share listener calls getLocalBitmapUri, which saves the
 * bitmap then held by qrImageView as a file and returns a URI for it; the share chooser is sent
 * only when a URI comes back. findViews must run before activityLoaded and
 * intializeEditableFields, which both use the bound views.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.QRCodeEncoder;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class QRCodeGenerationActivity extends AgentBaseActivity {
    ImageView qrImageView;
    CustomTextView greetingText,qrTextView;
    ImageButton shareButton;
    String qrContent = "";


    @Override
    public void activityLoaded()
    {
        greetingText.setText(getAppropriateLangText("hiUser", gv.getUserName()));
        Bitmap qrHeader = BitmapFactory.decodeResource(getResources(),R.drawable.qrimageheader);
        Bitmap cobranded = BitmapFactory.decodeResource(getResources(),R.drawable.cobranded);
        Bitmap acceptedhere = BitmapFactory.decodeResource(getResources(),R.drawable.acceptedhere);
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // For id 42, mobile 9000000001 and name Ann this gives "42,9000000001,Ann".
        String userDetails = gv.getUserId()+","+gv.getMobileNumber()+","+gv.getUserName();
        // Base64.DEFAULT wraps output lines at 76 characters and ends with a newline, so the
        // encoded text passed to the encoder contains line breaks.
        String base64UserDetails = Base64.encodeToString(userDetails.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);

        Display display = manager.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);

        int width = point.x;
        int height = point.y;
        int smallerDim = width < height ? width : height;

        // Three quarters of the smaller screen side in integer arithmetic: a 1080 x 1920 screen
        // gives 1080 * 3 = 3240, then 3240 / 4 = 810 pixels; multiplying first keeps truncation to
        // the single final division.
        smallerDim = smallerDim * 3/4;

        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(base64UserDetails, null,
                "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), smallerDim);
        try
        {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            qrImageView.setImageBitmap(bitmap);
        } catch (WriterException e1)
        {
        }
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reads the bitmap back from qrImageView at tap time; when the result is null the
                // tap does nothing.
                Uri bmpUri = getLocalBitmapUri(qrImageView);
                if (bmpUri != null)
                {
                    // Construct a ShareIntent with link to image
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getAppropriateLangText("usersQRCode", gv.getUserName(), getString(R.string.app_name)));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // The wildcard image type lets any app that accepts images appear in the
                    // chooser.
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share QR Code via"));
                }
            }
        });
    }

    @Override
    public void findViews()
    {
        qrImageView = findViewById(R.id.imageView1);
        greetingText = findViewById(R.id.tvHaiUser);
        qrTextView = findViewById(R.id.qrtext);
        shareButton = findViewById(R.id.sharebutton);
    }

    /**
     * Returns null when the view holds no BitmapDrawable. Otherwise each call writes a new file
     * named QR_image_ plus the current time in milliseconds, so repeated shares leave separate
     * files.
     */
    public Uri getLocalBitmapUri(ImageView imageView)
    {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable)
        {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try
        {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "QR_image_" + System.currentTimeMillis() + ".png");

            FileOutputStream out = new FileOutputStream(file);
            // For PNG the quality argument has no effect, since the format is lossless.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            // The stream is closed before the URI is built so the file is fully written when the
            // receiving app opens it.
            out.close();

            // From API 24 a content URI is built through FileProvider, and this authority must
            // match the provider declared for the app. Lower levels use a plain file URI.
            if(Build.VERSION.SDK_INT>=24)
                bmpUri = FileProvider.getUriForFile(this,"com.ta.wallet.tawallet.fileprovider",file);
            else
                bmpUri = Uri.fromFile(file);


        } catch (Exception e){}
        // Also null when writing the file or building the URI throws, since the catch leaves
        // bmpUri unset.
        return bmpUri;
    }

    @Override
    public int getView()
    {
        return R.layout.generate_qr_code_main;
    }

    @Override
    public void intializeEditableFields()
    {
        qrTextView.setText(getAppropriateLangText("qrtext"));
    }

    @Override
    public boolean isToolBarBackButton()
    {
        return true;
    }

    @Override
    public String pageTitle()
    {
        return getAppropriateLangText("myqrcode");
    }

}
