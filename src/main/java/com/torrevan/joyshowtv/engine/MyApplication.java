/*
 * Keeps the application object in a static field for code that has no Context, and at process
 * start writes the device token and starts Crashlytics and Umeng analytics.
 */
package com.torrevan.joyshowtv.engine;

import android.app.Application;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends MultiDexApplication {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initThirdParty because initAppToken reads it back through getInstance().
        instance = this;
        initThirdParty();
    }

    public static Application getInstance() {
        return instance;
    }

    private void initThirdParty() {
        //写入AppToken到Preference
        AppSession.initAppToken();
        //Crashlytics
        Fabric.with(instance, new Crashlytics());
        //友盟统计
        MobclickAgent.setDebugMode(true);
        // Umeng installs no uncaught-exception handler of its own.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }
}
