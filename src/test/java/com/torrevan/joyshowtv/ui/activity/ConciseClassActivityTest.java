package com.torrevan.joyshowtv.ui.activity;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;

import com.torrevan.joyshowtv.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The concise-class test screen, which nothing in the app starts, opened by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class ConciseClassActivityTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    /** It loads the names of its class's concise lessons (it shows none: its rows fragment is never added). */
    @Test
    public void itLoadsTheClassesConciseLessons() {
        ConciseClassActivity screen = Robolectric.buildActivity(ConciseClassActivity.class).setup().get();
        List<String> names = ReflectionHelpers.getField(screen, "courseNames");
        idleMainLooperUntil(() -> !names.isEmpty(), 10000);
        // Class 4001's class lesson courses: 汉语拼音精讲 in three clips, 一年级看图写话精讲 in one.
        assertEquals(List.of("汉语拼音精讲", "汉语拼音精讲", "汉语拼音精讲", "一年级看图写话精讲"), names);
    }
}
