package com.torrevan.joyshowtv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.RequestLogger;
import com.torrevan.joyshowtv.engine.http.RequestParams;
import com.torrevan.joyshowtv.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Request;

/**
 * Helpers for tests whose answers arrive from other threads, e.g. HTTP replies that OkHttp's
 * threads post to the main looper, which Robolectric keeps paused.
 */
public class TestSupport {
    /**
     * Runs what is due on the main looper until the condition holds; fails after the timeout.
     */
    public static void idleMainLooperUntil(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the stand-in server around each test, with 王芳 (user 10001 of standin-data.json) logged
     * in and acting as teacher 20001 of class 4001, as the login screen and RoleSwitcher store them.
     */
    public static class StandIn extends ExternalResource {
        public PaidSwitch server;

        @Override
        protected void before() throws IOException {
            Context context = RuntimeEnvironment.getApplication();
            LoginInfo login = new LoginInfo();
            login.setCloudUserGUID("10001");
            login.setCloudUserPhoneNumber("13800000001");
            SessionStore.setLoginInfo(context, login);
            CurRoleInfo role = new CurRoleInfo();
            role.setRoleType("2");
            role.setUserGUID("20001");
            role.setClassId("4001");
            role.setSchoolId("1001");
            SessionStore.setCurRoleInfo(context, role);
            server = new PaidSwitch();
            server.start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** The stand-in, whose billing a test may set to paid (in stubs/ it always answers unpaid). */
    public static class PaidSwitch extends StandInServer {
        private volatile boolean paid;

        public void setPaid(boolean paid) {
            this.paid = paid;
        }

        @Override
        protected boolean paid() {
            return paid;
        }
    }

    /** RequestParams with the session's values, plus the given keys and values. */
    public static RequestParams params(String... keysAndValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** A RequestLogger that keeps what reaches it. */
    public static class Calls implements RequestLogger {
        /** "info", "debug" or "error", the tag and the arguments. */
        public static class Call {
            public final String kind;
            public final String tag;
            public final Object[] args;

            Call(String kind, String tag, Object[] args) {
                this.kind = kind;
                this.tag = tag;
                this.args = args;
            }
        }

        private final List<Call> calls = new ArrayList<>();

        @Override
        public void logInfo(String tag, Object... params) {
            calls.add(new Call("info", tag, params));
        }

        @Override
        public void logDebug(String tag, Object... params) {
            calls.add(new Call("debug", tag, params));
        }

        @Override
        public void logError(String tag, Request request, Exception e, Object... params) {
            calls.add(new Call("error", tag, params));
        }

        /** Runs the main looper until the next call arrives and returns it. */
        public Call next() {
            idleMainLooperUntil(() -> !calls.isEmpty(), 10000);
            return calls.remove(0);
        }
    }

    /**
     * The view tree's home screen for the stored login, built as the start screen opens it, once the
     * stand-in's roles have made one of the type current (with StandIn and "2": teacher 20001 of
     * class 4001).
     */
    public static com.torrevan.joyshowtv.view.activity.MainActivity viewHome(String roleType) {
        Context context = RuntimeEnvironment.getApplication();
        SessionStore.setCurRoleInfo(context, null);
        SessionStore.setUserRoleInfo(context, null);
        com.torrevan.joyshowtv.view.activity.MainActivity home = org.robolectric.Robolectric
                .buildActivity(com.torrevan.joyshowtv.view.activity.MainActivity.class).setup().get();
        idleMainLooperUntil(() -> roleType.equals(SessionStore.getCurRoleInfo(context).getRoleType()), 10000);
        return home;
    }

    /** The texts of the text views in the view and below it, in layout order. */
    public static List<String> texts(android.view.View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first text view in the view or below it that shows the text, or null. */
    public static android.widget.TextView withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.TextView found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * One press of a remote's key on the screen: the window's views take it first (OK clicks the
     * focused view); a direction that no view takes moves focus as the window does, to the view
     * that focusSearch finds, or to the first focusable one when nothing has focus. Then, as a user
     * waits for the screen, the requests that the press made are answered.
     */
    public static void press(android.app.Activity screen, int keyCode) {
        android.view.View root = screen.getWindow().getDecorView();
        boolean taken = screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        screen.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
        int direction = keyCode == android.view.KeyEvent.KEYCODE_DPAD_UP ? android.view.View.FOCUS_UP
                : keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN ? android.view.View.FOCUS_DOWN
                : keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT ? android.view.View.FOCUS_LEFT
                : keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT ? android.view.View.FOCUS_RIGHT : 0;
        android.view.View focused = root.findFocus();
        if (!taken && direction != 0 && focused == null) {
            root.restoreDefaultFocus();
        } else if (!taken && direction != 0) {
            android.view.View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        idleUntilAnswered();
    }

    /** Runs the main looper until no request of the app's HTTP client is under way or unhandled. */
    public static void idleUntilAnswered() {
        okhttp3.Dispatcher requests = ((okhttp3.OkHttpClient) org.robolectric.util.ReflectionHelpers
                .getField(com.torrevan.library.http.HttpClient.getInstance(), "client")).dispatcher();
        idleMainLooperUntil(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
