/*
 * Pager adapter that builds each page as a new ImageView showing fragment.pageIds[position]; the
 * page count is that array's length.
 */
package com.torrevan.joyshowtv.view.fragment.myclass;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * One full-page image for each of the visitor fragment's pages, in order.
 */
class VisitorPagerAdapter extends PagerAdapter {
    private final VisitorVideoFragment fragment;

    VisitorPagerAdapter(VisitorVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.pageIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are made on demand and removed in destroyItem. The ImageView itself is the page
        // key, which isViewFromObject checks by identity.
        ImageView imageView = new ImageView(container.getContext());
        imageView.setImageResource(fragment.pageIds[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
