/*
 * Horizontal grid that keeps its item views' selected state in step with the grid's selected
 * position as D-pad keys arrive. When it is the first row of its container, it widens upward focus
 * search to the whole window. Each key event is logged, and the selection marking is done before
 * the base class handles the key. The marking therefore reflects the position before any move the
 * key causes.
 */
package com.torrevan.joyshowtv.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrevan.joyshowtv.view.widget.myleanback.HorizontalGridView;
import com.torrevan.library.util.Logger;

public class CustomHorizontalGridView extends HorizontalGridView {
    public CustomHorizontalGridView(Context context) {
        super(context);
    }

    public CustomHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs for key down and key up alike. Up and down only mark the selected child as selected.
     * Left and right walk every attached child, marking just the one whose adapter position equals
     * the selected position and clearing the rest.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.info("Test", "event==" + event.getKeyCode() + ", " + this);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP://上
            case KeyEvent.KEYCODE_DPAD_DOWN://下
                selectedPosition = this.getSelectedPosition();
                Logger.info("Test", "selectedPosition=22=" + selectedPosition + ", " + this);
                // The item is looked up by adapter position; none is marked when it is not laid out.
                View selectedView = this.getLayoutManager().findViewByPosition(selectedPosition);
                if (selectedView != null) {
                    selectedView.setSelected(true);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://左
            case KeyEvent.KEYCODE_DPAD_RIGHT://右
                selectedPosition = this.getSelectedPosition();
                for (int i = 0; i < this.getChildCount(); i++) {
                    if (this.getChildAdapterPosition(this.getChildAt(i)) != selectedPosition) {
                        this.getChildAt(i).setSelected(false);
                    } else {
                        this.getChildAt(i).setSelected(true);
                    }
                }
                Logger.info("Test", "selectedPosition=11=" + selectedPosition);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Cached from getSelectedPosition on each arrow key and read only within dispatchKeyEvent.
     */
    private int selectedPosition;

    /**
     * Upward search goes to the root view only when this grid's parent is child 0 of its own
     * parent. This needs two ancestor levels, the upper one a ViewGroup. Other directions, or
     * grids in later rows, use the base search.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        // 位于父容器首行时，向上的焦点交给整个界面查找
        if (((ViewGroup)this.getParent().getParent()).getChildAt(0) == this.getParent()) {
            if (View.FOCUS_UP == direction) {
                return FocusFinder.getInstance().findNextFocus((ViewGroup) this.getRootView(), focused, direction);
            }
        }

        return super.focusSearch(focused, direction);
    }
}
