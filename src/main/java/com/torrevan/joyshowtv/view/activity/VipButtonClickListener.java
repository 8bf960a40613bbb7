package com.torrevan.joyshowtv.view.activity;

import android.view.View;

/**
 * The open/renew button leads to the purchase screen for the class's membership.
 */
class VipButtonClickListener implements View.OnClickListener {
    private final MemberCenterActivity activity;

    VipButtonClickListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openVipDetail();
    }
}
