/*
 * Two static helpers: one title-cases a string word by word, and the other picks a random color
 * from an array resource whose name is built from a type string.
 */
package com.ta.wallet.tawallet.agent.Controller.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public class MaterialColors {

    public static  String toTitleCase(String givenString) {
        if (givenString == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder(givenString);
        // Example: "hELLO  wORLD" becomes "Hello  World"; whitespace runs are kept as they are,
        // and a null input returns null.
        boolean wasWhiteSpace = true;   // first char of string
        int length = stringBuilder.length();
        for (int i = 0; i < length; i++) {
            char c = stringBuilder.charAt(i);
            if (wasWhiteSpace) {
                if (!Character.isWhitespace(c)) {
                    stringBuilder.setCharAt(i, Character.toTitleCase(c));
                    wasWhiteSpace = false;
                }
            } else {
                if (Character.isWhitespace(c)) {
                    wasWhiteSpace = true;
                } else {
                    stringBuilder.setCharAt(i, Character.toLowerCase(c));
                }
            }
        }
        return stringBuilder.toString();
    }
    public static int getMaterialColor(String typeColor, Context context) {
        // The array is looked up by name at runtime; if no resource matches, the id is 0 and the
        // method returns gray.
        int iResId = context.getResources().getIdentifier("mdcolor_" + typeColor, "array", context.getPackageName());
        int iColor = Color.GRAY;
        if (iResId != 0) {
            TypedArray arrayColors = context.getResources().obtainTypedArray(iResId);
            // Math.random is below 1, so the index falls between 0 and length-1, and each call may
            // return a different color.
            int index = (int) (Math.random() * arrayColors.length());
            iColor = arrayColors.getColor(index, Color.GRAY);
            // Recycled after the read, as TypedArray requires.
            arrayColors.recycle();
        }
        return iColor;
    }
}
