/*
 * Binds course video items to VideoCardView cards. Each card shows the course's start and end
 * times cut to hours and minutes, the course name, the cloud user name as subtitle, a course-type
 * tag chosen from the course and subject names, a play-state label from where the current time
 * falls against the course's time range, and a cover image picked by defaltImageID. Cards switch
 * their info-area background as selection changes. Items that are not CourseVideoInfo leave the
 * card as it was.
 */
package com.torrevan.joyshowtv.presenter;

import androidx.leanback.widget.Presenter;
import androidx.core.content.ContextCompat;
import android.view.ViewGroup;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.joyshowtv.view.widget.VideoCardView;
import com.torrevan.library.util.DateUtils;

import java.util.Date;

public class CourseVideoPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // An anonymous subclass overrides setSelected so the info-area color follows selection,
        // switching on both select and deselect before the default handling runs.
        VideoCardView cardView = new VideoCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                if (selected) {
                    infoArea.setBackgroundColor(
                            ContextCompat.getColor(getContext(), R.color.selected_background));
                } else {
                    infoArea.setBackgroundColor(
                            ContextCompat.getColor(getContext(), R.color.default_background));
                }
                super.setSelected(selected);
            }
        };

        // Both focus flags are set so the card can take focus in touch mode as well as through key
        // navigation.
        cardView.setFocusableInTouchMode(true);
        cardView.setFocusable(true);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Other item types are skipped, so the card keeps whatever it showed before.
        if (item instanceof CourseVideoInfo) {

            //  绑定时间
            CourseVideoInfo courseVideoInfo = (CourseVideoInfo) item;
            VideoCardView cardView = (VideoCardView) viewHolder.view;

            // 课程时间处理  2017-09-28 10:20:00 -> 10:20
            String startHum = courseVideoInfo.getStartTime().substring(11).substring(0, 5);
            String endHum = courseVideoInfo.getEndTime().substring(11).substring(0, 5);
            // For a start of 08:05 and an end of 08:45, the duration text reads "08:05 - 08:45".
            String text = startHum + " - " + endHum;
            cardView.durationText.setText(text);

            // 课程名称
            cardView.titleText.setText( courseVideoInfo.getCourseName() );

            // 教室名称
            cardView.subtitleText.setText( courseVideoInfo.getCloudUserName() );

            // 根据类型显示不同的汉字以及颜色
            bindCourseTag(cardView, courseVideoInfo);

            // 根据当前时间与课程时间段显示录像状态
            Date mDate = new Date(System.currentTimeMillis());
            // compareToRange receives the raw start and end strings and the current time in
            // milliseconds. Only the results 0, 1 and 2 map to a label and background.
            int state = DateUtils.compareToRange(courseVideoInfo.getStartTime(), courseVideoInfo.getEndTime(), mDate.getTime());
            if (state == 0) {
                cardView.playStateText.setText("\u5f55\u50cf");
                cardView.playStateText.setBackgroundResource(R.drawable.video_state_normal_shape);
            } else if (state == 1) {
                cardView.playStateText.setText("\u76f4\u64ad");
                cardView.playStateText.setBackgroundResource(R.drawable.video_state_live_shape);
            } else if (state == 2) {
                cardView.playStateText.setText("\u5c1a\u672a\u5f00\u59cb");
                cardView.playStateText.setBackgroundResource(R.drawable.video_state_notstart_shape);
            }

            // defaltImageID is read directly as a field, and getDefaultImageRes turns it into a
            // drawable id.
            int defImageId = getDefaultImageRes(courseVideoInfo.defaltImageID);
            cardView.coverImage.setImageResource(defImageId);
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    // 默认的封面图片
    private int getDefaultImageRes(int type) {
        // Starts at class1, so any type outside 1 to 6, including 0 and negatives, falls back to
        // it. Inside the range each type maps one step up, for example type 3 gives class4.
        int defImageId = R.mipmap.class1;
        switch (type) {
            case 1:
                defImageId = R.mipmap.class2;
                break;
            case 2:
                defImageId = R.mipmap.class3;
                break;
            case 3:
                defImageId = R.mipmap.class4;
                break;
            case 4:
                defImageId = R.mipmap.class5;
                break;
            case 5:
                defImageId = R.mipmap.class6;
                break;
            case 6:
                defImageId = R.mipmap.class7;
                break;
        }
        return defImageId;
    }

    // 课程标签
    private void bindCourseTag(VideoCardView cardView, CourseVideoInfo courseVideoInfo) {
        // The course name is checked first against four fixed labels, so a match there wins over
        // the subject check below. getCourseName must not be null here, since equals is called on
        // it. The first and third labels share the daoxiao background, and the second and fourth
        // share lixao.
        if (courseVideoInfo.getCourseName().equals("\u5230\u6821")) {
            cardView.courseTypeText.setText("\u5230\u6821");
            cardView.courseTypeText.setBackgroundResource(R.color.daoxiao);
        } else if (courseVideoInfo.getCourseName().equals("\u79bb\u6821")) {
            cardView.courseTypeText.setText("\u79bb\u6821");
            cardView.courseTypeText.setBackgroundResource(R.color.lixao);
        } else if (courseVideoInfo.getCourseName().equals("\u5230\u8bfe")) {
            cardView.courseTypeText.setText("\u5230\u8bfe");
            cardView.courseTypeText.setBackgroundResource(R.color.daoxiao);
        } else if (courseVideoInfo.getCourseName().equals("\u79bb\u8bfe")) {
            cardView.courseTypeText.setText("\u79bb\u8bfe");
            cardView.courseTypeText.setBackgroundResource(R.color.lixao);
        } else if (courseVideoInfo.getSubjectName().equals("\u57fa\u7840\u8bfe")) {
            // The null check comes first, so a missing open-course flag falls to the else branch.
            // Only the exact string "1" selects the first label.
            if (courseVideoInfo.getIsOpenCourse() != null && courseVideoInfo.getIsOpenCourse().equals("1")) {
                // 开放课
                cardView.courseTypeText.setText("\u516c\u5f00");
            } else {
                //基础课呈现为:  课程
                cardView.courseTypeText.setText("\u8bfe\u7a0b");
            }
            // Both labels in this branch share the kecheng background.
            cardView.courseTypeText.setBackgroundResource(R.color.kecheng);
        } else {
            // 其他呈现为课间
            cardView.courseTypeText.setText("\u8bfe\u95f4");
            // Any subject other than the one tested above lands here once no course label matched.
            cardView.courseTypeText.setBackgroundResource(R.color.kejian);
        }
    }
}
