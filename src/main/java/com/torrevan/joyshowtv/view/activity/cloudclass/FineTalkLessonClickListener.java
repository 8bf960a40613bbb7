/*
 * Connects the fine talk outline list to CourseDetailsActivity. The adapter reports a row
 * position, which indexes the same video list this listener was built with, and the activity plays
 * that entry.
 */
package com.torrevan.joyshowtv.view.activity.cloudclass;

import com.torrevan.joyshowtv.adapter.cloudclass.FineTalkVideoListAdapter;
import com.torrevan.joyshowtv.bean.cloudclass.CourseFineTalkBeanOutLineBean;

import java.util.List;

/**
 * A video picked in a fine talk's outline is played.
 */
class FineTalkLessonClickListener implements FineTalkVideoListAdapter.ItemClickListener {
    private final CourseDetailsActivity activity;
    private final List<CourseFineTalkBeanOutLineBean.DataBean> videos;

    FineTalkLessonClickListener(CourseDetailsActivity activity, List<CourseFineTalkBeanOutLineBean.DataBean> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public void onItemClick(int position) {
        // The position must lie within the videos list.
        activity.playFineTalkVideo(videos.get(position));
    }
}
