/*
 * Button that, when inflated from XML, picks its typeface from the language id held by the
 * application object: ids 3 and 4 load font files from assets, ids 1, 2 and 5 use the system
 * sans-serif, and any other id keeps the default typeface.
 */
package com.ta.wallet.tawallet.agent.Controller.parent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;

public class CustomAppCompatButton extends AppCompatButton {
    /**
     * Set in setTypeface; the application context must be a GlobalClass, or the cast throws
     * ClassCastException.
     */
    GlobalClass globalClass;
    public CustomAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    /**
     * Overloads the framework's setTypeface(Typeface) with a Context parameter; the calls inside
     * the switch go to the framework version.
     */
    public void setTypeface(Context context) {
        globalClass = (GlobalClass) context.getApplicationContext();
        int lang = globalClass.getLanguageId();
          switch (lang)
            {
                case 1:
                {
                    setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                }
                break;
                case 2:
                {
                    setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                }
                break;
                case 3:
                {
                    // The font is loaded from the app's assets each time a button is constructed.
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "ramabhadra.ttf"));
                }
                break;
                case 4:
                {
                    setTypeface(Typeface.createFromAsset(getContext().getAssets(),  "asunaskh.ttf"));
                }
                break;
                case 5:
                {
                    setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                }
                break;

            }
    }
}
