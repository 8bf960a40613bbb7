package com.torrevan.joyshowtv.engine.handler.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FocusHandlerTest {
    private ViewGroup content;
    private LinearLayout column;
    private Button first;
    private Button second;
    private LinearLayout row;
    private Button rowButton;
    private FocusHandler handler;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        handler = new FocusHandler(content);
        column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(40, 30, 0, 0);
        first = button(activity, column);
        second = button(activity, column);
        row = new LinearLayout(activity);
        rowButton = button(activity, row);
        column.addView(row);
        FrameLayout frame = new FocusBehaviourHandlerView(activity);
        frame.addView(column);
        activity.setContentView(frame);
        idle(0);
    }

    private static Button button(Activity activity, ViewGroup parent) {
        Button button = new Button(activity);
        button.setFocusable(true);
        parent.addView(button, new LinearLayout.LayoutParams(100, 50));
        return button;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private BorderView border() {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BorderView && content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (BorderView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** The D-pad's move, as the window makes it. */
    private static void press(View from, int direction) {
        from.focusSearch(direction).requestFocus(direction);
        idle(500);
    }

    @Test
    public void focusedViewTakesScaleAndBorderOfItsStrategyAndLosesThemWhenFocusMoves() {
        handler.register(first, new FocusOptions().setStrategy(FocusStrategy.STRATEGY_Y_SCALE_Y_BORDER), false);
        handler.register(second, new FocusOptions().setStrategy(FocusStrategy.STRATEGY_N_SCALE_Y_BORDER)
                .setBorder(new BorderView.BorderStyleBuilder().setHorizontalPadding(10).setVerticalPadding(5)), false);

        first.requestFocus();
        idle(500);
        assertEquals(1.14f, first.getScaleX(), 0.001f);
        assertEquals(1.14f, first.getScaleY(), 0.001f);
        BorderView border = border();
        assertNotNull(border);
        // first is 100x50 at (40, 30): 114x57 around its centre (90, 55), plus the 6px default padding
        assertEquals(90 - 57 - 6, border.getTranslationX(), 0.5f);
        assertEquals(55 - 28.5f - 6, border.getTranslationY(), 0.5f);
        assertEquals(114 + 12, border.getWidth());

        press(first, View.FOCUS_DOWN);
        assertEquals(second, content.findFocus());
        assertEquals(1f, first.getScaleX(), 0.001f);
        assertEquals(1f, second.getScaleX(), 0.001f);
        assertEquals(40 - 10, border.getTranslationX(), 0.5f);
        assertEquals(80 - 5, border.getTranslationY(), 0.5f);
        assertEquals(100 + 20, border.getWidth());
        assertEquals(50 + 10, border.getHeight());

        // row is not registered: its button gets nothing, and the plain default style hides the border
        press(second, View.FOCUS_DOWN);
        assertEquals(rowButton, content.findFocus());
        assertNull(border());
    }

    @Test
    public void containerPassesItsEffectToChildrenOnlyWhenRegisteredWithThem() {
        FocusOptions scaleOnly = new FocusOptions().setStrategy(FocusStrategy.STRATEGY_Y_SCALE_N_BORDER).setScaleX(1.5f);
        handler.register(row, scaleOnly, false);
        rowButton.requestFocus();
        idle(500);
        assertEquals(1f, rowButton.getScaleX(), 0.001f);

        handler.register(row, scaleOnly, true);
        idle(500);
        assertEquals(1.5f, rowButton.getScaleX(), 0.001f);
        assertNull(border());

        handler.release();
        idle(500);
        assertEquals(1f, rowButton.getScaleX(), 0.001f);
    }

    @Test
    public void bannerModeSlidesTheBorderOverFromTheLastFramedView() {
        handler.register(column, new FocusOptions().setBorder(new BorderView.BorderStyleBuilder()
                .setBorderMode(BorderView.BorderStyleBuilder.BANNER_MODE)), true);
        first.requestFocus();
        idle(500);
        BorderView border = border();
        float top = border.getTranslationY();

        press(first, View.FOCUS_DOWN);
        assertEquals(top + 50, border.getTranslationY(), 0.5f);
        // the frame starts on the view it leaves and slides over
        first.requestFocus();
        assertEquals(top + 50, border.getTranslationY(), 0.5f);
        idle(400);
        assertEquals(top, border.getTranslationY(), 0.5f);
    }
}
