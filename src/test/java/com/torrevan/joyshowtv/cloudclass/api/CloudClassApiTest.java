package com.torrevan.joyshowtv.cloudclass.api;

import static com.torrevan.joyshowtv.TestSupport.params;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.cloudclass.CourseDataInfo;
import com.torrevan.joyshowtv.engine.http.ApiConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class CloudClassApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CloudClassApi api = new CloudClassApi();
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    /** Browsing by subject, as CloudClassFragment does: grade map, the grade's tags, then a tag's courses. */
    @Test
    @SuppressWarnings("unchecked")
    public void theCoursesOfAGradeAndOneOfItsTags() {
        TestSupport.Calls calls = new TestSupport.Calls();
        api.fetchGradeMap(this, params(), context, calls);
        TestSupport.Calls.Call grades = calls.next();
        assertEquals(ApiConstants.GRADES, grades.tag);
        String gradeId = null;
        for (Map.Entry<String, String> grade : ((Map<String, String>) grades.args[0]).entrySet()) {
            if (grade.getValue().equals("一年级")) {
                gradeId = grade.getKey();
            }
        }

        api.fetchTags(this, params("grade", gradeId), context, calls);
        TestSupport.Calls.Call tags = calls.next();
        assertEquals(ApiConstants.TAGS, tags.tag);
        assertEquals(Arrays.asList("语文", "数学", "英语"), tags.args[0]);

        api.fetchCourseList(this, params("userIdent", "2", "classGUID", "4001", "scopeOfGrade", gradeId,
                "pageSize", "1000", "pageSN", "1", "boughtCount", "0", "price", "0", "updateMicroTime", "0",
                "tag", "语文", "orderBy", "1", "orderAscOrDesc", "2", "whatToSearch", "0"), context, calls);
        TestSupport.Calls.Call list = calls.next();
        assertEquals("info", list.kind);
        assertEquals(ApiConstants.COURSE_LIST, list.tag);
        List<String> courses = new ArrayList<>();
        for (CourseDataInfo course : (List<CourseDataInfo>) list.args[0]) {
            courses.add(course.getGoodsType() + " " + course.getTitle());
        }
        assertEquals(Arrays.asList("在线课堂 一年级语文同步直播课", "课堂精讲 汉语拼音精讲", "课堂精讲 一年级看图写话精讲"), courses);
    }

    /** The three home rows answered with success and empty data: none is delivered, and nothing breaks. */
    @Test
    public void rowsWithEmptyDataDeliverNothing() {
        Map<String, Function<Map<String, String>, Object>> routes = ReflectionHelpers.getField(standIn.server, "routes");
        for (String row : new String[]{"getFamousTeachers", "getFineCourses", "getTodayLiveCourses"}) {
            routes.put("AppCloudClass/" + row, p -> Map.of("result", "0", "info", "获取成功", "data", ""));
        }
        TestSupport.Calls calls = new TestSupport.Calls();
        api.fetchMasterCourseTypes(this, params(), context, calls);
        api.fetchFineCourseTypes(this, params(), context, calls);
        api.fetchLiveCourseTypes(this, params(), context, calls);
        TestSupport.idleUntilAnswered();
        api.fetchGradeMap(this, params(), context, calls);
        assertEquals(ApiConstants.GRADES, calls.next().tag);
    }
}
