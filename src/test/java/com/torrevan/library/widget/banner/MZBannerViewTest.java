/*
 * Lays a banner out in an activity, gives it three string items through a holder factory, moves
 * the pager to the last item and clicks the page shown there. The click listener must receive that
 * page's view and its position. The main looper is idled after setting pages and after moving, so
 * posted layout and pager work has run before anything is checked.
 */
package com.torrevan.library.widget.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torrevan.library.widget.banner.holder.BannerViewHolder;
import com.torrevan.library.widget.banner.holder.ViewHolderCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MZBannerViewTest {

    /**
     * Makes one TextView per page and writes the item string into it; updateUI uses the view
     * stored by createView, so createView must run first.
     */
    private static class RoleHolder implements BannerViewHolder<Object> {
        private TextView text;

        @Override
        public View createView(Context context) {
            text = new TextView(context);
            return text;
        }

        @Override
        public void updateUI(Context context, int position, Object data) {
            text.setText((String) data);
        }
    }

    /**
     * Scans only the pager's attached children for a TextView showing the given text, returning
     * null when none does.
     */
    private static TextView pageShowing(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void pagesShowTheirItemsAndAClickReportsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MZBannerView banner = new MZBannerView(activity);
        // A fixed 600 by 300 size gives the pager room to lay out its pages.
        activity.setContentView(banner, new ViewGroup.LayoutParams(600, 300));
        final List<Object> clicks = new ArrayList<>();
        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                clicks.add(position);
                clicks.add(((TextView) view).getText().toString());
            }
        });
        banner.setPages(new ArrayList<Object>(Arrays.asList("teacher", "parent", "student")), new ViewHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new RoleHolder();
            }
        });
        ViewPager pager = banner.getViewPager();
        shadowOf(Looper.getMainLooper()).idle();

        // Passing false skips the scroll animation, so the move completes once the looper is
        // idled.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        TextView page = pageShowing(pager, "student");
        assertNotNull(page);
        page.performClick();
        // The listener got the page's index among the three items and the clicked page's own view.
        assertEquals(Arrays.<Object>asList(2, "student"), clicks);
    }
}
