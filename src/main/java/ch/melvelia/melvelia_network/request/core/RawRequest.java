/*
 * Passes the NetworkResponse as it came, with status code, headers and raw body bytes, to the
 * listener, so the caller does all decoding itself.
 */
package ch.melvelia.melvelia_network.request.core;

import ch.melvelia.melvelia_network.request.RequestParams;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Hands the NetworkResponse itself to the listener, without parsing it.
 */
public class RawRequest extends BaseVolleyRequest<Object, NetworkResponse> {

    public RawRequest(RequestParams<Object> params, String requestBody,
                      GenericVolleyRequestListener<Object, NetworkResponse> listener) {
        super(params, requestBody, listener);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The cache entry is still taken from the response headers, as for the parsed request
        // types.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }
}
