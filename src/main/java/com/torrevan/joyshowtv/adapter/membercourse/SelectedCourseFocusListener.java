package com.torrevan.joyshowtv.adapter.membercourse;

import android.view.View;

import com.torrevan.library.util.Logger;

/**
 * Logs the card that takes focus; the focus frame itself comes from the layout's state list.
 */
class SelectedCourseFocusListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Logger.log("SelectedCourseAdapter", "focused course card");
        }
    }
}
