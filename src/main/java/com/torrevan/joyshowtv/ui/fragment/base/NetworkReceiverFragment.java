/*
 * Listens for two app broadcasts while the fragment is alive. onCreate registers one receiver on
 * the host activity context. The receiver turns the connectivity action into onNetworkStateChanged
 * with an int and the order action into onOrderStateChanged with a boolean. onDestroy unregisters
 * it unless keepRegistered is set. Subclasses override the two hooks, which only log here.
 */
package com.torrevan.joyshowtv.ui.fragment.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.torrevan.library.util.Logger;

public abstract class NetworkReceiverFragment extends BaseFragment {


    /**
     * Guards unregister so the receiver is removed at most once per registration, since
     * unregisterReceiver throws for a receiver that is not registered.
     */
    boolean registered = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets the context used to register.
        registerReceiver();
    }

    private void registerReceiver() {
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("MY_CONNECTIVITY_ACTION");
        filter.addAction("MY_ORDER_ACTION");
        // Both actions are the app's own broadcasts, so other apps may not send them here.
        if (Build.VERSION.SDK_INT >= 33)
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
    }


    public void unregister() {
        if (registered)
            context.unregisterReceiver(receiver);
        registered = false;

    }

    private boolean keepRegistered = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!keepRegistered)
            unregister();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("MY_CONNECTIVITY_ACTION".equals(action)) {
                // A missing extra reads as 0 for the network state and as false for the order
                // state.
                int state = intent.getIntExtra("netWorkState", 0);
                onNetworkStateChanged(state);
            } else if ("MY_ORDER_ACTION".equals(action)) {
                boolean orderState = intent.getBooleanExtra("orderState", false);
                onOrderStateChanged(orderState);
            }
        }
    };


    protected void onNetworkStateChanged(int state) {
        Logger.info(tag, "netWorkStateChanged:" + state);
    }

    protected void onOrderStateChanged(boolean state) {
        Logger.info(tag, "orderStateChanged:" + state);
    }
}
