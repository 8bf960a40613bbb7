package com.torrevan.joyshowtv.model;

import static com.torrevan.joyshowtv.TestSupport.params;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.ConciseCourseInfo;
import com.torrevan.joyshowtv.engine.http.ApiConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConciseClassModelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    /** ConciseClassActivity's request: the fine-talk clips recorded in the current class. */
    @Test
    @SuppressWarnings("unchecked")
    public void theClipsOfTheCurrentClass() {
        TestSupport.Calls calls = new TestSupport.Calls();
        new ConciseClassModel().loadConciseCourses(this, ApiConstants.CONCISE_COURSE_LIST,
                params("classGUID", "4001"), context, calls);
        TestSupport.Calls.Call list = calls.next();
        assertEquals("info", list.kind);
        assertEquals(ApiConstants.CONCISE_COURSE_LIST, list.tag);
        List<String> names = new ArrayList<>();
        for (ConciseCourseInfo clip : (List<ConciseCourseInfo>) list.args[0]) {
            names.add(clip.getCourseName());
        }
        assertEquals(Arrays.asList("汉语拼音精讲", "汉语拼音精讲", "汉语拼音精讲", "一年级看图写话精讲"), names);
    }
}
