/*
 * Text view whose typeface follows the language id read from GlobalClass when the view is
 * constructed.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class CustomTextView extends AppCompatTextView {
    GlobalClass globalClass;
    public CustomTextView(Context context) {
        super(context);
        setTypeface(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public void setTypeface(Context context) {
        // The cast throws ClassCastException unless the application object is a GlobalClass.
        globalClass = (GlobalClass) context.getApplicationContext();
        int lang = globalClass.getLanguageId();
        // Ids 1, 2 and 5 map to system sans-serif, and 3 and 4 to asset fonts. Other ids leave the
        // typeface set by the layout or theme in place.
        switch (lang)
        {
            case 1:
            case 2:
            case 5:
                setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                break;
            case 3:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "ramabhadra.ttf"));
                break;
            case 4:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "asunaskh.ttf"));
                break;
        }
    }
}
