/*
 * Makes System.currentTimeMillis in this process follow server time instead of the device clock.
 * On the first request while no server time is stored, ServerTimeInterceptor fetches the server
 * timestamp synchronously and stores it in systemTimeMillis. It records the current
 * elapsedRealtime as currentBaseMillis, then calls hookSystemClock. hookSystemClock finds the
 * Method by reflection, detects the runtime type and hands both to native hookAndroidVm. The two
 * static fields are the only shared state, and they must be set before the hook goes in, because
 * the replacement clock is computed from them.
 */
package com.torrevan.joyshowtv.engine.hook;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.torrevan.joyshowtv.bean.ServerTimeBean;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.UserSession;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.Logger;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SystemTimeHooker {
    /**
     * Server timestamp in milliseconds. Zero means it has not been fetched yet, and the
     * interceptor uses that as its trigger.
     */
    private static long systemTimeMillis = 0;
    /**
     * elapsedRealtime reading taken right after systemTimeMillis was set. It counts milliseconds
     * since boot and does not move when the wall clock is changed.
     */
    private static long currentBaseMillis = 0;

    static {
        // Loads the library behind both native methods. If it is missing, the UnsatisfiedLinkError
        // fails class initialization, and the class cannot be used at all.
        System.loadLibrary("time-hooker");
    }

    @Keep
    private static native void nativeMark();

    /**
     * Below API 19 this always answers Dalvik. Otherwise it looks for "art" in either of two
     * system properties, then falls back to the first digit of java.vm.version, where a major
     * version above 1 counts as ART (2.1.0 gives 2 > 1, so true). If nothing answers, it throws,
     * and hookSystemClock turns that into false.
     */
    private static boolean isArtRuntime() {
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }

        String libName = getSystemProperty("persist.sys.dalvik.vm.lib.2");
        Logger.log("SystemTimeHooker", "libName1:" + libName);
        if (!TextUtils.isEmpty(libName)) {
            return libName.toLowerCase().contains("art");
        }

        libName = getSystemProperty("persist.sys.dalvik.vm.lib");
        Logger.log("SystemTimeHooker", "libName2:" + libName);
        if (!TextUtils.isEmpty(libName)) {
            return libName.toLowerCase().contains("art");
        }

        String vmVersion = System.getProperty("java.vm.version");
        Logger.log("SystemTimeHooker", "vmVersion:" + vmVersion);
        if (!TextUtils.isEmpty(vmVersion)) {
            try {
                // A non-digit first character throws NumberFormatException. That is printed, and
                // control falls through to the IllegalStateException below.
                return Integer.parseInt(vmVersion.substring(0, 1)) > 1;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        throw new IllegalStateException("Unknown android runtime type!");
    }

    // Called from native code in place of System.currentTimeMillis()
    @Keep
    private static long currentTimeMillis() {
        // Example: the server reported 1,000,000 at elapsedRealtime 5,000. At elapsedRealtime
        // 8,000 this returns 1,000,000 + 8,000 − 5,000 = 1,003,000.
        long currentTimeMillis = systemTimeMillis + SystemClock.elapsedRealtime() - currentBaseMillis;
        return currentTimeMillis;
    }

    public static boolean hookSystemClock() {
        try {
            // Null parameter types select the no-argument overload.
            Method systemClockMethod = findMethod(System.class, "currentTimeMillis", null);
			return hookAndroidVm(systemClockMethod, isArtRuntime());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static native boolean hookAndroidVm(Object method, boolean isArtRuntime);

    public static final class ServerTimeInterceptor implements Interceptor {

        public ServerTimeInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            final Request request = chain.request();

            // Fast check without the lock; the field is read again inside the lock before
            // fetching. The lock is this interceptor instance, so separate instances do not
            // exclude each other.
            if (systemTimeMillis == 0) {
                // Requests aimed at the server-time URL never trigger a fetch themselves.
                if (!request.url().toString().contains(ApiConstants.URL_SERVER_TIME)) {
                    synchronized (this) {
                        if (systemTimeMillis == 0) {
                            try (Response response = HttpClient.syncRequest(null, ApiConstants.URL_SERVER_TIME,
                                        new RequestParams())) {
                                // A non-200 answer leaves systemTimeMillis at 0, so the next
                                // request tries again. Any exception is printed and retried the
                                // same way.
                                if (response.code() == 200) {
                                    String result = response.body().string();
                                    ServerTimeBean serverTimeBean = UserSession.jsonParser.fromJson(result,
                                            ServerTimeBean.class);
                                    systemTimeMillis = serverTimeBean.getData().getTimestamp();
                                    // The base is taken immediately after the timestamp is stored,
                                    // so the elapsed offset starts at the moment the reply was
                                    // read.
                                    currentBaseMillis = SystemClock.elapsedRealtime();

                                    // Taken before the hook is installed; the log below formats a
                                    // second date afterwards so both can be compared.
                                    String localTime = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                                    boolean ret = hookSystemClock();

                                    Logger.log("SystemTimeHooker", "hookSystemCurrentTimeMillisMethod invoke ret=" + ret + ",localTime=" + localTime + ",serverTime=" + DateUtils.getCurrentDate(
                                            "yyyy-MM-dd HH:mm:ss"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The original request always proceeds, whatever happened with the time fetch.
            return chain.proceed(request);
        }
    }

    /**
     * Calls android.os.SystemProperties.get(key, null) by reflection. Any reflective failure
     * yields null, which isArtRuntime treats the same as an empty value.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> spClz = Class.forName(
                    "android.os" + "."
                            + "SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            return (String) method.invoke(spClz, key, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tries public methods first, inherited ones included. Then it walks declared methods up the
     * superclass chain, which also finds non-public ones. After passing Object it throws a
     * NoSuchMethodException with no message.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Class<?> clz = clazz;

        try {
            return clz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            while (true) {
                try {
                    return clz.getDeclaredMethod(name, parameterTypes);
                } catch (NoSuchMethodException ex) {
                    clz = clz.getSuperclass();
                    if (clz == null) {
                        throw new NoSuchMethodException();
                    }
                }
            }
        }
    }
}
