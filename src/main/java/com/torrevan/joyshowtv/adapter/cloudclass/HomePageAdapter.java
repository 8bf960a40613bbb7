/*
 * Builds the home screen as a vertical list of exactly four rows: a carousel, then teacher,
 * fine-talk and live course strips. getItemViewType returns the position, so each row gets its own
 * holder class. Each holder nests a HorizontalGridView with its own adapter: BannerRVAdapter for
 * the carousel and SeriesAdapter for the strips. State shared across rows is the imageUrls list,
 * derived from the carousel images by refreshImageUrls, and curTime, which is handed to every
 * SeriesAdapter. updateData swaps in all lists at once and rebinds every row; in key-navigation
 * mode each grid is registered with the activity's focus handler on every bind.
 */
package com.torrevan.joyshowtv.adapter.cloudclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CarouselImageInfo;
import com.torrevan.joyshowtv.bean.cloudclass.CourseTypeInfo;
import com.torrevan.joyshowtv.view.activity.base.BaseActivity;
import com.torrevan.joyshowtv.view.widget.myleanback.HorizontalGridView;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.library.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter {
    private final Context context;
    private List<CarouselImageInfo> carouselImages;
    private List<CourseTypeInfo> teacherCourses;
    private List<CourseTypeInfo> fineTalkCourses;
    private List<CourseTypeInfo> liveCourses;

    //轮播图的图片url
    private List<String> imageUrls = new ArrayList<>();

    private final BaseActivity baseActivity;

    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;
    /**
     * Not set by the constructor, so rows bound before the first updateData call pass null to
     * SeriesAdapter.
     */
    private String curTime;

    public HomePageAdapter(Context context, List<CarouselImageInfo> carouselImages, List<CourseTypeInfo> teacherCourses, List<CourseTypeInfo> fineTalkCourses, List<CourseTypeInfo> liveCourses, RecyclerView recyclerView, BaseActivity baseActivity) {
        this.context = context;
        this.carouselImages = carouselImages;
        this.teacherCourses = teacherCourses;
        this.fineTalkCourses = fineTalkCourses;
        this.liveCourses = liveCourses;
        this.recyclerView = recyclerView;
        this.baseActivity = baseActivity;

        inflater = LayoutInflater.from(context);
        // URLs are derived as soon as the adapter is built, so carouselImages must not be null
        // here.
        refreshImageUrls();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts hold because viewType equals position, so position 0 always has a
        // BannerViewHolder, position 1 a TeacherViewHolder, and so on.
        if (position == 0) {
            ((BannerViewHolder) holder).bindBanners(carouselImages);
        } else if (position == 1) {
            ((TeacherViewHolder) holder).bindCourses(teacherCourses);
        } else if (position == 2) {
            ((FineTalkViewHolder) holder).bindCourses(fineTalkCourses);
        } else if (position == 3) {
            ((LiveViewHolder) holder).bindCourses(liveCourses);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) { //第一项轮播图
            // Inflating with a null root ignores the layout's own root layout_* attributes, and
            // RecyclerView applies its default layout params instead.
            return new BannerViewHolder(context, inflater.inflate(R.layout.banner, null));
        } else if (viewType == 1) { //第二项名师课堂
            return new TeacherViewHolder(context, inflater.inflate(R.layout.horizontal_gridview, null));
        } else if (viewType == 2) { //第三项精品优课
            return new FineTalkViewHolder(context, inflater.inflate(R.layout.horizontal_gridview, null));
        } else if (viewType == 3) { //第四项今日直播
            return new LiveViewHolder(context, inflater.inflate(R.layout.horizontal_gridview, null));
        } else {
            // Unreachable while getItemViewType returns only 0 to 3.
            return null;
        }
    }

    /**
     * 轮播图
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        private final HorizontalGridView bannerGrid;

        public BannerViewHolder(Context context, View itemView) {
            super(itemView);
            // The outer grid is made non-focusable so key focus lands on the carousel pages rather
            // than on the container.
            bannerGrid = itemView.findViewById(R.id.rVBanner);
            //轮播图 设置水平移动焦点 禁止获得焦点
            bannerGrid.setFocusable(false);
        }

        /**
         * Each bind registers the grid with the focus handler again and sets a fresh
         * BannerRVAdapter, so the carousel restarts at its first page. Focused pages scale to 107%
         * and get the default border.
         */
        public void bindBanners(List<CarouselImageInfo> imgInfos) {
            // 适配轮播图布局尺寸
            if (!DeviceConfig.isTouchMode) {
                FocusOptions focusParams = new FocusOptions();
                focusParams.setStrategy(FocusStrategy.STRATEGY_Y_SCALE_Y_BORDER);
                focusParams.setScaleX(1.07f);
                focusParams.setScaleY(1.07f);
                BorderView.BorderStyleBuilder style = new BorderView.BorderStyleBuilder();
                style.setColor(BorderView.BorderStyleBuilder.DEFAULT_COLOR);
                style.setWidth(BorderView.BorderStyleBuilder.DEFAULT_WIDTH);
                focusParams.setBorder(style);
                baseActivity.getFocusHandler().register(bannerGrid, focusParams, true);
            }
            // The shared imageUrls list must line up with imgInfos position for position;
            // refreshImageUrls builds it in the same order.
            bannerGrid.setAdapter(new BannerRVAdapter(context, imgInfos, imageUrls));
        }
    }

    private class TeacherViewHolder extends RecyclerView.ViewHolder {
        private final HorizontalGridView gridView;
        private final TextView sectionTitle;

        public TeacherViewHolder(Context context, View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.horizontal_gridview);
            gridView.setFocusable(false);
            sectionTitle = itemView.findViewById(R.id.tv_title);
        }

        /**
         * An empty list leaves the layout's own title text in place, and a null list throws. A new
         * SeriesAdapter is created on every bind.
         */
        public void bindCourses(List<CourseTypeInfo> courseInfos) {
            //如果有二级课表数据
            if (courseInfos.size() != 0){
                sectionTitle.setText("名师课堂");
            }
            gridView.setHorizontalSpacing(DeviceConfig.dpToPx(context,20));//设置水平间距

            // 适配课表布局尺寸
            if (!DeviceConfig.isTouchMode) {
                baseActivity.getFocusHandler().register(gridView);
            }
            gridView.setAdapter(new SeriesAdapter(context, courseInfos,gridView,false,curTime));
        }
    }

    private class FineTalkViewHolder extends RecyclerView.ViewHolder {
        private final HorizontalGridView gridView;
        private final TextView sectionTitle;

        public FineTalkViewHolder(Context context, View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.horizontal_gridview);
            gridView.setFocusable(false);
            sectionTitle = itemView.findViewById(R.id.tv_title);
        }

        /**
         * Same steps as the teacher row, with its own title text and course list.
         */
        public void bindCourses(List<CourseTypeInfo> courseInfos) {
            //有二级课表数据
            if (courseInfos.size() != 0){
                sectionTitle.setText("精品优课");
            }
            gridView.setHorizontalSpacing(DeviceConfig.dpToPx(context,20));//设置水平间距

            // 适配课表布局尺寸
            if (!DeviceConfig.isTouchMode) {
                baseActivity.getFocusHandler().register(gridView);
            }
            gridView.setAdapter(new SeriesAdapter(context, courseInfos,gridView,false,curTime));
        }
    }

    private class LiveViewHolder extends RecyclerView.ViewHolder {
        private final HorizontalGridView gridView;
        private final TextView sectionTitle;

        public LiveViewHolder(Context context, View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.horizontal_gridview);
            gridView.setFocusable(false);
            sectionTitle = itemView.findViewById(R.id.tv_title);
        }

        /**
         * Same steps as the teacher row, with its own title text and course list.
         */
        public void bindCourses(List<CourseTypeInfo> courseInfos) {
            //有二级课表数据
            if (courseInfos.size() != 0){
                sectionTitle.setText("今日直播");
            }
            gridView.setHorizontalSpacing(DeviceConfig.dpToPx(context,20));//设置水平间距

            // 适配课表布局尺寸
            if (!DeviceConfig.isTouchMode) {
                baseActivity.getFocusHandler().register(gridView);
            }
            gridView.setAdapter(new SeriesAdapter(context, courseInfos,gridView,false,curTime));
        }
    }

    /**
     * 刷新图片url列表
     */
    private void refreshImageUrls() {
        // Clearing first keeps the list at exactly one URL per carousel entry, in the same order,
        // so index i here matches index i of the images.
        imageUrls.clear();
        for (int i = 0; i < carouselImages.size(); i++) {
            imageUrls.add(carouselImages.get(i).getImageUrl());
            Logger.log("Test",imageUrls.get(i));
        }
        Logger.log("Test","imgUrls.size()==="+imageUrls.size());
    }

    /**
     * 更新页面数据
     */
    public void updateData(List<CarouselImageInfo> carouselImageInfos, List<CourseTypeInfo> teacherCourseInfos,
                           List<CourseTypeInfo> fineTalkInfos, List<CourseTypeInfo> liveCourseInfos, String curTime) {
        // Only the references are replaced, not copied. URLs are rebuilt before
        // notifyDataSetChanged so the rebound carousel reads the new ones.
        carouselImages = carouselImageInfos;
        teacherCourses = teacherCourseInfos;
        fineTalkCourses = fineTalkInfos;
        liveCourses = liveCourseInfos;
        this.curTime = curTime;
        refreshImageUrls();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Fixed at four rows, matching the four view types.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own type stops RecyclerView from reusing one section's holder
        // for another.
        return position;
    }

}
