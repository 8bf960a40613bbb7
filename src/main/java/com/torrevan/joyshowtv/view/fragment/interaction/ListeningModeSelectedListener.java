package com.torrevan.joyshowtv.view.fragment.interaction;

import android.view.View;
import android.widget.AdapterView;

/**
 * The listening classes' mode spinner: how a listening class's screen opens (currentModel, read
 * by work mode 1). Its items, in order: teacher and screen recording, teacher and students, all
 * three, screen recording alone, students alone, picture in picture.
 */
class ListeningModeSelectedListener implements AdapterView.OnItemSelectedListener {
    private static final int[] MODELS = {2, 1, 256, 3, 4, 5};
    private final InteractionVideoFragment fragment;

    ListeningModeSelectedListener(InteractionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.currentModel = MODELS[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
