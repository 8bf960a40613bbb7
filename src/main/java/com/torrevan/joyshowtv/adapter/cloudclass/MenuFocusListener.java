package com.torrevan.joyshowtv.adapter.cloudclass;

import android.view.View;

/**
 * A menu item that takes focus is the selected menu: its name goes to the adapter's listener.
 */
class MenuFocusListener implements View.OnFocusChangeListener {
    private final MenusAdapter adapter;
    private final MenusAdapter.ViewHolder holder;

    MenuFocusListener(MenusAdapter adapter, MenusAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && adapter.listener != null) {
            adapter.listener.onMenuClick(holder.titleView.getText().toString());
        }
    }
}
