package com.torrevan.joyshowtv.view.fragment.cloudclass;

import android.view.View;

import com.torrevan.joyshowtv.adapter.cloudclass.MenusAdapter;

/**
 * The chosen menu decides the right side: "首页" shows the home page list and reloads it, a
 * subject shows the course grid and loads that subject's courses.
 */
class SubjectMenuClickListener implements MenusAdapter.MenuClickListener {
    private final CloudClassFragment fragment;

    SubjectMenuClickListener(CloudClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuClick(String menu) {
        if ("首页".equals(menu)) {
            fragment.subjectList.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.homePageList.setVisibility(View.VISIBLE);
            fragment.requestPageData();
        } else {
            fragment.homePageList.setVisibility(View.GONE);
            fragment.subjectList.setVisibility(View.VISIBLE);
            fragment.requestCoursesByTag(menu);
        }
    }
}
