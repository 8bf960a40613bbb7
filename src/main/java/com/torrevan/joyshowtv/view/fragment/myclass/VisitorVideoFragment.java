/*
 * Shows a visitor a ViewPager whose pages come from a VisitorPagerAdapter built over this
 * fragment; pageIds holds three drawable ids and is package-visible.
 */
package com.torrevan.joyshowtv.view.fragment.myclass;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.fragment.base.BaseFragment;

public class VisitorVideoFragment extends BaseFragment {
    private ViewPager viewPager;
    int[] pageIds = {R.drawable.class_video_transparent, R.drawable.class_video_1, R.drawable.class_video_2};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_visitor_video);
        viewPager = (ViewPager) findViewById(R.id.vp_video);
        viewPager.setAdapter(new VisitorPagerAdapter(this));
    }
}
