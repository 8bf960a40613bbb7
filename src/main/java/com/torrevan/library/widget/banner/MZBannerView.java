/*
 * Puts a ChangeDrawIngOrderViewPager and a row of dots in a RelativeLayout. setPages stores the
 * items and the holder creator, installs a new BannerAdapter that builds one view per item through
 * its own holder, and rebuilds one dot per item. The page transformer shrinks pages by their
 * distance from the centre. onSizeChanged pads the pager so the neighbours show, and each page
 * selection dims every dot except the current one.
 */
package com.torrevan.library.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrevan.library.widget.ChangeDrawIngOrderViewPager;
import com.torrevan.library.widget.banner.holder.BannerViewHolder;
import com.torrevan.library.widget.banner.holder.ViewHolderCreator;

import java.util.Collections;
import java.util.List;

/**
 * A banner of pages, one per item, with its neighbours showing smaller at the sides and a row of
 * dots for the current page. Clicking a page reports it to the BannerPageClickListener.
 */
public class MZBannerView extends RelativeLayout {
    /**
     * The scale of a page that is one or more positions from the centre.
     */
    private static final float SIDE_PAGE_SCALE = 0.85f;
    private final ChangeDrawIngOrderViewPager viewPager;
    private final LinearLayout indicator;
    private List<?> pages = Collections.emptyList();
    private ViewHolderCreator creator;
    private BannerPageClickListener pageClickListener;

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clipping is off here and on the pager, so scaled side pages draw into the padding
        // instead of being cut at the bounds.
        setClipChildren(false);
        viewPager = new ChangeDrawIngOrderViewPager(context);
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The scale falls linearly with distance: position 0 gives 1, 0.5 gives 0.925, and
                // 1 or more gives 0.85.
                float scale = 1 - (1 - SIDE_PAGE_SCALE) * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        // Keeps the dots in step with both swipes and setCurrentItem.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Bottom centre, and added after the pager so the dots draw on top of it.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(indicator, lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The side pages show in the outer sixths.
        viewPager.setPadding(w / 6, 0, w / 6, 0);
    }

    /**
     * One page per item; creator gives each page a holder, which makes its view and fills it with
     * the item.
     */
    public void setPages(List<?> pages, ViewHolderCreator creator) {
        this.pages = pages;
        this.creator = creator;
        // A new adapter makes the pager drop the old pages and build views for the new list.
        viewPager.setAdapter(new BannerAdapter());
        indicator.removeAllViews();
        // Each dot is 8 dp across, with half that gap at each side and its full size above and
        // below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
            dotParams.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dotView, dotParams);
        }
        // Lights the current item's dot now, since no page change event fires for it.
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // The other dots stay visible at 40% opacity; a position without a dot dims them all.
            indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setBannerPageClickListener(BannerPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a fresh holder, so no two pages share one.
            BannerViewHolder holder = creator.createViewHolder();
            View page = holder.createView(container.getContext());
            holder.updateUI(container.getContext(), position, pages.get(position));
            // Focusable so the D-pad can reach the page and a centre press fires the click.
            page.setFocusable(true);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so one set after the pages were
                    // built still gets the click.
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, which isViewFromObject also
            // relies on.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
