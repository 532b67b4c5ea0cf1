package com.elrezo.bridge.widget;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;
import android.view.Gravity;

public class SmoothGradient {
    /**
     * Holds at most 10 drawables; callers with the same key get the same Drawable instance, so
     * bounds and other state set by one caller are seen by the others.
     */
    private static final LruCache<Integer, Drawable> LRU_CACHE = new LruCache<Integer, Drawable>(10);

    private SmoothGradient() {
    }

    /**
     * Creates a scrim drawable whose gradient runs through nine evenly interpolated color stops.
     *
     * @param start   The starting color for the gradient
     * @param end     The ending color for the gradient
     * @param gravity The Gravity specifying direction of the gradient
     */
    public static Drawable makeCubicGradientScrimDrawable(int start, int end, int gravity) {
        // Key is 31*(31*start+end)+gravity with int overflow; colliding inputs would get each
        // other's cached drawable.
        int cacheKey = start;
        cacheKey = 31 * cacheKey + end;
        cacheKey = 31 * cacheKey + gravity;

        Drawable cachedDrawable = LRU_CACHE.get(cacheKey);
        if (cachedDrawable != null) {
            return cachedDrawable;
        }

        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        final int numStops = 9;
        final float startR = (float) Color.red(start);
        final float startG = (float) Color.green(start);
        final float startB = (float) Color.blue(start);
        final float startA = (float) Color.alpha(start);
        final float endR = (float) Color.red(end);
        final float endG = (float) Color.green(end);
        final float endB = (float) Color.blue(end);
        final float endA = (float) Color.alpha(end);
        final int[] colors = new int[numStops];

        for (int i = 0; i < numStops; ++i) {
            // Fractions run 0, 0.125, ..., 1; alpha 255 to 0 gives 255, 223, 191, and so on.
            float fraction = i * 1.0F / (numStops - 1);
            colors[i] = Color.argb((int) (startA + (endA - startA) * fraction), (int) (startR + (endR - startR) * fraction), (int) (startG + (endG - startG) * fraction), (int) (startB + fraction * (endB - startB)));
        }

        float y0 = 0.0F;
        float x0 = 0.0F;
        float x1 = 0.0F;
        float y1 = 0.0F;

        // LEFT runs x from width to 0, RIGHT from 0 to width, and any other value leaves x fixed.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x0 = 1.0F;
                break;
            case Gravity.RIGHT:
                x1 = 1.0F;
        }

        // TOP runs y from height to 0, BOTTOM from 0 to height.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y0 = 1.0F;
                break;
            case Gravity.BOTTOM:
                y1 = 1.0F;
        }

        final float finalX0 = x0;
        final float finalY0 = y0;
        final float finalX1 = x1;
        final float finalY1 = y1;

        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Coordinates are rebuilt for each size, so the gradient follows the bounds; CLAMP
                // extends the end colors past them.
                return new LinearGradient(finalX0 * (float) width, finalY0 * (float) height, finalX1 * (float) width, finalY1 * (float) height, colors, null, Shader.TileMode.CLAMP);
            }
        });
        LRU_CACHE.put(cacheKey, drawable);
        return drawable;
    }
}
