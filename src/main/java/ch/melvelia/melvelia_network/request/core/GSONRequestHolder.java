/*
 * Holds one Gson-serialised payload and builds a fresh Volley request from it on each send. The
 * body is fixed once in the constructor, after the listener's onPreProcessBody hook has run.
 * sendRequestToNetwork then builds the request, links it to the listener and queues it through the
 * RequestFactory. The request is kept so that ownership checks and error lookups refer to the
 * latest one.
 */
package ch.melvelia.melvelia_network.request.core;

import ch.melvelia.melvelia_network.request.RequestFactory;
import ch.melvelia.melvelia_network.request.RequestParams;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Special Request Holder, which holds generic request information.
 *
 * @param <T> Type of the server response
 *
 *
 *
 *
 */
public class GSONRequestHolder<CX,T> extends RequestHolder<CX, GenericVolleyRequestListener<CX,T>> {

    private String mPayload;
    private BaseVolleyRequest<CX, T> mRequest;
    private final Class<T> mResponseType;
    private RequestFactory requestFactory;

    public GSONRequestHolder(RequestFactory requestFactory, RequestParams<CX> params, Object payload,
                             Class<T> responseType,
                             GenericVolleyRequestListener<CX, T> listener) {
        super(params, listener);
        this.requestFactory = requestFactory;
        Gson gson = requestFactory.getNewGson(params);
        String requestBody;
        try {
            // The payload is tried first as a JSON object and then as an array. A list payload
            // fails the object parse and takes the array path. A null payload, which Gson writes
            // as null, fits neither and is sent as an empty object {}.
            JSONObject o = new JSONObject(gson.toJson(payload));
            requestBody = listener.onPreProcessBody(o, params.getMethod(), params.getContextObject()).toString();
        } catch (JSONException e) {
            try {
                JSONArray a = new JSONArray(gson.toJson(payload));
                requestBody = listener.onPreProcessBody(a, params.getMethod(), params.getContextObject()).toString();
            } catch (JSONException ex) {
                requestBody = "{}";
            }
        }
        mPayload =  requestBody;
        mResponseType = responseType;

    }

    @Override
    public void sendRequestToNetwork() {
        mRequest = getNewRequest(getParams(), mPayload, this.mResponseType, getHandler(), requestFactory);
        // The listener gets the request before it is queued, so the request is already reachable
        // from the listener when callbacks arrive.
        getHandler().setBaseRequest(mRequest);
        requestFactory.addToRequestQueue(mRequest);
    }

    @Override
    public void finishRequest(Object request) {
        if(request instanceof Request) {
            ((Request) request).cancel();
        }
    }

    @Override
    protected boolean doesHolderOwnRequest(Object request) {
        // Uses reference comparison, so only the request from the most recent send counts as
        // owned.
        return mRequest == request;
    }

    @Override
    protected boolean didInitRequest() {
        return mRequest != null;
    }

    public BaseVolleyRequest<CX,T> getNewRequest(RequestParams<CX> params, String payload, Class<T> responseType,
                                                 GenericVolleyRequestListener<CX,T> handler,
                                                 RequestFactory factory) {
        GSONRequest<CX, T> request = new GSONRequest<>(params, payload, responseType, handler, factory.getNewGson(params));
        if (getPolicy() == null) {
            // Default when no policy was set: a 2500 ms timeout, up to 5 retries and a backoff
            // multiplier of 1, so every attempt keeps the 2500 ms timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(2500, 5, 1.f));
        } else {
            request.setRetryPolicy(getPolicy());
        }
        return request;
    }

    public VolleyError getRequestError() {
        // Needs sendRequestToNetwork to have run first, since mRequest is assigned only there.
        return mRequest.getRequestError();
    }

    public boolean hasRequestErrors() {
        return mRequest.getRequestError() != null;
    }


}
