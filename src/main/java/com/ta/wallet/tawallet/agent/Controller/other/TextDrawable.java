/*
 * Shape drawable that fills a rectangle, rounded rectangle or oval with one color and draws
 * centered text over it, with an optional border in a darker shade of the fill. Callers get a
 * factory from builder(), whose build switches to an oval and creates the drawable. The private
 * constructor copies the builder's settings into final fields and prepares the text and border
 * paints. At draw time a negative width or height is replaced by the bounds' size, and a negative
 * font size by half the smaller side.
 */
package com.ta.wallet.tawallet.agent.Controller.other;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final int color;
    /**
     * Width, height and font size of -1 (the builder defaults) mean they are derived from the
     * bounds when drawing; the intrinsic getters then return -1, which Drawable treats as having
     * no intrinsic size.
     */
    private final int height;
    private final int width;
    private final int fontSize;
    /**
     * Used only to round the border outline; the fill's corners come from the shape object.
     */
    private final float cornerRadius;
    private final RectShape shape;
    private final Paint textPaint;
    private final int borderWidth;
    private final Paint borderPaint;

    private TextDrawable(Builder builder) {
        // The shape is read twice: once for the superclass, which draws the fill, and once to
        // choose the border outline.
        super(Builder.getShape(builder));
        shape = Builder.getShape(builder);
        height = Builder.getHeight(builder);
        width = Builder.getWidth(builder);
        cornerRadius = builder.cornerRadius;
        // When the builder's flag is set, the text is upper-cased using the default locale.
        text = Builder.isToUpperCase(builder) ? Builder.getText(builder).toUpperCase() : Builder.getText(builder);
        color = Builder.getColor(builder);
        fontSize = Builder.getFontSize(builder);

        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(Builder.isBold(builder));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Builder.getFont(builder));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(Builder.getBorderWidth(builder));
        borderWidth = Builder.getBorderWidth(builder);
        borderPaint = new Paint();
        // The border uses the fill color darkened by 10%.
        borderPaint.setColor(darkenColor(color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // getPaint is the ShapeDrawable's fill paint, which is kept separate from the text paint.
        getPaint().setColor(color);
    }

    private void drawBorder(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // The inset of half the stroke keeps the stroke, which is centered on the path, inside the
        // bounds; for example, a width of 4 insets by 2 on each side, and integer division drops
        // the half for odd widths.
        rect.inset(borderWidth / 2, borderWidth / 2);

        // OvalShape and RoundRectShape both extend RectShape, so they are tested first and a plain
        // rectangle is the fallback.
        if (shape instanceof OvalShape) {
            canvas.drawOval(rect, borderPaint);
        } else if (shape instanceof RoundRectShape) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        } else {
            canvas.drawRect(rect, borderPaint);
        }
    }

    private int darkenColor(int color) {
        final float scale = 0.9f;  //fator between 0 to 1 decide darkness of the border
        // Example: fill 0xFF6040 gives rgb(229, 86, 57); alpha is dropped, so the border is
        // opaque.
        return Color.rgb(
                (int) (Color.red(color) * scale),
                (int) (Color.green(color) * scale),
                (int) (Color.blue(color) * scale));
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill is drawn first, then the border, then the text, so the text sits on top.
        super.draw(canvas);
        Rect r = getBounds();

        // draw border
        if (borderWidth > 0) {
            drawBorder(canvas);
        }

        // Translating to the bounds' corner lets the text be placed relative to the drawable;
        // restoreToCount undoes the translation.
        int count = canvas.save();
        canvas.translate(r.left, r.top);

        // draw text
        int width = this.width < 0 ? r.width() : this.width;
        int height = this.height < 0 ? r.height() : this.height;
        // Example: 100x60 bounds with default settings give a font size of 30.
        int fontSize = this.fontSize < 0 ? (Math.min(width, height) / 2) : this.fontSize;
        textPaint.setTextSize(fontSize);
        // Ascent is negative, so subtracting half of ascent+descent moves the baseline down until
        // the glyph box is centered on height/2.
        canvas.drawText(text, width / 2, height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter are applied to the text paint only; the fill and border
        // paints keep their own.
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reports translucent whatever the fill's alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Returns the Builder typed as the factory, so callers see only build(text, color).
     */
    public static TextDrawableFactory builder() {
        return new Builder();
    }

    /**
     * Marker type returned by useOvalShape; it declares no methods.
     */
    public interface ShapeType {
    }

    public interface TextDrawableFactory {
        TextDrawable build(String text, int color);
    }

    public static class Builder implements TextDrawableFactory, ShapeType {

        /**
         * Public fields that the TextDrawable constructor reads directly; textColor defaults to
         * white and cornerRadius to 0.
         */
        public float cornerRadius;
        public int textColor = Color.WHITE;

        private String text;
        private int color;
        private int borderWidth;

        private int width;
        private int height;

        private Typeface font;
        private RectShape shape;
        private int fontSize;

        private boolean bold;
        private boolean toUpperCase;

        /**
         * Defaults: empty gray text on a rectangle with no border, with -1 sizes that are resolved
         * from the bounds when drawing.
         */
        private Builder() {
            text = "";
            color = Color.GRAY;
            borderWidth = 0;
            width = -1;
            height = -1;
            shape = new RectShape();
            font = Typeface.create("sans-serif-light", Typeface.NORMAL);
            fontSize = -1;
            bold = false;
            toUpperCase = false;
        }

        public ShapeType useOvalShape() {
            shape = new OvalShape();
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            // build switches to an oval shape before creating, so drawables made through the
            // factory are ovals.
            useOvalShape();
            return createDrawable(text, color);
        }

        /**
         * Uses whatever shape is currently set, a rectangle by default. Color and text are stored
         * on the builder, so it keeps the last values and can be reused.
         */
        public TextDrawable createDrawable(String text, int color) {
            this.color = color;
            this.text = text;
            return new TextDrawable(this);
        }

        /**
         * Static accessors that read the builder's private fields for the TextDrawable
         * constructor.
         */
        static int getHeight(Builder b) {
            return b.height;
        }

        static int getWidth(Builder b) {
            return b.width;
        }

        static Typeface getFont(Builder b) {
            return b.font;
        }

        static boolean isBold(Builder b) {
            return b.bold;
        }

        static int getColor(Builder b) {
            return b.color;
        }

        static int getBorderWidth(Builder b) {
            return b.borderWidth;
        }

        static RectShape getShape(Builder b) {
            return b.shape;
        }

        static String getText(Builder b) {
            return b.text;
        }

        static boolean isToUpperCase(Builder b) {
            return b.toUpperCase;
        }

        static int getFontSize(Builder b) {
            return b.fontSize;
        }
    }
}
