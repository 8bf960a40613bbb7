/*
 * Checks three grid widgets on a bare Activity. GridItemDecoration's offsets are checked for a
 * three-column grid with and without edges and for a horizontal row; CustomHorizontalGridView
 * keeps its selected item marked through key presses; VerticalGridView reads its column count and
 * width from attributes and keeps D-pad focus inside at its ends. Items supplies six focusable
 * 40×40 views, show attaches an adapter and optional decoration and lays the list out at 600×400,
 * and offsets asks a decoration for each laid-out child's offsets as "left,top,right,bottom".
 */
package com.torrevan.joyshowtv.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrevan.joyshowtv.R;
import com.torrevan.joyshowtv.view.widget.myleanback.VerticalGridView;
import com.torrevan.joyshowtv.view.widget.recyclerview.GridItemDecoration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Six blank focusable items with nothing to bind, so only their count, size and position
     * matter.
     */
    private static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = new View(parent.getContext());
            item.setFocusable(true);
            item.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 6;
        }
    }

    private RecyclerView show(RecyclerView grid, RecyclerView.ItemDecoration decoration) {
        grid.setAdapter(new Items());
        if (decoration != null) {
            grid.addItemDecoration(decoration);
        }
        activity.setContentView(grid, new ViewGroup.LayoutParams(600, 400));
        // Runs the pending layout, so the children exist before their offsets are read.
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private static String offsets(RecyclerView grid, RecyclerView.ItemDecoration decoration) {
        StringBuilder s = new StringBuilder();
        Rect rect = new Rect();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A fresh State is passed on each call, and the same Rect is reused for every child.
            decoration.getItemOffsets(rect, grid.getChildAt(i), grid, new RecyclerView.State());
            s.append(rect.left).append(',').append(rect.top).append(',').append(rect.right).append(',').append(rect.bottom).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void decorationSpacesColumnsAndRowsEvenlyWithOrWithoutEdges() {
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        GridItemDecoration inner = new GridItemDecoration.Builder(activity).setSpacing(30).setIncludeEdge(false).build();
        show(grid, inner);
        // Spacing 30 over 3 columns with no edges: the expected values fit left = column × 30 / 3
        // and right = 30 − (column + 1) × 30 / 3, giving column 0 = 0/20, column 1 = 10/10, column
        // 2 = 20/0. Only the second row gets top 30.
        assertEquals("0,0,20,0 10,0,10,0 20,0,0,0 0,30,20,0 10,30,10,0 20,30,0,0", offsets(grid, inner));

        GridItemDecoration edged = new GridItemDecoration.Builder(activity).setSpacing(30).setIncludeEdge(true).build();
        // This decoration is only asked, not added. With edges, left = 30 − column × 10 and right
        // = (column + 1) × 10, every bottom is 30, and only the first row gets top 30.
        assertEquals("30,30,10,30 20,30,20,30 10,30,30,30 30,0,10,30 20,0,20,30 10,0,30,30", offsets(grid, edged));

        RecyclerView row = new RecyclerView(activity);
        row.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        show(row, inner);
        // In a horizontal linear list the same decoration puts 30 before every item but the first,
        // and nothing else.
        assertEquals("0,0,0,0 30,0,0,0 30,0,0,0 30,0,0,0 30,0,0,0 30,0,0,0", offsets(row, inner));
    }

    @Test
    public void customRowMarksTheSelectedItemWhenScrolledPastItsFirstScreen() {
        CustomHorizontalGridView row = new CustomHorizontalGridView(activity);
        row.setAdapter(new Items() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                // Turns the item's RecyclerView.LayoutParams into the kind the row's own layout
                // manager generates.
                holder.itemView.setLayoutParams(row.getLayoutManager().generateLayoutParams(holder.itemView.getLayoutParams()));
                return holder;
            }
        });
        // 100 px wide with 40-px items, so item 5 lies past the row's first screen.
        activity.setContentView(row, new ViewGroup.LayoutParams(100, 40));
        row.setSelectedPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        View fifth = row.getLayoutManager().findViewByPosition(5);
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT}) {
            // The mark is cleared before each key, so the assertion shows that the key itself sets
            // it again.
            fifth.setSelected(false);
            row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            assertTrue(fifth.isSelected());
        }
    }

    @Test
    public void verticalGridTakesColumnsFromItsLayoutAndKeepsDpadFocusAtItsEnds() {
        // Two columns of 100 px, given as layout attributes rather than setters.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.numberOfColumns, "2")
                .addAttribute(R.attr.columnWidth, "100px")
                .build();
        VerticalGridView grid = new VerticalGridView(activity, attrs);
        grid.setAdapter(new Items());
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        Button above = new Button(activity);
        screen.addView(above, new LinearLayout.LayoutParams(600, 50));
        // The buttons above and below the grid give focus somewhere to go if the grid let it
        // leave.
        screen.addView(grid, new LinearLayout.LayoutParams(600, 200));
        Button below = new Button(activity);
        screen.addView(below, new LinearLayout.LayoutParams(600, 50));
        activity.setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View last = grid.getChildAt(5);
        assertEquals(100, last.getWidth());
        // Item 5 is in the second column, whose left edge is at 300 in the 600-px width.
        assertEquals(300, last.getLeft());

        last.requestFocus();
        // Down from the last item finds the item itself, not the button below.
        assertSame(last, last.focusSearch(View.FOCUS_DOWN));
        View first = grid.getChildAt(0);
        first.requestFocus();
        // Up from the first item likewise stays put instead of reaching the button above.
        assertSame(first, first.focusSearch(View.FOCUS_UP));
        assertSame(grid.getChildAt(1), first.focusSearch(View.FOCUS_RIGHT));
        // Down from item 0 goes to item 2, the next row with two columns.
        assertSame(grid.getChildAt(2), first.focusSearch(View.FOCUS_DOWN));
    }
}
