package com.torrevan.joyshowtv.view.widget.myleanback;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's horizontally scrolling grid: the leanback one, so a layout's grid serves both the
 * screens that take it as this class and those that take it as leanback's.
 */
public class HorizontalGridView extends androidx.leanback.widget.HorizontalGridView {

    public HorizontalGridView(Context context) {
        super(context);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
