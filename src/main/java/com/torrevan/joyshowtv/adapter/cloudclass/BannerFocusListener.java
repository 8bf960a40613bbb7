package com.torrevan.joyshowtv.adapter.cloudclass;

import android.graphics.Color;
import android.view.View;

/**
 * The focused banner brightens its title bar and lights the dot of its own page.
 */
class BannerFocusListener implements View.OnFocusChangeListener {
    private final BannerRVAdapter.ViewHolder holder;
    private final int position;

    BannerFocusListener(BannerRVAdapter.ViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        holder.container.setBackgroundColor(Color.parseColor(hasFocus ? "#80FF4C03" : "#80A91B02"));
        View dot = holder.indicatorLayout.getChildAt(position);
        if (dot != null) {
            dot.setEnabled(hasFocus);
        }
    }
}
