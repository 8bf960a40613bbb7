package com.torrevan.joyshowtv.engine.handler.focus;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame around the focused view. FocusHandler keeps one on top of its root and moves it onto
 * each focused view whose strategy has a border; that view's BorderStyleBuilder says how it looks.
 * The view's own bounds are the border's bounds.
 */
public class BorderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final RectF from = new RectF();
    private final RectF next = new RectF();
    private final RectF bounds = new RectF();
    private View target;
    private BorderStyleBuilder style = FocusOptions.defaultBorder;
    private float focusScaleX = 1f;
    private float focusScaleY = 1f;
    private float slideFraction = 1f;
    private ValueAnimator slide;

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setVisibility(INVISIBLE);
        setLayoutParams(new FrameLayout.LayoutParams(0, 0));
    }

    /**
     * Frames target, which FocusHandler scales to focusScaleX/focusScaleY (1 when it does not).
     */
    void show(View target, BorderStyleBuilder style, float focusScaleX, float focusScaleY, int duration) {
        boolean slideOver = style.mode == BorderStyleBuilder.BANNER_MODE && isShown() && this.target != null;
        this.target = target;
        this.style = style;
        this.focusScaleX = focusScaleX;
        this.focusScaleY = focusScaleY;
        if (slide != null) {
            slide.cancel();
        }
        slideFraction = 1f;
        if (slideOver) {
            from.set(rect);
            slide = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
            slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    slideFraction = (float) animation.getAnimatedValue();
                    update();
                }
            });
            slideFraction = 0f;
            slide.start();
        }
        setVisibility(style.focusedStyle == BorderStyleBuilder.STYLE_PLAIN ? INVISIBLE : VISIBLE);
        update();
    }

    /**
     * Focus left the framed view for one without a border: the default style says whether the frame
     * stays on it.
     */
    void leave() {
        if (style.defaultStyle == BorderStyleBuilder.STYLE_PLAIN) {
            hide();
        }
    }

    void hide() {
        target = null;
        setVisibility(INVISIBLE);
    }

    /**
     * Follows the framed view as it moves, scrolls or scales.
     */
    void update() {
        if (target == null) {
            return;
        }
        frame(target, next);
        if (slideFraction < 1f) {
            next.set(from.left + (next.left - from.left) * slideFraction,
                    from.top + (next.top - from.top) * slideFraction,
                    from.right + (next.right - from.right) * slideFraction,
                    from.bottom + (next.bottom - from.bottom) * slideFraction);
        }
        if (next.equals(rect)) {
            return;
        }
        rect.set(next);
        setTranslationX(rect.left);
        setTranslationY(rect.top);
        ViewGroup.LayoutParams lp = getLayoutParams();
        int width = Math.round(rect.width());
        int height = Math.round(rect.height());
        if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            requestLayout();
        }
        invalidate();
    }

    /**
     * The border's bounds around view, in the coordinates of this view's parent.
     */
    private void frame(View view, RectF out) {
        float x = 0;
        float y = 0;
        View v = view;
        while (v != null && v != getParent()) {
            x += v.getLeft() + v.getTranslationX();
            y += v.getTop() + v.getTranslationY();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v != null) {
                x -= v.getScrollX();
                y -= v.getScrollY();
            }
        }
        float scaleX = style.scaleX >= 0 ? style.scaleX
                : style.scaleMode == BorderStyleBuilder.MODE_SCALE ? view.getScaleX() : focusScaleX;
        float scaleY = style.scaleY >= 0 ? style.scaleY
                : style.scaleMode == BorderStyleBuilder.MODE_SCALE ? view.getScaleY() : focusScaleY;
        float halfWidth = (style.width >= 0 ? style.width : view.getWidth()) * scaleX / 2 + style.paddingX;
        float halfHeight = (style.height >= 0 ? style.height : view.getHeight()) * scaleY / 2 + style.paddingY;
        float centerX = x + view.getWidth() / 2f + style.offsetX;
        float centerY = y + view.getHeight() / 2f + style.offsetY;
        out.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = style.strokeWidth / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(style.color);
        if (style.focusedStyle == BorderStyleBuilder.BANNER_STYLE) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(0x40);
            canvas.drawRoundRect(bounds, style.radius, style.radius, paint);
            paint.setAlpha(0xFF);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(style.strokeWidth);
        canvas.drawRoundRect(bounds, style.radius, style.radius, paint);
    }

    /**
     * How a border looks. A negative scale, width or height follows the focused view's.
     */
    public static class BorderStyleBuilder {
        public static final int DEFAULT_COLOR = 0xFF33B5E5;
        public static final int DEFAULT_WIDTH = -1;
        public static final int DEFAULT_HORIZONTAL_PADDING = 6;
        public static final int DEFAULT_VERTICAL_PADDING = 6;
        /** Styles: a stroke, nothing, or a stroke over a light fill of the colour. */
        public static final int STYLE_BORDER = 0;
        public static final int STYLE_PLAIN = 1;
        public static final int BANNER_STYLE = 2;
        /**
         * Modes: the frame is on the view at its focused size at once (default), slides over from
         * the last framed view (banner), or grows along with the view's scale (scale).
         */
        public static final int MODE_DEFAULT = 0;
        public static final int BANNER_MODE = 1;
        public static final int MODE_SCALE = 2;

        private int color = DEFAULT_COLOR;
        private float strokeWidth = 4;
        private float radius;
        private float width = DEFAULT_WIDTH;
        private float height = DEFAULT_WIDTH;
        private float scaleX = -1;
        private float scaleY = -1;
        private float offsetX;
        private float offsetY;
        private float paddingX = DEFAULT_HORIZONTAL_PADDING;
        private float paddingY = DEFAULT_VERTICAL_PADDING;
        private int focusedStyle = STYLE_BORDER;
        private int defaultStyle = STYLE_PLAIN;
        private int mode = MODE_DEFAULT;
        private int scaleMode = MODE_DEFAULT;

        public BorderStyleBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public BorderStyleBuilder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public BorderStyleBuilder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public BorderStyleBuilder setWidth(float width) {
            this.width = width;
            return this;
        }

        public BorderStyleBuilder setHeight(float height) {
            this.height = height;
            return this;
        }

        public BorderStyleBuilder setScaleX(float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        public BorderStyleBuilder setScaleY(float scaleY) {
            this.scaleY = scaleY;
            return this;
        }

        public BorderStyleBuilder setOffsetX(float offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public BorderStyleBuilder setOffsetY(float offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /** The gap between the view's sides and the frame. */
        public BorderStyleBuilder setHorizontalPadding(float padding) {
            this.paddingX = padding;
            return this;
        }

        public BorderStyleBuilder setVerticalPadding(float padding) {
            this.paddingY = padding;
            return this;
        }

        /** The style of the focused view's frame. */
        public BorderStyleBuilder setFocusedStyle(int style) {
            this.focusedStyle = style;
            return this;
        }

        /** The style a framed view keeps once focus moves to a view without a border. */
        public BorderStyleBuilder setDefaultStyle(int style) {
            this.defaultStyle = style;
            return this;
        }

        /** How the frame moves to a newly focused view: MODE_DEFAULT or BANNER_MODE. */
        public BorderStyleBuilder setBorderMode(int mode) {
            this.mode = mode;
            return this;
        }

        /** How the frame takes the view's scale: MODE_DEFAULT or MODE_SCALE. */
        public BorderStyleBuilder setScaleMode(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }
    }
}
