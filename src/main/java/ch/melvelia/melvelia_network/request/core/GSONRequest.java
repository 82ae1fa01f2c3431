/*
 * Volley request that decodes the response bytes to text and lets the listener's onPreProcess
 * rewrite that text. It then maps the text with the supplied Gson onto the requested class and
 * attaches cache headers taken from the response.
 */
package ch.melvelia.melvelia_network.request.core;

import ch.melvelia.melvelia_network.request.RequestParams;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 *  A Gson Based Request
 *
 * @param <T> The Type of the Response
 *
 *
 *
 */
public class GSONRequest<CX, T> extends BaseVolleyRequest<CX, T> {

    private final Gson mGson;
    private final Class<T> clazz;


    public GSONRequest(RequestParams params, String requestBody, Class<T> clazz,
                       GenericVolleyRequestListener<CX, T> listener, Gson gson) {
        super(params, requestBody, listener);
        this.clazz = clazz;
        mGson = gson;
    }

    private String getResponseString(NetworkResponse response) throws UnsupportedEncodingException{
        // The charset comes from the response Content-Type header; JSON's UTF-8 is used when the
        // header names none.
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String responseString = getResponseString(response);
            // Only a charset name that cannot be decoded is caught here and reported as a Volley
            // ParseError; Gson's own failures are not caught in this method.
            return onParseGSONResponse(response, getListener().onPreProcess(responseString));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    private Response<T> onParseGSONResponse(NetworkResponse response, String responseString) {
        // Gson builds an instance of clazz from the text; the cache entry derived from the
        // response headers lets Volley's cache reuse the result.
        T parsedResponse = mGson.fromJson(responseString, clazz);
        return Response.success(parsedResponse, HttpHeaderParser.parseCacheHeaders(response));
    }
}
