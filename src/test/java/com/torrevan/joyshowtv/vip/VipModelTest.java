/*
 * Calls VipModel.getVipStatus for class 4001 and checks the first recorded callback: an "info"
 * call tagged TAG_VIP_STATUS whose arguments are "1" then "0".
 */
package com.torrevan.joyshowtv.vip;

import static com.torrevan.joyshowtv.TestSupport.params;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.engine.http.ApiConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipModelTest {
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    /** MemberCourseFragment's status request: the class offers membership, and it is not bought. */
    @Test
    public void theClassOffersMembershipNotBought() {
        // Records each callback the model makes as a kind, a tag and arguments.
        TestSupport.Calls calls = new TestSupport.Calls();
        new VipModel().getVipStatus(this, params("classGUID", "4001"), calls);
        TestSupport.Calls.Call status = calls.next();
        assertEquals("info", status.kind);
        assertEquals(ApiConstants.TAG_VIP_STATUS, status.tag);
        // serviceAvailable, then isVip
        assertArrayEquals(new Object[]{"1", "0"}, status.args);
    }
}
