/*
 * Ends the app process, sends the user back to the login screen, and creates the device token at
 * startup, all through the app-wide instance from MyApplication and the session data in
 * SessionStore. Logout first wipes the stored login and role data. It then starts the login screen
 * in a fresh task.
 */
package com.torrevan.joyshowtv.engine;

import android.content.Intent;
import android.util.Base64;

import com.torrevan.joyshowtv.ui.activity.login.MainLoginActivity;
import com.torrevan.library.util.ActivityStack;
import com.torrevan.library.util.CpuInfo;
import com.torrevan.library.util.DeviceUtils;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.PreferenceUtils;
import com.torrevan.library.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * APP会话管理
 */
public class AppSession {
    public static final String TAG = AppSession.class.getSimpleName();

    /**
     * 退出App
     */
    public static void exitApp() {
        // 关闭所有的Activity
        ActivityStack.finishAll();
        //友盟统计退出
        MobclickAgent.onKillProcess(MyApplication.getInstance());
        // Activities are finished and Umeng is told of the shutdown before exit(0) ends the
        // process.
        System.exit(0);
        Logger.info(TAG, "System.exit");
    }


    /**
     * 退出登录
     */
    public static void logout() {
        clearLoginData();
        //直接到登录页
        Intent intent = new Intent(MyApplication.getInstance(), MainLoginActivity.class);
        // NEW_TASK is needed because the application context, not an activity, starts the screen;
        // CLEAR_TASK removes the old back stack so Back cannot return to a logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    public static void initAppToken(){
        // The token is built only when none is stored yet, so after the first launch it stays the
        // same across restarts.
        if (StringUtils.isEmpty(PreferenceUtils.getInstance(MyApplication.getInstance()).get("apptoken","")))
        {
            String appToken = DeviceUtils.getDeviceInfo() + CpuInfo.getCpuName() + CpuInfo.getCpuMaxFreq();
            // Base64.DEFAULT wraps long output and adds a trailing newline, and getBytes() uses
            // the platform default charset.
            PreferenceUtils.getInstance(MyApplication.getInstance()).put("apptoken", Base64.encodeToString(appToken.getBytes(), Base64.DEFAULT));
        }
    }

    /**
     * 判断是否真实用户
     */
    public static boolean isRealUser() {
        // With no stored login, getLoginInfo returns a placeholder whose GUID is "1", so this
        // returns false then.
        return !"1".equals(SessionStore.getLoginInfo(MyApplication.getInstance()).getCloudUserGUID());
    }

    /**
     * No setting or build of this app turns the update check off, so the screens always run it.
     */
    public static boolean isUpdateCheckDisabled() {
        return false;
    }

    /**
     * 重置登录数据
     */
    private static void clearLoginData() {
        PreferenceUtils.getInstance(MyApplication.getInstance()).put("spGtClientId", "");
        //保存最后登录手机号
        PreferenceUtils.getInstance(MyApplication.getInstance()).put("lastLoginPhoneNum", SessionStore.getLoginInfo(MyApplication.getInstance()).getCloudUserPhoneNumber());
        // This runs only after the phone number above is saved; read later, getLoginInfo would
        // give the placeholder "1" instead of the real number.
        SessionStore.setLoginInfo(MyApplication.getInstance(), null);
        SessionStore.setCurRoleInfo(MyApplication.getInstance(), null);
        SessionStore.setUserRoleInfo(MyApplication.getInstance(), null);
    }
}
