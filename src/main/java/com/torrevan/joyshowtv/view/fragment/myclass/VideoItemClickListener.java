/*
 * Handles a tap in the class video list. It looks up the tapped video in the fragment's selected
 * day, then either shows a "not started" toast or starts VideoDetailActivity with the whole day's
 * list and the video as extras.
 */
package com.torrevan.joyshowtv.view.fragment.myclass;

import android.content.Intent;
import android.view.View;

import com.torrevan.joyshowtv.adapter.classvideo.ClassVideoListAdapter;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.view.activity.player.VideoDetailActivity;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Opens a video of the selected day in the player, with the whole day's list; a video that has
 * not started yet only gets a toast.
 */
class VideoItemClickListener implements ClassVideoListAdapter.ItemClickListener {
    private final ClassVideoFragment fragment;

    VideoItemClickListener(ClassVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the selected day's single list, so the adapter must show exactly
        // that list in the same order.
        List<CourseVideoInfo> dayList = fragment.dailyVideos.get(fragment.selectedDay).getSingleList();
        CourseVideoInfo video = dayList.get(position);
        // Only a compareToRange result of 2 blocks playback; any other result opens the player,
        // including for an ended video.
        if (DateUtils.compareToRange(video.getStartTime(), video.getEndTime(), System.currentTimeMillis()) == 2) {
            ToastUtils.show(fragment.getActivity(), "视频尚未开始，请等待");
        } else {
            Intent intent = new Intent(fragment.getActivity(), VideoDetailActivity.class);
            // The list travels as a Serializable extra, so its concrete class and items must be
            // serializable.
            intent.putExtra("currentDayList", (Serializable) dayList);
            intent.putExtra("currentItem", video);
            fragment.startActivity(intent);
        }
    }
}
