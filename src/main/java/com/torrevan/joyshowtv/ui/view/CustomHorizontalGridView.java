/*
 * A leanback HorizontalGridView with two changes. Pressing up while this grid's parent is the
 * first child of its own parent hands the search to a global focus search. After each D-pad key,
 * the grid's own handling runs first and then the children's selected state is updated to match
 * the position the grid now reports as selected.
 */
package com.torrevan.joyshowtv.ui.view;

import android.content.Context;
import androidx.leanback.widget.HorizontalGridView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrevan.library.util.Logger;

public class CustomHorizontalGridView extends HorizontalGridView {
    /**
     * The adapter position read from getSelectedPosition after each D-pad key; it is used only
     * inside dispatchKeyEvent.
     */
    private int selectedPosition;

    public CustomHorizontalGridView(Context context) {
        super(context);
    }

    public CustomHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The casts require a parent and a grandparent that is a ViewGroup.
        if (((ViewGroup) getParent().getParent()).getChildAt(0) == getParent() && direction==View.FOCUS_UP) {
            // Searching from the root view lets focus leave this grid's container instead of
            // staying inside the grid's own search.
            return FocusFinder.getInstance().findNextFocus((ViewGroup) getRootView(), focused, direction);
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.info("Test", "event==" + event.getKeyCode() + ", " + this);
        // The key is handled first, so the marks below follow the selection it leaves.
        boolean handled = super.dispatchKeyEvent(event);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            // Up and down only mark the selected child; other children keep their selected flag,
            // whereas left and right reset every child.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The child is looked up by its adapter position, whichever child index it has.
                selectedPosition = getSelectedPosition();
                Logger.info("Test", "selectedPosition=22=" + selectedPosition + ", " + this);
                View selectedChild = getLayoutManager().findViewByPosition(selectedPosition);
                if (selectedChild != null) {
                    selectedChild.setSelected(true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // This runs after super.dispatchKeyEvent, so the position is the one this key
                // moved the selection to.
                selectedPosition = getSelectedPosition();
                // Only attached children are visited. For example, if the selection moves from
                // position 3 to position 4, the child at 4 becomes selected and the child at 3 is
                // cleared.
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAdapterPosition(getChildAt(i)) != selectedPosition) {
                        getChildAt(i).setSelected(false);
                    } else {
                        getChildAt(i).setSelected(true);
                    }
                }
                Logger.info("Test", "selectedPosition=11=" + selectedPosition);
                break;
            default:
                break;
        }
        // Returns the result from super, so whether the key is consumed stays the grid's own
        // decision.
        return handled;
    }
}
