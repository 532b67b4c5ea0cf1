package com.elrezo.bridge.widget;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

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

        PaintDrawable paint = new PaintDrawable();
        paint.setShape(new RectShape());
        final int numStops = 9;
        final float mStartR = (float) Color.red(start);
        final float startG = (float) Color.green(start);
        final float startB = (float) Color.blue(start);
        final float stepA = (float) Color.alpha(start);
        final float endRStep = (float) Color.red(end);
        final float endGStep = (float) Color.green(end);
        final float endBStep = (float) Color.blue(end);
        final float endAStep = (float) Color.alpha(end);
        final int[] colors = new int[numStops];

        float f1;
        float f2;
        for (int i = 0; i < numStops; ++i) {
            // Fractions run 0, 0.125, ..., 1; alpha 255 to 0 gives 255, 223, 191, and so on.
            f2 = i * 1.0F / (numStops - 1);
            colors[i] = Color.argb((int) (stepA + (endAStep - stepA) * f2), (int) (mStartR + (endRStep - mStartR) * f2), (int) (startG + (endGStep - startG) * f2), (int) (startB + f2 * (endBStep - startB)));
        }

        float mDy = 0.0F;
        float mDx = 0.0F;
        f2 = 0.0F;
        f1 = 0.0F;

        // Masks as in Gravity: 3 (LEFT) runs x from width to 0, 5 (RIGHT) from 0 to width, and any
        // other value leaves x fixed.
        switch (gravity & 7) {
            case 3:
                mDx = 1.0F;
                break;
            case 5:
                f2 = 1.0F;
        }

        // 48 (TOP) runs y from height to 0, 80 (BOTTOM) from 0 to height.
        switch (gravity & 112) {
            case 48:
                mDy = 1.0F;
                break;
            case 80:
                f1 = 1.0F;
        }

        final float finalMDx = mDx;
        final float finalMDy = mDy;
        // The names cross over: finalF1 is the end x and finalF2 is the end y.
        final float finalF1 = f2;
        final float finalF2 = f1;

        paint.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Coordinates are rebuilt for each size, so the gradient follows the bounds; CLAMP
                // extends the end colors past them.
                return new LinearGradient(finalMDx * (float) width, finalMDy * (float) height, finalF1 * (float) width, finalF2 * (float) height, colors, null, Shader.TileMode.CLAMP);
            }
        });
        LRU_CACHE.put(cacheKey, paint);
        return paint;
    }
}
