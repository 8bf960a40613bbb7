/*
 * A string map of request parameters, filled on construction with the stored app token, the
 * package name as app ID, and user, role, school and class identifiers from the saved session.
 * toString joins the entries as key=value pairs separated by "&" inside braces.
 */
package com.torrevan.joyshowtv.engine.http;

import android.content.Context;

import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.library.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Iterator;

public class RequestParams extends HashMap<String, String> {

    public RequestParams() {
        // Construction depends on the application singleton and the session store; each put
        // repeats its own session lookup.
        Context context = MyApplication.getInstance();
        put("appToken", PreferenceUtils.getInstance(context).get("apptoken", ""));
        put("appID", context.getPackageName());
        put("cloudUserGUID", SessionStore.getLoginInfo(context).getCloudUserGUID());
        // userPhoneNumber and cloudUserPhoneNumber always get the same value, as do cloudUserGUID
        // and statisticsCloudUserGUID.
        put("userPhoneNumber", SessionStore.getLoginInfo(context).getCloudUserPhoneNumber());
        put("cloudUserPhoneNumber", SessionStore.getLoginInfo(context).getCloudUserPhoneNumber());
        put("statisticsUserIdent", SessionStore.getCurRoleInfo(context).getRoleType());
        put("statisticsCloudUserGUID", SessionStore.getLoginInfo(context).getCloudUserGUID());
        put("statisticsSchoolGUID", SessionStore.getCurRoleInfo(context).getSchoolId());
        put("statisticsClassGUID", SessionStore.getCurRoleInfo(context).getClassId());
    }

    /**
     * 重写toString方法
     *
     * @return 序列化内容
     */
    @Override
    public String toString() {
        Iterator<Entry<String, String>> i = entrySet().iterator();
        if (!i.hasNext())
            return "{}";
        // Starting capacity guesses 28 chars per entry, e.g. 9 entries gives 252; the builder
        // grows if needed.
        StringBuilder sb = new StringBuilder(size() * 28);
        sb.append('{');

        while (true) {
            Entry<String, String> e = i.next();
            Object key = e.getKey();
            Object value = e.getValue();
            sb.append(key == this ? "(this Map)" : key);
            sb.append('=');
            sb.append(value == this ? "(this Map)" : value);
            if (!i.hasNext())
                return sb.append('}').toString();
            // Output such as {appID=a&appToken=b} follows HashMap iteration order, not insertion
            // order.
            sb.append("&");
        }
    }
}
