/*
 * Tracks whether the device has an active or connecting network, held in one lazily created shared
 * instance, and posts that instance on the network event bus whenever the tracked flag flips.
 * Construction registers a NetworkReceiver for connectivity broadcasts, then reads the current
 * state. Both networkChanged and isConnected re-read the state under the instance lock, so a
 * caller polling isConnected can itself trigger the post. If the application context or the
 * connectivity service is null, the flag keeps its previous value, which is false at start.
 */
package ch.melvelia.melvelia_network.internetconnection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import ch.melvelia.core.application.MelveliaApplication;
import ch.melvelia.core.eventBus.SMNotificationCenter;

public class ConnectionManager {

    private static ConnectionManager mInstance = null;
    private boolean mIsConnected = false;

    private ConnectionManager () {
        registerReceiver(MelveliaApplication.getContext());
        updateConnectionState();
    }

    /**
     * Synchronized so that concurrent first calls still construct, and so register a receiver,
     * only once.
     */
    public static synchronized ConnectionManager getInstance () {
        if (mInstance == null) {
            mInstance = new ConnectionManager();
        }
        return mInstance;
    }

    public void registerReceiver (Context context) {
        if (null != context) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            NetworkReceiver r = new NetworkReceiver();
            // From API 33 a receiver must be registered as exported or not; RECEIVER_NOT_EXPORTED
            // keeps other apps from sending to it, while older versions only have the two-argument
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(r, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(r, intentFilter);
            }
        }
    }

    public synchronized void networkChanged () {
        boolean lastState = mIsConnected;
        updateConnectionState();
        // A post happens only on a flip: false to true posts, and true to true posts nothing.
        if (lastState != mIsConnected) {
            SMNotificationCenter.postOnNetworkEventBus(this);
        }
    }

    public synchronized boolean isConnected () {
        // State is re-read on every call, so the result does not depend on the receiver having
        // fired; a change seen here is posted as the receiver would post it.
        networkChanged();
        return mIsConnected;
    }

    private synchronized void updateConnectionState () {
        if (null != MelveliaApplication.getContext()) {
            ConnectivityManager cm = (ConnectivityManager) MelveliaApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm) {
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                // A connecting network already counts as connected.
                mIsConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            }
        }
    }

    /**
     * Static shortcut that creates the instance on first use and re-reads the state through
     * isConnected.
     */
    public static boolean checkIsConnected () {
        return getInstance().isConnected();
    }
}
