/*
 * A horizontally scrolling strip of TextView tabs, held in an inner IndicationTabLayout, that can
 * track a ViewPager or stand alone with titles from a string array. setupWithViewPager and
 * setTabsAndSelect build the tabs and then route selection through selectTab. selectTab moves the
 * pager, notifies the listener, restyles the tabs and posts a scroll that centres the chosen tab.
 * While the pager is dragged, PageChangeListener feeds position and offset into
 * updateScrollPosition, which moves the indicator and the scroll together. onDraw paints dividers
 * and badges from shared per-index state, and attributes read in the constructor set the values
 * that every tab built later copies.
 */
package com.torrevan.library.widget.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.library.R;
import com.torrevan.library.util.DensityUtil;
import com.torrevan.library.util.Logger;
import com.torrevan.library.common.DeviceConfig;

/**
 * 可配合 ViewPager 使用的横向滚动 Tab 布局，支持分割线与角标绘制。
 */
public class ZTabLayout extends HorizontalScrollView {

    /**
     * Stays null when tabs come from setTabs or setTabsAndSelect; selectTab then skips moving a
     * pager.
     */
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Upper bound for selection and for the loops in setSelectedTabView, onDraw and hasFocus; it
     * is set by setupWithViewPager or setTabsAndSelect, not by the tab builders.
     */
    private int tabCount;
    /**
     * While the pager is dragged, this holds the page on the left side of the offset, as reported
     * by onPageScrolled.
     */
    private int selectedPosition;
    /**
     * Fraction from 0 to 1 of the way from selectedPosition toward the next tab.
     */
    private float positionOffset;

    /**
     * Initialised before the constructor body runs; the size fields below read it, so it must stay
     * declared above them.
     */
    private Resources resources = getContext().getResources();
    /**
     * 未选中状态字体大小
     */
    private final int defaultNormalTextSize = resources.getDimensionPixelSize(R.dimen.px32);
    private int normalTextSize = defaultNormalTextSize;
    /**
     * 选中状态字体大小
     */
    private final int defaultSelectTextSize = resources.getDimensionPixelSize(R.dimen.px36);
    private int selectTextSize = defaultSelectTextSize;
    /**
     * 字体颜色
     */
    private ColorStateList tabTextColor;
    /**
     * Applied only by the focus listener, when a selected tab loses focus to a view outside the
     * strip; it defaults to white when the attribute is absent.
     */
    private int selectedTextColor;
    private final int blackColor = Color.BLACK;
    private final int redColor = Color.RED;

    private final int defaultIndicatorHeight = resources.getDimensionPixelSize(R.dimen.px2);
    private int indicatorHeight = defaultIndicatorHeight;
    private final int defaultIndicatorColor = Color.RED;
    private int indicatorColor =defaultIndicatorColor;

    private final int defaultMinWidth = resources.getDimensionPixelSize(R.dimen.px100);
    private int minTabWidth = defaultMinWidth;
    /**
     * 0 means each tab uses MATCH_PARENT height.
     */
    private int tabHeight = 0;
    /**
     * 0 means tabs get width 0 with weight 1, so they share the strip's width equally.
     */
    private int tabWidth = 0;
    /**
     * Start margin put before every tab, the first included.
     */
    private int tabSpace;

    private boolean focusAble = false;
    private boolean focusAbleInTouchMode = false;

    /**
     * divider 分割线
     */
    private final int defaultDividerWidth = DeviceConfig.dpToPx(getContext(), 1f);
    private int dividerWidth = defaultDividerWidth;
    private final int defaultDividerColor = Color.GRAY;
    private int dividerColor = Color.GRAY;		   // 默认分割线(灰色)
    private int defaultDividerPadding = DeviceConfig.dpToPx(getContext(), 5f);
    private int dividerPadding = defaultDividerPadding;		  	   // 默认分割线上下间距 5dp
    private boolean dividerShow = false;					   // 是否显示分割线，默认不显示
    /**
     * badge 展示
     */
    private final int defaultBadgeBgColor = Color.RED;
    private int badgeBgColor = defaultBadgeBgColor;
    private int badgeTextColor = Color.WHITE;
    private int badgeTextSize = DensityUtil.spToPx(getContext(),8f);
    /**
     * 背景
     */
    private int tabBgResId;

