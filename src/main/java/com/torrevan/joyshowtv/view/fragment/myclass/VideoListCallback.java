package com.torrevan.joyshowtv.view.fragment.myclass;

import com.google.gson.reflect.TypeToken;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.library.http.callback.StringResponseCallback;
import com.torrevan.library.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

/**
 * Takes the class's videos of the last days: drops those that can be played neither from the
 * classroom nor from the podium camera, then sorts the rest into the fragment's days. An empty
 * reply only says so and keeps what is shown.
 */
class VideoListCallback extends StringResponseCallback {
    private final ClassVideoFragment fragment;

    VideoListCallback(ClassVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.getString("result"))) {
                return;
            }
            List<CourseVideoInfo> videos = SessionStore.gson.fromJson(json.getString("data"),
                    new TypeToken<List<CourseVideoInfo>>() {
                    }.getType());
            if (videos.size() == 0) {
                ToastUtils.show(fragment.context, "当前内容为空");
                return;
            }
            for (Iterator<CourseVideoInfo> it = videos.iterator(); it.hasNext(); ) {
                CourseVideoInfo video = it.next();
                if ("2".equals(video.getPlayableClassroom())
                        || ("1".equals(video.getPlayableClassroom()) && "1".equals(video.getPlayablePodium()))) {
                    it.remove();
                }
            }
            fragment.courseInfos = videos;
            fragment.groupVideosByDay();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Request request, Exception e) {
        ToastUtils.show(fragment.context, "联网失败，请检查网络");
    }
}
