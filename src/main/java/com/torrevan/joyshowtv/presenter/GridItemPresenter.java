/*
 * Leanback presenter that shows a CourseVideoInfo as a video card. onCreateViewHolder builds the
 * card. onBindViewHolder fills in the start–end time, course name and cloud user name, a
 * course-type badge from bindCourseStatus, and a play-state badge from where the current time
 * falls in the course range. It also sets a cover chosen by index from seven drawables. Items of
 * any other type are left as they are.
 */
package com.torrevan.joyshowtv.presenter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.leanback.widget.Presenter;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.view.widget.VideoCardView;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;

public class GridItemPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Bind casts this view to VideoCardView, so GridItemLayout must be one.
        FrameLayout layout = new GridItemLayout(parent.getContext());
        // Without touch mode, the card has to take focus for D-pad navigation.
        if (!DeviceConfig.isTouchMode) {
            layout.setFocusableInTouchMode(true);
            layout.setFocusable(true);
        }
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof CourseVideoInfo) {
            CourseVideoInfo videoInfo = (CourseVideoInfo) item;
            VideoCardView gridItemLayout = (VideoCardView) viewHolder.view;

            // substring(11) drops the first 11 characters (date and space), and substring(0, 5)
            // keeps HH:mm. A value ending in 08:30:00 gives 08:30. A string shorter than 16
            // characters throws StringIndexOutOfBoundsException.
            String dur = videoInfo.getStartTime().substring(11).substring(0, 5) + " - " +
                    videoInfo.getEndTime().substring(11).substring(0, 5);
            gridItemLayout.durationText.setText(dur);
            gridItemLayout.titleText.setText(videoInfo.getCourseName());
            gridItemLayout.subtitleText.setText(videoInfo.getCloudUserName());
            bindCourseStatus(gridItemLayout, videoInfo);

            // Results 0, 1 and 2 select the recorded, live and not-started badges. Any other value
            // leaves the badge as the recycled view last had it. Once SystemTimeHooker has hooked
            // the clock, this time follows the server.
            int playType = DateUtils.compareToRange(videoInfo.getStartTime(),
                    videoInfo.getEndTime(), System.currentTimeMillis());
            if (playType == 0) {
                gridItemLayout.playStateText.setText("录播");
                gridItemLayout.playStateText.setBackgroundResource(R.drawable.video_state_normal_shape);
            } else if (playType == 1) {
                gridItemLayout.playStateText.setText("直播");
                gridItemLayout.playStateText.setBackgroundResource(R.drawable.video_state_live_shape);
            } else if (playType == 2) {
                gridItemLayout.playStateText.setText("尚未开始");
                gridItemLayout.playStateText.setBackgroundResource(R.drawable.video_state_notstart_shape);
            }

            int imageRes = getDefaultImageRes(videoInfo.defaltImageID);
            gridItemLayout.coverImage.setImageResource(imageRes);
        }
    }

    /**
     * Nothing is released; views are simply reused with the next bind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    /**
     * Tests run in order. The four attendance course names come first, and each arrival/leave pair
     * shares its colors. Only after that is the subject compared: 基础课 gives 公开 when isOpenCourse
     * is 1 and 课程 otherwise. Everything else is labelled 课间. A null course name throws, and so
     * does a null subject name when it is reached.
     */
    private void bindCourseStatus(VideoCardView gridItemLayout, CourseVideoInfo videoInfo) {
        if (videoInfo.getCourseName().equals("到校")) {
            gridItemLayout.courseTypeText.setText("到校");
            gridItemLayout.courseTypeText.setBackgroundResource(R.color.daoxiao);
        } else if (videoInfo.getCourseName().equals("离校")) {
            gridItemLayout.courseTypeText.setText("离校");
            gridItemLayout.courseTypeText.setBackgroundResource(R.color.lixao);
        } else if (videoInfo.getCourseName().equals("到课")) {
            gridItemLayout.courseTypeText.setText("到课");
            gridItemLayout.courseTypeText.setBackgroundResource(R.color.daoxiao);
        } else if (videoInfo.getCourseName().equals("离课")) {
            gridItemLayout.courseTypeText.setText("离课");
            gridItemLayout.courseTypeText.setBackgroundResource(R.color.lixao);
        } else if (videoInfo.getSubjectName().equals("基础课")) {
            // A null isOpenCourse counts as not open.
            if (videoInfo.getIsOpenCourse() != null && videoInfo.getIsOpenCourse().equals("1")) {
                gridItemLayout.courseTypeText.setText("公开");
            } else {
                gridItemLayout.courseTypeText.setText("课程");
            }
            gridItemLayout.courseTypeText.setBackgroundResource(R.color.kecheng);
        } else {
            gridItemLayout.courseTypeText.setText("课间");
            gridItemLayout.courseTypeText.setBackgroundResource(R.color.kejian);
        }
    }

    /**
     * Maps 0 to 6 onto class1 to class7. Any other id, negatives included, falls back to class1.
     */
    private int getDefaultImageRes(int id) {
        switch (id) {
            case 0:
                return R.drawable.class1;
            case 1:
                return R.drawable.class2;
            case 2:
                return R.drawable.class3;
            case 3:
                return R.drawable.class4;
            case 4:
                return R.drawable.class5;
            case 5:
                return R.drawable.class6;
            case 6:
                return R.drawable.class7;
            default:
                return R.drawable.class1;
        }
    }
}
