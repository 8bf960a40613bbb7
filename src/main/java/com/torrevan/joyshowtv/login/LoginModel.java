/*
 * Drives the login screen's network calls and the step after a successful login. login,
 * requestQrLoginStatus, sendSmsCode and sendVoiceCode each post params to a fixed endpoint through
 * HttpClient and sort the JSON reply by its "result" field: "0" goes to the caller's
 * RequestLogger.logInfo, anything else to logDebug with the server's "info" text, and transport
 * errors go to logError. login and the two code requests show the shared LoadingDialog before the
 * request, and both of their reply paths dismiss it. saveLoginAndEnter turns a reply's "data" into
 * the stored LoginInfo and restarts the task at grade selection. CodeCountDownTimer locks the
 * get-code button during the resend wait.
 */
package com.torrevan.joyshowtv.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.engine.MyApplication;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.ui.activity.cloudclass.SelectGradeActivity;
import com.torrevan.joyshowtv.ui.dialog.LoadingDialog;
import com.torrevan.library.http.HttpClient;
import com.torrevan.library.http.callback.JsonResponseCallback;
import com.torrevan.library.json.JsonMapConverter;
import com.torrevan.library.util.ActivityStack;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.PreferenceUtils;
import com.torrevan.library.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import okhttp3.Request;

