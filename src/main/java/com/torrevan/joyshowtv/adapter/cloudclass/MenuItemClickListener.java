package com.torrevan.joyshowtv.adapter.cloudclass;

import android.view.View;

/**
 * A click on a menu item selects it the same way focus does.
 */
class MenuItemClickListener implements View.OnClickListener {
    private final MenusAdapter.ViewHolder holder;

    MenuItemClickListener(MenusAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.itemView.getOnFocusChangeListener().onFocusChange(view, true);
    }
}
