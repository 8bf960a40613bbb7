package com.torrevan.joyshowtv.view.fragment.interaction;

import android.view.View;
import android.widget.AdapterView;

/**
 * The listening classes' week day spinner: keeps the day and shows that day's listening classes.
 */
class ListeningWeekDaySelectedListener implements AdapterView.OnItemSelectedListener {
    private final InteractionVideoFragment fragment;

    ListeningWeekDaySelectedListener(InteractionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.slaveWeekDay = position;
        InteractionVideoFragment.applySlaveWeekDay(fragment, fragment.weekDays[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
