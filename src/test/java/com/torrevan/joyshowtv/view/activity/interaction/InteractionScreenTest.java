package com.torrevan.joyshowtv.view.activity.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.masterslaveclass.CameraPlayUrlsBean;
import com.torrevan.joyshowtv.bean.role.CurRoleInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.standin.StandInServer;
import com.torrevan.joyshowtv.view.widget.interaction.InteractionPlayer;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.http.HttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import okhttp3.Response;

/**
 * The interaction screens as the tab opens them, with the classes and camera URLs the stand-in
 * gives for group 801 (master 4001, listening 4003 and 4004, whose classroom camera is off), on a
 * TV. The device hub these screens talk to is a native library that is not there: Robolectric,
 * instrumenting their package, loads nothing and answers each of its calls with a default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torrevan.joyshowtv.view.activity.interaction")
public class InteractionScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private boolean touchMode;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        touchMode = DeviceConfig.isTouchMode;
        DeviceConfig.isTouchMode = false;
        SessionStore.setCurRoleInfo(app, SessionStore.gson.fromJson("{\"roleType\":\"2\",\"classId\":\"4001\","
                + "\"userGUID\":\"20001\",\"isMasterClass\":\"1\",\"isMasterOrSlaveClass\":\"1\"}", CurRoleInfo.class));
    }

    @After
    public void tearDown() {
        DeviceConfig.isTouchMode = touchMode;
        server.stop();
    }

    private ArrayList<CameraPlayUrlsBean.DataBean.ClassesBean> groupClasses() throws Exception {
        String url = "http://127.0.0.1:" + StandInServer.PORT + "/APPInteraction/getCameraPlayUrls?groupId=801";
        try (Response response = HttpClient.syncRequest(this, url, null)) {
            return new ArrayList<>(SessionStore.gson.fromJson(response.body().string(), CameraPlayUrlsBean.class)
                    .getData().getClasses());
        }
    }

    private <T extends InteractionVideoBasicActivity> T start(Class<T> screen, int windows, int model, boolean master)
            throws Exception {
        Intent intent = new Intent(app, screen)
                .putExtra("isMasterClass", master)
                .putExtra("currentModel", model)
                .putExtra("priority", 0)
                .putExtra("windowNum", windows)
                .putExtra("classesBeans", groupClasses());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(InteractionPlayer player, int id) {
        TextView view = player.findViewById(id);
        return view.getVisibility() == View.VISIBLE && ((View) view.getParent()).getVisibility() == View.VISIBLE
                ? view.getText().toString() : null;
    }

    @Test
    public void teachingClassSeesItsListeningClassesPlayEvenlySplit() throws Exception {
        InteractionAverageScreenActivity screen = start(InteractionAverageScreenActivity.class, 4, -1, true);

        assertEquals(4, screen.players.size());
        InteractionPlayer first = screen.players.get(0);
        InteractionPlayer second = screen.players.get(1);
        // The master class is left out: the listening classes take the windows in order.
        assertEquals("深圳市育才学校一年级(3)班", text(first, R.id.video_class_name));
        assertEquals("50031", first.getClassroomCameraGUID());
        assertTrue(first.isPlaying());
        assertEquals("长沙市明德学校一年级(2)班", text(second, R.id.video_class_name));
        assertFalse(second.isPlaying());
        assertEquals(app.getString(R.string.no_video_str), text(second, R.id.player_error));
        // Windows without a class are out of play.
        assertTrue(screen.players.get(2).isInteractionStopped());
        assertFalse(screen.players.get(3).isFocusable());

        // Key 1 puts the first window alone in full screen; key 1 again brings the others back.
        screen.onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertTrue(first.isFullScreen());
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(View.GONE, ((View) screen.players.get(2).getParent()).getVisibility());
        screen.onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertFalse(first.isFullScreen());
        assertEquals(View.VISIBLE, second.getVisibility());
        // A window's full-screen button does the same, also for a class without a classroom camera.
        first.findViewById(R.id.ib_fullscreen).performClick();
        assertTrue(first.isFullScreen() && first.isPlaying());
        first.findViewById(R.id.ib_fullscreen).performClick();
        second.setClassroomCameraGUID("");
        second.findViewById(R.id.ib_fullscreen).performClick();
        assertTrue(second.isFullScreen());
        second.findViewById(R.id.ib_fullscreen).performClick();
        assertFalse(first.isFullScreen() || second.isFullScreen());

        // The second window changes to the first listening class, picked from the class list.
        second.findViewById(R.id.ib_stop_play).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_classes);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertFalse(dialog.isShowing());
        assertEquals("深圳市育才学校一年级(3)班", text(second, R.id.video_class_name));
        assertTrue(second.isPlaying());
    }

    @Test
    public void listeningClassSeesTheTeacherLargeAndHearsTheClassroomTheMasterPicks() throws Exception {
        SessionStore.setCurRoleInfo(app, SessionStore.gson.fromJson("{\"roleType\":\"2\",\"classId\":\"4004\","
                + "\"userGUID\":\"20002\",\"isMasterOrSlaveClass\":\"1\"}", CurRoleInfo.class));
        // Teacher and screen recording, 1+3 windows.
        InteractionUnEvenScreenActivity screen = start(InteractionUnEvenScreenActivity.class, 4, 2, false);

        InteractionPlayer main = screen.players.get(0);
        assertEquals("广州市实验小学一年级(1)班", text(main, R.id.video_class_name));
        assertTrue(main.isTeaching());
        assertTrue(main.isPlaying());
        InteractionPlayer recording = screen.players.get(1);
        assertTrue(recording.isPreview());
        assertTrue(recording.isPlaying());
        // The listening classes follow; their windows wait for the play button.
        assertEquals("深圳市育才学校一年级(3)班", text(screen.players.get(2), R.id.video_class_name));
        assertEquals("长沙市明德学校一年级(2)班", text(screen.players.get(3), R.id.video_class_name));
        screen.findViewById(R.id.iv_play_pause).performClick();
        assertTrue(screen.players.get(2).isPlaying());

        // The master puts classroom 50031 in full screen, then none.
        screen.onSlaveClassFullScreenRoomGUIDChanged(50031);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.players.get(2), screen.interactingPlayer);
        screen.onSlaveClassFullScreenRoomGUIDChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, screen.interactingPlayer);
    }

    @Test
    public void pictureInPictureSwapsItsTwoWindowsOnTwoOks() throws Exception {
        SessionStore.setCurRoleInfo(app, SessionStore.gson.fromJson("{\"roleType\":\"2\",\"classId\":\"4004\","
                + "\"userGUID\":\"20002\",\"isMasterOrSlaveClass\":\"1\"}", CurRoleInfo.class));
        InteractionPIPScreenActivity screen = start(InteractionPIPScreenActivity.class, 2, 5, false);
        // Two presses count within two seconds: the clock is past the first two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup windows = screen.findViewById(R.id.ll_player);
        InteractionPlayer teacher = screen.players.get(0);
        InteractionPlayer recording = screen.players.get(1);
        // The teacher fills the screen and the recording lies over its corner; OK twice swaps them.
        assertSame(recording, windows.getChildAt(1));
        TestSupport.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertSame(teacher, windows.getChildAt(1));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, recording.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, windows.getChildAt(0).getLayoutParams().width);
        TestSupport.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        TestSupport.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertSame(recording, windows.getChildAt(1));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, teacher.getLayoutParams().width);
    }
}
