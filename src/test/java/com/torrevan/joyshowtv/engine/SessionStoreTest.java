package com.torrevan.joyshowtv.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.library.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginIsStoredAsJsonAndMakesARealUser() {
        SessionStore.setLoginInfo(context, null);
        // Without a login the placeholder user "1" stands in.
        assertEquals("1", SessionStore.getLoginInfo(context).getCloudUserGUID());
        assertFalse(AppSession.isRealUser());

        LoginInfo info = SessionStore.gson.fromJson(
                "{\"cloudUserGUID\":\"u-42\",\"cloudUserPhoneNumber\":\"13812345678\",\"cloudUserName\":\"张三\"}",
                LoginInfo.class);
        SessionStore.setLoginInfo(context, info);

        assertTrue(AppSession.isRealUser());
        String stored = PreferenceUtils.getInstance(context).get("loginInfo", "");
        LoginInfo readBack = SessionStore.gson.fromJson(stored, LoginInfo.class);
        assertEquals("u-42", readBack.getCloudUserGUID());
        assertEquals("13812345678", readBack.getCloudUserPhoneNumber());
        assertEquals("张三", readBack.getCloudUserName());
    }

    @Test
    public void currentRoleIsReadBackFromWhatAnEarlierRunStored() {
        CurRoleInfo role = new CurRoleInfo();
        role.setRoleType("2");
        role.setSchoolId("s-1");
        role.setClassId("c-7");
        role.setClassName("三年级二班");
        role.setCourseNames(new ArrayList<>(Arrays.asList("语文", "数学")));
        SessionStore.setCurRoleInfo(context, role);
        String stored = PreferenceUtils.getInstance(context).get("curRoleInfo", "");

        SessionStore.setCurRoleInfo(context, null);
        // No role: an empty one, never null.
        assertTrue(SessionStore.getCurRoleInfo(context).isEmpty());

        // The empty role in memory makes the store read the saved text again.
        PreferenceUtils.getInstance(context).put("curRoleInfo", stored);
        CurRoleInfo readBack = SessionStore.getCurRoleInfo(context);
        assertEquals("2", readBack.getRoleType());
        assertEquals("c-7", readBack.getClassId());
        assertEquals("三年级二班", readBack.getClassName());
        assertEquals(Arrays.asList("语文", "数学"), readBack.getCourseNames());
        // Fields never set read as "" so the screens' equals checks do not fail.
        assertEquals("", readBack.getTeacherType());
    }
}
