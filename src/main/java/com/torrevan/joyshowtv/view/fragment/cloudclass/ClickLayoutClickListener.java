/*
 * Opens SelectGradeActivity from the cloud class fragment for a result. The chosen grade therefore
 * comes back to the fragment under request code 1001.
 */
package com.torrevan.joyshowtv.view.fragment.cloudclass;

import android.content.Intent;
import android.view.View;

import com.torrevan.joyshowtv.view.activity.cloudclass.SelectGradeActivity;

/**
 * The grade area opens the grade choice.
 */
class ClickLayoutClickListener implements View.OnClickListener {
    private final CloudClassFragment fragment;

    ClickLayoutClickListener(CloudClassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivityForResult(new Intent(fragment.context, SelectGradeActivity.class), 1001);
    }
}
