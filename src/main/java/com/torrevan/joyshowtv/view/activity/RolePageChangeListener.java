package com.torrevan.joyshowtv.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the arrows that lead somewhere: no "previous" on the first role page, no "next" on the
 * last, none with a single role.
 */
class RolePageChangeListener implements ViewPager.OnPageChangeListener {
    private final RoleSwitchActivity activity;

    RolePageChangeListener(RoleSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        int last = activity.roleList.size() - 1;
        activity.prevButton.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        activity.nextButton.setVisibility(position < last ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