    /**
     * On focus the tab is clicked, which goes to viewPager.setCurrentItem or to selectTab
     * depending on which builder made it. On focus loss the colour is reset to the state list
     * first, then replaced by a fixed colour if the tab is still selected and no tab holds focus.
     * Example: focus leaves selected tab 2 for a button below it, so tab 2 keeps
     * selectedTextColor.
     */
    private View.OnFocusChangeListener tabFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            TextView tabView = (TextView) v;
            tabView.setTextColor(tabTextColor);
            if (hasFocus) {
                tabView.performClick();
            }else{
                // This calls the overridden hasFocus of the layout, which checks only whether a
                // tab TextView is focused.
                if(!hasFocus() && v.isSelected()){
                    tabView.setTextColor(selectedTextColor);
                }
            }
        }
    };

    private OnTabSelectedListener tabSelectedListener;
    private IndicationTabLayout indicationTabLayout;

    private Paint dividerPaint;
    private Paint badgePaint;
    private Paint badgeTextPaint;
    /**
     * Both maps are keyed by tab index; onDraw reads them, and a missing key counts as false or 0.
     */
    private SparseBooleanArray badgeVisible;
    private SparseIntArray badgeCount;

    public ZTabLayout(Context context) {
        this(context, null);
    }

    public ZTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * readAttributes must run before the inner layout is configured, because the indicator colour
     * and height passed to it come from the attributes.
     */
    public ZTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
        // Fill-viewport stretches the inner layout to the visible width when the tabs are
        // narrower, so the weight-1 tabs spread across the whole width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setFocusable(false);

        indicationTabLayout = new IndicationTabLayout(context);
        indicationTabLayout.setClipChildren(false);
        //最下方下划线颜色和高度
        indicationTabLayout.setSelectedIndicatorColor(indicatorColor);
        indicationTabLayout.setSelectedIndicatorHeight(indicatorHeight);
        Logger.log("ZTabLayout","ZTabLayout: " + indicatorHeight);
        //add indicationTabLayout to HorizontalScrollView ,and set layout_width -2
        addView(indicationTabLayout, 0, new LayoutParams(LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.MATCH_PARENT));
        // paint
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeVisible = new SparseBooleanArray();
        badgeCount = new SparseIntArray();
    }

    private void readAttributes(Context context, AttributeSet attr) {
        // When the one-argument constructor passes null attributes, each getter below falls back
        // to the default it is given.
        TypedArray indicatorArray = context.getTheme().obtainStyledAttributes(attr, R.styleable.ZTabLayout, 0, 0);
        //获取字体大小
        normalTextSize = indicatorArray.getDimensionPixelSize(R.styleable.ZTabLayout_tab_normal_textSize, defaultNormalTextSize);
        selectTextSize = indicatorArray.getDimensionPixelSize(R.styleable.ZTabLayout_tab_select_textSize, defaultSelectTextSize);
        //获取字体默认颜色
        tabTextColor = indicatorArray.getColorStateList(R.styleable.ZTabLayout_tab_textColor);
        if (tabTextColor == null) {
            tabTextColor = createDefaultTextColor();
        }
        //获取选中字体颜色
        selectedTextColor = indicatorArray.getColor(R.styleable.ZTabLayout_tab_selected_textColor, Color.WHITE);
        //获取背景
        tabBgResId = indicatorArray.getResourceId(R.styleable.ZTabLayout_tab_bg_resource_id, 0);
        //获取Indicator 高度，颜色
        indicatorHeight = (int) indicatorArray.getDimension(R.styleable.ZTabLayout_tab_indicatorHeight, defaultIndicatorHeight);
        indicatorColor = indicatorArray.getColor(R.styleable.ZTabLayout_tab_indicatorColor, defaultIndicatorColor);
        minTabWidth = indicatorArray.getDimensionPixelSize(R.styleable.ZTabLayout_tab_min_width, defaultMinWidth);
        //get tab height
        tabHeight = indicatorArray.getDimensionPixelSize(R.styleable.ZTabLayout_tab_height, 0);
        tabWidth = indicatorArray.getDimensionPixelSize(R.styleable.ZTabLayout_tab_width, 0);
        //获取divider 颜色高度宽度
        dividerColor = indicatorArray.getColor(R.styleable.ZTabLayout_tab_dividerColor, defaultDividerColor);
        dividerWidth = (int) indicatorArray.getDimension(R.styleable.ZTabLayout_tab_dividerWidth, defaultDividerWidth);
        dividerPadding = (int) indicatorArray.getDimension(R.styleable.ZTabLayout_tab_dividerPadding, defaultDividerPadding);
        tabSpace = (int) indicatorArray.getDimension(R.styleable.ZTabLayout_tab_space, 0);
        //分割线是否可见
        dividerShow = indicatorArray.getBoolean(R.styleable.ZTabLayout_tab_dividerShow, false);
        //focusAble
        focusAble = indicatorArray.getBoolean(R.styleable.ZTabLayout_tab_focusAble, false);
        focusAbleInTouchMode = indicatorArray.getBoolean(R.styleable.ZTabLayout_tab_focusAbleInTouchMode, false);
        //recycle
        indicatorArray.recycle();

    }

    /**
     * 默认字体颜色：选中红色，未选中黑色
     */
    private ColorStateList createDefaultTextColor() {
        int normal = blackColor;
        int selected = redColor;
        // States are matched in order, so the selected entry must stay first and the other entry
        // catches every remaining state.
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{0}
        }, new int[]{selected, normal});
    }

    /**
     * 配合viewpager实用
     *
     * @param viewPager 不能为空，且必须已设置 adapter
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // The field is assigned before the null check, so a null argument still replaces any
        // earlier pager before the exception is thrown.
        this.viewPager = viewPager;
        if (viewPager == null) {
            throw new IllegalArgumentException("viewpager not is null");
        }
        this.pagerAdapter = viewPager.getAdapter();

        if (this.pagerAdapter == null) {
            throw new IllegalArgumentException("mPagerAdapter not is null");
        }

        // A new listener is registered on every call.
        this.viewPager.addOnPageChangeListener(new PageChangeListener());

        // The count is read once here; populateTabs reuses this value and does not re-read the
        // adapter.
        this.tabCount = this.pagerAdapter.getCount();
        this.selectedPosition = viewPager.getCurrentItem();

        populateTabs();
    }

    public void setTabsAndSelect(String[] tabTitles, int tabPosition){
        // With focusable tabs, a tabPosition past the last tab makes getTabView throw inside
        // setTabs. Without them, selectTab just returns false and leaves no tab styled as
        // selected.
        this.tabCount = tabTitles.length;
        this.selectedPosition = tabPosition;
        setTabs(tabTitles);
    }
    /**
     * 填充 tab 到选项卡布局
     */
    public void populateTabs() {
        // Old tabs are dropped first, so a rebuild never keeps stale children; this requires
        // pagerAdapter to have been set by setupWithViewPager.
        indicationTabLayout.removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            // 创建 tabView
            TextView tabView = createTabView();
            tabView.setText(pagerAdapter.getPageTitle(i));
            final int tabIndex = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only moves the pager; the restyling comes back through
                    // PageChangeListener.onPageSelected.
                    viewPager.setCurrentItem(tabIndex);
                }
            });
            if(focusAble){
                tabView.setOnFocusChangeListener(tabFocusChangeListener);
            }
            LinearLayout.LayoutParams tabParams;
            if(tabWidth != 0){
                // Example: tabWidth 0 and tabHeight 0 give width 0, MATCH_PARENT height and weight
                // 1.
                tabParams = new LinearLayout.LayoutParams(tabWidth, tabHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT :tabHeight);
            }else {
                tabParams = new LinearLayout.LayoutParams(0, tabHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : tabHeight, 1.0f);
            }
            tabParams.setMarginStart(tabSpace);
            indicationTabLayout.addView(tabView, tabParams);
        }
        // Applies the pager's current item, so the pager, the listener, the tab styles and the
        // scroll all agree right after building.
        selectTab(selectedPosition);
    }

    /**
     * 手动设置 tab 标题
     *
     * @param tabTitles
     */
    public void setTabs(String[] tabTitles) {
        // The loop runs to tabCount, not tabTitles.length, so the array must hold at least
        // tabCount titles; 2 titles with tabCount 3 fail at index 2.
        indicationTabLayout.removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            TextView tabView = createTabView();
            tabView.setText(tabTitles[i]);
            final int tabIndex = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a pager, a click selects the tab directly.
                    selectTab(tabIndex);
                }
            });
            if(focusAble){
                tabView.setOnFocusChangeListener(tabFocusChangeListener);
            }
            LinearLayout.LayoutParams tabParams;
            if(tabWidth != 0){
                tabParams = new LinearLayout.LayoutParams(tabWidth, tabHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT :tabHeight);
            }else {
                tabParams = new LinearLayout.LayoutParams(0, tabHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : tabHeight, 1.0f);
            }
            tabParams.setMarginStart(tabSpace);
            indicationTabLayout.addView(tabView, tabParams);
        }
        if (focusAble) {
            // With focusable tabs, selection goes through focus: requestFocus triggers the focus
            // listener, which clicks the tab and so calls selectTab. Where the tab can't take focus
            // (touch mode without focusable-in-touch-mode), it is selected directly.
            TextView selectTabView = getTabView(selectedPosition);
            if (!selectTabView.requestFocus()) {
                selectTab(selectedPosition);
            }
        } else {
            selectTab(selectedPosition);
        }
    }

    private TextView createTabView() {
        // create TextView
        TextView tabView = new TextView(getContext());
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        tabView.setTextColor(this.tabTextColor);
        tabView.setMinWidth(minTabWidth);
        tabView.setSingleLine();
        tabView.setGravity(Gravity.CENTER);
        tabView.setFocusable(focusAble);
        tabView.setFocusableInTouchMode(focusAbleInTouchMode);
        // A resource id of 0 leaves the tab with no background.
        tabView.setBackgroundResource(tabBgResId);

        return tabView;
    }

    /**
     * 设置 items 状态变化
     *
     * @param position
     */
    private void setSelectedTabView(int position) {
        // The selected flag drives the colour from the ColorStateList, and the size swaps between
        // the selected and normal pixel sizes.
        for (int i = 0; i < tabCount; i++) {
            View child = indicationTabLayout.getChildAt(i);
            if (child instanceof TextView) {
                TextView tabView = (TextView) child;
                tabView.setSelected(position == i);
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, position == i ? selectTextSize : normalTextSize);
            }
        }
    }

    /**
     *
     * 这里加入 viewpager 平滑动画同步监听(指示器)滑动变化
     *
     * @param position
     * @param positionOffset
     */
    private void updateScrollPosition(int position, float positionOffset) {
        // This overwrites selectedPosition, so during a drag it follows the pager rather than the
        // last selectTab call.
        this.selectedPosition = position;
        this.positionOffset = positionOffset;
        indicationTabLayout.updateIndicatorPosition(position, positionOffset);
        // HorizontalScrollView clamps scrollTo to its range, so the negative values produced for
        // the first tabs end at 0.
        scrollTo(calculateScrollX(selectedPosition, this.positionOffset), 0);
    }

    /**
     * 计算使当前 tab 居中所需的横向滚动距离
     *
     * @return
     */
    private int calculateScrollX(int position, float positionOffset) {
        int scrollX = 0;
        try {
            int tabCount = indicationTabLayout.getChildCount();
            final View selectedChild = indicationTabLayout.getChildAt(position);
            final View nextChild = position + 1 < tabCount ? indicationTabLayout.getChildAt(position + 1) : null;
            if (selectedChild != null) {
                int selectWidth = selectedChild.getWidth();
                int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
                // The shift grows to half of both widths, which is the distance between the two
                // tab centres. Example: widths 200 and 100 at offset 0.5 give 0.5*300*0.5 = 75;
                // with left 400 the centre is 500, so 575, and a view 720 wide gives 575 - 360 =
                // 215.
                scrollX = (int) (positionOffset * (selectWidth + nextWidth) * 0.5f);
                scrollX = selectedChild.getLeft() + (selectedChild.getWidth() / 2) + scrollX - (getWidth() / 2);
            }
        } catch (Exception e) {
            // Any failure is only printed, and the method returns the value reached so far, often
            // 0.
            e.printStackTrace();
        }
        return scrollX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, or inside the layout editor, nothing extra is drawn.
        if (isInEditMode() || tabCount <= 0) {
            return;
        }
        int height = getHeight();
        // Tab bounds are relative to the inner layout, so the left padding is added to place them
        // in this view's coordinates.
        int paddingLeft = getPaddingLeft();
        if(dividerWidth > 0 && dividerShow) {
            dividerPaint.setStrokeWidth(dividerWidth);
            dividerPaint.setColor(dividerColor);
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = indicationTabLayout.getChildAt(i);
                // A vertical line sits at each tab's right edge, inset by dividerPadding at top
                // and bottom.
                canvas.drawLine(tab.getRight() + paddingLeft, dividerPadding, tab.getRight() + paddingLeft, height - dividerPadding, dividerPaint);
            }
        }
        //气泡显示
        for(int i = 0; i < tabCount - 1; i++){
            if(badgeVisible.get(i)){
                final View pointTv = indicationTabLayout.getChildAt(i);
                drawBadgeForView(canvas, pointTv, badgeCount.get(i));
            }
        }

    }

    private void drawBadgeForView(Canvas canvas, View badgeAnchor, int count) {
        if (badgeAnchor == null || badgeAnchor.getWidth() <= 0) {
            return;
        }
        // Half the space left beside the text. Example: a tab 200 wide with text 80 wide gives 60,
        // so the badge starts right at the end of the text.
        float start = (badgeAnchor.getWidth() - measureTabTextWidth(badgeAnchor)) / 2.0f;
        int x = (int) (start + 0.5f);
        // Vertically this is the top of the centred text line. Example: layout height 100 and text
        // height 40 give 30, raised further by badgeOffset.
        int y = (int) ((indicationTabLayout.getHeight() - measureTabTextHeight(badgeAnchor) ) / 2.0f - badgeOffset);
        drawBadge(canvas, badgeAnchor.getRight() - x + badgeOffset, y, count);
    }

    /**
     * It is 0 unless set, and shifts badges right and up by the same amount.
     */
    private int badgeOffset;

    private void drawBadge(Canvas canvas, int x, int y, int count) {
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setColor(badgeBgColor);

        // A positive count draws a numbered circle whose left edge is at x and whose centre is at
        // y.
        if (count > 0) {
            badgeTextPaint.setTextSize(badgeTextSize);
            badgeTextPaint.setColor(badgeTextColor);
            badgeTextPaint.setTextAlign(Paint.Align.CENTER);
            String text = count > 99 ? "99+" : String.valueOf(count);
            float textLength = badgeTextPaint.measureText(text);
            float textHeight = badgeTextPaint.descent() - badgeTextPaint.ascent();
            // The cast applies before the division. Example: height 11.6 and length 13.4 give
            // (int)13.4 = 13, then 13 / 2 = 6 in integer math, plus 2dp of margin.
            int radius = (int) Math.max(textHeight, textLength) / 2 + DeviceConfig.dpToPx(getContext(), 2f);
            canvas.drawCircle(x + radius, y, radius, badgePaint);
            Paint.FontMetricsInt fontMetrics = badgeTextPaint.getFontMetricsInt();
            // The baseline centres the glyph box on y: y - (descent - ascent) / 2 - ascent.
            // Example: y 30, ascent -9 and descent 3 give (60 - 12) / 2 = 24, plus 9, which is 33.
            canvas.drawText(text, radius + x, (int) ((2 * y - (fontMetrics.descent - fontMetrics.ascent)) / 2 - fontMetrics.ascent + 0.5f), badgeTextPaint);
        } else { // count <= 0 then show a point sign
            // A zero or negative count draws a plain dot of radius 2dp, with its left edge at x.
            canvas.drawCircle(x + DeviceConfig.dpToPx(getContext(), 2f), y, DeviceConfig.dpToPx(getContext(), 2f), badgePaint);
        }
    }

    private float measureTabTextWidth(View tab) {
        float length = 0;
        // Views that aren't TextViews measure as 0, which centres the badge on the tab's right
        // half.
        if (tab instanceof TextView) {
            TextView tabView = (TextView) tab;
            String name = tabView.getText().toString();
            length = tabView.getPaint().measureText(name);
        }
        return length;
    }

    private float measureTabTextHeight(View tab) {
        float height = 0;
        if (tab instanceof TextView) {
            TextView tabView = (TextView) tab;
            Paint paint = tabView.getPaint();
            height = paint.descent() - paint.ascent();
        }
        return height;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.tabSelectedListener = onTabSelectedListener;
    }

    /**
     * Whether the tabs take focus; a focused tab is selected. Applies to the tabs there are and
     * to those made later.
     */
    public void setTabViewFocusable(boolean focusable) {
        // The field is read by createTabView and by the builders, so tabs built later follow it
        // too; removing the listener keeps focus from selecting a tab.
        focusAble = focusable;
        for (int i = 0; i < indicationTabLayout.getChildCount(); i++) {
            View tab = indicationTabLayout.getChildAt(i);
            tab.setFocusable(focusable);
            tab.setOnFocusChangeListener(focusable ? tabFocusChangeListener : null);
        }
    }

    public void setTabViewFocusableInTouchMode(boolean focusableInTouchMode) {
        focusAbleInTouchMode = focusableInTouchMode;
        for (int i = 0; i < indicationTabLayout.getChildCount(); i++) {
            indicationTabLayout.getChildAt(i).setFocusableInTouchMode(focusableInTouchMode);
        }
    }

    public void setTabViewBackgroundResource(int resId) {
        // Stored for tabs made later and applied to the existing tabs now.
        tabBgResId = resId;
        for (int i = 0; i < indicationTabLayout.getChildCount(); i++) {
            indicationTabLayout.getChildAt(i).setBackgroundResource(resId);
        }
    }

    /**
     * 代理 IndicatorTabLayout 设置其 mSelectedIndicatorHeight 值
     *
     * @param mSelectedIndicatorHeight
     */
    public void setSelectedIndicatorHeight(int mSelectedIndicatorHeight) {
        // Only the inner layout changes; the indicatorHeight field keeps the value read from the
        // attributes.
        indicationTabLayout.setSelectedIndicatorHeight(mSelectedIndicatorHeight);
    }

    /**
     * Tab item选择监听
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public TextView getTabView(int tabIndex) {
        // Only the upper bound is checked; a negative index reaches getChildAt, which returns null
        // for an out-of-range index.
        if (tabCount - 1 < tabIndex) {
            throw new ArrayIndexOutOfBoundsException("此位置没有 tabview！ ");
        }
        View v = indicationTabLayout.getChildAt(tabIndex);
        return v instanceof TextView ? (TextView) v : null;
    }

    /**
     * 手动选择一个 tab
     * 根据 tabCount 判断
     *
     * @return
     */
    public boolean selectTab(int tabPosition) {
        // Example: with 4 tabs, positions 0 to 3 pass and 4 or -1 return false without side
        // effects.
        boolean isDone = (tabPosition >= 0 && tabPosition <= tabCount - 1);
        if (isDone) {
            if (viewPager != null) {
                // If the pager's page changes, it fires onPageSelected, which restyles the tabs
                // again to the same result.
                viewPager.setCurrentItem(tabPosition);
            }
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(tabPosition);
            }
            setSelectedTabView(tabPosition);
            // 滑动 tabLayout到指定位置居中
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateScrollPosition(tabPosition, 0.0f);
                }
            }, 0);
        }
        return isDone;
    }

    /**
     * 与 ViewPager 同步滑动及选中状态
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called for every scroll frame, so the indicator and the centring scroll follow the
            // finger continuously.
            updateScrollPosition(position, positionOffset);
            Logger.log("TabPagerChanger", position + "," + positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Only the styling changes here; tabSelectedListener hears about pager swipes only
            // when selectTab runs.
            setSelectedTabView(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }


    }

    @Override
    public boolean hasFocus() {
        // Only a focused tab TextView counts, not any other descendant; the focus listener depends
        // on this to tell whether focus left the strip.
        boolean hasFocus = false;
        for (int i = 0; i < tabCount; i++) {
            View view = indicationTabLayout.getChildAt(i);
            if (view instanceof TextView && view.isFocused()) {
                hasFocus = true;
                break;
            }
        }
        return hasFocus;
    }
}
