/*
 * Host-side services a manager needs: sending local broadcasts, registering receivers, the
 * application context, saving and restoring state through a Bundle, and access to the
 * NetworkServiceManager.
 */
package com.synerex.showme.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.synerex.showme.managers.NetworkServiceManager;

/**
 * implement it for BaseManager to set managers contexts
 */
public interface ManagerContext {
    void sendLocalBroadcast(Intent intent);
    void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter);
    void unregisterLocalReceiver(BroadcastReceiver receiver);
    Context getAppContext();
    void loadState(Bundle savedInstanceState);
    void saveState(Bundle out);
    NetworkServiceManager getNetworkServiceManager();
}
