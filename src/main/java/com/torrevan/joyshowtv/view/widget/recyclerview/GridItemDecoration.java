/*
 * Item decoration that sets each item's offsets from its column (position modulo span count) and
 * from whether it is in the first row. Span count and orientation are read from the RecyclerView's
 * layout manager on every call. In a horizontal layout the same values go to top and bottom rather
 * than left and right.
 */
package com.torrevan.joyshowtv.view.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts spacing between the items of a grid (or list): between columns and between rows, and with
 * includeEdge also before the first and after the last of each.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeEdge;

    private GridItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A layout manager that is not a grid counts as one span, so a list gets only the spacing
        // between rows.
        int spans = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position, such as one being removed, keeps the offsets it was
        // given.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The column comes from the position alone, so it holds only when every item takes one
        // span.
        int span = position % spans;
        int start;
        int end;
        int before;
        int after = 0;
        // Across the rows each item's share keeps the items the same size.
        if (includeEdge) {
            // With spacing 12 and 3 spans, the start/end pairs are 12/4, 8/8 and 4/12. Each item
            // then loses 16, and each gap between columns is 4+8=12.
            start = spacing - span * spacing / spans;
            end = (span + 1) * spacing / spans;
            // Only the first row gets spacing before it. Every item gets spacing after, which also
            // makes the gap between rows.
            before = position < spans ? spacing : 0;
            after = spacing;
        } else {
            // With spacing 12 and 3 spans, the pairs are 0/8, 4/4 and 8/0. Each item loses 8, the
            // gaps are 12, and the outer edges get none.
            start = span * spacing / spans;
            end = spacing - (span + 1) * spacing / spans;
            // Every row but the first gets the gap before it, and no row gets any after.
            before = position >= spans ? spacing : 0;
        }
        if (horizontal) {
            outRect.set(before, start, after, end);
        } else {
            outRect.set(start, before, end, after);
        }
    }

    public static class Builder {
        /**
         * Spacing starts at 0 and edges start off until the setters change them.
         */
        private int spacing;
        private boolean includeEdge;

        public Builder(Context context) {
        }

        public Builder setSpacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Builder setIncludeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(spacing, includeEdge);
        }
    }
}
