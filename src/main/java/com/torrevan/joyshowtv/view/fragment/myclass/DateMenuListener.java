package com.torrevan.joyshowtv.view.fragment.myclass;

import com.torrevan.joyshowtv.adapter.classvideo.VideoMenuAdapter;

/**
 * The date picked in the menu selects that day's videos.
 */
class DateMenuListener implements VideoMenuAdapter.MenuItemClickListener {
    private final ClassVideoFragment fragment;

    DateMenuListener(ClassVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(int position) {
        fragment.selectDay(position);
    }
}
