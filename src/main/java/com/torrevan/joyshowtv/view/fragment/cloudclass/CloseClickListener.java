/*
 * Holds the introduction fragment, and on a click calls its dismiss, which closes the dialog the
 * fragment shows.
 */
package com.torrevan.joyshowtv.view.fragment.cloudclass;

import android.view.View;

/**
 * The close button dismisses the course introduction dialog.
 */
class CloseClickListener implements View.OnClickListener {
    private final CourseMoreIntroductionFragment fragment;

    CloseClickListener(CourseMoreIntroductionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
