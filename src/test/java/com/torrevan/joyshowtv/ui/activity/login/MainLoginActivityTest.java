/*
 * Robolectric tests of MainLoginActivity against a StandInServer started fresh for each test:
 * login by SMS or voice code, phone checks made before any request, login by a QR code that the
 * server confirms for a phone, and a loading dialog closing with its screen. setUp clears the
 * stored session and stores a last login phone before the activity is built, so every test starts
 * logged out with the phone field filled. Results are read from the latest toast, which
 * waitForToast polls for, and through assertLoggedInAs, which checks the stored login and the next
 * activity started on the application. tearDown destroys the activity before it stops the server.
 */
package com.torrevan.joyshowtv.ui.activity.login;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.engine.QrCodeUtilTest;
import com.torrevan.joyshowtv.RealSleep;
import com.torrevan.joyshowtv.engine.AppSession;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.standin.StandInServer;
import com.torrevan.joyshowtv.ui.activity.cloudclass.SelectGradeActivity;
import com.torrevan.joyshowtv.ui.dialog.LoadingDialog;
import com.torrevan.joyshowtv.ui.fragment.login.QRCodeLoginFragment;
import com.torrevan.library.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The login screen against the stand-in: log in by SMS code, or by the QR code a phone confirms. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class MainLoginActivityTest {
    /**
     * The server keeps the last code it issued for each phone; server.lastCode(PHONE) returns it,
     * or null when nothing was requested. This phone logs in as user 10001.
     */
    private static final String PHONE = "13800000001";
    private Application app;
    private StandInServer server;
    private ActivityController<MainLoginActivity> controller;
    private MainLoginActivity login;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Login info, current role and user role are all cleared, so AppSession.isRealUser()
        // starts out false.
        SessionStore.setLoginInfo(app, null);
        SessionStore.setCurRoleInfo(app, null);
        SessionStore.setUserRoleInfo(app, null);
        // As the last logout leaves it.
        PreferenceUtils.getInstance(app).put("lastLoginPhoneNum", PHONE);
        // start() returns the server itself, so it can be assigned in one step.
        server = new StandInServer().start();
        controller = Robolectric.buildActivity(MainLoginActivity.class).setup();
        login = controller.get();
    }

    @After
    public void tearDown() {
        // Also ends the QR login's polling.
        controller.pause().stop().destroy();
        // The server is stopped only after the activity is destroyed, so the QR polling has ended
        // first.
        server.stop();
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    /**
     * Only the latest toast counts: if another toast replaces the expected one before a poll sees
     * it, the wait runs to its 10000 limit and the later assertions fail.
     */
    private void waitForToast(String text) {
        idleMainLooperUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** The stored login is the user's, and grade selection opens in a task of its own. */
    private void assertLoggedInAs(String guid) {
        assertEquals(guid, SessionStore.getLoginInfo(app).getCloudUserGUID());
        // The intent is read from the application's shadow, not the activity's. The flag check
        // below uses equality, so no other flag may be set.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectGradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void codeLoginStoresTheUserAndOpensGradeSelection() {
        EditText phone = login.findViewById(R.id.et_login_num);
        TextView getCode = login.findViewById(R.id.tv_get_sms_code);
        assertEquals(PHONE, phone.getText().toString());

        click(R.id.tv_get_sms_code);
        waitForToast("验证码已发送，请注意查收");
        // Runs the countdown's first tick. The label may read 等待60s or 等待59s, depending on whether
        // a second has already passed, so the pattern accepts both.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(getCode.getText().toString().matches("等待(59|60)s"));
        assertFalse(getCode.isEnabled());
        // After 60 seconds of main looper time the countdown is over, and the button gets back its
        // text and its enabled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(app.getString(R.string.get_code), getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The voice request makes the server issue a new code, so lastCode returns the one from
        // this request.
        click(R.id.tv_get_voice_code);
        waitForToast("语音验证码已发送，请注意接听来电");
        EditText code = login.findViewById(R.id.et_input_indentifying_code);
        String sent = server.lastCode(PHONE);
        // Chooses a code that cannot match: "111111" if the sent code is "000000", otherwise
        // "000000". For example, a sent "123456" gives "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(R.id.tv_login_submit);
        waitForToast("验证码错误");
        // A rejected code leaves the session as not a real user.
        assertFalse(AppSession.isRealUser());

        code.setText(sent);
        click(R.id.tv_login_submit);
        waitForToast("登录成功");
        // The phone 13800000001 maps to user 10001 on the server.
        assertLoggedInAs("10001");
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedBeforeAnyRequest() {
        EditText phone = login.findViewById(R.id.et_login_num);
        // Ten digits, one short of PHONE's eleven, fails the format check with
        // notify_phone_num_format.
        phone.setText("1380000000");
        click(R.id.tv_get_sms_code);
        assertEquals(app.getString(R.string.notify_phone_num_format), ShadowToast.getTextOfLatestToast());
        click(R.id.tv_get_voice_code);
        // The voice button makes the same check, so it adds a second toast and no request.
        assertEquals(2, ShadowToast.shownToastCount());
        // A phone field holding only a space counts as empty, giving notify_input_phone_num.
        phone.setText(" ");
        click(R.id.tv_login_submit);
        assertEquals(app.getString(R.string.notify_input_phone_num), ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        click(R.id.tv_login_submit);
        // A valid phone with no code gives notify_input_indentifying_code.
        assertEquals(app.getString(R.string.notify_input_indentifying_code), ShadowToast.getTextOfLatestToast());
        // Runs any posted work, so a request that had been queued would reach the server before
        // lastCode is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastCode(PHONE));
        // Four clicks gave four toasts, all from local checks and none from a server reply.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void confirmedQrScanLogsInAndOpensGradeSelection() throws Exception {
        // The code shown after a refresh is the one that logs in.
        ((QRCodeLoginFragment) login.getFragmentManager().findFragmentById(R.id.qr_login_fragment)).refreshQrCode();
        // The QR image must be a BitmapDrawable on iv_qr; QrCodeUtilTest.read decodes the URL from
        // it.
        Bitmap qr = ((BitmapDrawable) ((ImageView) login.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        String url = QrCodeUtilTest.read(qr);
        // The URL must be QR_CODE_URL, then "?nonce=", then 16 lowercase letters or digits; the
        // URL itself is the failure message.
        assertTrue(url, url.matches(ApiConstants.QR_CODE_URL + "\\?nonce=[0-9a-z]{16}"));
        assertFalse(AppSession.isRealUser());

        // The phone of user 10003 scans the code and confirms.
        String nonce = url.substring(url.indexOf('=') + 1);
        // The server's confirm endpoint accepts the nonce on behalf of phone 13800000003, and its
        // reply must contain 已确认登录. try-with-resources closes the stream.
        try (InputStream in = new URL(ApiConstants.BASE_URL + "standin/confirmQrLogin?phone=13800000003&nonce=" + nonce).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("已确认登录"));
        }
        // The activity's polling sees the confirmation and logs in, which shows the success toast.
        waitForToast("登录成功");
        // The phone 13800000003 maps to user 10003.
        assertLoggedInAs("10003");
    }

    /** Closing a screen while the loading dialog shows for it closes the dialog too. */
    @Test
    public void closingTheScreenClosesItsLoadingDialog() {
        // A second activity, separate from the one setUp built, so destroying it here leaves
        // `login` for tearDown.
        ActivityController<MainLoginActivity> other = Robolectric.buildActivity(MainLoginActivity.class).setup();
        // LoadingDialog is reached through getInstance and shown for the second activity only.
        LoadingDialog.getInstance().show(other.get(), "正在登录", false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Destroying the activity is the only step taken, so the dialog's closing must come from
        // that alone.
        other.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
