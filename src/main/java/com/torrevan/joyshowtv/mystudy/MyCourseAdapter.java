/*
 * Binds bought courses from a list of MyBoughtItem as focusable cards for a grid. Each card shows
 * the title, teacher name, cover and a price whose text depends on goodsType, end date and
 * maximize, with an optional strike-through chosen once per adapter. A click opens
 * CourseDetailsActivity with courseType "2" for 课堂精讲 and "1" for every other goodsType.
 * updateCourses swaps the list and redraws all cards.
 */
package com.torrevan.joyshowtv.mystudy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.joyshowtv.ui.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.PriceFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class MyCourseAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<MyBoughtItem> courses = new ArrayList<>();
    /**
     * Set from the constructor's isShow; "1" draws every price of this adapter struck through.
     */
    private String showPriceStrike;


    public MyCourseAdapter(Context context, ArrayList<MyBoughtItem> courseList,String isShow) {
        this.context = context;
        // Replaces the empty list the field starts with; the caller's list object itself is
        // stored.
        this.courses = courseList;
        showPriceStrike = isShow;
        Logger.log("Test", "mCourselist=333=" + courses.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyCourseAdapter.MyCourseHolder) holder, position);
    }


    @Override
    public int getItemCount() {
        return courses.size();
    }

    public MyCourseHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false);
        // Focusable in both touch and non-touch mode so focus can land on each card.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        Logger.log("Test","view=="+view);
        return new MyCourseHolder(view);
    }


    public void bindHolder(MyCourseHolder holder, int position) {
        final MyBoughtItem item = courses.get(position);
        holder.title.setText(item.title);
        holder.teacher.setText(item.cloudUserName);
        String coverUrl = "";
        // A null courseImage is swapped for an empty string before loading; the placeholder shows
        // until an image arrives.
        if (item.courseImage != null) {
            coverUrl = item.courseImage;
        }
        Glide.with(context)
                .load(coverUrl)
                .placeholder(R.mipmap.img_defult)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.cover);
        //判断是否显示价格删除线
        if("1".equals(showPriceStrike)){
            // setFlags replaces the paint's flags with strike-through plus anti-alias, and nothing
            // here clears them again.
            holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        }
        // Clears any price a recycled card kept, so rows that fall through every branch below show
        // none.
        holder.price.setText("");
        //在线课堂
        if("在线课堂".equals(item.goodsType)){
            boolean isNoOverDate ;
            // Today's date as yyyy-MM-dd, the same pattern passed to DateUtils with serviceEndDay.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String nowDateString = format.format(new Date(System.currentTimeMillis()));
            if (item.serviceEndDay == null) {
                // No end day counts as not expired.
                isNoOverDate = true;
            } else {
                // A true result from DateUtils.isNotBefore for serviceEndDay against today keeps
                // the price shown; false leaves it blank.
                isNoOverDate = DateUtils.isNotBefore(item.serviceEndDay, nowDateString, "yyyy-MM-dd");
            }
            if (isNoOverDate) {
                // maximize "1" shows the plain price. Any other non-null value adds /月. A null
                // maximize, an expired course or another goodsType shows no price.
                if (item.maximize != null && item.maximize.equals("1")) {
                    holder.price.setText("￥" + PriceFormatter.format(Double.parseDouble(item.price)));
                } else if (item.maximize != null) {
                    holder.price.setText("￥" + PriceFormatter.format(Double.parseDouble(item.price)) + "/月");
                }
            }
        }else if("课堂精讲".equals(item.goodsType)){
            //课堂精讲
            holder.price.setText("￥" + PriceFormatter.format(Double.parseDouble(item.price)));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseDetailsActivity.class);
                intent.putExtra("serviceAID", item.serviceAID);
                // Any goodsType other than 课堂精讲, including an unknown one, is sent as courseType
                // "1".
                if("课堂精讲".equals(item.goodsType)){
                    //课堂精讲
                    intent.putExtra("courseType", "2");
                }else{
                    intent.putExtra("courseType", "1");
                }
                intent.putExtra("teacherGUID", item.teacherGUID);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    Logger.log("Test","111111");
                }
            }
        });
    }

    //课程
    public class MyCourseHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView title;
        private final TextView teacher;
        private final TextView price;

        public MyCourseHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            teacher = (TextView) itemView.findViewById(R.id.tv_teacher);
            price = (TextView) itemView.findViewById(R.id.tv_order);
        }
    }

    public void updateCourses(ArrayList<MyBoughtItem> courses) {
        // Stores the new list and redraws every card; no per-item change events are sent.
        this.courses = courses;
        notifyDataSetChanged();
    }
}
