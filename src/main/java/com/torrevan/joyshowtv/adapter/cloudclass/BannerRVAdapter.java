/*
 * Fills a horizontal carousel where each page shows one image, an optional title and, in
 * key-navigation mode, a row of dots. The images list decides the page count and titles, and
 * imageUrls supplies the URL for the same position. Glide loads each URL with a placeholder and
 * full disk caching. Each bound page also gets a BannerItemClickListener built from this adapter
 * and its position, and a BannerFocusListener built from its holder and position.
 */
package com.torrevan.joyshowtv.adapter.cloudclass;


import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.bean.cloudclass.CarouselImageInfo;
import com.torrevan.library.common.DeviceConfig;
import com.torrevan.library.util.Logger;

import java.util.List;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

class BannerRVAdapter extends RecyclerView.Adapter<BannerRVAdapter.ViewHolder> {
    final Context context;
    List<CarouselImageInfo> images;
    /**
     * Indexed by the same position as images, so it must hold at least as many entries as images,
     * or get() throws during binding.
     */
    private final List<String> imageUrls;

    public BannerRVAdapter(Context context, List<CarouselImageInfo> images, List<String> imageUrls) {
        this.context = context;
        this.images = images;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Logger.log("Test","imgUrls==="+imageUrls.get(position));
        Logger.log("Test","position==="+position);
        // Glide shows default_banner while the URL loads. DiskCacheStrategy.ALL keeps both the
        // downloaded source and the resized result on disk, so revisiting a page does not download
        // it again.
        DrawableTypeRequest<String> request = Glide.with(context).load(imageUrls.get(position));
        request.placeholder(R.drawable.default_banner);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(holder.imageView);

        //添加轮播点指示器
        if (!DeviceConfig.isTouchMode) {
            // The dots are rebuilt on every bind, one per URL, rather than once per view.
            addIndicators(holder);
        }
        // A null title leaves the text from whichever page this recycled view showed before.
        if (images.get(position).getImageTitle() != null) {
            holder.titleView.setText(images.get(position).getImageTitle());
        }

        holder.itemView.setOnClickListener(new BannerItemClickListener(this, position));
        holder.itemView.setOnFocusChangeListener(new BannerFocusListener(holder, position));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        if (!DeviceConfig.isTouchMode) {
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
        }
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView titleView;
        final RelativeLayout container;
        final LinearLayout indicatorLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivImg);
            titleView = itemView.findViewById(R.id.tv_title);
            container = itemView.findViewById(R.id.rl_title);
            indicatorLayout = itemView.findViewById(R.id.ll_dot_group);
        }
    }

    /**
     * 添加轮播点指示器
     */
    private void addIndicators(BannerRVAdapter.ViewHolder holder) {
        // Without clearing first, each rebind would append another full set of dots to the
        // recycled view.
        holder.indicatorLayout.removeAllViews(); //清空原有的指示器
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView indicator = new ImageView(context);
            indicator.setImageResource(R.drawable.select_dot);
            //设置指示器大小和边距
            int size = DeviceConfig.dpToPx(context, 7);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i != 0) {
                params.leftMargin = size;
            }
            indicator.setLayoutParams(params);
            // Every dot is added disabled; nothing in this class enables one.
            indicator.setEnabled(false);
            holder.indicatorLayout.addView(indicator);
        }
    }


}
