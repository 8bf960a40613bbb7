package com.torrevan.library.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls when it does not fit, while the marquee is on. On a TV the text
 * itself never takes focus, so the marquee follows the holder's focus through setMarquee.
 */
public class TvMarqueeTextView extends TextView {

    public TvMarqueeTextView(Context context) {
        this(context, null);
    }

    public TvMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setMarquee(boolean marquee) {
        // TextView runs its marquee while it is selected.
        setSelected(marquee);
    }
}
