package com.torrevan.joyshowtv.view.fragment.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the app's two broadcasts to its fragment: the network state ("netWorkState") and the
 * result of an order ("orderState").
 */
class ConnectivityReceiver extends BroadcastReceiver {
    private final BaseBroadCastFragment fragment;

    ConnectivityReceiver(BaseBroadCastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("MY_CONNECTIVITY_ACTION".equals(intent.getAction())) {
            fragment.netWorkStateChanged(intent.getIntExtra("netWorkState", 0));
        } else if ("MY_ORDER_ACTION".equals(intent.getAction())) {
            fragment.orderStateChanged(intent.getBooleanExtra("orderState", false));
        }
    }
}
