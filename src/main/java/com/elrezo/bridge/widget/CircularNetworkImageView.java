/*
 * Network image view that shows each loaded bitmap cropped to a centered square and drawn as an
 * anti-aliased circle, with a placeholder drawable as its default image. It also darkens itself
 * while pressed unless the press effect is switched off. The cropping happens in setImageBitmap,
 * so every bitmap set through that method is circular.
 */
package com.elrezo.bridge.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.elrezo.bridge.R;

public class CircularNetworkImageView extends NetworkImageView {

    Context mContext;
    public boolean isEnablePressEffect = true;

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        mContext = context;
        init();
    }

    public void setEnablePressEffect(boolean isEnablePressEffect) {
        this.isEnablePressEffect = isEnablePressEffect;
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Placeholder shown while no loaded bitmap is present.
        setDefaultImageResId(R.drawable.icon_nothumb);
    }

    public CircularNetworkImageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap leaves the current image in place instead of clearing it.
        if (bm == null) {
            return;
        }
        setImageDrawable(new BitmapDrawable(mContext.getResources(), getCircularBitmap(bm)));
    }

    /**
     * For a 300×200 input, dimension is 200, so the crop starts at x = 50, y = 0 and is 200×200. A
     * circle of radius 100 centered at (100, 100) is then painted with it, and the corners stay
     * transparent because the new ARGB_8888 bitmap starts fully transparent.
     */
    public Bitmap getCircularBitmap(Bitmap input) {

        if (input == null) {
            return null;
        }
        int dimension = Math.min(input.getWidth(), input.getHeight());
        input = Bitmap.createBitmap(input,
                (input.getWidth()-dimension)/2,
                (input.getHeight()-dimension)/2,
                dimension,
                dimension);
        Bitmap target = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        //Draw the center-cropped bitmap on circular canvas
        Canvas circularCanvas = new Canvas(target);
        // The shader bitmap has exactly the canvas size, so the clamp tiling never extends past
        // its edges inside the circle.
        BitmapShader shader = new BitmapShader(input,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = dimension / 2f;
        circularCanvas.drawCircle(r, r, r, paint);
        return target;
    }

    @Override
    public void setPressed(boolean pressed) {
        if (isEnablePressEffect) {
            if (pressed) {
                // Lays a translucent black over the drawn pixels only; SRC_ATOP keeps the
                // transparent corners transparent.
                setColorFilter(0x25000000, PorterDuff.Mode.SRC_ATOP);
            }
            else {
                clearColorFilter();
            }
        }
        super.setPressed(pressed);
    }

}
