/*
 * Makes the shared grid base lay out items vertically and reads the column count and column width
 * from XML attributes. In vertical orientation the layout manager's rows are columns, so column
 * setters forward to its row count and row height and then request a new layout.
 */
package com.torrevan.joyshowtv.view.widget.myleanback;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.torrevan.joyshowtv.R;

/**
 * A VerticalGridView displays a vertically scrolling single column or multiple column grid.
 */
public class VerticalGridView extends BaseGridView {

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation is fixed here; the attribute values read next are then applied as column
        // settings.
        mLayoutManager.setOrientation(VERTICAL);
        initAttributes(context, attrs);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        super.initBaseGridViewAttributes(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lbVerticalGridView);
        setColumnWidth(a);
        // With no numberOfColumns attribute the grid has one column.
        setNumColumns(a.getInt(R.styleable.lbVerticalGridView_numberOfColumns, 1));
        a.recycle();
    }

    void setColumnWidth(TypedArray array) {
        TypedValue typedValue = array.peekValue(R.styleable.lbVerticalGridView_columnWidth);
        // peekValue returns null when the attribute is absent, and the layout manager's row height
        // is then left untouched. getLayoutDimension also accepts the match_parent and
        // wrap_content constants.
        if (typedValue != null) {
            int size = array.getLayoutDimension(R.styleable.lbVerticalGridView_columnWidth, 0);
            setColumnWidth(size);
        }
    }

    /**
     * Sets the number of columns in the grid.
     */
    public void setNumColumns(int numColumns) {
        // Columns are stored as the manager's rows, because the orientation is vertical.
        mLayoutManager.setNumRows(numColumns);
        requestLayout();
    }

    /**
     * Sets the column width.
     */
    public void setColumnWidth(int width) {
        mLayoutManager.setRowHeight(width);
        requestLayout();
    }

}
