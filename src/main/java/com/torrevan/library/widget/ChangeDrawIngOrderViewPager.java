package com.torrevan.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that draws the current page over its neighbours, and whose swiping can be turned off.
 */
public class ChangeDrawIngOrderViewPager extends ViewPager {
    private boolean canScroll = true;

    public ChangeDrawIngOrderViewPager(Context context) {
        this(context, null);
    }

    public ChangeDrawIngOrderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * With false, touches no longer swipe between pages; setCurrentItem and keys still do.
     */
    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // The current page is the one whose left edge is nearest the scroll position.
        int current = 0;
        int distance = Integer.MAX_VALUE;
        for (int c = 0; c < childCount; c++) {
            View child = getChildAt(c);
            int d = Math.abs(child.getLeft() - getPaddingLeft() - getScrollX());
            if (d < distance) {
                distance = d;
                current = c;
            }
        }
        if (drawingPosition == childCount - 1) {
            return current;
        }
        return drawingPosition < current ? drawingPosition : drawingPosition + 1;
    }
}
