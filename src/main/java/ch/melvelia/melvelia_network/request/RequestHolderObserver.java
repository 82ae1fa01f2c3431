package ch.melvelia.melvelia_network.request;

import ch.melvelia.melvelia_network.request.core.RequestHolder;

import com.android.volley.VolleyError;

/**
 * Told when a holder's request starts and when it is done; the error is null unless it failed.
 */
public interface RequestHolderObserver {
    void changed(RequestHolder.REQUEST_STATE state, VolleyError error);
}
