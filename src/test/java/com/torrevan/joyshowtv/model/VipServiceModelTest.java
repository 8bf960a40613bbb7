package com.torrevan.joyshowtv.model;

import static com.torrevan.joyshowtv.TestSupport.params;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.VipServiceDetailsInfo;
import com.torrevan.joyshowtv.engine.http.ApiConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class VipServiceModelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    /** MemberCenterActivity's request: the membership of each of the user's classes, none bought. */
    @Test
    @SuppressWarnings("unchecked")
    public void theMembershipOfTheUsersClassesIsNotBought() {
        TestSupport.Calls calls = new TestSupport.Calls();
        new VipServiceModel().loadVipServices(this, context, params("userIdent", "2", "cloudUserGUID", "10001",
                "classGUID", "4001", "schoolGUID", "1001"), calls);
        TestSupport.Calls.Call details = calls.next();
        assertEquals("info", details.kind);
        assertEquals(ApiConstants.GET_VIP_SERVICE_DETAILS, details.tag);
        List<VipServiceDetailsInfo> services = (List<VipServiceDetailsInfo>) details.args[0];
        assertEquals(2, services.size());
        VipServiceDetailsInfo own = services.get(0);
        assertEquals("4001", own.getClassGUID());
        assertEquals("0", own.getIsVip());
        assertEquals("", own.getBoughtEndDay());
        assertEquals("25", own.getVipPrice1mon());
    }

    /** An error result that comes without data: its message still reaches the screen. */
    @Test
    public void anErrorWithoutDataIsAServerMessage() {
        ReflectionHelpers.<Map<String, Function<Map<String, String>, Object>>>getField(standIn.server, "routes")
                .put("APPVip/getVipServiceDetails", p -> Map.of("result", "1", "info", "班级不存在"));
        TestSupport.Calls calls = new TestSupport.Calls();
        new VipServiceModel().loadVipServices(this, context, params("classGUID", "4001"), calls);
        assertEquals("班级不存在", calls.next().args[0]);
    }
}
