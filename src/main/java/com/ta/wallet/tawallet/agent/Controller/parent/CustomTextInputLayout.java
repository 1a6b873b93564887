/*
 * TextInputLayout that chooses its typeface from the app's language id when it is constructed.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class CustomTextInputLayout extends TextInputLayout {
    GlobalClass globalClass;
    public CustomTextInputLayout(Context context) {
        super(context);
        setTypeface(context);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public void setTypeface(Context context) {
        // The cast throws ClassCastException unless the application object is a GlobalClass.
        globalClass = (GlobalClass) context.getApplicationContext();
        int lang = globalClass.getLanguageId();
        // Ids 1, 2 and 5 use the system sans-serif, while 3 and 4 load a font file from assets.
        // Any other id keeps the inherited typeface.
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
