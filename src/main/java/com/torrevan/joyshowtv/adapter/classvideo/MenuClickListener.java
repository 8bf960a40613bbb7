package com.torrevan.joyshowtv.adapter.classvideo;

import android.view.View;

/**
 * A click on a date item selects it the same way focus does.
 */
class MenuClickListener implements View.OnClickListener {
    private final VideoMenuAdapter.ViewHolder holder;

    MenuClickListener(VideoMenuAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.itemView.getOnFocusChangeListener().onFocusChange(view, true);
    }
}
