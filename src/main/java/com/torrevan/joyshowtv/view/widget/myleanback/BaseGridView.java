package com.torrevan.joyshowtv.view.widget.myleanback;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;

/**
 * Base of the app's grids: a RecyclerView laid out in rows by mLayoutManager. Unless the layout
 * sets focusOutFront or focusOutEnd, the D-pad does not move focus out of the grid past its first
 * or last item.
 */
public abstract class BaseGridView extends RecyclerView {
    protected final GridLayoutManager mLayoutManager;
    private boolean focusOutFront;
    private boolean focusOutEnd;

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new GridLayoutManager(context);
        setLayoutManager(mLayoutManager);
    }

    protected void initBaseGridViewAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lbBaseGridView);
        focusOutFront = a.getBoolean(R.styleable.lbBaseGridView_focusOutFront, false);
        focusOutEnd = a.getBoolean(R.styleable.lbBaseGridView_focusOutEnd, false);
        a.recycle();
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View found = super.focusSearch(focused, direction);
        if (found == null || isAncestorOf(found)) {
            return found;
        }
        boolean vertical = mLayoutManager.getOrientation() == VERTICAL;
        boolean front = direction == (vertical ? FOCUS_UP : FOCUS_LEFT);
        boolean end = direction == (vertical ? FOCUS_DOWN : FOCUS_RIGHT);
        return front && !focusOutFront || end && !focusOutEnd ? focused : found;
    }

    private boolean isAncestorOf(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows along the scroll direction; each item's size across them is the row height when set.
     */
    public static class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {
        private int rowHeight;

        public GridLayoutManager(Context context) {
            super(context, 1);
        }

        public void setNumRows(int numRows) {
            setSpanCount(Math.max(1, numRows));
        }

        /**
         * A size in pixels or wrap_content; 0 leaves each item its own size.
         */
        public void setRowHeight(int rowHeight) {
            this.rowHeight = rowHeight;
        }

        @Override
        public void addView(View child, int index) {
            if (rowHeight != 0) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (getOrientation() == VERTICAL) {
                    lp.width = rowHeight;
                } else {
                    lp.height = rowHeight;
                }
            }
            super.addView(child, index);
        }
    }
}
