package com.torrevan.joyshowtv.view.activity;

import com.torrevan.library.widget.indicator.ZTabLayout;

/**
 * Shows the fragment of the tab that is picked, unless it is the one already shown.
 */
class TabSelectedListener implements ZTabLayout.OnTabSelectedListener {
    private final MainActivity activity;

    TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        if (position != activity.selectedTab) {
            activity.selectedTab = position;
            activity.showFragment(position);
        }
    }
}
