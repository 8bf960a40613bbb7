/*
 * Connects the online course outline list to CourseDetailsActivity. The adapter reports a row
 * position, which indexes the lesson list given at construction, and the activity selects that
 * entry for playing.
 */
package com.torrevan.joyshowtv.view.activity.cloudclass;

import com.torrevan.joyshowtv.adapter.cloudclass.OnlineVideoListAdapter;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseOutLineBean;

import java.util.List;

/**
 * A lesson picked in an online course's outline is selected for playing.
 */
class OnlineLessonClickListener implements OnlineVideoListAdapter.ItemClickListener {
    private final CourseDetailsActivity activity;
    private final List<OnlineCourseOutLineBean.DataBean> lessons;

    OnlineLessonClickListener(CourseDetailsActivity activity, List<OnlineCourseOutLineBean.DataBean> lessons) {
        this.activity = activity;
        this.lessons = lessons;
    }

    @Override
    public void onItemClick(int position) {
        // The position must lie within the lessons list.
        activity.selectOnlineLesson(lessons.get(position));
    }
}
