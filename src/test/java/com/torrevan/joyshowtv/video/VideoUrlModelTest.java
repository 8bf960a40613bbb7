/*
 * Drives VideoUrlModel with a class video and with a fine-talk clip, then plays the URL it reports
 * in IjkVideoView and checks the length. Each request writes its result into the TestSupport.Calls
 * recorder. playUrl then takes the next record and expects an "info" call tagged "url". The camera
 * test also replaces one route of the rule's server with a successful reply whose data list is
 * empty, and checks that this path ends in the same debug message as an unknown camera.
 */
package com.torrevan.joyshowtv.video;

import static com.torrevan.joyshowtv.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.torrevan.joyshowtv.TestSupport;
import com.torrevan.joyshowtv.bean.cloudclass.CourseFineTalkBeanOutLineBean;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.cloudclass.api.CourseDetailsModel;
import com.torrevan.joyshowtv.player.widget.media.IjkVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Play URLs as VideoDetailActivity and CourseDetailsActivity ask for them (tag "url"). */
@RunWith(RobolectricTestRunner.class)
public class VideoUrlModelTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets a freshly set-up
     * activity, and the model and player views are bound to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final VideoUrlModel model = new VideoUrlModel(activity);
    private final TestSupport.Calls calls = new TestSupport.Calls();
    @Rule
    public final TestSupport.StandIn standIn = new TestSupport.StandIn();

    /**
     * Takes the next recorded call, so it must run after the request that produced it; the play
     * URL is that call's first argument.
     */
    private String playUrl() {
        TestSupport.Calls.Call url = calls.next();
        assertEquals("info", url.kind);
        assertEquals("url", url.tag);
        return (String) url.args[0];
    }

    /** Plays the URL in the app's player to its end; returns its duration. */
    private long playToTheEnd(String url) {
        // The player is created on the test's activity, and each call gets its own view, so no
        // playback state carries over between calls.
        IjkVideoView videoView = new IjkVideoView(activity);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        // Polls for up to 10000 ms of main-looper time until the player reports a positive
        // duration, which only happens once the stream has opened.
        TestSupport.idleMainLooperUntil(() -> videoView.getDuration() > 0, 10000);
        long duration = videoView.getDuration();
        // Advancing the clock by exactly the reported duration is what carries playback to its
        // end; the completed-state check below depends on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration));
        // 5: completed
        assertEquals(5, videoView.getCurrentState());
        return duration;
    }

    /**
     * Builds the lesson record the model asks about; only the camera GUID and the start and end
     * times vary between tests, and the other IDs are fixed.
     */
    private static CourseVideoInfo classVideo(String cameraGUID, String start, String end) {
        CourseVideoInfo info = new CourseVideoInfo();
        info.setClassGUID("4001");
        info.setClassCameraGUID(cameraGUID);
        info.setTeachingCameraGUID("50012");
        info.setCourseVideoGUID("4001-1");
        info.setTeacherGUID("20001");
        info.setSubjectName("语文");
        info.setCourseName("识字");
        info.setStartTime(start);
        info.setEndTime(end);
        return info;
    }

    @Test
    public void aPastClassVideoPlaysItsRecording() {
        // Dating the lesson yesterday puts its 08:00 to 08:40 slot in the past, and the assertion
        // expects 40 × 60 × 1000 = 2,400,000 ms, the length of that slot.
        String yesterday = LocalDate.now().minusDays(1).toString();
        model.requestPlayUrl(classVideo("50011", yesterday + " 08:00:00", yesterday + " 08:40:00"), false, calls);
        assertEquals(40 * 60 * 1000, playToTheEnd(playUrl()));
    }

    @Test
    public void aFineTalkClipPlaysItsCourseware() {
        new CourseDetailsModel().loadCourseOutline(this, params("serviceAID", "3101", "serviceType", "2"), calls);
        CourseFineTalkBeanOutLineBean.DataBean clip = ((CourseFineTalkBeanOutLineBean) calls.next().args[0]).getData().get(0);
        // The third argument is true unless the clip's content source is "1"; the storage server
        // ID and courseware URI come straight from the first outline entry.
        model.requestServiceUrl(clip.getStorageServerID(), clip.getCoursewareUri(), !"1".equals(clip.getContentSource()), calls);
        assertEquals(12 * 60 * 1000, playToTheEnd(playUrl()));
    }

    @Test
    public void aCameraThatIsNotSetUpIsAServerMessage() {
        // Camera 59999 yields a debug call whose first argument is the message, not an info call
        // with a URL.
        model.requestPlayUrl(classVideo("59999", "2020-01-01 08:00:00", "2020-01-01 08:40:00"), false, calls);
        TestSupport.Calls.Call missing = calls.next();
        assertEquals("debug", missing.kind);
        assertEquals("摄像头未配置", missing.args[0]);

        // A lookup that succeeds with no camera in it.
        ReflectionHelpers.<Map<String, Function<Map<String, String>, Object>>>getField(standIn.server, "routes")
                .put("AppHomeCPStudent/classCameraPlayWithCourseInfo", p -> Map.of("result", "0", "info", "获取成功", "data", List.of()));
        // Camera 50011 is asked for this time, but the replaced route answers result "0" with
        // empty data, and the same message is expected.
        model.requestPlayUrl(classVideo("50011", "2020-01-01 08:00:00", "2020-01-01 08:40:00"), false, calls);
        assertEquals("摄像头未配置", calls.next().args[0]);
    }
}
