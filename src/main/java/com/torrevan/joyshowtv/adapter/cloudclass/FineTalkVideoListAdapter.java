/*
 * Lists recorded fine-talk videos from a caller-supplied list. Each row shows the video's title,
 * or a date-and-time range when the title is empty, next to a fixed recorded label. Clicks go to a
 * FineTalkClickListener built from this adapter and the row's position. Callers register an
 * ItemClickListener through setItemClickListener.
 */
package com.torrevan.joyshowtv.adapter.cloudclass;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CourseFineTalkBeanOutLineBean;
import com.torrevan.library.common.DeviceConfig;

import java.util.List;

public class FineTalkVideoListAdapter extends RecyclerView.Adapter<FineTalkVideoListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied; a caller that changes the list must notify the adapter
     * itself.
     */
    private final List<CourseFineTalkBeanOutLineBean.DataBean> dataList;

    public FineTalkVideoListAdapter(Context context, List<CourseFineTalkBeanOutLineBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.video_list2, parent, false);
        if (!DeviceConfig.isTouchMode) {
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CourseFineTalkBeanOutLineBean.DataBean videoInfo = dataList.get(position);
        //显示视频标题，无标题时显示时间范围
        String videoTime = TextUtils.isEmpty(videoInfo.getTitle()) ? videoInfo.getStartTime().substring(0, 16) + "-" + videoInfo.getEndTime().substring(11, 16) : videoInfo.getTitle();
        // For an untitled video, the text keeps the start's first 16 characters (date plus
        // hour:minute) and only characters 11 to 15 of the end. This gives "<date> 08:30-09:15".
        // Time strings shorter than 16 characters throw.
        holder.titleText.setText(videoTime);
        //显示视频状态
        holder.typeText.setText("录播");
        holder.typeText.setBackgroundResource(R.color.videostate);
        //设置点击事件
        holder.itemView.setOnClickListener(new FineTalkClickListener(this, position));
    }

    /**
     * The title is written into R.id.tv_1, while R.id.tv_tittle is held as extraText and is not
     * set during binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;//视频类型
        public TextView titleText;//视频标题
        public TextView extraText;

        public ViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_video);
            titleText = itemView.findViewById(R.id.tv_1);
            extraText = itemView.findViewById(R.id.tv_tittle);
        }
    }
}
