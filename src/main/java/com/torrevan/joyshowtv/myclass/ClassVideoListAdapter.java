/*
 * Shows a class's scheduled videos as focusable cards. Each card has a start–end time, course name
 * and teacher name, plus a status tag taken from the course and subject names. It also gets a
 * live, recording or not-started label from comparing the current time with the video's time
 * range. setVideos copies a new list into the adapter's own list and redraws. Clicks go to an
 * optional OnItemClickListener with the bound position, and bindHolder overrides the
 * BaseListAdapter method.
 */
package com.torrevan.joyshowtv.myclass;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.adapter.BaseListAdapter;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.library.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClassVideoListAdapter extends BaseListAdapter<ClassVideoListAdapter.ClassVideoViewHolder> {
    private String TAG = "ClassVideoListAdapter";

    /**
     * Owned by the adapter; setVideos copies entries into it, so later changes to the caller's
     * list are not seen.
     */
    private List<CourseVideoInfo> videoList = new ArrayList<CourseVideoInfo>();
    private Context context;
    private OnItemClickListener listener;
    /**
     * Fixed at 6, so every card uses the class7 image.
     */
    private int styleIndex = 6;

    //构造函数
    public ClassVideoListAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView);
        this.context = context;
    }

    public void setVideos(List<CourseVideoInfo> list) {
        if (videoList == null) {
            return;
        }
        videoList.clear();
        // A null argument throws here, since ArrayList.addAll needs a collection.
        videoList.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ClassVideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_card_view, parent, false);
        view.setFocusable(true);
        // Also focusable in touch mode, so a card can hold focus even after touch input.
        view.setFocusableInTouchMode(true);
        return new ClassVideoViewHolder(view);
    }

    //内部类==================================================
    public class ClassVideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView cardImage;
        public TextView timeText;
        public TextView nameText;
        public LinearLayout cardLayout;
        public LinearLayout ll02;
        public TextView teacherName;//老师上课的名称
        public TextView stateText;
        public TextView videoStateText;//存放录像状态文本

        public ClassVideoViewHolder(View view) {
            super(view);
            cardImage = (ImageView) view.findViewById(R.id.iv_video_card);
            timeText = (TextView) view.findViewById(R.id.tv_01);
            nameText = (TextView) view.findViewById(R.id.tv_02);
            cardLayout = (LinearLayout) view.findViewById(R.id.ll_bgcolor);
            ll02 = (LinearLayout) view.findViewById(R.id.ll_02);
            teacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
            stateText = (TextView) view.findViewById(R.id.tv_state);
            videoStateText = (TextView) view.findViewById(R.id.tv_video_state);
        }
    }

    @Override
    public void bindHolder(final ClassVideoViewHolder holder, final int position) {
        final CourseVideoInfo info = videoList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no listener has been set.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

        //绑定时间
        String showTime = info.getStartTime().substring(11).substring(0, 5) + " - " + info.getEndTime().substring(11).substring(0, 5);
        // showTime uses characters 11–15 of each time. For values shaped "yyyy-MM-dd HH:mm:ss"
        // that is hour:minute, giving "HH:mm - HH:mm". Times shorter than 16 characters throw.
        holder.timeText.setText(showTime);

        //绑定课程名称
        holder.nameText.setText(info.getCourseName());

        //绑定老师名称
        holder.teacherName.setText(info.getCloudUserName());

        //绑定状态标签
        bindState(holder, info);

        //绑定直播/录播
        Date nowTime = new Date(System.currentTimeMillis());

        // A result of 0 shows "录像", 1 shows "直播" and 2 shows "尚未开始". Any other value sets nothing,
        // so a recycled card keeps its previous label and background.
        int videoStatus = DateUtils.compareToRange(info.getStartTime(), info.getEndTime(), nowTime.getTime());
        if (videoStatus == 0){
            holder.videoStateText.setText("录像");
            holder.videoStateText.setBackgroundResource(R.drawable.video_state_normal_shape);
        } else if (videoStatus == 1) {
            holder.videoStateText.setText("直播");
            holder.videoStateText.setBackgroundResource(R.drawable.video_state_live_shape);
        } else if (videoStatus == 2) {
            holder.videoStateText.setText("尚未开始");
            holder.videoStateText.setBackgroundResource(R.drawable.video_state_notstart_shape);
        }

        //获取卡片图片
        int resImage = getCardImage(styleIndex);
        holder.cardImage.setImageResource(resImage);
    }

    //根据索引获取卡片图片
    private int getCardImage(int index) {
        // Index 1–6 maps to class(index+1), so 3 gives class4. 0 or any other value falls back to
        // class1.
        int resImage = R.mipmap.class1;
        switch (index) {
            case 1:
                resImage = R.mipmap.class2;
                break;
            case 2:
                resImage = R.mipmap.class3;
                break;
            case 3:
                resImage = R.mipmap.class4;
                break;
            case 4:
                resImage = R.mipmap.class5;
                break;
            case 5:
                resImage = R.mipmap.class6;
                break;
            case 6:
                resImage = R.mipmap.class7;
                break;
            default:
                break;
        }
        return resImage;
    }

    //绑定卡片上的状态标签
    private void bindState(ClassVideoViewHolder holder, CourseVideoInfo courseListinfo) {
        // Course name checks come first, so a course named "到校" gets that tag whatever its
        // subject. getCourseName must not be null; getSubjectName is read only when none of the
        // four names match.
        if (courseListinfo.getCourseName().equals("到校")) {
            holder.stateText.setText("到校");
            holder.stateText.setBackgroundResource(R.color.daoxiao);
        } else if (courseListinfo.getCourseName().equals("离校")) {
            holder.stateText.setText("离校");
            holder.stateText.setBackgroundResource(R.color.lixao);
        } else if (courseListinfo.getCourseName().equals("到课")) {
            holder.stateText.setText("到课");
            holder.stateText.setBackgroundResource(R.color.daoxiao);
        } else if (courseListinfo.getCourseName().equals("离课")) {
            holder.stateText.setText("离课");
            holder.stateText.setBackgroundResource(R.color.lixao);
        } else if (courseListinfo.getSubjectName().equals("基础课")) {
            if (courseListinfo.getIsOpenCourse() != null && courseListinfo.getIsOpenCourse().equals("1")) {
                holder.stateText.setText("公开");
            } else {
                holder.stateText.setText("课程");
            }
            holder.stateText.setBackgroundResource(R.color.kecheng);
        } else {
            holder.stateText.setText("课间");
            holder.stateText.setBackgroundResource(R.color.kejian);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
