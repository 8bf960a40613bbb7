/*
 * A phone-number login screen where the user enters a number, asks for a one-time code by SMS or
 * by voice, then submits the number and the code. onCreate sets the layout, creates the
 * LoginModel, wires the views and prefills the last phone number. onClick checks the input and
 * sends each request through loginApi, passing this fragment as the RequestLogger. Results
 * therefore come back into logInfo, logDebug and logError, which branch on the ApiConstants type.
 * Only a successful SMS request starts the 60-second countdown on the SMS button, and onDestroy
 * cancels it.
 */
package com.torrevan.joyshowtv.ui.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.login.LoginModel;
import com.torrevan.joyshowtv.ui.fragment.base.BaseFragment;
import com.torrevan.library.util.HtmlUtils;
import com.torrevan.library.util.StringUtils;
import com.torrevan.library.util.ToastUtils;

import java.util.Map;

import okhttp3.Request;

public class IdentifyingCodeLoginFragment extends BaseFragment implements View.OnClickListener, RequestLogger {
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView submitView;
    private TextView getSmsCodeView;
    private TextView getVoiceCodeView;
    private LoginModel.CodeCountDownTimer smsTimer;
    private LoginModel loginApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.fragment_indentifying_code_login);
        // The model must exist before initViews, because initViews builds the timer with
        // loginApi.new, which throws NullPointerException when loginApi is null.
        loginApi = new LoginModel();
        initViews();
        // This runs after initViews because phoneEdit is only assigned there; earlier it would be
        // null.
        loginApi.fillLastLoginPhone(phoneEdit);
    }

    public void initViews() {
        phoneEdit = (EditText) findView(R.id.et_login_num);
        codeEdit = (EditText) findView(R.id.et_input_indentifying_code);

        getSmsCodeView = (TextView) findView(R.id.tv_get_sms_code);
        getSmsCodeView.setOnClickListener(this);
        // An inner instance bound to loginApi: 60000 ms in total with a tick every 1000 ms, so 60
        // ticks. It is started only from logInfo after the server accepts the SMS request, not
        // when the button is clicked.
        smsTimer = loginApi.new CodeCountDownTimer(60000L, 1000L,
                getSmsCodeView);

        submitView = (TextView) findView(R.id.tv_login_submit);
        submitView.setOnClickListener(this);

        getVoiceCodeView = (TextView) findView(R.id.tv_get_voice_code);
        // The plain prompt is joined with the voice-code label, which HtmlUtils wraps in a colored
        // font tag, and Html.fromHtml turns the result into styled text for one TextView.
        getVoiceCodeView.setText(Html.fromHtml(getString(R.string.not_receive_sms)
                + HtmlUtils.fontColored("#1B9D17", getString(R.string.voice_indentifying_code))));
        getVoiceCodeView.setOnClickListener(this);

        setupFocus();
    }

    /**
     * Both borders use the px15 dimension, in pixels, for stroke width and corner radius. The
     * input fields get an explicit white color, while the buttons keep the builder's default
     * color. The voice-code view is not registered with the focus handler.
     */
    private void setupFocus() {
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.px15);

        FocusOptions inputFocusOptions = new FocusOptions().setBorder(new BorderView.BorderStyleBuilder()
                .setStrokeWidth((float) borderWidth).setRadius((float) borderWidth).setColor(Color.WHITE));
        getFocusHandler().register(phoneEdit, inputFocusOptions, false);
        getFocusHandler().register(codeEdit, inputFocusOptions, false);

        FocusOptions buttonFocusOptions = new FocusOptions().setBorder(new BorderView.BorderStyleBuilder()
                .setStrokeWidth((float) borderWidth).setRadius((float) borderWidth));
        getFocusHandler().register(submitView, buttonFocusOptions, false);
        getFocusHandler().register(getSmsCodeView, buttonFocusOptions, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_sms_code:
                // The format check reads the raw text, while the value sent below is trimmed.
                if (StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEdit.getText().toString().trim());
                    // The fragment is passed twice, as the fragment and as the logger, so the
                    // reply reaches logInfo, logDebug or logError with SMS_CODE_API as the type.
                    loginApi.sendSmsCode(this, params, this);
                } else {
                    ToastUtils.show(context, getString(R.string.notify_phone_num_format));
                }
                break;
            case R.id.tv_login_submit:
                // checkInput only rejects empty fields; it does not check the phone format the way
                // the code buttons do.
                if (checkInput()) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEdit.getText().toString().trim());
                    params.put("code", codeEdit.getText().toString().trim());
                    params.put("codeType", "1");
                    loginApi.login(this, params, this);
                }
                break;
            case R.id.tv_get_voice_code:
                if (StringUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    RequestParams params = new RequestParams();
                    params.put("userPhoneNumber", phoneEdit.getText().toString().trim());
                    loginApi.sendVoiceCode(this, params, this);
                } else {
                    ToastUtils.show(context, getString(R.string.notify_phone_num_format));
                }
                break;
            default:
        }
    }

    /**
     * Checks the phone number first, so when both fields are empty only the phone-number toast
     * appears. A field holding only spaces, such as "   ", counts as empty after trim, and the
     * method returns true only when both trimmed values have text.
     */
    private boolean checkInput() {
        boolean result = false;
        if (StringUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtils.show(context, getString(R.string.notify_input_phone_num));
        } else if (StringUtils.isEmpty(codeEdit.getText().toString().trim())) {
            ToastUtils.show(context, getString(R.string.notify_input_indentifying_code));
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no further ticks run once the fragment is destroyed.
        smsTimer.cancel();
    }

    @Override
    public void logInfo(String type, Object... params) {
        if (ApiConstants.LOGIN_API.equals(type)) {
            loginApi.saveLoginAndEnter((Map) params[0]);
            ToastUtils.show(context, (String)params[1]);
        }else if (ApiConstants.SMS_CODE_API.equals(type)){
            ToastUtils.show(context, (String)params[0]);
            smsTimer.start();
        }else if (ApiConstants.VOICE_CODE_API.equals(type)){
            ToastUtils.show(context, (String)params[0]);
        }
    }

    @Override
    public void logDebug(String type, Object... params) {
        if (ApiConstants.LOGIN_API.equals(type)) {
            ToastUtils.show(context, (String)params[0]);
        }else if (ApiConstants.SMS_CODE_API.equals(type)){
            ToastUtils.show(context, (String)params[0]);
        }else if (ApiConstants.VOICE_CODE_API.equals(type)){
            ToastUtils.show(context, (String)params[0]);
        }
    }

    @Override
    public void logError(String type, Request rawRequest, Exception e, Object... params) {
        if (ApiConstants.LOGIN_API.equals(type)) {
            ToastUtils.show(context, R.string.net_fail);
        }else if (ApiConstants.SMS_CODE_API.equals(type)){
            ToastUtils.show(context, R.string.net_fail);
        }else if (ApiConstants.VOICE_CODE_API.equals(type)){
            ToastUtils.show(context, R.string.net_fail);
        }

    }
}
