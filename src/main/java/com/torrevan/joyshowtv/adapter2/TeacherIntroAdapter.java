/*
 * Shows a teacher's courses as one list of cards: online courses first, then fine talks, all read
 * from one TeacherIntroductionInfo at construction. getItemCount adds the two list sizes, and
 * bindHolder splits a position by the online-course count to pick a list and an index in it. Each
 * card gets a cover, title, price text and the teacher's name. A click opens CourseDetailsActivity
 * with the course's serviceAID and teacherGUID, and a courseType of "1" for online courses or "2"
 * for fine talks.
 */
package com.torrevan.joyshowtv.adapter2;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.TeacherIntroductionInfo;
import com.torrevan.joyshowtv.ui.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.util.PriceFormatter;

import java.util.List;

/**
 * 老师介绍页  课程适配器
 */
public class TeacherIntroAdapter extends RecyclerView.Adapter {

    /**
     * Shared by every card: only its cloud user name is read, so all rows show the same teacher.
     */
    private final TeacherIntroductionInfo.DataBean.TeacherInfoBean teacherInfo;
    private Context context;
    private List<TeacherIntroductionInfo.DataBean.FineTalksBean> fineTalks;
    private List<TeacherIntroductionInfo.DataBean.OnlineCoursesBean> onlineCourses;


    /**
     * Calls getData() three times; a null result there throws NullPointerException, so the adapter
     * can't be built without data.
     */
    public TeacherIntroAdapter(Context context, TeacherIntroductionInfo teacherIntroductionInfo) {
        this.context = context;
        fineTalks = teacherIntroductionInfo.getData().getFineTalks();
        onlineCourses = teacherIntroductionInfo.getData().getOnlineCourses();
        teacherInfo = teacherIntroductionInfo.getData().getTeacherInfo();
    }
    // 创建
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    // 绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseViewHolder) holder, position);
    }

    // 数量
    @Override
    public int getItemCount() {
        // The order of the sum doesn't matter here, but bindHolder puts online courses first; 3
        // online courses and 2 fine talks give 5 cards.
        return fineTalks.size() + onlineCourses.size();
    }

    /**
     * 创建ViewHolder
     */
    public CourseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false);
        return new CourseViewHolder(view);
    }

    /**
     * 绑定viewholder
     */
    public void bindHolder(CourseViewHolder holder, int position) {
        String cloudUserName = teacherInfo.getCloudUserName();
        String courseImage = null;
        String title = null;
        // 如果小于 代表是线上课程  大于代表时云端精讲
        if (position < onlineCourses.size()) {
            final TeacherIntroductionInfo.DataBean.OnlineCoursesBean course = onlineCourses.get(position);
            courseImage = course.getCourseImage();
            title = course.getTitle();

            // 是否是免费课程  是的话 显示 免费    不是 就显示 价格
            if ("0".equals(course.getPrice())) {
                holder.order.setText(R.string.free_of_charge);
            }else  {
                // maximize 为 1 时价格后不加 /月
                String maximize = course.getMaximize();
                // Only "1" drops the monthly suffix; null or any other maximize appends /月.
                if ("1".equals(maximize)){
                    holder.order.setText("¥" + PriceFormatter.format(Double.parseDouble(course.getPrice())));
                }else {
                    holder.order.setText("¥" + PriceFormatter.format(Double.parseDouble(course.getPrice())) + "/月");
                }
            }
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures this bind's course and each bind replaces it, so a
                    // recycled card opens the course it now shows.
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("serviceAID",course.getServiceAID());
                    intent.putExtra("courseType", "1");
                    intent.putExtra("teacherGUID",course.getTeacherGUID());
                    context.startActivity(intent);
                }
            });
        } else {
            // 大于代表 云端精讲
            position = position - onlineCourses.size();
            final TeacherIntroductionInfo.DataBean.FineTalksBean talk = fineTalks.get(position);
            courseImage = talk.getCourseImage();
            title = talk.getTitle();
            // 是否是免费课程  是的话 显示 免费    不是 就显示 价格
            if ("0".equals(talk.getPrice())) {
                holder.order.setText(R.string.free_of_charge);
            }else  {
                // Fine talks always show the plain price, never the /月 suffix.
                holder.order.setText("¥" + PriceFormatter.format(Double.parseDouble(talk.getPrice())));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("serviceAID",talk.getServiceAID());
                    intent.putExtra("courseType", "2");
                    intent.putExtra("teacherGUID",talk.getTeacherGUID());
                    context.startActivity(intent);
                }
            });
        }
        // 图片
        Glide.with(context).load(courseImage).placeholder(R.mipmap.img_defult).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.cover);
        // 课程标题
        holder.title.setText(title);
        // 老师名字
        holder.teacher.setText( cloudUserName + "老师");
    }

    /**
     * 课程ViewHolder
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        /** 封面*/
        ImageView cover;
        ImageView cover2;
        /** 标题*/
        TextView title;
        /** 老师*/
        TextView teacher;
        /** 价格*/
        TextView order;

        /**
         * Looks up the card's views once so bindHolder can set them on every bind without
         * searching the view tree.
         */
        CourseViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_cover);
            cover2 = (ImageView) view.findViewById(R.id.iv_cover2);
            title = (TextView) view.findViewById(R.id.tv_title);
            teacher = (TextView) view.findViewById(R.id.tv_teacher);
            order = (TextView) view.findViewById(R.id.tv_order);
        }
    }
}
