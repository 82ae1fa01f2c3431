/*
 * Holder variant that keeps GSONRequestHolder's body building, sending and ownership logic but
 * replaces how the request is created. getNewRequest builds a RawRequest from the params, the body
 * and the handler alone, so the listener receives Volley's NetworkResponse type and no retry
 * policy is set on it here.
 */
package ch.melvelia.melvelia_network.request.core;

import ch.melvelia.melvelia_network.request.RequestFactory;
import ch.melvelia.melvelia_network.request.RequestParams;

import com.android.volley.NetworkResponse;

/**
 * A variant of the GsonRequestHolder which receives only the "Raw" NetworkResponse without any serialization
 */
public class RawRequestHolder extends GSONRequestHolder<Object, NetworkResponse> {

    public RawRequestHolder(RequestFactory requestFactory, RequestParams<Object> params, Object payload, Class<NetworkResponse> responseType, GenericVolleyRequestListener<Object, NetworkResponse> listener) {
        super(requestFactory, params, payload, responseType, listener);
    }

    @Override
    public BaseVolleyRequest<Object, NetworkResponse> getNewRequest(RequestParams<Object> params, String payload, Class<NetworkResponse> responseType, GenericVolleyRequestListener<Object, NetworkResponse> handler, RequestFactory factory) {
        return new RawRequest(params, payload, handler);
    }

}
