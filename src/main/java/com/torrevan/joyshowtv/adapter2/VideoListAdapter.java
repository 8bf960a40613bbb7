/*
 * Shows the outline entries of an online course as rows with a time span, a state badge and a
 * title. The badge comes from DateUtils.compareToRange, which checks the entry's start and end
 * against the current clock at bind time. A click passes the row position to the
 * OnVideoClickListener given through setListener. The list is fixed at construction and no method
 * shown replaces it.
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
import com.torrevan.joyshowtv.bean.cloudclass.OnlineCourseOutLineBean;
import com.torrevan.library.util.DateUtils;

import java.util.Date;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    private final Context context;
    /**
     * Final and never replaced; getItemCount and bindItem read it directly.
     */
    private final List<OnlineCourseOutLineBean.DataBean> items;
    private OnVideoClickListener listener;

    public VideoListAdapter(Context context, List<OnlineCourseOutLineBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    public interface OnVideoClickListener {
        void onItemClick(int position);
    }

    public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; focusable so key
        // navigation can select a video row.
        View view = LayoutInflater.from(context).inflate(R.layout.video_list, parent, false);
        view.setFocusable(true);
        return new VideoViewHolder(view);
    }

    public void bindItem(VideoViewHolder holder, final int position) {
        OnlineCourseOutLineBean.DataBean outLineBean = items.get(position);
        String startTime = outLineBean.getStartTime();
        String endTime = outLineBean.getEndTime();
        // startTime must be at least 16 characters long and endTime at least 16; the label joins
        // the first 16 characters of the start with characters 11 to 15 of the end.
        String time = startTime.substring(0, 16) + "-" + endTime.substring(11, 16);
        holder.timeView.setText(time);
        // Same value as System.currentTimeMillis(); the badge is worked out once per bind, so it
        // only changes when the row is bound again.
        long milTime = new Date(System.currentTimeMillis()).getTime();
        int compare = DateUtils.compareToRange(startTime, endTime, milTime);
        // Result codes map to badges: 0 is "录播", 1 is "直播", 2 is "预告". Any other code leaves the
        // text and background the recycled row last had.
        if (compare == 0) {
            holder.stateView.setText("录播");
            holder.stateView.setBackgroundResource(R.color.videostate);
        } else if (compare == 1) {
            holder.stateView.setText("直播");
            holder.stateView.setBackgroundResource(R.color.livestate);
        } else if (compare == 2) {
            holder.stateView.setText("预告");
            holder.stateView.setBackgroundResource(R.color.notbeginstate);
        }
        // A forever value of exactly "1" gives "永久保存"; any other value, null included, gives
        // "七天保存".
        String storageLabel = "1".equals(outLineBean.getForever()) ? "永久保存" : "七天保存";
        // The title is shown when it is non-empty; otherwise the row shows the time interval with
        // "分钟", four spaces and the storage label.
        holder.titleView.setText(TextUtils.isEmpty(outLineBean.getTitle()) ? outLineBean.getTimeInterval() + "分钟" + "    " + storageLabel : outLineBean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; setListener must be called before
                // the first click.
                listener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static, since it uses nothing from the adapter instance, unlike the inner holders of the
     * other adapters.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView stateView;
        public TextView titleView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            stateView = (TextView) itemView.findViewById(R.id.tv_video);
            timeView = (TextView) itemView.findViewById(R.id.tv_1);
            titleView = (TextView) itemView.findViewById(R.id.tv_tittle);
        }
    }

}
