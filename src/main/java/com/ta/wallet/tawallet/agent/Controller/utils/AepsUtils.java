/*
 * Static helpers for an AEPS flow: fixed key and token strings, locale and device descriptions,
 * UTF-8 encoding of an options string, and the wiring that splits Aadhaar number entry across
 * three four-digit fields.
 */
package com.ta.wallet.tawallet.agent.Controller.utils;

import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class AepsUtils {

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_TOKEN = "YOUR_APP_TOKEN";

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getAppToken() {
        return APP_TOKEN;
    }

    public static String getLocaleConfig() {
        // Locale.toString gives the language_COUNTRY form, such as en_IN.
        return Locale.getDefault().toString();
    }

    public static String getDeviceConfig() {
        // Manufacturer and model, joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static byte[] getOptionBytes(String options) {
        return encode(options);
    }

    public static byte[] encode(String value) {
        // A null value throws NullPointerException; getOptionBytes passes its argument straight
        // through to here.
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The Aadhaar number is typed in groups of four digits; a full group moves the cursor to the
     * next field. The labels show the separators between the groups.
     */
    public static void setupAadhaarFields(Activity activity, EditText part1, EditText part2, EditText part3, TextView label1, TextView label2) {
        final EditText[] parts = {part1, part2, part3};
        for (int i = 0; i < parts.length; i++) {
            parts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            // The LengthFilter caps each field at four characters, so the three fields together
            // hold twelve digits.
            parts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            // The last field has no successor, so filling it moves focus nowhere.
            final EditText next = i + 1 < parts.length ? parts[i + 1] : null;
            parts[i].addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Focus moves when the text reaches exactly four characters, whether typed or
                    // pasted; deleting never moves focus back.
                    if (s.length() == 4 && next != null) next.requestFocus();
                }
            });
        }
        // Both separator labels are set to a hyphen, replacing any text set in the layout.
        label1.setText("-");
        label2.setText("-");
    }

    public static class AadhaarValidator {
        public static boolean isValid(String number) {
            // Delegates to the AadhaarValidator in the Controller package; this nested class only
            // makes it reachable through AepsUtils.
            return com.ta.wallet.tawallet.agent.Controller.AadhaarValidator.isValid(number);
        }
    }
}
