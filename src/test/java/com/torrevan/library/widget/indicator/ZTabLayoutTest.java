/*
 * Checks a focusable tab strip. The tab passed at setup must be both selected and focused, and
 * moving focus to another tab must select it and report it to the listener. Selecting a position
 * past the last tab must fail.
 */
package com.torrevan.library.widget.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZTabLayoutTest {
    @Test
    public void focusableTabsSelectAndReportTheTabThatTakesFocus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZTabLayout tabs = new ZTabLayout(activity);
        activity.setContentView(tabs, new ViewGroup.LayoutParams(600, 80));
        final List<Integer> selected = new ArrayList<>();
        tabs.setOnTabSelectedListener(new ZTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                selected.add(position);
            }
        });
        tabs.setTabViewFocusable(true);
        tabs.setTabsAndSelect(new String[]{"a", "b", "c"}, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getTabView(2).isFocused());
        assertTrue(tabs.getTabView(2).isSelected());

        tabs.getTabView(1).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener saw the initial selection of 2 from setTabsAndSelect, then 1 when focus
        // moved.
        assertEquals("[2, 1]", selected.toString());
        assertTrue(tabs.getTabView(1).isSelected());
        assertFalse(tabs.getTabView(2).isSelected());
        // Three tabs give positions 0 to 2, so 3 is refused.
        assertFalse(tabs.selectTab(3));
    }
}
