package com.torrevan.joyshowtv.cloudclass.api;

import static com.torrevan.joyshowtv.TestSupport.params;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.bean.role.UserRoleBean;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity's requests: the user's roles, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserRoleModelTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserRoleModel model = new UserRoleModel();
    private final TestSupport.Calls calls = new TestSupport.Calls();
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    @Test
    public void theUsersRolesArriveAndAreStored() {
        model.loadUserRole(this, params(), calls);
        TestSupport.Calls.Call roles = calls.next();
        assertEquals("info", roles.kind);
        assertEquals(ApiConstants.ROLE_INFO_LOADED, roles.tag);
        UserRoleBean bean = (UserRoleBean) roles.args[0];
        assertEquals("20001", bean.getTeacher().get(0).getTeacherGUID());
        assertEquals("4001", bean.getTeacher().get(0).getClassGUID());
        assertEquals("30001", bean.getParent().get(0).getParentGUID());
        assertEquals("张小雨", bean.getParent().get(0).getStudentName());
        assertEquals(0, bean.getStudent().size());
        assertEquals(bean.toString(), SessionStore.getUserRoleInfo(context).toString());
    }

    @Test
    public void loggingOutIsConfirmed() {
        model.logout(this, params(), calls);
        TestSupport.Calls.Call logout = calls.next();
        assertEquals("info", logout.kind);
        assertEquals(ApiConstants.LOGOUT_REQUEST, logout.tag);
    }

    @Test
    public void anUnknownUserIsAServerMessageAndAnUnreachableServerAnError() {
        model.loadUserRole(this, params(), calls);
        calls.next();
        LoginInfo stranger = new LoginInfo();
        stranger.setCloudUserGUID("19999");
        SessionStore.setLoginInfo(context, stranger);
        model.loadUserRole(this, params(), calls);
        TestSupport.Calls.Call unknown = calls.next();
        assertEquals("debug", unknown.kind);
        assertEquals("用户不存在", unknown.args[0]);
        // The refusal keeps the roles stored before it.
        assertEquals("20001", SessionStore.getUserRoleInfo(context).getTeacher().get(0).getTeacherGUID());

        standIn.server.stop();
        model.loadUserRole(this, params(), calls);
        TestSupport.Calls.Call failed = calls.next();
        assertEquals("error", failed.kind);
        assertEquals(ApiConstants.ROLE_INFO_LOADED, failed.tag);
    }
}
