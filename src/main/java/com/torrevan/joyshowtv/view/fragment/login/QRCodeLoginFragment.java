/*
 * Shows a login QR code and polls for its scan status. generateQrCode draws a code for a fresh
 * random nonce and posts this fragment, as a Runnable, to a Handler. run then asks for that
 * nonce's login status every 3 seconds until 30 seconds have passed since the code was drawn, and
 * then shows a refresh button. A success reported to logInfo removes the pending poll and saves
 * the login. onStart draws a new code each time the fragment starts, and onStop removes any
 * pending poll.
 */
package com.torrevan.joyshowtv.view.fragment.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.QrCodeUtil;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.login.LoginModel;
import com.torrevan.joyshowtv.view.fragment.base.BaseFragment;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.RandomUtils;
import com.torrevan.library.util.ToastUtils;

import java.util.Map;

import okhttp3.Request;

public class QRCodeLoginFragment extends BaseFragment implements RequestLogger,
        View.OnClickListener, Runnable {

    private ImageView qrImageView;
    private TextView refreshButton;

    private LoginModel requester;
    private Handler handler;

    private String nonce;//登陆标志码
    private long lastRefreshTime;//最后一次刷新二维码的时间

    /**
     * timeoutFlag picks the text: true after the 30-second limit, false when no bitmap could be
     * drawn. In both cases the button is enabled and shown, so pressing it draws a new code.
     */
    private void setRefreshState(boolean timeoutFlag) {
        refreshButton.setEnabled(true);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setText(getString(timeoutFlag ? R.string.failure_please_refresh : R.string.error_please_refresh));
    }

    private void requestLoginStatus() {
        RequestParams params = new RequestParams();
        params.put("nonce", nonce);
        requester.requestQrLoginStatus(this, params, this);
    }

    private void generateQrCode() {

        // Polls read this nonce field, so after a refresh they ask only about the newly drawn
        // code.
        nonce = RandomUtils.generateRandom(16).toLowerCase();
        String url = ApiConstants.QR_LOGIN_URL + "?nonce=" + nonce;
        Logger.debug(tag, "qrUrl:" + url);
        Bitmap bitmap = null;
        try {
            // Any exception from the encoder leaves bitmap null, which falls through to the error
            // refresh state below.
            bitmap = QrCodeUtil.createQrCode(url,
                    DeviceConfig.dpToPx(context, 278),
                    DeviceConfig.dpToPx(context, 282));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            qrImageView.setImageBitmap(bitmap);

            refreshButton.setEnabled(false);
            refreshButton.setVisibility(View.GONE);
            // This timestamp is the base for the 30-second check in run. uptimeMillis does not
            // advance during deep sleep.
            lastRefreshTime = SystemClock.uptimeMillis();
            // 每3秒查询一次扫码登录状态
            handler.postDelayed(this, 3000);
        } else {
            setRefreshState(false);
        }
    }

    private void initHelpers() {
        requester = new LoginModel();
        // new Handler() binds to the looper of the thread running onCreate, so run and its view
        // updates execute on that thread.
        handler = new Handler();
    }

    private void initViews() {
        qrImageView = (ImageView) findViewById(R.id.login_qrcode);
        refreshButton = (TextView) findViewById(R.id.qrcode_update);
        refreshButton.setOnClickListener(this);

        if (!DeviceConfig.isTouchMode) {
            FocusOptions focusParams = new FocusOptions();
            BorderView.BorderStyleBuilder borderStyle = new BorderView.BorderStyleBuilder();
            borderStyle.setHorizontalPadding(BorderView.BorderStyleBuilder.DEFAULT_HORIZONTAL_PADDING);
            borderStyle.setVerticalPadding(BorderView.BorderStyleBuilder.DEFAULT_VERTICAL_PADDING);
            focusParams.setBorder(borderStyle);

            getFocusManager().register(refreshButton, focusParams, false);

            refreshButton.setFocusable(true);
            refreshButton.setFocusableInTouchMode(true);
        }
    }

    /**
     * @function:请求出错
     */
    @Override
    public void logDebug(String apiName, Object... objs) {
        if (ApiConstants.QR_LOGIN_STATUS.equals(apiName)) {

        }
    }

    /**
     * @function:请求正确
     */
    @Override
    public void logInfo(String apiName, Object... objs) {
        if (ApiConstants.QR_LOGIN_STATUS.equals(apiName)) {
            // Logged in: the status poll ends here.
            handler.removeCallbacks(this);
            requester.saveLoginAndEnter((Map) objs[0]);
            ToastUtils.show("登录成功");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == refreshButton) {
            generateQrCode();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_qr_code_login);

        initHelpers();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Drawn in onStart rather than onCreate, so returning after onStop, which removes the
        // pending poll, gets a fresh code and a new polling chain.
        generateQrCode();
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {

        // The status request goes out before the time check. For example, with a code drawn at 0
        // s, polls run near 3, 6, and so on up to 30 s, about ten in all. The poll at the 30 s
        // tick is still sent, then the refresh button appears and nothing more is scheduled.
        requestLoginStatus();

        // 二维码超过30秒后提示刷新
        if (SystemClock.uptimeMillis() - lastRefreshTime >= 30000) {
            setRefreshState(true);
        } else {
            handler.postDelayed(this, 3000);
        }
    }

    @Override
    public void logError(String apiName, Request request, Exception e,
                                 Object... objects) {
        if (ApiConstants.QR_LOGIN_STATUS.equals(apiName)) {

        }
    }
}
