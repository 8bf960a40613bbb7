package com.torrevan.joyshowtv.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.role.UserRoleBean;
import com.torrevan.joyshowtv.cloudclass.api.UserRoleModel;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.RequestParams;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the tests of the program's screens. */
public class UiSupport {
    /**
     * The logged-in user's roles as the home screen loads them from the stand-in, so that a test
     * can make one of them current through RoleSwitcher, as the role switch screen does.
     */
    public static UserRoleBean roles() {
        TestSupport.Calls calls = new TestSupport.Calls();
        new UserRoleModel().loadUserRole(calls, new RequestParams(), calls);
        calls.next();
        return SessionStore.getUserRoleInfo(RuntimeEnvironment.getApplication());
    }

    /** The texts shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : textViews(view, new ArrayList<>())) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The view under root that shows the text. */
    public static TextView textView(View root, String text) {
        for (TextView view : textViews(root, new ArrayList<>())) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
