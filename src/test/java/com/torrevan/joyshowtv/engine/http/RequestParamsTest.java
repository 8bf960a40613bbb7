package com.torrevan.joyshowtv.engine.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {
    @Test
    public void carriesTheSessionAndPrintsAsAmpersandJoinedPairs() {
        SessionStore.setLoginInfo(RuntimeEnvironment.getApplication(), SessionStore.gson.fromJson(
                "{\"cloudUserGUID\":\"u-42\",\"cloudUserPhoneNumber\":\"13812345678\"}", LoginInfo.class));
        CurRoleInfo role = new CurRoleInfo();
        role.setRoleType("3");
        role.setClassId("c-7");
        SessionStore.setCurRoleInfo(RuntimeEnvironment.getApplication(), role);

        RequestParams params = new RequestParams();

        assertEquals("u-42", params.get("cloudUserGUID"));
        assertEquals("13812345678", params.get("userPhoneNumber"));
        assertEquals("3", params.get("statisticsUserIdent"));
        assertEquals("c-7", params.get("statisticsClassGUID"));

        params.clear();
        assertEquals("{}", params.toString());
        params.put("gradeName", "一年级");
        params.put("pageSize", "21");
        String text = params.toString();
        assertTrue(text, text.equals("{gradeName=一年级&pageSize=21}") || text.equals("{pageSize=21&gradeName=一年级}"));
    }
}
