package com.torrevan.joyshowtv.ui.activity;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ConciseClassActivityTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    /** The fine-talk clips recorded in the current role's class (4001), each naming its course. */
    @Test
    public void listsTheCoursesOfTheClassesClips() {
        View list = Robolectric.buildActivity(ConciseClassActivity.class).setup().get().findViewById(R.id.fl_concise_class);
        List<String> names = new ArrayList<>();
        idleMainLooperUntil(() -> {
            names.clear();
            for (String text : TestSupport.texts(list)) {
                if (!text.isEmpty()) {
                    names.add(text);
                }
            }
            return names.size() == 4;
        }, 10000);
        assertEquals(Arrays.asList("汉语拼音精讲", "汉语拼音精讲", "汉语拼音精讲", "一年级看图写话精讲"), names);
    }
}
