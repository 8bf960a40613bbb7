/*
 * Keeps the login info, the current role and the user's role lists both in static fields and in
 * preferences, so each one survives a restart. Each setter caches the object and stores its
 * toString() text, or an empty string for null. Each getter returns the cached object unless it is
 * null or reports isEmpty(); in that case it parses the stored text with Gson. Missing or
 * unparsable data becomes a new empty object, never null. For login info it becomes a placeholder
 * whose GUID and phone are "1". Every accessor is synchronized on the class.
 */
package com.torrevan.joyshowtv.engine;

import android.content.Context;

import com.google.gson.Gson;
import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.bean.role.UserRoleBean;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.PreferenceUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SessionStore {
    /**
     * One shared Gson parses the stored text in every getter.
     */
    public static final Gson gson = new Gson();
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private static UserRoleBean userRoleInfo;

    public static synchronized void setUserRoleInfo(Context context, UserRoleBean userRoleInfo) {
        SessionStore.userRoleInfo = userRoleInfo;
        if (userRoleInfo == null) {
            PreferenceUtils.getInstance(context).put("userRoleInfo", "");
        } else {
            PreferenceUtils.getInstance(context).put("userRoleInfo", userRoleInfo.toString());
        }
    }

    public static synchronized UserRoleBean getUserRoleInfo(Context context) {
        // A reload also happens when the cached object exists but is empty, so an empty object set
        // by a caller is replaced by whatever preferences hold.
        if (userRoleInfo == null || userRoleInfo.isEmpty()) {
            try {
                String userRole = String.valueOf(PreferenceUtils.getInstance(context).get("userRoleInfo", ""));
                // After a null was set, the stored text is empty and Gson returns null, which the
                // check below handles.
                userRoleInfo = gson.fromJson(userRole, UserRoleBean.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                // A parse failure is handled the same way as missing data.
                userRoleInfo = null;
            }
            if (userRoleInfo == null) {
                // Callers always get an object back, so they can call its getters without a null
                // check.
                userRoleInfo = new UserRoleBean();
            }
        }
        return userRoleInfo;
    }

    private static CurRoleInfo curRoleInfo;

    public static synchronized void setCurRoleInfo(Context context, CurRoleInfo curRoleInfo) {
        SessionStore.curRoleInfo = curRoleInfo;
        if (curRoleInfo == null) {
            PreferenceUtils.getInstance(context).put("curRoleInfo", "");
        } else {
            PreferenceUtils.getInstance(context).put("curRoleInfo", curRoleInfo.toString());
        }
    }

    public static synchronized CurRoleInfo getCurRoleInfo(Context context) {
        // Same rules as the role lists: the cache is reused unless it is null or empty.
        if (curRoleInfo == null || curRoleInfo.isEmpty()) {
            try {
                String curRole = String.valueOf(PreferenceUtils.getInstance(context).get("curRoleInfo", ""));
                curRoleInfo = gson.fromJson(curRole, CurRoleInfo.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                curRoleInfo = null;
            }
            if (curRoleInfo == null) {
                curRoleInfo = new CurRoleInfo();
            }
        }
        return curRoleInfo;
    }

    private static LoginInfo loginInfo;

    public static synchronized void setLoginInfo(Context context, LoginInfo loginInfo) {
        SessionStore.loginInfo = loginInfo;
        if (loginInfo == null) {
            PreferenceUtils.getInstance(context).put("loginInfo", "");
        } else {
            PreferenceUtils.getInstance(context).put("loginInfo", loginInfo.toString());
        }
    }

    public static synchronized LoginInfo getLoginInfo(Context context) {
        // After logout, setLoginInfo(null) leaves the cache null, so the next call reloads from
        // the empty stored string.
        if (loginInfo == null || loginInfo.isEmpty()) {
            try {
                String loginInfoStr = String.valueOf(PreferenceUtils.getInstance(context).get("loginInfo", ""));
                loginInfo = gson.fromJson(loginInfoStr, LoginInfo.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                loginInfo = null;
            }
            // The "1" values mark that nobody is logged in; isRealUser compares the GUID with "1".
            // The error is logged each time this placeholder is built.
            if (loginInfo == null) {
                loginInfo = new LoginInfo();
                loginInfo.setCloudUserGUID("1");
                loginInfo.setCloudUserPhoneNumber("1");
                Logger.error("LoginInfo", "登录信息有误，请重新登录");
            }
        }
        return loginInfo;
    }
}
