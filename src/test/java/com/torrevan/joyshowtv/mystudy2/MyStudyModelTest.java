package com.torrevan.joyshowtv.mystudy2;

import static com.torrevan.joyshowtv.TestSupport.params;
import static org.junit.Assert.assertEquals;

import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.bean.mystudy.MyFavoriteItem;
import com.torrevan.joyshowtv.cloudclass.api.CourseDetailsModel;
import com.torrevan.joyshowtv.engine.http.ApiConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** MyStudyFragment's two lists, asked for with the current role's GUID as it does. */
@RunWith(RobolectricTestRunner.class)
public class MyStudyModelTest {
    private final TestSupport.Calls calls = new TestSupport.Calls();
    private final MyStudyModel model = new MyStudyModel(calls);
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Test
    @SuppressWarnings("unchecked")
    public void aCollectedCourseIsAFavourite() {
        new CourseDetailsModel().collectCourse(this, params("serviceAID", "3002", "collectOrigin", "1"), calls);
        assertEquals("info", calls.next().kind);

        model.fetchFavorites(params("cloudUserGUID", "20001", "collectAID", "0", "pageSize", "100000"), this);
        TestSupport.Calls.Call favourites = calls.next();
        assertEquals("info", favourites.kind);
        assertEquals(ApiConstants.GET_MY_FAVORITES, favourites.tag);
        List<MyFavoriteItem> items = (List<MyFavoriteItem>) favourites.args[0];
        assertEquals(1, items.size());
        assertEquals("3002", items.get(0).serviceAID);
        assertEquals("一年级数学思维直播课", items.get(0).content.title);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void boughtCoursesOnceBillingAnswersPaid() {
        standIn.server.setPaid(true);
        model.fetchBoughts(params("cloudUserGUID", "20001", "classGUID", "4001"), this);
        TestSupport.Calls.Call bought = calls.next();
        assertEquals("info", bought.kind);
        assertEquals(ApiConstants.GET_MY_BOUGHT, bought.tag);
        List<MyBoughtItem> items = (List<MyBoughtItem>) bought.args[0];
        assertEquals(33, items.size());
        assertEquals("一年级语文同步直播课", items.get(0).title);
        assertEquals(items.get(0).serviceEndDay, items.get(0).boughtEndDay);
    }
}
