package com.torrevan.joyshowtv.view.fragment.cloudclass;

import android.view.View;

/**
 * While focused, the grade area offers the grade switch in place of the grade; on leaving it
 * shows the saved grade and its picture again.
 */
class ClickLayoutFocusListener implements View.OnFocusChangeListener {
    private final CloudClassFragment fragment;

    ClickLayoutFocusListener(CloudClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.gradeText.setText("年级切换");
            fragment.gradeImage.setVisibility(View.GONE);
        } else {
            fragment.updateGradeTitle();
            fragment.gradeImage.setVisibility(View.VISIBLE);
        }
    }
}
