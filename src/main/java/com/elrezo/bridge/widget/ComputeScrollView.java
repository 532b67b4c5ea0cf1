/*
 * ScrollView that reports its vertical offset to a single listener from computeScroll, which runs
 * while drawing and during animated scrolls. onScroll is called only when the offset differs from
 * the last one reported. The view also ignores focus requests coming from a RecyclerView child, so
 * that child taking focus does not scroll the view to it.
 */
package com.elrezo.bridge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ComputeScrollView extends ScrollView {

    private ScrollListener scrollListener;
    /**
     * Starts at -1 so the first pass with a listener reports an offset of 0 as well.
     */
    private int lastScrollY = -1;

    public ComputeScrollView(Context context) {
        super(context);
    }

    public ComputeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComputeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if(scrollListener!=null){
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                scrollListener.onScroll(scrollY);
                lastScrollY = scrollY;
            }
        }
    }

    public interface ScrollListener {
        void onScroll(int scrollY);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Dropping the request skips ScrollView's scroll-to-focused-child behavior for
        // RecyclerView focus only.
        if (focused instanceof RecyclerView) return;
        super.requestChildFocus(child, focused);
    }

}
