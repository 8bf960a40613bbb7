package com.torrevan.joyshowtv.ui;

import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.role.UserRoleBean;
import com.torrevan.joyshowtv.cloudclass.api.UserRoleModel;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.RequestParams;

import org.robolectric.RuntimeEnvironment;

/**
 * The logged-in user's roles as the home screen loads them from the stand-in, so that a test can
 * make one of them current through RoleSwitcher, as the role switch screen does.
 */
public class Roles {
    public static UserRoleBean load() {
        TestSupport.Calls calls = new TestSupport.Calls();
        new UserRoleModel().loadUserRole(calls, new RequestParams(), calls);
        calls.next();
        return SessionStore.getUserRoleInfo(RuntimeEnvironment.getApplication());
    }
}
