package com.torrevan.joyshowtv.adapter.classvideo;

import android.view.View;

/**
 * Passes a click on a video card to the adapter's item listener, with the card's position.
 */
class ClassVideoItemClickListener implements View.OnClickListener {
    private final ClassVideoListAdapter adapter;
    private final int position;

    ClassVideoItemClickListener(ClassVideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(view, position);
        }
    }
}
