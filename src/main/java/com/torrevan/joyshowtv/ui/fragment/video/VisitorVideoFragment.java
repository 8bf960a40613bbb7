/*
 * Displays a fixed set of three images as the pages of a ViewPager. An inline PagerAdapter builds
 * each page's ImageView when the pager asks for that position and removes it from the container
 * when the pager discards the page.
 */
package com.torrevan.joyshowtv.ui.fragment.video;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.ui.fragment.base.BaseFragment;

/**
 * 游客模式下的视频fragment
 *
 */
public class VisitorVideoFragment extends BaseFragment {
    private ViewPager viewPager;
    /**
     * Page count and order come from this array; each resource added here adds a page.
     */
    private int[] images = new int[]{R.mipmap.visitor1, R.mipmap.visitor2,
            R.mipmap.visitor3
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.visitor_video_fragment);
        viewPager = (ViewPager)findView(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built each time a page is instantiated; none are reused.
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(images[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a reference
                // comparison matches page to key.
                return view == object;
            }
        });
    }
}
