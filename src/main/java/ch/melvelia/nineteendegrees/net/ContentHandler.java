/*
 * Listens for the result of the contents request: a parsed ContentResponse is stored through a
 * fresh realm writer's saveContent, while a Volley failure shows the app's network error message
 * and logs the error text under TAG.
 */
package ch.melvelia.nineteendegrees.net;

import android.util.Log;

import ch.melvelia.nineteendegrees.realm.MelveliaRealmManager;
import ch.melvelia.nineteendegrees.views.MessageDispatcher;
import ch.melvelia.melvelia_network.request.core.GenericVolleyRequestListener;

import com.android.volley.VolleyError;

public class ContentHandler extends GenericVolleyRequestListener<Object, ContentResponse> {

    private static final String TAG = "ContentHandler";

    public ContentHandler() {
    }

    @Override
    public void onResponse(ContentResponse response) {
        MelveliaRealmManager.getInstance().getNewRealmWriter().saveContent(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MessageDispatcher.showNetworkError();
        Log.d(TAG, "Got unsuccessful response: " + error.getMessage());
    }
}
