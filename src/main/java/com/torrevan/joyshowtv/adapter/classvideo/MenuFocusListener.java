package com.torrevan.joyshowtv.adapter.classvideo;

import android.view.View;

/**
 * A date item that takes focus is the selected day: it tells the adapter's listener its position.
 */
class MenuFocusListener implements View.OnFocusChangeListener {
    private final VideoMenuAdapter adapter;
    private final int position;

    MenuFocusListener(VideoMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && adapter.itemClickListener != null) {
            adapter.itemClickListener.onMenuItemClick(position);
        }
    }
}
