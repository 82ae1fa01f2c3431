package ch.melvelia.melvelia_network.internetconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every connectivity broadcast on to the ConnectionManager.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionManager.getInstance().networkChanged();
    }
}
