package com.torrevan.joyshowtv.view.fragment.interaction;

import android.view.View;
import android.widget.AdapterView;

/**
 * The teaching classes' mode spinner: how a teaching class's screen opens (slaveModel, read by
 * work mode 0). Its items, in order: the listening classes evenly split, the main screen large
 * with the listening classes, and the same with the classroom and the screen recording.
 */
class TeachingModeSelectedListener implements AdapterView.OnItemSelectedListener {
    private static final int[] MODELS = {-1, -2, 256};
    private final InteractionVideoFragment fragment;

    TeachingModeSelectedListener(InteractionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.slaveModel = MODELS[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
