package ch.melvelia.melvelia_network.request.core;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback base for Volley requests whose hooks pass data through unchanged by default:
 * onPreProcess on the response text before parsing, and onPreProcessBody on the outgoing JSON
 * body. The holder sets the base request before queueing it.
 */
public abstract class GenericVolleyRequestListener<CX, T> implements Response.ErrorListener, GenericRequestListener<T> {

    private BaseVolleyRequest<CX, T> mRequest;

    protected BaseVolleyRequest<CX, T> getBaseRequest() {
        return mRequest;
    }

    public void setBaseRequest(BaseVolleyRequest<CX, T> request) {
        mRequest = request;
    }

    @Deprecated
    public String onPreProcess(String response) {
        return response;
    }

    public JSONArray onPreProcessBody(JSONArray payload, int method, CX contextObject) {
        return payload;
    }

    public JSONObject onPreProcessBody(JSONObject payload, int method, CX contextObject) {
        return payload;
    }
}
