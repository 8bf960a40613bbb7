/*
 * Shows one teacher's courses from a TeacherIntroductionInfo as a single list: online courses
 * first, then fine talks. Each row takes its teacher name from the shared teacherInfo. The lists
 * are read once, in the constructor. A tap opens CourseDetailsActivity with courseType "1" for an
 * online course and "2" for a fine talk, the same mapping SeriesAdapter uses.
 */
package com.torrevan.joyshowtv.adapter.cloudclass;


import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.TeacherIntroductionInfo;
import com.torrevan.joyshowtv.view.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.PriceFormatter;

import java.util.List;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class TeacherRelativeCourseAdapter extends RecyclerView.Adapter<TeacherRelativeCourseAdapter.CourseViewHolder> {
    private List<TeacherIntroductionInfo.DataBean.FineTalksBean> fineTalks;
    private List<TeacherIntroductionInfo.DataBean.OnlineCoursesBean> onlineCourses;
    private final TeacherIntroductionInfo.DataBean.TeacherInfoBean teacherInfo;
    Context context;

    /**
     * getData() and both lists must be non-null, because getItemCount and onBindViewHolder call
     * size() on them; the references are kept as given.
     */
    public TeacherRelativeCourseAdapter(Context context, TeacherIntroductionInfo teacherIntroductionInfo) {
        this.context = context;
        fineTalks = teacherIntroductionInfo.getData().getFineTalks();
        onlineCourses = teacherIntroductionInfo.getData().getOnlineCourses();
        this.teacherInfo = teacherIntroductionInfo.getData().getTeacherInfo();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(context).inflate(R.layout.series_item_online_details, parent, false);

        if (!DeviceConfig.isTouchMode) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        String imgUrl;
        String title;
        String teacherName = teacherInfo.getCloudUserName();

        // online courses come first, followed by the fine talks
        if (position < onlineCourses.size()) {
            final TeacherIntroductionInfo.DataBean.OnlineCoursesBean onlineCoursesBean = onlineCourses.get(position);

            imgUrl = onlineCoursesBean.getCourseImage();
            title = onlineCoursesBean.getTitle();
            String price = onlineCoursesBean.getPrice();
            // "0" shows the free string resource. Any other price, including null, must parse as a
            // double. A maximize of "1" leaves off the "/月" suffix, and any other value adds it.
            if ("0".equals(price)) {
                holder.priceText.setText(R.string.free);
            } else {
                String maximize = onlineCoursesBean.getMaximize();
                if ("1".equals(maximize)) {
                    holder.priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(onlineCoursesBean.getPrice())));
                } else {
                    holder.priceText.setText("¥" + PriceFormatter.format(Double.parseDouble(onlineCoursesBean.getPrice())) + "/月");
                }
            }

            // Both branches set a listener, so a recycled row always opens its own course rather
            // than a previously bound one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("serviceAID", onlineCoursesBean.getServiceAID());

                    intent.putExtra("courseType", "1");
                    intent.putExtra("teacherGUID", onlineCoursesBean.getTeacherGUID());

                    context.startActivity(intent);
                }
            });
        } else {
            // Turns the adapter position into an index into fineTalks. With 3 online courses and 2
            // fine talks the count is 5, and position 4 becomes 4 - 3 = 1, the second fine talk.
            position = position - onlineCourses.size();

            final TeacherIntroductionInfo.DataBean.FineTalksBean fineTalksBean = fineTalks.get(position);
            imgUrl = fineTalksBean.getCourseImage();
            title = fineTalksBean.getTitle();
            String price = fineTalksBean.getPrice();
            // Fine talks show no "/月" suffix; a price other than "0" must parse as a double.
            if ("0".equals(price)) {
                holder.priceText.setText(R.string.free);
            } else {
                double fineTalksBeanPrice = Double.parseDouble(fineTalksBean.getPrice());
                holder.priceText.setText("¥" + PriceFormatter.format(fineTalksBeanPrice));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("serviceAID", fineTalksBean.getServiceAID());

                    intent.putExtra("courseType", "2");
                    intent.putExtra("teacherGUID", fineTalksBean.getTeacherGUID());

                    context.startActivity(intent);
                }
            });
        }

        // Cover, title and teacher text are set after the branch, from the values chosen for
        // whichever list the position fell in.
        DrawableTypeRequest<String> requestBuilder = Glide.with(context)
                .load(imgUrl);
        requestBuilder.placeholder(R.drawable.ic_placeholder);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.into(holder.coverImage);
        holder.titleText.setText(title);


        // teacherInfo must be non-null, because teacherName is read from it at the start of every
        // bind.
        holder.teacherText.setText(teacherName + "老师");

    }

    @Override
    public int getItemCount() {
        // The sum of both lists, matching the index split in onBindViewHolder.
        return fineTalks.size() + onlineCourses.size();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView teacherText;
        TextView priceText;
        ImageView badgeImage;

        CourseViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            badgeImage = (ImageView) view.findViewById(R.id.iv_badge);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            teacherText = (TextView) view.findViewById(R.id.tv_teacher);
            priceText = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
