/*
 * The library draws star shapes and takes its look from XML attributes; this stub draws squares
 * and reads nothing from attrs.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for SimpleRatingBar (not served by Maven Central): a small view that draws five stars'
 * places as squares, filled up to the rating set.
 */
public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        for (int i = 0; i < STARS; i++) {
            float left = i * size;
            paint.setColor(Color.GRAY);
            canvas.drawRect(left + 2, 2, left + size - 2, size - 2, paint);
            float filled = Math.max(0, Math.min(1, rating - i));
            if (filled > 0) {
                paint.setColor(Color.rgb(255, 193, 7));
                canvas.drawRect(left + 2, 2, left + 2 + (size - 4) * filled, size - 2, paint);
            }
        }
    }
}
