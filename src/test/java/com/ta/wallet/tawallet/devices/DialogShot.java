package com.ta.wallet.tawallet.devices;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.ta.wallet.tawallet.AppDriver;

import java.io.File;
import java.io.FileOutputStream;

/** A PNG of the dialog now showing (its own window), drawn as AppDriver draws a screen. */
final class DialogShot {
    static void take(String name) throws Exception {
        View root = AppDriver.latestDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the window lays the dialog out again at its own size (a later tap finds its views where they show)
        root.requestLayout();
    }
}
