package com.torrevan.joyshowtv.view.fragment.interaction;

import android.view.View;
import android.widget.AdapterView;

/**
 * The teaching classes' week day spinner: keeps the day and shows that day's teaching classes.
 */
class TeachingWeekDaySelectedListener implements AdapterView.OnItemSelectedListener {
    private final InteractionVideoFragment fragment;

    TeachingWeekDaySelectedListener(InteractionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.masterWeekDay = position;
        InteractionVideoFragment.applyMasterWeekDay(fragment, fragment.weekDays[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
