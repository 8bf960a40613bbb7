/*
 * Runs a phone-and-password login screen. A click on the login button must first pass
 * validateInput, then sends the trimmed phone and password through LoginModel.login with this
 * fragment as the RequestLogger. The outcome comes back to logInfo, logDebug or logError, keyed by
 * api name. A successful login hands the returned map to saveLoginAndEnter and shows the returned
 * message. Focus borders are set up only when the device is not in touch mode.
 */
package com.torrevan.joyshowtv.view.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.login.LoginModel;
import com.torrevan.joyshowtv.view.fragment.base.BaseFragment;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.ToastUtils;
import com.torrevan.library.util.StringUtils;

import java.util.Map;

import okhttp3.Request;

public class PwdLoginFragment extends BaseFragment implements View.OnClickListener, RequestLogger {

    private EditText phoneEditText;
    private EditText passwordEditText;
    private TextView loginButton;
    private LoginModel requester;


    /**
     * Stops at the first failing check, each with its own toast: empty phone, phone under 11
     * characters, empty password, then password under 6 characters. For example, an 11-character
     * phone with the password abc12 passes the first three checks and fails the last, since length
     * 5 < 6.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            ToastUtils.show(R.string.login_user_phone_isNull);
            return false;
        } else if (phoneEditText.getText().toString().trim().length() < 11) {
            ToastUtils.show(R.string.login_user_phone_more_eleven);
            return false;
        } else if (StringUtils.isEmpty(passwordEditText.getText().toString().trim())) {
            ToastUtils.show(R.string.login_password_required);
            return false;
        } else if (passwordEditText.getText().toString().trim().length() < 6) {
            ToastUtils.show(R.string.password_isMoreThan);
            return false;
        }
        return true;
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.et_login_phone);
        passwordEditText = (EditText) findViewById(R.id.et_login_password);
        loginButton = (TextView) findViewById(R.id.tv_login);

        loginButton.setOnClickListener(this);
    }

    private void initFocus() {
        // The two input fields share a white-bordered style and the login button gets a
        // default-coloured one. Both use 8 dp of padding converted to pixels.
        int padding = DeviceConfig.dpToPx(context, 8);

        // "手机号" "密码"焦点效果
        FocusOptions focusParams = new FocusOptions();
        BorderView.BorderStyleBuilder borderStyle = new BorderView.BorderStyleBuilder();
        borderStyle.setHorizontalPadding(padding);
        borderStyle.setVerticalPadding(padding);
        borderStyle.setColor(Color.WHITE);
        focusParams.setBorder(borderStyle);

        getFocusManager().register(phoneEditText, focusParams, false);
        getFocusManager().register(passwordEditText, focusParams, false);

        // "登录"焦点效果
        FocusOptions focusParams2 = new FocusOptions();
        BorderView.BorderStyleBuilder borderStyle2 = new BorderView.BorderStyleBuilder();
        borderStyle2.setHorizontalPadding(padding);
        borderStyle2.setVerticalPadding(padding);
        focusParams2.setBorder(borderStyle2);

        getFocusManager().register(loginButton, focusParams2, false);

        // Lets key navigation reach the TextView login button, which is not focusable by default.
        loginButton.setFocusable(true);
        loginButton.setFocusableInTouchMode(true);
    }


    @Override
    public void logDebug(String apiName, Object... objs) {

        // The failure message arrives as a String in objs[0] and is shown unchanged.
        if (ApiConstants.LOGIN.equals(apiName)) {// 登录
            ToastUtils.show((String) objs[0]);
        } else if (ApiConstants.GET_VOICE_CODE.equals(apiName)) {// 获取语音验证码
            ToastUtils.show((String) objs[0]);
        }

    }

    @Override
    public void logInfo(String apiName, Object... objs) {

        if (ApiConstants.LOGIN.equals(apiName)) {
            // objs[0] must be the Map for saveLoginAndEnter and objs[1] the message String. Any
            // other argument layout would fail these casts with a ClassCastException.
            requester.saveLoginAndEnter((Map) objs[0]);
            ToastUtils.show((String) objs[1]);
        } else if (ApiConstants.GET_VOICE_CODE.equals(apiName)) {
            ToastUtils.show((String) objs[0]);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_login:
                if (validateInput()) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEditText.getText().toString().trim());
                    // The password goes under the same "code" key that
                    // IdentifyingCodeLoginFragment uses for its code. Only codeType tells the two
                    // apart: "3" here and "1" there.
                    params.put("code", passwordEditText.getText().toString().trim());
                    params.put("codeType", "3");
                    requester.login(this, params, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_pwd_login);
        requester = new LoginModel();
        initViews();

        if (!DeviceConfig.isTouchMode) {
            initFocus();
        }

        // Called after initViews because it receives the phone field that initViews looked up.
        requester.fillLastLoginPhone(phoneEditText);
    }


    @Override
    public void logError(String apiName, Request request, Exception e, Object... objects) {
        // A failed request shows the generic request_fail_prompt toast. The request and exception
        // arguments are not inspected.
        if (ApiConstants.LOGIN.equals(apiName)) {
            ToastUtils.show(R.string.request_fail_prompt);
        } else if (ApiConstants.GET_VOICE_CODE.equals(apiName)) {
            ToastUtils.show(R.string.request_fail_prompt);
        }
    }
}
