package com.torrevan.joyshowtv.adapter.membercourse;

import android.view.View;
import android.view.ViewGroup;

/**
 * A clicked or touched option becomes the only selected one of its row and is reported to the
 * adapter's listener.
 */
class SelectRowClickListener implements View.OnClickListener {
    private final SelectRowAdapter adapter;
    private final SelectRowAdapter.ViewHolder holder;

    SelectRowClickListener(SelectRowAdapter adapter, SelectRowAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ViewGroup row = (ViewGroup) holder.itemView.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(false);
        }
        holder.itemView.setSelected(true);
        adapter.listener.onRowSelected(holder.labelText.getText().toString());
    }
}
