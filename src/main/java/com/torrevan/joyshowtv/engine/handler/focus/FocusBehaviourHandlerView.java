package com.torrevan.joyshowtv.engine.handler.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame the base activities put around each screen's content. A focused view grows past its
 * bounds when its strategy scales it, so this frame does not clip what it holds.
 */
public class FocusBehaviourHandlerView extends FrameLayout {

    public FocusBehaviourHandlerView(Context context) {
        this(context, null);
    }

    public FocusBehaviourHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
    }
}
