/*
 * Builds the home screen as a vertical list of exactly four sections: a banner carousel, then
 * three horizontal course rows for famous teachers, fine courses and today's live classes.
 * getItemViewType returns the position itself, so view types 0–3 and positions 0–3 map one-to-one
 * to the four holder classes, and onBindViewHolder casts by position on that basis. On bind, each
 * section holder registers its nested HorizontalGridView with the activity's focus handler and
 * installs a fresh child adapter: CarouselAdapter for the banners and CourseTypeAdapter for the
 * rest. updateData swaps all four lists and curTime, rebuilds the banner URL list and redraws
 * every section.
 */
package com.torrevan.joyshowtv.adapter2;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CarouselImageInfo;
import com.torrevan.joyshowtv.bean.cloudclass.CourseTypeInfo;
import com.torrevan.joyshowtv.engine.handler.focus.BorderView;
import com.torrevan.joyshowtv.engine.handler.focus.FocusOptions;
import com.torrevan.joyshowtv.engine.handler.focus.FocusStrategy;
import com.torrevan.joyshowtv.ui.activity.base.BaseActivity;
import com.torrevan.library.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomeSectionAdapter extends RecyclerView.Adapter {
    private final Context context;

    private final RecyclerView recyclerView;
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private List<CarouselImageInfo> banners;
    private List<CourseTypeInfo> famousTeachers;
    private  List<CourseTypeInfo> fineTalks;
    private List<CourseTypeInfo> todayLives;
    /**
     * Holds banner image URLs kept parallel to banners by refreshBannerUrls. The same list object
     * is handed to every CarouselAdapter, so it is refilled in place rather than replaced.
     */
    private List<String> bannerUrls = new ArrayList<>();
    private int selectedIndex = 0;
    /**
     * Stays null until updateData runs, so sections bound right after construction pass a null
     * time to CourseTypeAdapter.
     */
    private String curTime;


    private class HomeBannerViewHolder extends RecyclerView.ViewHolder{
        private final HorizontalGridView gridView;

        public HomeBannerViewHolder(Context context, View view) {
            super(view);
            this.gridView = (HorizontalGridView) view.findViewById(R.id.rVBanner);
            // The grid itself is not focusable while its item views are, so D-pad focus goes to
            // the items inside it.
            gridView.setFocusable(false);
        }

        public void bindItems(List<CarouselImageInfo> banners) {
            // Focused banners scale to 1.07 times their size on both axes and get the banner
            // border style and mode.
            FocusOptions options = new FocusOptions()
                    .setStrategy(FocusStrategy.STRATEGY_Y_SCALE_Y_BORDER)
                    .setScaleX(1.07f)
                    .setScaleY(1.07f)
                    .setBorder(new BorderView.BorderStyleBuilder()
                            .setFocusedStyle(BorderView.BorderStyleBuilder.BANNER_STYLE)
                            .setBorderMode(BorderView.BorderStyleBuilder.BANNER_MODE));
            activity.getFocusHandler().register(gridView, options, true);
            // A new CarouselAdapter is created on every bind, and it reads bannerUrls by the same
            // positions as banners.
            gridView.setAdapter(new CarouselAdapter(context, banners, bannerUrls, gridView));
        }
    }

    private class FamousTeacherViewHolder extends RecyclerView.ViewHolder{
        private final HorizontalGridView gridView;
        private final TextView titleText;

        public FamousTeacherViewHolder(Context context, View view) {
            super(view);
            this.gridView = (HorizontalGridView) view.findViewById(R.id.horizontal_gridview);
            gridView.setFocusable(false);
            this.titleText = (TextView) view.findViewById(R.id.tv_title);
        }

        public void bindItems(List<CourseTypeInfo> infos) {
            // With an empty list the title is left as it already was.
            if(infos.size() != 0){
                titleText.setText("名师课堂");
            }
            // 水平方向的距离
            gridView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px40));
            activity.getFocusHandler().register(gridView);
            // The false argument and curTime go to CourseTypeAdapter unchanged. All three course
            // rows are built the same way and differ only in their list and heading.
            gridView.setAdapter(new CourseTypeAdapter(context, infos, gridView, false,curTime));
        }
    }

    private class FineTalkViewHolder extends RecyclerView.ViewHolder{
        private final HorizontalGridView gridView;
        private final TextView titleText;

        public FineTalkViewHolder(Context context, View view) {
            super(view);
            this.gridView = (HorizontalGridView) view.findViewById(R.id.horizontal_gridview);
            gridView.setFocusable(false);
            this.titleText = (TextView) view.findViewById(R.id.tv_title);
        }

        public void bindItems(List<CourseTypeInfo> infos) {
            if(infos.size() != 0){
                titleText.setText("精品优课");
            }
            // 水平方向的距离
            gridView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px40));
            activity.getFocusHandler().register(gridView);
            gridView.setAdapter(new CourseTypeAdapter(context, infos, gridView, false, curTime));
        }
    }

    private class LiveViewHolder extends RecyclerView.ViewHolder{
        private final HorizontalGridView gridView;
        private final TextView titleText;

        public LiveViewHolder(Context context, View view) {
            super(view);
            this.gridView = (HorizontalGridView) view.findViewById(R.id.horizontal_gridview);
            gridView.setFocusable(false);
            this.titleText = (TextView) view.findViewById(R.id.tv_title);
        }

        public void bindItems(List<CourseTypeInfo> infos) {
            if(infos.size() != 0){
                titleText.setText("今日直播");
            }
            // 水平方向的距离
            gridView.setHorizontalSpacing(context.getResources().getDimensionPixelSize(R.dimen.px40));
            activity.getFocusHandler().register(gridView);

            gridView.setAdapter(new CourseTypeAdapter(context, infos, gridView, false, curTime));
        }
    }

    public HomeSectionAdapter(Context context,
                              List<CarouselImageInfo> banners,
                              List<CourseTypeInfo> famousTeachers,
                              List<CourseTypeInfo> fineTalks,
                              List<CourseTypeInfo> todayLives,
                              RecyclerView recyclerView,
                              BaseActivity activity){
        this.context = context;
        this.banners = banners;
        this.famousTeachers = famousTeachers;
        this.fineTalks = fineTalks;
        this.todayLives = todayLives;
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.context);
        // URLs are derived here so the carousel has them on its first bind.
        refreshBannerUrls();
    }

    // 更新banner的图片url
    private void refreshBannerUrls() {
        // Clearing before refilling keeps the URL list exactly as long as banners. With 3 banners
        // it ends with 3 URLs, one per banner in the same order, and a null image URL is stored as
        // is.
        bannerUrls.clear();
        for (int i = 0; i <banners.size() ; i++) {
            bannerUrls.add(banners.get(i).getImageUrl());
            Logger.info("Test",bannerUrls.get(i));
        }
        Logger.info("Test","imgUrls.size()==="+bannerUrls.size());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // View type 0 uses the banner layout; types 1–3 share the horizontal_gridview layout
            // and differ only in holder class.
            return new HomeBannerViewHolder(context,inflater.inflate(R.layout.banner,null));
        } else if (viewType == 1) {
            return new FamousTeacherViewHolder(context,inflater.inflate(R.layout.horizontal_gridview,null));
        } else if (viewType ==2) {
            return new FineTalkViewHolder(context,inflater.inflate(R.layout.horizontal_gridview,null));
        } else if (viewType ==3){
            return new LiveViewHolder(context,inflater.inflate(R.layout.horizontal_gridview,null));
        }
        // This is reached only for a view type outside 0–3, which getItemViewType never returns
        // while the count is 4.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Position and view type are equal, so the cast here always matches the holder made for
        // that type.
        if (position == 0) {
            HomeBannerViewHolder homeBannerViewHolder = (HomeBannerViewHolder) holder;
            homeBannerViewHolder.bindItems(banners);
        } else if (position == 1) {
            FamousTeacherViewHolder famousTeacherViewHolder = (FamousTeacherViewHolder) holder;
            famousTeacherViewHolder.bindItems(famousTeachers);
        } else if (position ==2){
            FineTalkViewHolder fineTalkViewHolder = (FineTalkViewHolder) holder;
            fineTalkViewHolder.bindItems(fineTalks);
        } else if (position == 3){
            LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
            liveViewHolder.bindItems(todayLives);
        }
    }

    @Override
    public int getItemCount() {
        // 首页的section数目,固定4条,和getItemViewType配合使用
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses one section's holder
        // for another.
        return position;
    }

    //刷新首页4个Section
    public void updateData(List<CarouselImageInfo> banners,
                           List<CourseTypeInfo> famousTeachers,
                           List<CourseTypeInfo> fineTalks,
                           List<CourseTypeInfo> todayLives,
                           String curTime) {
        // The new lists replace the old ones by reference; nothing is copied.
        this.banners = banners;
        this.famousTeachers = famousTeachers;
        this.fineTalks = fineTalks;
        this.todayLives = todayLives;
        this.curTime = curTime;
        //刷新banner图片
        refreshBannerUrls();
        // Rebinds all four sections, which rebuilds each nested adapter from the new lists.
        notifyDataSetChanged();
    }
}
