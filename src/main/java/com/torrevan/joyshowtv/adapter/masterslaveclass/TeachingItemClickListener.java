package com.torrevan.joyshowtv.adapter.masterslaveclass;

import android.view.View;

import com.torrevan.library.common.DeviceConfig;

/**
 * A teaching row: on a remote the whole row opens its class; on a touch screen its action text
 * does that instead, and the row itself does nothing.
 */
class TeachingItemClickListener implements View.OnClickListener {
    private final TeachingCourseAdapter adapter;
    private final int position;

    TeachingItemClickListener(TeachingCourseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!DeviceConfig.isTouchMode) {
            new TeachingCourseClickListener(adapter, adapter.masterClasses.get(position)).onClick(v);
        }
    }
}