public class LoginModel {
    public void login(Object tag, RequestParams params, final RequestLogger callback) {
        final String url = ApiConstants.LOGIN_URL;
        // The dialog is shown on whatever activity ActivityStack reports as current; both
        // callbacks below dismiss it before handing off, so it closes on a failed request as well
        // as on any reply.
        LoadingDialog.getInstance().show(ActivityStack.currentActivity(), "正在登录", false);
        HttpClient.request(tag,
                url,
                params,
                new JsonResponseCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LoadingDialog.getInstance().dismiss();
                        callback.logError(url, request, e);
                    }

                    @Override
                    public void onResponse(Map<String, Object> response) {
                        LoadingDialog.getInstance().dismiss();
                        // String.valueOf turns a missing key into the text "null", so a reply
                        // without "result" fails the "0" test and lands in logDebug, and a missing
                        // "info" reaches the callback as "null".
                        String result = String.valueOf(response.get("result"));
                        String info = String.valueOf(response.get("info"));

                        if ("0".equals(result)) {
                            // Only success hands over the whole response map, which is the shape
                            // saveLoginAndEnter reads its "data" entry from.
                            callback.logInfo(url, response, info);
                        } else {
                            callback.logDebug(url, info);
                        }
                    }
                });
    }

    /**
     * Sorts the QR-login status reply the same way as login but shows no dialog. Its reply path
     * still dismisses the shared LoadingDialog instance, while its error path leaves the dialog as
     * it is.
     */
    public void requestQrLoginStatus(Object tag, RequestParams params, final RequestLogger callback) {
        final String url = ApiConstants.QR_LOGIN_STATUS_URL;
        HttpClient.request(tag,
                url,
                params,
                new JsonResponseCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        callback.logError(url, request, e);
                    }

                    @Override
                    public void onResponse(Map<String, Object> response) {
                        LoadingDialog.getInstance().dismiss();
                        String result = String.valueOf(response.get("result"));
                        String info = String.valueOf(response.get("info"));

                        if ("0".equals(result)) {
                            callback.logInfo(url, response, info);
                        } else {
                            callback.logDebug(url, info);
                        }
                    }
                });
    }

    /**
     * Expects a response map whose "data" entry is itself a map. That entry is written back to
     * JSON text with JsonMapConverter so Gson can bind it to LoginInfo, which is then stored
     * through SessionStore. The log line and the analytics sign-in read the info back from
     * SessionStore rather than using the local object. A "data" value that is not a Map fails the
     * cast with a ClassCastException.
     */
    public void saveLoginAndEnter(Map<String, Object> response) {
        Map<String, Object> data = (Map<String, Object>) response.get("data");
        JsonMapConverter converter = new JsonMapConverter();
        String strResponse = converter.toJsonString(data);
        LoginInfo info = SessionStore.gson.fromJson(strResponse, LoginInfo.class);
        SessionStore.setLoginInfo(MyApplication.getInstance(), info);
        Logger.info("LoginModel", SessionStore.getLoginInfo(MyApplication.getInstance()).toString());
        MobclickAgent.onProfileSignIn(SessionStore.getLoginInfo(MyApplication.getInstance()).getCloudUserPhoneNumber());//设置友盟统计
        Intent intent = new Intent(MyApplication.getInstance(), SelectGradeActivity.class);
        // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
        // removes the activities already in that task, so pressing back from grade selection does
        // not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    public void fillLastLoginPhone(EditText accountText) {
        // The stored value is converted with String.valueOf and defaults to an empty string, so on
        // a first launch the field is left untouched.
        String lastLoginPhone = String.valueOf(PreferenceUtils.getInstance(MyApplication.getInstance()).get("lastLoginPhoneNum", ""));
        if (!StringUtils.isEmpty(lastLoginPhone)) {
            accountText.setText(lastLoginPhone);
            // Puts the cursor after the last character so typing continues at the end of the
            // number.
            accountText.setSelection(lastLoginPhone.length());
        }
    }

    public void sendSmsCode(Object tag, RequestParams params, final RequestLogger callback) {
        final String url = ApiConstants.SMS_CODE_URL;
        LoadingDialog.getInstance().show(ActivityStack.currentActivity());
        HttpClient.request(tag,
                url,
                params,
                new JsonResponseCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LoadingDialog.getInstance().dismiss();
                        callback.logError(url, request, e);
                    }

                    @Override
                    public void onResponse(Map<String, Object> response) {
                        LoadingDialog.getInstance().dismiss();
                        String result = String.valueOf(response.get("result"));
                        String info = String.valueOf(response.get("info"));

                        // Unlike login, code requests hand only the server's message to logInfo,
                        // not the response map.
                        if ("0".equals(result)) {
                            callback.logInfo(url, info);
                        } else {
                            callback.logDebug(url, info);
                        }
                    }
                });
    }

    /**
     * Same flow as sendSmsCode, against VOICE_CODE_URL.
     */
    public void sendVoiceCode(Object tag, RequestParams params, final RequestLogger callback) {
        final String url = ApiConstants.VOICE_CODE_URL;
        LoadingDialog.getInstance().show(ActivityStack.currentActivity());
        HttpClient.request(tag,
                url,
                params,
                new JsonResponseCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LoadingDialog.getInstance().dismiss();
                        callback.logError(url, request, e);
                    }

                    @Override
                    public void onResponse(Map<String, Object> response) {
                        LoadingDialog.getInstance().dismiss();
                        String result = String.valueOf(response.get("result"));
                        String info = String.valueOf(response.get("info"));

                        if ("0".equals(result)) {
                            callback.logInfo(url, info);
                        } else {
                            callback.logDebug(url, info);
                        }
                    }
                });
    }

    /**
     * Drives the get-code button during the resend wait. Each tick disables the button, greys its
     * text and shows the whole seconds left; onFinish restores the label, the white text and the
     * enabled state. finished is true before the timer starts and after it ends, and false while
     * ticks run.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public TextView codeView;

        public boolean finished = true;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView codeView) {
            super(millisInFuture, countDownInterval);
            this.codeView = codeView;
        }

        @Override
        public void onFinish() {
            finished = true;
            codeView.setText(R.string.get_code);
            codeView.setEnabled(true);
            codeView.setTextColor(Color.parseColor("#ffffff"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            finished = false;
            // Integer division rounds down, so 59,999 ms left shows as 等待59s and a tick with under
            // 1,000 ms left shows 0s.
            long timeLeft = millisUntilFinished / 1000;
            codeView.setText("等待" + timeLeft + "s");
            codeView.setEnabled(false);
            codeView.setTextColor(Color.parseColor("#999999"));
        }
    }
}
