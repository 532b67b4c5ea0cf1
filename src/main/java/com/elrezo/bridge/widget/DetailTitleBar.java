/*
 * Title bar for the detail screen that crossfades from a dark gradient look to an opaque gray look
 * as the caller feeds a progress value into setFading. At 0 the gradient is fully visible and the
 * back and report buttons carry an opaque white tint. As progress rises, the gradient fades, the
 * gray background fills in, the tint fades out by 0.4, and the bottom line appears between 0.8 and
 * 1.
 */
package com.elrezo.bridge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrezo.bridge.R;

public class DetailTitleBar extends RelativeLayout {

    // 검은색 Gradient 설정 값들
    static final int GRADIENT_BG_COLOR_START = 0x66000000;
    static final int GRADIENT_BG_COLOR_END = 0x00000000;

    // 흰색 Tint 설정 값
    static final int TINT_COLOR_START = 0xFFFFFF;

    @BindView(R.id.back_button) ImageButton backButton;
    @BindView(R.id.report_button) ImageButton reportButton;
    @BindView(R.id.bottom_line_view) View bottomLineView;
    @BindView(R.id.background_gray) View backgroundGray;
    @BindView(R.id.background_gradient) View backgroundGradient;


    public DetailTitleBar(Context context) {
        super(context);
        init();
    }

    public DetailTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.detail_title_bar, this);
        ButterKnife.bind(this);
        useSmoothGradientBg();
    }

    /**
     * Sets a smooth cubic gradient scrim as the background.
     */
    private void useSmoothGradientBg() {

        backgroundGradient.setBackground(SmoothGradient.makeCubicGradientScrimDrawable(
                GRADIENT_BG_COLOR_START, GRADIENT_BG_COLOR_END, Gravity.BOTTOM));

    }

    /**
     * Sets the alpha of the button tints
     * @param alphaFactor The final alpha value corresponds to {@code alphaFactor * 255}.
     */
    public void updateButtonsTint(float alphaFactor) {

        int tint = updateColorFactor(TINT_COLOR_START, alphaFactor);
        backButton.setColorFilter(tint);
        reportButton.setColorFilter(tint);

    }

    /**
     * Puts {@code factor * 255} into the alpha channel of the given color.
     */
    private int updateColorFactor(int color, float factor) {
        // For example, factor 0.5 gives round(127.5) = 128, so 0x80 shifted left 24 bits OR
        // 0xFFFFFF gives 0x80FFFFFF.
        return (Math.round(factor * 255f) << 24) | color;
    }

    /**
     * For example, progress 0.9 gives gradient alpha 0.1, gray alpha 0.9, line alpha (0.9 - 0.8) /
     * 0.2 = 0.5, and tint factor 1 - min(2.25, 1) = 0. Above 1 the gradient is hidden.
     */
    public void setFading(float progress) {
        if (progress<=1f) {
            backgroundGradient.setVisibility(View.VISIBLE);
            backgroundGradient.setAlpha(1f - progress);
        } else {
            backgroundGradient.setVisibility(View.GONE);
        }
        backgroundGray.setAlpha(progress);
        bottomLineView.setAlpha((progress-0.8f)/0.2f);
        updateButtonsTint(1f - Math.min(progress / 0.4f, 1f));
    }

}
