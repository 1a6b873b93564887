/*
 * Masks text on screen by wrapping it in a CharSequence of the same length in which every
 * character reads as a bullet, so the underlying text is untouched and only what is displayed
 * changes. Focus changes have no effect on the masking.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public class DotPasswordTransformation implements TransformationMethod {

    private final char maskChar = '\u2022'; // Bullet character

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A new wrapper is made on each call; it holds the source and reads its length when asked,
        // rather than copying it.
        return new MaskedSequence(source);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        // Do nothing
    }

    private class MaskedSequence implements CharSequence {
        private final CharSequence source;

        public MaskedSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return maskChar; // Return the bullet character
        }

        @Override
        public int length() {
            // Matching the source length keeps cursor and selection offsets aligned with the real
            // text.
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Slices stay masked, since the result wraps the source's slice in another
            // MaskedSequence.
            return new MaskedSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // Built only from the bullet, so converting to a String never yields any of the
            // source's characters.
            StringBuilder sb = new StringBuilder(length());
            for (int i = 0; i < length(); i++) {
                sb.append(maskChar);
            }
            return sb.toString();
        }
    }
}
