/*
 * Lists online course videos from a caller-supplied list. Each row shows a time range, a status
 * worked out from the current time, and either the title or a duration with a storage label.
 * Clicks go to an OnlineItemClickListener built from this adapter and the row's position. Callers
 * register an ItemClickListener through setItemClickListener.
 */
package com.torrevan.joyshowtv.adapter.cloudclass;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseOutLineBean;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;

import java.util.List;

public class OnlineVideoListAdapter extends RecyclerView.Adapter<OnlineVideoListAdapter.ViewHolder> {

    private final Context context;
    private final List<OnlineCourseOutLineBean.DataBean> dataList;

    public OnlineVideoListAdapter(Context context, List<OnlineCourseOutLineBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
    public interface ItemClickListener{
        void onItemClick(int position);
    }
    ItemClickListener listener;
    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
        // Logs on every registration.
        Log.d("onItemClickInterface", "setOnItemClickInterface: ");

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.video_list, parent, false);
        if (!DeviceConfig.isTouchMode) {
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OnlineCourseOutLineBean.DataBean videoInfo = dataList.get(position);
        //显示视频时间范围
        String videoTime = videoInfo.getStartTime().substring(0, 16) + "-" + videoInfo.getEndTime().substring(11, 16);
        holder.timeText.setText(videoTime);
        //显示视频状态
        int videoStatus = DateUtils.compareToRange(videoInfo.getStartTime(), videoInfo.getEndTime(), System.currentTimeMillis());
        // 0 is shown as recorded, 1 as live and 2 as a preview, each with its own colour. Any
        // other value leaves the recycled row's previous status.
        if (videoStatus == 0){
            holder.statusText.setText("录播");
            holder.statusText.setBackgroundResource(R.color.videostate);
        }else if (videoStatus == 1){
            holder.statusText.setText("直播");
            holder.statusText.setBackgroundResource(R.color.livestate);
        }else if (videoStatus == 2){
            holder.statusText.setText("预告");
            holder.statusText.setBackgroundResource(R.color.notbeginstate);
        }
        // Writing "1".equals(...) means a null forever value gives the seven-day label instead of
        // throwing. For an untitled video with interval 45 and forever "0", the title below reads
        // "45分钟    七天保存".
        String storageLabel = "1".equals(videoInfo.getForever()) ? "永久保存" : "七天保存";
        //显示视频标题
        holder.titleText.setText(TextUtils.isEmpty(videoInfo.getTitle())? videoInfo.getTimeInterval()+"分钟" +"    "+storageLabel : videoInfo.getTitle());
        //设置点击事件
        holder.itemView.setOnClickListener(new OnlineItemClickListener(this,position));
    }

    /**
     * Here R.id.tv_1 holds the time range and R.id.tv_tittle holds the title; the fine-talk list
     * uses R.id.tv_1 for its title.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView statusText;
        public TextView timeText;
        public TextView titleText;

        public ViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.tv_video);
            timeText = itemView.findViewById(R.id.tv_1);
            titleText = itemView.findViewById(R.id.tv_tittle);
        }
    }
}
