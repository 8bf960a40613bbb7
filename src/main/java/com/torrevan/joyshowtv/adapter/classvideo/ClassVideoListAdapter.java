/*
 * Shows a list of class video records as cards, each with a time range, course and teacher name, a
 * tag, a live or recorded status and a cover picture. setVideos copies the caller's records into
 * the adapter's own list and redraws every row. onCreateViewHolder inflates a card and, when the
 * device is not in touch mode, makes it focusable so remote-control keys can reach it.
 * onBindViewHolder fills each card from its record, using bindCourseTag for the tag,
 * DateUtils.compareToRange for the status and getCoverResId for the picture. It also attaches a
 * ClassVideoItemClickListener built from this adapter and the row's position.
 */
package com.torrevan.joyshowtv.adapter.classvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.myclass.CourseVideoInfo;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 到校 到课 课间 基础课视频列表适配器
 */

public class ClassVideoListAdapter extends RecyclerView.Adapter<ClassVideoListAdapter.ViewHolder> {


    private String logTag = "ClassVideoListAdapter";
    /**
     * Owned by the adapter and never reassigned in this class. setVideos copies into it, so later
     * changes to the caller's list do not appear until setVideos is called again.
     */
    private List<CourseVideoInfo> videos = new ArrayList<>();
    private Context context;

    public ClassVideoListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Because videos is never reassigned here, the outer check always passes. A null argument
     * leaves the list empty, and every call redraws all rows.
     */
    public void setVideos(List<CourseVideoInfo> data) {
        if (videos != null) {
            videos.clear();
            if (data != null) {
                this.videos.addAll(data);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.video_card_view, parent, false);
        // In key-navigation mode a card has to take focus, or the D-pad cannot reach it and it
        // cannot be clicked from a remote.
        if (!DeviceConfig.isTouchMode) {
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CourseVideoInfo video = videos.get(position);

        // A new listener is made on every bind and captures the position at bind time, not the
        // record itself.
        holder.itemView.setOnClickListener(new ClassVideoItemClickListener(this, position));

        //显示视频时间范围
        String videoTime = video.getStartTime().substring(11).substring(0, 5) + " - " + video.getEndTime().substring(11).substring(0, 5);
        // The text above drops the first 11 characters of each time string and keeps the next 5
        // (hour:minute). A start string whose characters from index 11 read "08:30:00" and an end
        // reading "09:15:00" give "08:30 - 09:15". A string shorter than 16 characters throws.
        holder.timeText.setText(videoTime);

        /*--------- 设置课程名称 和 老师名称 -----------*/
        holder.courseNameText.setText(video.getCourseName());
        holder.teacherNameText.setText(video.getCloudUserName());

        /*--------- 设置课程标签 到校 到课 课间 视频课程 公开课-----------*/
        bindCourseTag(holder, video);

        /*--------- 显示视频状态 -----------*/
        int videoStatus = DateUtils.compareToRange(video.getStartTime(), video.getEndTime(), System.currentTimeMillis());
        // 0 is shown as recorded, 1 as live and 2 as not started. Any other value sets nothing, so
        // a recycled card keeps its previous status text and background.
        if (videoStatus == 0) {
            holder.statusText.setText("录播");
            holder.statusText.setBackgroundResource(R.drawable.video_state_normal_shape);
        } else if (videoStatus == 1) {
            holder.statusText.setText("直播");
            holder.statusText.setBackgroundResource(R.drawable.video_state_live_shape);
        } else if (videoStatus == 2) {
            holder.statusText.setText("尚未开始");
            holder.statusText.setBackgroundResource(R.drawable.video_state_notstart_shape);
        }

        //设置默认视频封面
        int coverId = getCoverResId(video.defaltImageID);
        holder.coverImage.setImageResource(coverId);
    }

    /**
     * 绑定课程标签
     */
    private void bindCourseTag(ViewHolder holder, CourseVideoInfo video) {
        //课间服务
        if (video.getCourseName().equals("到校")) {
            // Course names are checked before the subject, so a "到校" course always gets the
            // arrival tag even if its subject is "基础课". "到校" and "到课" share one colour, and "离校"
            // and "离课" share another. A null course name or subject throws.
            holder.tagText.setText("到校");
            holder.tagText.setBackgroundResource(R.color.daoxiao);
        } else if (video.getCourseName().equals("离校")) {
            holder.tagText.setText("离校");
            holder.tagText.setBackgroundResource(R.color.lixao);
        } else if (video.getCourseName().equals("到课")) {
            holder.tagText.setText("到课");
            holder.tagText.setBackgroundResource(R.color.daoxiao);
        } else if (video.getCourseName().equals("离课")) {
            holder.tagText.setText("离课");
            holder.tagText.setBackgroundResource(R.color.lixao);
        }
        //基础课程
        else if (video.getSubjectName().equals("基础课")) {
            // Only the exact string "1" marks an open course; null or any other value falls
            // through to "课程".
            if (video.getIsOpenCourse() != null && video.getIsOpenCourse().equals("1")) {
                holder.tagText.setText("公开");
            } else {
                holder.tagText.setText("课程");
            }
            holder.tagText.setBackgroundResource(R.color.kecheng);
        } else {
            // Any course that matches none of the names above and is not "基础课" is tagged as a
            // break-time item.
            holder.tagText.setText("课间");
            holder.tagText.setBackgroundResource(R.color.kejian);
        }
    }

    /**
     * Set through setItemClickListener; the field stays null until a caller sets it.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 获取封面ID
     */
    private int getCoverResId(int index) {
        // Indices 0 to 6 map to the seven cover drawables in order. Any other value, such as 7 or
        // -1, falls back to the same cover as 0.
        switch (index) {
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

    /**
     * Looks up each child view once when the card is created, so binding only sets text,
     * backgrounds and images on cached references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView timeText;
        public TextView courseNameText;
        public LinearLayout tagContainer;
        public LinearLayout statusContainer;
        public TextView teacherNameText;
        public TextView tagText;
        public TextView statusText;


        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_video_card);
            timeText = itemView.findViewById(R.id.tv_01);
            courseNameText = itemView.findViewById(R.id.tv_02);
            tagContainer = itemView.findViewById(R.id.ll_bgcolor);
            statusContainer = itemView.findViewById(R.id.ll_02);
            teacherNameText = itemView.findViewById(R.id.tv_teacher_name);
            tagText = itemView.findViewById(R.id.tv_state);
            statusText = itemView.findViewById(R.id.tv_video_state);

        }

    }

}
