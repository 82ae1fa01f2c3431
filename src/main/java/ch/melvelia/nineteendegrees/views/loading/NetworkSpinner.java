/*
 * Swipe-refresh layout used only as a loading indicator: pulling is disabled, and the spinner
 * shows while the request factory reports a running request. It listens on the network event bus
 * from construction until it is detached from the window.
 */
package ch.melvelia.nineteendegrees.views.loading;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ch.melvelia.core.eventBus.SMNotificationCenter;
import ch.melvelia.nineteendegrees.net.MelveliaRequestFactory;
import ch.melvelia.melvelia_network.request.core.RequestHolder;

import com.google.common.eventbus.Subscribe;

public class NetworkSpinner extends SwipeRefreshLayout {

    public NetworkSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        setEnabled(false);
        SMNotificationCenter.registerOnNetworkEventBus(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SMNotificationCenter.unregisterOnNetworkEventBus(this);
        super.onDetachedFromWindow();
    }

    /**
     * Each state change re-queries the factory instead of using the event value, and post runs the
     * update on the view's UI thread.
     */
    @Subscribe
    public void changed(RequestHolder.REQUEST_STATE requestState) {
        post(new Runnable() {
            @Override
            public void run() {
                updateLoadingOnUIThread();
            }
        });
    }

    private void updateLoadingOnUIThread() {
        setRefreshing(MelveliaRequestFactory.getInstance().isRequestRunning());
    }
}
