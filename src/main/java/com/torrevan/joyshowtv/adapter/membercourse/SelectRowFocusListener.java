package com.torrevan.joyshowtv.adapter.membercourse;

import android.view.View;

/**
 * An option that takes focus is the chosen option of its filter row: its text goes to the
 * adapter's listener.
 */
class SelectRowFocusListener implements View.OnFocusChangeListener {
    private final SelectRowAdapter adapter;
    private final SelectRowAdapter.ViewHolder holder;

    SelectRowFocusListener(SelectRowAdapter adapter, SelectRowAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            adapter.listener.onRowSelected(holder.labelText.getText().toString());
        }
    }
}
