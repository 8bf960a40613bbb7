/*
 * Lists recorded sessions of a course as text rows, each labeled as recorded. A clicked row's
 * position goes to the listener set through setListener. Rows show the item's title, or a time
 * span built from its start and end times when the title is empty.
 */
package com.torrevan.joyshowtv.adapter2;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CourseFineTalkBeanOutLineBean;

import java.util.List;

public class CourseFineTalkAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<CourseFineTalkBeanOutLineBean.DataBean> items;
    private OnCourseClickListener listener;

    public void setListener(OnCourseClickListener listener) {
        this.listener = listener;
    }


    public static class CourseVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView stateText;
        public TextView timeText;
        public TextView titleText;

        public CourseVideoViewHolder(View itemView) {
            super(itemView);
            stateText = (TextView) itemView.findViewById(R.id.tv_video);
            timeText = (TextView) itemView.findViewById(R.id.tv_1);
            titleText = (TextView) itemView.findViewById(R.id.tv_tittle);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseVideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CourseFineTalkAdapter(Context context, List<CourseFineTalkBeanOutLineBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    public CourseVideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_list2, parent, false);
        view.setFocusable(true);
        return new CourseVideoViewHolder(view);
    }

    public void bindHolder(final CourseVideoViewHolder holder, final int position) {
        CourseFineTalkBeanOutLineBean.DataBean dataBean = items.get(position);
        String title = dataBean.getTitle();
        if (TextUtils.isEmpty(dataBean.getTitle())) {
            // The fallback label takes the first 16 characters of the start time and characters
            // 11–15 of the end time. With values shaped "yyyy-MM-dd HH:mm:ss" that gives the start
            // date and hour:minute, a dash, and the end hour:minute. A time shorter than 16
            // characters throws StringIndexOutOfBoundsException, and a null time throws as well.
            title = dataBean.getStartTime().substring(0,16)+"-"+ dataBean.getEndTime().substring(11,16);
        }
        holder.timeText.setText(title);
        // Every row gets the same "录播" label and videostate color, whatever the item holds.
        holder.stateText.setText("录播");
        holder.stateText.setBackgroundResource(R.color.videostate);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setListener must be called
                // before any row can be clicked. The position passed is the one captured at bind
                // time.
                listener.onCourseClick(position);
            }
        });

    }

    public interface OnCourseClickListener {
        void onCourseClick(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
