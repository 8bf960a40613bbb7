package com.torrevan.joyshowtv.engine.handler.focus;

/**
 * What a focused view gets: Y or N scale (it grows to FocusOptions' scaleX/scaleY) and Y or N
 * border (BorderView frames it).
 */
public enum FocusStrategy {
    STRATEGY_N_SCALE_N_BORDER(false, false),
    STRATEGY_N_SCALE_Y_BORDER(false, true),
    STRATEGY_Y_SCALE_N_BORDER(true, false),
    STRATEGY_Y_SCALE_Y_BORDER(true, true);

    private final boolean scale;
    private final boolean border;

    FocusStrategy(boolean scale, boolean border) {
        this.scale = scale;
        this.border = border;
    }

    public boolean isScale() {
        return scale;
    }

    public boolean isBorder() {
        return border;
    }
}
