package com.idlestar.ratingstar;

import android.content.Context;
import android.util.AttributeSet;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

/**
 * Stand-in for AndroidRatingStar's RatingStarView (not served by Maven Central): draws the rating
 * set the same way as the SimpleRatingBar stand-in.
 */
public class RatingStarView extends SimpleRatingBar {
    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
