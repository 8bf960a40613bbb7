/*
 * Shows a QR code for a URL that carries a fresh random nonce, then asks the server about that
 * nonce once a second until a login succeeds. refreshQrCode draws the code and starts polling. A
 * background thread calls pollLoginStatus, and its replies arrive in logInfo through
 * RequestLogger. The polling flag is shared by the UI code and that thread; refreshQrCode, logInfo
 * and onDestroy clear it to end the loop. loginDone makes the first success the only one acted on.
 */
package com.torrevan.joyshowtv.ui.fragment.login;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.QrCodeUtil;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.login.LoginModel;
import com.torrevan.joyshowtv.ui.fragment.base.BaseFragment;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.RandomUtils;
import com.torrevan.library.util.ToastUtils;

import java.util.Map;

import okhttp3.Request;

public class QRCodeLoginFragment extends BaseFragment implements RequestLogger {

    private ImageView qrImageView;
    private LoginModel loginApi;
    /**
     * This is the loop condition the poll thread reads, and it is written from UI-side methods.
     */
    private boolean polling = false;
    private Thread pollThread;
    /**
     * It is volatile so that the running thread picks up params replaced by a later startPolling.
     */
    private volatile RequestParams pollParams;
    /**
     * Set on the first successful status and never reset in this class, so later successes are
     * ignored for the fragment's lifetime.
     */
    private boolean loginDone = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.fragment_qr_code_login);
        loginApi = new LoginModel();
        initViews();
        refreshQrCode();
    }

    private void initViews() {
        qrImageView = (ImageView) findView(R.id.iv_qr);
    }

    public void refreshQrCode() {
        // Ends the current loop before a new nonce is issued; startPolling sets the flag true
        // again once an image exists.
        polling = false;
        // The same nonce goes into the QR URL and the poll params, which ties the status request
        // to the code that was scanned.
        String nonce = RandomUtils.generateRandom(16).toLowerCase();
        Resources resources = getResources();
        String qrUrl = ApiConstants.QR_CODE_URL + "?nonce=" + nonce;
        Logger.debug(tag, "qrUrl:" + qrUrl);
        Bitmap qrCodeImage = null;
        // If creation throws, the stack trace is printed and the bitmap stays null. The old image
        // then stays on screen, and no polling starts.
        try {
            qrCodeImage = QrCodeUtil.createQrCode(qrUrl, resources.getDimensionPixelSize(R.dimen.px557), resources.getDimensionPixelSize(R.dimen.px564));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (qrCodeImage != null) {
            qrImageView.setImageBitmap(qrCodeImage);

            final RequestParams params = new RequestParams();
            params.put("nonce", nonce);
            startPolling(params);
        }
    }

    public void pollLoginStatus(RequestParams params) {
        // Runs on the poll thread, and the reply comes back to this fragment through the
        // RequestLogger callbacks.
        loginApi.requestQrLoginStatus(this, params, this);
    }

    /**
     * 开启轮询，针对二维码场景，一旦请求成功则停止轮询
     */
    private void startPolling(final RequestParams params) {
        polling = true;
        pollParams = params;
        // A thread is created when none has run or the last one has ended; it polls with the
        // params of the latest call.
        if (pollThread == null || !pollThread.isAlive()) {
            pollThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (polling) {
                        // The sleep comes before the request, so the first poll goes out one
                        // second after start. The flag is only checked between rounds, so one more
                        // request can follow after the flag is cleared.
                        SystemClock.sleep(1000);
                        pollLoginStatus(pollParams);
                    }
                }
            });
        }
        if (!pollThread.isAlive()) {
            pollThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread is not interrupted; it stops after finishing its current sleep and request.
        polling = false;
    }

    @Override
    public void logInfo(String type, final Object... params) {
        if (ApiConstants.QR_LOGIN_API.equals(type) && !loginDone) {//两次请求导致提示两次
            polling = false;//一旦登录成功则停止轮询
            loginDone=true;
            // params[0] is the login map that is saved before entering, and params[1] is the
            // message for the toast.
            loginApi.saveLoginAndEnter((Map) params[0]);
            ToastUtils.show(context, (String) params[1]);
        }
    }



    @Override
    public void logDebug(String type, Object... params) {
        // Polling keeps going after debug or error replies, because only logInfo clears the flag.
        if (ApiConstants.QR_LOGIN_API.equals(type)) {
        }
    }

    @Override
    public void logError(String type, Request rawRequest, Exception e, Object... params) {
        if (ApiConstants.QR_LOGIN_API.equals(type)) {
        }

    }
}
