/*
 * Shows banner slides in a horizontal TV grid. Each item loads one image by URL, shows its title
 * and a row of indicator dots, and opens a web page or a course details screen when clicked. The
 * image URL list and the banner list are read by the same position, so they must be the same
 * length and in the same order; HomeSectionAdapter builds the URL list from the banners' image
 * URLs. Each bound item rebuilds its own dot row and, on focus change, recolors its title strip
 * and enables the dot at its own position.
 */
package com.torrevan.joyshowtv.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CarouselImageInfo;
import com.torrevan.joyshowtv.engine.SessionStore;
import com.torrevan.joyshowtv.ui.activity.WebViewActivity;
import com.torrevan.joyshowtv.ui.activity.cloudclass.CourseDetailsActivity;
import com.torrevan.library.util.Logger;

import java.util.List;

class CarouselAdapter extends RecyclerView.Adapter{
    private final Context context;
    private final List<String> imageUrls;
    private HorizontalGridView gridView;
    private List<CarouselImageInfo> banners;
    //显示轮播的View
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView titleText;
        private final RelativeLayout titleLayout;
        private final LinearLayout dotGroup;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.ivImg);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
            this.titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            this.dotGroup = (LinearLayout) itemView.findViewById(R.id.ll_dot_group);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BannerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Stores the lists by reference, so later changes to them show up on the next bind.
     */
    public CarouselAdapter(Context context, List<CarouselImageInfo> banners, List<String> imageUrls, HorizontalGridView gridView) {
        this.context = context;
        this.banners= banners;
        this.imageUrls = imageUrls;
        this.gridView = gridView;

    }

    public BannerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner,parent,false);
        // Items must be focusable for D-pad navigation to reach them; without this the focus
        // listener set in bindHolder would never fire.
        view.setFocusable(true);
        Logger.info("Test","view==="+view);
        return new BannerViewHolder(view);
    }

    public void bindHolder(final BannerViewHolder holder, final int position) {
        Logger.info("Test","imgUrls==="+imageUrls.get(position));
        Logger.info("Test","position==="+position);
        // Glide shows img_defult until the image arrives, and DiskCacheStrategy.ALL keeps both the
        // downloaded source and the resized result on disk, so revisiting a slide need not
        // download again.
        Glide.with(context).load(imageUrls.get(position)).placeholder(R.mipmap.img_defult).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        // Dots are rebuilt on every bind because holders are recycled between positions.
        addDots(holder);
        // A null title shows no title.
        if(banners.get(position).getImageTitle() != null){
            holder.titleText.setText(banners.get(position).getImageTitle());
        } else {
            holder.titleText.setText("");
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only banners with valid "1" react. Type "1" opens a web page with the user's
                // GUID added as a query parameter (after "&" when the address has a query already).
                // "2" and "3" open course details with courseType "1" and "2". Any other type does
                // nothing. A null valid or jump type throws.
                if(banners.get(position).getValid().equals("1")){//有效
                    String type = banners.get(position).getImageJumpType();
                    if(type.equals("1")){//跳转H5页面
                        Intent intent = new Intent(context, WebViewActivity.class);
                        Logger.info("Test","pageUrl==="+banners.get(position).getPageUrl());
                        String separator = String.valueOf(banners.get(position).getPageUrl()).contains("?") ? "&" : "?";
                        // For a page URL "a?b=1" the extra becomes "a?b=1&cloudUserGUID=" followed
                        // by the GUID; for "a" it becomes "a?cloudUserGUID=" plus the GUID. The
                        // session's login info must be non-null here.
                        intent.putExtra("URL", banners.get(position).getPageUrl() + separator + "cloudUserGUID=" + SessionStore.getLoginInfo(context).getCloudUserGUID());
                        Logger.info("Test","url=="+banners.get(position).getPageUrl() + separator + "cloudUserGUID=" + SessionStore.getLoginInfo(context).getCloudUserGUID());
                        intent.putExtra("TITLE", banners.get(position).getImageTitle());
                        context.startActivity(intent);
                    }else if(type.equals("2")){//跳转课程详情
                        Intent intent = new Intent(context, CourseDetailsActivity.class);
                        intent.putExtra("serviceAID", banners.get(position).getServiceAID());
                        intent.putExtra("courseType", "1");
                        // Types "2" and "3" need getServiceInfo() to be non-null, since its
                        // teacher GUID is read without a check.
                        intent.putExtra("teacherGUID", banners.get(position).getServiceInfo().getTeacherGUID());
                        context.startActivity(intent);
                    }else if(type.equals("3")){//跳转课程详情
                        Intent intent = new Intent(context, CourseDetailsActivity.class);
                        intent.putExtra("serviceAID", banners.get(position).getServiceAID());
                        intent.putExtra("courseType", "2");
                        intent.putExtra("teacherGUID", banners.get(position).getServiceInfo().getTeacherGUID());
                        context.startActivity(intent);
                    }else if(type.equals("4")){

                    }
                }

            }
        });

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.titleLayout.setBackgroundColor(Color.parseColor("#80FF4C03"));
                    // Each item has its own dot row with one dot per URL, so the dot at this
                    // item's position marks which slide is focused. It is enabled on focus and
                    // disabled again on blur. getChildAt returns null if the URL list is shorter
                    // than the banner list.
                    holder.dotGroup.getChildAt(position).setEnabled(hasFocus);
                    Logger.info("Test","position=111=="+position);
                } else {
                    holder.titleLayout.setBackgroundColor(Color.parseColor("#80A91B02"));
                    holder.dotGroup.getChildAt(position).setEnabled(hasFocus);
                    Logger.info("Test","position=222=="+position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count comes from banners while images come from imageUrls at the same position, so a
        // shorter URL list throws during bind.
        return banners.size();
    }

    private void addDots(BannerViewHolder holder) {
        // Clearing first keeps a recycled holder from piling up dots across binds.
        holder.dotGroup.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView ivDot = new ImageView(context);
            ivDot.setImageResource(R.drawable.select_dot);
            // Each dot is size by size, using the px14 dimension, with a gap of the same size
            // before every dot but the first. So n dots span (2n−1)·size; with 3 URLs that is
            // 5·size.
            int size = context.getResources().getDimensionPixelOffset(R.dimen.px14);
            // 点的宽高
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            // 非第一个点需要设置marginLeft
            if (i != 0)
                layoutParams.leftMargin = size;

            ivDot.setLayoutParams(layoutParams);
            // All dots start disabled, and only the focus listener enables one.
            ivDot.setEnabled(false);
            holder.dotGroup.addView(ivDot);
        }
    }

}
