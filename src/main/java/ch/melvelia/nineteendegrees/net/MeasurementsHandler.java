/*
 * Counterpart of ContentHandler for per-Poi measurement requests: the parsed ContentResponse goes
 * to saveMeasurements on a new realm writer, and a failure only shows the network error message,
 * without logging.
 */
package ch.melvelia.nineteendegrees.net;

import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.views.MessageDispatcher;
import ch.melvelia.melvelia_network.request.core.GenericVolleyRequestListener;

import com.android.volley.VolleyError;

public class MeasurementsHandler extends GenericVolleyRequestListener<Object, ContentResponse> {

    @Override
    public void onResponse(ContentResponse response) {
        MelveliaRealmManager.getInstance().getNewRealmWriter().saveMeasurements(response);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MessageDispatcher.showNetworkError();
    }
}
