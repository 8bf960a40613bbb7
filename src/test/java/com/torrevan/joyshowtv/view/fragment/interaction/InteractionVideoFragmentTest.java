/*
 * Robolectric tests of InteractionVideoFragment, hosted in a minimal BaseActivity on a 960x540dp
 * landscape television screen with native graphics. setUp starts a new StandInServer, turns the
 * touch flag off, and saves a login and a current role before the fragment is added, so its first
 * requests carry that session. The tests pick week days and modes through the fragment's spinners
 * and wait for the listening and teaching grids to fill. They also pass a class-info reply
 * straight to logInfo, and call openScreenActivity to check which screen activity, window count
 * and mode extras are chosen. tearDown restores the touch flag and stops the server.
 */
package com.torrevan.joyshowtv.view.fragment.interaction;

import static com.torrevan.joyshowtv.TestSupport.idleMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.login.LoginInfo;
import com.torrevan.joyshowtv.bean.masterslaveclass.CameraPlayUrlsBean;
import com.torrevan.joyshowtv.bean.masterslaveclass.MasterSlaveClassInfo;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.engine.http.ApiConstants;
import com.torrevan.joyshowtv.standin.StandInServer;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.activity.interaction.InteractionAverageScreenActivity;
import com.torrevan.joyshowtv.view.activity.interaction.InteractionOneScreenActivity;
import com.torrevan.joyshowtv.view.activity.interaction.InteractionPIPScreenActivity;
import com.torrevan.joyshowtv.view.activity.interaction.InteractionUnEvenScreenActivity;
import com.torrevan.library.common.DeviceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The interaction tab of a teacher whose class 4001 teaches group 801 (Monday, Wednesday) and
 * listens to group 802 (Tuesday, Thursday) on the stand-in server, on a TV (no touch screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InteractionVideoFragmentTest {
    /**
     * These are positions in the week-day spinners, not Calendar constants.
     */
    private static final int MONDAY = 0;
    private static final int TUESDAY = 1;

    /** Hosts the tab as the main screen does: a fragment added to a container of a BaseActivity. */
    public static class Host extends BaseActivity {
        /**
         * generateViewId gives an id that cannot clash with the resource ids; it is set once when
         * the class loads and shared by every Host.
         */
        static final int CONTAINER = View.generateViewId();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container is the whole content view, so the fragment fills the screen.
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Holds the static touch flag found before the test, so tearDown can restore it.
     */
    private boolean touchMode;
    private Host host;
    private InteractionVideoFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        touchMode = DeviceConfig.isTouchMode;
        DeviceConfig.isTouchMode = false;
        // Both session records are parsed from JSON with SessionStore.gson; fields missing from
        // the JSON keep the values the object has after construction.
        SessionStore.setLoginInfo(app, SessionStore.gson.fromJson(
                "{\"cloudUserGUID\":\"10001\",\"cloudUserPhoneNumber\":\"13800000001\"}", LoginInfo.class));
        SessionStore.setCurRoleInfo(app, SessionStore.gson.fromJson("{\"roleType\":\"2\",\"classId\":\"4001\","
                + "\"schoolId\":\"1001\",\"userGUID\":\"20001\",\"teacherType\":\"0\",\"isMasterClass\":\"1\","
                + "\"isMasterOrSlaveClass\":\"1\"}", CurRoleInfo.class));
        // The permission is granted up front, so a check for it succeeds without any request
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = new InteractionVideoFragment();
        // commitNow attaches the fragment and creates its view synchronously, so its views can be
        // found as soon as setUp returns.
        host.getSupportFragmentManager().beginTransaction().add(Host.CONTAINER, fragment).commitNow();
    }

    @After
    public void tearDown() {
        DeviceConfig.isTouchMode = touchMode;
        server.stop();
    }

    private RecyclerView grid(int id) {
        return (RecyclerView) fragment.findViewById(id);
    }

    private void select(int spinnerId, int position) {
        ((Spinner) fragment.findViewById(spinnerId)).setSelection(position);
        // Idling lets the spinner deliver its item-selected callback, and the fragment's reaction
        // to it, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Both grids show what the chosen days give (a count that only the class info can give). */
    private void awaitLists(int listening, int teaching) {
        // Both counts must match in the same poll, within five seconds; only laid-out child views
        // are counted.
        idleMainLooperUntil(() -> grid(R.id.rv_listening_classes).getChildCount() == listening
                && grid(R.id.rv_teaching_classes).getChildCount() == teaching, 5000);
    }

    @Test
    public void listeningClassOpensItsScreenWithTheGroupsCameraUrls() {
        select(R.id.sp_week_listening, TUESDAY);
        select(R.id.sp_week_teaching, TUESDAY);
        // The chosen day shows whole in its spinner.
        Spinner week = (Spinner) fragment.findViewById(R.id.sp_week_listening);
        View day = week.getSelectedView();
        // The selected day's view is measured again at its own width with unlimited height, which
        // gives the height its text needs; if that exceeds the spinner's height, the text would be
        // cut off.
        day.measure(View.MeasureSpec.makeMeasureSpec(day.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(day.getMeasuredHeight() <= week.getHeight());
        awaitLists(1, 0);
        // The teaching grid stays visible even when it has no class that day.
        assertEquals(View.VISIBLE, grid(R.id.rv_teaching_classes).getVisibility());

        View item = grid(R.id.rv_listening_classes).getChildAt(0);
        assertEquals("深圳市育才学校一年级(3)班", ((TextView) item.findViewById(R.id.tv_listening_school)).getText());
        // The title puts the subject and the course name on two lines, joined by a newline.
        assertEquals("数学\n数学思维互动课", ((TextView) item.findViewById(R.id.tv_listening_title)).getText().toString());
        item.performClick();

        // peekNextStartedActivity is polled without consuming the intent, and
        // getNextStartedActivity then takes it.
        idleMainLooperUntil(() -> shadowOf(host).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Default listening mode (teacher and screen recording) with one listening class: 1+3 windows.
        assertEquals(InteractionUnEvenScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("windowNum", 0));
        assertEquals(2, intent.getIntExtra("currentModel", 0));
        // A default of true makes this check fail if the extra is missing.
        assertFalse(intent.getBooleanExtra("isMasterClass", true));
        @SuppressWarnings("unchecked")
        List<CameraPlayUrlsBean.DataBean.ClassesBean> classes =
                (List<CameraPlayUrlsBean.DataBean.ClassesBean>) intent.getSerializableExtra("classesBeans");
        // The master class first, each with its cameras' live URLs.
        assertEquals(2, classes.size());
        assertEquals("4003", classes.get(0).getClassGUID());
        assertEquals("rtmp://127.0.0.1:1935/live/50032", classes.get(0).getTeachingCameraRtmpUrl());
        assertEquals("4001", classes.get(1).getClassGUID());
        // The camera status is compared as the string "2", the form the bean holds it in.
        assertEquals("2", classes.get(1).getTeachingScreenRecordCameraStatus());
        assertEquals("rtmp://127.0.0.1:1935/live/50013", classes.get(1).getTeachingScreenRecordCameraRtmpUrl());
    }

    @Test
    public void classesAreFilteredByTheChosenWeekDay() {
        TextView emptyTip = (TextView) fragment.findViewById(R.id.tv_empty_tip);
        select(R.id.sp_week_listening, MONDAY);
        select(R.id.sp_week_teaching, MONDAY);
        awaitLists(0, 1);
        // The empty tip shows because the listening grid is empty, even though the teaching grid
        // has a class.
        assertEquals(View.VISIBLE, emptyTip.getVisibility());
        assertEquals(app.getString(R.string.no_class_today), emptyTip.getText().toString());

        select(R.id.sp_week_listening, TUESDAY);
        select(R.id.sp_week_teaching, TUESDAY);
        awaitLists(1, 0);
        // One listening class is enough to hide the tip again.
        assertEquals(View.GONE, emptyTip.getVisibility());

        // A group without time ranges meets every day.
        MasterSlaveClassInfo info = SessionStore.gson.fromJson("{\"result\":\"0\",\"data\":{\"classAsMaster\":[],"
                + "\"classAsSlave\":[{\"groupId\":\"9\",\"courseName\":\"美术\",\"members\":\"3\"},"
                + "{\"groupId\":\"10\",\"members\":\"3\",\"timeRange\":\"[{\\\"weekDay\\\":\\\"星期五\\\"}]\"}]}}",
                MasterSlaveClassInfo.class);
        // The reply is passed straight to logInfo under the class-info key, in place of one from
        // the network.
        fragment.logInfo(ApiConstants.MASTER_SLAVE_CLASS_INFO, info);
        // On the second day only group 9, the group with no time ranges, is listed; group 10's one
        // day does not match.
        awaitLists(1, 0);
        TextView title = grid(R.id.rv_listening_classes).getChildAt(0).findViewById(R.id.tv_listening_title);
        assertTrue(title.getText().toString().startsWith("美术"));
    }

    private Intent open(int position, int workMode) {
        // The count under test is passed as the first argument together with an empty list, and
        // assertNotNull fails if the call started nothing.
        fragment.openScreenActivity(position, workMode, new ArrayList<>());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private void assertScreen(Intent intent, Class<?> screen, int windows, boolean master) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(windows, intent.getIntExtra("windowNum", 0));
        // isMasterClass is read with the opposite of the expected value as its default, so a
        // missing extra fails the check.
        assertEquals(master, intent.getBooleanExtra("isMasterClass", !master));
    }

    @Test
    public void modeAndNumberOfListeningClassesPickTheScreen() {
        // Teaching (work mode 0), split evenly: up to four listening classes in 2x2, more in 3x3.
        assertScreen(open(4, 0), InteractionAverageScreenActivity.class, 4, true);
        assertScreen(open(5, 0), InteractionAverageScreenActivity.class, 9, true);
        // Teaching, main screen large: one large window and the listening classes beside it.
        select(R.id.sp_term_teaching, 1);
        Intent intent = open(5, 0);
        assertScreen(intent, InteractionUnEvenScreenActivity.class, 6, true);
        assertEquals(-2, intent.getIntExtra("currentModel", 0));
        assertScreen(open(3, 0), InteractionUnEvenScreenActivity.class, 4, true);
        assertScreen(open(9, 0), InteractionUnEvenScreenActivity.class, 10, true);

        // Listening (work mode 1): screen recording alone, picture in picture, all three and the classes.
        select(R.id.sp_term_listening, 3);
        // Listening term position 3 picks the one-window screen; with one class it has a single
        // window and currentModel is 3.
        intent = open(1, 1);
        assertScreen(intent, InteractionOneScreenActivity.class, 1, false);
        assertEquals(3, intent.getIntExtra("currentModel", 0));
        // Position 5 picks picture in picture, which has two windows.
        select(R.id.sp_term_listening, 5);
        assertScreen(open(1, 1), InteractionPIPScreenActivity.class, 2, false);
        select(R.id.sp_term_listening, 2);
        // Position 2 with seven classes gives eight windows, and the mode is passed as
        // currentModel 256.
        intent = open(7, 1);
        assertScreen(intent, InteractionUnEvenScreenActivity.class, 8, false);
        assertEquals(256, intent.getIntExtra("currentModel", 0));
        // Each open() call consumed its own intent, so an empty queue here shows that every
        // openScreenActivity call started exactly one activity.
        assertTrue(shadowOf(host).peekNextStartedActivity() == null);
    }
}
