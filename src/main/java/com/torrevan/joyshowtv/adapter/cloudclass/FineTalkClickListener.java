package com.torrevan.joyshowtv.adapter.cloudclass;

import android.view.View;

/**
 * Passes a click on an outline row to the adapter's item listener, with the row's position.
 */
class FineTalkClickListener implements View.OnClickListener {
    private final FineTalkVideoListAdapter adapter;
    private final int position;

    FineTalkClickListener(FineTalkVideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
