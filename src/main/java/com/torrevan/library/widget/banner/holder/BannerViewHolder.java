package com.torrevan.library.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one MZBannerView page.
 */
public interface BannerViewHolder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
