package com.torrevan.joyshowtv.cloudclass.api;

import static com.torrevan.joyshowtv.TestSupport.params;
import static org.junit.Assert.assertEquals;

import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.cloudclass.CourseFineTalkBeanOutLineBean;
import com.torrevan.joyshowtv.bean.cloudclass.FineTalkDetailsBean;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseOutLineBean;
import com.torrevan.joyshowtv.engine.http.ApiConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.Function;

/** The requests of CourseDetailsActivity, with the params it sends (courseType "1" online, "2" fine talk). */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsModelTest {
    private final CourseDetailsModel model = new CourseDetailsModel();
    private final TestSupport.Calls calls = new TestSupport.Calls();
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    private Map<?, ?> purchaseStatus(String serviceAID) {
        model.loadMixedServiceStatus(this, params("serviceAID", serviceAID, "goodsSource", "2",
                "userClassGUID", "4001", "userStatus", "1", "userIdent", "2"), calls);
        TestSupport.Calls.Call status = calls.next();
        assertEquals(ApiConstants.PURCHASE_STATUS, status.tag);
        return (Map<?, ?>) status.args[0];
    }

    @Test
    public void theOutlineIsReadAsTheKindOfCourseTheScreenSends() {
        model.loadCourseOutline(this, params("serviceAID", "3001", "serviceType", "1"), calls);
        TestSupport.Calls.Call online = calls.next();
        assertEquals(ApiConstants.COURSE_OUTLINE, online.tag);
        assertEquals("第1课 天地人", ((OnlineCourseOutLineBean) online.args[0]).getData().get(0).getTitle());

        model.loadCourseOutline(this, params("serviceAID", "3101", "serviceType", "2"), calls);
        CourseFineTalkBeanOutLineBean fineTalk = (CourseFineTalkBeanOutLineBean) calls.next().args[0];
        assertEquals(3, fineTalk.getData().size());
        assertEquals("单韵母 a o e", fineTalk.getData().get(0).getTitle());
    }

    @Test
    public void detailsOfAFineTalkAndItsUnpaidStatus() {
        model.loadFineTalkDetails(this, params("serviceAID", "3101", "goodsSource", "2"), calls);
        TestSupport.Calls.Call details = calls.next();
        assertEquals(ApiConstants.GOODS_DETAIL, details.tag);
        FineTalkDetailsBean.DataBean data = ((FineTalkDetailsBean) details.args[0]).getData();
        assertEquals("汉语拼音精讲", data.getServiceInfo().getTitle());
        assertEquals("9.9", data.getServiceInfo().getPrice());

        assertEquals("0", purchaseStatus("3101").get("purchased"));
    }

    @Test
    public void aCourseIsCollectedAndTheCollectionCancelled() {
        model.collectCourse(this, params("serviceAID", "3101", "collectOrigin", "2"), calls);
        TestSupport.Calls.Call collected = calls.next();
        assertEquals("info", collected.kind);
        assertEquals(ApiConstants.COLLECT, collected.tag);
        String collectAID = (String) collected.args[0];
        assertEquals("收藏成功", collected.args[1]);
        assertEquals("1", purchaseStatus("3101").get("collected"));
        assertEquals(collectAID, purchaseStatus("3101").get("collectAID"));

        model.cancelCollectCourse(this, params("collectAID", collectAID), calls);
        TestSupport.Calls.Call cancelled = calls.next();
        assertEquals("info", cancelled.kind);
        assertEquals(ApiConstants.CANCEL_COLLECT, cancelled.tag);
        assertEquals("0", purchaseStatus("3101").get("collected"));
    }

    @Test
    public void aServerMessageIsDebugAndAnUnreachableServerAnError() {
        model.loadCourseOutline(this, params("serviceAID", "9999", "serviceType", "2"), calls);
        TestSupport.Calls.Call missing = calls.next();
        assertEquals("debug", missing.kind);
        assertEquals("课程不存在", missing.args[0]);

        // A refusal that comes without a data object.
        ReflectionHelpers.<Map<String, Function<Map<String, String>, Object>>>getField(standIn.server, "routes")
                .put("AppCloudClass/collect", p -> Map.of("result", "1", "info", "收藏失败"));
        model.collectCourse(this, params("serviceAID", "3101", "collectOrigin", "2"), calls);
        TestSupport.Calls.Call refused = calls.next();
        assertEquals("debug", refused.kind);
        assertEquals("收藏失败", refused.args[0]);

        standIn.server.stop();
        model.collectCourse(this, params("serviceAID", "3101", "collectOrigin", "2"), calls);
        TestSupport.Calls.Call failed = calls.next();
        assertEquals("error", failed.kind);
        assertEquals(ApiConstants.COLLECT, failed.tag);
    }
}
