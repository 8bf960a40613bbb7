/*
 * Drives a phone-number-plus-verification-code login screen. Clicks on its three buttons build
 * RequestParams from the trimmed phone and code fields and pass them to a LoginModel. The
 * LoginModel reports back through the RequestLogger callbacks, keyed by api name. logInfo acts on
 * successes by saving the login or starting the resend countdown, while logDebug and logError only
 * show toasts. onCreate must create the LoginModel before initViews, because the countdown timer
 * is an inner-class instance of it.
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

/**
 * 验证码登录Fragment
 */
public class IdentifyingCodeLoginFragment extends BaseFragment implements View.OnClickListener, RequestLogger {

    private EditText phoneEditText;// 输入手机号
    private EditText codeEditText;// 输入验证码
    private TextView getCodeButton;// 获取验证码
    private TextView loginButton;// 登录
    private TextView voiceCodeButton;// 语音验证码
    private LoginModel requester;
    private LoginModel.CodeCountDownTimer countDownTimer;

    /**
     * @function:校验输入
     */
    private boolean validateInput() {
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // empty phone, phone shorter than 11 characters, empty code, then code shorter than 4. For
        // example, a 7-character phone fails the second check even when the code field is also
        // empty.
        if (StringUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            ToastUtils.show(R.string.login_user_phone_isNull);
            return false;
        } else if (phoneEditText.getText().toString().trim().length() < 11) {
            ToastUtils.show(R.string.login_user_phone_more_eleven);
            return false;
        } else if (StringUtils.isEmpty(codeEditText.getText().toString().trim())) {
            ToastUtils.show(R.string.login_verification_code_required);
            return false;
        } else if (codeEditText.getText().toString().trim().length() < 4) {
            ToastUtils.show(R.string.verification_code_format_error);
            return false;
        }
        return true;
    }

    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.et_login_phone);
        codeEditText = (EditText) findViewById(R.id.et_login_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
        loginButton = (TextView) findViewById(R.id.tv_login);
        voiceCodeButton = (TextView) findViewById(R.id.tv_voice_code);

        // Counts down 60000 ms in 1000 ms ticks against the get-code button. It is built with
        // requester.new, so requester must already be set, and onCreate does that before calling
        // initViews.
        countDownTimer = requester.new CodeCountDownTimer(60000,
                1000, getCodeButton);

        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        voiceCodeButton.setOnClickListener(this);
    }

    private void initFocus() {
        // Both border styles share this 8 dp padding converted to pixels. The two input fields get
        // a white border, and the two buttons keep the builder's default colour.
        int padding = DeviceConfig.dpToPx(context, 8);

        // "手机号" "验证码"焦点效果
        FocusOptions focusParams = new FocusOptions();
        BorderView.BorderStyleBuilder borderStyle = new BorderView.BorderStyleBuilder();
        borderStyle.setHorizontalPadding(padding);
        borderStyle.setVerticalPadding(padding);
        borderStyle.setColor(Color.WHITE);
        focusParams.setBorder(borderStyle);

        getFocusManager().register(phoneEditText, focusParams, false);
        getFocusManager().register(codeEditText, focusParams, false);

        // "登录" "获取验证码"焦点效果
        FocusOptions focusParams2 = new FocusOptions();
        BorderView.BorderStyleBuilder borderStyle2 = new BorderView.BorderStyleBuilder();
        borderStyle2.setHorizontalPadding(padding);
        borderStyle2.setVerticalPadding(padding);
        focusParams2.setBorder(borderStyle2);

        getFocusManager().register(loginButton, focusParams2, false);
        getFocusManager().register(getCodeButton, focusParams2, false);

        // TextViews are not focusable by default, so these calls let key navigation reach the
        // login and get-code buttons.
        loginButton.setFocusable(true);
        loginButton.setFocusableInTouchMode(true);
        getCodeButton.setFocusable(true);
        getCodeButton.setFocusableInTouchMode(true);
    }

    /**
     * @function:请求出错
     */
    @Override
    public void logDebug(String apiName, Object... objs) {

        // Every branch casts objs[0] to String and shows it, so the caller must put the message
        // first for these three api names. Other api names are ignored.
        if (ApiConstants.LOGIN.equals(apiName)) {// 登录
            ToastUtils.show((String) objs[0]);
        } else if (ApiConstants.GET_VERIFY_CODE.equals(apiName)) {// 获取验证码
            ToastUtils.show((String) objs[0]);
        } else if (ApiConstants.GET_VOICE_CODE.equals(apiName)) {// 获取语音验证码
            ToastUtils.show((String) objs[0]);
        }

    }

    /**
     * @function:请求正确
     */
    @Override
    public void logInfo(String apiName, Object... objs) {
        // For a login, objs[0] must be the Map handed to saveLoginAndEnter and objs[1] the message
        // String. The countdown starts only when the get-code call reports success, not when a
        // voice-code request succeeds.
        if (ApiConstants.LOGIN.equals(apiName)) {
            requester.saveLoginAndEnter((Map) objs[0]);
            ToastUtils.show((String) objs[1]);
        } else if (ApiConstants.GET_VERIFY_CODE.equals(apiName)) {
            ToastUtils.show((String) objs[0]);
            countDownTimer.start();
        } else if (ApiConstants.GET_VOICE_CODE.equals(apiName)) {
            ToastUtils.show((String) objs[0]);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Sending a code checks only the phone, using StringUtils.isMobileNumber on the
                // untrimmed text, so the code field may still be empty at this point.
                if (StringUtils.isMobileNumber(phoneEditText.getText().toString())) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEditText.getText()
                            .toString().trim());
                    requester.sendSmsCode(this, params, this);
                } else {
                    ToastUtils.show(R.string.input_phone_number_format_error);
                }
                break;
            case R.id.tv_login:
                if (validateInput()) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEditText.getText()
                            .toString().trim());
                    params.put("code", codeEditText.getText().toString().trim());
                    // PwdLoginFragment calls the same login method with codeType "3"; this screen
                    // sends "1" together with the entered code.
                    params.put("codeType", "1");
                    requester.login(this, params, this);
                }
                break;
            case R.id.tv_voice_code:
                if (StringUtils.isMobileNumber(phoneEditText.getText().toString())) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEditText.getText()
                            .toString().trim());
                    requester.sendVoiceCode(this, params, this);
                } else {
                    ToastUtils.show(R.string.input_phone_number_format_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_identifying_code_login);
        requester = new LoginModel();
        initViews();

        if (!DeviceConfig.isTouchMode) {
            initFocus();
        }

        // Runs after initViews because it is given the phone field that initViews looked up.
        requester.fillLastLoginPhone(phoneEditText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is created in onCreate, so it exists here. Cancelling it stops further ticks
        // on the button once the fragment is destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void logError(String apiName, Request request, Exception e,
                                 Object... objects) {
        // A failed request for any of the three calls shows the same request_fail_prompt toast.
        // The request and exception arguments are not inspected.
        if (ApiConstants.LOGIN.equals(apiName)) {// 登录
            ToastUtils.show(R.string.request_fail_prompt);
        } else if (ApiConstants.GET_VERIFY_CODE.equals(apiName)) {// 获取验证码
            ToastUtils.show(R.string.request_fail_prompt);
        } else if (ApiConstants.GET_VOICE_CODE.equals(apiName)) {// 获取语音验证码
            ToastUtils.show(R.string.request_fail_prompt);
        }
    }

}
