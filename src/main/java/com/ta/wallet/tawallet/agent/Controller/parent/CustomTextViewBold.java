/*
 * Text view that always gets a bold face, chosen from the language id read from GlobalClass when
 * the view is constructed.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class CustomTextViewBold extends AppCompatTextView {
    GlobalClass globalClass;
    public CustomTextViewBold(Context context) {
        super(context);
        setTypeface(context);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public void setTypeface(Context context) {
        // The cast throws ClassCastException unless the application object is a GlobalClass.
        globalClass = (GlobalClass) context.getApplicationContext();
        int lang = globalClass.getLanguageId();
        switch (lang)
        {
            case 3:
                // The asset font is regular, so BOLD is requested as a style, and TextView then
                // fakes the bold weight if the face lacks it.
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "ramabhadra.ttf"), Typeface.BOLD);
                break;
            case 4:
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "asunaskh.ttf"), Typeface.BOLD);
                break;
            default:
                // Every other id, including 1, 2 and 5, uses a bold font file, so no extra style
                // is requested.
                setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "helvetica_neue_bold.ttf"));
                break;
        }
    }
}
