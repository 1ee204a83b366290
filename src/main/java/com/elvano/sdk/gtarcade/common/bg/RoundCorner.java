/*
 * Drawable that fills its bounds with a rounded rectangle in one colour; alpha and colour filter
 * both go to the same paint.
 */
package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/**
 * A rounded rectangle filled with one colour.
 */
public class RoundCorner extends Drawable {

    /**
     * Anti-aliasing smooths the curved corner edges.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    /**
     * radius is in pixels and serves as both the x and the y radius.
     */
    public RoundCorner(int color, int radius) {
        mPaint.setColor(color);
        mRadius = radius;
    }

    /** The dialogs' background: corners of 8dp. */
    public RoundCorner(Context context, int color) {
        // 8dp at a density of 2.0 gives 16 pixels.
        this(color, LayoutUtils.dpToPx(context, 8));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(getBounds()), mRadius, mRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever colour or alpha is set, since the rounded corners leave
        // pixels undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
