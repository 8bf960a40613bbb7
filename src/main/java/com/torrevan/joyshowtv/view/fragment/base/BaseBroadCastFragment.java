/*
 * Keeps a broadcast receiver registered for two app-defined actions for the fragment's lifetime.
 * onCreate registers it once the base class has set the context, and onDestroy unregisters it. The
 * registered flag keeps an unregister call from reaching the Context when nothing is registered.
 * The two protected hooks only log unless a subclass overrides them.
 */
package com.torrevan.joyshowtv.view.fragment.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.torrevan.library.util.Logger;

public abstract class BaseBroadCastFragment extends BaseFragment {
    private BroadcastReceiver receiver;
    boolean registered = false;

    public BaseBroadCastFragment() {
        // One receiver is built per fragment, with this fragment passed in, and the same instance
        // is used to register and unregister.
        this.receiver = new ConnectivityReceiver(this);
    }

    private void registerReceiver() {
        this.registered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MY_CONNECTIVITY_ACTION");
        intentFilter.addAction("MY_ORDER_ACTION");
        // Both actions are the app's own broadcasts, so other apps may not send them here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this.receiver, intentFilter);
        }
    }

    protected void netWorkStateChanged(int state) {
        Logger.debug(this.tag, "netWorkStateChanged:" + state);
    }

    protected void orderStateChanged(boolean bl) {
        Logger.debug(this.tag, "orderStateChanged:" + bl);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // super.onCreate must run first, because it sets the context that registration uses.
        this.registerReceiver();
    }

    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver();
    }

    public void unregisterReceiver() {
        if (this.registered) {
            this.context.unregisterReceiver(this.receiver);
        }
        this.registered = false;
    }
}
