/*
 * Volley request base that takes the method, the URL with its query parameters and the headers
 * from RequestParams, sends a fixed string body, and leaves response parsing to subclasses. One
 * listener object is both Volley's error listener and the success callback. The last delivered
 * error is kept so that a holder can read it once the request ends. JSONUtil offers a shallow
 * key-by-key merge of two JSON objects.
 */
package ch.melvelia.melvelia_network.request.core;

import ch.melvelia.melvelia_network.request.RequestParams;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Base Volley Request
 *
 *
 * @param <T> The Type of the Response
 *
 *
 *
 */
public abstract class BaseVolleyRequest<CX,T> extends Request<T> {

    private final GenericVolleyRequestListener<CX,T> mListener;
    private final Map<String, String> mHeader;
    private final String mRequestBody;
    private VolleyError error;
    private final RequestParams<CX> mRequestParams;

    BaseVolleyRequest(RequestParams<CX> params, String requestBody, GenericVolleyRequestListener<CX,T> listener) {
        // The listener can also be handed to Volley as its error listener because it implements
        // Response.ErrorListener.
        super(params.getMethod(), params.getFullUrlWithParams(), listener);
        mListener = listener;
        mRequestBody = requestBody;
        mHeader = params.getHeaders();
        mRequestParams = params;
    }


    public RequestParams<CX> getRequestParams() {
        return mRequestParams;
    }

    @Override
    protected abstract Response<T> parseNetworkResponse (NetworkResponse response);

    @Override
    public byte[] getBody() {
        return mRequestBody == null ? null : mRequestBody.getBytes();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeader;
    }

    @Override
    protected void deliverResponse(T response) {
        if(mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The error is stored before delegating, so it is already readable through getRequestError
        // when error handling runs; it stays null while no error has arrived.
        this.error = error; // save reference to the error
        super.deliverError(error);
    }

    public VolleyError getRequestError() {
        return error;
    }

    public GenericVolleyRequestListener<CX, T> getListener() {
        return mListener;
    }

    public static class JSONUtil {
        /**
         * Copies each top-level key of source into target and overwrites keys that are already
         * there: source {a:1} merged into target {a:0,b:2} gives {a:1,b:2}; a key whose put fails
         * is printed and skipped.
         */
        public static void mergeJSON(JSONObject source, JSONObject target) {
            Iterator i = source.keys();
            while(i.hasNext()) {
                String key = (String)i.next();
                Object value = source.opt(key);
                try {
                    target.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
