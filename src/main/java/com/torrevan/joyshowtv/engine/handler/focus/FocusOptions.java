/*
 * Holds focus-effect settings: X and Y scale, animation duration, a focus strategy and a border
 * style. Setters return the same instance so calls can be chained. Unset strategy and border fall
 * back to shared static defaults, so every instance left at the default border holds one and the
 * same builder object.
 */
package com.torrevan.joyshowtv.engine.handler.focus;

public class FocusOptions {
    public static final FocusStrategy defaultStrategy = FocusStrategy.STRATEGY_N_SCALE_Y_BORDER;
    public static final BorderView.BorderStyleBuilder defaultBorder = new BorderView.BorderStyleBuilder();

    /**
     * No setter touches this value, so every instance reports 200.
     */
    private int animDuration = 200;

    private float scaleX = 1.14f;

    private float scaleY = 1.14f;

    // 处理焦点的策略
    private FocusStrategy strategy = defaultStrategy;

    // 显示在焦点上的边框
    private BorderView.BorderStyleBuilder border = defaultBorder;

    public FocusOptions setBorder(BorderView.BorderStyleBuilder border) {
        this.border = border;
        return this;
    }

    public FocusOptions setScaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    public FocusOptions setScaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    public FocusOptions setStrategy(FocusStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public FocusStrategy getStrategy() {
        return strategy;
    }

    public BorderView.BorderStyleBuilder getBorder() {
        return border;
    }
}
