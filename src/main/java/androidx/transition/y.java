/*
 * Static facade that forwards each View operation to one e0 instance chosen at class load: d0 on
 * API 29 and newer, c0 below. Callers therefore never branch on the SDK level. Its two Property
 * objects let animators drive the alpha path through c and g, and the clip bounds through u.s and
 * u.t0.
 */
package androidx.transition;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

class y {
    private static e0 a;
    static final Property<View, Float> b;
    static final Property<View, Rect> c;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            a = new d0();
        } else {
            a = new c0();
        }
        // set unboxes its value, so animating with a null Float throws a NullPointerException.
        b = new Property<View, Float>(Float.class, "translationAlpha") {
            @Override
            public Float get(View object) {
                return Float.valueOf(y.c(object));
            }

            @Override
            public void set(View object, Float value) {
                y.g(object, value.floatValue());
            }
        };
        c = new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(View view) {
                return androidx.core.view.u.s(view);
            }

            @Override
            public void set(View view, Rect clipBounds) {
                androidx.core.view.u.t0(view, clipBounds);
            }
        };
    }

    static void a(View view) {
        a.a(view);
    }

    /**
     * Returns a new w wrapping the view on every call; nothing is cached.
     */
    static x b(View viewTreeView) {
        return new w(viewTreeView);
    }

    static float c(View view) {
        return a.b(view);
    }

    /**
     * Likewise builds a new g0 for the host on each call.
     */
    static h0 d(View host) {
        return new g0(host);
    }

    static void e(View view) {
        a.c(view);
    }

    static void f(View v, int left, int top, int right, int bottom) {
        a.d(v, left, top, right, bottom);
    }

    static void g(View view, float alpha) {
        a.e(view, alpha);
    }

    static void h(View view, int left) {
        a.f(view, left);
    }

    static void i(View view, Matrix matrix) {
        a.g(view, matrix);
    }

    static void j(View view, Matrix inverseMatrix) {
        a.h(view, inverseMatrix);
    }
}
