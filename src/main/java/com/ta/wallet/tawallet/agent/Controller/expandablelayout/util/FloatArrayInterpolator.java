/*
 * Maps an animation fraction in 0..1 onto a curve given as sample values spaced evenly along the
 * input, blending linearly between the two samples on either side of t, with inputs at or beyond
 * either end clamped to 0 and 1; subclasses supply the table.
 */
package com.ta.wallet.tawallet.agent.Controller.expandablelayout.util;

import android.view.animation.Interpolator;

/*
    Interpolates linearly between evenly spaced values
 */
abstract class FloatArrayInterpolator implements Interpolator{

    private final float[] values;
    private final float step;

    public FloatArrayInterpolator(float[] values) {
        this.values = values;
        // Input width of one segment between samples; with 5 values it is 0.25.
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float t) {
        if (t >= 1) {
            return 1;
        } else if (t <= 0) {
            return 0;
        } else {
            // Segment index, capped at length-2 so pos+1 stays inside the array. Example with 5
            // values and t=0.6: pos=(int)2.4=2, quantized=0.5, diff=0.1, so the result is
            // values[2] plus 0.4 of the gap to values[3].
            int pos = Math.min((int) ((values.length - 1) * t), values.length - 2);
            float quantized = pos * step;
            float diff = t - quantized;
            float result = diff * (values[pos + 1] - values[pos]);
            result /= step;
            return result + values[pos];
        }
    }
}
