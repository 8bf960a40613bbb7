package com.torrevan.joyshowtv.view.activity;

/**
 * One round of the payment check while the membership QR code is shown: asks again for the
 * class's VIP details, which the screen compares with the ones it opened with.
 */
class VipStateCheckTask implements Runnable {
    private final MemberCenterDetailActivity activity;

    VipStateCheckTask(MemberCenterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestVipService();
    }
}
