/*
 * Fills a grid of bought-course cards with title, user name, a cover loaded through Glide with a
 * default placeholder, and a price. The price text depends on goods type, service end date and
 * maximize. strikeFlag is the membership status passed by MemberCourseAdapter, and "1" draws
 * prices struck through. setCourses swaps the list and rebinds. Each bind attaches a
 * SelectedCourseClickListener holding the adapter and item, and a SelectedCourseFocusListener.
 */
package com.torrevan.joyshowtv.adapter.membercourse;


import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.mystudy.MyBoughtItem;
import com.torrevan.library.util.DateUtils;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.Logger;
import com.torrevan.library.util.PriceFormatter;

import java.util.ArrayList;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;

class SelectedCourseAdapter extends RecyclerView.Adapter<SelectedCourseAdapter.ViewHolder> {
    Context context;
    /**
     * The empty default is replaced by the constructor's argument. The constructor logs
     * courses.size(), so the argument must be non-null.
     */
    private ArrayList<MyBoughtItem> courses = new ArrayList<>();
    private String strikeFlag;

    public SelectedCourseAdapter(Context context, ArrayList<MyBoughtItem> courses, String strikeFlag) {
        this.context = context;
        this.courses = courses;
        this.strikeFlag = strikeFlag;
        Logger.debug("Test", "mCourselist=333=" + courses.size());
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        MyBoughtItem item = courses.get(position);
        viewHolder.titleText.setText(item.title);
        viewHolder.userNameText.setText(item.cloudUserName);

        // A null image URL becomes an empty string, so load always gets a non-null string and the
        // placeholder covers the gap.
        String iconUrl = item.courseImage == null ? "" : item.courseImage;
        RequestManager requestManager = Glide.with(context);
        DrawableTypeRequest<String> imageRequest = requestManager.load(iconUrl);
        imageRequest.placeholder(R.drawable.course_default_cover);
        // Caches both the source image and the resized result on disk.
        imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        imageRequest.into(viewHolder.coverImage);

        if ("1".equals(strikeFlag)) {
            // setFlags replaces all of the paint's flags with strike-through plus anti-alias, and
            // this only runs when strikeFlag is "1".
            viewHolder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加删除线
        }

        // Online-class prices are shown only if serviceEndDay is null or passes
        // DateUtils.isNotBefore against today's date in yyyy-MM-dd form. A maximize of "1" shows a
        // flat price. Any other non-null value adds a per-month suffix. A null maximize, an ended
        // course or another goods type shows no price.
        viewHolder.priceText.setText("");
        if ("在线课堂".equals(item.goodsType)) {
            if (item.serviceEndDay == null || DateUtils.isNotBefore(item.serviceEndDay,
                    DateUtils.getCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd")) {//如果到期时间为空或未到期
                if (item.maximize != null && item.maximize.equals("1")) {
                    // price must parse as a double; for example "29.9" becomes 29.9 before
                    // PriceFormatter formats it after the "￥" sign.
                    viewHolder.priceText.setText("￥" + PriceFormatter.format(Double
                            .parseDouble(item.price)));
                } else if (item.maximize != null) {
                    viewHolder.priceText.setText("￥" +
                            PriceFormatter.format(Double.parseDouble(item.price))
                            + "/月");
                }
            }
        } else if ("课堂精讲".equals(item.goodsType)) {
            // Lecture goods always show a flat price.
            viewHolder.priceText.setText("￥" +
                    PriceFormatter.format(Double.parseDouble(item.price)));
        }
        // New listeners are set on each bind, so a recycled card acts on the item it now shows.
        viewHolder.itemView.setOnClickListener(new SelectedCourseClickListener(this, item));
        viewHolder.itemView.setOnFocusChangeListener(new SelectedCourseFocusListener());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the grid's layout params apply to the
        // card.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_mymemberclass_selectedcourse, parent, false);
        if (!DeviceConfig.isTouchMode) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
        Logger.debug("Test", "view==" + view);
        return new ViewHolder(view);
    }

    /**
     * Swaps in the given list without copying and redraws all cards; MemberCourseAdapter calls
     * this on in-place refreshes.
     */
    public void setCourses(ArrayList<MyBoughtItem> courses) {
        this.courses = courses;
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView priceText;
        private final TextView userNameText;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_article_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_article_title);
            userNameText = (TextView) itemView.findViewById(R.id.tv_showusername);
            priceText = (TextView) itemView.findViewById(R.id.tv_course_price);
        }
    }
}
