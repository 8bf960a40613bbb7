/*
 * Shows CourseDataInfo rows in the same item layout as the other course adapters, with a Glide
 * cover, title, teacher name and price. It starts no activity itself: a tap is passed to an
 * OnItemClickListener with the row's position, and the caller decides what to open. setCourseList
 * replaces the list and redraws every row.
 */
package com.torrevan.joyshowtv.adapter.cloudclass;


import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CourseDataInfo;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.PriceFormatter;

import java.util.List;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SubjectAdapter
        extends
        RecyclerView.Adapter<SubjectAdapter.ViewHolder> {
    private List<CourseDataInfo> courseList;
    private final RecyclerView recyclerView;

    /**
     * May stay null; taps are then ignored. The null check runs at tap time, so a listener set
     * after binding still receives clicks.
     */
    OnItemClickListener listener;
    private final Context context;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SubjectAdapter(Context context, List<CourseDataInfo> courseList, RecyclerView recyclerView) {
        this.context = context;
        this.courseList = courseList;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        CourseDataInfo courseInfo = courseList.get(position);

        DrawableTypeRequest<String> requestBuilder = Glide.with(context)
                .load(courseInfo.getCourseImage());
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.placeholder(R.drawable.ic_placeholder);
        requestBuilder.into(holder.coverImage);

        holder.titleText.setText(courseInfo.getTitle());
        holder.teacherText.setText(courseInfo.getCloudUserName()+"老师");

        // A price of "0" shows free whatever the goods type. Otherwise only "在线课堂" and "课堂精讲"
        // write a price, and the price must parse as a double; other types show none.
        holder.priceText.setText("");
        if ("0".equals(courseInfo.getPrice())) {
            holder.priceText.setText("免费");
        } else {
            // getGoodsType() must be non-null whenever the price is not "0". A maximize of "1"
            // leaves off the "/月" suffix, and any other value, including null, adds it.
            if (courseInfo.getGoodsType().equals("在线课堂")){//在线课堂
                if ("1".equals(courseInfo.getMaximize())) {
                    holder.priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(courseInfo.getPrice())));

                } else {
                    holder.priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(courseInfo.getPrice())) + "/月");
                }
            }else if (courseInfo.getGoodsType().equals("课堂精讲")){ //课堂精讲
                holder.priceText.setText("￥"+PriceFormatter.format(Double.parseDouble(courseInfo.getPrice())));

            }

        }
        // position is the one captured at bind time; setCourseList rebinds every row, so each
        // listener then gets the new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View    view = LayoutInflater.from(context).inflate(R.layout.series_item_online_details, parent, false);
        // Outside touch mode each row is made focusable so key navigation can reach it, as in
        // SeriesAdapter.
        if (!DeviceConfig.isTouchMode) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        return new ViewHolder(view);
    }

    /**
     * Keeps the given list reference and rebinds every row.
     */
    public void setCourseList(List<CourseDataInfo> courseList) {
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView teacherText;
        private final TextView priceText;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            teacherText = (TextView) itemView.findViewById(R.id.tv_teacher);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);

        }
    }
}
